/*
 * Serializable recommendation entry that can nest further entries in productRecommendBeans, which
 * the constructor creates empty.
 */
package com.alrinor.bean;

import android.text.SpannableString;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductRecommendBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String caption;
	public String product_id;
	public String product_name;
	public String image_path;
	public String image_name;
	public String price;
	public ArrayList<ProductRecommendBean> productRecommendBeans;
	/**
	 * Transient, so Java serialization skips this styled price and a deserialized copy has it
	 * null; it is separate from the plain price string.
	 */
	public transient SpannableString market_price;

	public ProductRecommendBean() {
		productRecommendBeans = new ArrayList<ProductRecommendBean>();
	}

	/**
	 * Nested entries print through the list's own toString, so each level of nesting adds its
	 * entries in full.
	 */
	@Override
	public String toString() {
		return "ProductRecommendBean [caption=" + caption + ", product_id="
				+ product_id + ", product_name=" + product_name
				+ ", image_path=" + image_path + ", image_name=" + image_name
				+ ", price=" + price + ", market_price=" + market_price
				+ ", productRecommendBeans=" + productRecommendBeans + "]";
	}
}
