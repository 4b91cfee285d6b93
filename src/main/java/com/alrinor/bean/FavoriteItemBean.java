/*
 * One favorited product that keeps its current price and the price at the time it was saved, both
 * as strings.
 */
package com.alrinor.bean;

/**
 * 个人收藏夹中的商品信息类
 */
public class FavoriteItemBean {
	public String id;
	public String name;
	public String imagePath;
	public String imageName;
	/** 商品价格 */
	public String price;
	/** 开始收藏时价格 */
	public String thenPrice;
	public String createTime;
	
	/**是否显示低于收藏价提醒*/
	public boolean isShowLowerInform;
	
	/**
	 * Leaves out thenPrice and isShowLowerInform.
	 */
	@Override
	public String toString() {
		return "FavoriteItemBean [id=" +
				id + ", name=" +
				name + ", imagePath=" +
				imagePath + ", imageName=" +
				imageName + ", price=" +
				price + ", createTime=" +
				createTime + "]";
	}
}
