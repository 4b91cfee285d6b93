/*
 * Serializable page of gift cards whose list starts empty, with paging counters kept as strings.
 */
package com.alrinor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponListBean  implements Serializable{
	//礼品卡列表
	public ArrayList<CouponBean>  couponsList = new ArrayList<CouponBean>();
	/**
	 * "currentPage":1,//当前页
	 * "totalPages":2,//总页数
	 * "totalCount":5 //总行数
	 */
	public String totalPages;
	public String currentPage;
	public String totalCount;
}
