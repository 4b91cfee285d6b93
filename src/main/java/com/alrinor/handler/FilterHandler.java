/*
 * Builds a FilterBean from the categorys and category_attrs arrays of success_response. The first
 * loop turns each category into a FilterCateBean, which keeps its parent id. The second loop turns
 * each attribute group into a CategoryAttrsBean and its category_attr_items into AttrsItemBeans.
 * total_count is read only after both lists are filled.
 */
package com.alrinor.handler;

import com.alrinor.bean.AttrsItemBean;
import com.alrinor.bean.CategoryAttrsBean;
import com.alrinor.bean.FilterBean;
import com.alrinor.bean.FilterCateBean;
import com.alrinor.frame.yJsonNode;

public class FilterHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		FilterBean filterBean = new FilterBean();
		yJsonNode mainJsonObject = new yJsonNode(buffer);
		yJsonNode jsonObject = mainJsonObject.getJSONObject("success_response");
		yJsonNode jsonArrayCates = jsonObject.getJSONArray("categorys");
		// Both arrays and their lengths are fetched before either loop runs, so the two lists are
		// built independently of each other.
		yJsonNode jsonArrayAttrs = jsonObject.getJSONArray("category_attrs");
		int catesLength = jsonArrayCates.getArraylength();
		int attrsLength = jsonArrayAttrs.getArraylength();
		for(int i=0;i<catesLength;i++){
			yJsonNode catesJsonObject = jsonArrayCates.getJSONObject(i);
			FilterCateBean filterCateBean = new FilterCateBean();
			filterCateBean.categoryId = catesJsonObject.getString("category_id");
			filterCateBean.categoryName = catesJsonObject.getString("category_name");
			filterCateBean.parentCategoryId = catesJsonObject.getString("parent_category_id");
			filterBean.cates.add(filterCateBean);
		}
		// The loop variable reuses the name catesJsonObject, but here it holds an attribute group
		// from category_attrs, not a category.
		for(int i=0;i<attrsLength;i++){
			yJsonNode catesJsonObject = jsonArrayAttrs.getJSONObject(i);
			CategoryAttrsBean categoryAttrsBean = new CategoryAttrsBean();
			categoryAttrsBean.categoryId = catesJsonObject.getString("category_id");
			categoryAttrsBean.attrKey = catesJsonObject.getString("attr_key");
			categoryAttrsBean.attrName = catesJsonObject.getString("attr_name");
			yJsonNode jsonArrayAttrsItems = catesJsonObject.getJSONArray("category_attr_items");
			int tempAttrsItemLength = jsonArrayAttrsItems.getArraylength();
			for(int index=0;index<tempAttrsItemLength;index++){
				yJsonNode attrItemsJsonObject = jsonArrayAttrsItems.getJSONObject(index);
				AttrsItemBean attrItemBean = new AttrsItemBean();
				// itemKey is copied from the parent group's attr_key rather than read from the
				// item. For a group with attr_key "size" and three items, all three AttrsItemBeans
				// get itemKey "size".
				attrItemBean.itemKey = categoryAttrsBean.attrKey;
				attrItemBean.itemName = attrItemsJsonObject.getString("item_name");
				attrItemBean.itemValue = attrItemsJsonObject.getString("item_value");
				categoryAttrsBean.attrs.add(attrItemBean);
			}
			filterBean.cateAttrs.add(categoryAttrsBean);
		}
		// total_count sits beside the two arrays in success_response.
		filterBean.totalCount = jsonObject.getString("total_count");
		return filterBean;
	}

}
