/*
 * One message with an id, title, content and creation time, all strings.
 */
package com.alrinor.bean;

public class PopBean {
	public String id;
	public String title;
	public String content;
	public String createTime;
}
