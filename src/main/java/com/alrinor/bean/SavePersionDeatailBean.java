package com.alrinor.bean;

/**
 * @Description:保存个人信息
 */
public class SavePersionDeatailBean {
	public String avatar_path;// 头像存储地址
	public String nick_name;// 昵称
	public String growth_value;// 成长值
	public String point;// 积分
	public String sex;// 性别
	/**
	 * Held as a string of a millisecond timestamp; parse as long, since it overflows an int.
	 */
	public String birthday;// 当前时间戳的毫秒值
	public String user_id;// 用戶ID

	public String etag;// eratg
}
