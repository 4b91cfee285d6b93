/*
 * Logs the raw response, then turns each entry of success_response.cancelreasonlist into a child
 * CancelOderReasonBean holding id and explain. The children go into the container bean's
 * cancelOderReasonBeans list, so the same type serves both as wrapper and as list item.
 */
package com.alrinor.handler;

import com.alrinor.bean.CancelOderReasonBean;
import com.alrinor.frame.yJsonNode;
import com.alrinor.frame.yLog;

/**
 * 取消订单原因解析类
 * 
 * 
 * 
 */
public class CancelOderReasonHandler extends BaseHandler {

	private String LOG = "CancelOderReasonHandler";

	/**
	 * 获取所有的原因列表
	 * @param buffer
	 * @return
	 * @throws Exception
	 */
	@Override
	public Object parseJSON(String buffer) throws Exception {
		yLog.i(LOG, "取消订单原因数据L=" + buffer.toString());
		CancelOderReasonBean cancelOrderReasonBean = new CancelOderReasonBean();

		yJsonNode reason = new yJsonNode(buffer).getJSONObject("success_response");
		// 所有原因列表
		yJsonNode reasonArray = reason.getJSONArray("cancelreasonlist");

		int legnth = reasonArray.getArraylength();
		for (int i = 0; i < legnth; i++) {
			yJsonNode itemJsonObject = reasonArray.getJSONObject(i);
			CancelOderReasonBean item = new CancelOderReasonBean();
			item.id = itemJsonObject.getString("id");
			item.explain = itemJsonObject.getString("explain");
			// Items are appended to the list the container bean already holds; that list is not
			// created here.
			cancelOrderReasonBean.cancelOderReasonBeans.add(item);
		}
		return cancelOrderReasonBean;
	}
}
