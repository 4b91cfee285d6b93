/*
 * Builds a MyOrderBean page from the order-list response. Paging numbers come from
 * "success_response", and each entry of "orders" becomes a MyOrderItemBean, appended in array
 * order. The buffer is parsed twice: once as a yJsonNode to read values, and once with org.json,
 * whose has() decides for each item whether its refund or exchange sub-object is read.
 */
package com.alrinor.handler;

import com.alrinor.bean.MyOrderBean;
import com.alrinor.bean.MyOrderItemBean;
import com.alrinor.frame.yJsonNode;
import com.alrinor.frame.yLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderHandler extends BaseHandler {
	private String LOG = "MyOrderHandler";

	@Override
	public Object parseJSON(String buffer) throws JSONException {

		// The whole raw response is written to the log before parsing.
		yLog.i(LOG, "我的订单列表数据:=" + buffer.toString());
		MyOrderBean myOrderBean = new MyOrderBean();
		yJsonNode jsonObject = new yJsonNode(buffer)
				.getJSONObject("success_response");

		// The three paging values arrive as strings, and Integer.parseInt throws
		// NumberFormatException if any of them is not a decimal integer, which ends the parse with
		// no bean returned.
		myOrderBean.total_pages = Integer.parseInt(jsonObject
				.getString("total_pages"));
		myOrderBean.current_page = Integer.parseInt(jsonObject
				.getString("current_page"));
		myOrderBean.total_count = Integer.parseInt(jsonObject
				.getString("total_count"));

		yJsonNode orders = jsonObject.getJSONArray("orders");

		int length = orders.getArraylength();
		// Index i must name the same order in both trees; both are parsed from the same buffer, so
		// their "orders" arrays line up element for element.
		JSONArray rawOrders = new JSONObject(buffer)
				.getJSONObject("success_response").getJSONArray("orders");

		for (int i = 0; i < length; i++) {
			MyOrderItemBean myOrderItemBean = new MyOrderItemBean();
			yJsonNode jsonItem = orders.getJSONObject(i);

			myOrderItemBean.order_id = jsonItem.getString("order_id");
			myOrderItemBean.total_price = jsonItem
					.getString("total_price");
			myOrderItemBean.deliver_status = jsonItem
					.getString("deliver_status");
			myOrderItemBean.created_time = jsonItem
					.getString("created_time");
			myOrderItemBean.paymethod_id = jsonItem
					.getString("paymethod_id");
			myOrderItemBean.paymethod_name = jsonItem
					.getString("paymethod_name");
			myOrderItemBean.deliverymethod_id = jsonItem
					.getString("deliverymethod_id");
			myOrderItemBean.deliverymethod_name = jsonItem
					.getString("deliverymethod_name");
			myOrderItemBean.status = jsonItem.getString("status");
			myOrderItemBean.allow_pay = jsonItem.getString("allow_pay");
			myOrderItemBean.allow_cancel = jsonItem.getString("allow_cancel");
			myOrderItemBean.allow_pay_type = jsonItem.getString("allow_pay_type");

			// Only an item that has its own "refund_or_barter" object reads it.
			if(rawOrders.getJSONObject(i).has("refund_or_barter")){
				yJsonNode jsonOrderChangeJsonObject = jsonItem.getJSONObject("refund_or_barter");
				myOrderItemBean.myOrderChangeBean.status = jsonOrderChangeJsonObject.getString("status");
				myOrderItemBean.myOrderChangeBean.label = jsonOrderChangeJsonObject.getString("label");
				myOrderItemBean.myOrderChangeBean.target_url = jsonOrderChangeJsonObject.getString("target_url");
			}
			
			
			// Items without "refund_or_barter" keep whatever myOrderChangeBean holds on a newly
			// created MyOrderItemBean.
			myOrderBean.myOrderItemLists.add(myOrderItemBean);
		}

		return myOrderBean;

	}

}
