/*
 * Flat summary of one order. Prices and times are strings, the house and day-range fields hold
 * delivery data, and the payment category and order source are ints.
 */
package com.alrinor.bean;

import java.io.Serializable;

public class OrderBean implements Serializable {
	// 商城取得的数据 _ 全部
	private static final long serialVersionUID = 1L;
	public String id;
	public String mainOrderNo;
	public String totalPrice;
	public String premiumPrice;
	public String paidPrice;
	public String unPaidPrice;
	public String pubTime;
	public String price;
	public String status;
	public String creatTime;
	// 商城取得的数据 _ 全部 完
	
	public String house;
	public String minDay;
	public String maxDay;
	
	//支付方式分类 online or offline
	public int payment_method_type;
	//订单来源//0为正常购物，1为抢购购物
	public int source_type;
	
	// 交易号
	public String tradeNo;

	@Override
	public String toString() {
		// Output stops at maxDay; payment_method_type, source_type and tradeNo are not printed.
		return "OrderBean [id=" + id + ", mainOrderNo=" + mainOrderNo
				+ ", totalPrice=" + totalPrice + ", premiumPrice="
				+ premiumPrice + ", paidPrice=" + paidPrice + ", unPaidPrice="
				+ unPaidPrice + ", pubTime=" + pubTime + ", price=" + price
				+ ", status=" + status + ", creatTime=" + creatTime + ", house="
				+ house + ", minDay=" + minDay + ", maxDay=" + maxDay + "]";
	}
}
