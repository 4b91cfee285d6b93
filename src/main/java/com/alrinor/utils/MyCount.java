/*
 * Counts down on a button: it shows the whole seconds left and blocks clicks on each tick, then
 * restores the label and clickability when finished.
 */
package com.alrinor.utils;

import android.os.CountDownTimer;
import android.widget.Button;

public class MyCount extends CountDownTimer{

	private Button button;

	public MyCount(Button validateCode, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		button = validateCode;
	}

	@Override
	public void onFinish() {
		button.setText("获取短信验证码");
		button.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division drops the fraction, so 59999 ms shows 59.
		button.setText("倒计时" + millisUntilFinished / 1000 + "秒");
		button.setClickable(false);
	}

}
