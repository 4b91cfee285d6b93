/*
 * Shows a modal, untitled, centered dialog for picking sex, with the current choice highlighted in
 * red. The inflated text views are public fields, so the caller can attach click handlers after
 * showDialog returns.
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

public class ChooseSexIDialog {
	public TextView tvMan;
	public TextView tvFemal;
	public TextView tvsSure;
	public Dialog dialog;

	public void showDialog(final Activity context, final int sex) {
		LayoutInflater inflater = LayoutInflater.from(context);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not cancelable, so back and outside taps do not close it; the caller has to dismiss it.
		dialog.setCancelable(false);
		dialog.getWindow().setGravity(Gravity.CENTER);

		View popupView = LayoutInflater.from(context).inflate(R.layout.pop_choose_sex, null);

		tvMan = (TextView) popupView.findViewById(R.id.tv_man);
		tvFemal = (TextView) popupView.findViewById(R.id.tv_femal);

		// A sex of 0 highlights the tv_femal option; any other value highlights tv_man.
		if (sex == 0) {
			tvFemal.setTextColor(context.getResources().getColor(R.color.color_txt_red));
			tvMan.setTextColor(context.getResources().getColor(R.color.color_txt_black));
		} else {
			tvMan.setTextColor(context.getResources().getColor(R.color.color_txt_red));
			tvFemal.setTextColor(context.getResources().getColor(R.color.color_txt_black));
		}

		dialog.show();

		dialog.getWindow().setContentView(popupView);

	}
}
