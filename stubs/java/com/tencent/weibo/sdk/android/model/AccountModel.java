// Stand-in for the Tencent Weibo SDK's AccountModel: the signed-in account (by access token).
package com.tencent.weibo.sdk.android.model;

public class AccountModel {

	/**
	 * The token is dropped here; the SDK's model keeps it.
	 */
	public AccountModel(String accessToken) {
	}
}
