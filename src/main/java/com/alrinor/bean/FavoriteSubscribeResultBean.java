/*
 * Status code and message returned by favorite actions; toString joins them as "status:x,msg:y".
 */
package com.alrinor.bean;

/**
 * 收藏（取消收藏、温馨提示、低于收藏时提醒）返回码信息类
 */
public class FavoriteSubscribeResultBean {
	/**返回码*/
	public String status;
	/**返回信息*/
	public String msg;
	
	@Override
	public String toString() {
		return "status:" +
				status + ",msg:" +
				msg;
	}
}
