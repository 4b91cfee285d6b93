/*
 * Parsed response for custom-tailored orders. It extends ShoppingCarBaseBeans with a data list,
 * where each entry holds its products, two order numbers, prices, a status code and two button
 * flags. Both lists are created empty by the constructors, so an order with no products still
 * iterates safely. The inner classes are non-static, so new entries need an enclosing
 * MyPersonalCustomBean instance.
 */
package com.alrinor.bean;

import java.util.ArrayList;

/**
 * 【类的功能说明】我的定制订单JSON解析Bean
 *
 */
public class MyPersonalCustomBean extends ShoppingCarBaseBeans {

	public ArrayList<MyPersonalCustomOederData> data;

	public MyPersonalCustomBean(){
		super();
		data = new ArrayList<MyPersonalCustomOederData>();
	}
	
	/**
	 * 【类的功能说明】data节点，定制订单信息JSON解析Bean
	 *
	 */
	public class MyPersonalCustomOederData{
		public ArrayList<ProductInfo> productInfo;	// 商品信息
		public String orderidAppointment;			// 预约后定制的订单号
		public String orderidAlrinor;				// 支付用的订单号
		public String totalPrice; 					// 商品的总金额
		public String actualTotalPrice; 			// 实际的总金额
		public String orderStatus; 					// 订单状态（1101：巡店完成；1102：你的订单量体师已确认信息；1103：你的订单下料中；1104：你的订单生产中；1105：你的订单送发中；1106：你的订单已全额支付；）
		public String orderStatusWords;				// 订单状态的描述
		/**
		 * Only "1" shows the button and "2" hides it. Any other value, including null, matches
		 * neither, so the caller decides the default.
		 */
		public String appShowPayBtn;				// 是否展示“立即支付”按钮的标识：1：展示；2：不展示
		public String appShowCancelBtn; 			// 是否展示“取消订单”按钮的标识: 1：展示；2：不展示
		public String paymentTypeID;				//支付类型  1为定金，0为尾款
		public MyPersonalCustomOederData(){
			super();
			productInfo = new ArrayList<ProductInfo>();
		}
		@Override
		public String toString() {
			// ProductInfo defines no toString, so each product in the output appears as the class
			// name and hash code, not its fields.
			return "MyPersonalCustomOederData{" +
					"productInfo=" + productInfo +
					", orderidAppointment='" + orderidAppointment + '\'' +
					", totalPrice='" + totalPrice + '\'' +
					", actualTotalPrice='" + actualTotalPrice + '\'' +
					", orderStatus='" + orderStatus + '\'' +
					", appShowPayBtn='" + appShowPayBtn + '\'' +
					", appShowCancelBtn='" + appShowCancelBtn + '\'' +
					'}';
		}
	}
	
	/**
	 * 【类的功能说明】ProductInfo节点，商品信息JSON解析Bean
	 *
	 */
	public class ProductInfo{
		public String image;
		public String productCode;
		public String productName;
		public String price;
		public String sku;
		public String buyNum;
	}
}
