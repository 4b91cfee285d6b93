/*
 * Parses one page of product questions into a QuestionListBean. It reads the paging counters from
 * success_response, then builds one QuestionItemBean per question that has at least one answer,
 * taking the first answer's admin name and text.
 */
package com.alrinor.handler;

import com.alrinor.bean.QuestionItemBean;
import com.alrinor.bean.QuestionListBean;
import com.alrinor.frame.yJsonNode;
import com.alrinor.frame.yLog;

import org.json.JSONException;

/**
 * 商品疑问解析
 * 
 */
public class QuestionsHandler extends BaseHandler {
	private String LOG = "QuestionsHandler";
	@SuppressWarnings("unchecked")
	@Override
	public Object parseJSON(String buffer) throws JSONException {
		yLog.i(LOG, "疑难数据" + buffer.toString());
		QuestionListBean questionListBean = new QuestionListBean();
		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
		// The counters arrive as strings and are converted with Integer.valueOf, so "12" becomes
		// 12; a non-numeric string throws NumberFormatException.
		questionListBean.total_pages = Integer.valueOf(jsonObject.getString("total_pages"));
		questionListBean.current_page = Integer.valueOf(jsonObject.getString("current_page"));
		questionListBean.total_count = Integer.valueOf(jsonObject.getString("total_count"));
		yJsonNode questionItem = jsonObject.getJSONArray("questions");
		int length = questionItem.getArraylength();
		for (int i = 0; i < length; i++) {
			yJsonNode question = questionItem.getJSONObject(i);

			QuestionItemBean questionItemBean = new QuestionItemBean();
			questionItemBean.customerName = question.getString("customer_name");
			questionItemBean.questionTime = question.getString("question_time");
			questionItemBean.questionContent = question.getString("question_content");
			questionItemBean.title = question.getString("question_title");

			yJsonNode answer = question.getJSONArray("answers");
			int answerLength = answer.getArraylength();
			// Questions whose answers array is empty are dropped, so questionItemBeans can be
			// shorter than questions and total_count may exceed the items on a page. Only
			// answers[0] is read.
			if (answerLength != 0) {
				yJsonNode answerObject = answer.getJSONObject(0);

				questionItemBean.adminName = answerObject.getString("admin_name");
				questionItemBean.answer = answerObject.getString("answer");

				questionListBean.questionItemBeans.add(questionItemBean);
			}
		}

		return questionListBean;
	}
}
