/*
 * Shows a non-cancelable notice dialog from the dialog_openpopedom layout and exposes its views as
 * public fields, most of them without listeners. Only tv_dissmiss gets a listener here, closing
 * the dialog. The fields are null until showDialog runs and are replaced on each call, since every
 * call builds a new Dialog.
 */
package com.alrinor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.activity.R;

/**
 * content 特价商品温馨提示
 */

public class SpecialProductNoticDialog {

    public Dialog dialog;
    public TextView tvsSure,tvDiss,tvScrContent;
    public RelativeLayout btnAddNum,btnSubNum;
    public TextView tvNotice;
    public ProgressBar pbloading;

    public void showDialog(Activity context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        dialog = new Dialog(context,R.style.open_section_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches leave the dialog open; it closes through tv_dissmiss or
        // a call to dialog.dismiss.
        dialog.setCancelable(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        View popupView = LayoutInflater.from(context).inflate(R.layout.dialog_openpopedom, null);
        tvDiss=(TextView) popupView.findViewById(R.id.tv_dissmiss);
        tvsSure = (TextView) popupView.findViewById(R.id.tv_sure);
        tvScrContent=(TextView) popupView.findViewById(R.id.tv_scr_content);
        pbloading = (ProgressBar) popupView
                .findViewById(R.id.pb_dialog_loading_icon);
        btnSubNum=(RelativeLayout ) popupView.findViewById(R.id.btnSubNum);
        btnAddNum=(RelativeLayout) popupView.findViewById(R.id.btnAddNum);
         // tvNotice is looked up by the editNum id.
         tvNotice=(TextView) popupView.findViewById(R.id.editNum);
        dialog.show();

        tvDiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Content is set after show; tvDiss is already wired by then.
        dialog.getWindow().setContentView(popupView);

    }
}
