package com.frame.bean;

import android.content.Context;
import android.os.Handler;

import com.frame.parse.yBaseHandler;
import com.frame.parse.yJsonNode;

import java.io.Serializable;

/**
 * 用于请求数据时传递数据的bean
 * 
 * @see com.frame.net.yBaseRequestDataUtils
 */

public class yRequestBean extends yNetBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public yJsonNode mReturnDataJson;
	public String mReturnDataStr;
	public byte[] mReturnDataBytes;
	public int mUrlType; /* 本次请求的url的类型(界面) */
	/**
	 * When true, the page that would parse the result is treated as no longer valid.
	 */
	public boolean isDead; /* 判断本次请求是否是进行异步后台请求，处理请求的解析数据的界面不生效 */
	public yBaseHandler mBaseHandler; /* 处理数据解析的任务 */
	public Context mContext; /* 处理数据的界面 */
	public Handler mHandler = null; /* 与主界面交互的句柄 */
	/**
	 * Chooses GET or POST in requetDataForStr; requetDataForByte always posts regardless of this
	 * flag.
	 */
	public boolean isRequestByGet = true; /* 请求的方式 */

	/* 标志最底层在处理请求回来的数据时，数据请求失败时是否需要进行数据错误的处理默认不处理 */
	public boolean isProcessExceptionByFrame = false;
}
