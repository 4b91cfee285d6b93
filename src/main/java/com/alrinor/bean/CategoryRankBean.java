/*
 * Holds ranking categories in a list that starts empty, plus ranking type, value and sort strings.
 */
package com.alrinor.bean;

import java.util.ArrayList;

//产品打折/排行
public class CategoryRankBean {

	public ArrayList<CategorysRankingBean> rankingCategorysList = new ArrayList<CategorysRankingBean>();
	public String rankingType;
	public String value;
	public String sort;// 商品列表
}
