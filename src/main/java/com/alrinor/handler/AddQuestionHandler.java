/*
 * Parses the reply to submitting a question, copying result and msg from success_response as
 * strings into an AddQuestionBean.
 */
package com.alrinor.handler;

import com.alrinor.bean.AddQuestionBean;
import com.alrinor.frame.yJsonNode;

public class AddQuestionHandler extends BaseHandler{
	@Override
	public Object parseJSON(String buffer) throws Exception {
		AddQuestionBean question = new AddQuestionBean();
		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
		question.result = jsonObject.getString("result");
		question.msg = jsonObject.getString("msg");
		return question;
	}
}
