/*
 * One page of browse results: paging counters as strings and a list of ranked product details,
 * which starts empty.
 */
package com.alrinor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @description ninelgridlefe浏览
 */
public class HomeNinelGridBrowseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String totalPages;
	public String currentPage;
	public String totalCount;
	public ArrayList<RankListDetailBean> rankList = new ArrayList<RankListDetailBean>();
	
	/**
	 * Prints the counters, then each rank entry through its own toString.
	 */
	@Override
	public String toString() {
		return "HomeNinelGridBrowse [totalPages=" +
				totalPages + ", currentPage=" +
				currentPage + ", totalCount=" +
				totalCount + ", rankList=" +
				rankList + "]";
	}

}
