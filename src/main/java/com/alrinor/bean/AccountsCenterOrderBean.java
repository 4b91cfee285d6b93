/*
 * Serializable record of one order within checkout: id, total, warehouse, the min and max day
 * range, its SKU list and an integer payment-method code. toString prints skuList under the label
 * orderList and leaves out payment_method_type.
 */
package com.alrinor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AccountsCenterOrderBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String orderId;
	public String totalPrice;
	public String storeHouse;
	public String minDay;
	public String maxDay;
	/**
	 * Starts as an empty list so a freshly built order can be looped over safely.
	 */
	public ArrayList<SkuAmountBean> skuList = new ArrayList<SkuAmountBean>();
	//1-货到付款 ；2-网上支付 ；3-分期付款 ；4-邮政网汇
	public int payment_method_type;

	@Override
	public String toString() {
		return "AccoutsCenterOrderBean [orderId=" + orderId + ", totalPrice="
				+ totalPrice + ", storeHouse=" + storeHouse + ", minDay="
				+ minDay + ", maxDay=" + maxDay + ", orderList=" + skuList
				+ "]";
	}
}
