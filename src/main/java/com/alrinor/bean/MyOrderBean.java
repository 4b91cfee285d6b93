/*
 * One page of the user's orders with int paging counters and an item list that starts empty. It is
 * serializable, and toString prints the counters and every item.
 */
package com.alrinor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的订单页
 */
public class MyOrderBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public int total_pages;
	public int current_page;
	public int total_count;
	public ArrayList<MyOrderItemBean> myOrderItemLists = new ArrayList<MyOrderItemBean>();

	@Override
	public String toString() {
		return "MyOrderBean [total_pages=" +
				total_pages + ", current_page=" +
				current_page + ", total_count=" +
				total_count + ", myOrderItemLists=" +
				myOrderItemLists + "]";
	}
}
