/*
 * Serializable cancel reason with an id and an explanation. It can also hold a list of further
 * reasons of the same type, so one bean can act as the container for a whole set. toString prints
 * that nested list through each child's own toString.
 */
package com.alrinor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CancelOderReasonBean implements  Serializable{
	private static final long serialVersionUID = 1L;
	
//  cancelOderReasonBeans:
//	取消原因明细
//	statusId	int	状态值(对应订单状态值：状态值：1.等待付款，2.等待出库，3.已出库，4.缺货，5.部分发货，6.已发货，7.开始配货，8.WMS接单完成，9.完成订单，10.交易完成)
//	statusName	String	状态名称
	public String id;
	public String explain;
	/**
	 * Starts empty, so a reason with no children prints as [].
	 */
	public ArrayList<CancelOderReasonBean> cancelOderReasonBeans = new ArrayList<CancelOderReasonBean>();
	@Override
	public String toString() {
		return "CancelOderReasonBean [id=" + id + ", explain=" + explain
				+ ", cancelOderReasonBeans=" + cancelOderReasonBeans + "]";
	}

	

}
