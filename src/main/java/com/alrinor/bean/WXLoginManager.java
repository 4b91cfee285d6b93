/*
 * Starts a WeChat authorization request for the user's profile, showing a progress dialog while
 * the WeChat app is launched. If the request cannot be sent, the dialog is closed and a short
 * failure toast is shown.
 */
package com.alrinor.bean;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.alrinor.info.Constant;

/**
 * 微信登录：向微信请求授权 (先由 LoginActivity.regToWx 注册 Constant.iwxapi)
 */
public class WXLoginManager {
	// 启动微信时的进度框，页面 onStop 时关闭
	public static Dialog dialog;

	public void weiXinLogin(Activity activity) {
		// Kept in the static field so that code outside this method can close the dialog after
		// WeChat has opened.
		dialog = ProgressDialog.show(activity, "", "正在启动微信...");
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "alrinor_wx_login";
		// 微信未能启动时关闭进度框并提示
		if (!Constant.iwxapi.sendReq(req)) {
			dialog.dismiss();
			Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
		}
	}
}
