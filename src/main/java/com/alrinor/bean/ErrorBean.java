/*
 * Pairs an error code with its message, and toString labels the message as msg.
 */
package com.alrinor.bean;

/**
 * 异常信息
 */
public class ErrorBean {
	
	public String code;
	public String message;
	
	@Override
	public String toString() {
		return "ErrorBean [code=" + code + ", msg=" + message + "]";
	}

}
