package com.alrinor.utils;

import android.util.Base64;

/**
 * Base64编码，如"abc"编为"YWJj"
 */
public class BASE64Encoder {

	public String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
