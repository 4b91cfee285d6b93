/*
 * Alipay-related constants: two distinct integer request codes, the service URL and BASE_ID.
 */
package com.alrinor.zhifubao;

public final class ZhiFuBaoConstant {
    public static final int RQF_INSTALL_CHECK = 2;
    public static final int RQF_PAY = 1;
    /***********************************************支付宝服务资料******************************************************************************/
    public static final String server_url = "https://msp.alipay.com/x.htm";
    public static final int BASE_ID = 0;


}
