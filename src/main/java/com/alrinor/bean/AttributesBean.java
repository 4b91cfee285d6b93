/*
 * A single name and value pair, both strings.
 */
package com.alrinor.bean;

public class AttributesBean {

	public String value;
	public String name;
}
