package com.alrinor.utils;

import java.util.Map;

import com.google.gson.Gson;

/**
 * json与bean互转
 */
public class JsonUtil {

	private static final Gson gson = new Gson();

	public static <T> T parseJsonToBean(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	public static String parseBeanToJson(Object bean) {
		return gson.toJson(bean);
	}

	public static String parseMapToJson(Map<String, String> map) {
		return gson.toJson(map);
	}
}
