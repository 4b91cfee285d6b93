/*
 * One page of help topics: paging counters as strings and a topic list that starts empty; toString
 * prints each topic with its details.
 */
package com.alrinor.bean;

import java.util.ArrayList;

/**
 * 帮助中心总页面
 */
public class HelpBean {
	public String toatlPages;
	public String currentPage;
	public String totalCount;
	public ArrayList<HelpItemBean> helpItemList = new ArrayList<HelpItemBean>();

	@Override
	public String toString() {
		return "HelpBean [toatlPages=" + toatlPages +
				", currentPage=" +
				currentPage + ", totalCount=" +
				totalCount + ", helpItemList=" +
				helpItemList + "]";
	}
}
