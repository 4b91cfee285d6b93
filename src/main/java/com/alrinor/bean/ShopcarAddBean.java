/*
 * Cart-add result; both ints read 0 unless set.
 */
package com.alrinor.bean;

public class ShopcarAddBean {
	public int amount;// 实际添加成功的商品数量。
	public int point;// 购买该商品同品送礼品券的张数（暂时不用）
}
