/*
 * Logs the raw response, then turns every entry of success_response.comments into a CommentBean on
 * the CommentListBean, and finally parses the three paging fields as integers.
 */
package com.alrinor.handler;

import com.alrinor.bean.CommentBean;
import com.alrinor.bean.CommentListBean;
import com.alrinor.frame.yJsonNode;
import com.alrinor.frame.yLog;

/**
 * 解析评论并返回 CommentListBean
 * 
 * 
 */
public class CommentListHandler extends BaseHandler {
	private String LOG = "CommentListHandler";

	@Override
	public Object parseJSON(String buffer) throws Exception {

		yLog.i(LOG, "评论数据" + buffer);

		CommentListBean commentListBean = new CommentListBean();
		CommentBean commentBean = null;
		// 解析评论json数据
		yJsonNode commentsListJSONObj = new yJsonNode(buffer).getJSONObject("success_response");
		// 解析评论数组
		yJsonNode commentListJSONArray = commentsListJSONObj.getJSONArray("comments");

		int length = commentListJSONArray.getArraylength();
		for (int i = 0; i < length; i++) {
			yJsonNode jsonCommentOjb = commentListJSONArray.getJSONObject(i);
			commentBean = new CommentBean();
			// comment_user_name
			commentBean.commentUsrName = jsonCommentOjb.getString("comment_user_name");
			// comment_title
			commentBean.commentTitle = jsonCommentOjb.getString("comment_title");
			// comment_date
			commentBean.commentDate = jsonCommentOjb.getString("comment_date");
			// comment_content
			commentBean.commentContent = jsonCommentOjb.getString("comment_content");
			// Comments are appended to the list the result bean already holds.
			commentListBean.comments.add(commentBean);
		}
		// Integer.valueOf needs plain decimal text. A value such as 3 parses, but an empty or
		// non-numeric string throws NumberFormatException, so the whole parse fails after the
		// comments have already been read.
		commentListBean.totalPages = Integer.valueOf(commentsListJSONObj.getString("total_pages"));
		commentListBean.currPage = Integer.valueOf(commentsListJSONObj.getString("current_page"));
		commentListBean.totalCount = Integer.valueOf(commentsListJSONObj.getString("total_count"));
		return commentListBean;
	}
}
