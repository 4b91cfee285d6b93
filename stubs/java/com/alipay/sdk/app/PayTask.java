// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask: no payment is made; pay() answers
// "cancelled by the user" (resultStatus 6001) unless a test has set another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static String answer = "resultStatus={6001};memo={用户取消};result={}";

	public PayTask(Activity activity) {
	}

	/** For tests only: the result string the next pay() calls return. */
	public static void setAnswer(String result) {
		answer = result;
	}

	/**
	 * Ignores payInfo and pays nothing, unlike Alipay's PayTask.
	 */
	public String pay(String payInfo) {
		return answer;
	}
}
