/*
 * Runs the app's form-encoded HTTP POST requests on worker threads and hands the parsed results
 * back to an activity through DataCallback, on a Handler's thread. getDataFromServer first checks
 * connectivity. It then keeps a shared map of pending requests: each new first-pass request marks
 * every older one dead, so only the newest survives, and it is re-issued when a dead one finishes.
 * A worker may first parse a cached copy from the SD card, delivered as "local", before a second
 * network pass delivers "net". Remote bodies may be gzip-compressed, may carry an etag that lets
 * the stored copy stand in for the body, and are saved back to the cache. The static responseValue
 * carries each outcome code from worker to Handler, which either delivers data or shows one of
 * three dialogs; the message-center methods repeat the flow against another server base.
 */
package com.alrinor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.AddressBean;
import com.alrinor.bean.ErrorBean;
import com.alrinor.bean.RequestBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.frame.FrameBaseActivity;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yUtils;
import com.alrinor.handler.BaseHandler;
import com.alrinor.handler.ErrorHandler;
import com.alrinor.handler.HomeHandler;
import com.alrinor.handler.MD5Handler;
import com.alrinor.info.Constant;
import com.alrinor.alrinor.activity.AccountsCenterActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class RequestExecuteUtils {

	/**
	 * Built eagerly, so the no-argument Handler field below binds to the Looper of whichever
	 * thread first initializes this class, and that thread must have one.
	 */
	public static RequestExecuteUtils requestExecuteUtils = new RequestExecuteUtils();
	/**
	 * Log tag used for the local-cache, etag and save steps of a request.
	 */
	private String NET_REQUEST_LOG = "requestNetLog";
	/**
	 * Set once the back or search key has closed the current dialog, so the key down and key up
	 * events act only once; every displayDialog resets it.
	 */
	private boolean isExcuteBack = false;
	private Proxy mProxy = null;
	/**
	 * Keys are RequestBean.hashCode(), so submitting the same bean again overwrites its own entry
	 * instead of adding one. After any insertion only the newest entry has isDead false.
	 */
	private HashMap<Integer, HttpRequestBean> cacheHttpList = new HashMap<Integer, HttpRequestBean>();// 类似于缓存一样的东西，最新的会替换旧的
																										// ，去发出最新的请求
	/**
	 * 当前请求线程的状态 1 正常 2 接口返回错误 3 解析异常 4 网络错误 5 请求未完成
	 */
	public static int responseValue;
	// 30秒钟弹出一次异常提示框
	private long lastShowDialgTime = 0;

	/**
	 * The dialog currently held; each displayDialog cancels it if it is showing and replaces it,
	 * so at most one of these dialogs is up at a time.
	 */
	private CustomDialog alertBuilder;

	/**
	 * The null check only matters if someone has set the public field to null, because the field
	 * is already assigned when the class loads.
	 */
	public static RequestExecuteUtils getInstanceOfRequestExecuteUtils() {
		if (requestExecuteUtils == null) {
			requestExecuteUtils = new RequestExecuteUtils();
		}
		return requestExecuteUtils;
	}

	/**
	 * Re-dispatches the survivor posted by removeCurrentRequestAndReload. Going through this
	 * Handler moves getDataFromServer onto this Handler's thread even when the removal happened on
	 * a worker thread, where creating a new Handler without a Looper would throw.
	 */
	Handler reQuestDataHanlder = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (msg.obj != null) {
				yLog.i("removeHttpRequest", "现在请求的是缓冲区里面的请求:" + cacheHttpList.size());
				HttpRequestBean httpRequestBean = (HttpRequestBean) msg.obj;
				getDataFromServer(httpRequestBean.requestBean, httpRequestBean.dataCallback);
			}
		}
	};

	/**
	 * http请求bean
	 * 
	 */
	public class HttpRequestBean {
		/**
		 * Pairs a pending request with its callback, so a queued request can be re-issued exactly
		 * as it was submitted.
		 */
		RequestBean requestBean;
		DataCallback dataCallback;
	}

	/**
	 * Called on the Handler thread; the request methods pass the parsed object, the source label
	 * "local" or "net", and the RequestBean.
	 */
	public interface DataCallback {
		void processData(Object... p0);
	}

	/**
	 * 从接口获取数据
	 * 
	 * @param requestBean
	 * @param dataCallback
	 */
	public void getDataFromServer(RequestBean requestBean, DataCallback dataCallback) {
		// requestUrl is a string resource id, resolved here only for the log; requestFromRemote
		// resolves it again to build the real URL.
		yLog.d("RequestExecuteUtils", "requestUrl:" + requestBean.context.getResources().getString(requestBean.requestUrl));
		// All three branches set 60 seconds. The value goes into a shared static that
		// requestFromRemote reads for both connect and socket timeouts, so it also applies to any
		// request built after this point.
		int netType = yUtils.getNetWorkType(requestBean.context);
		if (netType == yUtils.TYPE_WIFI) {
			Constant.REQUEST_DATA_TIMEOUT = 60 * 1000;
		} else if (netType == yUtils.TYPE_MOBILE_CMNET || netType == yUtils.TYPE_MOBILE_CMWAP) {
			Constant.REQUEST_DATA_TIMEOUT = 60 * 1000;
		} else {
			Constant.REQUEST_DATA_TIMEOUT = 60 * 1000;
		}
		// No network. For dialogProcessType other than 3, isProcessException picks the built-in
		// dialog (type 2, network settings) or the activity's own handler. No thread starts and
		// the pending map is left untouched.
		if (netType == yUtils.TYPE_NO && requestBean.dialogProcessType != 3) {
			ActionLogUtils.appError(false, "网络错误，请检查网络设置");
			if (requestBean.isProcessException) {
				// 第3步：如果当前网络不可用，弹出提示框，提示用户进行网络设置
				displayDialog(requestBean.context, "温馨提示", "网络错误，请检查网络设置", "", 2, requestBean, dataCallback);
			} else {
				((FrameBaseActivity) requestBean.context).requestExceptionProcessBiz("网络错误，请检查网络设置", 2, requestBean, dataCallback);
			}
		} else if (netType == yUtils.TYPE_NO && requestBean.dialogProcessType == 3) {
			// dialogProcessType 3 gets the simpler no-network dialog, whose cancel and back key
			// finish the activity.
			ActionLogUtils.appError(false, "网络错误，请检查网络设置");
			displayDialog(requestBean.context, "网络错误，请检查网络设置");
		} else {
			// Only first passes (flag 1) join the pending map. The follow-up network pass runs
			// with flag 3, skips this block and keeps the entry its first pass added.
			if (requestBean.goOnRequestNetDataFlag == 1) {
				yLog.i("removeHttpRequest", "有请求来了:" + requestBean.pageName);
				// Locked because worker threads also change this map through
				// removeCurrentRequestAndReload.
				synchronized (cacheHttpList) {
					// 首先将所有的缓冲池内的请求设置为死亡状态
					Set<Entry<Integer, HttpRequestBean>> entriesHttp = cacheHttpList.entrySet();
					Iterator<Entry<Integer, HttpRequestBean>> iteratorHttp = entriesHttp.iterator();
					// Older requests are marked, not removed. Each one's worker or Handler sees
					// isDead at its next check and discards its result in favour of the newest
					// request.
					while (iteratorHttp.hasNext()) {
						Entry<Integer, HttpRequestBean> entry = iteratorHttp.next();
						HttpRequestBean httpRequestBean = (HttpRequestBean) entry.getValue();
						httpRequestBean.requestBean.isDead = true;//缓存区中的连接置为死亡
						yLog.i("removeHttpRequest", "有请求被致死了:" + httpRequestBean.requestBean.pageName);
					}
					// Reset in case this bean was killed earlier and is now being re-issued by
					// removeCurrentRequestAndReload or a retry.
					requestBean.isDead = false;
					int requestBeanHashCode = requestBean.hashCode();
					HttpRequestBean httpRequestBean = new HttpRequestBean();
					httpRequestBean.requestBean = requestBean;
					httpRequestBean.dataCallback = dataCallback;
					yLog.i("removeHttpRequest", "有请求天添加进来了:" + requestBean.pageName);
					cacheHttpList.put(requestBeanHashCode, httpRequestBean);
					// An older request is still in flight, so this one waits in the map. Example:
					// A is running and B arrives, so A is marked dead, the map is {A, B} and B
					// returns here. When A's result comes back, A is dropped, B is found alive,
					// the map is emptied and B is re-posted; B then finds an empty map and starts.
					if (cacheHttpList.size() > 1) {
						yLog.i("removeHttpRequest", "目前缓冲请求的个数:" + cacheHttpList.size());
						return;
					}
				}

			}
			// Created per call on the calling thread, so getDataFromServer must run on a thread
			// with a Looper, and results are handled on that thread. msg.what is the status copied
			// from responseValue.
			Handler baseHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						// Status 1 with a null result. A dead request hands over to the survivor;
						// a live one clears the pending map and the loading indicators without
						// calling back.
						if (msg.obj == null) {
							if (requestBean.isDead) {
								yLog.i("removeHttpRequest", "有请求在返回数据为空的时候:" + requestBean.pageName);
								removeCurrentRequestAndReload(requestBean);
								return;
 							} else {
								clearCacheHttpList();
								((FrameBaseActivity) requestBean.context).closeProgressDialog();
								closeLoadingView(requestBean);
 							}
							break;
						}
						yLog.d(NET_REQUEST_LOG, "requestBean.goOnRequestNetDataFlag:" + requestBean.goOnRequestNetDataFlag);
						// Flag 2 means the worker found cached data. It is delivered as "local",
						// then flag 3 and the recursive call fetch the network copy with the same
						// callback. The pending entry stays, so a newer request can still kill
						// this one. When pageState is above 4 this branch is skipped.
						if (requestBean.goOnRequestNetDataFlag == 2 && ((FrameBaseActivity) requestBean.context).pageState <= 4) {
							dataCallback.processData(msg.obj, "local", requestBean);
							requestBean.goOnRequestNetDataFlag = 3;
							yLog.i(NET_REQUEST_LOG, requestBean.context.getResources().getString(requestBean.requestUrl) + "本地数据读取成功，现在正在读取网络数据");
							getDataFromServer(requestBean, dataCallback);
						} else {
							if (requestBean.isDead) {
								removeCurrentRequestAndReload(requestBean);
								return;
							}
							// The map is cleared before the callback, so a request submitted from
							// inside processData starts at once instead of queuing behind this
							// one.
							clearCacheHttpList();
							dataCallback.processData(msg.obj, "net", requestBean);
							if (requestBean.isAutoCloseDialog) {
								((FrameBaseActivity) requestBean.context).closeProgressDialog();
							}
							closeLoadingView(requestBean);
						}
						break;
					// Server error body (status 2). A dead request is dropped and the survivor
					// re-issued. Otherwise dialogProcessType and isProcessException choose the
					// dialog, which gets type 0 so that ErrorBean.code can select special buttons.
					case 2:
						if (requestBean.isDead) {
							removeCurrentRequestAndReload(requestBean);
							return;
						}
						clearCacheHttpList();
						// With pageState above 4 the handler returns without any message; this
						// return, like the others, also skips the reset of responseValue at the
						// end.
						if (((FrameBaseActivity) requestBean.context).pageState <= 4) {
							if (msg.obj != null && msg.obj instanceof ErrorBean) {
								if (requestBean.dialogProcessType == 3) {
									displayDialog(requestBean.context, ((ErrorBean) msg.obj).message, requestBean, dataCallback);
								} else {
									if (requestBean.isProcessException) {
										// 第2步：如果出现的解析异常信息，弹出提示信息
										displayDialog(requestBean.context, "温馨提示", ((ErrorBean) msg.obj).message, ((ErrorBean) msg.obj).code, 0, requestBean, dataCallback);
									} else {
										((FrameBaseActivity) requestBean.context).requestExceptionProcessBiz(((ErrorBean) msg.obj).message, 0, requestBean, dataCallback);
									}
								}
								ActionLogUtils.appError(false, ((ErrorBean) msg.obj).message);
							}
						} else {
							return;
						}
						break;
					case 3://解析异常，需要把当前的网络连接移除，然后在重新加载随机的页面
						if (requestBean.isDead) {
							removeCurrentRequestAndReload(requestBean);
							return;
						}
						clearCacheHttpList();
						// Status 3 comes from any non-IO exception in requestFromRemote, including
						// parse failures. The user still sees the timeout text with a retry button
						// (type 1).
						if (((FrameBaseActivity) requestBean.context).pageState <= 4) {
							if(requestBean.dialogProcessType == 3){
								displayDialog(requestBean.context, "网络连接超时,请重试", requestBean, dataCallback);
							}else{
								if (requestBean.isProcessException) {
									// 第2步：如果出现的解析异常信息，弹出提示信息
									displayDialog(requestBean.context, "温馨提示", "网络连接超时,请重试", "", 1, requestBean, dataCallback);
								} else {
									((FrameBaseActivity) requestBean.context).requestExceptionProcessBiz("网络连接超时,请重试", 1, requestBean, dataCallback);
								}
							}
							ActionLogUtils.appError(false, "解析异常");
						} else {
							return;
						}
						break;
					// Status 4 means a non-200 reply or an IOException, and connect and socket
					// timeouts are IOExceptions.
					case 4:
						if (requestBean.isDead) {
							removeCurrentRequestAndReload(requestBean);
							return;
						}
						clearCacheHttpList();
						if (((FrameBaseActivity) requestBean.context).pageState <= 4) {

							// 30秒内只弹出一次
							long currentShowDialogTime = System.currentTimeMillis();
							// Whole seconds, so the gap must reach 31000 ms: a failure 30999 ms
							// after the last dialog gives 30 and retries silently.
							// lastShowDialgTime starts at 0, so the first failure shows a dialog.
							// The field is shared by every request on both entry points.
							if ((currentShowDialogTime - lastShowDialgTime) / 1000 > 30) {
								lastShowDialgTime = System.currentTimeMillis();
								if (requestBean.dialogProcessType == 3) {
									displayDialog(requestBean.context, "网络连接超时,请重试", requestBean, dataCallback);
								} else {
									if (requestBean.isProcessException) {
										// 第1步：如果出现超时，弹出提示信息
										displayDialog(requestBean.context, "温馨提示", "网络连接超时,请重试", "", 1, requestBean, dataCallback);
									} else {
										((FrameBaseActivity) requestBean.context).requestExceptionProcessBiz("网络连接超时,请重试", 1, requestBean, dataCallback);
									}
								}

								ActionLogUtils.appError(false, "网络连接超时,请重试");
							} else {
								// Inside the window the request is re-sent at once with no dialog.
								// It keeps retrying this way until the window has passed or a call
								// ends differently.
								getDataFromServer(requestBean, dataCallback);
							}
						} else {
							return;
						}
						break;
					// Any other status, including 5, which the worker leaves when
					// requestFromRemote returns null after noticing isDead. Such a request
					// normally has isDead set and hands over to the survivor.
					default:
						if (requestBean.isDead) {
							yLog.i("removeHttpRequest", "有请求在返回数据为空的时候:" + requestBean.pageName);
							removeCurrentRequestAndReload(requestBean);
							return;
						} else {
							clearCacheHttpList();
							((FrameBaseActivity) requestBean.context).closeProgressDialog();
							closeLoadingView(requestBean);
						}
						break;
					}
					// Reset so the next worker starts from 0; the early returns above skip this
					// line.
					responseValue = 0;
				};
			};
			// Shown before the worker starts. It is hidden again through closeLoadingView, either
			// directly or through displayDialog.
			requestBean.showLoadProgressBar();
			new Thread() {
				@Override
				public void run() {
					
					Message message = new Message();
					Object response = null;
					
					// The cache is read only on a first pass and only for requests that save to
					// SD.
					if (requestBean.isSaveDataToSD && requestBean.goOnRequestNetDataFlag == 1) {
						response = requestFromLocal(requestBean.jsonHandler, requestBean.pageName);
					}
					
					// Killed while reading the cache. The survivor is re-issued straight from this
					// worker thread and no message is posted, so this request's handler never
					// runs.
					if(requestBean.isDead){
						yLog.i("removeHttpRequest", "有请求在读取完本地数据的时候被打断了:" + requestBean.pageName);
						removeCurrentRequestAndReload(requestBean);
					}else{
						// A cache hit skips the network for now; the handler's flag-2 branch
						// starts the network pass afterwards.
						if (response != null) {
							responseValue = 1;
							requestBean.goOnRequestNetDataFlag = 2;
						} else {
							response = requestFromRemote(requestBean, requestBean.context, requestBean.requestUrl, requestBean.requestDataMap, requestBean.jsonHandler, requestBean.pageName, requestBean.isSaveDataToSD);
						}
						
						// Takes the code requestFromRemote left in the shared static just before
						// returning.
						message.what = responseValue;
						message.obj = response;
						baseHandler.sendMessage(message);
					}
				}
			}.start();
		}
	}

	/**
	 * 获取消息中心数据
	 * 
	 * @param requestBean
	 * @param dataCallback
	 */
	public void getDataFromServerForMessageCenter(RequestBean requestBean, DataCallback dataCallback) {

		// Same flow as getDataFromServer, but with 15 s timeouts on Wi-Fi and 30 s otherwise, and
		// with the worker calling requestFromRemoteForMessageCenter.
		int netType = yUtils.getNetWorkType(requestBean.context);
		if (netType == yUtils.TYPE_WIFI) {
			Constant.REQUEST_DATA_TIMEOUT = 15 * 1000;
		} else if (netType == yUtils.TYPE_MOBILE_CMNET || netType == yUtils.TYPE_MOBILE_CMWAP) {
			Constant.REQUEST_DATA_TIMEOUT = 30 * 1000;
		} else {
			Constant.REQUEST_DATA_TIMEOUT = 30 * 1000;
		}
		if (netType == yUtils.TYPE_NO && requestBean.dialogProcessType != 3) {
			ActionLogUtils.appError(false, "网络错误，请检查网络设置");
			if (requestBean.isProcessException) {
				// 第3步：如果当前网络不可用，弹出提示框，提示用户进行网络设置
				displayDialog(requestBean.context, "温馨提示", "网络错误，请检查网络设置", "", 2, requestBean, dataCallback);
			} else {
				((FrameBaseActivity) requestBean.context).requestExceptionProcessBiz("网络错误，请检查网络设置", 2, requestBean, dataCallback);
			}
		} else if (netType == yUtils.TYPE_NO && requestBean.dialogProcessType == 3) {
			ActionLogUtils.appError(false, "网络错误，请检查网络设置");
			displayDialog(requestBean.context, "网络错误，请检查网络设置");
		} else {

			// Both entry points share one pending map, so a message-center request kills an
			// in-flight normal request, and the reverse.
			if (requestBean.goOnRequestNetDataFlag == 1) {
				yLog.i("removeHttpRequest", "有请求来了:" + requestBean.pageName);
				synchronized (cacheHttpList) {
					// 首先将所有的缓冲池内的请求设置为死亡状态
					Set<Entry<Integer, HttpRequestBean>> entriesHttp = cacheHttpList.entrySet();
					Iterator<Entry<Integer, HttpRequestBean>> iteratorHttp = entriesHttp.iterator();
					while (iteratorHttp.hasNext()) {
						Entry<Integer, HttpRequestBean> entry = iteratorHttp.next();
						HttpRequestBean httpRequestBean = (HttpRequestBean) entry.getValue();
						httpRequestBean.requestBean.isDead = true;
						yLog.i("removeHttpRequest", "有请求被致死了:" + httpRequestBean.requestBean.pageName);
					}
					requestBean.isDead = false;
					int requestBeanHashCode = requestBean.hashCode();
					HttpRequestBean httpRequestBean = new HttpRequestBean();
					httpRequestBean.requestBean = requestBean;
					httpRequestBean.dataCallback = dataCallback;
					yLog.i("removeHttpRequest", "有请求天添加进来了:" + requestBean.pageName);
					cacheHttpList.put(requestBeanHashCode, httpRequestBean);
					if (cacheHttpList.size() > 1) {
						yLog.i("removeHttpRequest", "目前缓冲请求的个数:" + cacheHttpList.size());
						return;
					}
				}
			}

			// 2. 处理服务端数据
			Handler baseHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						if (msg.obj == null) {
							if (requestBean.isDead) {
								yLog.i("removeHttpRequest", "有请求在返回数据为空的时候:" + requestBean.pageName);
								removeCurrentRequestAndReload(requestBean);
								return;
							} else {
								clearCacheHttpList();
								((FrameBaseActivity) requestBean.context).closeProgressDialog();
								closeLoadingView(requestBean);
							}
							break;
						}
						if (requestBean.goOnRequestNetDataFlag == 2 && ((FrameBaseActivity) requestBean.context).pageState <= 4) {

							dataCallback.processData(msg.obj, "local", requestBean);
							requestBean.goOnRequestNetDataFlag = 3;
							yLog.i(NET_REQUEST_LOG, "本地数据读取成功，现在正在读取网络数据");
							// The follow-up network read goes through the message-center variant
							// again, so the second pass also posts to pushMessageIp.
							getDataFromServerForMessageCenter(requestBean, dataCallback);
						} else {
							if (requestBean.isDead) {
								removeCurrentRequestAndReload(requestBean);
								return;
							}
							clearCacheHttpList();
							dataCallback.processData(msg.obj, "net", requestBean);
							if (requestBean.isAutoCloseDialog) {
								((FrameBaseActivity) requestBean.context).closeProgressDialog();
							}
							closeLoadingView(requestBean);
						}
						break;
					case 2:
						if (requestBean.isDead) {
							removeCurrentRequestAndReload(requestBean);
							return;
						}
						clearCacheHttpList();
						if (((FrameBaseActivity) requestBean.context).pageState <= 4) {
							if (msg.obj != null && msg.obj instanceof ErrorBean) {
								if (requestBean.dialogProcessType == 3) {
									displayDialog(requestBean.context, ((ErrorBean) msg.obj).message, requestBean, dataCallback);
								} else {
									if (requestBean.isProcessException) {
										// 第2步：如果出现的解析异常信息，弹出提示信息
										displayDialog(requestBean.context, "温馨提示", ((ErrorBean) msg.obj).message, ((ErrorBean) msg.obj).code, 0, requestBean, dataCallback);
									} else {
										((FrameBaseActivity) requestBean.context).requestExceptionProcessBiz(((ErrorBean) msg.obj).message, 0, requestBean, dataCallback);
									}
								}
								ActionLogUtils.appError(false, ((ErrorBean) msg.obj).message);
							}
						} else {
							return;
						}
						break;
					case 3:
						if (requestBean.isDead) {
							removeCurrentRequestAndReload(requestBean);
							return;
						}
						clearCacheHttpList();
						if (((FrameBaseActivity) requestBean.context).pageState <= 4) {
						    if(requestBean.dialogProcessType == 3){
                                displayDialog(requestBean.context, "网络连接超时,请重试", requestBean, dataCallback);
                            }else{
                                if (requestBean.isProcessException) {
                                    // 第2步：如果出现的解析异常信息，弹出提示信息
                                    displayDialog(requestBean.context, "温馨提示", "网络连接超时,请重试", "", 1, requestBean, dataCallback);
                                } else {
                                    ((FrameBaseActivity) requestBean.context).requestExceptionProcessBiz("网络连接超时,请重试", 1, requestBean, dataCallback);
                                }
						    }
							
							ActionLogUtils.appError(false, "解析异常");
						} else {
							return;
						}
						break;
					case 4:
						if (requestBean.isDead) {
							removeCurrentRequestAndReload(requestBean);
							return;
						}
						clearCacheHttpList();
						if (((FrameBaseActivity) requestBean.context).pageState <= 4) {

							// 30秒内只弹出一次
							long currentShowDialogTime = System.currentTimeMillis();
							// lastShowDialgTime is shared with getDataFromServer, so a dialog from
							// either path also silences the other path for the same window.
							if ((currentShowDialogTime - lastShowDialgTime) / 1000 > 30) {
								lastShowDialgTime = System.currentTimeMillis();

								if (requestBean.dialogProcessType == 3) {
									displayDialog(requestBean.context, "网络连接超时,请重试", requestBean, dataCallback);
								} else {
									if (requestBean.isProcessException) {
										// 第1步：如果出现超时，弹出提示信息
										displayDialog(requestBean.context, "温馨提示", "网络连接超时,请重试", "", 1, requestBean, dataCallback);
									} else {
										((FrameBaseActivity) requestBean.context).requestExceptionProcessBiz("网络连接超时,请重试", 1, requestBean, dataCallback);
									}
								}

								ActionLogUtils.appError(false, "网络连接超时,请重试");
							} else {
								// The silent retry stays on the message-center path.
								getDataFromServerForMessageCenter(requestBean, dataCallback);
							}
						} else {
							return;
						}
						break;
					default:
						if (requestBean.isDead) {
							yLog.i("removeHttpRequest", "有请求在返回数据为空的时候:" + requestBean.pageName);
							removeCurrentRequestAndReload(requestBean);
							return;
						} else {
							clearCacheHttpList();
							((FrameBaseActivity) requestBean.context).closeProgressDialog();
							closeLoadingView(requestBean);
						}
						break;
					}
					responseValue = 0;
				};
			};
			requestBean.showLoadProgressBar();
			new Thread() {
				@Override
				public void run() {
					Message message = new Message();
					Object response = null;

					if (requestBean.isSaveDataToSD && requestBean.goOnRequestNetDataFlag == 1) {
						response = requestFromLocal(requestBean.jsonHandler, requestBean.pageName);
					}
					if (requestBean.isDead) {
						yLog.i("removeHttpRequest", "有请求在读取完本地数据的时候被打断了:" + requestBean.pageName);
						removeCurrentRequestAndReload(requestBean);
					} else {
						if (response != null) {
							responseValue = 1;
							requestBean.goOnRequestNetDataFlag = 2;
						} else {
							// Posts to Constant.pushMessageIp instead of the serverIP bases.
							response = requestFromRemoteForMessageCenter(requestBean, requestBean.context, requestBean.requestUrl, requestBean.requestDataMap, requestBean.jsonHandler, requestBean.pageName,
									requestBean.isSaveDataToSD);
						}

						message.what = responseValue;
						message.obj = response;
						baseHandler.sendMessage(message);
					}
				}
			}.start();
		}
	}

	/**
	 * 从本地读取缓存数据
	 * 
	 * @param baseHandler
	 * @param cachePath
	 */
	public Object requestFromLocal(BaseHandler baseHandler, String cachePath) {
		// Returns null when nothing usable is cached. A missing file, or a parse exception that is
		// printed and swallowed, both give null, which sends the worker to the network.
		Object response = null;
		yLog.i("localdata", cachePath + "@@@");
		// homeData has its own store, loaded by BusinessUtils with a HomeHandler cast, so that
		// page's BaseHandler must be a HomeHandler.
		if ("homeData".equals(cachePath)) {
			response = BusinessUtils.getHomeCacheDataFromLocal((HomeHandler) baseHandler);
		} else {
			// Other pages are read from <cachePath>.alrinor in the alrinor/cache folder, the same
			// file requestFromRemote writes; for example "orderList" reads orderList.alrinor.
			String jsonData = yUtils.readFileByLines(Constant.F_SDCARD + "/alrinor/cache/", cachePath + ".alrinor");
			yLog.i("localdata", jsonData + "@@@");
			if (jsonData != null) {
				try {
					response = baseHandler.parseJSON(jsonData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return response;
	}

	/**
	 * 从服务端请求数据
	 * 
	 * @param con
	 * @param url
	 * @param data
	 * @param baseHandler
	 */
	private Object requestFromRemote(RequestBean requestBean, Context con, int url, Map<String, String> data, BaseHandler baseHandler, String cachePath, boolean isSaveDataToSD) {
	    // requestDataMap must not be null, because it is dereferenced here, outside the try.
	    yLog.e("requestBean.requestDataMap", requestBean.requestDataMap.toString());
		Object response = null;
		BufferedReader bufferedReader = null;
		try {
			yLog.i("senddata", con.getString(url) + "-----------");
			long startLoadData = System.currentTimeMillis();
			String senddata = "";
			// Each map entry becomes one form field. senddata only feeds the log.
			ArrayList<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
			Iterator<?> iter = data.entrySet().iterator();
			while (iter.hasNext()) {
				@SuppressWarnings("unchecked")
				Entry<String, String> m = (Entry<String, String>) iter.next();
				postData.add(new BasicNameValuePair(m.getKey(), m.getValue()));
				yLog.e("senddata", m.getKey() + ":" + m.getValue());
				senddata += m.getKey() + "=" + m.getValue() + "&";
			}
			yLog.e("senddata", senddata);
			HttpPost httpPost;
			String temp = con.getString(url);
			if(temp != null){
				// Resource paths containing "_action" go to serverSecondIP and all others to
				// serverIP; the debug timing lines below always print serverIP.
				if(temp.contains("_action")){
					httpPost = new HttpPost(Constant.serverSecondIP + con.getString(url));
					Log.e("Constant.serverIP", Constant.serverSecondIP + con.getString(url));
				}
				else {
					httpPost = new HttpPost(Constant.serverIP + con.getString(url));
					Log.e("Constant.serverIP", Constant.serverIP + con.getString(url));
				}
			}else {
				httpPost = new HttpPost(Constant.serverIP + con.getString(url));
			}
			// Asks for gzip. The body is unzipped below only when Content-Encoding says gzip.
			httpPost.setHeader("Accept-Encoding", "gzip");

			yLog.d("======", "=====http url===" + httpPost.getURI());
			HttpParams httpParams = new BasicHttpParams();
			// One value in milliseconds serves both the connect and the read timeout, taken from
			// the static the caller set.
			HttpConnectionParams.setConnectionTimeout(httpParams, Constant.REQUEST_DATA_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, Constant.REQUEST_DATA_TIMEOUT);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
			// On the two WAP network types, requests go through a fixed HTTP proxy on port 80,
			// chosen by type.
			if (yUtils.TYPE_MOBILE_CTWAP == yUtils.getNetWorkType(con) || yUtils.TYPE_MOBILE_CMWAP == yUtils.getNetWorkType(con)) {
				HttpHost proxy;
				if (yUtils.TYPE_MOBILE_CTWAP == yUtils.getNetWorkType(con)) {
					proxy = new HttpHost("10.0.0.200", 80);
				} else {
					proxy = new HttpHost("10.0.0.172", 80);
				}
				httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postData, HTTP.UTF_8);
			// Set before executing, so a return on isDead leaves 5, which the handler's default
			// branch takes.
			responseValue = 5;
			httpPost.setEntity(entity);
			if (yLog.isDebug) {
				long intervalTime = System.currentTimeMillis() - startLoadData;
				String msgSave = "接口地址：" + Constant.serverIP + con.getString(url) + "   组织报文的时间：" + intervalTime + "毫秒" + "\r\n";
				yUtils.saveStrToSD(Constant.F_SDCARD + "/alrinor/cache/", "loadDataTime.log", true, msgSave);
			}

			long t1, t2 = 0;

			startLoadData = System.currentTimeMillis();
			t1 = System.currentTimeMillis();
			HttpResponse httpResponse = httpClient.execute(httpPost);
			t2 = System.currentTimeMillis();
			// Reports timing, HTTP status and body length; HttpEntity.getContentLength gives -1
			// when the length is unknown.
			ActionLogUtils.serverResponse(con, requestBean.requestUrl, t1, t2, "", "", String.valueOf(httpResponse.getStatusLine().getStatusCode()), String.valueOf(httpResponse.getEntity().getContentLength()));

			// First cancellation point: a killed request returns null without reading the body.
			if (requestBean.isDead) {
				yLog.i("removeHttpRequest", "有请求在建立完连接的时候被打断:" + requestBean.pageName);
				return null;
			}

			yLog.d("========", "====status code====" + httpResponse.getStatusLine().getStatusCode());
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity httpEntity = httpResponse.getEntity();

				if (yLog.isDebug) {
					long intervalTime = System.currentTimeMillis() - startLoadData;
					String msgSave = "接口地址：" + Constant.serverIP + con.getString(url) + "   建立连接和接受数据时间：" + intervalTime + "毫秒" + "\r\n";
					yUtils.saveStrToSD(Constant.F_SDCARD + "/alrinor/cache/", "loadDataTime.log", true, msgSave);
				}

				// An optional server timestamp kept in ActionLogUtils; a non-numeric value is
				// ignored.
				Header timestamp_header = httpResponse.getFirstHeader("V-Timestamp");
				if (timestamp_header != null) {
					try {
						ActionLogUtils.v_timestamp = Long.parseLong(timestamp_header.getValue());
					} catch (Exception ex) {
						// ignore
					}
				}
				StringBuilder builder = new StringBuilder();
				Header contentEncoding = httpResponse.getFirstHeader("Content-Encoding");
				if (contentEncoding != null && "gzip".equalsIgnoreCase(contentEncoding.getValue())) {
					GZIPInputStream gin = new GZIPInputStream(httpEntity.getContent());
					bufferedReader = new BufferedReader(new InputStreamReader(gin));

				} else {
					bufferedReader = new BufferedReader(new InputStreamReader(httpEntity.getContent()));
				}
				// readLine drops the line breaks, so the body is joined into a single line before
				// parsing.
				String s = bufferedReader.readLine();
				while (s != null) {
					builder.append(s);
					s = bufferedReader.readLine();
				}
				yLog.e("--------builder--------", builder.toString());
				
				// Second cancellation point, after the whole body has been read but before
				// anything is parsed or cached.
				if (requestBean.isDead) {
					yLog.i("removeHttpRequest", "有请求在读取完数据的时候被打断:" + requestBean.pageName);
					return null;
				}
				
				String jsonData = builder.toString();
				yLog.i("netdata", requestBean.context.getResources().getString(requestBean.requestUrl) + "--" + jsonData + "@@@");
				// Any body that contains "error_response" anywhere counts as a server error.
				// ErrorHandler parses it, the status becomes 2 and nothing is cached.
				if (jsonData.contains("error_response")) {
					response = new ErrorHandler().parseJSON(builder.toString());
					responseValue = 2;
				} else {
					responseValue = 1;
					yLog.i(NET_REQUEST_LOG, "成功下载网络数据");
					boolean isLoadDataByLocal = false;
					// The etag check uses the bean passed in, and only runs when that request
					// saves to SD and the body mentions "etag".
					if (requestBean.isSaveDataToSD && jsonData.contains("etag")) {// 如果页面缓冲到本地，并且接口返回的有etag
						// MD5Handler extracts the server hash, and BusinessUtils returns the hash
						// stored for this page, which this method writes as <cachePath>.yek.
						String etagNet = MD5Handler.parseJSON(jsonData);
						String etagLocal = BusinessUtils.getIncreMD5(cachePath);
						yLog.i(NET_REQUEST_LOG, etagNet + "@" + etagLocal);
						if (etagNet != null && !"".equals(etagNet)) {
							// No local hash yet: the server's hash is stored, and the downloaded
							// body is then parsed and cached below.
							if (etagLocal == null || "".equals(etagLocal)) {
								yLog.i(NET_REQUEST_LOG, "本地没有有md5值，需要跟新保存md5");
								// 保存接口返回的md5值
								yLog.i(NET_REQUEST_LOG, "正在保存接口返回的MD5etag数据：" + cachePath + ".yek");
								yUtils.saveStrToSD(Constant.F_SDCARD + "/alrinor/cache/", cachePath + ".yek", false, etagNet);
								yLog.i(NET_REQUEST_LOG, "保存接口返回的MD5etag数据成功：" + cachePath + ".yek");
							} else {// 本地有值，并且和接口返回的一样，则不需要，从网络获取了,此时应该去本地获取数据
								// When the hashes match, the stored .alrinor file is parsed instead
								// of the downloaded body, and flag 3 stops any further network
								// pass. If the .alrinor file is missing, the parse fails and the
								// result is status 3.
								if (etagLocal.equals(etagNet)) {
									yLog.i(NET_REQUEST_LOG, "网络数据不需要更新直接读取本地数据即可");
									requestBean.goOnRequestNetDataFlag = 3;// 修改为3，说明不需要继续请求网络数据了
									response = baseHandler.parseJSON(yUtils.readFileByLines(Constant.F_SDCARD + "/alrinor/cache/", cachePath + ".alrinor"));
									isLoadDataByLocal = true;
								} else {
									// The hashes differ: the new hash is stored and the body is
									// parsed and cached below, keeping .yek and .alrinor in step.
									yLog.i(NET_REQUEST_LOG, "本地有md5值，但是和网络的不一样，需要更新保存md5");
									// 保存接口返回的md5值
									yLog.i(NET_REQUEST_LOG, "正在保存接口返回的MD5etag数据：" + cachePath + ".yek");
									yUtils.saveStrToSD(Constant.F_SDCARD + "/alrinor/cache/", cachePath + ".yek", false, etagNet);
									yLog.i(NET_REQUEST_LOG, "保存接口返回的MD5etag数据成功：" + cachePath + ".yek");
								}
							}
						} else {
							// The etag field is present but empty. Nothing is stored, and the body
							// is handled as if no etag had been sent.
							yLog.i(NET_REQUEST_LOG, "网络md5值给了标签没有给值");
						}
					}

					if (!isLoadDataByLocal) {
						response = baseHandler.parseJSON(jsonData);
						if (isSaveDataToSD) {
							yLog.i(NET_REQUEST_LOG, "正在保存接口返回的json数据：" + cachePath + ".alrinor");
							// homeData is saved through BusinessUtils, matching the special case
							// in requestFromLocal; other pages overwrite <cachePath>.alrinor.
							if ("homeData".equals(cachePath)) {
								BusinessUtils.saveHomeDataToCache(jsonData);
							} else {
								yUtils.saveStrToSD(Constant.F_SDCARD + "/alrinor/cache/", cachePath + ".alrinor", false, jsonData);
							}
							yLog.i(NET_REQUEST_LOG, "保存接口返回的json数据成功：" + cachePath + ".alrinor");
						}
					}
				}

			} else {
				// Any non-200 status counts as a network error (4). abort releases the connection
				// without reading the body.
				responseValue = 4;
				httpPost.abort();
			}
		} catch (IOException e) {
			e.printStackTrace();
			responseValue = 4;
		} catch (Exception e) {
			e.printStackTrace();
			responseValue = 3;
		} finally {
			// The reader exists only once a 200 body was opened, and it is closed on every exit
			// from the try.
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return response;
	}

	/**
	 * 从消息中心服务端请求数据
	 * 
	 * @param con
	 * @param url
	 * @param data
	 * @param baseHandler
	 */
	private Object requestFromRemoteForMessageCenter(RequestBean requestBean, Context con, int url, Map<String, String> data, BaseHandler baseHandler, String cachePath, boolean isSaveDataToSD) {
		// Same steps as requestFromRemote, but against Constant.pushMessageIp. There is no
		// "_action" base switch, gzip request header or decoding, V-Timestamp read or
		// serverResponse report.
		Object response = null;
		BufferedReader bufferedReader = null;
		try {
			yLog.i("senddata", con.getString(url) + "-----------");
			long startLoadData = System.currentTimeMillis();

			ArrayList<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
			Iterator<?> iter = data.entrySet().iterator();
			while (iter.hasNext()) {
				@SuppressWarnings("unchecked")
				Entry<String, String> m = (Entry<String, String>) iter.next();
				postData.add(new BasicNameValuePair(m.getKey(), m.getValue()));
				yLog.i("senddata", m.getKey() + ":" + m.getValue());
			}

			HttpPost httpPost = new HttpPost(Constant.pushMessageIp + con.getString(url));

			yLog.d("======", "=====http url===" + httpPost.getURI());
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, Constant.REQUEST_DATA_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, Constant.REQUEST_DATA_TIMEOUT);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
			if (yUtils.TYPE_MOBILE_CTWAP == yUtils.getNetWorkType(con) || yUtils.TYPE_MOBILE_CMWAP == yUtils.getNetWorkType(con)) {
				HttpHost proxy;
				if (yUtils.TYPE_MOBILE_CTWAP == yUtils.getNetWorkType(con)) {
					proxy = new HttpHost("10.0.0.200", 80);
				} else {
					proxy = new HttpHost("10.0.0.172", 80);
				}
				httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postData, HTTP.UTF_8);
			responseValue = 5;
			httpPost.setEntity(entity);
			if (yLog.isDebug) {
				long intervalTime = System.currentTimeMillis() - startLoadData;
				String msgSave = "接口地址：" + Constant.serverIP + con.getString(url) + "   组织报文的时间：" + intervalTime + "毫秒" + "\r\n";
				yUtils.saveStrToSD(Constant.F_SDCARD + "/alrinor/cache/", "loadDataTime.log", true, msgSave);
			}
			startLoadData = System.currentTimeMillis();
			HttpResponse httpResponse = httpClient.execute(httpPost);
			httpResponse.getAllHeaders();
			// Same two cancellation points as requestFromRemote, leaving status 5 for the
			// handler's default branch.
			if (requestBean.isDead) {
				yLog.i("removeHttpRequest", "有请求在建立完连接的时候被打断:" + requestBean.pageName);
				return null;
			}
			yLog.d("========", "====status code====" + httpResponse.getStatusLine().getStatusCode());
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity httpEntity = httpResponse.getEntity();
				if (yLog.isDebug) {
					long intervalTime = System.currentTimeMillis() - startLoadData;
					String msgSave = "接口地址：" + Constant.serverIP + con.getString(url) + "   建立连接和接受数据时间：" + intervalTime + "毫秒" + "\r\n";
					yUtils.saveStrToSD(Constant.F_SDCARD + "/alrinor/cache/", "loadDataTime.log", true, msgSave);
				}
				StringBuilder builder = new StringBuilder();
				// Read as plain text; no Content-Encoding check is made on this path.
				bufferedReader = new BufferedReader(new InputStreamReader(httpEntity.getContent()));
				String s = bufferedReader.readLine();
				while (s != null) {
					builder.append(s);
					s = bufferedReader.readLine();
				}
				if (requestBean.isDead) {
					yLog.i("removeHttpRequest", "有请求在读取完数据的时候被打断:" + requestBean.pageName);
					return null;
				}
				String jsonData = builder.toString();

				yLog.i("netdata", requestBean.context.getResources().getString(requestBean.requestUrl) + "--" + jsonData + "@@@");
				if (jsonData.contains("error_response")) {
					response = new ErrorHandler().parseJSON(builder.toString());
					responseValue = 2;
				} else {
					responseValue = 1;
					yLog.i(NET_REQUEST_LOG, "成功下载网络数据");
					boolean isLoadDataByLocal = false;
					if (requestBean.isSaveDataToSD && jsonData.contains("etag")) {// 如果页面缓冲到本地，并且接口返回的有etag
						String etagNet = MD5Handler.parseJSON(jsonData);
						String etagLocal = BusinessUtils.getIncreMD5(cachePath);
						yLog.i(NET_REQUEST_LOG, etagNet + "@" + etagLocal);
						if (etagNet != null && !"".equals(etagNet)) {
							if (etagLocal == null || "".equals(etagLocal)) {
								yLog.i(NET_REQUEST_LOG, "本地没有有md5值，需要跟新保存md5");
								// 保存接口返回的md5值
								yLog.i(NET_REQUEST_LOG, "正在保存接口返回的MD5etag数据：" + cachePath + ".yek");
								yUtils.saveStrToSD(Constant.F_SDCARD + "/alrinor/cache/", cachePath + ".yek", false, etagNet);
								yLog.i(NET_REQUEST_LOG, "保存接口返回的MD5etag数据成功：" + cachePath + ".yek");
							} else {// 本地有值，并且和接口返回的一样，则不需要，从网络获取了,此时应该去本地获取数据
								if (etagLocal.equals(etagNet)) {
									yLog.i(NET_REQUEST_LOG, "网络数据不需要更新直接读取本地数据即可");
									requestBean.goOnRequestNetDataFlag = 3;// 修改为3，说明不需要继续请求网络数据了
									response = baseHandler.parseJSON(yUtils.readFileByLines(Constant.F_SDCARD + "/alrinor/cache/", cachePath + ".alrinor"));
									isLoadDataByLocal = true;
								} else {
									yLog.i(NET_REQUEST_LOG, "本地有md5值，但是和网络的不一样，需要更新保存md5");
									// 保存接口返回的md5值
									yLog.i(NET_REQUEST_LOG, "正在保存接口返回的MD5etag数据：" + cachePath + ".yek");
									yUtils.saveStrToSD(Constant.F_SDCARD + "/alrinor/cache/", cachePath + ".yek", false, etagNet);
									yLog.i(NET_REQUEST_LOG, "保存接口返回的MD5etag数据成功：" + cachePath + ".yek");
								}
							}
						} else {
							yLog.i(NET_REQUEST_LOG, "网络md5值给了标签没有给值");
						}
					}

					if (!isLoadDataByLocal) {
						response = baseHandler.parseJSON(jsonData);
						if (isSaveDataToSD) {
							yLog.i(NET_REQUEST_LOG, "正在保存接口返回的json数据：" + cachePath + ".alrinor");
							if ("homeData".equals(cachePath)) {
								BusinessUtils.saveHomeDataToCache(jsonData);
							} else {
								yUtils.saveStrToSD(Constant.F_SDCARD + "/alrinor/cache/", cachePath + ".alrinor", false, jsonData);
							}
							yLog.i(NET_REQUEST_LOG, "保存接口返回的json数据成功：" + cachePath + ".alrinor");
						}
					}
				}
			} else {
				responseValue = 4;
				httpPost.abort();
			}
		} catch (IOException e) {
			e.printStackTrace();
			responseValue = 4;
		} catch (Exception e) {
			e.printStackTrace();
			responseValue = 3;
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return response;
	}

	/**
	 * 移除当前的请求，并且加载新的请求
	 * 
	 * @param requestBean
	 */
	private void removeCurrentRequestAndReload(RequestBean requestBean) {
		// Runs from Handlers and from worker threads, hence the lock on the shared map.
		synchronized (cacheHttpList) {
			yLog.i("removeHttpRequest", "移除的网络请求是:" + requestBean.pageName);
			// Removes the entry by the same hashCode key used when it was inserted.
			cacheHttpList.remove(requestBean.hashCode());
			// 找出缓冲池内仍然存活的请求，清空缓冲池后重新发出该请求
			HttpRequestBean httpRequestBean = null;
			Set<Entry<Integer, HttpRequestBean>> entriesHttp = cacheHttpList.entrySet();
			Iterator<Entry<Integer, HttpRequestBean>> iteratorHttp = entriesHttp.iterator();
			// Every insertion kills all older entries, so normally at most one live entry is
			// found; if there were several, the last in HashMap order would win. Example: A is
			// running, then B and C arrive, so A and B are dead and the map is {A, B, C}. When A
			// ends, C is re-issued and B is dropped.
			while (iteratorHttp.hasNext()) {
				Entry<Integer, HttpRequestBean> entry = iteratorHttp.next();
				HttpRequestBean thttpRequestBean = (HttpRequestBean) entry.getValue();
				if (!thttpRequestBean.requestBean.isDead) {
					httpRequestBean = thttpRequestBean;
				}
			}
			// Cleared so the re-issued request finds an empty map and starts at once instead of
			// waiting again.
			cacheHttpList.clear();
			yLog.i("removeHttpRequest", "缓冲区的请求被全部移除了,目前缓冲去的个数为:" + cacheHttpList.size());
			// Posted instead of called, so getDataFromServer runs on reQuestDataHanlder's Looper
			// thread, where its own Handler can be created.
			if (httpRequestBean != null) {
				Message msg = new Message();
				msg.obj = httpRequestBean;
				reQuestDataHanlder.sendMessage(msg);
			}
		}
	}

	public void clearCacheHttpList() {
		// Called when a live request reaches its end; any waiting entry would have marked that
		// request dead first, so normally only its own entry is removed.
		synchronized (cacheHttpList) {
			yLog.i("removeHttpRequest", "移除所有缓冲连接");
			cacheHttpList.clear();
		}
	}

	/**
	 * 显示提示弹出框
	 * 
	 * @param context
	 * @param message
	 * @param type
	 */
	private void displayDialog(final Context context, String title, String message, final String code, final int type, final RequestBean requestBean, final DataCallback dataCallback) {
		// type 0 is a server error with an optional code, 1 is retry or cancel, and 2 is network
		// settings or cancel. In the retry, settings and plain-error branches, dialogProcessType 1
		// makes cancel or back go back a page.
		if (alertBuilder != null && alertBuilder.isShowing()) {
			alertBuilder.cancel();
		}
		// A new dialog is built every time, even when pageState is above 4; in that case it is
		// kept in alertBuilder but never shown.
		alertBuilder = new CustomDialog(context, R.style.dialog);
		View dialog_view = LayoutInflater.from(context).inflate(R.layout.exception_dialog, null);
		alertBuilder.setContentView(dialog_view);
		isExcuteBack = false;

		// With pageState above 4 nothing is shown; otherwise the progress dialog and the loading
		// views close first.
		if (alertBuilder != null && ((FrameBaseActivity) context).pageState <= 4) {
			((FrameBaseActivity) context).closeProgressDialog();
			closeLoadingView(requestBean);
			TextView txtTitle = (TextView) dialog_view.findViewById(R.id.txtTitle);
			txtTitle.setText(title);
			TextView txtMsg = (TextView) dialog_view.findViewById(R.id.txtMsg);
			txtMsg.setText(message);
			ImageView btnSure = (ImageView) dialog_view.findViewById(R.id.btnSure);
			ImageView btnCancel = (ImageView) dialog_view.findViewById(R.id.btnCancel);
			TextView txtSure = (TextView) dialog_view.findViewById(R.id.txtSure);
			TextView txtCancel = (TextView) dialog_view.findViewById(R.id.txtCancel);
			RelativeLayout cancelLayout = (RelativeLayout) dialog_view.findViewById(R.id.cancelLayout);
			alertBuilder.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Returning false leaves the key unconsumed, so the dialog's default key
					// handling still runs.
					if (!isExcuteBack && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH)) {
						isExcuteBack = true;
						alertBuilder.cancel();
						if (requestBean.dialogProcessType == 1) {
							((FrameBaseActivity) requestBean.context).backPage();
						} else if (requestBean.dialogProcessType == 2) {
						}
					}
					return false;
				}
			});
			switch (type) {
			case 0:
				// Code "27" turns the dialog into a re-login prompt. Confirm calls
				// BusinessUtils.backClearInformation and opens LoginActivity by name; cancel goes
				// back a page.
				if (code != null && "27".equals(code)) {
					txtMsg.setText("密码已修改，请重新登录");
					txtSure.setText("登录");
					txtCancel.setText("取消");
					btnSure.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							alertBuilder.cancel();
							BusinessUtils.backClearInformation((FrameBaseActivity) requestBean.context);
							Intent intent = new Intent();
							((FrameBaseActivity) requestBean.context).startActivity(intent, "LoginActivity", true);
						}
					});
					btnCancel.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							alertBuilder.cancel();
							((FrameBaseActivity) requestBean.context).backPage();
						}
					});
				} else if (code != null && ("553".equals(code) || "552".equals(code))) {
					// Codes "552" and "553" show a single button. It opens AddressListActivity
					// with an AddressBean whose id is "0" and with fromPage set to
					// AccountsCenterActivity.
					txtSure.setText("知道了");
					cancelLayout.setVisibility(View.GONE);
					btnSure.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							alertBuilder.cancel();
							Intent intent = new Intent();
							intent.putExtra("fromPage", "AccountsCenterActivity");
							AddressBean currentAddress = new AddressBean();
							currentAddress.id = "0";
							intent.putExtra("currentAddress", currentAddress);
							((FrameBaseActivity) requestBean.context).startActivity(intent, "AddressListActivity", true);
						}
					});

				} else if (requestBean.businessType == 1) {
					// businessType 1 combined with dialogProcessType 2 casts the context to
					// AccountsCenterActivity, so that pairing is only valid when requested from
					// that screen.
					txtSure.setText("知道了");
					cancelLayout.setVisibility(View.GONE);
					btnSure.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							alertBuilder.cancel();
							if (requestBean.dialogProcessType == 1) {
								((FrameBaseActivity) requestBean.context).backPage();
							} else if (requestBean.dialogProcessType == 2) {
								((AccountsCenterActivity) requestBean.context).initGiftInfo();
							}
						}
					});
				} else {
					txtSure.setText("知道了");
					cancelLayout.setVisibility(View.GONE);
					btnSure.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							alertBuilder.cancel();
							if (requestBean.dialogProcessType == 1) {
								((FrameBaseActivity) requestBean.context).backPage();
							} else if (requestBean.dialogProcessType == 2) {
							}
						}
					});
				}
				break;
			case 1:
				// Retry shows the activity's progress dialog and re-enters getDataFromServer with
				// the same bean and callback, whichever entry point raised the dialog.
				txtSure.setText("重试");
				txtCancel.setText("取消");
				btnSure.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						alertBuilder.cancel();
						((FrameBaseActivity) requestBean.context).showProgressDialog();
						getDataFromServer(requestBean, dataCallback);
					}
				});
				// 取消
				btnCancel.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						alertBuilder.cancel();
						if (requestBean.dialogProcessType == 1) {
							((FrameBaseActivity) requestBean.context).backPage();
						} else if (requestBean.dialogProcessType == 2) {
						}
					}
				});
				break;
			case 2:
				// Opens system settings for a result with request code 120. A failure to start the
				// activity is printed and ignored.
				txtSure.setText("设置网络");
				txtCancel.setText("取消");
				btnSure.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						alertBuilder.cancel();
						try {
							((Activity) requestBean.context).startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 120);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				// 取消
				btnCancel.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						alertBuilder.cancel();
						if (requestBean.dialogProcessType == 1) {
							((FrameBaseActivity) requestBean.context).backPage();
						} else if (requestBean.dialogProcessType == 2) {
						}
					}
				});
				break;
			}
			alertBuilder.show();
		}
	}

	/**
	 * 显示提示弹出框:重试或返回关闭当前的页面
	 * 
	 * @param context
	 * @param message
	 */
	private void displayDialog(final Context context, String message, final RequestBean requestBean, final DataCallback dataCallback) {
		// Used when dialogProcessType is 3. Retry re-sends through getDataFromServer, while the
		// return button, back and search finish the activity.
		if (alertBuilder != null && alertBuilder.isShowing()) {
			alertBuilder.cancel();
		}
		alertBuilder = new CustomDialog(context, R.style.dialog);

		View dialog_view = LayoutInflater.from(context).inflate(R.layout.exception_dialog, null);
		alertBuilder.setContentView(dialog_view);
		isExcuteBack = false;

		if (alertBuilder != null && ((FrameBaseActivity) context).pageState <= 4) {
			((FrameBaseActivity) context).closeProgressDialog();
			closeLoadingView(requestBean);
			TextView txtTitle = (TextView) dialog_view.findViewById(R.id.txtTitle);
			txtTitle.setText("温馨提示");

			TextView txtMsg = (TextView) dialog_view.findViewById(R.id.txtMsg);
			txtMsg.setText(message);

			ImageView btnSure = (ImageView) dialog_view.findViewById(R.id.btnSure);
			ImageView btnCancel = (ImageView) dialog_view.findViewById(R.id.btnCancel);

			TextView txtSure = (TextView) dialog_view.findViewById(R.id.txtSure);
			TextView txtCancel = (TextView) dialog_view.findViewById(R.id.txtCancel);

			alertBuilder.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (!isExcuteBack && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH)) {
						isExcuteBack = true;
						alertBuilder.cancel();
						((Activity) context).finish();
					}
					return false;
				}
			});

			txtSure.setText("重试");
			txtCancel.setText("返回");

			btnSure.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					alertBuilder.cancel();
					getDataFromServer(requestBean, dataCallback);
				}
			});

			btnCancel.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					alertBuilder.cancel();
					((Activity) context).finish();
				}
			});
			alertBuilder.show();
		}
	}

	/**
	 * 显示提示弹出框:直接关闭当前的页面
	 * 
	 * @param context
	 * @param message
	 */
	private void displayDialog(final Context context, String message) {
		if (alertBuilder != null && alertBuilder.isShowing()) {
			alertBuilder.cancel();
		}
		alertBuilder = new CustomDialog(context, R.style.dialog);

		View dialog_view = LayoutInflater.from(context).inflate(R.layout.exception_dialog, null);
		alertBuilder.setContentView(dialog_view);
		isExcuteBack = false;

		// This no-network variant accepts pageState up to 6 where the others stop at 4, and it
		// leaves the loading views as they are. Settings opens without a result code, and cancel
		// or back finish the activity.
		if (alertBuilder != null && ((FrameBaseActivity) context).pageState <= 6) {
			TextView txtTitle = (TextView) dialog_view.findViewById(R.id.txtTitle);
			txtTitle.setText("温馨提示");

			TextView txtMsg = (TextView) dialog_view.findViewById(R.id.txtMsg);
			txtMsg.setText(message);

			ImageView btnSure = (ImageView) dialog_view.findViewById(R.id.btnSure);
			ImageView btnCancel = (ImageView) dialog_view.findViewById(R.id.btnCancel);

			TextView txtSure = (TextView) dialog_view.findViewById(R.id.txtSure);
			TextView txtCancel = (TextView) dialog_view.findViewById(R.id.txtCancel);

			alertBuilder.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (!isExcuteBack && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH)) {
						isExcuteBack = true;
						alertBuilder.cancel();
						((Activity) context).finish();
					}
					return false;
				}
			});

			txtSure.setText("设置网络");
			txtCancel.setText("取消");

			btnSure.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					alertBuilder.cancel();
					((Activity) context).startActivity(new Intent(Settings.ACTION_SETTINGS));
				}
			});

			btnCancel.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					alertBuilder.cancel();
					((Activity) context).finish();
				}
			});
			alertBuilder.show();
		}
	}

	private void closeLoadingView(RequestBean requestBean) {
		// Shared cleanup of the bean's own progress bar and pull-to-refresh state, run when a live
		// request ends and before a dialog is shown.
		requestBean.hideLoadProgressBar();
		requestBean.pullToRefreshCompleted();
	}
}
