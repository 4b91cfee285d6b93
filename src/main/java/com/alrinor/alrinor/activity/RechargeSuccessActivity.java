/*
 * Shown after a recharge completes. On creation it reports a page-ready event to the server, and
 * its single button returns to HomeActivity and closes this screen. The report is fire-and-forget:
 * the response handler is empty, so a failed post changes nothing on screen.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.alrinor.info.Constant;
import com.alrinor.activity.R;
import com.alrinor.info.ProductBigPicDataBridge;
import com.alrinor.utils.HttpClientUtils;
import com.alrinor.utils.ShareFileUtils;

import java.util.HashMap;
import java.util.Map;

public class RechargeSuccessActivity extends BaseActivity {
	private TextView tvGoShopping;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set here directly, which is why loadLayout is empty.
		setContentView(R.layout.activity_recharge_success);
		loadLayout();
		findViewById();
		setListener();
		processBiz();
	}

	@Override
	protected void loadLayout() {

	}

	@Override
	protected void findViewById() {
		tvGoShopping = (TextView) findViewById(R.id.tv_go_shopping);
	}

	@Override
	protected void setListener() {
		tvGoShopping.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				startActivity(intent, "HomeActivity", false);
				// Finishing removes this screen so that back does not return to it.
				finish();
			}
		});
	}

	@Override
	protected void processBiz() {
		senPhpPost();
	}

	@Override
	public void refresh(Object... param) {

	}

	/**
	 * Builds the event form from several sources: the stored user id (an empty string if none),
	 * device and app fields held on AlrinorApplication, and the product id held in
	 * ProductBigPicDataBridge.
	 */
	private void senPhpPost() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", ShareFileUtils.getString("userId", ""));
		map.put("device_id", AlrinorApplication.ANDROID_ID);
		map.put("bucket", AlrinorApplication.SHOPCAR_SWITCH);
		map.put("source_val", "12");
		map.put("product_code", ProductBigPicDataBridge.productId);
		map.put("type_client", AlrinorApplication.type_client);
		map.put("ref", "10");
		map.put("attach", "32");
		map.put("version", AlrinorApplication.appVersion);
		
		// type_criteo is "10" only when isStartByCriteo is exactly "0"; any other value sends
		// "11".
		if(AlrinorApplication.isStartByCriteo.equals("0")){
			map.put("type_criteo", "10");
		}else{
			map.put("type_criteo", "11");
		}
		
		HttpClientUtils httpPost = new HttpClientUtils() {

			@Override
			protected void doOver(String res) {

			}
		};
		httpPost.post(Constant.serverSecondIP + "page_action/event_page_ready",
				map);
	}
}
