/*
 * Parses the giftCards array of success_response into a list of GiftCardBean objects. The outer
 * bean is only a container, and each card is copied field by field into its own bean.
 */
package com.alrinor.handler;

import com.alrinor.bean.GiftCardBean;
import com.alrinor.frame.yJsonNode;
import com.alrinor.frame.yLog;

public class GiftCardHandler extends BaseHandler {
	private static final String LOG = "GiftCardHandler";
	@Override
	public Object parseJSON(String buffer) throws Exception {
		// 返回数据含卡号和卡密，只记录长度
		yLog.i(LOG, "礼品卡返回数据="+buffer.length());
		// The same type serves as both the container and the element: this instance only collects
		// cards in giftCardBeans, and its own card fields are never set here.
		GiftCardBean giftCardBean = new GiftCardBean();
		yJsonNode json = 
			new yJsonNode(buffer).getJSONObject("success_response");
		
		yJsonNode giftCardsJsonArray = json.getJSONArray("giftCards");
		int length = giftCardsJsonArray.getArraylength();
		// Cards keep the array order. An empty giftCards array gives a container with no entries.
		for (int i=0; i<length; i++) {
			yJsonNode gifyCardJsonObject = giftCardsJsonArray.getJSONObject(i);
			GiftCardBean giftCard = new GiftCardBean();
			giftCard.cardNo = gifyCardJsonObject.getString("cardNo");
			giftCard.cardPwd = gifyCardJsonObject.getString("cardPwd");
			giftCard.balance = gifyCardJsonObject.getString("balance");
			giftCard.platform = gifyCardJsonObject.getString("platform");
			giftCard.remarks = gifyCardJsonObject.getString("remarks");
			giftCard.startTime = gifyCardJsonObject.getString("startTime");
			giftCard.endTime = gifyCardJsonObject.getString("endTime");
			giftCardBean.giftCardBeans.add(giftCard);
		}
		return giftCardBean;
	}

}
