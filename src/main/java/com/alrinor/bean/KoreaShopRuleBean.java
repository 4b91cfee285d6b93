/*
 * Shop rule response whose nested Data holds a navigation title and an image path.
 */
package com.alrinor.bean;

/**
 * 韩国购物规则
 */
public class KoreaShopRuleBean extends NewBaseBean {

	public Data data;

	public class Data {

		public String navTitle;
		public String imagePathForContent;
	}

}
