/*
 * One group-buy session: its id, a recommand status string, start and end times, and the products
 * it offers. It is serializable together with its product entries.
 */
package com.alrinor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * ninelgridlefe团购值集合类
 */
public class GroupBuyListBean implements Serializable {

	/** 序列号 */
	private static final long serialVersionUID = 1L;
	/**团购场次编号*/
	public String tuanId;
	/**团购状态 */
	public String recommand;
	/**开始时间*/
	public String beginTime;
	/**结束时间*/
	public String endTime;
	/**团购商品列表集合*/
	public ArrayList<GroupBuyProductBean> groupBuyProductList = new ArrayList<GroupBuyProductBean>();

	/**
	 * The product list prints through GroupBuyProductBean.toString, once for each product.
	 */
	@Override
	public String toString() {
		return "GroupBuyListBean [tuanId=" + tuanId + ", recommand=" + recommand + ", beginTime=" + beginTime
				+ ", endTime=" + endTime + ", groupBuyProductList=" + groupBuyProductList + "]";
	}
}
