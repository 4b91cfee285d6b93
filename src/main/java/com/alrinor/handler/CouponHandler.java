/*
 * Parses a coupon page. Each entry of success_response.coupons becomes a CouponBean with card
 * number, card password, expiry, status and remarks, appended to the CouponListBean's couponsList.
 * The paging counters are copied as strings afterward.
 */
package com.alrinor.handler;

import com.alrinor.bean.CouponBean;
import com.alrinor.bean.CouponListBean;
import com.alrinor.frame.yJsonNode;

/**
 * 解析优惠券
 * 
 * 
 */
public class CouponHandler extends BaseHandler {
	private String LOG = "CouponHandler";

	/**
	 * 请求数据的处理回调
	 * 
	 * @param buffer
	 *            响应的json字符串
	 * @throws Exception
	 */
	@Override
	public Object parseJSON(String buffer) throws Exception {
		CouponListBean couponListBean = new CouponListBean();
		CouponBean couponBean;
		yJsonNode jsonObj = new yJsonNode(buffer).getJSONObject("success_response");
		yJsonNode couponJSonArray = jsonObj.getJSONArray("coupons");
		int length = couponJSonArray.getArraylength();
		for (int i = 0; i < length; i++) {
			yJsonNode coupon = couponJSonArray.getJSONObject(i);
			couponBean = new CouponBean();
			couponBean.cardNo = coupon.getString("card_no");
			couponBean.cardPwd = coupon.getString("card_pwd");
			couponBean.expireTime = coupon.getString("expire_time");
			couponBean.status = coupon.getString("status");
			couponBean.remarks = coupon.getString("remarks");
			// Coupons are appended to the list the result bean already holds; that list is not
			// created here.
			couponListBean.couponsList.add(couponBean);
		}
		// The paging fields are read only after all coupons, from the same success_response node.
		couponListBean.totalPages = jsonObj.getString("total_pages");
		couponListBean.currentPage = jsonObj.getString("current_page");
		couponListBean.totalCount = jsonObj.getString("total_count");

		return couponListBean;
	}
}
