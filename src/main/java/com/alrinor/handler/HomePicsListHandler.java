/*
 * Maps the whole home-pictures response onto HomePicsBean through JsonUtil and keeps the raw text
 * for later use.
 */
package com.alrinor.handler;

import com.alrinor.utils.JsonUtil;
import com.alrinor.alrinor.activity.AlrinorApplication;

import calriza.HomePicsBean;
import calriza.SharePrefrenceUtils;

public class HomePicsListHandler extends BaseHandler {

	private String TAG = "HomePicsListHandler";

	@Override
	public Object parseJSON(String buffer) throws Exception {
		HomePicsBean parseJsonToBean = JsonUtil.parseJsonToBean(buffer, HomePicsBean.class);
		// 缓存首页json
		SharePrefrenceUtils.saveString(AlrinorApplication.context, "json_home", buffer);
		return parseJsonToBean;
	}

}
