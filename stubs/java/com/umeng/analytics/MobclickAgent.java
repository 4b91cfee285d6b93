// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent: records nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setSessionContinueMillis(long interval) {
	}

	/**
	 * Fetches nothing; Umeng's call loads the app's online parameters.
	 */
	public static void updateOnlineConfig(Context context) {
	}
}
