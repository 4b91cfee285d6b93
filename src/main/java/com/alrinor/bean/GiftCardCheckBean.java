/*
 * Result of a gift card lookup: the remaining balance and the validity period, both kept as
 * strings; serializable.
 */
package com.alrinor.bean;

import java.io.Serializable;

/**
 * 查询购物卡信息
 */
public class GiftCardCheckBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String money;//余额
	public String period;//有效期

	@Override
	public String toString() {
		return "GiftCardCheckBean [money=" + money +
				", period=" + period +
				"]";
	}
}
