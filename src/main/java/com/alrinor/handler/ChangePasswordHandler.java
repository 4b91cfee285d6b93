/*
 * Copies result and msg from success_response into a ChangePasswordBean. The result is kept as a
 * string in isSuccess and is not turned into a boolean.
 */
package com.alrinor.handler;

import com.alrinor.bean.ChangePasswordBean;
import com.alrinor.frame.yJsonNode;

/**
 * 修改密码后 返回 ChangePasswordBean
 * 
 * 
 */
public class ChangePasswordHandler extends BaseHandler {
	@Override
	public Object parseJSON(String buffer) throws Exception {
		ChangePasswordBean changBean = new ChangePasswordBean();
		yJsonNode result = new yJsonNode(buffer).getJSONObject("success_response");
		changBean.isSuccess = result.getString("result");
		changBean.msg = result.getString("msg");
		return changBean;
	}
}
