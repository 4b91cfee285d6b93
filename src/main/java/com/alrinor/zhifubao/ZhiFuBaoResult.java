/*
 * Pulls fields out of a raw quick-login result by finding result={, cutting at its last }, and
 * splitting the inside on &.
 */
package com.alrinor.zhifubao;

/**
 * 解析支付宝快捷登录结果，取出的值带引号，没有时返回null
 */
public class ZhiFuBaoResult {

	public static String getAppUserId(String rawResult) {
		return getValue(rawResult, "app_user_id=");
	}

	public static String getToken(String rawResult) {
		return getValue(rawResult, "token=");
	}

	/** result={...}中key后面到下一个"&"或"}"为止的值 */
	static String getValue(String rawResult, String key) {
		int start = rawResult == null ? -1 : rawResult.indexOf("result={");
		if (start < 0)
			return null;
		String result = rawResult.substring(start + "result={".length());
		int end = result.lastIndexOf("}");
		if (end >= 0)
			result = result.substring(0, end);
		// Example: result={app_user_id="42"&token="t"} yields "42" with its quotes for
		// app_user_id; a missing key or a missing result={ gives null.
		for (String item : result.split("&")) {
			if (item.startsWith(key))
				return item.substring(key.length());
		}
		return null;
	}
}
