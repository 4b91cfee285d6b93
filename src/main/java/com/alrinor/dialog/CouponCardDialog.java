/*
 * Shows a modal, untitled, centered dialog from pop_set_coupon_card with a number field, plus and
 * minus buttons, a confirm text and a loading bar. All of these are public fields for the caller
 * to wire up once showDialog returns. Only the dismiss text is handled here: it hides the soft
 * keyboard and closes the dialog.
 */
package com.alrinor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.activity.R;

public class CouponCardDialog {
	public TextView tvsSure;
	public Dialog dialog;
	public ProgressBar pbloading;
	public EditText editBuyNum;
	public RelativeLayout btnSubNum;
	public RelativeLayout btnAddNum;

	public void showDialog(final Activity context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Back and outside taps are ignored, so tv_dissmiss or the caller's own code must close
		// it.
		dialog.setCancelable(false);
		dialog.getWindow().setGravity(Gravity.CENTER);

		View popupView = LayoutInflater.from(context).inflate(
				R.layout.pop_set_coupon_card, null);

		TextView tvDiss = (TextView) popupView.findViewById(R.id.tv_dissmiss);
		tvsSure = (TextView) popupView.findViewById(R.id.tv_sure);
		pbloading = (ProgressBar) popupView
				.findViewById(R.id.pb_dialog_loading_icon);
		editBuyNum = (EditText) popupView.findViewById(R.id.editNum);
		btnSubNum = (RelativeLayout) popupView.findViewById(R.id.btnSubNum);
		btnAddNum = (RelativeLayout) popupView.findViewById(R.id.btnAddNum);

		dialog.show();

		tvDiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// peekDecorView gives null while the activity window has no decor yet; then the
				// keyboard step is skipped and the dialog still closes.
				View view = context.getWindow().peekDecorView();
				if (view != null) {
				    InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
				    // The window token comes from editBuyNum, the field inside the dialog that can
				    // hold the keyboard.
				    imm.hideSoftInputFromWindow(editBuyNum.getWindowToken(), 0);
				}
				dialog.dismiss();
			}
		});

		dialog.getWindow().setContentView(popupView);

	}
}
