/*
 * Logs the raw response, then copies six payment-record values from "success_response" into a
 * PaymentLogBean, all as strings: trade number, subject, body, total fee, notify URL and PubTime.
 */
package com.alrinor.handler;

import com.alrinor.bean.PaymentLogBean;
import com.alrinor.frame.yJsonNode;
import com.alrinor.frame.yLog;

import org.json.JSONException;

public class PaymentLogHandler extends BaseHandler {

	private String LOG = "PaymentLogHandler";

	@Override
	public Object parseJSON(String buffer) throws JSONException {

		yLog.i(LOG, "支付记录解析类" + buffer.toString());
		
		PaymentLogBean paymentLogBean = new PaymentLogBean();
		
		yJsonNode paymentLogJSONObj = new yJsonNode(buffer).getJSONObject("success_response");
		// Keys here are capitalised, unlike the snake_case keys the other handlers read.
		paymentLogBean.tradeNo = paymentLogJSONObj.getString("TradeNo");
		paymentLogBean.subject = paymentLogJSONObj.getString("Subject");
		paymentLogBean.body = paymentLogJSONObj.getString("Body");
		paymentLogBean.totalFee = paymentLogJSONObj.getString("TotalFee");
		paymentLogBean.notifyUrl = paymentLogJSONObj.getString("NotifyUrl");
		paymentLogBean.PubTime = paymentLogJSONObj.getString("PubTime");
		return paymentLogBean;
	}

}
