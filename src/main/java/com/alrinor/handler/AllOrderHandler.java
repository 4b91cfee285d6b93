/*
 * Parses the response listing every order tied to a given order id into an AllOrderBean. Each
 * OrderList element becomes an OrderBean with its order numbers, prices and publish time kept as
 * raw strings. After the loop, TotalUnPaidPrice, PayFlag and UserMoney are read and the collected
 * list is attached. Keys here are capitalised, unlike the lower-case keys of the other parsers.
 */
package com.alrinor.handler;

import com.alrinor.bean.AllOrderBean;
import com.alrinor.bean.OrderBean;
import com.alrinor.frame.yJsonNode;
import com.alrinor.frame.yLog;

import java.util.ArrayList;

public class AllOrderHandler extends BaseHandler {
	private String LOG = "AllOrderHandler";

	@Override
	public Object parseJSON(String buffer) throws Exception {
		yLog.i(LOG, "根据订单id 返回和此订单相关的所有订单的信息解析类" + buffer.toString());
		AllOrderBean AllOrderBean1 = new AllOrderBean();
		ArrayList<OrderBean> orderList = new ArrayList<OrderBean>();
		yJsonNode allOrderJSONObj = new yJsonNode(buffer)
				.getJSONObject("success_response");
		yJsonNode orderListJSONArray = allOrderJSONObj.getJSONArray("OrderList");
		int size = orderListJSONArray.getArraylength();
		for (int i = 0; i < size; i++) {
			yJsonNode orderJSONObj = orderListJSONArray.getJSONObject(i);
			OrderBean orderBean = new OrderBean();
			// OrderNo goes into id, and UserMoney later lands in balanceMoney, so bean field names
			// differ from the JSON keys.
			orderBean.id = orderJSONObj.getString("OrderNo");
			orderBean.mainOrderNo = orderJSONObj.getString("MainOrderNo");
			// Prices are not run through DecimalFormat here. They keep the exact text the server
			// sent.
			orderBean.totalPrice = orderJSONObj.getString("TotalPrice");
			orderBean.premiumPrice = orderJSONObj.getString("PremiumPrice");
			orderBean.paidPrice = orderJSONObj.getString("PaidPrice");
			orderBean.unPaidPrice = orderJSONObj.getString("UnPaidPrice");
			orderBean.pubTime = orderJSONObj.getString("PubTime");
			orderList.add(orderBean);
		}
		AllOrderBean1.totalUnPaidPrice = allOrderJSONObj
				.getString("TotalUnPaidPrice");
		AllOrderBean1.payFlag = allOrderJSONObj.getString("PayFlag");
		AllOrderBean1.balanceMoney = allOrderJSONObj.getString("UserMoney");
		AllOrderBean1.orderList = orderList;
		return AllOrderBean1;
	}

}
