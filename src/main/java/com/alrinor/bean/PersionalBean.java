package com.alrinor.bean;

public class PersionalBean {
	//status 0 成功  非0失败
	public String status; 
	public String message;
}
