/*
 * Builds the "more" screen, which holds rows for app settings, messages, feedback, store rating,
 * version check and cache clearing. onCreate runs the BaseActivity steps in a fixed order (layout,
 * view lookup, business setup, listeners), because setListener needs the views found by
 * findViewById. A row click goes through onClick, which opens another screen by class name, starts
 * the version check, opens the app store, or clears cached files in the background. The version
 * check's network callback sends ok or lost to the handler. The handler then shows either a
 * soft-update dialog that leads to UpgradeVersionActivity or a "latest version" dialog. onResume
 * reads a static result from CaptureMoreBridge and shows an error dialog when it is set.
 */
package com.alrinor.alrinor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.activity.R;
import com.alrinor.bean.ErrorBean;
import com.alrinor.bean.RequestBean;
import com.alrinor.bean.VersionBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.databridge.CaptureMoreBridge;
import com.alrinor.utils.BusinessUtils;
import com.alrinor.utils.RequestExecuteUtilsForMore;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

public class MoreActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout relIdea, relUpgrade, relAbout, relPush, relSetting,relHotPot,relPushSet,relComment,relClearData;
	private WebView webViewMore;
	private LinearLayout linDie,line_more;
	private Button btnUpdate;
	private VersionBean versionBean;
	private CustomDialog dialog;
	/**
	 * Each code is derived from the one before it (ok = 1, lost = 2, updateRequestCode = 3), so
	 * the message codes and the request code stay distinct. They also differ from the 101 message
	 * the handler accepts.
	 */
	private static final int ok = 1;
    private static final int lost = ok + 1;
    private static final int updateRequestCode = lost + 1;
	private LinearLayout moregroup1;
    private LinearLayout moregroup2;
    private LinearLayout moregroup3;
	// 监测后退键
	private boolean isExcuteBack = false;
    private TextView serverType;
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
		setContentView(R.layout.more);
	}

	@Override
	protected void findViewById() {

		relIdea = (RelativeLayout) findViewById(R.id.relIdea);
		line_more = (LinearLayout) findViewById(R.id.line_more);
		relUpgrade = (RelativeLayout) findViewById(R.id.relUpgrade);
		relAbout = (RelativeLayout) findViewById(R.id.relAbout);
		relPush = (RelativeLayout) findViewById(R.id.relPush);
		btnUpdate = (Button) findViewById(R.id.btnUpdate);
		webViewMore = (WebView) findViewById(R.id.webViewMore);
		webViewMore.setVisibility(View.GONE);
		linDie = (LinearLayout) findViewById(R.id.linDie);
      	relHotPot=(RelativeLayout) findViewById(R.id.relHotPot);
		relComment=(RelativeLayout) findViewById(R.id.relComment);
		relSetting=(RelativeLayout) findViewById(R.id.relSetting);
		relPushSet=(RelativeLayout) findViewById(R.id.relPushSet);
		relClearData=(RelativeLayout) findViewById(R.id.relClearData);
        moregroup1 = (LinearLayout) findViewById(R.id.moregroup1);
		moregroup1.setBackgroundResource(R.anim.shape_rounded_rectangle_more);
        moregroup2 = (LinearLayout) findViewById(R.id.moregroup2);
        moregroup2.setBackgroundResource(R.anim.shape_rounded_rectangle_more);
        moregroup3 = (LinearLayout) findViewById(R.id.moregroup3);
        moregroup3.setBackgroundResource(R.anim.shape_rounded_rectangle_more);
		// Loads from the WebView cache when an entry exists, even a stale one, and goes to the
		// network only otherwise.
		webViewMore.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webViewMore.setVerticalScrollBarEnabled(false);

		webViewMore.getSettings().setJavaScriptEnabled(true);
		// Exposes this activity's JavaScript-interface methods to page scripts under the name
		// "ZAlrinor". This only works because JavaScript is enabled on the line above.
		webViewMore.addJavascriptInterface(this, "ZAlrinor");
		// Hands the web view and this activity to the base class through its setters.
		setWebView(webViewMore);
		setMoreContext(this);
        serverType = (TextView) findViewById(R.id.server_type);
        // demo环境和test环境显示一个标记
        if (getString(R.string.change_server).equals("1")) {
            serverType.setText("test");
            serverType.setVisibility(View.VISIBLE);
        } else if (getString(R.string.change_server).equals("2")) {
            serverType.setText("demo");
            serverType.setVisibility(View.VISIBLE);
        } else {
            serverType.setVisibility(View.GONE);
        }


	}



	@Override
	protected void setListener() {
		relClearData.setOnClickListener(this);
		relIdea.setOnClickListener(this);
		relUpgrade.setOnClickListener(this);
		relAbout.setOnClickListener(this);
		relPush.setOnClickListener(this);
        relHotPot.setOnClickListener(this);
		relSetting.setOnClickListener(this);
		relPushSet.setOnClickListener(this);
        relComment.setOnClickListener(this);

		webViewMore.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	@Override
	protected void processBiz() {
		// Starts with the fallback layout visible and the web view hidden. The handler's 101
		// message swaps them only when it carries non-empty HTML.
		linDie.setVisibility(View.VISIBLE);
		webViewMore.setVisibility(View.GONE);
		guideProductDetail();
		// The "updateVersion" preference defaults to false. showUpdateDialog clears it, so the
		// update button hides again on later visits.
		if (ShareFileUtils.getBoolean("updateVersion", false)) {
			btnUpdate.setVisibility(View.VISIBLE);
		} else {
			btnUpdate.setVisibility(View.GONE);
		}

		// When moreapp_switch is "2", line_more is hidden along with relIdea, which is the row
		// that opens MoreAlrinorAppActivity.
		if("2".equals(getString(R.string.moreapp_switch))){
			line_more.setVisibility(View.GONE);
			relIdea.setVisibility(View.GONE);
		}

	if("2".equals(getString(R.string.comment_switch))){
		}
	}
	/**
	 * Turns the "MoreMessageCenter" preference from its default true to false. Once it is false,
	 * later calls change nothing.
	 */
	private void guideProductDetail() {
		 if(ShareFileUtils.getBoolean("MoreMessageCenter", true)){
	    	  ShareFileUtils.setBoolean("MoreMessageCenter", false);
	       }
	    }

	@Override
	public void refresh(Object... param) {

	}

	@Override
	public void onClick(View v) {
		// One empty Intent is shared by every branch. Screens are opened through the base class's
		// startActivity overload, which takes the target's simple class name.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.relIdea:
			this.startActivity(intent, MoreAlrinorAppActivity.class.getSimpleName(), true);
			break;
		case R.id.relUpgrade:
			checkForVersionUpdate();
			break;
		case R.id.relSetting:
			startActivity(intent, SettingActivity.class.getSimpleName(), true);
			break;
		case R.id.relAbout:
			startActivity(intent, AboutActivity.class.getSimpleName(), true);
			break;
		case R.id.relPush:
			startActivity(intent,MessageCenterActivity.class.getSimpleName(), true);
			break;
          case R.id.relHotPot:
			startActivity(intent,ComplaintsSuggestionsActivity.class.getSimpleName(),true);
			break;
		case R.id.relComment:
			try {
				// If no installed app handles the market URI, startActivity throws. The catch then
				// shows a toast asking the user to install an app market.
				Uri uri = Uri.parse("market://details?id=com.alrinor.activity");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(MoreActivity.this, "请安装应用市场", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.relClearData:
			// A new task is made on each click, because an AsyncTask instance can run execute()
			// only once.
			ClearFileTask clearFileTask=new ClearFileTask();
			clearFileTask.execute();
			break;
		default:
			break;
		}
	}

	/**
	 * The handler is created while the activity is being built on the main thread, so
	 * handleMessage runs there and can touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// obj is expected to be a StringBuffer of HTML. A null or empty buffer keeps the
			// fallback layout. Otherwise the HTML is loaded with no base URL. The progress dialog
			// closes in both cases.
			case 101:
				StringBuffer strBufferTag = null;
				if (msg.obj != null) {
					strBufferTag = (StringBuffer) msg.obj;
				}
				if (strBufferTag == null || "".equals(strBufferTag.toString())) {
					linDie.setVisibility(View.VISIBLE);
					webViewMore.setVisibility(View.GONE);
					guideProductDetail();
				} else {
					webViewMore.loadDataWithBaseURL(null, strBufferTag.toString(), "text/html", "utf-8", null);
					webViewMore.setVisibility(View.VISIBLE);
				}
				closeProgressDialog();
				break;
			// versionBean was assigned in the network callback before ok was sent, so it is set
			// here. Type "1" shows the update button and the soft-update dialog. Any other type is
			// treated as already up to date.
			case ok:
				closeProgressDialog();
				String type=versionBean.type;
				if("1".equals(type)){
					btnUpdate.setVisibility(View.VISIBLE);
					processForSoftUpdate();
				}else {
					showUpdateDialog();
				}
				break;
			case lost:
				closeProgressDialog();
				Toast.makeText(MoreActivity.this, "检查更新失败", Toast.LENGTH_SHORT).show();
				break;

			}

		}
	};

	/**
	 * Besides telling the user no update is needed, this hides the update button and clears the
	 * persisted "updateVersion" flag. That keeps processBiz from showing the button on the next
	 * visit. The cancel area is hidden, so the dialog has only a confirm button.
	 */
	public void showUpdateDialog() {
		final CustomDialog dialog = new CustomDialog(MoreActivity.this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(MoreActivity.this).inflate(R.layout.exception_dialog, null);
		dialog.setContentView(view);
		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		RelativeLayout cancelLayout = (RelativeLayout) view.findViewById(R.id.cancelLayout);
		txtTitle.setText("版本更新");
		txtMsg.setText("您已安装最新版本，无需更新");
		cancelLayout.setVisibility(View.GONE);
		btnUpdate.setVisibility(View.GONE);
		ShareFileUtils.setBoolean("updateVersion", false);
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/**
	 * Asks whether to update, showing the server's message from versionBean. Confirm closes the
	 * dialog and opens UpgradeVersionActivity with versionBean.url under request code
	 * updateRequestCode (3). Cancel only closes the dialog.
	 */
	private void processForSoftUpdate() {
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(MoreActivity.this).inflate(R.layout.exception_dialog, null);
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
		txtMsg.setText(versionBean.message);

		// The listener returns false, so key events still reach the dialog's normal handling and
		// back still dismisses it. The listener only records the first press of one of these keys.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (!isExcuteBack) {
					// 点击实体按钮的后退键、HOME键、搜索键、菜单键
					if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME
							|| keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_MENU) {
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
				Intent intent = new Intent(MoreActivity.this, UpgradeVersionActivity.class);
				intent.putExtra("url",versionBean.url);
				startActivityForResult(intent,updateRequestCode);
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/**
	 * 检查版本更新
	 */
	public void checkForVersionUpdate() {
		// The progress dialog opened here is closed in both the ok and lost branches of the
		// handler.
		super.showProgressDialog();
		RequestExecuteUtilsForMore requestExecuteUtilsForMore = RequestExecuteUtilsForMore.getInstanceOfRequestExecuteUtils();
		RequestBean requestBean = RequestMethodUtils.getRequestBean(this, R.string.statistics_checkversion);
		requestExecuteUtilsForMore.getDataFromServer(requestBean, new RequestExecuteUtilsForMore.DataCallbackForMore() {
			@Override
			public void processData(Object... params) {
				// A non-null result that is not an ErrorBean is cast to VersionBean. An ErrorBean
				// or a null result sends lost. Results go through the handler so that the dialogs
				// are built in handleMessage.
				if (params[0] != null && !(params[0] instanceof ErrorBean)) {
					versionBean = (VersionBean) params[0];
					handler.sendMessage(handler.obtainMessage(ok));
				} else if (params[0] instanceof ErrorBean) {
					handler.sendMessage(handler.obtainMessage(lost));
				} else {
					handler.sendMessage(handler.obtainMessage(lost));
				}
			}
		});
	}

	/**
	 * Reuses the add-to-cart dialog layout with its confirm row hidden to show a message that
	 * QR-code scanning is not supported. The dialog is kept in the dialog field, which the cancel
	 * listener closes.
	 */
	private void showErrorDialog() {
		dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(MoreActivity.this).inflate(R.layout.detail_add_shopcar_dialog, null);
		dialog.setContentView(view);
		view.findViewById(R.id.relSure).setVisibility(View.GONE);
		TextView textCancel = (TextView) view.findViewById(R.id.textCancel);
		TextView textTitle = (TextView) view.findViewById(R.id.textTitle);
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
		TextView edtNum = (TextView) view.findViewById(R.id.edtNum);
		textCancel.setText("确定");
		textTitle.setText("温馨提示");
		edtNum.setText("抱歉，您的手机不支持二维码扫描");

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A non-zero resultCode on the static bridge triggers the error dialog, and clearCacheData
		// is called right after showing it.
		if (CaptureMoreBridge.resultCode != 0) {
			showErrorDialog();
			CaptureMoreBridge.clearCacheData();
		}
	}

	/**
	 * 清除缓存文件
	 */
	private class ClearFileTask extends AsyncTask<Object,String,Integer>{

		@Override
		protected Integer doInBackground(Object... params) {
			//清除文件
			String sdpath=Environment.getExternalStorageDirectory().getPath() + "/alrinor/";
			BusinessUtils.deleteCacheFile(sdpath);
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			Toast.makeText(MoreActivity.this,"缓存已清除！",Toast.LENGTH_SHORT).show();
		}
	}
}
