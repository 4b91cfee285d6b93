/*
 * Serializable holder for one payment option, with setters for the name and code and a toString
 * that prints all three fields.
 */
package com.alrinor.bean;

import java.io.Serializable;

/**
 * 支付方式：name 显示名称，value 支付类型编码
 */
public class PaynodeBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;
	public String value;
	/**
	 * Unlike the two strings, this int field has no setter and is set directly.
	 */
	public int isdefault;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return "PaynodeBean [name=" + name + ", value=" + value + ", isdefault=" + isdefault + "]";
	}
}
