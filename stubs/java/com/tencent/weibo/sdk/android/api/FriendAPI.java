// Stand-in for the Tencent Weibo SDK's FriendAPI (follow / check follow): Tencent Weibo is not
// reached; every call reports that the user cancelled (a failed ModelResult).
package com.tencent.weibo.sdk.android.api;

import android.content.Context;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

public class FriendAPI {

	public FriendAPI(AccountModel account) {
	}

	public void addFriend(Context context, String format, String name, String fopenid,
			HttpCallback callback, Class<?> mTargetClass, int resultType) {
		callback.onResult(new ModelResult(false, WeiboAPI.CANCELLED));
	}

	public void friendCheck(Context context, String format, String names, String fopenids,
			int flag, HttpCallback callback, Class<?> mTargetClass, int resultType) {
		callback.onResult(new ModelResult(false, WeiboAPI.CANCELLED));
	}
}
