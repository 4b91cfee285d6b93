/*
 * One page of the favorites list: paging counters kept as strings, plus the item list.
 */
package com.alrinor.bean;

import java.util.ArrayList;

/**
 * 收藏夹总Bean类
 */
public class FavoriteBean {
	public String totalPages;
	public String currntPage;
	public String totalCount;
	/**
	 * Starts as an empty list, so callers can iterate or append without a null check.
	 */
	public ArrayList<FavoriteItemBean> favoriteItemList = new ArrayList<FavoriteItemBean>();
	
	@Override
	public String toString() {
		return "FavoriteBean [totalPages=" + totalPages + ", currntPage=" +
				currntPage + ", totalCount=" +
				totalCount + ", FavoriteItemList=" + favoriteItemList + "]";
	}
}
