// Stand-in for the Tencent Weibo SDK's WeiboAPI (posting): Tencent Weibo is not reached; every
// post reports that the user cancelled (a failed ModelResult).
package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

/**
 * Posts call back before returning, ignoring all but the callback; the SDK sends them first.
 */
public class WeiboAPI {

	static final String CANCELLED = "user cancelled";

	public WeiboAPI(AccountModel account) {
	}

	public void addPic(Context context, String content, String format, double longitude,
			double latitude, Bitmap pic, int syncflag, int compatibleflag, HttpCallback callback,
			Class<?> mTargetClass, int resultType) {
		callback.onResult(new ModelResult(false, CANCELLED));
	}

	public void addWeibo(Context context, String content, String format, double longitude,
			double latitude, int syncflag, int compatibleflag, HttpCallback callback,
			Class<?> mTargetClass, int resultType) {
		callback.onResult(new ModelResult(false, CANCELLED));
	}
}
