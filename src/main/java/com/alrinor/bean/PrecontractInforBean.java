package com.alrinor.bean;

import java.io.Serializable;

/**
 * 【类的功能说明】预约联系人信息
 */
public class PrecontractInforBean implements Serializable{
	/**
	 * "0" means a new contact.
	 */
	public String id;				//默认值  ，0表示新增
	public String name;  			//联系人名称 	必填"姓名不能为空"
	public String mobile;			//手机号		必填"手机号不能为空"
	/**
	 * "11" means male and "12" female; the default is male.
	 */
	public String gender = "11";		//11:男；12：女  默认值是11
	public String province;   		//省id	1
	public String city;  			//市id1
	public String area;				//区id	1
	public String addressDetail ;	//详细地址	必填"详细地址不能为空"
}
