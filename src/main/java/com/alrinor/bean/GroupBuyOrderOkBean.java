/*
 * Result of placing a group-buy order: a result string, a message and the created orders; the list
 * starts empty.
 */
package com.alrinor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 团购成功页面实体
 */
public class GroupBuyOrderOkBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 提交结果：1：成功；0：失败 */
	public String result;
	
	/** 中文描述信息 */
	public String msg;

	/** 订单列表信息 */
	public ArrayList<OrderBean> orderList = new ArrayList<OrderBean>();
}
