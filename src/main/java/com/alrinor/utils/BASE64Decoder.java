package com.alrinor.utils;

import java.io.UnsupportedEncodingException;

import android.util.Base64;

/**
 * Base64解码为UTF-8字符串
 */
public class BASE64Decoder {

	public static String decode(String str) {
		try {
			return new String(Base64.decode(str, Base64.DEFAULT), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}
}
