package com.alrinor.bean;

public class AddQuestionBean {
	// {"success_response":{
	//"msg": "提问成功",
	//"result": "1"}}
	public String msg;
	/**
	 * "1" together with msg marks success.
	 */
	public String result;
}
