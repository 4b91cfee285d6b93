/*
 * Reads the boolean result and the msg string from success_response into a ReturnResult and
 * returns it; nothing else in the response is read.
 */
package com.alrinor.handler;

import com.alrinor.bean.ReturnResult;
import com.alrinor.frame.yJsonNode;

import org.json.JSONException;

public class SendAuthCodeHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws JSONException {
		ReturnResult results = new ReturnResult();
		yJsonNode success = new yJsonNode(buffer).getJSONObject("success_response");
		results.result = success.getBoolean("result");
		results.msg = success.getString("msg");
		return results;
	}

}
