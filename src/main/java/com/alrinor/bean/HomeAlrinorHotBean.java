/*
 * One hot-news item, serializable with a fixed version id.
 */
package com.alrinor.bean;

import java.io.Serializable;

/**
 * VANCL热点
 */
public class HomeAlrinorHotBean implements Serializable {
	private static final long serialVersionUID = 1930439893355612648L;
	public String create_time;
	public String id;
	public String content;
	public String title;

	@Override
	public String toString() {
		// Joins id, title, time and content with no separators, so adjacent values run together.
		return id
				+ title
				+ create_time
				+ content;

	}
}
