/*
 * One parcel-tracking event, made of a time and a description. MyOrderDetailBean keeps these in
 * orderTackingInfoLists in the order they were added.
 */
package com.alrinor.bean;

import java.io.Serializable;

/**
 * 我的订单-订单详细JSON解析的 第四部分（快递单跟踪信息）
 * 
 *
 */
public class OrderTackingInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String time; // 快递单跟踪节点的时间
	public String information; // 快递单跟踪节点的描述信息
	
	public OrderTackingInfo() {
		super();
	}

	@Override
	public String toString() {
		return "OrderTackingInfo [time=" + time + ", information="
				+ information + "]";
	}

}
