/*
 * Serializable page of child orders with int paging counters; the list starts empty, and each
 * MyOrderChildBean entry carries its own shopping item.
 */
package com.alrinor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单列表
 */
public class MyOrderChildListBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public int total_pages;
	public int current_page;
	public int total_count;
	public ArrayList<MyOrderChildBean> myOrderChildBeanLists = new ArrayList<MyOrderChildBean>();
}
