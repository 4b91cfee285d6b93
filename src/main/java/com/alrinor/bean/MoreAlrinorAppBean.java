/*
 * One recommended app entry with a title, an image URL, a target URL and a description; toString
 * prints all four.
 */
package com.alrinor.bean;

/**
 * App推荐与更多App
 * 
 */
public class MoreAlrinorAppBean {
	public String title;
	public String imgUrl;
	public String targetUrl;
	public String description;

	@Override
	public String toString() {
		return "MoreAlrinorAppBean [title=" + title + ", imgUrl=" + imgUrl + ", targetUrl=" + targetUrl + ", description="
				+ description + "]";
	}

}
