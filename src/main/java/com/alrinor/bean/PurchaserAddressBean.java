/*
 * Serializable delivery address: recipient, province, city, area, street detail, postcode,
 * landline and mobile, all plain strings. Nothing here checks the landline format its comment
 * describes. toString prints every field.
 */
package com.alrinor.bean;

import java.io.Serializable;

/**
 * @Description:常用地址
 */
public class PurchaserAddressBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String address_id;// 地址id
	public String full_name;// 收货人全名
	public String province;// 省
	public String city;// 市
	public String area;// 区
	public String address_detail;// 收货人详细地址（不含省，市，区）
	public String zip;// 邮编
	public String phone;// 固定电话格式：区号-电话号码-分机号码
	public String mobile;// 移动电话

	@Override
	public String toString() {
		return "PurchaserAddressBean [address_id=" + address_id
				+ ", full_name=" + full_name + ", province=" + province
				+ ", city=" + city + ", area=" + area + ", address_detail="
				+ address_detail + ", zip=" + zip + ", phone=" + phone
				+ ", mobile=" + mobile + "]";
	}
}
