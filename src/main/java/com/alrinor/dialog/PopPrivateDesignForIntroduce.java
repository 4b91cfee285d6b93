/*
 * Shows an introduction popup sized to the screen below the status bar, with a caller-supplied
 * overlay view faded in behind it. Construction builds and shows the window at once; closing it
 * through rl_baba, dissMisPop or the window itself fades the overlay out and then calls the
 * subclass's doDissmisPop. rlGoPretract is public and gets no listener here, so its action has to
 * be attached after construction.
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.alrinor.activity.R;

/**
 * content 私人定制功能介绍
 */

public abstract class PopPrivateDesignForIntroduce  {
    private Activity context;
    private PopupWindow window;
    private RelativeLayout rlBaba;
    public RelativeLayout rlGoPretract;
    View popupView,BlackPre50;



    public PopPrivateDesignForIntroduce(Activity context, View view, View Black50) {
        this.context = context;
        this.BlackPre50=Black50;
        buildPopWindow(view);
    }
    public  void buildPopWindow(View view) {
        ViewPropertyAnimator.animate(BlackPre50).alpha(1).setDuration(500).start();
        LayoutInflater inflater = LayoutInflater.from(context);
        popupView = inflater.inflate(R.layout.pop_private_design_introduce, null);
        rlBaba =(RelativeLayout) popupView.findViewById(R.id.rl_baba);
        rlGoPretract =(RelativeLayout) popupView.findViewById(R.id.ry_go_pretract);
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screanHeight=dm.heightPixels;
        Rect frame=new Rect();//定义一个Rect
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);//把decorView绘制的内容的坐标赋值给frame
        int statusBarHeight=frame.top;//获取手机窗口顶部的位置，由于是全屏，那么这个值就是状态栏的高度
        // The visible frame's top edge is subtracted, e.g. 1920 - 72 = 1848, so the
        // bottom-anchored window stops under the status bar.
        int Height=screanHeight-statusBarHeight;
        window = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                Height);
        window.setFocusable(true);
        // A zero colour is fully transparent; the overlay, not this window, provides the dimming.
        ColorDrawable dw = new ColorDrawable(0);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.popwindow_anim_style);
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
                // Runs after every dismissal whatever closed the window, giving subclasses one
                // hook for all of them.
                doDissmisPop();
            }
        });

    }

    /**
     * Goes through the dismiss listener too, so the fade and doDissmisPop still happen.
     */
    public void dissMisPop(){
        window.dismiss();
    }
    public abstract void doDissmisPop();
}
