// Stand-in for the Sina Weibo 2.x SDK's WeiboException: a Sina API error.
package com.weibo.sdk.android;

public class WeiboException extends Exception {
}
