/*
 * Reads the status and msg strings of a favorite-subscribe reply from success_response into a
 * FavoriteSubscribeResultBean and returns it.
 */
package com.alrinor.handler;

import com.alrinor.bean.FavoriteSubscribeResultBean;
import com.alrinor.frame.yJsonNode;

public class FavoriteSubscribeHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		FavoriteSubscribeResultBean favoriteSubscribeResultBean = new FavoriteSubscribeResultBean();
		yJsonNode mainJsonObject = new yJsonNode(buffer);
		yJsonNode json = mainJsonObject.getJSONObject("success_response");
		favoriteSubscribeResultBean.status = json.getString("status");
		favoriteSubscribeResultBean.msg = json.getString("msg");
		
		return favoriteSubscribeResultBean;
	}

}
