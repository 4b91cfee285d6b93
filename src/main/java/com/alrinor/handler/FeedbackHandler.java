/*
 * Returns the boolean result field of success_response directly, as the Object result, without
 * wrapping it in a bean.
 */
package com.alrinor.handler;

import com.alrinor.frame.yJsonNode;

public class FeedbackHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		yJsonNode json = new yJsonNode(buffer);
		return json.getJSONObject("success_response").getBoolean("result");
	}

}
