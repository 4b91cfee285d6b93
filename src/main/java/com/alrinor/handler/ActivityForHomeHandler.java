/*
 * Reads the home-page activity overlay from success_response.html_view. It logs the raw response
 * and both extracted values, then stores switch and content as strings in an ActivityForHomeBean.
 */
package com.alrinor.handler;

import com.alrinor.bean.ActivityForHomeBean;
import com.alrinor.frame.yJsonNode;
import com.alrinor.frame.yLog;

/**
 * 首页活动浮层数据解析
 *
 */
public class ActivityForHomeHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		yLog.i("ActivityForHomeHandler==========", buffer.toString());
		ActivityForHomeBean activityForHome = new ActivityForHomeBean();
		yJsonNode activityForHomeJson = new yJsonNode(buffer)
		.getJSONObject("success_response");
		yJsonNode webViewObject = activityForHomeJson.getJSONObject("html_view");
		// The switch value is not interpreted here. It is only logged and passed on as text
		// alongside content.
		String switchStr = webViewObject.getString("switch");
		String content = webViewObject.getString("content");
		yLog.i("ActivityForHomeHandler==========","开关====" + switchStr.toString());
		yLog.i("ActivityForHomeHandler==========","内容=====" + content.toString());
		activityForHome.switchStr=switchStr;
		activityForHome.content=content;
		return activityForHome;
	}

}
