/*
 * Serializable promotion rule: id, name, index and the qualifying child products. childList has no
 * initializer and is null until assigned.
 */
package com.alrinor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PromotionBean implements Serializable {

	private static final long serialVersionUID = 1415671197297452956L;
	public String id;// 促销id
	public String name;// 促销规则名称
	public String index;// 促销索引，该索引+促销规则id可用于查询促销商品信息。
	public ArrayList<ProductDetailBean> childList;
	// childList:满足条件的子商品列表
}
