/*
 * Runs the about screen, which has a share entry and a version-check entry. The share entry opens
 * a chooser dialog with two chat-app targets and a microblog share screen. The version check sends
 * a server request; its callback stores the result in versionBean and posts ok or lost to handler.
 * Handler then hides the loading indicator and shows either the up-to-date dialog or the update
 * prompt. The update prompt starts the upgrade screen for result with the URL the server returned.
 */
package com.alrinor.alrinor.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
import com.alrinor.utils.BusinessUtils;
import com.alrinor.utils.RequestExecuteUtilsForMore;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

public class AboutActivity extends BaseActivity {
	/**
	 * Message codes the version-check callback posts to handler: ok when a VersionBean arrived,
	 * lost for an ErrorBean or null.
	 */
	private static final int ok = 1;
	private static final int lost = 2;

	private LinearLayout relShare;
	private TextView txt_checkvision;

	private Button btnSendSinaTwitter;
	/**
	 * Request code used when starting the upgrade screen for result.
	 */
	private static final int updateRequestCode = 3;
	/**
	 * Reassigned on every share click, so each share button cancels the chooser that created it.
	 */
	private CustomDialog dialog; // 单击分享后弹出的分享窗口

	// 关于凡客的图片
	private BitmapDrawable aboutLogo;
	private Bitmap bitmap;
	/**
	 * File path of the logo copy saved to the media store, sent as the microblog image extra;
	 * keeps its earlier value (null at first) when no bitmap is available.
	 */
	String img_path;

	/**
	 * Written by the request callback before ok is posted, then read by handler and by
	 * processForSoftUpdate for its message and url.
	 */
	private VersionBean versionBean;

	/**
	 * Set true the first time back, home, menu or search is pressed while the update prompt is
	 * open; no shown code sets it back to false.
	 */
	private boolean isExcuteBack = false;
	private Button btn_weixi, btn_weixin_pyq;
	/**
	 * Moves the version-check result onto the thread that created the activity before any dialog
	 * is built.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ok:
				// Any type other than "0", including null, leads to the update prompt.
				String type = versionBean.type;
				AboutActivity.this.hideLoading();
				// type 为0时，已是最新版本
				if ("0".equals(type)) {
					showUpdateDialog();
				} else {
					processForSoftUpdate();
				}
				break;
			case lost:
				AboutActivity.this.hideLoading();
				alrinorToast.show("检查更新失败", 2000);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: views exist only after the layout is set, and setListener uses the views
		// bound in findViewById.
		loadLayout();
		findViewById();
		setListener();
		processBiz();
		// alrinorToast is created only after processBiz, so nothing before this may show a toast.
		initAlrinorToast(this);
	}

	@Override
	protected void processBiz() {

	}

	@Override
	protected void findViewById() {
		txt_checkvision = (TextView) findViewById(R.id.txt_checkvision);
		// 关于凡客的图片
		aboutLogo = (BitmapDrawable) getResources().getDrawable(
				R.drawable.about_logo);
		relShare = (LinearLayout) findViewById(R.id.relShare);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.about_new);
	}

	@Override
	public void refresh(Object... param) {

	}

	@Override
	protected void setListener() {
		relShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// 单击分享后提示选择分享方式的对话框
				processForClickShare();
			}
		});

		// 检查版本更新
		txt_checkvision.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkForVersionUpdate();
			}
		});

	}

	// 单击分享后提示选择分享方式的对话框
	private void processForClickShare() {
		// 显示单击分享后选择分享模式的对话框
		dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();

		// The chooser layout is inflated fresh on each click and set after show(), so its buttons
		// are looked up in this view, not in the activity layout.
		View view = LayoutInflater.from(this).inflate(
				R.layout.share_platform, null);
		dialog.setContentView(view);
		btnSendSinaTwitter = (Button) view
				.findViewById(R.id.btnSendSinaTwitter);
		btn_weixi = (Button) view.findViewById(R.id.btn_weixi);
		btn_weixin_pyq = (Button) view.findViewById(R.id.btn_weixin_pyq);
		// weixin friends
		btn_weixi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logs an analytics event, then shares only if the chat app's package is
				// installed; otherwise a toast says it is missing. In both cases the chooser
				// closes.
				MobclickAgent.onEvent(AboutActivity.this,
						"Click_DetailPage_WeixinShare", "productId:");
				boolean isWeixingVersion = AlrinorWeixinShare.checkPacks(
						AboutActivity.this, "com.tencent.mm");
				if (isWeixingVersion) {
					String wapUrl = "http://m.alrinor.com/m/d";
					String title = "下载凡客客户端，体验更多优惠！";
					// 商品的描述
					String description = "下载凡客客户端，体验更多优惠！";

					bitmap = aboutLogo.getBitmap();
					AlrinorWeixinShare.shareWechat(AboutActivity.this, wapUrl,
							title, description, bitmap);
				} else {
					alrinorToast.show(AboutActivity.this.getResources()
							.getString(R.string.share_weixin_uninstall_ts), 2000);
				}
				dialog.cancel();
			}
		});
		// weixin circle
		btn_weixin_pyq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same flow as the handler above; the only difference is that it calls
				// shareFriends instead of shareWechat.
				MobclickAgent.onEvent(AboutActivity.this,
						"Click_DetailPage_WeixinShare", "productId:");
				boolean isWeixingVersion = AlrinorWeixinShare.checkPacks(
						AboutActivity.this, "com.tencent.mm");
				if (isWeixingVersion) {
					String wapUrl = "http://m.alrinor.com/m/d";
					String title = "下载凡客客户端，体验更多优惠！";
					// 商品的描述
					String description = "下载凡客客户端，体验更多优惠！";
					bitmap = aboutLogo.getBitmap();
					AlrinorWeixinShare.shareFriends(AboutActivity.this, wapUrl,
							title, description, bitmap);
				} else {
					alrinorToast.show(AboutActivity.this.getResources()
							.getString(R.string.share_weixin_uninstall_ts), 2000);
				}
				dialog.cancel();

			}
		});
		btnSendSinaTwitter.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {

				// 点击分享到新浪微博时，应该提供一个默认的图片，所以在此才写入sd卡
				Context context = getBaseContext();
				context.getApplicationContext().getResources();
				String imageUrl = "AboutActivity@@about_logo";
				bitmap = aboutLogo.getBitmap();
				if (bitmap != null) {
					// The logo is written to the media store under a fixed name, and getImgPath
					// turns the returned URI into a file path, so the share screen gets a path
					// rather than a bitmap.
					Uri uri = BusinessUtils.saveImageToMediaStore(
							AboutActivity.this, bitmap, imageUrl);
					img_path = getImgPath(uri);
				}
				Intent intent = new Intent();
				intent.putExtra("sinaImagePath", img_path);
				intent.putExtra("isAboutLogo", "true");
				intent.putExtra("alrinorWapUrl", "http://m.alrinor.com/m/d");
				intent.putExtra("productName", "下载凡客客户端，体验更多优惠！");
				// Starts the screen by name through the base-class helper; the extras carry the
				// image path, a flag marking the about logo, the link and the share text.
				startActivity(intent, "SinaReleaseActivity", true);

				dialog.cancel();
			}

		});
	}

	/**
	 * 根据返回的URL地址获取返回的图片路径
	 * 
	 * @param uri
	 * @return
	 */
	public String getImgPath(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// Queries only the DATA column for the given URI and reads it from the first row, which is
		// the file path stored for that media item.
		Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
		int actual_image_column_index = actualimagecursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		actualimagecursor.moveToFirst();
		String img_path = actualimagecursor
				.getString(actual_image_column_index);
		return img_path;
	}

	public void sendMessage() {
		// An smsto: URI with no number opens an SMS composer with no recipient, prefilled with
		// about_text.
		Uri smsToUri = Uri.parse("smsto:");
		Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		mIntent.putExtra("sms_body",
				this.getResources().getString(R.string.about_text));
		// A device with no app for SENDTO throws ActivityNotFoundException; it is caught and a
		// short toast is shown instead.
		try {
			startActivity(mIntent);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "短信异常", Toast.LENGTH_SHORT).show();
		}
	}

	// 检查版本更新
	public void checkForVersionUpdate() {
		// The progress dialog is hidden in both the ok and the lost case; on failure a toast is also shown.
		super.showProgressDialog();
		// 启动检查版本更新业务
		RequestExecuteUtilsForMore instance = RequestExecuteUtilsForMore
				.getInstanceOfRequestExecuteUtils();
		RequestBean requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.statistics_checkversion);
		instance.getDataFromServer(requestBean,
				new RequestExecuteUtilsForMore.DataCallbackForMore() {
					public void processData(Object... paramObject) {
						// A non-null result that is not an ErrorBean is cast to VersionBean and
						// posts ok; an ErrorBean or null posts lost.
						if (paramObject[0] != null && !(paramObject[0] instanceof ErrorBean)) {
							AboutActivity.this.versionBean = (VersionBean) paramObject[0];
							AboutActivity.this.handler.sendMessage(AboutActivity.this.handler.obtainMessage(ok));
						} else if(paramObject[0] instanceof ErrorBean) {
							// 检查更新，当接口没有返回时，提示检查更新失败。
							AboutActivity.this.handler.sendMessage(AboutActivity.this.handler.obtainMessage(lost));
						}else{
							AboutActivity.this.handler.sendMessage(AboutActivity.this.handler.obtainMessage(lost));
						}
					}
				});
		
	}

	private void processForSoftUpdate() {

		final CustomDialog dialog = new CustomDialog(AboutActivity.this,
				R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.exception_dialog,
				null);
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
		// The message text comes straight from the server result stored before ok was posted.
		txtMsg.setText(versionBean.message);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Returning false leaves the key to the dialog's default handling; the listener
				// only records that one of these keys was pressed.
				if (!isExcuteBack
						&& (keyCode == KeyEvent.KEYCODE_BACK
								|| keyCode == KeyEvent.KEYCODE_HOME
								|| keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH)) {
					isExcuteBack = true;
				}
				return false;
			}
		});

		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancels the prompt, then starts UpgradeVersionActivity for result with
				// versionBean.url as the url extra and updateRequestCode as the request code.
				dialog.cancel();
				// 启动更新
					Intent i = new Intent(AboutActivity.this,UpgradeVersionActivity.class);
					i.putExtra("url", versionBean.url);
					AboutActivity.this.startActivityForResult(i, updateRequestCode);
							
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	public void showUpdateDialog() {

		final CustomDialog dialog = new CustomDialog(AboutActivity.this,
				R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.exception_dialog,
				null);
		dialog.setContentView(view);

		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		RelativeLayout cancelLayout = (RelativeLayout) view
				.findViewById(R.id.cancelLayout);

		txtTitle.setText("版本更新");
		txtMsg.setText("您已安装最新版本，无需更新");
		// The up-to-date dialog has no cancel button, so only the sure button closes it.
		cancelLayout.setVisibility(View.GONE);

		// 将已经更新的版本重新设置下
		ShareFileUtils.setBoolean("updateVersion", false);

		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	
}
