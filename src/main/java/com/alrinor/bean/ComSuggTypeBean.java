/*
 * A key with an array of values and a description.
 */
package com.alrinor.bean;

public class ComSuggTypeBean {
	public String key;
	public String[] value;
	public String description;
	// "value":["自然环境","人文环境","交通因素"],"description
}
