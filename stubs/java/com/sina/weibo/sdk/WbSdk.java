// Stand-in for the Sina Weibo 4.x SDK's com.sina.weibo.sdk.WbSdk: set-up does nothing.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {

	public static void install(Context context, AuthInfo authInfo) {
	}
}
