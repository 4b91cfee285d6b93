package com.alrinor.bean;

/**
 * 
 * 详情页购买选项蓝条商品属性Bean类 
 */
public class GoodsAttTabsBean {
	/**详情页购买选项商品属性*/
	public String tabTitle;
	/**详情页购买选项图片URL*/
	public String tabImages;
}
