/*
 * Holds one price plus a list of image entries; the constructor creates the list empty, so adding
 * to it needs no null check.
 */
package com.alrinor.bean;

import java.util.ArrayList;

/**
 * @Description:商品详情页面的右上角弹出框中使用bean类
 */
public class ProductBigBean {
	public String price;// 商品价格
	public ArrayList<ProductBigListBean> productListBean;

	public ProductBigBean() {
		productListBean = new ArrayList<ProductBigListBean>();
	}
}
