/*
 * Serializable model of a product detail page: identity, several price tiers, store and brand
 * data, presell and group-buy state, delivery window times, and lists of attributes, tabs, colors,
 * detail images, gallery images, sizes and suit items. The constructor creates every list empty,
 * so a reader can iterate them without a null check unless something later assigns null. Most
 * values, numbers and flags included, are kept as strings, leaving conversion to whoever reads
 * them. Only is_favorite and isPreSell are booleans and isconfirm an int.
 */
package com.alrinor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String etag;
	public String styleId;// 款号
	public String customerScore;// 整体评分
	public String styleDescription;// 款描述
	public String sizeDetail; // 尺寸详情 :表示可以取尺寸描述,为空表示没有尺寸描述或异常's '
	public String discountImage;// 商品特色 广告图.如果为空则表示没有广告图
	public String shareToWeibo;// 是否可以分享到新浪微博
	public String productId;// 商品款号
	public String productName;// 商品名称
	public String price;// 商品价格 new galprice
	public String oldPrice;// 商品价格 new old galprice
	public String marketPrice;// 商品市场价格
	public String vipPrice;// 商品会员价
	public String svipPrice;// svip会员价
	public String imagePath;// 商品图片的路径
	public String imageName;// 商品图片的名称

	public String promotion_text;// 促销信息
	public String redundancy6;// 商铺标识

	public String belonged_type;// 商品的所属类型（0--有聚通，1--ASM）

	public String store_logo;
	public String store_name;
	public String store_id;
	public String promotee_id;
	public String promotee_idx;
	public String brand_text;
	/**
	 * A primitive, so it reads false when never set, while the String fields stay null.
	 */
	public boolean is_favorite;
	public String wapUrl;
	public String buyLimit;// 聚通：限购
	// 预售
	public String presellEndDate;
	// 是否是预售商品
	public boolean isPreSell;
	public String carriageFree;
	// **********预约配送开始时间**********
	public String startTime;
	// **********预约配送结束时间**********
	public String endTime;
	// **********系统时间**********
	public String sysTime;
	// 团购信息
	// //0非团购 1正在团购 2团购结束 3对第一个人团购完
	public String tuanType; // //3即第一个人团购完 1 即再次开团

	public String tuanId; // taunType=3 的时候才有值 然后传tunaId再次开团
	public String tuanPrice;// 团购价格
	// **********定金**********
	public String earnestMoney;
	// **********尾款**********
	public String finalPayment;
	// **********时间为：XXXX年XX月XX日，可以为空**********
	public String deliveryPlanDate;
	// **********已参加人数**********
	public String joinPersons;
	// **********特殊商品活动标志**********
	public String specialFlag;
	public String killPrice;
	public String storage;// 库存
	/**
	 * An int that stays 0 when never set.
	 */
	public int isconfirm;
	// status 商品当前时间是否可参加活动.
	public String status;
	public String statusName;
	// 聚通变量
	public String is_special_offer; // 1-是积分兑换商品
	// 套装
	public String is_suit;
	public String return_rule_text;
	// 单品形象图 广告图list 详情图list
	public ArrayList<AttributesBean> attributesList;// 尺寸详情：变成特殊值就是描述咯
	public ArrayList<ProAttTabsBean> proAttTabsBeanList;
	public ArrayList<ColorBean> colorList;
	public ArrayList<DiscountsBean> discountsList;
	public ArrayList<ImageBean> imageList;
	public String virtual_price;
	public ArrayList<SizeBean> sizeList;
	public ArrayList<SuitBean> suitBean;

	// store_name表示商铺名称
	// store_id 表示商铺的id
	public ProductDetailBean() {
		// The lists are built here, not at their declarations; removing one of these lines leaves
		// that list null for every reader.
		attributesList = new ArrayList<AttributesBean>();
		proAttTabsBeanList = new ArrayList<ProAttTabsBean>();
		colorList = new ArrayList<ColorBean>();
		discountsList = new ArrayList<DiscountsBean>();// 详情图的list
		imageList = new ArrayList<ImageBean>();
		sizeList = new ArrayList<SizeBean>();
		suitBean = new ArrayList<SuitBean>();
	}

	/**
	 * Leaves out the store, promotion, group-buy, time and suit fields. The last four entries join
	 * name and value with no separator, e.g. ",isPreSelltrue".
	 */
	@Override
	public String toString() {
		return "ProductDetailBean [etag=" + etag + ", styleId=" + styleId
				+ ", customerScore=" + customerScore + ", styleDescription="
				+ styleDescription + ", sizeDetail=" + sizeDetail
				+ ", discountImage=" + discountImage + ", shareToWeibo="
				+ shareToWeibo + ", productId=" + productId + ", productName="
				+ productName + ", price=" + price + ", marketPrice="
				+ marketPrice + ", vipPrice=" + vipPrice + ", svipPrice="
				+ svipPrice + ", imagePath=" + imagePath + ", imageName="
				+ imageName + ", wapUrl=" + wapUrl + ", imageList=" + imageList
				+ ", sizeList=" + sizeList + ", discountsList=" + discountsList
				+ ", colorList=" + colorList + ", attributesList="
				+ attributesList + ", proAttTabsBeanList="
				+ proAttTabsBeanList + ",isPreSell" + isPreSell
				+ ",earnestMoney" + earnestMoney + ",finalPayment"
				+ finalPayment + ",presellEndDate" + presellEndDate + "]";
	}

}
