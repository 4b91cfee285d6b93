/*
 * Parses the reply to a confirmed group-buy order into a GroupBuyOrderOkBean. The optional result
 * and msg come from success_response, and each element of its orders array becomes an OrderBean
 * appended to orderList.
 */
package com.alrinor.handler;

import com.alrinor.bean.GroupBuyOrderOkBean;
import com.alrinor.bean.OrderBean;
import com.alrinor.frame.yJsonNode;

public class GroupBuyOrderOkHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		GroupBuyOrderOkBean groupBuyOrderOkBean = new GroupBuyOrderOkBean();
		yJsonNode mainJsonObject = new yJsonNode(buffer);
		yJsonNode json = 
				mainJsonObject.getJSONObject("success_response");
		// The presence test searches the whole raw response text, so the text "result" anywhere in
		// it, not only as a key of success_response, turns these two reads on.
		if (buffer.contains("result")) {
			groupBuyOrderOkBean.result = json.getString("result");
			groupBuyOrderOkBean.msg = json.getString("msg");
		}
		//订单列表
		yJsonNode orderListArray = json.getJSONArray("orders");
		int orderItemLength = orderListArray.getArraylength();
		for (int i=0;i<orderItemLength;i++){
			yJsonNode jsonItem = orderListArray.getJSONObject(i);
			OrderBean orderBean = new OrderBean();
			orderBean.id = jsonItem.getString("order_id");
			orderBean.price = jsonItem.getString("total_price");
			// totalPrice gets the same total_price value as price; the response supplies no
			// separate value for it.
			orderBean.totalPrice = orderBean.price;
			// deliver_status is read only when that text occurs somewhere in the raw response;
			// otherwise status keeps whatever the OrderBean starts with.
			if (buffer.contains("deliver_status")) {
				orderBean.status = jsonItem.getString("deliver_status");
			}
			orderBean.creatTime = jsonItem.getString("created_time");
			orderBean.house = jsonItem.getString("store_house");
			orderBean.minDay = jsonItem.getString("min_day");
			orderBean.maxDay = jsonItem.getString("max_day");
			// source_type and payment_method_type are read as ints, unlike the string fields above
			// them.
			orderBean.source_type=jsonItem.getInt("source_type");
			orderBean.payment_method_type=jsonItem.getInt("payment_method_type");
			groupBuyOrderOkBean.orderList.add(orderBean);
		}
		return groupBuyOrderOkBean;
	}

}
