/*
 * Serializable holder for a list of orders with the unpaid total, a pay flag and a balance figure.
 * toString prints only the unpaid total and the order list.
 */
package com.alrinor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AllOrderBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public ArrayList<OrderBean> orderList;
	public String totalUnPaidPrice;// 余额
	public String payFlag;// flag可以填true，false
	public String balanceMoney;// 代付款余额

	@Override
	public String toString() {
		return "AllOrderBean [totalUnPaidPrice=" + totalUnPaidPrice
				+ ", orderList=" + orderList + "]";
	}
}
