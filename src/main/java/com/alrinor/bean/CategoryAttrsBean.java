/*
 * Describes one filter attribute of a category: category id, attribute key and name, a single
 * top-level item and a list of sub-items.
 */
package com.alrinor.bean;

import java.util.ArrayList;

// ValueFilter属性分类列表
public class CategoryAttrsBean {

	/**
	 * Starts null, unlike attrs, which starts as an empty list.
	 */
	public AttrsItemBean rightItem = null;// 一级数据
	public String categoryId;
	public String attrKey;
	public String attrName;
	public ArrayList<AttrsItemBean> attrs = new ArrayList<AttrsItemBean>();// 多级数据
}
