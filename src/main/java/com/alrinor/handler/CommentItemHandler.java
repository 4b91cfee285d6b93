/*
 * Parses the comment form definition. Each entry of success_response.item becomes a
 * CommentItemBean with id, name and point_location, plus a list of name and value pairs taken from
 * its item_value array. The method returns the item list in array order.
 */
package com.alrinor.handler;

import com.alrinor.bean.CommentItemBean;
import com.alrinor.bean.CommentItemValueBean;
import com.alrinor.frame.yJsonNode;

import java.util.ArrayList;

/**
 * 解析评论项及其可选值
 * 
 * 
 */
public class CommentItemHandler extends BaseHandler {
	@Override
	public Object parseJSON(String buffer) throws Exception {
		yJsonNode jsonObj = new yJsonNode(buffer).getJSONObject("success_response");
		yJsonNode jsonItem = jsonObj.getJSONArray("item");
		int itemSize = jsonItem.getArraylength();
		ArrayList<CommentItemBean> itemlist = new ArrayList<CommentItemBean>();
		for (int i = 0; i < itemSize; i++) {
			CommentItemBean itemBean = new CommentItemBean();
			yJsonNode item = jsonItem.getJSONObject(i);
			itemBean.id = item.getString("id");
			itemBean.name = item.getString("name");
			// The point_location key is stored in the field location.
			itemBean.location = item.getString("point_location");
			yJsonNode jsonItemValue = item.getJSONArray("item_value");
			int valueSize = jsonItemValue.getArraylength();
			ArrayList<CommentItemValueBean> valuelist = new ArrayList<CommentItemValueBean>();
			for (int j = 0; j < valueSize; j++) {
				CommentItemValueBean itemValueBean = new CommentItemValueBean();
				yJsonNode valueItem = jsonItemValue.getJSONObject(j);
				itemValueBean.itemName = valueItem.getString("name");
				itemValueBean.itemValue = valueItem.getString("value");
				valuelist.add(itemValueBean);
			}
			// Each item gets its own new value list, so items never share option lists.
			itemBean.itemValuebeanList = valuelist;
			itemlist.add(itemBean);
		}
		return itemlist;
	}
}
