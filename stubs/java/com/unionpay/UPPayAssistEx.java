// Stand-in for the UnionPay plug-in's com.unionpay.UPPayAssistEx: opens the stand-in PayActivity,
// which answers at once (see there) instead of a card payment.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

	public static final int REQUEST_CODE = 10;

	/**
	 * Ignores spId and sysProvider; only tn and mode are passed on.
	 */
	public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId,
			String sysProvider, String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
