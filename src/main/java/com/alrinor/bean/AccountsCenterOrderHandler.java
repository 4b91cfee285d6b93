/*
 * Turns the success_response JSON array into an ArrayList of OrderBean, one per array element,
 * reading id, price, time, warehouse, day range, source type and payment method. An empty array
 * yields an empty list.
 */
package com.alrinor.bean;

import com.alrinor.frame.yJsonNode;
import com.alrinor.handler.BaseHandler;

import java.util.ArrayList;

import org.json.JSONException;

public class AccountsCenterOrderHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws JSONException {

		yJsonNode jsonArray = new yJsonNode(buffer).getJSONArray("success_response");
		
		ArrayList<OrderBean> orderList = new ArrayList<OrderBean>();

		int length = jsonArray.getArraylength();
		for (int i = 0; i < length; i++) {
			yJsonNode jsonItem = jsonArray.getJSONObject(i);
			OrderBean orderBean = new OrderBean();
			orderBean.id = jsonItem.getString("order_id");
			orderBean.price = jsonItem.getString("total_price");
			// totalPrice is filled with the same string as price, so both fields hold total_price.
			orderBean.totalPrice = orderBean.price;
			// Checks the raw response text, not this element, so when any element carries
			// deliver_status the key is read from every element.
			if(buffer.contains("deliver_status")){
				orderBean.status = jsonItem.getString("deliver_status");
			}
			orderBean.creatTime = jsonItem.getString("created_time");
			orderBean.house = jsonItem.getString("store_house");
			orderBean.minDay = jsonItem.getString("min_day");
			orderBean.maxDay = jsonItem.getString("max_day");
			orderBean.source_type = jsonItem.getInt("source_type");
			// 1-货到付款 ；2-网上支付 ；3-分期付款 ；4-邮政网汇
			orderBean.payment_method_type = jsonItem.getInt("payment_method_type");
			orderList.add(orderBean);
		}
		// Returned as Object, so callers must cast it back to ArrayList of OrderBean.
		return orderList;
	}
}
