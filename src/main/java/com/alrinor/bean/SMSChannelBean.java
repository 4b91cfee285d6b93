package com.alrinor.bean;

/**
 * @Description:sms 的bean
 */
public class SMSChannelBean {
	// json数据为：{“Id" : " = 1", "Number" : "", "Operator" : "1" }
	public String Id;
	public String Number;
	public String Operator;
}
