/*
 * The payment part of an order detail, held in MyOrderDetailBean.orderPaymentBean. Every amount is
 * kept as an unparsed string, so any sum or comparison means converting the values first.
 */
package com.alrinor.bean;

import java.io.Serializable;

/**
 * 我的订单-订单详细JSON解析的 第二部分（订单状态、支付信息）
 * 
 *
 */
public class OrderPaymentBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String point; // 支付乐币
	public String discount_amount; // 优惠金额
	public String item_price; // 商品价格
	public String freight; // 配送费用
	public String giftcart_amount; // 礼品卡金额
	public String balance_amount; // 余额支付
	public String pay_price; // 支付部分 已支付金额
	public String point_offset_amount; // 乐币抵扣金额
	public String already_pay;  //用户对子订单支付的尾款信息

	/* 构造函数 */
	public OrderPaymentBean() {
		super();
	}

	@Override
	public String toString() {
		// Prints every amount field except already_pay.
		return "OrderPaymentBean [point=" + point + ", discount_amount="
				+ discount_amount + ", item_price=" + item_price + ", freight="
				+ freight + ", giftcart_amount=" + giftcart_amount
				+ ", balance_amount=" + balance_amount + ", pay_price="
				+ pay_price + ", point_offset_amount=" + point_offset_amount
				+ "]";
	}

}
