/*
 * Emptiness check; whitespace-only strings count as non-empty.
 */
package com.alrinor.utils;

/**
 * 字符串工具类
 */
public class StringUtile {

	/** null或""返回true */
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
