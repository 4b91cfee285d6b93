package com.alrinor.bean;

import java.io.Serializable;

public class CheckFcodeBean implements Serializable {
//	{"status":"0",
//	"msg":"评论成功",
//	"productcode":"105080509:1230557449000"

	/**
	 * 0为成功
	 * 9为Fcode超过12个月
	 * 13为超过重新换货
	 * 17为不存在
	 * 其他不确定
	 * */
	public int status;
	public String msg;
	public String productcode;

}
