/*
 * Reads name and token from success_response into a CameraTokenBean. Before returning the bean, it
 * passes both values to ShareFileUtils under the keys 3gtoken and 3gname.
 */
package com.alrinor.handler;

import com.alrinor.bean.CameraTokenBean;
import com.alrinor.frame.yJsonNode;
import com.alrinor.utils.ShareFileUtils;

import org.json.JSONException;

/**
 * 获取拍照的token解析
 * 
 * 
 */
public class CameraTokenHandler extends BaseHandler {
	@Override
	public Object parseJSON(String buffer) throws JSONException {
		CameraTokenBean cameraTokenBean = new CameraTokenBean();

		yJsonNode jsonObj = new yJsonNode(buffer).getJSONObject("success_response");
		// 用户名
		cameraTokenBean.name = jsonObj.getString("name");
		// token
		cameraTokenBean.token = jsonObj.getString("token");

		// 保存token和用户名
		ShareFileUtils.setString("3gtoken", cameraTokenBean.token);
		// The token is handed over first and the name second, both taken from the bean fields just
		// read.
		ShareFileUtils.setString("3gname", cameraTokenBean.name);
		return cameraTokenBean;
	}
}
