/*
 * Turns a push payload JSON string into a GeTuiNotificationBean. Alert and title come from the
 * "aps" object, message id, user id, target type and refValue come from "page", and uri and param
 * come from the "parameter" object nested inside "page". Any exception from the JSON layer goes up
 * to the caller, which in saveAndNotify means no notification.
 */
package com.alrinor.push;

import com.alrinor.frame.yJsonNode;
import com.alrinor.handler.BaseHandler;

public class GeTuiNotificationParser extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		GeTuiNotificationBean bean = new GeTuiNotificationBean();
		//得到APS
		yJsonNode jsonObjectAps = new yJsonNode(buffer).getJSONObject("aps");
		bean.alert = jsonObjectAps.getString("alert");
		// This assignment replaces the bean's default title with whatever the payload's aps title
		// yields.
		bean.title = jsonObjectAps.getString("title");
		//得到page
		yJsonNode jsonObjectPage = new yJsonNode(buffer).getJSONObject("page");
		bean.messageId = jsonObjectPage.getString("messageId");
		bean.userId = jsonObjectPage.getString("userId");
		bean.targetPageType = jsonObjectPage.getString("targetPageType");
		bean.refValue = jsonObjectPage.getString("refValue");
		//得到参数
		yJsonNode jsonObjectParameter = jsonObjectPage.getJSONObject("parameter");
		bean.uri = jsonObjectParameter.getString("uri");
		bean.param = jsonObjectParameter.getString("param");
        return bean;
	}

}
