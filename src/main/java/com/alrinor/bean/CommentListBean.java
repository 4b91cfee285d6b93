/*
 * One page of comments with int paging counters that read 0 until set; the comment list starts
 * empty.
 */
package com.alrinor.bean;

import java.util.ArrayList;

public class CommentListBean {
	public ArrayList<CommentBean> comments = new ArrayList<CommentBean>();
	public int currPage;
	public int totalCount;
	public int totalPages;
	
//	commentsList [
//	{commentContent, commentDate, commentTitle, commentUsrName}],
//	"currPage":1,"totalCount":4,"totalPages":1
}
