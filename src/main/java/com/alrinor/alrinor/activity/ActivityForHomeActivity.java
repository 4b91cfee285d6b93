/*
 * Shows the activity tab of the bottom navigation bar: a title, a highlighted fourth tab and a
 * WebView whose HTML comes from a server request. findViewById sets up the tab bar and the cart
 * badge from stored values, and processBiz starts the request. The callback closes the loading
 * view and loads the returned content into the WebView. The other tab buttons start their screens
 * with the single shared intent field.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrinor.activity.R;
import com.alrinor.bean.ActivityForHomeBean;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.utils.ImageLoaderOptions;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

public class ActivityForHomeActivity extends BaseActivity {
	private ImageView imgButton4;
	private TextView tvButton4;
	private Button button1, button2, button3, button4, button5, button6;
	private TextView tvTilte;//活动标题
	private WebView webView;
	private TextView shopCarNum;
	private String urlButton4;
	private yLogicProcess logicProcess;
	/**
	 * One Intent instance is reused by every tab button.
	 */
	Intent intent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}
	
	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_for_home);
	}

	@Override
	protected void findViewById() {
		tvTilte = (TextView)findViewById(R.id.textTitle);
		// Title, tab icon and tab name come from static fields read once here, so values set after
		// this page is created are not shown.
		tvTilte.setText(AlrinorApplication.icon_bottomCTitle);
		imgButton4 = (ImageView) findViewById(R.id.img_button4);
		tvButton4 = (TextView) findViewById(R.id.tv_button4);
		tvButton4.setTextColor(Color.parseColor("#b61b1f"));
		ImageLoader.getInstance().displayImage(HomeActivity.icon_bottomCY, imgButton4, ImageLoaderOptions.list_options);
		tvButton4.setText(HomeActivity.icon_bottomCName);
		webView = (WebView) findViewById(R.id.activityForHomeWeb);
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		// Scripts are enabled and this activity is exposed to page scripts under the name
		// ZAlrinor, so the loaded HTML can call into it.
		webView.addJavascriptInterface(this, "ZAlrinor");
		setWebView(webView);
		shopCarNum = (TextView) findViewById(R.id.shopCarNum);
		button5 = (Button) findViewById(R.id.button5);
		button1 = (Button) findViewById(R.id.button1);
		button3 = (Button) findViewById(R.id.button3);
		button2 = (Button) findViewById(R.id.button2);
		button4 = (Button) findViewById(R.id.button4);
		button6 = (Button) findViewById(R.id.button6);

		// Marks the fourth tab as the current one, with the highlight color and the activity01
		// icon drawn above the text.
		button4.setTextColor(Color.parseColor("#b61b1f"));
		Drawable img = getResources().getDrawable(R.drawable.activity01);
		button4.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
		// Badge from the stored cart count, which reads as 0 when nothing is stored. A count above
		// 99 shows "...", so 120 becomes "..." while 5 shows "5", and a count of 0 hides the
		// badge.
		int num = ShareFileUtils.getInt("shopcarnum", 0);
		String numText = "";
		if (num > 99) {
			numText = "...";
		} else {
			numText = String.valueOf(num);
		}
		shopCarNum.setText(numText + "");
		if (num == 0) {
			shopCarNum.setVisibility(View.GONE);
		} else {
			shopCarNum.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void setListener() {
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(intent, "HomeActivity", false);
			}
		});
		// SHOPCAR_SWITCH "0" opens ShopcarActivity; any other value, including null, opens
		// NewShopcarActivity.
		button5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 按购物车开关选择购物车页面
				if ("0".equals(AlrinorApplication.SHOPCAR_SWITCH)) {
					startActivity(intent, "ShopcarActivity",false);
				} else {
					startActivity(intent, "NewShopcarActivity",false);
				}

			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(intent, "AlrinorCenterActivity",false);
			}
		});
		button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(intent, "CategorysMainActivity", false);
			}
		});
		button6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(intent, "CustomHomeActivity", false);
			}
		});

	}
	@Override
	protected void processBiz() {
		loadNetData(webView);
	}

	public void loadNetData(final WebView wb) {
		super.showProgressDialogAndClick();
		// requestBean and requestExecuteUtils are inherited fields, and each call overwrites
		// requestBean.
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.get_activity);
		requestBean.dialogProcessType = 2;
		requestBean.isSaveDataToSD = true;
		requestBean.pageName = "ActivityForHomeActivity";
		// Auto-close is off, so the dialog opened above stays until the callback calls
		// closeProgressDialog.
		requestBean.isAutoCloseDialog = false;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				closeProgressDialog();
				// A null result leaves the WebView as it was; the cast assumes the request returns
				// an ActivityForHomeBean.
				ActivityForHomeBean homeBean = (ActivityForHomeBean)params[0];
				if(homeBean != null){
					// With a null base URL, relative links in the content have no base to resolve
					// against; the HTML is decoded as UTF-8.
					wb.loadDataWithBaseURL(null, homeBean.content, "text/html", "utf-8", null);
				}
			}
		});
	}
	@Override
	public void closeProgressDialog() {
		yLog.i("dialog", currentPageName + ":close");
		hideLoading();
	}
	@Override
	public void refresh(Object... param) {
		
	}
}
