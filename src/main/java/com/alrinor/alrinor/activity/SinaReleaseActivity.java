/*
 * Lets the user write a Weibo status and post it, with or without a picture, from a share screen
 * that is set up by intent extras. onCreate builds the views, attaches listeners and then prefills
 * the text, in that order. The send button reads a stored token. Without one it starts SSO login,
 * and the login callback stores the token and sends. Sending runs on a worker thread that picks an
 * image path, posts through doPost or postHttpClientWithFile, and reports the outcome to myHandler
 * on the main thread. State is shared through the token field, the flags taken from the intent and
 * the static Constant fields.
 */
package com.alrinor.alrinor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.weibo.sdk.android.Weibo;
import com.umeng.analytics.MobclickAgent;
import com.alrinor.activity.R;
import com.alrinor.frame.yLog;
import com.alrinor.info.Constant;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.BusinessUtils;
import com.alrinor.utils.ShareFileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class SinaReleaseActivity extends BaseActivity {
	private Button btnBack;
	private Button btnSend;
	private EditText editContent;
	private Button btnCareAlrinor;
	private TextView textWordCount;
	private SsoHandler mSsoHandler;
	private String token;
	private String filePath;
	protected ProgressDialog weiboProgressDialog;
	private static final int SENDIND_WEIBO = 0;
	/**
	 * These are the codes that myHandler's switch acts on. The background send posts exactly one
	 * of them per attempt.
	 */
	private static final int SENDING_SUCCESS = 1;
	private static final int SEND_FAILE = 2;
	/**
	 * setBackground toggles this flag and picks the button drawable from it. It starts true, so
	 * the first tap shows sina_un.
	 */
	private boolean isChecked = true;
	private InputMethodManager imm;
	/**
	 * The character budget shown after the slash in the counter: 140 minus the length of the text
	 * that gets appended or prefilled. For example, a 30-character alrinorWapUrl leaves 110.
	 */
	private int userInputLength = 0;
	private boolean isFromCameraPicPreview = false;
	private String picName;
	public static Oauth2AccessToken oauth2AccessToken;
	private Weibo mWeibo;
	private String sinaUserId;
	public final String SINA_USER_ID = "1890135602";
	// from
	private String fromPage = "";
	// is about logo share
	private String isAboutLogo = "";

	/**
	 * findViewById must run before setListener and processBiz, because both use the view fields it
	 * fills.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		setListener();
		processBiz();
	}

	protected void loadLayout() {
		setContentView(R.layout.sina_release);
	}

	protected void findViewById() {
		// 返回
		btnBack = (Button) findViewById(R.id.btnBack);
		// 发送
		btnSend = (Button) findViewById(R.id.btnSend);
		// 编辑
		editContent = (EditText) findViewById(R.id.editContent);
		// 关爱凡客
		btnCareAlrinor = (Button) findViewById(R.id.btnCareAlrinor);
		// 输入文字个数
		textWordCount = (TextView) findViewById(R.id.textWordCount);
	}

	protected void setListener() {

		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				backPage();
			}
		});
		btnSend.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// The token is read again on every click, so a token stored by a login during this
				// session is picked up without reopening the page.
				token = ShareFileUtils.getString("sina_token", "");

				// 用户未登录
				if (token == null || token.trim().length() == 0) {
					// 在登录微博帐号
					initWeibo();
				} else {
					// 用户已经登录
					String content = editContent.getText().toString();

					// Empty text is never sent. The check happens before the progress dialog is
					// shown, so nothing has to be undone on that path.
					if (content.length() > 0) {
						showProgressDialogAndDisableKey();
						// 发送微博数据
						sendInThread();
					} else {
						// 提示用户输入文字
						showToast();
					}
				}
			}
		});

		editContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The budget is recomputed on every edit. The camera case subtracts the length of
				// the prefilled share sentence. The condition on the next branch is true whenever
				// fromPage is not "ExTopicActivity", and that branch subtracts the URL length. A
				// topic share keeps whatever budget was set before.
				if (isFromCameraPicPreview) {
					String content = getString(R.string.canmera_share_sina_word);
					userInputLength = 140 - content.length();
				} else if(fromPage==null || !(fromPage !=null && fromPage.equals("ExTopicActivity"))){
					userInputLength = 140 - Constant.alrinorWapUrl.length();
				}
				// Shows only the editor's own length, for example "25/110". The appended URL is
				// already accounted for in the budget.
				textWordCount.setText(editContent.getText().toString().length() + "/" + userInputLength);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		btnCareAlrinor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setBackground();
			}
		});
	}

	protected void processBiz() {
		Intent intent = getIntent();
		// Exactly one of three setups follows: a camera picture, a topic page, or a product (the
		// default).
		isFromCameraPicPreview = intent.getBooleanExtra("isFromCameraPicPreview", false);
		fromPage = intent.getStringExtra("fromPage");
		// sina share from camera pic, from a topic page or from a product
		if (isFromCameraPicPreview) {
			picName = intent.getStringExtra("picName");
			editContent.setText(getString(R.string.canmera_share_sina_word));
		}

		else if (fromPage != null && fromPage.equals("ExTopicActivity")) {
			editContent.setText(intent.getStringExtra("shareContent"));
		} else {
			// Only when both extras are present are the static image fields overwritten and a
			// length filter installed. Otherwise the values left in Constant by an earlier share
			// are reused, including productName in the prefilled sentence below.
			if (intent.getStringExtra("sinaImagePath") != null && intent.getStringExtra("alrinorWapUrl") != null) {
				isAboutLogo = intent.getStringExtra("isAboutLogo");
				if ("true".equals(isAboutLogo)) {
					Constant.sinaImagePath = intent.getStringExtra("sinaImagePath");
					Constant.imageUrl = intent.getStringExtra("sinaImagePath");
				} else {
					Constant.sinaImagePath = intent.getStringExtra("sinaImagePath");
					Constant.sinaImageName = intent.getStringExtra("sinaImageName");
					// The image URL is built from the base path plus a size segment. For example,
					// base "img/" and name "a.jpg" give "img/164/a.jpg".
					Constant.imageUrl = Constant.sinaImagePath + "164/" + Constant.sinaImageName;
				}

				Constant.productName = intent.getStringExtra("productName");
				Constant.alrinorWapUrl = intent.getStringExtra("alrinorWapUrl");

				// The filter caps typed text so that the text plus the appended URL stays within
				// 140. A 40-character URL caps input at 100.
				userInputLength = 140 - Constant.alrinorWapUrl.length();
				InputFilter[] filters = { new InputFilter.LengthFilter(userInputLength) };

				editContent.setFilters(filters);
			}

			// The product sentence is prefilled in this branch even when the extras were missing.
			editContent.setText("来自凡客Android客户端:" + "我觉得这个\"" + Constant.productName + "\"" + "挺赞的");
		}
		// input method manager, used to hide the keyboard after sending
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void refresh(Object... param) {
	}

	/**
	 * 设置单选框的背景图片
	 */
	private void setBackground() {
		// Flips the flag and the drawable together, so the two never disagree.
		if (isChecked) {
			isChecked = false;
			btnCareAlrinor.setBackgroundResource(R.drawable.sina_un);
		} else {
			isChecked = true;
			btnCareAlrinor.setBackgroundResource(R.drawable.sina_on);
		}
	}

	/**
	 * The network call runs off the main thread. Its outcome reaches the UI only through
	 * myHandler.
	 */
	private void sendInThread() {
		Thread myThread = new Thread() {
			@Override
			public void run() {
				// alrinorWapUrl is appended in every case, including camera and topic shares.
				prepareSendWeiBoData(editContent.getText().toString() + Constant.alrinorWapUrl);
			}
		};
		myThread.start();

	}

	/**
	 * Chooses the picture to attach, then sends. A null filePath means a text-only post.
	 */
	private void prepareSendWeiBoData(String content) {

		// add weibo with a mPic
		if (isFromCameraPicPreview) {
			filePath = Environment.getExternalStorageDirectory().getPath() + "/alrinor/cache/" + picName;
		} else if ("true".equals(isAboutLogo)) {
			filePath = Constant.sinaImagePath;
		} else {

			// 220 density-independent pixels converted to device pixels. At density 2.0 this gives
			// 440, so the segment passed on is "440/q80/".
			int bmpSize = (int) (220 * displayMetrics.density);
			filePath = BusinessUtils.getUserSaveBitmapPath(Constant.sinaImagePath, Constant.sinaImageName, bmpSize + "/q80/", this);
			// A topic share replaces the computed path with a fixed local logo file. If that file
			// does not exist, the post goes out without a picture.
			if (fromPage != null && fromPage.equals("ExTopicActivity")) {
				filePath = Environment.getExternalStorageDirectory().getPath() + "/alrinor/logoimage.jpg";
				File cacheFile = new File(filePath);
				if (!cacheFile.exists()) {
					filePath = null;
				}
			}
		}

		HashMap<String, String> map = new HashMap<String, String>();

		map.put("access_token", token);
		map.put("status", content);


		HashMap<String, String> flieMap = new HashMap<String, String>();
		flieMap.put("pic", filePath);
		String respone = null;
		// Text-only posts use the form-encoded update endpoint. Posts with a picture use the
		// multipart upload endpoint with the file under "pic".
		if (filePath == null) {
			respone = doPost("https://api.weibo.com/2/statuses/update.json", map);
		} else {
			respone = postHttpClientWithFile("https://upload.api.weibo.com/2/statuses/upload.json", map, flieMap);
		}
		// Success is judged only by "created_at" appearing in the response body. A null body, from
		// an exception or a non-200 response in doPost, counts as failure.
		if (respone != null && respone.contains("created_at")) {
			myHandler.sendMessage(myHandler.obtainMessage(SENDING_SUCCESS));
		} else {
			myHandler.sendMessage(myHandler.obtainMessage(SEND_FAILE));
		}

	}

	/**
	 * send weibo handler
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Logged before the switch, so every outcome records the share click.
			ActionLogUtils.areaClickEvent("sinasharepage_share", "SinaReleaseActivity");
			switch (msg.what) {
			case SENDING_SUCCESS:
				// Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
				imm.hideSoftInputFromWindow(editContent.getWindowToken(), 2);
				closeProgressDialog();
				MobclickAgent.onEvent(SinaReleaseActivity.this, "Click_SinaShare_Share", "success");
				Toast.makeText(SinaReleaseActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
				// delete cache file when share success
				if ("true".equals(isAboutLogo)) {
					BusinessUtils.deleteFile(Constant.sinaImagePath);
				}
				backPage();
				break;
			case SEND_FAILE:
				closeProgressDialog();
				MobclickAgent.onEvent(SinaReleaseActivity.this, "Click_SinaShare_Share", "failed");
				Toast.makeText(SinaReleaseActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
				// Every failure, whatever its cause, calls loginOutSina and then leaves the page.
				BusinessUtils.loginOutSina();
				backPage();
				break;
			}

		}
	};

	/**
	 * 初始化登录操作
	 */
	private void initWeibo() {
		// The app credentials are registered with the SDK before the SsoHandler is created. The
		// authorization result comes back through onActivityResult, then authorizeCallBack, then
		// AuthDialogListener. Any exception here is swallowed, so the page simply stays as it was.
		WbSdk.install(this,new AuthInfo(this, Constant.CONSUMER_KEY, Constant.SINA_CALL_BACK_URL, Constant.SCOPE));
		
		try {
			mSsoHandler = new SsoHandler(SinaReleaseActivity.this);		
			mSsoHandler.authorize(new AuthDialogListener());
			

		} catch (Exception e) {
		}
	}

	/**
	 * Only onSuccess acts. A failure or a cancel leaves the page waiting for another tap.
	 */
	class AuthDialogListener implements WbAuthListener {

		public void onFailure(WbConnectErrorMessage error) {
		}

		@Override
		public void cancel() {
		}

		@Override
		public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
			token = oauth2AccessToken.getToken();
	        sinaUserId = oauth2AccessToken.getUid();
	        // The expiry time is turned into a string and used to rebuild a token purely to check
	        // isSessionValid.
	        String expires_in = oauth2AccessToken.getExpiresTime()+"";
	       //构造对象
	        Oauth2AccessToken   mAccessToken =  new Oauth2AccessToken(token, expires_in);
			
            // The token and uid are stored only when the session is valid and both are present. It
            // then follows the same path as a send tap when already logged in, so the user does
            // not have to tap again.
            if (mAccessToken.isSessionValid()) {
            	if (token == null || sinaUserId == null) {
					Toast.makeText(SinaReleaseActivity.this, "微博授权失败，请检查网络", Toast.LENGTH_SHORT).show();
				} else {
					
					ShareFileUtils.setString("sina_token", token);
					ShareFileUtils.setString("sina_user_id", sinaUserId);
					BusinessUtils.setTokenTimeOut(expires_in, 1);

					String content = editContent.getText().toString();
					if (content.length() > 0) {

						showProgressDialogAndDisableKey();
						sendInThread();
					} else {
						showToast();
					}
				}
            }
			
		}
	}


	/**
	 * 接收微博登陆成功后的返回码
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// mSsoHandler is set only after initWeibo has run, so results arriving before any login
		// attempt are ignored.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	private void showToast() {
		Toast.makeText(SinaReleaseActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 利用httpClient请求网络
	 * 
	 * @param actionUrl
	 * @param params
	 * @return
	 */
	public String postHttpClientWithFile(String actionUrl, Map<String, String> params, Map<String, String> files) {
		// Sends a multipart POST and reads the body as UTF-8 whatever the status code. Any
		// exception yields null, which prepareSendWeiBoData treats as failure.
		DefaultHttpClient httpClient = (DefaultHttpClient) getNewHttpClient();
		HttpContext httpContext = new BasicHttpContext();
		HttpPost httpPost = new HttpPost(actionUrl);
		MultipartEntity multipartEntity = this.getMultipartEntity(params, files);
		httpPost.setEntity(multipartEntity);
		String serverResponse = null;
		try {
			HttpResponse response = httpClient.execute(httpPost, httpContext);
			serverResponse = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
		} catch (Exception e) {
		}
		return serverResponse;
	}

	/**
	 * Each parameter becomes a URL-encoded StringBody, with a null value sent as an empty string.
	 * Each file entry becomes a FileBody under its map key.
	 */
	private MultipartEntity getMultipartEntity(Map<String, String> params, Map<String, String> files) {
		MultipartEntity mpEntity = new MultipartEntity();
		if (params != null) {
			for (Map.Entry<String, String> m : params.entrySet()) {
				try {
					String value = m.getValue();
					mpEntity.addPart(m.getKey(), new StringBody(URLEncoder.encode(value == null ? "" : value)));
					// the access token is not written to the log
					yLog.i("RequestForFile", m.getKey() + "=" + ("access_token".equals(m.getKey()) ? "***" : value) + "&");
				} catch (UnsupportedEncodingException e) {
				}
			}
		}

		if (files != null) {
			for (Map.Entry<String, String> m : files.entrySet()) {
				FileBody fb = new FileBody(new File(m.getValue()));
				mpEntity.addPart(m.getKey(), fb);
			}
		}
		return mpEntity;
	}

	/**
	 * Builds the client with an empty keystore, since load(null, null) creates one. That keystore
	 * is passed to MySSLSocketFactory, which makes its handshakes through an SSLContext set up
	 * with the default trust managers. HTTP is registered on port 80 and HTTPS on port 443.
	 */
	public HttpClient getNewHttpClient() {
		HttpClient client = null;
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
			SSLSocketFactory sf = new MySSLSocketFactory(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 10000);
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
			// The timeouts are overwritten on the same params object that the client receives
			// next. The effective connect timeout is therefore 5*60*1000 = 300000 ms and the
			// socket timeout is 3*10*1000 = 30000 ms, not the 10000 ms set above.
			HttpConnectionParams.setConnectionTimeout(params, 5 * 60 * 1000);
			HttpConnectionParams.setSoTimeout(params, 3 * 10 * 1000);
			client = new DefaultHttpClient(ccm, params);

			// This is bad manners to put HOST by ourselves.
			WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			// When Wi-Fi is off, the preferred APN's proxy column is read. A non-blank value
			// becomes the default proxy on port 80. Any exception in this method returns a
			// DefaultHttpClient with default settings instead.
			if (!(wifiManager.isWifiEnabled())) {
				String proxyStr = null;
				final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
				Cursor mCursor = getContentResolver().query(PREFERRED_APN_URI, null, null, null, null);
				if (mCursor != null && mCursor.moveToFirst()) {
					proxyStr = mCursor.getString(mCursor.getColumnIndex("proxy"));
					if (proxyStr != null && proxyStr.trim().length() > 0) {
						HttpHost proxy = new HttpHost(proxyStr, 80);
						client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
					}
					mCursor.close();
				}
			}

			return client;
		} catch (Exception e) {
			return new DefaultHttpClient();
		}
	}

	/**
	 * get post
	 * 
	 * @param url
	 * @param map
	 * @return
	 */

	private String doPost(String url, HashMap<String, String> map) {
		// Form-encodes the map as UTF-8. Only a 200 response body is read, and its lines are
		// joined with no separators. Any other status or any exception returns null.
		String result = null;
		try {
			ArrayList<BasicNameValuePair> paras = new ArrayList<BasicNameValuePair>();
			DefaultHttpClient httpcilent = (DefaultHttpClient) getNewHttpClient();
			HttpPost httppost = new HttpPost(url);
			if (map != null) {
				for (Map.Entry<String, String> m : map.entrySet()) {
					paras.add(new BasicNameValuePair(m.getKey(), m.getValue()));
				}
			}

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paras, HTTP.UTF_8);
			httppost.setEntity(entity);

			HttpResponse httpresponse = httpcilent.execute(httppost);

			if (httpresponse.getStatusLine().getStatusCode() == 200) {
				InputStream instream = httpresponse.getEntity().getContent();
				BufferedReader rd = new BufferedReader(new InputStreamReader(instream, "UTF-8"));
				String templine = rd.readLine();
				StringBuffer tempbuffer = new StringBuffer();
				while (templine != null) {
					tempbuffer.append(templine);
					templine = rd.readLine();
				}
				result = tempbuffer.toString();
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Overrides both createSocket methods so that sockets come from its own sslContext rather than
	 * the parent factory's. This relies on the parent constructor for the hostname verifier that
	 * getNewHttpClient sets.
	 */
	public class MySSLSocketFactory extends SSLSocketFactory {

		/**
		 * This initializer runs before the constructor body. getInstance can throw
		 * NoSuchAlgorithmException, which is why the constructor declares it.
		 */
		SSLContext sslContext = SSLContext.getInstance("TLS");

		public MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
			super(truststore);

			// use the platform's default trust managers
			sslContext.init(null, null, null);
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
			// Layers TLS over the given socket and checks the host name. If verification fails,
			// the socket is closed before the exception is rethrown, so no unverified connection
			// escapes.
			SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
			try {
				getHostnameVerifier().verify(host, sslSocket);
			} catch (IOException e) {
				try {
					sslSocket.close();
				} catch (IOException ignored) {
				}
				throw e;
			}
			return sslSocket;
		}

		@Override
		public Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}
	}

	@Override
	protected void onPause() {
		// Along with onResume, this records page timing: onResume marks the start time and this
		// page as current, and onPause logs the visit and marks this page as the previous one.
		super.onPause();
		// 页面点击率记录
		ActionLogUtils.pageEvent();
		// 记录上次页面用于服务器获取前一个页面进入的点击率
		Constant.prePage = R.string.sinasharepage;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 当前时间， 当前页面
		Constant.pageStartTime = System.currentTimeMillis();
		Constant.currPage = R.string.sinasharepage;
	}
}
