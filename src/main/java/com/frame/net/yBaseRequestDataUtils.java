package com.frame.net;

import com.frame.bean.yRequestBean;
import com.frame.info.yConstant;

import java.io.IOException;
import java.io.InputStream;

/**
 * 发起数据请求时，请求数据的工具类！
 * 
 * @see com.frame.net.yNetManager
 * @see com.frame.net.yNetDownLoad
 */

public abstract class yBaseRequestDataUtils {
	/**
	 * Both helpers are shared singletons, so every subclass instance uses the same download and
	 * network managers.
	 */
	private yNetDownLoad mNetDownLoad = null;
	private yNetManager mNetManager = null;

	public yBaseRequestDataUtils() {
		mNetDownLoad = yNetDownLoad.getInstanceOfNetDownLoad();
		mNetManager = yNetManager.getInstanceOfNetManager();
	}

	/**
	 * 处理数据，供子类实现，处理请求的结果
	 * 
	 * @param nRequestBean
	 *            请求数据需要传递的参数实体
	 * @param mProcessType
	 *            业务处理的类型，类型有正常请求返回类型和异常请求返回两种类型
	 */
	protected abstract void processData(final yRequestBean nRequestBean,
			int mProcessType);

	/**
	 * 请求返回字节类型的数据。
	 * 
	 * @param nRequestBean
	 *            请求数据需要传递的参数实体
	 */
	protected void requetDataForByte(final yRequestBean nRequestBean) {

		// Runs on a new thread each time, so processData is called off the main thread and must
		// post to a Handler for UI work.
		new Thread(new Runnable() {

			@Override
			public void run() {
				InputStream nInputStream = null;
				try {
					// Always posts, whatever isRequestByGet says.
					nInputStream = mNetManager.loadByteByPost(nRequestBean);
				} catch (IOException e) {
					e.printStackTrace();
					// Any IOException while connecting is reported as a timeout.
					processData(nRequestBean, yConstant.Y_TIME_OUT_ERROR);
					return;
				}

				// A null stream is reported as other error, not as a timeout.
				if (nInputStream == null) {
					// 网络异常
					processData(nRequestBean, yConstant.Y_OTHER_ERROR);
				} else {
					byte[] nData = null;
					try {
						nData = mNetDownLoad.loadDataByByte(nInputStream);
					} catch (IOException e) {
						e.printStackTrace();
						processData(nRequestBean, yConstant.Y_OTHER_ERROR);
						return;
					}

					if (nData == null) {
						processData(nRequestBean, yConstant.Y_OTHER_ERROR);
					} else {
						nRequestBean.mReturnDataBytes = nData;
						processData(nRequestBean, yConstant.Y_REQUEST_OK);
					}
				}
			}
		}).start();
	}

	/**
	 * 请求返回字符串类型的数据。
	 * 
	 * @param nRequestBean
	 *            请求数据需要传递的参数实体
	 */
	protected void requetDataForStr(final yRequestBean nRequestBean) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				InputStream nInputStream = null;
				try {
					if (nRequestBean.isRequestByGet)
						nInputStream = mNetManager.loadByteByGet(nRequestBean);
					else {
						nInputStream = mNetManager.loadByteByPost(nRequestBean);
					}
				} catch (IOException e) {
					e.printStackTrace();
					processData(nRequestBean, yConstant.Y_TIME_OUT_ERROR);
					return;
				}

				if (nInputStream == null) {
					// 网络异常
					processData(nRequestBean, yConstant.Y_OTHER_ERROR);
				} else {
					String nData = null;
					try {
						nData = mNetDownLoad.loadDataByString(nInputStream);
					} catch (IOException e) {
						e.printStackTrace();
						processData(nRequestBean, yConstant.Y_OTHER_ERROR);
						return;
					}

					// An empty body counts as a failure; the code assumes nData is never null
					// here.
					if (nData.length() == 0) {
						processData(nRequestBean, yConstant.Y_OTHER_ERROR);
					} else {
						nRequestBean.mReturnDataStr = nData;
						processData(nRequestBean, yConstant.Y_REQUEST_OK);
					}
				}
			}
		}).start();
	}
}
