/*
 * Holds a password change outcome as a success flag string and a message.
 */
package com.alrinor.bean;

public class ChangePasswordBean {
	//{"success_response":{"IsSuccess":"true","ResultMessage":"修改成功"}}

	public String isSuccess;
	public String msg;
}
