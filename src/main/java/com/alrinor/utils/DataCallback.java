package com.alrinor.utils;

/**
 * 数据回调
 *
 */
public interface DataCallback {
	/**
	 * 处理数据
	 * @param data
	 */
	void processData(Object data);
}
