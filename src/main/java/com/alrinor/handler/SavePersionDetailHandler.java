/*
 * Reads the profile fields (etag, user id, growth value, points, nick name, avatar path, sex) from
 * success_response into a SavePersionDeatailBean as strings and returns it.
 */
package com.alrinor.handler;

import com.alrinor.bean.SavePersionDeatailBean;
import com.alrinor.frame.yJsonNode;
import com.alrinor.frame.yLog;

public class SavePersionDetailHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		yLog.i("debugtag", "====================="+buffer.toString());
		yJsonNode success = new yJsonNode(buffer).getJSONObject("success_response");
		SavePersionDeatailBean savePersionDeatailBean = new SavePersionDeatailBean();
		int subLenght = success.GetSubNodeLength();
		// Fields are read only when success_response reports at least one sub-node. For an empty
		// object the bean is returned with every field left as its constructor set it.
		if (subLenght > 0) {
			savePersionDeatailBean.etag = success.getString("etag");
			savePersionDeatailBean.user_id = success.getString("user_id");
			savePersionDeatailBean.growth_value = success.getString("growth_value");
			savePersionDeatailBean.point = success.getString("point");
			savePersionDeatailBean.nick_name = success.getString("nick_name");
			savePersionDeatailBean.avatar_path = success.getString("avatar_path");
			savePersionDeatailBean.sex = success.getString("sex");	
		}
		
		return savePersionDeatailBean;
	}

}
