/*
 * Extracts the result string from success_response of a behaviour-log upload reply and returns
 * that string directly instead of a bean.
 */
package com.alrinor.handler;

import com.alrinor.frame.yJsonNode;
import com.alrinor.frame.yLog;

/**
 * 行为日志上报结果解析
 */
public class LocalLogHandler extends BaseHandler {

	private String LOG = "LocalLogHandler";

	@Override
	public Object parseJSON(String buffer) throws Exception {
		// Logs the whole reply before it is parsed.
		yLog.i(LOG, "行为日志=" + buffer.toString());
		yJsonNode jobjLocallog = new yJsonNode(buffer);

		yJsonNode jonjSuccess = jobjLocallog.getJSONObject("success_response");
		return jonjSuccess.getString("result");
	}
}
