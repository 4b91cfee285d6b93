/*
 * Home page flash-sale block: a switch string and its content text.
 */
package com.alrinor.bean;

/**
 * 首页限时抢购
 */
public class HomeXianshiBean {

	public String switch_;
	public String content;

}
