/*
 * Copies result and msg from success_response into a CheckinRuleBean, both as strings, and returns
 * it without further processing.
 */
package com.alrinor.handler;

import com.alrinor.bean.CheckinRuleBean;
import com.alrinor.frame.yJsonNode;

import org.json.JSONException;

/**
 * 解析签到规则返回数据
 * 
 * 
 */
public class CheckinRuleHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws JSONException {
		yJsonNode jsonObj = new yJsonNode(buffer).getJSONObject("success_response");

		CheckinRuleBean checkinRuleBean = new CheckinRuleBean();
		checkinRuleBean.result = jsonObj.getString("result");
		checkinRuleBean.msg = jsonObj.getString("msg");

		return checkinRuleBean;
	}
}
