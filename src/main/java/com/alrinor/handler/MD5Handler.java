/*
 * Provides a static helper, not a BaseHandler subclass, that returns only the etag string of
 * success_response without building any bean.
 */
package com.alrinor.handler;

import com.alrinor.frame.yJsonNode;

import org.json.JSONException;

public class MD5Handler {


	public static String parseJSON(String buffer) throws JSONException {
	
		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
		// -------------------解析json内容------------------
		String md5String = jsonObject.getString("etag");
		
		return md5String;
	}

}
