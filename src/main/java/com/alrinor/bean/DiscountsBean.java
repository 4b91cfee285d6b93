/*
 * Carries one line of discount text, and toString wraps it for logging.
 */
package com.alrinor.bean;

/**
 * 商品优惠类
 */
public class DiscountsBean {
	public String discountsInfo;

	@Override
	public String toString() {
		return "DiscountsBean [discountsInfo=" + discountsInfo + "]";
	}
}
