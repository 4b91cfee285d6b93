/*
 * Checks BusinessUtils.getSign against an MD5 computed in the test: the app secret, then each key
 * and its value run together in key order, as lower-case hex. Two maps with the same pairs in
 * different orders must give the same sign.
 */
package com.alrinor.utils;

import static org.junit.Assert.assertEquals;

import com.alrinor.info.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BusinessUtilsSignTest {

	@Test
	public void signIsTheMd5OfTheSecretAndTheSortedKeyValuePairs() throws Exception {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("userid", "7");
		params.put("appkey", "k");
		// For {userid=7, appkey=k} the hashed text is the secret plus "appkeykuserid7"; %032x pads
		// the hex to 32 digits, since leading zero bytes of the digest would otherwise be lost.
		String expected = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
				.digest((Constant.I_APPSECRET_VALUE + "appkeykuserid7").getBytes("UTF-8"))));
		assertEquals(expected, BusinessUtils.getSign(params));

		Map<String, String> reordered = new HashMap<String, String>();
		reordered.put("appkey", "k");
		reordered.put("userid", "7");
		assertEquals(expected, BusinessUtils.getSign(reordered));
	}
}
