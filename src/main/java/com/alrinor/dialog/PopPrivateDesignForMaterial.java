/*
 * Shows a fabric picker: a vertical RecyclerView over a caller-supplied list of fabric items, in a
 * popup sized to the screen below the status bar with an overlay faded in behind it. Tapping an
 * item makes it the only chosen one, redraws the list and passes its productCode to the
 * ReloadDataListener registered through setReloadDataListener. Every dismissal fades the overlay
 * out and calls doDissmisPop.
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
import com.alrinor.adapter.PrivateMeterialAdapter;
import com.alrinor.bean.PrivateDesinProductDetailMeterialBean;

import java.util.ArrayList;

/**
 * content 私人定制面料选择
 */

public abstract class PopPrivateDesignForMaterial  {
    /**
     * The item click handler calls this listener directly, so it has to be set before the first
     * tap.
     */
    public void setReloadDataListener(ReloadDataListener reloadDataListener) {
        this.reloadDataListener = reloadDataListener;
    }

    private PrivateMeterialAdapter privateMeterialAdapter;
    private RecyclerView rvMeterial;
    private ArrayList<PrivateDesinProductDetailMeterialBean.FabricItem> list = new ArrayList<>();
    private Activity context;
    private RelativeLayout rlBaba;
    private PopupWindow window;
    private ReloadDataListener reloadDataListener;

    View popupView,BlackPre50;


    public PopPrivateDesignForMaterial(Activity context, View view, View Black50, ArrayList<PrivateDesinProductDetailMeterialBean.FabricItem> list ) {
        this.context = context;
        this.BlackPre50=Black50;
        // Replaces the empty default; the adapter and click handler then edit the caller's own
        // list, so the isChoose flags they set stay visible to the caller.
        this.list=list;
        buildPopWindow(view);
    }

    public  void buildPopWindow(View view) {
        ViewPropertyAnimator.animate(BlackPre50).alpha(1).setDuration(500).start();
        LayoutInflater inflater = LayoutInflater.from(context);
        popupView = inflater.inflate(R.layout.pop_private_design_material, null);

        //列表
        rvMeterial = (RecyclerView) popupView.findViewById(R.id.rv_meterial);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMeterial.setLayoutManager(linearLayoutManager);
        privateMeterialAdapter =new PrivateMeterialAdapter(context,list);
        rvMeterial.setAdapter(privateMeterialAdapter);
        privateMeterialAdapter.setClickItemListener(new PrivateMeterialAdapter.ClickItemListener() {
            @Override
            public void doClick(int pos) {
                // Single-choice rule: every flag drops to "0" and only the tapped item gets "1";
                // with three items and pos 1 the flags become "0", "1", "0".
                for (int i=0;i<list.size();i++){
                    list.get(i).isChoose="0";
                }
                list.get(pos).isChoose="1";
                // A full refresh redraws both the previous and the new selection.
                privateMeterialAdapter.notifyDataSetChanged();
                // Reports the tapped item's productCode, not its fabricCode.
                reloadDataListener.doReloadData(list.get(pos).productCode);
            }
        });

        rlBaba =(RelativeLayout) popupView.findViewById(R.id.rl_baba);
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screanHeight=dm.heightPixels;
        Rect frame=new Rect();//定义一个Rect
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);//把decorView绘制的内容的坐标赋值给frame
        int statusBarHeight=frame.top;//获取手机窗口顶部的位置，由于是全屏，那么这个值就是状态栏的高度
        // Display height minus the visible frame's top, e.g. 2340 - 80 = 2260.
        int Height=screanHeight-statusBarHeight;
        window = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                Height);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0);
        // Transparent background, needed alongside setFocusable for back presses and outside
        // touches to close the window.
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.PopAnimationRightIn);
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
                // Called after the fade starts, for every way the window can close.
                doDissmisPop();
            }
        });

    }

    public void dissMisPop(){
        window.dismiss();
    }


    public abstract void doDissmisPop();

    /**
     * Receives the productCode of the fabric the user tapped.
     */
    public interface ReloadDataListener{
        void doReloadData(String productCode);
    }
    /**
     * Builds one FabricItem and appends that same instance four times, so all four entries share
     * one object and its fields.
     */
    private void getDataTest(){
        PrivateDesinProductDetailMeterialBean privateDesinProductDetailMeterialBean =new PrivateDesinProductDetailMeterialBean();
        PrivateDesinProductDetailMeterialBean.FabricItem fabricItem=privateDesinProductDetailMeterialBean.new FabricItem();
        fabricItem.fabricImage="http://img.shop.example/product/6/3/7/6375703/big/6375703-1j201703010934541282.jpg";
        fabricItem.fabricName="藏蓝色羊毛西服面料";
        fabricItem.fabricColor="藏蓝色";
        fabricItem.fabricPart="100% 纯羊毛";
        fabricItem.fabricCode="DABA00";
        list.add(fabricItem);
        list.add(fabricItem);
        list.add(fabricItem);
        list.add(fabricItem);
    }
}
