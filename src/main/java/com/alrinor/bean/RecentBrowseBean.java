package com.alrinor.bean;

/**
 * @Description:最近浏览的历史记录实体Bean
 */
public class RecentBrowseBean {
	/**
	 * Flat record of one browsed product; all values are kept as strings.
	 */
	public String productId;// 款
	public String productName;// 商品名
	public String price;// 新价格
	public String vipPrice;// vip价格
	public String svipPrice;// svip价格
	public String imagePath;// 图片路径
	public String imageName;// 图片名称
	public String newProductFlag;// 是否新品
	public String bargainFlag;// 是否团购商品
	public String colorCount; // 颜色数
	public String pointTradeFlag;// //是否兑换商品
}
