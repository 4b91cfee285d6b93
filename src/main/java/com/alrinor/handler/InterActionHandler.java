/*
 * Reads the outcome of an interaction request from success_response, putting the integer
 * resultflag into InterActionBean.result and the text msg into InterActionBean.msg.
 */
package com.alrinor.handler;

import com.alrinor.frame.yJsonNode;
import com.alrinor.pullinfo.bean.InterActionBean;

public class InterActionHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		
		InterActionBean interActionBean = new InterActionBean();

		// -------------------解析json内容------------------
		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
		// resultflag is read with getInt, unlike the string reads used elsewhere, so the bean
		// holds a number.
		int resultflag = jsonObject.getInt("resultflag");
		interActionBean.result = resultflag;
		String msg = jsonObject.getString("msg");
		interActionBean.msg = msg;
		
		return interActionBean;
	}

}
