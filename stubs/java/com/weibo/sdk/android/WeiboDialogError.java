// Stand-in for the Sina Weibo 2.x SDK's WeiboDialogError: a sign-in page error.
package com.weibo.sdk.android;

public class WeiboDialogError extends Exception {
}
