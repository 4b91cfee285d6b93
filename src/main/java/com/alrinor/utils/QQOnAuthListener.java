package com.alrinor.utils;

import com.tencent.weibo.sdk.android.component.sso.WeiboToken;

/**
 * Callbacks for the result of a Tencent Weibo login: success with name and token, failure with a
 * code and message, or the app's install state.
 */
public interface QQOnAuthListener{
	/** 授权成功回调函数 */
	void onAuthPassed(String name,WeiboToken token);
	/** 授权失败回调函数 */
	void onAuthFail(int result, String err);
	/** WeiBo 未安装回调函数 */
	void onWeiBoNotInstalled();
	/** WeiBo 版本不支持回调函数 */
	void onWeiboVersionMisMatch();
	/** WeiBo 已安装回调函数 */
	void onWeiBoInstalled();
}
