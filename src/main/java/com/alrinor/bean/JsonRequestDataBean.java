/*
 * Base fields for JSON request bodies; the user id and token are read from ShareFileUtils each
 * time an instance is built.
 */
package com.alrinor.bean;

import com.alrinor.utils.ShareFileUtils;

/**
 * 用于拼接数据请求的json
 */
public class JsonRequestDataBean {

	public String orderidAppointment;
	public String source = "4";
	public String userid = ShareFileUtils.getString("userId", "");
	public String usertoken = ShareFileUtils.getString("usertoken", "");
	
}
