/*
 * Reads the boolean result and the msg text of a feedback submission from success_response into a
 * FeedBackSubmitBean.
 */
package com.alrinor.handler;

import com.alrinor.bean.FeedBackSubmitBean;
import com.alrinor.frame.yJsonNode;

public class FeedbackSubmitHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		FeedBackSubmitBean feedBackSubmitBean = new FeedBackSubmitBean();
		yJsonNode json = new yJsonNode(buffer);
		yJsonNode successInfo = json.getJSONObject("success_response");
		// Unlike FeedbackHandler, which returns only this flag, the message is kept beside it.
		feedBackSubmitBean.result = successInfo.getBoolean("result");
		feedBackSubmitBean.msg = successInfo.getString("msg");
		return feedBackSubmitBean;
	}

}
