/*
 * Sets the one contract every parser here implements: turn a raw response string into a result
 * object, which the caller must cast.
 */
package com.alrinor.handler;

public abstract class BaseHandler {
	
	/**
	 * 解析json数据
	 */
	public abstract Object parseJSON(String buffer) throws Exception;
}
