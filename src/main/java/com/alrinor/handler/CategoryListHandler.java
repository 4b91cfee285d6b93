/*
 * Builds a two-level category tree. Each element of success_response.parent_categorys becomes a
 * CategoryBean whose subCategorys list holds one CategoryBean per element of its sub_categorys
 * array. Parents and children copy the same fields, URL-decode keywords as UTF-8 and set url to an
 * empty string. The method returns the list of parents, or null when no parent array is obtained.
 */
package com.alrinor.handler;

import com.alrinor.bean.CategoryBean;
import com.alrinor.frame.yJsonNode;

import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * 品类导航列表解析
 * 
 * 
 */
public class CategoryListHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		yJsonNode jsonArrayObj = new yJsonNode(buffer).getJSONObject("success_response");
		// 解析parentCategory
		yJsonNode mainJsonArray = jsonArrayObj.getJSONArray("parent_categorys");

		// This returns null rather than an empty list, so callers have to handle both outcomes.
		if (mainJsonArray == null) {
			return null;
		}
		ArrayList<CategoryBean> categoryList = new ArrayList<CategoryBean>();
		int tempLength = mainJsonArray.getArraylength();
		for (int i = 0; i < tempLength; i++) {
			yJsonNode mainJsonObj = mainJsonArray.getJSONObject(i);
			CategoryBean parentCategoryBean = new CategoryBean();
			// The child list is created before the inner loop, so a parent whose sub_categorys
			// array is empty still carries a non-null, empty list.
			parentCategoryBean.subCategorys = new ArrayList<CategoryBean>();
			parentCategoryBean.id = mainJsonObj.getString("id");
			parentCategoryBean.name = mainJsonObj.getString("name");
			parentCategoryBean.iconUrl = mainJsonObj.getString("icon_url");
			parentCategoryBean.logo_url = mainJsonObj.getString("logo_url");
			parentCategoryBean.filterQuery = mainJsonObj.getString("filter_query");
			// URLDecoder turns percent escapes and plus signs back into characters: for example,
			// a+b%2Cc decodes to "a b,c". A malformed escape throws IllegalArgumentException,
			// which fails the whole parse.
			parentCategoryBean.keywords = URLDecoder.decode(mainJsonObj.getString("keywords"), "utf-8");
			parentCategoryBean.sortType = mainJsonObj.getString("sort_type");
			parentCategoryBean.subName = mainJsonObj.getString("sub_name");
			// url不在响应数据中，置为空串
			parentCategoryBean.url = "";

			// 解析子类目
			yJsonNode subCategoryJsonArray = mainJsonObj.getJSONArray("sub_categorys");

			int size = subCategoryJsonArray.getArraylength();
			for (int j = 0; j < size; j++) {
				yJsonNode subCategoryJsonObj = subCategoryJsonArray.getJSONObject(j);
				CategoryBean categoryBean = new CategoryBean();
				categoryBean.id = subCategoryJsonObj.getString("id");
				categoryBean.name = subCategoryJsonObj.getString("name");
				categoryBean.iconUrl = subCategoryJsonObj.getString("icon_url");
				categoryBean.logo_url = subCategoryJsonObj.getString("logo_url");
				categoryBean.filterQuery = subCategoryJsonObj.getString("filter_query");
				// Children are decoded the same way, but no subCategorys list is assigned to them
				// here.
				categoryBean.keywords = URLDecoder.decode(subCategoryJsonObj.getString("keywords"), "utf-8");
				categoryBean.sortType = subCategoryJsonObj.getString("sort_type");
				categoryBean.subName = subCategoryJsonObj.getString("sub_name");
				// url不在响应数据中，置为空串
				categoryBean.url = "";
				parentCategoryBean.subCategorys.add(categoryBean);
			}
			categoryList.add(parentCategoryBean);
		}
		return categoryList;
	}
}
