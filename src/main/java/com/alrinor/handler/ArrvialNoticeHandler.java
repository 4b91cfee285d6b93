/*
 * Parses the arrival-notice reply, copying result and msg from success_response into an
 * ArrivalNoticeBean. msg is stored in the field named message.
 */
package com.alrinor.handler;

import com.alrinor.bean.ArrivalNoticeBean;
import com.alrinor.frame.yJsonNode;

public class ArrvialNoticeHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		ArrivalNoticeBean arrivalNoticeBean = new ArrivalNoticeBean();
		yJsonNode respnose = new yJsonNode(buffer)
				.getJSONObject("success_response");
		arrivalNoticeBean.result = respnose.getString("result");
		arrivalNoticeBean.message = respnose.getString("msg");
		return arrivalNoticeBean;
	}

}
