// Stand-in for the Tencent Weibo SDK's api.util.Util: clears the SDK's saved login (it keeps none).
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

public class Util {

	/**
	 * Empty here; the SDK's version clears its saved preferences.
	 */
	public static void clearSharePersistent(Context context) {
	}
}
