/*
 * Parses the add-to-favourites reply by wrapping success_response.result as a string in an
 * AddFavouriteDataBackBean, so callers receive a bean rather than a bare value.
 */
package com.alrinor.handler;

import com.alrinor.bean.AddFavouriteDataBackBean;
import com.alrinor.frame.yJsonNode;

/*
 * 加入收藏
 * 
 */
public class AddFavouriteHandler extends BaseHandler{
	@Override
	public Object parseJSON(String buffer) throws Exception {
		AddFavouriteDataBackBean bean = new AddFavouriteDataBackBean();
		yJsonNode jsonObject = new yJsonNode(buffer)
				.getJSONObject("success_response");
		bean.result = jsonObject.getString("result");
		return bean;
	}
}
