/*
 * Turns the account-summary response into a MyAlrinorBean. It reads counters, points, balance and
 * growth value from the "stats" object under "success_response", then takes a security link from
 * the top level of that response. The counter fields are filled only when "stats" reports at least
 * one sub-node, but the link is read in every case.
 */
package com.alrinor.handler;

import com.alrinor.bean.MyAlrinorBean;
import com.alrinor.frame.yJsonNode;

import org.json.JSONException;

public class MyAlrinorHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws JSONException {

		yJsonNode jsonObject = new yJsonNode(buffer)
				.getJSONObject("success_response");
		yJsonNode jsonItem = jsonObject.getJSONObject("stats");
		MyAlrinorBean myAlrinorBean = new MyAlrinorBean();
		// Otherwise the branch below sets isEmpty to false and leaves every counter field at its
		// bean default.
		if (jsonItem.GetSubNodeLength() > 0) {

			myAlrinorBean.undeliveredOrderCount = jsonItem
					.getString("undeliveredOrderCount");
			myAlrinorBean.usableGiftcardCount = jsonItem
					.getString("usableGiftcardCount");
			myAlrinorBean.couponCount = jsonItem
					.getString("couponCount");
			myAlrinorBean.unCommentProductCount = jsonItem
					.getString("unCommentProductCount");
			myAlrinorBean.favoriteProductCount = jsonItem
					.getString("favoriteProductCount");
			myAlrinorBean.groupBuyingProductCount = jsonItem
					.getString("groupBuyingProductCount");
			myAlrinorBean.userClass = jsonItem.getString("class");
			myAlrinorBean.point = jsonItem.getString("point");
			myAlrinorBean.balance = jsonItem.getString("balance");
			myAlrinorBean.chengzhangValue = jsonItem
					.getString("growth_value");
			myAlrinorBean.user_point_detail_url = jsonItem.getString("user_point_detail_url");

		} else {

			myAlrinorBean.isEmpty = false;
		}
	
		myAlrinorBean.user_security_url = jsonObject.getString("user_security_url");
		
		// When "user_security_url" comes back with length 0, the "forgot_payment_pwd_url" value is
		// stored in its place.
		if(myAlrinorBean.user_security_url.length()==0)
			myAlrinorBean.user_security_url=jsonObject.getString("forgot_payment_pwd_url");
				
		return myAlrinorBean;
	}

}
