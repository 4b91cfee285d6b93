/*
 * Logs the raw response, then returns a GiftCardCheckBean holding only the money value from
 * success_response, kept as a string.
 */
package com.alrinor.handler;

import com.alrinor.bean.GiftCardCheckBean;
import com.alrinor.frame.yJsonNode;
import com.alrinor.frame.yLog;

import org.json.JSONException;

public class ShopCenterGiftCard extends BaseHandler {
	private String LOG = "ShopCenterGiftCard"; 
	@Override
	public Object parseJSON(String buffer) throws JSONException {	
		// Logging happens before parsing, so the text is logged even if parsing throws.
		yLog.i(LOG, buffer);
		GiftCardCheckBean giftCardCheckBean = new GiftCardCheckBean();
		yJsonNode root = new yJsonNode(buffer);
		yJsonNode success= root.getJSONObject("success_response");
		giftCardCheckBean.money = success.getString("money");
		return giftCardCheckBean;
	}
}
