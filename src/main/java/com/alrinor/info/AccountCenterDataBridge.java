/*
 * Passes checkout data between the checkout page and its address, invoice and gift card pages
 * through static fields instead of intents. A page sets resultCode and the fields it changed, and
 * the other page reads them. clearCacheData puts everything back to RESULT_CANCELED and null.
 */
package com.alrinor.info;

import android.app.Activity;

import com.alrinor.bean.AccountsCenterBean;
import com.alrinor.bean.AddressBean;

/**
 * 结算中心与地址、发票、礼品卡等页面之间的公共数据桥
 * resultCode: 100 选了地址, 101 发票和留言, 102 礼品卡, 103 修改了地址
 */
public class AccountCenterDataBridge {

	/**
	 * RESULT_CANCELED means no page has reported a result yet.
	 */
	public static int resultCode = Activity.RESULT_CANCELED;
	public static AddressBean addressBean;
	public static AccountsCenterBean accountsCenterBean;
	public static String balancePayPassword;
	public static String giftCardBalance;
	public static String submit_giftcardid;
	public static String submit_giftcardpwd;
	public static String submit_invoicetitle;
	public static String submit_invoicetype;
	public static String submit_isinvoice;
	public static String submit_comment;
	public static String submit_cstmtype;
	public static String submit_taxid;

	/**
	 * Resets every field; a field added later must also be reset here, or its value carries into
	 * the next checkout.
	 */
	public static void clearCacheData() {
		resultCode = Activity.RESULT_CANCELED;
		addressBean = null;
		accountsCenterBean = null;
		balancePayPassword = null;
		giftCardBalance = null;
		submit_giftcardid = null;
		submit_giftcardpwd = null;
		submit_invoicetitle = null;
		submit_invoicetype = null;
		submit_isinvoice = null;
		submit_comment = null;
		submit_cstmtype = null;
		submit_taxid = null;
	}
}
