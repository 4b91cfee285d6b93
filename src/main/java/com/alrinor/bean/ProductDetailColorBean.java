/*
 * Serializable data for one color variant of a product: prices, image location, yes/no flags as
 * strings, and lists of multi-angle images, sizes, detail images and suit items. The constructor
 * creates all five lists empty. Two size lists of the same element type, sizeList and sizes, exist
 * side by side; nothing here copies between them.
 */
package com.alrinor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @info products节点信息
 */
public class ProductDetailColorBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String productId;// 商品款号
	public String productName;// 商品名称
	public String price;// 商品价格
	public String marketPrice;// 市场价格
	public String vipPrice;// 商品会员价
	public String svipPrice;// svip会员价
	public String imageName;// 图片名称
	public String wapUrl;// wap地址
	public String imagePath;// 图片路径（图片服务器）
	public String isNewProduct;// 是否是新品
	public String isSpecialOffer;// 是否是特价商品
	public String isBargain;// 是否是团购商品
	public String isPointsTradeUp;// 是否是积分兑换商品
	public ArrayList<ImageBean> imageList;// 多角度图片
	public ArrayList<SizeBean> sizeList;// 尺码列表
	public ArrayList<DiscountsBean> discountsList;// specials(详情图片节点)
	public ArrayList<SizeBean> sizes;
	public String belonged_type;// 商品的所属类型（0--有聚通，1--ASM）
	public String return_rule_text;
	public boolean isPreSell;
	// 聚通变量
	public String is_suit;
	public String brand_text;
	public String redundancy6;// 聚通标识区分（ASM-only）
	public String virtual_price;
	public ArrayList<SuitBean> suitBean;

	public ProductDetailColorBean() {
		imageList = new ArrayList<ImageBean>();
		sizeList = new ArrayList<SizeBean>();
		sizes = new ArrayList<SizeBean>();
		discountsList = new ArrayList<DiscountsBean>();
		suitBean = new ArrayList<SuitBean>();
	}

	/**
	 * Stops at discountsList, so sizes, suitBean, isPreSell and the brand and return-rule strings
	 * do not appear in the output.
	 */
	@Override
	public String toString() {
		return "ProductDetailColorBean [productId=" + productId
				+ ", productName=" + productName + ", price=" + price
				+ ", marketPrice=" + marketPrice + ", vipPrice=" + vipPrice
				+ ", svipPrice=" + svipPrice + ", imageName=" + imageName
				+ ", wapUrl=" + wapUrl + ", imagePath=" + imagePath
				+ ", isNewProduct=" + isNewProduct + ", isSpecialOffer="
				+ isSpecialOffer + ", isBargain=" + isBargain
				+ ", isPointsTradeUp=" + isPointsTradeUp + ", imageList="
				+ imageList + ", sizeList=" + sizeList + ", discountsList="
				+ discountsList + "]";
	}

}
