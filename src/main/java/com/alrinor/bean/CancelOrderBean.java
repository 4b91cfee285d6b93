/*
 * Serializable record of one order's cancel status: order number, status code, status name and a
 * description. It can hold a list of more records of the same type, so one object can carry every
 * entry returned. toString prints the fields and the nested list through each child's own
 * toString.
 */
package com.alrinor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CancelOrderBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public String OrderNo;
	public String Status;
	public String StatusName;
	public String Description;
	/**
	 * Starts as an empty list, so a single record can be logged without null checks.
	 */
	public ArrayList<CancelOrderBean> cancelOrderBeans = new ArrayList<CancelOrderBean>();
	
//{"result":"0",
//	"result_message":"",
//	"data":
//		[{"OrderNo":"171454811480",
//		"Status":"9",
//		"StatusName":"完成订单",
//		"Description":"<font color=\"#4298ba\">03月24日 18:26 <\/font>您已经成功取消订单[171454811480]"}]}
	
	
	@Override
	public String toString() {
		return "CancelOrderBean [OrderNo=" + OrderNo + ", Status=" + Status
				+ ", StatusName=" + StatusName + ", Description=" + Description
				+ ", cancelOrderBeans=" + cancelOrderBeans + "]";
	}
	
	

}
