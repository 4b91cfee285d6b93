/*
 * One kill-price session: its times, id and its items, with the item list created empty by the
 * constructor. toString puts id first, whatever the declaration order.
 */
package com.alrinor.bean;

import java.util.ArrayList;

/**
 * @Description:第二层
 */
public class SecondKillListBean {
	// 当前系统时间
	public String sysTime;
	// 杀价开始时间
	public String startTime;
	// 杀价结束时间
	public String endTime;
	// 杀价ID
	public String id;
	public ArrayList<SecondKillItemBean> secondKillItemList;

	public SecondKillListBean() {
		secondKillItemList = new ArrayList<SecondKillItemBean>();
	}

	@Override
	public String toString() {
		return "SecondKillListBean [id=" + id + ", sysTime=" + sysTime
				+ ", startTime=" + startTime + ", endTime=" + endTime
				+ ", secondKillItemList=" + secondKillItemList + "]";
	}
}
