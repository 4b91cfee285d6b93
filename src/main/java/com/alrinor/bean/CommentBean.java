/*
 * One comment's content, date, title and user name, all strings.
 */
package com.alrinor.bean;

public class CommentBean {
	public String commentContent;
	public String commentDate;
	public String commentTitle;
	public String commentUsrName;
	//{"commentContent":
	// "因为大小适合平时穿用的，做为工作装备使用太娇贵，不耐磨
	// 忽略，忽略，忽略，忽略，忽略，忽略，忽略，忽略，忽略，忽略。
	// 给个评论必须大于一定长度才行，所以……忽略。",
	// "commentDate":"2012-02-17",
	// "commentTitle":"没那么大号的"},
}
