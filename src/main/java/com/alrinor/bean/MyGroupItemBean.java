package com.alrinor.bean;

/**
 * 团购信息List信息
 */
public class MyGroupItemBean {
	/** 团购订单id */
	public String tuanOrderId;
	/**图片名称*/
	public String imageName;
	/** 团购数量 */
	public String buyCount;
	/** 团购状态 */
	public String orderState;
	/** 下单时间 */
	public String addTime;
	/** 团购id */
	public String tuanId;
	/** 图片地址 */
	public String imagePath;
	/** 商品id */
	public String productId;
	/** 团购商品名 */
	public String productName;
	/** 收货人姓名 */
	public String receiveName;
	/** 订单id 团购成功不需购买时，使用的是该id */
	public String orderId;

}
