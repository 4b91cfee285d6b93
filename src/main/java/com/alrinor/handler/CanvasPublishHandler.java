/*
 * Returns the target_url string from success_response; the string concatenation turns a null value
 * into the text "null".
 */
package com.alrinor.handler;

import com.alrinor.frame.yJsonNode;

/**
 * 发布画布的逻辑处理
 * 
 */
public class CanvasPublishHandler extends BaseHandler {

	@Override
	public Object parseJSON(String jsonStr) throws Exception {
		yJsonNode CanvasPublishJSONObj = new yJsonNode(jsonStr).getJSONObject("success_response");
		String target_url = CanvasPublishJSONObj.getString("target_url");
		return "" + target_url;
	}
}
