/*
 * Checks a raw payment result. Only status 9000 is checked at all; then the text before
 * &sign_type= inside result={...} must match the quoted sign value under the configured public key
 * with SHA1WithRSA. The three constants are the possible outcomes.
 */
package com.alrinor.zhifubao;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import android.util.Base64;

import com.alrinor.utils.Result;

/**
 * 用支付宝公钥验证支付结果的签名
 */
public class ZhiFuBaoResultCheck {

	public static final int RESULT_INVALID_PARAM = 0;
	public static final int RESULT_CHECK_SIGN_FAILED = 1;
	public static final int RESULT_CHECK_SIGN_SUCCEED = 2;

	private final String rawResult;

	public ZhiFuBaoResultCheck(String rawResult) {
		this.rawResult = rawResult;
	}

	/**
	 * 成功（9000）的结果必须带有效签名，否则为验签失败；未成功的结果无需验签
	 */
	public int checkSign() {
		if (!"9000".equals(new Result(rawResult).resultStatus))
			return RESULT_INVALID_PARAM;
		String content = "";
		int start = rawResult.indexOf("result={");
		if (start >= 0) {
			content = rawResult.substring(start + "result={".length());
			// Without a closing }, lastIndexOf is -1, max turns it into 0 and content becomes
			// empty, so the marker check below fails.
			content = content.substring(0, Math.max(0, content.lastIndexOf("}")));
		}
		int signType = content.indexOf("&sign_type=");
		int sign = content.indexOf("&sign=\"");
		if (signType < 0 || sign < 0)
			return RESULT_CHECK_SIGN_FAILED;
		String signValue = content.substring(sign + "&sign=\"".length());
		// A sign value without a closing quote becomes empty and cannot verify.
		signValue = signValue.substring(0, Math.max(0, signValue.indexOf("\"")));
		try {
			PublicKey pubKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(
					Base64.decode(ZhiFuBaoPartnerConfig.RSA_ALIPAY_PUBLIC, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initVerify(pubKey);
			signature.update(content.substring(0, signType).getBytes("UTF-8"));
			if (signature.verify(Base64.decode(signValue, Base64.DEFAULT)))
				return RESULT_CHECK_SIGN_SUCCEED;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return RESULT_CHECK_SIGN_FAILED;
	}
}
