// Stand-in for the Sina Weibo 4.x SDK's WbConnectErrorMessage: a sign-in error (the app only
// names the type).
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
}
