/*
 * Reads an integer status from success_response into a CheckFcodeBean, and also productcode and
 * msg when they are present.
 */
package com.alrinor.handler;

import com.alrinor.bean.CheckFcodeBean;
import com.alrinor.frame.yJsonNode;

import org.json.JSONException;

/**
 * F码校验 返回CheckFcodeBean
 * 
 * 
 */
public class CheckFcodeHandler extends BaseHandler {
	@Override
	public Object parseJSON(String buffer) throws JSONException {
		CheckFcodeBean result = new CheckFcodeBean();
		yJsonNode jsonObj = new yJsonNode(buffer).getJSONObject("success_response");
		result.status = jsonObj.getInt("status");
		// Each presence test searches the whole raw response text, not only this object, before
		// the optional read.
		if (buffer.contains("productcode")) {
			result.productcode = jsonObj.getString("productcode");
		}
		if (buffer.contains("msg")) {
			result.msg = jsonObj.getString("msg");
		}
		return result;
	}
}
