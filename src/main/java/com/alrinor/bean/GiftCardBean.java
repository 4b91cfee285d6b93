/*
 * One gift card with its number, PIN, balance, platform, notes and validity window. The same class
 * also holds a nested list of further cards, so one instance can serve as a list container.
 */
package com.alrinor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 购物卡列表信息
 */
public class GiftCardBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String cardNo;//卡号
	public String cardPwd;//密码
	public String balance;//剩余余额
	public String platform;//适用平台
	public String remarks;//使用说明
	public String startTime;//有效期开始时间
	public String endTime;//有效期结束时间
	/**
	 * Starts empty so a container instance can be filled directly; toString prints each nested
	 * card through this same method.
	 */
	public ArrayList<GiftCardBean> giftCardBeans = new ArrayList<GiftCardBean>();
	
	@Override
	public String toString() {
		return "GiftCardBean [cardNo=" + cardNo +
				", cardPwd=" + cardPwd +
				", balance=" + balance +
				", platform=" + platform +
				", remarks=" + remarks +
				", startTime=" + startTime +
				", endTime=" + endTime + 
				", giftCardBeans=" + giftCardBeans +
				"]";
	}

}
