/*
 * Starts a Xiaomi account OAuth token request, then waits for its result on a separate thread. A
 * cancel toast is shown on the UI thread only when no result comes back or the result reports an
 * error.
 */
package com.alrinor.bean;

import android.app.Activity;
import android.widget.Toast;

import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;
import com.xiaomi.account.openauth.XiaomiOAuthorize;

/**
 * 小米帐号登录：取小米的授权，取消或失败时提示
 */
public class XMLoginManager {
	private static final long XIAOMI_APP_ID = 0L;// YOUR_XIAOMI_APP_ID
	private static final String REDIRECT_URL = "http://127.0.0.1:8765/xiaomi/callback";

	public void XiaoMiLogin(final Activity activity) {
		final XiaomiOAuthFuture<XiaomiOAuthResults> future = new XiaomiOAuthorize().setAppId(XIAOMI_APP_ID)
				.setRedirectUrl(REDIRECT_URL).startGetAccessToken(activity);
		// getResult blocks until the user finishes the authorization, so it runs off the UI
		// thread; a thrown exception leaves results null and takes the cancel path.
		new Thread() {
			public void run() {
				XiaomiOAuthResults results = null;
				try {
					results = future.getResult();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (results == null || results.hasError()) {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(activity, "小米帐号登录已取消", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}.start();
	}
}
