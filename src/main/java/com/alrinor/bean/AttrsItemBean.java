/*
 * An attribute item's key, value and display name, all strings.
 */
package com.alrinor.bean;

public class AttrsItemBean {
	public String itemKey;
	public String itemValue;
	public String itemName;
}
