/*
 * Extends NewBaseBean with a nested data object carrying one recharge order string.
 */
package com.alrinor.bean;

public class RechargeOrderidBean extends NewBaseBean {
	public Data data;

	public class Data {
		public String rechargeOrder;
	}
}
