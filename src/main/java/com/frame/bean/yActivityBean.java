package com.frame.bean;

/**
 * 注册Activity的数据bean
 * @see com.frame.page.yActivityStack
 */

public class yActivityBean{
	/**
	 * All fields are plain strings; mIsInGroup holds a string, not a boolean.
	 */
	public String mId;
	public String mName;
	public String mDesc;
	public String mIsInGroup;
	public String mClassName;
}
