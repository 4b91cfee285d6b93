/*
 * One of the user's product reviews: product, text, image, time and score, all kept as strings.
 */
package com.alrinor.bean;

/**
 * 我的评论bean
 */
public class MyCommentBean {

	public String productName;
	public String productId;
	public String content;
	public String title;
	public String imagePath;
	public String imageName;
	/** 评论时间 */
	public String dateTime;
	public String sumScore;
}
