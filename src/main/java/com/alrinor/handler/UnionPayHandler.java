/*
 * Copies the subject, body and pub_time strings of success_response into a new PaymentLogBean; no
 * other keys are read, and no value is converted or checked.
 */
package com.alrinor.handler;

import com.alrinor.bean.PaymentLogBean;
import com.alrinor.frame.yJsonNode;

import org.json.JSONException;

/**
 * @Description: 返回支付信息Bean
 */
public class UnionPayHandler extends BaseHandler {
    @Override
    public Object parseJSON(String buffer) throws JSONException {
        PaymentLogBean paymentLogBean = new PaymentLogBean();

        yJsonNode paymentLogJSONObj = new yJsonNode(buffer).getJSONObject("success_response");
        paymentLogBean.subject = paymentLogJSONObj.getString("subject");
        paymentLogBean.body = paymentLogJSONObj.getString("body");
        paymentLogBean.PubTime = paymentLogJSONObj.getString("pub_time");

        return paymentLogBean;
    }
}
