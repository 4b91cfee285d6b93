// Stand-in for the Sina Weibo 2.x SDK's SsoHandler (Sina sign-in through the Weibo app): Sina is
// not reached; a sign-in reports that the user cancelled (WeiboAuthListener.onCancel).
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;

public class SsoHandler {

	public SsoHandler(Activity activity, Weibo weibo) {
	}

	public void authorize(WeiboAuthListener listener) {
		listener.onCancel();
	}

	/**
	 * Empty; the SDK's passes the Weibo app's result to the listener.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
