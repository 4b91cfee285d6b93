/*
 * One page of ranking results. Unlike the question list, its paging counters are strings, so any
 * arithmetic or comparison needs parsing first. The detail list starts empty.
 */
package com.alrinor.bean;

import java.util.ArrayList;

public class RankListBean {
	public String total_pages;
	public String current_page;
	public String total_count;
	public ArrayList<RankListDetailBean> RankListDetailList;

	public RankListBean() {
		RankListDetailList = new ArrayList<RankListDetailBean>();
	}

	@Override
	public String toString() {
		return "RankListBean [total_pages=" + total_pages + ", current_page="
				+ current_page + ", total_count=" + total_count
				+ ", RankListDetailList=" + RankListDetailList + "]";
	}

}
