/*
 * After-sales service info for one order: a status code, a label and a target URL.
 */
package com.alrinor.bean;

import java.io.Serializable;

/**
 * 我的订单售后服务<br>
 */
public class MyOrderChangeBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String status;// 0无售后服务；1：售后服务无标签；2：售后服务带标签
	public String label;// 标签文字
	public String target_url;// URL

	/**
	 * Sets all three fields to empty strings so that none of them starts as null.
	 */
	public MyOrderChangeBean() {
		super();
		status = "";
		label = "";
		target_url = "";
	}

	@Override
	public String toString() {
		return "MyOrderChangeBean [status=" +
				status + ", label=" +
				label + ", target_url=" +
				target_url + "]";
	}
}
