package com.alrinor.utils;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

/**
 * 3DES加密（ECB/PKCS5Padding），结果Base64编码
 */
public class DESede {

	/** key的UTF-8字节取前24字节，不足补0；失败返回null */
	public static String desEncrypt(String message, String key) {
		try {
			byte[] keyBytes = Arrays.copyOf(key.getBytes("UTF-8"), 24);
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "DESede"));
			return Base64.encodeToString(cipher.doFinal(message.getBytes("UTF-8")),
					Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
