/*
 * Full detail for one group-buy item: pricing, stock, participant count, purchase limit, a status
 * code, timing and product identity, plus lists of images, sizes, discounts, colors and other
 * attributes. Every scalar, including numeric codes such as status and tuanType, is a String, so
 * callers must parse it and handle null or non-numeric text themselves. The five lists start empty
 * rather than null, so a page can loop over them even when a response leaves them out.
 */
package com.alrinor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 团购详情页数据
 */
public class GroupBuyDetailBean implements Serializable {
	/** 序列号 */
	private static final long serialVersionUID = 1L;
	/** 系统时间 */
	public String sysTime;
	/** 团购价格 */
	public String tuanPrice;
	/** 库存 */
	public String storage;
	/** 参团人数 */
	public String joinPersons;
	/** 单次购买数量限制 */
	public String buyLimit;
	/** 团购状态 0: 正在参团 1: 预热阶段 2: 即将参团 3: 下架状态 4: 参团结束 5: 数量不足 */
	public String status;
	/** 团购状态名称 */
	public String statusName;
	/** 是否免运费 */
	public String carriageFree;
	/** 团购类型 */
	public String tuanType;// 0普通团购，1限量团购
	/** 团购id */
	public String tuanId;
	/** 结束时间 */
	public String endTime;
	/** 风格id */
	public String styleId;
	/** 风格描述 */
	public String styleDescription;
	/** 顾客评分 */
	public String customerScore;
	/** 商品id */
	public String productId;
	/** 商品名称 */
	public String productName;
	/** 原商品价格 */
	public String price;
	/** 商品默认图片路径 */
	public String imagePath;
	/** 商品默认图片名称 */
	public String imageName;
	/** 团购页面分享url */
	public String wapUrl;
	/** sizeDetail外链URL */
	public String sizeDetail;
	/** 优惠活动外链URL */
	public String discountImage;
	/** 几个图片列表 */
	public ArrayList<ImageBean> imageList = new ArrayList<ImageBean>();
	/** 参团尺码 */
	public ArrayList<SizeBean> sizeList = new ArrayList<SizeBean>();
	/** 优惠活动 */
	public ArrayList<DiscountsBean> discountsList = new ArrayList<DiscountsBean>();
	/** 颜色 */
	public ArrayList<ColorBean> colorList = new ArrayList<ColorBean>();
	/** 其他属性 */
	public ArrayList<AttributesBean> attributesList = new ArrayList<AttributesBean>();

	/**
	 * Prints every field and each list through its elements' own toString. ImageBean has no
	 * override here, so image entries print as class name and hash code.
	 */
	@Override
	public String toString() {
		return "GroupBuyDetailBean [sysTime=" + sysTime + ", tuanPrice=" + tuanPrice + ", storage=" + storage
				+ ", joinPersons=" + joinPersons + ", buyLimit=" + buyLimit + ", status=" + status + ", statusName="
				+ statusName + ", carriageFree=" + carriageFree + ", tuanType=" + tuanType + ", tuanId=" + tuanId
				+ ", endTime=" + endTime + ", styleId=" + styleId + ", styleDescription=" + styleDescription
				+ ", customerScore=" + customerScore + ", productId=" + productId + ", productName=" + productName
				+ ", price=" + price + ", imagePath=" + imagePath + ", imageName=" + imageName + ", wapUrl=" + wapUrl
				+ ", sizeDetail=" + sizeDetail + ", discountImage=" + discountImage + ", imageList=" + imageList
				+ ", sizeList=" + sizeList + ", discountsList=" + discountsList + ", colorList=" + colorList
				+ ", attributesList=" + attributesList + "]";
	}

}
