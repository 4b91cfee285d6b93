/*
 * Parses a cancel-order result. The top-level order number, status, status name and description
 * fill one CancelOrderBean, and each element of RelatedOrders becomes another CancelOrderBean with
 * the same four fields. The related beans are appended to the top bean's cancelOrderBeans list,
 * which gives a one-level tree.
 */
package com.alrinor.handler;

import com.alrinor.bean.CancelOrderBean;
import com.alrinor.frame.yJsonNode;
import com.alrinor.frame.yLog;

/**
 * 取消订单解析类
 * 
 * 
 * 
 */
public class CancelOrderHandler extends BaseHandler {

	private String LOG = "CancelOrderHandler";

	/**
	 * 解析取消订单结果
	 */
	@Override
	public Object parseJSON(String buffer) throws Exception {

		// The raw response is logged before any parsing, so it is recorded even when a later read
		// throws.
		yLog.i(LOG, "取消订单数据：=" + buffer.toString());

		CancelOrderBean cancelOrderBean = new CancelOrderBean();
		yJsonNode result = new yJsonNode(buffer).getJSONObject("success_response");
		// 订单号
		cancelOrderBean.OrderNo = result.getString("OrderNo");
		// 取消订单状态
		cancelOrderBean.Status = result.getString("Status");
		// 取消订单状态名称
		cancelOrderBean.StatusName = result.getString("StatusName");
		// 取消结果描述
		cancelOrderBean.Description = result.getString("Description");

		// 关联订单
		yJsonNode relatedOrders = result.getJSONArray("RelatedOrders");
		int length = relatedOrders.getArraylength();
		for (int i = 0; i < length; i++) {
			CancelOrderBean item = new CancelOrderBean();
			yJsonNode itemJsonObject = relatedOrders.getJSONObject(i);
			// 订单号
			item.OrderNo = itemJsonObject.getString("OrderNo");
			// 取消订单状态
			item.Status = itemJsonObject.getString("Status");
			// 取消订单状态名称
			item.StatusName = itemJsonObject.getString("StatusName");
			// 取消结果描述
			item.Description = itemJsonObject.getString("Description");

			// Related orders are appended in array order to the list the top bean already holds.
			cancelOrderBean.cancelOrderBeans.add(item);

		}
		return cancelOrderBean;
	}
}
