/*
 * Serializable product summary with prices, image location, yes/no flag strings and optional
 * gallery and size lists. There is no constructor, so galleryImageList and sizeBeanList stay null
 * until something assigns them, unlike the detail beans that build their lists up front. Flags
 * stay strings; pointTradeUpFlag uses 1 for yes and 0 for no.
 */
package com.alrinor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductDefaultBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String productId;// 商品
	public String productName;// 商品名称
	public String price;// 商品价格 new galprice
	public String vipPrice;// 商品会员价
	public String svipPrice;// svip会员价
	public String imagePath;// 商品图片的路径
	public String imageName;// 商品图片的名称
	public String shareToSinaWeibo;// 是否可以分享到新浪微博
	public String image_path;
	public String image_name;

	public String market_price;
	public String newProductFlag;// 是否新品
	public String specialOffer;// 是否特价商品
	public String bargainFlag;// 是否团购商品
	public String pointTradeUpFlag;// 是否积分商品1是0否
	public ArrayList<GalleryImageBean> galleryImageList;
	public ArrayList<SizeBean> sizeBeanList;
	public String color;
	public String alrinorWapUrl;
	public String is_points_trade_up;// 是否是积分兑换商品 0不是，1是
	public String virtual_price;

	/**
	 * Prints only part of the fields: market_price, color, the share and URL fields, virtual_price
	 * and the snake_case image fields are left out, and the lists print through their own
	 * toString.
	 */
	@Override
	public String toString() {
		return "ProductDefaultBean [productId=" + productId + ", productName="
				+ productName + ", price=" + price + ", vipPrice=" + vipPrice
				+ ", svipPrice=" + svipPrice + ", imagePath=" + imagePath
				+ ", imageName=" + imageName + ", newProductFlag="
				+ newProductFlag + ", bargainFlag=" + bargainFlag
				+ ", pointTradeUpFlag=" + pointTradeUpFlag
				+ ", galleryImageList=" + galleryImageList + ", sizeBeanList="
				+ sizeBeanList + "]";
	}
}
