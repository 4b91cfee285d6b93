package com.frame.net;

import android.os.Message;

import com.frame.bean.yRequestBean;
import com.frame.info.yConstant;
import com.frame.utils.yNetUitls;

/**
 * 访问网络获取数据
 */
public abstract class yRequestDataMoreUtils extends yBaseRequestDataUtils
{
	/**
	 * 子类回调重写，便于实现不同的UI操作
	 * 
	 * @param msg
	 */
	public abstract void callBackForPage(Message msg);

	@Override
	protected void processData(yRequestBean params, int type)
	{
		Message msg = new Message();
		msg.obj = params;
		msg.what = type;
		processCallBack(msg);
	}

	/**
	 * isProcessExceptionByFrame sends the message to the shared handler instead of the page
	 * callback.
	 */
	private void processCallBack(Message msg)
	{
		yRequestBean bean = (yRequestBean) msg.obj;
		if (bean.isProcessExceptionByFrame)
		{
			callBackProcess(msg);
		}
		else
		{
			callBackForPage(msg);
		}
	}

	public abstract void callBackProcess(Message msg);

	// ============================请求相关方法=====================================
	/**
	 * 数据请求接口
	 * 
	 * @param params
	 */
	public void requestDataMore(yRequestBean params)
	{
		// 是否没有网络
		if (yNetUitls.getNetWorkType(params.mContext) == 0)
		{
			// The request is not attempted when there is no network, and the page receives type
			// yConstant.Y_NONET_ERROR through processData.
			processData(params, yConstant.Y_NONET_ERROR);
		}
		else
		{
			requetDataForStr(params);
		}
	}

}
