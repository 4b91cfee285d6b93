// Stand-in for the WeChat SDK's SendAuth: the WeChat sign-in request (sent through IWXAPI, which
// reaches no WeChat).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendAuth {

	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}
}
