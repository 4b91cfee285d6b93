/*
 * Reads the switch and content strings from success_response into a new HomeRecommBean, the same
 * pair HomeXianshiHandler and the html_view part of HomeHandler read.
 */
package com.alrinor.handler;

import com.alrinor.bean.HomeRecommBean;
import com.alrinor.frame.yJsonNode;

public class HomeRecommHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		
		HomeRecommBean homeRecommBean = new HomeRecommBean();
		// -------------------解析json内容------------------
		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
		// The trailing underscore in switch_ is needed because switch is a Java keyword.
		String switch_ = jsonObject.getString("switch");
		homeRecommBean.switch_ = switch_;
		String content = jsonObject.getString("content");
		homeRecommBean.content = content;
		
		return homeRecommBean;
	}

}
