/*
 * Holds everything a checkout summary screen needs in one object: delivery addresses, delivery
 * times, split-order options, amounts, discounts, per-order details, out-of-stock items, payment
 * ways, delivery mode, invoice data and balance and points settings. Every list field starts as an
 * empty ArrayList, so callers can add to it or loop over it without checking for null. Amounts
 * stay as strings as received, and toString prints every field for logging.
 */
package com.alrinor.bean;

import java.util.ArrayList;

public class AccountsCenterBean {
	/**
	 * Starts empty rather than null, like the other list fields of this bean.
	 */
	public ArrayList<AddressBean> addressList = new ArrayList<AddressBean>();
	public String balance;
	public ArrayList<SendTimeBean> sendTimeList = new ArrayList<SendTimeBean>();
	public String isSplit;// 是否可拆分
	public String showSplitType;// 是否显示拆单方式
	public ArrayList<SplitTypeBean> splitTypeList = new ArrayList<SplitTypeBean>();
	public String point;
	public String discountAmount;// 金额
	/**
	 * Price and amount fields are strings; nothing in this bean converts or checks them as
	 * numbers.
	 */
	public String price;
	public String orderFinalPayment;
	public String orderEarnestMoney;
	public String freight;
	public String giftcartAmount;
	public String balanceAmount;
	public String payPrice;

	public ArrayList<DiscountsBean> discountsList = new ArrayList<DiscountsBean>();
	/**
	 * Entries print through AccountsCenterOrderBean.toString when this bean is logged.
	 */
	public ArrayList<AccountsCenterOrderBean> accoutsCenterOrderList = new ArrayList<AccountsCenterOrderBean>();
	public ArrayList<SkuAmountBean> stockoutList = new ArrayList<SkuAmountBean>();
	public ArrayList<PaynodeBean> payWays = new ArrayList<PaynodeBean>();
	/**
	 * Unlike the list fields, this one starts null until it is assigned.
	 */
	public DeliveryBean deliverWay;
	public String invoice_titles;
	public String invoice_customers;
	public String is_virtual_product;
	public String balance_payment_status;// 余额支付状态，status = 2 有账户，status =
											// -1，无
	public String user_security_url;
	public String forgot_payment_pwd_url;
	/**
	 * Stored as an int, so it reads 0 until set.
	 */
	public int isconfirm;
	public String avaliable_point;// 可用积分
	public String point_offset_amount;// 使用积分
	public String notice;//提示

	@Override
	public String toString() {
		// Prints balance ahead of addressList, so the printed order differs from the field order;
		// lists print through each element's own toString.
		return "AccountsCenterBean [balance=" + balance + ", addressList="
				+ addressList + ", sendTimeList=" + sendTimeList + ", isSplit="
				+ isSplit + ", showSplitType=" + showSplitType
				+ ", splitTypeList=" + splitTypeList + ", point=" + point
				+ ", discountAmount=" + discountAmount + ", price=" + price
				+ ", orderFinalPayment=" + orderFinalPayment
				+ ", orderEarnestMoney=" + orderEarnestMoney + ", freight="
				+ freight + ", giftcartAmount=" + giftcartAmount
				+ ", balanceAmount=" + balanceAmount + ", payPrice="
				+ payPrice + ", discountsList=" + discountsList
				+ ", accoutsCenterOrderList=" + accoutsCenterOrderList
				+ ", stockoutList=" + stockoutList + ", payWays=" + payWays
				+ ", deliverWay=" + deliverWay + ", invoice_titles="
				+ invoice_titles + ", invoice_customers=" + invoice_customers
				+ ", is_virtual_product=" + is_virtual_product
				+ ", balance_payment_status=" + balance_payment_status
				+ ", user_security_url=" + user_security_url
				+ ", forgot_payment_pwd_url=" + forgot_payment_pwd_url
				+ ", isconfirm=" + isconfirm + ", avaliable_point="
				+ avaliable_point + ", point_offset_amount="
				+ point_offset_amount + ", notice=" + notice + "]";
	}
}
