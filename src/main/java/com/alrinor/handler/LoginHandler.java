/*
 * Builds a LoginBean from success_response. The fifteen user fields are copied only when that
 * object has at least one child node, and isEmpty records which case occurred.
 */
package com.alrinor.handler;

import com.alrinor.bean.LoginBean;
import com.alrinor.frame.yJsonNode;
import com.alrinor.frame.yLog;

public class LoginHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		
		// 1、通过构造方法传入JSON字符串
		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
		
		LoginBean loginBean = new LoginBean();
		
		// isEmpty is set true on this branch, where the fields are copied, and false on the else
		// branch, where success_response has no children and no user field is assigned; code that
		// checks the bean must read the flag that way.
		if(jsonObject.GetSubNodeLength() > 0 ) {
			String userId = jsonObject.getString("user_id");
			loginBean.userId = userId;
			String userName = jsonObject.getString("user_name");
			loginBean.userName = userName;
			// The JSON key is class, which cannot be a Java field name, so the value is stored in
			// classType.
			String classType = jsonObject.getString("class");
			loginBean.classType = classType;
			String point = jsonObject.getString("point");
			loginBean.point = point;
			String balance = jsonObject.getString("balance");
			loginBean.balance = balance;
			String nickName = jsonObject.getString("nick_name");
			loginBean.nickName = nickName;
			String userToken = jsonObject.getString("usertoken");
			loginBean.userToken = userToken;
			// growth_value from the response is stored in chengzhangValue.
			String chengzhangValue = jsonObject.getString("growth_value");
			loginBean.chengzhangValue = chengzhangValue;
			String userPhone = jsonObject.getString("userPhone");
			loginBean.userPhone = userPhone;
			String user_password = jsonObject.getString("user_password");
			loginBean.user_password = user_password;
			String birthday = jsonObject.getString("birthday");
			loginBean.birthday = birthday;
			String sex = jsonObject.getString("sex");
			loginBean.sex = sex;
			String avatar_path = jsonObject.getString("avatar_path");
			loginBean.avatar_path = avatar_path;
			String is_new = jsonObject.getString("is_new");
			loginBean.is_new = is_new;
			String userLevelID = jsonObject.getString("userLevelID");
			loginBean.userLevelID = userLevelID;
			loginBean.isEmpty = true;
			
		} else {
			loginBean.isEmpty = false;
		}
		
		// Logs only the isEmpty outcome, not the user values.
		yLog.i("devtag", "loginBean.isEmpty============" + loginBean.isEmpty);
		
		// 3、返回数据
		return loginBean;
	}

}
