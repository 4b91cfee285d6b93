/*
 * Serializable link from a cart item's promotion id and index to the resolved promotion and
 * product detail objects.
 */
package com.alrinor.bean;

import java.io.Serializable;

public class PromotionInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String promotionId;// 购物车项的ID
	public String promotionIndex;// 购物车商品相对于促销规则的索引位置，该索引+促销规则id可用于查询促销商品信息。
	public PromotionBean promotionBean;
	public ProductDetailBean productDetailBean;
}
