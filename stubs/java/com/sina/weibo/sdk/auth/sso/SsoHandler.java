// Stand-in for the Sina Weibo 4.x SDK's SsoHandler (Sina sign-in): Sina is not reached; a sign-in
// reports that the user cancelled (WbAuthListener.cancel).
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;

public class SsoHandler {

	public SsoHandler(Activity activity) {
	}

	public void authorize(WbAuthListener listener) {
		listener.cancel();
	}

	/**
	 * The activity result is ignored, whereas the SDK hands it to the sign-in listener.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
