/*
 * Data for the group-buy home page: server time, a rule text, a product image list, paging
 * counters and the buy sessions, each of which holds its own product list.
 */
package com.alrinor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 团购首页数据
 */
public class GroupBuyBean implements Serializable {
	/** 序列号 */
	private static final long serialVersionUID = 1L;

	/** 系统时间 */
	public String sysTime;

	/** 团购即将开始提示 */
	public String tuanRule;

	/** 团购首页商品图片集合 */
	public ArrayList<GroupBuyProductBean> groupBuyProductList = new ArrayList<GroupBuyProductBean>();

	/** 总页数 */
	public String totalPages;
	/** 当前页数 */
	public String currentPage;
	/** 总数据条目 */
	public String totalCount;
	/** ninelgridlefe团购商品列表集合 */
	public ArrayList<GroupBuyListBean> groupBuyList = new ArrayList<GroupBuyListBean>();

	/**
	 * Leaves out groupBuyProductList but shows the session list, which prints each session's
	 * products in turn.
	 */
	@Override
	public String toString() {
		return "GroupBuyBean [sysTime=" + sysTime + ", tuanRule=" + tuanRule + ", totalPages=" + totalPages
				+ ", currentPage=" + currentPage + ", totalCount=" + totalCount + ", groupBuyList=" + groupBuyList + "]";
	}

}
