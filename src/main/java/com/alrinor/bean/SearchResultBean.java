/*
 * One page of search results with string paging counters. resultlist has no initializer and stays
 * null until assigned.
 */
package com.alrinor.bean;

import java.util.ArrayList;

/**
 * @Description:搜索的bean
 */
public class SearchResultBean {
	public String total_pages;// 总的页数
	public String current_page;// 当前页面
	public String total_count;// 商品数量
	public ArrayList<SearchResultItemBean> resultlist;
}
