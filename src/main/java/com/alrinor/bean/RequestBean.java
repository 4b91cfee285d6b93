/*
 * Bundles what one network request needs: page name, context, an int URL key, request parameters,
 * the response handler, and options for caching, dialogs and error handling. The three methods are
 * null-guarded helpers for the optional pull-to-refresh view and progress bar, so callers may
 * leave either unset. The defaults give a cancellable dialog (2), continued network requests (1),
 * and auto-close and exception handling both switched on.
 */
package com.alrinor.bean;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.alrinor.handler.BaseHandler;

import java.util.HashMap;

/**
 * RequestBean entity 
 */
public class RequestBean {
	public String pageName;
	public Context context;
	public int requestUrl;// DataURL.URL_LOGIN
	public HashMap<String, String> requestDataMap;
	public boolean isSaveDataToSD;// 请求网络的数据，是否保存到SD卡。true：保存；false：不保存。默认不保存。
	public BaseHandler jsonHandler;
	public int businessType;// 业务类型：业务类型：1.登录；2.骑缝
	public int dialogProcessType = 2;// 加载框样式：1.不可取消；2.可以取消，默认可以取消。
	public ProgressBar progLoadProgressBar;// 加载进度条，加载网络数据时显示
	public int goOnRequestNetDataFlag = 1;// 1：继续请求网络；2：不需要请求网络，直接从sd卡或者内存中获取数据。默认是1，继续请求。
	public PullToRefreshBase pullToRefreshView;
	public boolean isAutoCloseDialog = true;// 默认自动关闭加载框
	public boolean isProcessException = true;// 出现异常时，是否调用父类BaseActivity中的[接收数据绑定数据]方法进行异常处理。默认是true
	public String mOrderType = "";
	public int mCommentsType = 0;// 评论类型：0.待点评 1.已点评
	public String mSorttype = "";// 排序类型（NEWEST, 最新 HOT, 最火）

	public boolean isDead;// 指定是否在onDestroy里防漏Dialog。 true：是；false：不是。默认不是。

	public void pullToRefreshCompleted() {
		if (pullToRefreshView != null) {
			pullToRefreshView.onRefreshComplete();
		}
	}

	public void showLoadProgressBar() {
		if (progLoadProgressBar != null) {
			progLoadProgressBar.setVisibility(View.VISIBLE);
		}
	}

	public void hideLoadProgressBar() {
		if (progLoadProgressBar != null) {
			progLoadProgressBar.setVisibility(View.GONE);
		}
	}
}
