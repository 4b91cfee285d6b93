// Stand-in for the Sina Weibo 4.x SDK's WbAuthListener: the result of a Sina sign-in.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {

	void onSuccess(Oauth2AccessToken token);

	void cancel();

	void onFailure(WbConnectErrorMessage errorMessage);
}
