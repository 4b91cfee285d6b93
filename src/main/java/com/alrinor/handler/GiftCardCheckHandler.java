/*
 * Reads the money and period strings of a gift card check from success_response into a
 * GiftCardCheckBean. The raw response is logged first.
 */
package com.alrinor.handler;

import com.alrinor.bean.GiftCardCheckBean;
import com.alrinor.frame.yJsonNode;
import com.alrinor.frame.yLog;

public class GiftCardCheckHandler extends BaseHandler {
	private String LOG = "GiftCardCheckHandler";

	@Override
	public Object parseJSON(String buffer) throws Exception {
		// The whole response text is written to the log under the LOG tag before parsing.
		yLog.i(LOG, buffer);
		GiftCardCheckBean giftCardCheckBean = new GiftCardCheckBean();
		yJsonNode json = 
			new yJsonNode(buffer).getJSONObject("success_response");
		
		giftCardCheckBean.money = json.getString("money");
		giftCardCheckBean.period = json.getString("period");
		return giftCardCheckBean;
	}

}
