// Stand-in for the Tencent Weibo SDK's WeiboToken: the token an authorisation hands back (the
// app only names the type).
package com.tencent.weibo.sdk.android.component.sso;

/**
 * Has no fields here; the SDK's token holds the access token.
 */
public class WeiboToken {
}
