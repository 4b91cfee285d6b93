// Stand-in for the QQ open SDK's com.tencent.connect.auth.QQToken: the QQ session's openid.
package com.tencent.connect.auth;

public class QQToken {

	private final String openId;

	/**
	 * This takes the openid, whereas the SDK's QQToken takes the app id here.
	 */
	public QQToken(String openId) {
		this.openId = openId;
	}

	public String getOpenId() {
		return openId;
	}
}
