package com.alrinor.bean;

/**
 * 首页封装我需要内容
 */
public class HomeRecommBean {

	/**
	 * The name ends in an underscore because switch is a reserved word.
	 */
	public String switch_;
	public String content;
}
