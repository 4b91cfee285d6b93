/*
 * Shows an HTML string passed in the launching intent's "data" extra inside a WebView. onCreate
 * runs the base-class steps of layout, view lookup and loading in that order, and onDestroy clears
 * the WebView cookie store.
 */
package com.alrinor.alrinor.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.alrinor.activity.R;

public class WebViewDataAactivity extends BaseActivity{
    
    private WebView webviewSizeData;
    

    /**
     * 创建主页面。
     * @see Activity#onCreate(Bundle)  
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout();
        findViewById();
        processBiz();
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.webviewdata);
    }

    @Override
    protected void findViewById() {      
        webviewSizeData=(WebView) findViewById(R.id.webviewSizeData);
    }

    @Override
    protected void setListener() {
        webviewSizeData.addJavascriptInterface(this, "AndroidEnv");
    }

    @Override
    protected void processBiz() {
        String data=getIntent().getStringExtra("data");
        // A null base URL loads the markup with no page origin, so relative links or resources in
        // it do not resolve against any host.
        webviewSizeData.loadDataWithBaseURL(null, data,  "text/html", "utf-8",null);  
        webviewSizeData.setBackgroundColor(Color.parseColor("#f3f4f6"));
        webviewSizeData.setKeepScreenOn(true);   //保持屏幕常亮  
    }

    @Override
    public void refresh(Object... param) {
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // createInstance is called before the cookie calls, as the legacy sync manager requires on
        // older platform levels. Session and persistent cookies are then both removed, while
        // cookies stay accepted for later WebViews.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
    }
}
