/*
 * Copies the switch and content strings of success_response into a new HomeXianshiBean, performing
 * the same reads as HomeRecommHandler but returning a different bean type.
 */
package com.alrinor.handler;

import com.alrinor.bean.HomeXianshiBean;
import com.alrinor.frame.yJsonNode;

public class HomeXianshiHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		
		HomeXianshiBean homeXianshiBean = new HomeXianshiBean();
		// -------------------解析json内容------------------
		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
		// Both values stay strings; how the switch value is interpreted is left to whoever reads
		// the bean.
		String switch_ = jsonObject.getString("switch");
		homeXianshiBean.switch_ = switch_;
		String content = jsonObject.getString("content");
		homeXianshiBean.content = content;
		
		return homeXianshiBean;
	}

}
