/*
 * One product line held in MyOrderDetailBean.orderProductBeans. Its pay_types list of
 * MyOrderDetailPayMethodBean entries is created empty, so a product with no payment split still
 * iterates. Because it is Serializable, the payment entries travel with it, and those are
 * serializable as well.
 */
package com.alrinor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的订单-订单详细JSON解析的 第五部分（订单商品项详细信息）
 * 
 *
 */
public class OrderShoppingItemsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String product_id; // 商品ID
	public String product_name; // 商品名称
	public String image_path; // 商品大图的路径
	public String image_name; // 商品大图的名称
	public String color_name; // 商品颜色
	public String price; // 商品的价格
	public String size; // 商品尺寸
	public String num; // 购买数量（商品件数）
	public String unit; // 商品单位
	/**
	 * A string flag, so it must be compared as text.
	 */
	public String is_vp_order; // 表示该商品是否是天天特价订单中的一项
	public String activation_codes; // 表示天天特价订单中商品的激活码
	public String redundancy6;
	public ArrayList<MyOrderDetailPayMethodBean> pay_types; // 支付方式
	
	/* 构造函数 */
	public OrderShoppingItemsBean() {
		super();
		pay_types = new ArrayList<MyOrderDetailPayMethodBean>();
	}

	@Override
	public String toString() {
		// The pay_types list prints through each entry's own toString; redundancy6 is not
		// included.
		return "OrderShoppingItemsBean [product_id=" + product_id
				+ ", product_name=" + product_name + ", image_path="
				+ image_path + ", image_name=" + image_name + ", color_name="
				+ color_name + ", price=" + price + ", size=" + size + ", num="
				+ num + ", unit=" + unit + ", is_vp_order=" + is_vp_order
				+ ", activation_codes=" + activation_codes + ", pay_types="
				+ pay_types + "]";
	}
	
}
