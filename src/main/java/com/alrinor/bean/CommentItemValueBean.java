/*
 * One rating option's value and label, both strings.
 */
package com.alrinor.bean;

public class CommentItemValueBean {

//	"itemValue":"1",
//	"itemName":"很不满意"
	
	public String itemValue;
	public String itemName;
}
