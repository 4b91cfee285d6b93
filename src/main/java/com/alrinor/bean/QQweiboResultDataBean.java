/*
 * Inner data object of the reply bean: id and time, both kept as strings.
 */
package com.alrinor.bean;

public class QQweiboResultDataBean {
	public String id;
	public String time;
}
