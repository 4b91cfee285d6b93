/*
 * Shows a modal, untitled, centered confirmation dialog for deleting from the cart. The cancel
 * text closes it here, while the delete text is exposed as tvsSure, so the caller attaches the
 * delete action and dismisses the dialog itself.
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

public class DeleteShopCarIDialog {
	public TextView tvsSure;
	public Dialog dialog;

	public void showDialog(final Activity context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not cancelable, so the two texts are the only ways to end it.
		dialog.setCancelable(false);
		dialog.getWindow().setGravity(Gravity.CENTER);
		
		View popupView = LayoutInflater.from(context).inflate(
				R.layout.pop_delete_shopcar, null);

		TextView tvDiss = (TextView) popupView.findViewById(R.id.tv_dissmiss);
		tvsSure = (TextView) popupView.findViewById(R.id.tv_delete);

		dialog.show();

		tvDiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.getWindow().setContentView(popupView);

	}
}
