/*
 * Parses the activity-rule text response into an ActivityruleBean. It logs the raw buffer, then
 * copies etag, an int type and content from success_response.
 */
package com.alrinor.handler;

import com.alrinor.bean.ActivityruleBean;
import com.alrinor.frame.yJsonNode;
import com.alrinor.frame.yLog;

/**
 * 活动规则的文本
 *
 */
public class ActivityruleHandler extends BaseHandler {
	/**
	 * Tag passed to yLog for this parser's log lines.
	 */
	private static final String LOG = "ActivityruleHandler";
	@Override
	public Object parseJSON(String buffer) throws Exception {
		yLog.i(LOG, "活动规则文案返回数据=" + buffer.toString());
		yJsonNode json = new yJsonNode(buffer).getJSONObject("success_response");
		ActivityruleBean rulebean = new ActivityruleBean();
		rulebean.etag = json.getString("etag");
		rulebean.type = json.getInt("type");
		rulebean.content = json.getString("content");
		return rulebean;
	}
}
