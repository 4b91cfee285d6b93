/*
 * Shows a popup holding one image scaled to the screen width, while a caller-supplied overlay view
 * fades in behind it. The constructor builds and shows the window at once through buildPopWindow;
 * tapping rl_baba, or any other dismissal, fades the overlay back out. dissMisPop closes the
 * window from outside and relies on window having been set during construction.
 */
package com.alrinor.dialog;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.alrinor.activity.R;
import com.alrinor.utils.DensityUtils;

/**
 * description 品牌logo刺绣说明
 */

public abstract class PopPrivateDesignForBredeSecond  {
    private Activity context;
private PopupWindow window;
    private RelativeLayout rlBaba;
    private ImageView imgCixiu;
    View popupView;
    View BlackPre50;
    private int screenWidth;

    public PopPrivateDesignForBredeSecond(Activity context, View view,View Black50) {
        this.context = context;
        this.BlackPre50=Black50;
        buildPopWindow(view);
    }
    public  void buildPopWindow(View view) {
        // Overlay goes to full opacity over 500 ms; the dismiss listener reverses it in 200 ms.
        ViewPropertyAnimator.animate(BlackPre50).alpha(1).setDuration(500).start();
        LayoutInflater inflater = LayoutInflater.from(context);
        popupView = inflater.inflate(R.layout.pop_private_design_brede_second, null);
        rlBaba =(RelativeLayout) popupView.findViewById(R.id.rl_baba);
        imgCixiu = (ImageView) popupView.findViewById(R.id.img_cixiu);
        int imgWith = 375;
        int imgHeight = 667;
        WindowManager manager = context.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels-DensityUtils.dipTopx(context,30);
        int screanHeight=outMetrics.heightPixels;
        // One factor maps the 375-wide reference onto screenWidth and is reused for the height,
        // keeping the 375:667 ratio; at 1080 px and density 3, 30 dp is 90 px, so width 990, scale
        // 2.64, height (int)(667 * 2.64) = 1760.
        float sacle = ((float)screenWidth/ imgWith);
        ViewGroup.LayoutParams lp = imgCixiu.getLayoutParams();
        lp.width = screenWidth;
        lp.height = (int)(imgHeight *sacle);
        imgCixiu.setLayoutParams(lp);

        context.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        Rect frame=new Rect();//定义一个Rect
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);//把decorView绘制的内容的坐标赋值给frame
        int statusBarHeight=frame.top;//获取手机窗口顶部的位置，由于是全屏，那么这个值就是状态栏的高度
        // Leaves out the status bar: a 1920 px display with frame.top 72 gives 1848.
        int Height=screanHeight-statusBarHeight;
        window = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                Height);
        window.setFocusable(true);
        // Transparent background; together with setFocusable it lets back presses and outside
        // touches close the window.
        ColorDrawable dw = new ColorDrawable(0);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.PopAnimationRightIn);
        // popupView was inflated with no root, so this passes on the first show.
        if (popupView.getParent() == null) {
            window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
        rlBaba.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ViewPropertyAnimator.animate(BlackPre50).alpha(0).setDuration(200).start();

            }
        });
    }

    public void dissMisPop(){
        window.dismiss();
    }
    public abstract void doDissmisPop(String selectText);
}
