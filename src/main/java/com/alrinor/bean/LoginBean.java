/*
 * The logged-in user's profile and session data from login: ids, name, points, balance, token,
 * profile details and level, nearly all stored as strings.
 */
package com.alrinor.bean;

/**
 * 登录实体
 */
public class LoginBean {

	public String userId;
	public String userName;
	public String classType;
	public String point;
	public String balance;
	public String nickName;
	public String avatar_path;
	public String userToken;
	public String birthday;
	public String sex;
	public String user_password;
	public String user_security_url;
	/**
	 * Starts true, so a fresh instance reads as empty until something sets it to false.
	 */
	public boolean isEmpty = true;
	public String loginType;
	public String chengzhangValue;
	public String userPhone;
	public String is_new;
	//会员等级ID(1,普通会员 2,非注册用户 3,旧版本老会员)
	public String userLevelID; 

	/**
	 * Leaves out is_new and userLevelID; every other field is printed, with strings quoted.
	 */
	@Override
	public String toString() {
		return "LoginBean{" +
				"userId='" + userId + '\'' +
				", userName='" + userName + '\'' +
				", classType='" + classType + '\'' +
				", point='" + point + '\'' +
				", nickName='" + nickName + '\'' +
				", userToken='" + userToken + '\'' +
				", user_security_url='" + user_security_url + '\'' +
				", balance='" + balance + '\'' +
				", isEmpty=" + isEmpty +
				", loginType='" + loginType + '\'' +
				", chengzhangValue='" + chengzhangValue + '\'' +
				", userPhone='" + userPhone + '\'' +
				", user_password='" + user_password + '\'' +
				", birthday='" + birthday + '\'' +
				", sex='" + sex + '\'' +
				", avatar_path='" + avatar_path + '\'' +
				'}';
	}
}
