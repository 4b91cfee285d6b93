/*
 * Saves and reads strings in one private preferences file named by NAME, so getString returns what
 * saveString stored under the same key.
 */
package calriza;

import android.content.Context;

/**
 * 缓存首页 json 等字符串
 */
public class SharePrefrenceUtils {
	private static final String NAME = "calriza";

	public static void saveString(Context context, String key, String value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key) {
		// A key that was never saved comes back as an empty string, not null.
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
	}
}
