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

	/** 获取当前登录用户uid的参数 */
	public HashMap<String, String> getRequestUidParames() {
		return sign("users.getLoggedInUser", new HashMap<String, String>());
	}

	/** 发布一条状态的参数 */
	public HashMap<String, String> getStatusParames(String status) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("status", status);
		return sign("status.set", map);
	}

	/** 加上公共参数，sig为按参数名排序的"名=值"串加secret的md5 */
	private HashMap<String, String> sign(String method, HashMap<String, String> map) {
		map.put("method", method);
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
