package com.alrinor.bean;

/** 签到历史及签到原则 */
public class CheckinRuleBean {
//	<result_description><![CDATA[签到历史记录]]></result_description>  
//
//	<result>
//	  <info>
//	   <content><![CDATA[测试内容]]></content>  //描述信息
//	   <switch><![CDATA[0]]></switch>            //开关  0关闭1开启
//	  </info> 
//	</result>  
	
	public String result;
	public String msg;
}
