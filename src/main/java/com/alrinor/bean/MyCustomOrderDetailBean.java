/*
 * Order detail response extending ShoppingCarBaseBeans. Its data carries an invoice flag, the
 * buyer address, tracking entries, status and payment strings, line items, payment totals and a
 * creation time. The nested types are inner classes, so creating one directly needs an enclosing
 * instance.
 */
package com.alrinor.bean;

import java.util.ArrayList;

/**
 * 通用订单详情返回
 */
public class MyCustomOrderDetailBean extends ShoppingCarBaseBeans {

	public OrderDetailDataBean data;

	public class OrderDetailDataBean {
		public boolean needInvoices;
		public PurchaserAddress purchaserAddress;
		/**
		 * Both lists start empty inside each data object, so loops need no null check, though data
		 * itself starts null.
		 */
		public ArrayList<OrderTackingInfo> orderTrackInfo = new ArrayList<OrderTackingInfo>();
		public String invoicesName;
		public String orderidDeliver;
		public String orderStatus;
		public String paymentTypeID;
		public String orderidAppointment;
		public String deliverStyle;
		public String orderStatusWords;
		public ArrayList<ShoppingItems> shoppingItems = new ArrayList<ShoppingItems>();
		public OrderPayment orderPayment;
		public String payStyle;
		public String orderComment;
		/**
		 * The only numeric field here, a long, unlike the string amounts in OrderPayment.
		 */
		public long orderCreateTime;
	}

	public class ShoppingItems {
		public String productName, num, price, sku, FullImagePath, totalPrice, productid;

	}

	public class OrderPayment {
		public String GoodsTotalPrice;
		public String freight;// 运费
		public String payPrice;
		public String discountAmount;//优惠金额
		public String balanceOffsetAmount;//余额抵扣金额
	}

	public class PurchaserAddress {
		public String addressid, area, zip, name, mobile;
		public String province, city, phone, addressDetail;
	}
}
