/*
 * Serializable result of an arrival-notice request, holding a result code and a message; toString
 * prints both.
 */
package com.alrinor.bean;

import java.io.Serializable;

public class ArrivalNoticeBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * "message": "系统异常", //返回信息
	 */
	public String result;
	public String message;

	@Override
	public String toString() {
		return "ArrivalNoticeBean [result=" + result + ", message=" + message
				+ "]";
	}
}
