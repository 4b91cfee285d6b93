package com.alrinor.utils;

/**
 * 支付宝支付结果，如"resultStatus={9000};memo={...};result={...}"
 */
public class Result {

	public String resultStatus;

	public Result(String rawResult) {
		String start = "resultStatus={";
		int i = rawResult == null ? -1 : rawResult.indexOf(start);
		if (i >= 0) {
			i += start.length();
			resultStatus = rawResult.substring(i, rawResult.indexOf("}", i));
		}
	}
}
