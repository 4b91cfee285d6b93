/*
 * One page of the user's group-buy orders; the list starts empty and isEmpty starts true.
 */
package com.alrinor.bean;

import java.util.ArrayList;

/**
 * 总的团购信息
 */
public class MyGroupBean {
	public String totalCount;
	public String current_page;
	public String totalPages;
	public ArrayList<MyGroupItemBean> myGroupItem = new ArrayList<MyGroupItemBean>();
	/**是否为空数据*/
	public boolean isEmpty = true;//默认无数据
}
