/*
 * Coupon response where success_response holds a title and a list of coupons, each a content and
 * title pair; the list starts empty.
 */
package com.alrinor.bean;

import java.util.ArrayList;

/**
 * 我的优惠券:我有的优惠券
 */
public class MyCouponCardBean {

	public SuccessResponse success_response;

	public class SuccessResponse {
		public String myCouponTitle;
		public ArrayList<CouponCardMode> myCouponList = new ArrayList<CouponCardMode>();
	}

	public class CouponCardMode {
		/**
		 * 优惠券内容
		 */
		public String content;
		/**
		 * 优惠券标题
		 */
		public String title;
	}
}
