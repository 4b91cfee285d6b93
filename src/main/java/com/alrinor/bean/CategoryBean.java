/*
 * Serializable category node with name, code, icon, filter, sort and URL fields. It nests child
 * categories of the same type to form a tree.
 */
package com.alrinor.bean;

import java.io.Serializable;
import java.util.List;

public class CategoryBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public String subName;
	public String classno;
	public String iconUrl;
	public String filterQuery;
	/**
	 * Defaults to an empty string, while the other string fields start null.
	 */
	public String keywords = "";
	public String sortType;

//	商品列表新接口"sortType":2	List<CategoryBean>

	public static final String PRODUCT_LIST_APP = "list://";				//商品列表
	public static final String PRODUCT_LIST_WEB = "webview://";			// shopping101/thematicHD.ashx -代表着H5界面
	public static final String HTTP_HEAD = "http://";								// 混合url

	public String url;
	public String logo_url;
	/**
	 * Child nodes of the same type; null until assigned.
	 */
	public List<CategoryBean> subCategorys;
}
