/*
 * Maps the entire coupon-card response onto MyCouponCardBean through JsonUtil, with no
 * field-by-field reading or logging here.
 */
package com.alrinor.handler;

import com.alrinor.bean.MyCouponCardBean;
import com.alrinor.utils.JsonUtil;

public class MyCouponCardHandler extends BaseHandler {

	private String TAG = "MyCouponCardHandler";

	@Override
	public Object parseJSON(String buffer) throws Exception {
		return JsonUtil.parseJsonToBean(buffer, MyCouponCardBean.class);
	}

}
