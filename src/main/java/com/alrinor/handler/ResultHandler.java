/*
 * Returns one string from success_response: the uid value when the raw response text contains
 * "uid" anywhere, otherwise the result value.
 */
package com.alrinor.handler;

import com.alrinor.frame.yJsonNode;

import org.json.JSONException;

public class ResultHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws JSONException {
		yJsonNode succNode = new yJsonNode(buffer).getJSONObject("success_response");
		String result = "";
		if(buffer.contains("uid")){
			result = succNode.getString("uid");
		}else{
			result = succNode.getString("result");
		}
		return result;
	}

}
