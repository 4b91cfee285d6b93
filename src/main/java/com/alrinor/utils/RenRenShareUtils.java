package com.alrinor.utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.alrinor.info.Constant;

/**
 * 人人网REST接口参数
 */
public class RenRenShareUtils {

	private String accessToken;

	public RenRenShareUtils(String accessToken) {
		this.accessToken = accessToken;
	}

	/** 获取当前登录用户uid的参数，sig为按参数名排序的"名=值"串加secret的md5 */
	public HashMap<String, String> getRequestUidParames() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "users.getLoggedInUser");
		map.put("v", "1.0");
		map.put("access_token", accessToken);
		map.put("format", "JSON");
		String[] pairs = new String[map.size()];
		int i = 0;
		for (Map.Entry<String, String> m : map.entrySet()) {
			pairs[i++] = m.getKey() + "=" + m.getValue();
		}
		Arrays.sort(pairs);
		StringBuffer buff = new StringBuffer();
		for (String p : pairs) {
			buff.append(p);
		}
		buff.append(Constant.RenRen_AppSecret);
		map.put("sig", BusinessUtils.md5(buff.toString()));
		return map;
	}
}
