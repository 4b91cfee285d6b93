/*
 * Requests a camera auth token for a user through the genauthtoken request. When the callback
 * receives a CameraTokenBean, its token and name are saved in shared preferences under 3gtoken and
 * 3gname.
 */
package com.alrinor.utils;

import android.content.Context;

import com.alrinor.activity.R;
import com.alrinor.bean.CameraTokenBean;
import com.alrinor.bean.RequestBean;

public class CameraToken {

	private RequestBean requestBean;
	public RequestExecuteUtils requestExecuteUtils;
	private CameraTokenBean cameraToken;

	public CameraTokenBean getCameraToken(Context mContext, String userid,
			String authtokentype) {
		requestExecuteUtils = RequestExecuteUtils
				.getInstanceOfRequestExecuteUtils();
		requestBean = RequestMethodUtils.getRequestBean(mContext,
				R.string.genauthtoken, userid, authtokentype);
		requestBean.isAutoCloseDialog = false;// 自动关闭对话框
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... paramView) {
						// An empty string in the first slot means no data arrived. Any other value
						// is cast to CameraTokenBean.
						if (!paramView[0].equals("")) {
							cameraToken = (CameraTokenBean) paramView[0];
							if (cameraToken != null) {
								ShareFileUtils.setString("3gtoken",
										cameraToken.token);
								ShareFileUtils.setString("3gname",
										cameraToken.name);
							}
						}
					}
				});
		// Returns the field as it stands when getDataFromServer returns. It keeps the previous
		// call's value until processData assigns a new one.
		return cameraToken;
	}
}
