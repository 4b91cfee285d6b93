package com.alrinor.qrclient;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.alrinor.activity.R;
import com.alrinor.custom.CustomDialog;
import com.alrinor.databridge.CaptureMoreBridge;
import com.alrinor.frame.yLog;
import com.alrinor.qrclient.camera.CameraManager;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.BASE64Decoder;
import com.alrinor.alrinor.activity.BaseActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

public final class CaptureActivity extends BaseActivity implements
		SurfaceHolder.Callback {

	private static final String TAG = CaptureActivity.class.getSimpleName();

	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True only between surfaceCreated and surfaceDestroyed. onResume uses it to decide whether to
	 * open the camera at once or wait for the surface callback.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private CustomDialog dialog;
	
	/**
	 * Scheme names compared against the part of the decoded text before "://".
	 */
	private final String ALRINOR_LIST = "list";
	private final String ALRINOR_TOPICLIST = "topiclist";
	private final String ALRINOR_PRODUCTINFO = "productinfo";
	private final String ALRINOR_WEBVIEW = "webview";

	private static final Set<ResultMetadataType> DISPLAYABLE_METADATA_TYPES = new HashSet<ResultMetadataType>(
			5);
	static {
		DISPLAYABLE_METADATA_TYPES.add(ResultMetadataType.ISSUE_NUMBER);
		DISPLAYABLE_METADATA_TYPES.add(ResultMetadataType.SUGGESTED_PRICE);
		DISPLAYABLE_METADATA_TYPES.add(ResultMetadataType.ERROR_CORRECTION_LEVEL);
		DISPLAYABLE_METADATA_TYPES.add(ResultMetadataType.POSSIBLE_COUNTRY);
	}

	ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// 全屏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}



	@Override
	protected void onResume() {
		super.onResume();

		resetStatusView();

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		// These are cleared after initCamera runs, so any handler created later from
		// surfaceCreated gets null formats and character set.
		decodeFormats = null;
		characterSet = null;

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The handler is stopped and set to null so the next initCamera builds a new one. The
		// camera driver is closed on every pause.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard keeps repeated surface callbacks from opening the camera a second time.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	/**
	 * A barcode has been decoded; extracts and decodes its "target=" part and
	 * processes it.
	 * 
	 * @param rawResult
	 *            The contents of the barcode.
	 * @param barcode
	 *            The barcode image
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		inactivityTimer.onActivity();

		String result = rawResult.toString();

		// For example, content "…?target=XYZ" keeps "XYZ" for decoding. Content without "target="
		// becomes empty.
		result = result.contains("target=") ? result.split("target=")[1] : "";
		// An empty result goes on to processSourceData, where it fails the "://" check and leads
		// to the failure dialog.
		if (result.length() > 0)
			result = BASE64Decoder.decode(result);
		else
			result = "";
		processSourceData(result);
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
			// An existing handler is reused; a new one is built only when the field is null.
			if (handler == null) {
				handler = new CaptureActivityHandler(this, decodeFormats,
						characterSet);
			}
		} catch (IOException ioe) {
			// IO and runtime failures are handled the same way: CaptureMoreBridge gets result code
			// 1, and the screen closes.
			displayFrameworkBugMessageAndExit();
		} catch (RuntimeException e) {
			displayFrameworkBugMessageAndExit();
		}
	}

	private void displayFrameworkBugMessageAndExit() {
		CaptureMoreBridge.resultCode = 1;
		backPage();

	}

	private void resetStatusView() {
		viewfinderView.setVisibility(View.VISIBLE);
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	/**
	 * 跳页操作 head: 跳页方式 body：封装跳转参数
	 */
	private void processSourceData(String result) {
		if (null != result && result.contains("://")) {
			String head = result.split("://")[0];
			String body = result.split("://")[1];
			yLog.d(TAG, "head=============" + head);
			yLog.d(TAG, "body=============" + body);
			Intent intent = new Intent();
			if (ALRINOR_LIST.equals(head)) {
				// 商品搜索结果页
				processBody(0, body, intent);
			} else if (ALRINOR_TOPICLIST.equals(head)) {
				// 专题列表页
				processBody(1, body, intent);
			} else if (ALRINOR_PRODUCTINFO.equals(head)) {
				// 商品详情页
				processBody(2, body, intent);
			} else if (ALRINOR_WEBVIEW.equals(head)) {
				// 网址
				processBody(3, body, intent);
			}
		} else {
			// The failure dialog appears only while the inherited pageState is 4 or below.
			if (pageState <= 4) {
				showFailedDialog();
			}
		}
	}

	@Override
	protected void loadLayout() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.capture);
		// CameraManager must be initialised here, before onResume or surfaceCreated can reach
		// openDriver in initCamera.
		CameraManager.init(this);
	}

	@Override
	protected void findViewById() {
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processBiz() {

		// processBiz runs before the first onResume, so on first start the handler is null and
		// hasSurface is false, and the camera waits for surfaceCreated.
		handler = null;
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);

	}

	@Override
	public void refresh(Object... param) {
	}

	private void processBody(int type, String result, Intent intent) {
		String targetPageName = "";
		String url = "";
		HashMap<String, String> tParams = new HashMap<String, String>();
		// For the web-page type the body is an address, not parameters, so it is not parsed. The
		// other types read their extras from the map that combineIntentData returns, and any key
		// missing from it becomes a null extra.
		if (3 != type)
			tParams = combineIntentData(result);
		switch (type) {
		case 0:
			// 商品搜索结果
			targetPageName = "ProductListActivity";
			String keyWord = tParams.get("keyword");
			String cateId = tParams.get("cateid");
			String sortType = tParams.get("sorttype");
			String filterquery = tParams.get("filterquery");
			intent.putExtra("keyword", keyWord);
			intent.putExtra("cateid", cateId);
			intent.putExtra("sorttype", sortType);
			intent.putExtra("filterquery", filterquery);
			break;
		case 1:
			// 专题列表
			targetPageName = "NineGridBrowseActivity";
			String topicId = tParams.get("topicid");
			intent.putExtra("topicid", topicId);
			break;
		case 2:
			// 商品详情
			targetPageName = "ProductDetailActivity";
			String productCode = tParams.get("productId");
			intent.putExtra("productId", productCode);
			break;
		case 3:
			// 网址
			targetPageName = "WebViewActivity";
			if (result.contains("webview=")) {
				url = result.split("webview=")[1];
				url = "http://" + url;
			} else {
				url = "http://" + result;
			}
			intent.putExtra("url", url);
			break;
		default:
			targetPageName = "WebViewActivity";
			intent.putExtra("url", "m.shop.example");
			break;
		}
		if (targetPageName.length() > 0) {
			String tempPage = "";
			if ("ProductListActivity".equals(targetPageName)) {
				tempPage = "searchresultpage";
			} else if ("WebViewActivity".equals(targetPageName)) {
				tempPage = "webview://"
						+ url.replace("http://", "");
			} else {
				tempPage = targetPageName;
			}
			ActionLogUtils.processRef("AnScan", tempPage);
			startActivity(intent, targetPageName, true);
		}
	}
	
	@SuppressLint("InflateParams")
	private void showFailedDialog() {
		// 弹出确认框
		dialog = new CustomDialog(this, R.style.dialog);
		// The dialog is shown first and then given the inflated layout, whose title, message and
		// button labels are replaced with scan-failure text.
		dialog.show();
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.detail_add_shopcar_dialog, null);
		dialog.setContentView(dialogView);

		TextView textTitle = (TextView) dialogView.findViewById(R.id.textTitle);
		TextView edtNum = (TextView) dialogView.findViewById(R.id.edtNum);
		ImageView btnCancel = (ImageView) dialogView.findViewById(R.id.btnCancel);
		ImageView btnSure = (ImageView) dialogView.findViewById(R.id.btnSure);
		TextView textCancel = (TextView) dialogView.findViewById(R.id.textCancel);
		TextView textSure = (TextView) dialogView.findViewById(R.id.textSure);
		
		textTitle.setText("温馨提示");
		edtNum.setText("抱歉，未找到商品信息");
		textSure.setText("重新扫描");
		textCancel.setText("返回首页");

		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				resetStatusView();

				if (handler != null) {
					// Asks the running handler to restart the preview so scanning continues.
					handler.sendEmptyMessage(R.id.restart_preview);
				}
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				// The cancel() call also dismisses the dialog, so the dismiss listener below runs
				// before the home page opens.
				startActivity(new Intent(), "HomeActivity", false);
			}
		});

		// Any dismissal, such as the back key, shows the viewfinder again and restarts the preview
		// if a handler is running.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				resetStatusView();

				if (handler != null) {
					handler.sendEmptyMessage(R.id.restart_preview);
				}
			}
		});

	}
}
