// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (pay, login and share requests).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);
}
