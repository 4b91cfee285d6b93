/*
 * Shows a non-cancelable dialog, styled by open_section_dialog, that ends the app either way.
 * Confirming opens the system settings screen and then ends the process, while cancelling ends the
 * process directly. The loading bar and number buttons are exposed as public fields but get no
 * handlers here.
 */
package com.alrinor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.activity.R;

public class OpenPopedomDialog {
	public RelativeLayout btnSubNum;
	public RelativeLayout btnAddNum;
	public TextView tvsSure;
	public Dialog dialog;
	public ProgressBar pbloading;

	public void showDialog(final Activity context) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		dialog = new Dialog(context, R.style.open_section_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.getWindow().setGravity(Gravity.CENTER);

		View popupView = LayoutInflater.from(context).inflate(
				R.layout.dialog_openpopedom, null);

		TextView tvDiss = (TextView) popupView.findViewById(R.id.tv_dissmiss);
		tvsSure = (TextView) popupView.findViewById(R.id.tv_sure);
		pbloading = (ProgressBar) popupView
				.findViewById(R.id.pb_dialog_loading_icon);
		btnSubNum = (RelativeLayout) popupView.findViewById(R.id.btnSubNum);
		btnAddNum = (RelativeLayout) popupView.findViewById(R.id.btnAddNum);

		dialog.show();

		tvsSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 // ACTION_SETTINGS opens the top-level system settings screen, not a page for this
				 // app.
				 Intent intent = new Intent(Settings.ACTION_SETTINGS);  
                 context.startActivity(intent);
                 // System.exit runs right after startActivity, so the settings screen comes up
                 // while this app's process terminates.
                 System.exit(0);
			}
		});

		tvDiss.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		        System.exit(0);
		        dialog.dismiss();
		    }
		});

		dialog.getWindow().setContentView(popupView);

	}

}
