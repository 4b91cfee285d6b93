// Stand-in for the UnionPay plug-in's payment screen com.unionpay.uppay.PayActivity: no card is
// charged; it returns at once with extra "pay_result" = "cancel" unless a test has set another answer.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	/**
	 * Static, so a test's answer holds for every later payment until it is reset.
	 */
	private static String answer = "cancel";

	/** For tests only: "success", "fail" or "cancel". */
	public static void setAnswer(String payResult) {
		answer = payResult;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", answer));
		finish();
	}
}
