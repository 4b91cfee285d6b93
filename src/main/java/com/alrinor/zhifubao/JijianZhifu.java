/*
 * Builds the payment request string for the Alipay "mobile.securitypay.pay" service from a
 * PaymentLogBean. The quoted key="value" pairs are joined with "&", signed through SignUtils, and
 * the URL-encoded signature and sign_type are appended.
 */
package com.alrinor.zhifubao;

import com.alrinor.bean.PaymentLogBean;
import com.alrinor.utils.SignUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class JijianZhifu {

    public static final String RSA_PRIVATE = "";

    public String getPayInfo(PaymentLogBean paymentLog) {
        final String orderInfo = getOrderInfo(paymentLog);
        String sign = sign(orderInfo);
        try {
            // Encoding keeps characters such as "+" or "=" in the signature from clashing with the
            // "&" and "=" separators.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
        }
        // The signature covers exactly orderInfo, so sign and sign_type must be appended after
        // signing.
        return orderInfo + "&" + "sign=\"" + sign + "\"&" + getSignType();
    }

    private String getOrderInfo(PaymentLogBean paymentLog) {
        // Bean values are placed between the quotes unchanged, so a quote or "&" inside them would
        // change the parsed fields.
        String orderInfo = "partner=\"" + ZhiFuBaoPartnerConfig.PARTNER + "\"";
        orderInfo += "&";
        orderInfo += "seller_id=\"" + ZhiFuBaoPartnerConfig.SELLER + "\"";
        orderInfo += "&";
        // 商户网站唯一订单号
        orderInfo += "out_trade_no=\"" + paymentLog.tradeNo + "\"";
        orderInfo += "&";
        // 商品名称
        orderInfo += "subject=\"" + paymentLog.subject + "\"";
        orderInfo += "&";
        // 商品详情
        orderInfo += "body=\"" + paymentLog.body + "\"";
        orderInfo += "&";
        // 商品金额
        orderInfo += "total_fee=\"" + paymentLog.totalFee + "\"";
        orderInfo += "&";
        // 服务器异步通知页面路径   
        orderInfo += "notify_url=\"" + paymentLog.notifyUrl + "\"";
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        orderInfo += "&payment_type=\"1\"";
        orderInfo += "&_input_charset=\"utf-8\"";
        return orderInfo;
    }

    public static String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * 加密
     */
    public String sign(String content) {
        return SignUtils.sign(content, "YOUR_RSA_PRIVATE_KEY");
    }

}
