/*
 * One page of bought products, with its paging counters kept as strings; the product list starts
 * null until assigned.
 */
package com.alrinor.bean;

import java.util.ArrayList;

public class BoughtProductListBean {
	//	"current_page":1,
	//	"total_pages":2,
	//	"total_count":11,
	public String totalCount;
	public String totalPages;
	public String currentPage;

	public ArrayList<BoughtProductInfoBean> boughtProductList;
}
