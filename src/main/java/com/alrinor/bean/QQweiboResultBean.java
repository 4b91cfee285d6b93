/*
 * The fields mirror the keys of the JSON reply shown below, and the nested data object maps to its
 * own bean.
 */
package com.alrinor.bean;

public class QQweiboResultBean {

	/*
	 * {"errcode":0,"msg":"ok","seqid":"","ret":0,"data":{"id":"0","time":
	 * "1369786178"},"imgurl":""}
	 */
	public int errcode;
	public String msg;
	public String seqid;
	public int ret;
	public QQweiboResultDataBean data;
	public String imgurl;
}
