/*
 * Starts a QQ login with all permissions for the given activity; on success it starts the supplied
 * intent, and on error or cancel it only shows a toast.
 */
package com.alrinor.alrinor.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * QQ授权：授权成功后打开intent指定的页面
 */
public class QQOAuthAuthorize {

	public void authQQ(final Activity activity, final Intent intent) {
		Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
		tencent.login(activity, "all", new IUiListener() {
			@Override
			public void onComplete(Object response) {
				// The login response is not kept here; only the follow-up screen is opened.
				activity.startActivity(intent);
			}

			@Override
			public void onError(UiError e) {
				Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel() {
				Toast.makeText(activity, "取消授权", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
