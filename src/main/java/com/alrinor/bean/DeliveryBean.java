/*
 * Holds one delivery option as a display name and a string value, and is Serializable so instances
 * can be written to object streams.
 */
package com.alrinor.bean;

import java.io.Serializable;

/**
 * 送货类型实体类
 */
public class DeliveryBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/** 主名称<br>
	 * 1、非生鲜“普通，特惠，航空，国内”<br>
	 * 2、生鲜“工作日送货，双休日送货，夜间送货”
	 */
	public String name;
	/**
	 * 值（普通送货1，国内2，航空3）
	 */
	public String value;
	
	@Override
	public String toString() {
		return "SplitType [name=" + name + ", value=" + value + "]";
	}

}
