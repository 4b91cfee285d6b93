/*
 * Runs an Alipay PayTask off the main thread, for either a payment or a quick-login request, and
 * hands the raw result string back to the caller's Handler as message what. The first constructor
 * sets up a payment from paymentLogBean under RQF_PAY. The second sets up a login with targetId
 * and a message number the caller chooses.
 */
package com.alrinor.zhifubao;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;
import com.alrinor.bean.PaymentLogBean;

/**
 * 支付宝支付与快捷登录：在子线程调用PayTask，结果字符串以消息what发给调用方的handler
 */
public class ZhiFuBaoProcess {

	private Context context;
	private Handler handler;
	private PaymentLogBean paymentLogBean;
	private String targetId = "";
	private int what = ZhiFuBaoConstant.RQF_PAY;

	public ZhiFuBaoProcess(Context context, Handler handler, PaymentLogBean paymentLogBean) {
		this.context = context;
		this.handler = handler;
		this.paymentLogBean = paymentLogBean;
	}

	/** 快捷登录用：targetId为授权请求的target_id，what为结果消息号 */
	public ZhiFuBaoProcess(Context context, Handler handler, String targetId, int what) {
		this.context = context;
		this.handler = handler;
		this.targetId = targetId;
		this.what = what;
	}

	/** 支付 */
	public void onZhiFuBaoClick() {
		start(new JijianZhifu().getPayInfo(paymentLogBean));
	}

	/** 支付宝快捷登录 */
	public void fasterLogin() {
		JijianZhifu jijian = new JijianZhifu();
		// The request is quoted key=value pairs joined by &; only this part is signed before the
		// sign and sign type are appended.
		String info = "partner=\"" + ZhiFuBaoPartnerConfig.PARTNER + "\""
				+ "&service=\"user.auth.quick.login\"" + "&target_id=\"" + targetId + "\"";
		String sign = jijian.sign(info);
		try {
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		start(info + "&sign=\"" + sign + "\"&" + JijianZhifu.getSignType());
	}

	private void start(final String info) {
		new Thread() {
			public void run() {
				// pay blocks until the SDK returns, hence the thread; context must be an Activity
				// or the cast throws.
				String result = new PayTask((Activity) context).pay(info);
				handler.sendMessage(handler.obtainMessage(what, result));
			}
		}.start();
	}
}
