/*
 * Shows a popup for choosing styles per garment part: a vertical RecyclerView of parts, each
 * carrying a styleArr of options, in a window sized to the screen below the status bar with a
 * caller-supplied overlay faded in behind it. A tap reports a part index and a style index, and
 * the handler makes that style the only chosen one within its part, leaving other parts as they
 * are. Every dismissal fades the overlay out and calls doDissmisPop.
 */
package com.alrinor.dialog;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.alrinor.activity.R;
import com.alrinor.adapter.PrivatePartAdapter;
import com.alrinor.bean.PrivateDesignProductDetailBredeBean;
import com.alrinor.bean.PrivateDesignProductDetailPartBean;
import com.alrinor.bean.PrivateDesinProductDetailMeterialBean;
import com.alrinor.utils.LogAlrinorUtil;

import java.util.ArrayList;

/**
 * content 部位定制修改
 */

public abstract class PopPrivateDesignForPart  {

    private PrivatePartAdapter privatePartAdapter;
    private RecyclerView rvPart;
    private ArrayList<PrivateDesignProductDetailPartBean.Part> list = new ArrayList<>();
    private ArrayList<PrivateDesinProductDetailMeterialBean.FabricItem> listMeterial = new ArrayList<>();
    private ArrayList<PrivateDesignProductDetailBredeBean.FontBrede> listSize = new ArrayList<>();
    private ArrayList<PrivateDesignProductDetailBredeBean.FontBrede> listPosition = new ArrayList<>();
    private ArrayList<PrivateDesignProductDetailBredeBean.FontBrede> listFont = new ArrayList<>();
    private ArrayList<PrivateDesignProductDetailBredeBean.FontBrede> listColor = new ArrayList<>();

    private Activity context;
    private RelativeLayout rlBaba;
    private PopupWindow window;

    View popupView,BlackPre50;


    public PopPrivateDesignForPart(Activity context, View view, View Black50, ArrayList<PrivateDesignProductDetailPartBean.Part> list ) {
        this.context = context;
        this.BlackPre50=Black50;
        // The adapter and click handler share this reference, so the caller's Part objects are
        // edited in place.
        this.list=list;
        buildPopWindow(view);
    }

    public  void buildPopWindow(View view) {
        ViewPropertyAnimator.animate(BlackPre50).alpha(1).setDuration(500).start();
        LayoutInflater inflater = LayoutInflater.from(context);
        popupView = inflater.inflate(R.layout.pop_private_design_part, null);

        rlBaba =(RelativeLayout) popupView.findViewById(R.id.rl_baba);
        //列表
        rvPart = (RecyclerView) popupView.findViewById(R.id.rv_part);
        LinearLayoutManager linearLayoutManagerFather = new LinearLayoutManager(context);
        linearLayoutManagerFather.setOrientation(LinearLayoutManager.VERTICAL);
        rvPart.setLayoutManager(linearLayoutManagerFather);
        // Receives the same list the click handler edits.
        privatePartAdapter =new PrivatePartAdapter(context,list);
        privatePartAdapter.setClickItemListener(new PrivatePartAdapter.ClickItemListener() {
            @Override
            public void doClick(int faterPos,int childPos) {
                // Resets every style of part faterPos to "0" before marking childPos "1"; with
                // three styles, faterPos 2 and childPos 0 leave part 2 as "1", "0", "0". Indices
                // out of range make get throw.
                for (int i=0;i<list.get(faterPos).styleArr.size();i++){
                    list.get(faterPos).styleArr.get(i).isChoose="0";
                }
                list.get(faterPos).styleArr.get(childPos).isChoose="1";

                // Logs the two indices in the form faterPose=2/childPos=0.
                LogAlrinorUtil.e("faterPose="+faterPos+"/childPos="+childPos);
            }
        });

        rvPart.setAdapter(privatePartAdapter);

        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screanHeight=dm.heightPixels;
        Rect frame=new Rect();//定义一个Rect
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);//把decorView绘制的内容的坐标赋值给frame
        int statusBarHeight=frame.top;//获取手机窗口顶部的位置，由于是全屏，那么这个值就是状态栏的高度
        // Height excludes the status bar: display height minus the visible frame's top, e.g. 1920
        // - 72 = 1848.
        int Height=screanHeight-statusBarHeight;
        window = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                Height);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0);
        // A zero colour keeps the window transparent so the overlay shows through; the non-null
        // background also lets back presses and outside touches close a focusable popup.
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.PopAnimationRightIn);
        // popupView was inflated without a root, so it has no parent on this first show.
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
                // Runs for every dismissal, after the overlay fade has started.
                doDissmisPop();
            }
        });

    }

    public void dissMisPop(){
        // Triggers the dismiss listener, so the fade and doDissmisPop follow.
        window.dismiss();
    }

    public abstract void doDissmisPop();


    /**
     * Appends one FabricItem instance four times to listMeterial, so every entry is the same
     * object; list and the adapter are untouched.
     */
    private void getDataTest(){
        PrivateDesinProductDetailMeterialBean privateDesinProductDetailMeterialBean =new PrivateDesinProductDetailMeterialBean();
        PrivateDesinProductDetailMeterialBean.FabricItem fabricItemr =privateDesinProductDetailMeterialBean.new FabricItem();
        fabricItemr.fabricImage="http://pic2.sc.chinaz.com/files/pic/pic9/201703/zzpic1816.jpg";
        fabricItemr.fabricName="藏蓝色羊毛西服面料";
        fabricItemr.fabricColor="藏蓝色";
        fabricItemr.fabricPart="100% 纯羊毛";
        fabricItemr.fabricCode="DABA00";
        listMeterial.add(fabricItemr);
        listMeterial.add(fabricItemr);
        listMeterial.add(fabricItemr);
        listMeterial.add(fabricItemr);
    }
}
