package com.alrinor.bean;

public class CheckinHistoryDetailBean {

//	"signinTime":"2012-08-13 12:00:00", //签到时间
//	"signinName":"签到类型519"           //签到类型

	public String signinTime;//签到时间
	/**
	 * Sign-in time and type as text.
	 */
	public String signinName;//签到类型
}
