/*
 * One product line for an order detail or a logistics query. Price, size, count and unit are
 * strings as received, and the no-argument constructor leaves every field null.
 */
package com.alrinor.bean;

import java.io.Serializable;

/**
 * 订单详情或查询物流-商品项信息Bean
 * 
 */
public class OrderProductBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String product_id; // 商品ID
	public String product_name; // 商品名称
	public String image_path; // 商品大图的路径
	public String image_name; // 商品大图的名称
	public String price; // 商品的价格
	public String size; // 尺寸描述
	public String num; // 购买数量（商品件数）
	public String unit; // 商品单位

	/* 构造函数 */
	public OrderProductBean() {
		super();
	}

	@Override
	public String toString() {
		// Prints all eight fields in their declared order.
		return "OrderProductBean [product_id=" + product_id + ", product_name="
				+ product_name + ", image_path=" + image_path + ", image_name="
				+ image_name + ", price=" + price + ", size=" + size + ", num="
				+ num + ", unit=" + unit + "]";
	}

}
