/*
 * One page of the user's reviews; the counters are ints and the list starts empty.
 */
package com.alrinor.bean;

import java.util.ArrayList;

/**
 * 我的评论列表页bean
 */
public class MyCommentListBean {

	public ArrayList<MyCommentBean> comments = new ArrayList<MyCommentBean>();
	public int totalCount;
	public int currPage;
	public int totalPages;
}
