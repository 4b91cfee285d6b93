/*
 * Parses one page of the user's own product comments. Each mycomment element becomes a
 * MyCommentBean appended to comments, and then the paging values are converted to integers. Every
 * field of a comment, including sumscore and datetime, is copied as a string.
 */
package com.alrinor.handler;

import com.alrinor.bean.MyCommentBean;
import com.alrinor.bean.MyCommentListBean;
import com.alrinor.frame.yJsonNode;

import org.json.JSONException;

public class MyCommentListHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws JSONException {
		// 1、定义实体类
		MyCommentListBean myCommentListBean = new MyCommentListBean();
		
		yJsonNode jsonObj = new yJsonNode(buffer).getJSONObject("success_response");
		yJsonNode jsonArray = jsonObj.getJSONArray("mycomment");
		
		int length = jsonArray.getArraylength();
		for (int i = 0; i < length; i++) {
			yJsonNode jsonCommentOjb = jsonArray.getJSONObject(i);
			
			MyCommentBean commentBean = new MyCommentBean();
			String productId = jsonCommentOjb.getString("product_id");
			commentBean.productId = productId;
			
			String productName = jsonCommentOjb.getString("product_name");
			commentBean.productName = productName;
			
			String imageName = jsonCommentOjb.getString("image_name");
			commentBean.imageName = imageName;
			
			String imagePath = jsonCommentOjb.getString("image_path");
			commentBean.imagePath = imagePath;
			
			String title = jsonCommentOjb.getString("title");
			commentBean.title = title;
			
			String content = jsonCommentOjb.getString("content");
			commentBean.content = content;
			
			String sumScore = jsonCommentOjb.getString("sumscore");
			commentBean.sumScore = sumScore;
			
			String dateTime = jsonCommentOjb.getString("datetime");
			commentBean.dateTime = dateTime;
			
			// comments is not created here, so MyCommentListBean must supply an initialized list.
			myCommentListBean.comments.add(commentBean );
		}
		
		// Integer.valueOf parses the string form, so a total_pages of "3" becomes 3; non-numeric
		// text throws NumberFormatException after all comments were parsed, and no bean is
		// returned.
		myCommentListBean.totalPages = Integer.valueOf(jsonObj.getString("total_pages"));
		myCommentListBean.currPage = Integer.valueOf(jsonObj.getString("current_page"));
		myCommentListBean.totalCount = Integer.valueOf(jsonObj.getString("total_count"));
		return myCommentListBean;
	}

}
