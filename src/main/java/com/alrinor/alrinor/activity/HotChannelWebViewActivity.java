/*
 * Shows a web page whose URL comes from the intent, with a title taken from the intent's page
 * parameters or set later by the page itself. processBiz parses the "pageParams" extra with
 * combineIntentData, shows the title, loads the URL and logs a referrer built from the title.
 * SampleWebViewClient keeps followed links inside the same WebView. The activity is exposed to
 * page scripts as "ZAlrinor", and setHeadUrl and setFooterUrl queue the titles they receive to
 * jsHandler.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.utils.ActionLogUtils;

import java.util.HashMap;

public class HotChannelWebViewActivity extends BaseActivity implements View.OnClickListener{
	private WebView webView;
	private TextView textTitle;
	private RelativeLayout relWebViewLoadData;
	private String webViewUrl;
	private HashMap<String, String> params = new HashMap<String, String>();
	private String tempParams;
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
		setContentView(R.layout.home_hot_channel);
	}
	@Override
	protected void findViewById() {
		webView = (WebView) findViewById(R.id.scrollView);
		textTitle = (TextView) findViewById(R.id.textTitle);
		relWebViewLoadData = (RelativeLayout) findViewById(R.id.relWebViewLoadData);
		webView.getSettings().setJavaScriptEnabled(true);
		// Scripting is enabled and this activity is registered under "ZAlrinor", so scripts on the
		// page can reach this object's methods, such as setTitle.
		webView.addJavascriptInterface(this, "ZAlrinor");
		webView.setVerticalScrollBarEnabled(false);
		setWebView(webView);
	}

	@Override
	protected void setListener() {
		relWebViewLoadData.setOnClickListener(this);
		webView.setWebViewClient(new SampleWebViewClient());
	}

	@Override
	protected void processBiz() {
		showProgressDialog();
		webView.requestFocus();
		Intent intent = getIntent();
		webViewUrl = intent.getStringExtra("url");
		tempParams = intent.getStringExtra("pageParams");
		// Without a pageParams extra, params stays the empty map created with the field.
		if (tempParams != null){
			params = combineIntentData(tempParams);
		}
		// The title is shown only when the parsed params contain a non-empty "title".
		if (params!=null && params.containsKey("title")&&!params.get("title").equals("")){
			textTitle.setText(params.get("title"));
		}
		webView.loadUrl(webViewUrl);
		//AnRementuijian_专题名称
		String ref = textTitle.getText().toString();
		ActionLogUtils.processRef("AnRementuijian_"+ref, "HotChannelWebViewActivity");
	}

	@Override
	public void refresh(Object... param) {

	}
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.relWebViewLoadData://刷新数据
			// Retrying reloads the current page behind the progress dialog.
			showProgressDialog();
			webView.reload();
			break;
		}
	}
	
	/**
	 * Created along with the activity on the main thread, so messages queued by the script
	 * callbacks are handled on that thread.
	 */
	final Handler jsHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String msgStr = (String) msg.obj;
			switch (msg.what) {
			case 1:
				break;
			}
		}

	};
	/**
	 * 头部链接
	 * 
	 * @param url
	 * @param title
	 */
	public void setHeadUrl(String url, String title) {
		Message msg = new Message();
		msg.what = 2;
		// A null title becomes "" before it is queued.
		msg.obj = title == null ? "" : title;
		jsHandler.sendMessage(msg);
	}

	/**
	 * 设置footer
	 * 
	 * @param url
	 * @param title
	 */
	public void setFooterUrl(String url, String title) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = title == null ? "" : title;
		jsHandler.sendMessage(msg);
	}
	/**
	 * 动态设置title
	 */
	public void setTitle(String title){
		// Guards against calls that arrive before findViewById has set textTitle.
		if(textTitle!=null){
			textTitle.setText(title);
		}
	}
	/**
	 * Returning true after loading the URL itself keeps every followed link inside this WebView.
	 */
	private static class SampleWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			view.loadUrl(url);
			return true;
		}
	}
}
