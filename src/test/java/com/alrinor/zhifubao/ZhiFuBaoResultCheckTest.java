/*
 * Checks how Alipay result strings are read: Result takes resultStatus from inside its braces, and
 * ZhiFuBaoResultCheck.checkSign gives 1 when a status 9000 answer has a bad signature or none at
 * all, while a 6001 cancel gets some other value.
 */
package com.alrinor.zhifubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.alrinor.utils.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZhiFuBaoResultCheckTest {

	@Test
	public void aSuccessWithoutAlipaysSignatureFailsTheCheck() {
		String forged = "resultStatus={9000};memo={};result={partner=\"p\"&success=\"true\""
				+ "&sign_type=\"RSA\"&sign=\"AAAA\"}";
		assertEquals("9000", new Result(forged).resultStatus);
		// "AAAA" is not a valid RSA signature over the result, so the check gives 1, as it does
		// for the empty result below.
		assertEquals(1, new ZhiFuBaoResultCheck(forged).checkSign());
		assertEquals(1, new ZhiFuBaoResultCheck("resultStatus={9000};memo={};result={}").checkSign());
	}

	@Test
	public void aCancelledPaymentNeedsNoSignature() {
		String cancelled = "resultStatus={6001};memo={用户取消};result={}";
		assertEquals("6001", new Result(cancelled).resultStatus);
		// Only 1 is ruled out; the test does not fix which other value a cancel gives.
		assertNotEquals(1, new ZhiFuBaoResultCheck(cancelled).checkSign());
	}
}
