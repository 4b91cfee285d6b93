// Stand-in for Xiaomi push's com.xiaomi.mipush.sdk.MiPushClient: registration does nothing (no
// push service is reached); the command names a PushMessageReceiver gets results for.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

	public static final String COMMAND_REGISTER = "register";
	public static final String COMMAND_SET_ALIAS = "set-alias";
	public static final String COMMAND_UNSET_ALIAS = "unset-alias";
	public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";
	public static final String COMMAND_UNSUBSCRIBE_TOPIC = "unsubscribe-topic";
	public static final String COMMAND_ACCEPT_TIME = "accept-time";

	/**
	 * Empty, so no register result ever reaches a PushMessageReceiver.
	 */
	public static void registerPush(Context context, String appId, String appKey) {
	}
}
