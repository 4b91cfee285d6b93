/*
 * A product color option with name, image URL, product id and an int flag that reads 0 until set.
 */
package com.alrinor.bean;

public class ColorBean {
	public String colorName;// ":"黄色",
	public String colorUrl;// "http://abc.jpg"
	public String productId;// ":"10099293"
	public int is_off;
	public String sellOff;//二手商品颜色
}
