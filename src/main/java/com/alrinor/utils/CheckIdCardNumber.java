/*
 * Checks an 18-character identity number by recomputing its last character from the first 17
 * digits, using a weighted sum taken modulo 11.
 */
package com.alrinor.utils;

public class CheckIdCardNumber {

	private int[] aWeitht = new int[] { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9,
			10, 5, 8, 4, 2 };
	private String[] aValidate = new String[] { "1", "0", "X", "9", "8", "7",
			"6", "5", "4", "3", "2" };

	private String getValidateCode(String sId17) {
		LogAlrinorUtil.e(sId17);
		int iSum = 0;
		String sValidateCode = null;
		int iLen = sId17.length();
		for (int i = 0; i < iLen; i++) {
			char sTmp = sId17.charAt(i);
			// A non-digit among the first 17 characters throws NumberFormatException here.
			int iTmp = Integer.parseInt(String.valueOf(sTmp));
			int iWeight = aWeitht[i];
			iSum += iTmp * iWeight;
			LogAlrinorUtil.e("sTmp = " + sTmp);
		}
		LogAlrinorUtil.e("iSum = " + iSum);
		// The remainder 0..10 indexes aValidate. For example, a sum of 24 gives 2, so the expected
		// last character is "X".
		int iMode = iSum % 11;
		LogAlrinorUtil.e("iMode = " + iMode);
		sValidateCode = aValidate[iMode];
		LogAlrinorUtil.e("sValidate = " + sValidateCode);
		return sValidateCode;
	}

	/**
	 * Input shorter than 18 characters throws, and characters after the eighteenth are ignored.
	 * The comparison is case-sensitive, so a lowercase x never matches.
	 */
	public boolean checkIdcard(String sId18) {
		String sId17 = sId18.substring(0, 17);
		String sIdLast = sId18.substring(17, 18);
		String sValidate = getValidateCode(sId17);
		return sValidate.equals(sIdLast);
	}

}
