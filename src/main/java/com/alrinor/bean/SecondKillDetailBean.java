/*
 * Serializable detail of one kill-price product: start, end and server times as formatted strings,
 * kill and normal prices, stock, style, description, share image and URL, and lists of colors,
 * attributes, images, sizes and detail images. The constructor creates all five lists empty. Times
 * stay text in the format the comments show, so any countdown has to parse them first.
 */
package com.alrinor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description:杀价详情页
 */
public class SecondKillDetailBean implements Serializable {
	private static final long serialVersionUID = 1L;

	// 当前系统时间----标准化时间格式，如：0000-00-00 00:00:00
	public String sysTime;
	// 杀价开始时间----标准化时间格式，如：0000-00-00 00:00:00
	public String startTime;
	// 杀价结束时间----标准化时间格式，如：0000-00-00 00:00:00
	public String endTime;
	// 杀价基准价----商品为多颜色子商品时，显示最高杀价价格
	public String killPrice;
	// 原售价----商品为多颜色子商品时，显示最高售价
	public String normalPrice;
	// 库存----如果商品有多颜色子商品，则显示某一颜色子商品库存
	public String storage;
	// 款号----此商品款号
	public String styleId;
	// 描述----商品描述
	public String description;
	// 尺寸详情----iOS版本不需要处理此字段
	public String sizeDetail;
	// 评价分数----如果服务器获取分数有值，则显示，否则，可不显示
	public String customerScore;
	// 广告图URL----分享所需商品广告图
	public String discountImgURL;
	// 商品款号----商品展示的款号
	public String productId;
	// 商品名称----多颜色子商品可共享此名称
	public String productName;
	// 图片路径----单品形象图路径
	public String imgPath;
	// 图片名称----单品形象图名称，如：K000016163-1-1.png
	public String imgName;
	// URL----分享商品URL使用
	public String wapURL;

	public ArrayList<ColorBean> colors;
	public ArrayList<AttributesBean> attributes;
	public ArrayList<ImageBean> imgs;
	public ArrayList<SizeBean> sizes;
	public ArrayList<DiscountsBean> discounts;

	public SecondKillDetailBean() {
		colors = new ArrayList<ColorBean>();
		attributes = new ArrayList<AttributesBean>();
		imgs = new ArrayList<ImageBean>();
		sizes = new ArrayList<SizeBean>();
		discounts = new ArrayList<DiscountsBean>();
	}

	/**
	 * Prints every field and list, but not in declaration order: colors and attributes follow
	 * description, ahead of sizeDetail.
	 */
	@Override
	public String toString() {
		return "SecondKillDetailBean [sysTime=" + sysTime + ", startTime="
				+ startTime + ", endTime=" + endTime + ", killPrice="
				+ killPrice + ", normalPrice=" + normalPrice + ", storage="
				+ storage + ", styleId=" + styleId + ", description="
				+ description + ", colors=" + colors + ", attributes="
				+ attributes + ", sizeDetail=" + sizeDetail
				+ ", customerScore=" + customerScore + ", discountImgURL="
				+ discountImgURL + ", productId=" + productId
				+ ", productName=" + productName + ", imgPath=" + imgPath
				+ ", imgName=" + imgName + ", wapURL=" + wapURL + ", imgs="
				+ imgs + ", sizes=" + sizes + ", discounts=" + discounts + "]";
	}

}
