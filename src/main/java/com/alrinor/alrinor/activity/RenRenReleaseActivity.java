/*
 * Screen that posts a status to Renren, with the text box prefilled from the intent's product name
 * and link. On send, an empty saved token sends the user to the authorisation screen, and empty
 * text shows a prompt. Otherwise the status parameters are built and posted on a background
 * thread. That thread reports to myHandler, which closes the progress dialog, shows a toast and
 * leaves the screen on success.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alrinor.activity.R;
import com.alrinor.info.Constant;
import com.alrinor.utils.RenRenShareUtils;
import com.alrinor.utils.ShareFileUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 分享到人人网：没有人人token时先去RenRenOAuthAuthorize授权(Where=RenRenReleaseActivity)，有token时发布状态。
 */
public class RenRenReleaseActivity extends BaseActivity {
	private static final int SENDING_SUCCESS = 1;
	private static final int SEND_FAILE = 2;

	private Button btnBack;
	private Button btnSend;
	private EditText editContent;

	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeProgressDialog();
			if (msg.what == SENDING_SUCCESS) {
				Toast.makeText(RenRenReleaseActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
				backPage();
			} else {
				Toast.makeText(RenRenReleaseActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		setListener();
		processBiz();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.renren_release);
	}

	@Override
	protected void findViewById() {
		btnBack = (Button) findViewById(R.id.btnBack);
		btnSend = (Button) findViewById(R.id.btnSend);
		editContent = (EditText) findViewById(R.id.editContent);
	}

	@Override
	protected void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backPage();
			}
		});
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String token = ShareFileUtils.getString(Constant.renren_accessToken, "");
				final String content = editContent.getText().toString();
				if (token.length() == 0) {
					// Copying the incoming intent carries the product name and link extras to the
					// authorisation screen along with Where.
					Intent intent = new Intent(getIntent());
					intent.putExtra("Where", "RenRenReleaseActivity");
					startActivity(intent, "RenRenOAuthAuthorize", true);
				} else if (content.length() == 0) {
					Toast.makeText(RenRenReleaseActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
				} else {
					showProgressDialog();
					final Map<String, String> map = new RenRenShareUtils(token).getStatusParames(content);
					// The network call runs off the main thread, and only the handler touches the
					// UI.
					new Thread() {
						public void run() {
							// send returns false on any error, so every outcome sends exactly one
							// message and the dialog is always closed.
							myHandler.sendEmptyMessage(send(map) ? SENDING_SUCCESS : SEND_FAILE);
						}
					}.start();
				}
			}
		});
	}

	/** 发布状态，人人返回result为1即成功 */
	private boolean send(Map<String, String> map) {
		ArrayList<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
		for (Map.Entry<String, String> m : map.entrySet()) {
			postData.add(new BasicNameValuePair(m.getKey(), m.getValue()));
		}
		try {
			HttpPost httpPost = new HttpPost("https://api.renren.com/restserver.do");
			httpPost.setEntity(new UrlEncodedFormEntity(postData, "UTF-8"));
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
			// Success needs HTTP 200 and a body containing "result":1 once spaces are removed, so
			// both {"result": 1} and {"result":1} count.
			return httpResponse.getStatusLine().getStatusCode() == 200
					&& EntityUtils.toString(httpResponse.getEntity(), "UTF-8").replace(" ", "").contains("\"result\":1");
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void processBiz() {
		Intent intent = getIntent();
		// A missing extra shows as the word null, since string concatenation turns null into that
		// text.
		editContent.setText(intent.getStringExtra("productName") + " " + intent.getStringExtra("alrinorWapUrl"));
	}

	@Override
	public void refresh(Object... param) {
	}
}
