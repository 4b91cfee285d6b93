/*
 * Holds one rating answer and joins it into a single pipe-separated string for submission.
 */
package com.alrinor.bean;

public class CommentItemSubmitBean {

	public String submitId;              //项目id
	public String submitValue;        //项目值（1、2、3、4、5）
	public String submitLocation; //项目名称id（后续合成的字段 ：项目名称id|项目值|项目名称所在位置）
	
	public String submitBeanValueString(){
		// Joins the three parts in fixed order: id "1", value "5" and location "2" give "1|5|2". A
		// null part appears as the text "null".
		String valueStr = submitId+"|"+submitValue+"|"+submitLocation;
		return valueStr;
	}
}
