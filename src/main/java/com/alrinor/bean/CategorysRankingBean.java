package com.alrinor.bean;

//产品打折/排行
public class CategorysRankingBean {

	/*
	 * <info>
		   <rankingcategorys><![CDATA[1003810412]]></rankingcategorys>
		  </info>
	 * */
	public String categorys;
}
