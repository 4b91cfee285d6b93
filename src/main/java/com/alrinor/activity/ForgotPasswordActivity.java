/*
 * Hosts a WebView with back, forward, refresh and close buttons. processBiz enables JavaScript.
 * When the myOrderList extra is true, it loads the target URL of a MyOrderChangeBean from the
 * Intent and titles the page with its label; otherwise it loads the fixed url field. Link loads
 * stay inside the WebView, and the progress callback toggles the progress dialog and swaps the
 * arrow images to show whether history can go back or forward. The hardware back key walks the
 * WebView history before falling back to default handling.
 */
package com.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.alrinor.activity.BaseActivity;
import com.alrinor.bean.MyOrderChangeBean;

public class ForgotPasswordActivity extends BaseActivity 
{
	
	private ImageView imgRight;
	private ImageView imgLeft;
	private ImageView imgBack;
	private ImageView imgRefresh;
	private WebView webView;
	
    private TextView textTitle;
	private MyOrderChangeBean myOrderChangeBean;
	private boolean isFromMyOrderList = false;
	/**
	 * Stays true until the first in-page link is followed, so shouldOverrideUrlLoading sets the
	 * left arrow image only once.
	 */
	private boolean flag = true;
	
	/**
	 * Default page, used when the activity is not opened from the order list.
	 */
	private String url = "http://m.shop.example/User/RetrieveStep1/.mvc";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}
	
	@Override
	protected void loadLayout() 
	{
		setContentView(R.layout.forgot_password);
	}
	
	@Override
	protected void findViewById() 
	{
		textTitle = (TextView)findViewById(R.id.textTitle);
		webView = (WebView)findViewById(R.id.webview);
		imgRight = (ImageView)findViewById(R.id.imgRight);
		imgLeft = (ImageView)findViewById(R.id.imgLeft);
		imgBack = (ImageView)findViewById(R.id.imgBack);
		imgRefresh = (ImageView)findViewById(R.id.imgRefresh);
	}
	
	@Override
	protected void setListener() 
	{
		//页面之间的跳转
		webView.setWebViewClient(new WebViewClient()
        {  
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {  
            	// Loading in the same view and returning true keeps link navigation inside this
            	// WebView instead of handing the link to another app.
            	view.loadUrl(url);
            	if (flag) 
        		{
        			imgLeft.setImageDrawable(getResources().getDrawable(R.drawable.wap_left_on));
        			flag = false;
        		}
            	return true;  
            }
            
        });
		
		//按钮事件
		imgLeft.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				// wap_left marks available history and wap_left_on marks none; the progress
				// callback sets the same images again on each update.
				if (webView.canGoBack()) 
				{
					imgLeft.setImageDrawable(getResources().getDrawable(R.drawable.wap_left));
					webView.goBack();
				}else
				{
					imgLeft.setImageDrawable(getResources().getDrawable(R.drawable.wap_left_on));
				}
			}
		});
		
		imgRight.setOnClickListener(new View.OnClickListener()
		{		
			public void onClick(View v) 
			{
				if(webView.canGoForward())
				{
					imgRight.setImageDrawable(getResources().getDrawable(R.drawable.wap_right));
					webView.goForward();								
				}else
				{
					imgRight.setImageDrawable(getResources().getDrawable(R.drawable.wap_right_on));
				}
				
			}
		});
		
		imgBack.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				backPage();
			}
		});
		
		imgRefresh.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				webView.reload();
				
			}
		});
		
		webView.setWebChromeClient(new WebChromeClient()
        {
           public void onProgressChanged(WebView view, int newProgress) 
           {
		       super.onProgressChanged(view, newProgress);
		       
		       // The dialog opens only when progress is exactly 10 and closes only at exactly 100,
		       // so a load whose reported values skip 10 shows no dialog.
		       if (newProgress == 100) 
		       {
		    	   closeProgressDialog();
		       }else if(newProgress == 10)
		       {
		    	   showProgressDialog();
		       }
		       
		       // Because this runs on every progress update, the arrow images follow the history
		       // state even when navigation came from links or the back key rather than the
		       // buttons.
		       if(webView.canGoBack())
			   {
		    	   imgLeft.setImageDrawable(getResources().getDrawable(R.drawable.wap_left));
		       }else 
		       {
		    	   imgLeft.setImageDrawable(getResources().getDrawable(R.drawable.wap_left_on));
		       }
		       
		       if(webView.canGoForward())
			   {
		    	   imgRight.setImageDrawable(getResources().getDrawable(R.drawable.wap_right));
			   }else 
		       {
		    	   imgRight.setImageDrawable(getResources().getDrawable(R.drawable.wap_right_on));
		       }
		       
           }                  
        });
	}
	
	@Override
	protected void processBiz() 
	{
		webView.requestFocus();
		// JavaScript is enabled before any loadUrl call, so the first page can already run
		// scripts.
		webView.getSettings().setJavaScriptEnabled(true);
		
		Intent intent = getIntent();
		isFromMyOrderList = intent.getBooleanExtra("myOrderList", false);
		if (isFromMyOrderList) 
		{
			// When myOrderList is true, the bean extra is required: its label and target_url are
			// read without a null check.
			myOrderChangeBean = (MyOrderChangeBean) intent.getSerializableExtra("myOrderChangeBean");
			textTitle.setText(myOrderChangeBean.label);	
			webView.loadUrl(myOrderChangeBean.target_url);					
		}else 
		{
			webView.loadUrl(url);	
		}
		
	}
	
	@Override
	public void refresh(Object... param) 
	{
		
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		
		// While the WebView has history, the back key steps back in it, and returning true keeps
		// the activity open; only with no history does default handling run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) 
		{
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
