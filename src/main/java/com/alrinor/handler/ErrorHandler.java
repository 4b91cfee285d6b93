/*
 * Reads code and message from the error_response object rather than success_response, and returns
 * them as strings in an ErrorBean.
 */
package com.alrinor.handler;

import com.alrinor.bean.ErrorBean;
import com.alrinor.frame.yJsonNode;

/**
 * 错误响应的统一解析
 * 
 * 
 */
public class ErrorHandler extends BaseHandler {
	@Override
	public Object parseJSON(String result) throws Exception {
		ErrorBean errorBean = new ErrorBean();
		yJsonNode jsonObj = new yJsonNode(result).getJSONObject("error_response");
		errorBean.code = jsonObj.getString("code");
		errorBean.message = jsonObj.getString("message");
		return errorBean;
	}
}
