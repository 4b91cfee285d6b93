/*
 * Serializable holder for one shipping address; every field is a public string, set and read
 * directly with no checks.
 */
package com.alrinor.bean;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;// 地址id
	public String name;// 收货人
	public String province;// 省
	public String city;// 市
	public String area;// 区
	public String detail;// 详细地址（不含省，市，区）
	public String zip;// 邮编
	public String phone;// 固定电话
	public String mobile;// 移动电话
}
