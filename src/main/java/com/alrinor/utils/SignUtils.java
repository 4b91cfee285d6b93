/*
 * Signs content with an RSA private key given as Base64 PKCS#8 text, hashing its UTF-8 bytes with
 * SHA1WithRSA and returning the signature as Base64.
 */
package com.alrinor.utils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import android.util.Base64;

/**
 * RSA签名（SHA1WithRSA）
 */
public class SignUtils {

	/** privateKey为PKCS8格式的Base64私钥，返回Base64签名，失败返回"" */
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey priKey = KeyFactory.getInstance("RSA").generatePrivate(priPKCS8);
			java.security.Signature signature = java.security.Signature
					.getInstance("SHA1WithRSA");
			signature.initSign(priKey);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the Base64 on one line with no trailing newline, so the result can be
			// embedded as a single value.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
