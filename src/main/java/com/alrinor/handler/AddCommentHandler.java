/*
 * Takes the result string from success_response after a product comment is posted and returns it
 * as is, with no bean.
 */
package com.alrinor.handler;

import com.alrinor.frame.yJsonNode;

/*
 * 添加商品评论
 */
public class AddCommentHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
		return jsonObject.getString("result");
	}	
}
