/*
 * Displays, in a WebView, the page whose address arrives in the "url" intent extra, preferring
 * cached content. onCreate installs the WebView clients before processBiz starts the load, so the
 * first page's navigation and progress are already handled. Page progress opens and closes the
 * base class progress dialog.
 */
package com.alrinor.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.alrinor.alrinor.activity.BaseActivity;

public class HomeFourChangeActivity extends BaseActivity{
	
	private WebView webViewFourChange;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		setListener();
		processBiz();
	}

	/* (non-Javadoc)
	 * @see com.alrinor.activity.BaseActivity#loadLayout()
	 */
	@Override
	protected void loadLayout() {
		setContentView(R.layout.home_webview);
	}

	/* (non-Javadoc)
	 * @see com.alrinor.activity.BaseActivity#findViewById()
	 */
	@Override
	protected void findViewById() {
		webViewFourChange = (WebView)findViewById(R.id.webViewFourChange);
		// LOAD_CACHE_ELSE_NETWORK serves cached resources even when expired and uses the network
		// only when nothing is cached.
		webViewFourChange.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webViewFourChange.setVerticalScrollBarEnabled(false);
	}

	/* (non-Javadoc)
	 * @see com.alrinor.activity.BaseActivity#setListener()
	 */
	@Override
	protected void setListener() {
		webViewFourChange.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links open inside this same WebView; returning true tells the WebView the URL
				// was handled here.
				view.loadUrl(url);
				return true;
			}

		});

		webViewFourChange.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Only the exact values 10 and 100 act: 50 changes nothing, and a load that never
				// reports exactly 10 shows no dialog.
				if (newProgress == 100) {
					closeProgressDialog();
				} else if (newProgress == 10) {
					showProgressDialog();
				}
			}
		});
	}

	/* (non-Javadoc)
	 * @see com.alrinor.activity.BaseActivity#processBiz()
	 */
	@Override
	protected void processBiz() {
		// getStringExtra yields null when the extra is absent.
		String url = getIntent().getStringExtra("url");
		webViewFourChange.loadUrl(url);
	}

	/* (non-Javadoc)
	 * @see com.alrinor.activity.ViewRefreshInterface#refresh(java.lang.Object[])
	 */
	@Override
	public void refresh(Object... param) {
	}
}
