/*
 * Parses the reply to paying by balance. It logs the raw buffer, then reads success_response into
 * a PayByBalanceBean whose result is a boolean and msg a string.
 */
package com.alrinor.handler;

import com.alrinor.bean.PayByBalanceBean;
import com.alrinor.frame.yJsonNode;
import com.alrinor.utils.LogAlrinorUtil;

import org.json.JSONException;

public class BalancePayHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws JSONException {
		LogAlrinorUtil.e("buffer=" + buffer);
		yJsonNode jsonObject = new yJsonNode(buffer)
		.getJSONObject("success_response");
		PayByBalanceBean payByBalanceBean = new PayByBalanceBean();
		// result is read with getBoolean, while the result fields of the other parsers here are
		// read as strings.
		payByBalanceBean.result = jsonObject.getBoolean("result");
		payByBalanceBean.msg = jsonObject.getString("msg");
		return payByBalanceBean;
	}
	

}
