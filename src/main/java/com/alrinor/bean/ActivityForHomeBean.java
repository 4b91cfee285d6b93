package com.alrinor.bean;

public class ActivityForHomeBean {
	//{"success_response":{"etag":"alkgjoi894hzi","switch":"0","content":"我的存储"}}
	//首页对应
	// switch 0关闭 1开通
	public String etag;
	/**
	 * Holds the JSON "switch" field, a reserved word in Java; 0 is off and 1 is on.
	 */
	public String switchStr;
	public String content;
}
