/*
 * Shows the same phone-number warning layout in a Dialog instead of a PopupWindow; each showDialog
 * call creates a new Dialog and replaces both public fields.
 */
package com.alrinor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alrinor.activity.R;

/**
 * content 电话号码不足11位
 */

public class PretractErrPhoneIDialog {
    public Dialog dialog;
    public TextView tvsSure;

    public void showDialog(Activity context) {
        dialog = new Dialog(context,R.style.dialog_transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches do nothing, so tv_sure is the only way to close it.
        dialog.setCancelable(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        View popupView = LayoutInflater.from(context).inflate(R.layout.pop_err_phone, null);
        tvsSure = (TextView) popupView.findViewById(R.id.tv_sure);
        tvsSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // The layout goes onto the window after show, with its listener already attached.
        dialog.getWindow().setContentView(popupView);

    }
}
