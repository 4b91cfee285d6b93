/*
 * Shows the About screen, where the user can share the app through WeChat or check for a newer
 * version. A version check sends a server request. Its callback stores the result in versionBean
 * and posts a message to handler, so versionBean is always written before handler reads it.
 * handler then hides the loading view and opens one of two dialogs. A share tap opens a platform
 * dialog whose buttons each cancel it after acting, and sendMessage builds an SMS intent apart
 * from the rest.
 */
package com.alrinor.alrinor.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alrinor.activity.R;
import com.alrinor.activity.share.AlrinorWeixinShare;
import com.alrinor.bean.ErrorBean;
import com.alrinor.bean.RequestBean;
import com.alrinor.bean.VersionBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.utils.RequestExecuteUtilsForMore;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

public class AboutNewActivity extends BaseActivity{
    //微信分享
  		private BitmapDrawable aboutLogo;
  		private Bitmap bitmap;
  		private Button btn_weixi;
  		private Button btn_weixin_pyq;
  		private LinearLayout relShare;
  		private CustomDialog dialog;
  		//新浪
  		private Button btnSendSinaTwitter;
  		private TextView txt_checkvision;
    /**
     * Message codes posted by the version-check callback: ok means versionBean holds a result,
     * lost covers both an ErrorBean and a null result.
     */
    private static final int ok=0x01;
    private static final int lost=0x02;
    /**
     * Request code passed when starting UpgradeVersionActivity for a result.
     */
    private static final int updateRequestCode=3;
    /**
     * Set once a back, home, menu or search key reaches the soft-update dialog; nothing in this
     * class resets it.
     */
    private boolean isExcuteBack = false;
    private VersionBean versionBean;
    
    /**
     * Created on the thread that constructs the activity, so handleMessage runs there and can
     * touch views even if the request callback arrives on another thread. Example: a result with
     * type "0" opens showUpdateDialog, while any other type, including null, opens
     * processForSoftUpdate.
     */
    private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ok:
				String type=versionBean.type;
				hideLoading();
				if ("0".equals(type)) {
					showUpdateDialog();
				}else{
					processForSoftUpdate();
				}
				break;
			case lost:
				hideLoading();
				Toast.makeText(AboutNewActivity.this, "检查更新失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout();		
        findViewById();		
        processBiz();		
    }

    @Override
    protected void findViewById() {
    	txt_checkvision=(TextView)findViewById(R.id.txt_checkvision);
    	// The cast holds only while about_logo resolves to a bitmap drawable; any other drawable
    	// type would throw ClassCastException here.
    	aboutLogo=(BitmapDrawable) this.getResources().getDrawable(R.drawable.about_logo);
    	relShare=(LinearLayout)findViewById(R.id.relShare);
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.about_new);
    }

    @Override
    protected void processBiz() {
    }

    @Override
    public void refresh(Object... param) {
    }

    @Override
    protected void setListener() {
    	// Both listeners use relShare and txt_checkvision, so they must be attached after
    	// findViewById has filled those fields.
    	relShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				processForClickShare();
			}
		});
    	//软件更新
    	txt_checkvision.setOnClickListener(new View.OnClickListener() {
  			@Override
  			public void onClick(View v) {
  				checkForVersionUpdate();				
  			}
  		});
    }
    /**
     * 发送短信
     */
    public void sendMessage(){
    	// An empty smsto: address leaves the recipients to the user in the messaging app; the body
    	// comes from the about_text string.
    	Uri smsToUri = Uri.parse("smsto:");
		Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
		mIntent.putExtra("sms_body", this.getResources().getString(R.string.about_text));
		// If no app handles ACTION_SENDTO, the start throws ActivityNotFoundException, which
		// becomes a toast instead of a crash.
		try {
			this.startActivity(mIntent);
		} catch (ActivityNotFoundException e) {
			
			Toast.makeText(AboutNewActivity.this, "短信异常", Toast.LENGTH_SHORT).show();
		}
    }
    /**
     * 分享
     */
    private void processForClickShare()
	{
		// A new dialog is built on every tap and stored in the dialog field that the button
		// listeners below cancel; a second tap replaces the reference.
		dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view=LayoutInflater.from(AboutNewActivity.this).inflate(R.layout.share_platform, null);
		dialog.setContentView(view);
		btnSendSinaTwitter = (Button) view.findViewById(R.id.btnSendSinaTwitter);
		
		btn_weixi=(Button) view.findViewById(R.id.btn_weixi);
		btn_weixin_pyq=(Button) view.findViewById(R.id.btn_weixin_pyq);
		//分享微信好友
		btn_weixi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(AboutNewActivity.this, "Click_DetailPage_WeixinShare", "productId:");
				// Sharing goes ahead only when the WeChat package is installed; otherwise a toast
				// is shown, and the dialog closes in both cases.
				if (AlrinorWeixinShare.checkPacks(AboutNewActivity.this, "com.tencent.mm")) {
					String wapUrl="http://m.shop.example/m/d";
                    String title="测试";
                    String description="请下载安装";
                    // Only the friend share passes a bitmap thumbnail; the moments share below
                    // passes the description string in that position.
                    bitmap=aboutLogo.getBitmap();
                    AlrinorWeixinShare.shareWechat(AboutNewActivity.this, wapUrl, title, description,bitmap);

				} else {
					Toast.makeText(AboutNewActivity.this, R.string.share_weixin_uninstall_ts, Toast.LENGTH_LONG).show();
				}
				dialog.cancel();
			}
		});
		//分享微信朋友圈
				btn_weixin_pyq.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(AboutNewActivity.this, "Click_DetailPage_WeixinShare", "productId:");
						if (AlrinorWeixinShare.checkPacks(AboutNewActivity.this, "com.tencent.mm")) {
							String wapUrl="http://m.shop.example/m/d";
		                    String title="测试";
		                    String description="请下载安装";
		                    AlrinorWeixinShare.shareFriends(AboutNewActivity.this, wapUrl, title, description,description);

						} else {
							Toast.makeText(AboutNewActivity.this, R.string.share_weixin_uninstall_ts, Toast.LENGTH_LONG).show();
						}
						dialog.cancel();
					}
				});
		// The Sina button only closes the dialog.
		btnSendSinaTwitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
	//版本升级
	public void checkForVersionUpdate(){
		// The progress view shown here is hidden by handler for both outcomes, never by the
		// callback directly.
		super.showProgressDialog();
		RequestExecuteUtilsForMore requestForVersionExcuteUtils=RequestExecuteUtilsForMore.getInstanceOfRequestExecuteUtils();
		RequestBean requestBean=RequestMethodUtils.getRequestBean(AboutNewActivity.this, R.string.statistics_checkversion);
		requestForVersionExcuteUtils.getDataFromServer(requestBean,new RequestExecuteUtilsForMore.DataCallbackForMore(){
			@Override
			public void processData(Object... params) {
				// A non-null result that is not an ErrorBean is cast to VersionBean, which would
				// throw for any other type; null and ErrorBean both end in the lost message.
				if (params[0]!=null&&!(params[0] instanceof ErrorBean)) {
					  versionBean = (VersionBean) params[0];
					  handler.sendMessage(handler.obtainMessage(ok));  
				}else if (params[0] instanceof ErrorBean){
						 handler.sendMessage(handler.obtainMessage(lost));
				}else{
					handler.sendMessage(handler.obtainMessage(lost));
				}
			}
			
		});
	}
	
	 private void processForSoftUpdate(){
	    final com.alrinor.custom.CustomDialog dialog = new com.alrinor.custom.CustomDialog(AboutNewActivity.this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(AboutNewActivity.this).inflate(R.layout.exception_dialog, null);
		dialog.setContentView(view);
		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
		TextView txtSure = (TextView) view.findViewById(R.id.txtSure);
		TextView txtCancel = (TextView) view.findViewById(R.id.txtCancel);
		
		txtTitle.setText("版本更新");
		txtSure.setText("确定");
		txtCancel.setText("取消");
		txtMsg.setGravity(Gravity.LEFT);
		// The message text comes straight from the server result and is left-aligned.
		txtMsg.setText(versionBean.message);
		// Returning false leaves every key unconsumed, so the dialog's default handling, such as
		// back cancelling it, still runs; the listener only records the first such key in
		// isExcuteBack.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (!isExcuteBack) {
					if (keyCode == KeyEvent.KEYCODE_BACK
							|| keyCode == KeyEvent.KEYCODE_HOME
							|| keyCode == KeyEvent.KEYCODE_MENU
							|| keyCode == KeyEvent.KEYCODE_SEARCH) {
						isExcuteBack = true;
					}
				}
				return false;
			}
		});
		
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				// The download address from versionBean reaches UpgradeVersionActivity in the url
				// extra, and its result comes back under updateRequestCode.
				Intent intent = new Intent(AboutNewActivity.this, UpgradeVersionActivity.class);
				intent.putExtra("url",versionBean.url);
				startActivityForResult(intent, updateRequestCode);
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	 }
	 
	public void showUpdateDialog()
	{
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.exception_dialog, null);
		dialog.setContentView(view);
		
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
        ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
        RelativeLayout cancelLayout = (RelativeLayout) view.findViewById(R.id.cancelLayout);
        txtTitle.setText("版本更新");
        txtMsg.setText("您已安装最新版本，无需更新");
        // Only the confirm button stays, since there is nothing to choose; the stored
        // updateVersion flag is cleared because the installed version is current.
        cancelLayout.setVisibility(View.GONE);
        ShareFileUtils.setBoolean("updateVersion", false);
        btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
}
