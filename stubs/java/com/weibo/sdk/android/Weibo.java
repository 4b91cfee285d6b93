// Stand-in for the Sina Weibo 2.x SDK's com.weibo.sdk.android.Weibo: Sina is not reached; the web
// sign-in reports that the user cancelled (WeiboAuthListener.onCancel).
package com.weibo.sdk.android;

import android.content.Context;

public class Weibo {

	private static final Weibo instance = new Weibo();

	/**
	 * Ignores both arguments, which the SDK keeps for sign-in.
	 */
	public static Weibo getInstance(String appKey, String redirectUrl) {
		return instance;
	}

	public void authorize(Context context, WeiboAuthListener listener) {
		listener.onCancel();
	}
}
