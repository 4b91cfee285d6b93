/*
 * Shows a centered popup warning about the phone number, dimmed by its own translucent background
 * rather than an overlay view. Construction shows it at once, and tv_sure is the only control
 * wired here; it dismisses the window.
 */
package com.alrinor.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrinor.activity.R;

/**
 * content 电话号码不足11位
 */

public class PopProtractErroPhone  {
    private Activity context;
    private  TextView tvSure;
    private View view;
    private PopupWindow window;
    View popupView;

    public PopProtractErroPhone(Activity context, View view) {
        this.context = context;
        this.view = view;
        buildPopWindow(view);
    }
    public  void buildPopWindow(View view) {
        LayoutInflater inflater = LayoutInflater.from(context);
        popupView = inflater.inflate(R.layout.pop_err_phone, null);

        tvSure = (TextView) popupView.findViewById(R.id.tv_sure);
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screanHeight=dm.heightPixels;

        // Full display height, status bar included, unlike the popups that subtract frame.top.
        int Height=screanHeight;
        window = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                Height);
        // Focusable so it takes input ahead of the activity while shown.
        window.setFocusable(true);
        // ARGB value with alpha 0xbf, about 75% opaque black, so the window dims the screen by
        // itself.
        ColorDrawable dw = new ColorDrawable(0xbf000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.popwindow_anim_style_facein);
        if (popupView.getParent() == null) {
            // Centered instead of bottom-anchored.
            window.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
    }


}
