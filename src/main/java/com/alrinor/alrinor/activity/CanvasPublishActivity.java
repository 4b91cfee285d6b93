/*
 * Screen for posting a photo with text. processBiz asks for a camera token if none is saved and
 * shows the photo given by the picURI extra. The publish button builds request data from the saved
 * user id, the typed text and a saved name, then uploads them with the photo as a multipart
 * request. publishHandler closes the progress dialog and then either opens the returned page in a
 * web view screen and finishes, or shows a failure toast.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alrinor.activity.R;
import com.alrinor.info.Constant;
import com.alrinor.utils.BusinessUtils;
import com.alrinor.utils.CameraToken;
import com.alrinor.utils.RequestForFile;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.io.IOException;

/**
 * 时光钟：发布晒图。显示画布拍下的照片(picURI)并随文字一起上传，没有拍照token时先取token，发布后打开返回的页面。
 */
public class CanvasPublishActivity extends BaseActivity {
	private ImageView imgPicture;
	private EditText editContent;
	private Button btnPublish;
	private Uri picURI;

	// RequestForFile answers 0 with the post's page address; 1, 2 and 5 are failures
	private Handler publishHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeProgressDialog();
			if (msg.what == 0) {
				Intent intent = new Intent();
				intent.putExtra("url", (String) msg.obj);
				startActivity(intent, "WebViewActivity", true);
				finish();
			} else {
				Toast.makeText(CanvasPublishActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be found before listeners are attached and before processBiz sets the image.
		loadLayout();
		findViewById();
		setListener();
		processBiz();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.canvas_publish);
	}

	@Override
	protected void findViewById() {
		imgPicture = (ImageView) findViewById(R.id.imgPicture);
		editContent = (EditText) findViewById(R.id.editContent);
		btnPublish = (Button) findViewById(R.id.btnPublish);
	}

	@Override
	protected void setListener() {
		btnPublish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestBean = RequestMethodUtils.getRequestBean(CanvasPublishActivity.this, R.string.canvas_publish,
						ShareFileUtils.getString("userId", ""), editContent.getText().toString(),
						ShareFileUtils.getString("3gname", ""));
				requestBean.pageName = "CanvasPublishActivity";
				showProgressDialog();
				try {
					RequestForFile upload = new RequestForFile(publishHandler, requestBean,
							Constant.serverIP + getString(R.string.canvas_publish));
					upload.setMultipartEntity(requestBean.requestDataMap);
					// The photo goes under the form field pic, after its content URI is resolved
					// to a file location.
					upload.setMultipartEntiryFile("pic", BusinessUtils.getFileUrl(CanvasPublishActivity.this, picURI.toString()));
					upload.execute();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void processBiz() {
		// A token is requested only when the saved 3gtoken is empty.
		if (ShareFileUtils.getString("3gtoken", "").length() == 0) {
			new CameraToken().getCameraToken(this, ShareFileUtils.getString("userId", ""), "1");
		}
		// The preview is set only when the extra is present.
		picURI = (Uri) getIntent().getParcelableExtra("picURI");
		if (picURI != null) {
			imgPicture.setImageBitmap(BusinessUtils.getImageFromMediaStore(this, picURI));
		}
	}

	@Override
	public void refresh(Object... param) {
	}
}
