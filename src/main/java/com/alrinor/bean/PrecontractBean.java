package com.alrinor.bean;

import com.alrinor.utils.ShareFileUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class PrecontractBean implements Serializable{
	public String 		userid;		//用户ID
	public String 		usertoken;	//用户令牌  默认值 4
	public String 		source; 	//用户来源 默认值 4
	public ContactInfo	contactInfo;//联系人信息
	/**
	 * "11" means male and "12" female; the default is female here, while ContactInfo defaults to
	 * male.
	 */
	public String 		measureGender="12";//11 or 12 (女)
	public String		productCode;//商品的编号字符串
	
	/**
	 * Stays null, unlike contactInfo and processDetail, which the constructor creates.
	 */
	public ArrayList<Embroidery> embroidery;//刺绣信息
	
	public ProcessDetail processDetail;
	public String sku;
	public String clothingid; 
	public String fabric;
	
	public PrecontractBean(){
		super();
		// Reads the saved user id and falls back to "0000" when none is stored.
		userid=ShareFileUtils.getString("userId", "0000");
		// Token and source both default to "4".
		usertoken="4";
		source="4";
		measureGender="12";
		contactInfo = new ContactInfo();
		processDetail = new ProcessDetail();
	}
	
	public class ContactInfo implements Serializable{
		/**
		 * "0" means a new contact.
		 */
		public String id;				//默认值  ，0表示新增
		public String name;  			//联系人名称 	必填"姓名不能为空"
		public String mobile;			//手机号		必填"手机号不能为空"
		public String gender="11";		//11:男；12：女  默认值是11
		public String province;   		//省id	1
		public String city;  			//市id1
		public String area;				//区id	1
		public String addressDetail ;	//详细地址	必填"详细地址不能为空"
	}
	
	public class Embroidery implements Serializable{
		public String clothingid; //部位id
		public String position;   //当前选中的位置ID
		public String font;       //当前选中字体样式ID
		public String fontsize;	  //当前大小id
		public String color;	  //当前选中刺绣颜色ID
		public String content;	  //刺绣内容
	}
	
	
	public class ProcessDetail implements Serializable{
		/**
		 * Stays null until set, so readers must check it.
		 */
		public ArrayList<UserSelect> userSelect;
	}
	/**
	 * @description:定制刺绣提交时所需要的json数据 bean
	 */
	public class UserSelect implements Serializable{
		public String clothingid;//部位ID
		public String propertyName;//属性名
		public String propertyValue;//属性值
	}
	
}
