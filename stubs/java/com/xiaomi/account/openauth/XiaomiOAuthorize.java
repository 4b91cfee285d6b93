// Stand-in for the Xiaomi account SDK's com.xiaomi.account.openauth.XiaomiOAuthorize (Xiaomi
// sign-in): Xiaomi is not reached; the sign-in reports that the user cancelled.
package com.xiaomi.account.openauth;

import android.app.Activity;

public class XiaomiOAuthorize {

	/**
	 * Ignores the id, as setRedirectUrl ignores the URL.
	 */
	public XiaomiOAuthorize setAppId(long appId) {
		return this;
	}

	public XiaomiOAuthorize setRedirectUrl(String redirectUrl) {
		return this;
	}

	public XiaomiOAuthFuture<XiaomiOAuthResults> startGetAccessToken(Activity activity) {
		return new XiaomiOAuthFuture<XiaomiOAuthResults>(XiaomiOAuthResults.CANCELLED);
	}
}
