/*
 * Runs the login screen: two tabs switch between account-and-password login and phone-and-SMS-code
 * login, and icon buttons start third-party sign-in through the Weibo SDK, WeChat, the ZhiFuBao
 * helpers, QQ, XMLoginManager and a RenRen page. Password and code logins Base64-encode their
 * inputs and send them through requestExecuteUtils, while the Weibo and ZhiFuBao paths send the
 * third-party token to the join_login request. A successful request saves the returned LoginBean
 * and several ShareFileUtils keys, and the password and third-party paths also fetch site cookies
 * in getNetCookie. Every successful path then calls startActivity(), which routes by the
 * targetPage that getDataFromIntent read from the launching Intent, and then finishes this screen.
 * The flag field decides which request the login button sends, and onActivityResult forwards SDK
 * results to the Weibo and QQ listeners.
 */
package com.alrinor.alrinor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.alrinor.frame.yLog;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.alrinor.activity.R;
import com.alrinor.bean.LoginBean;
import com.alrinor.bean.ReturnResult;
import com.alrinor.bean.ShopcarLocalBean;
import com.alrinor.bean.TencentQQManager;
import com.alrinor.bean.TencentQQManager.ClickItemListener;
import com.alrinor.bean.WXLoginManager;
import com.alrinor.bean.XMLoginManager;
import com.alrinor.custom.MyEditText;
import com.alrinor.databridge.CameraPicPreviewDataBirige;
import com.alrinor.frame.yLogPussMessage;
import com.alrinor.frame.yUtils;
import com.alrinor.info.ArrivalNoticeDataBridge;
import com.alrinor.info.Constant;
import com.alrinor.utils.BASE64Encoder;
import com.alrinor.utils.BusinessUtils;
import com.alrinor.utils.CameraToken;
import com.alrinor.utils.DensityUtils;
import com.alrinor.utils.HttpClientUtils;
import com.alrinor.utils.LogAlrinorUtil;
import com.alrinor.utils.MyCount;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestExecuteUtils.DataCallback;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.SaveLoginBeanUtils;
import com.alrinor.utils.ShareFileUtils;
import com.alrinor.utils.StringUtile;
import com.alrinor.zhifubao.ZhiFuBaoHelp;
import com.alrinor.zhifubao.ZhiFuBaoProcess;
import com.alrinor.zhifubao.ZhiFuBaoResult;
import com.alrinor.zhifubao.ZhiFuBaoResultCheck;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 登录
 * */
public class LoginActivity extends BaseActivity{
	/**
	 * Static and public, so other classes can read it; the Weibo success callback declares a local
	 * token with the same name and does not assign this field.
	 */
	public static Oauth2AccessToken oauth2AccessToken;
	private ImageView imageArrowBack;//返回
	/**
	 * Parent of the two tab buttons. setTabSelected walks its children and casts each one to
	 * Button, so every child in the layout must be a Button.
	 */
	private LinearLayout linearLayout;//整个按钮父控件
	private Button normalLoginBt,// 普通登录
	identifyLoginBt; // 验证码登录
	private Button btnLogin;//登录
	/**新注册*/
	private Button quickRegister;
	/**找回登录密码*/
	private Button retrpwd;
	private EditText  userEdit; //用户名
	private EditText pwdEdit; // 密码
	/**获取验证码*/
	private Button getSMSIdentifyCode;
	private ImageView imageSinaMicroBlogLogo;// 新浪微博logo
	private ImageView imageWeChatLogo;//微信
	private ImageView imageAlipayLogo;//支付宝
	private ImageView imageTencentMicroBlogLogo; // 腾迅微博logo
	private ImageView imageRenRenLogo; // 人人logo
	private ImageView imageXiaoMiLogo;//小米
	private ImageView imageTencentQQLogo; // 腾迅QQlogo
	/**
	 * false means account-and-password mode and true means phone-and-SMS-code mode. The two tab
	 * listeners set it, and processForClickLogin reads it to choose the validation rules and the
	 * request.
	 */
	private boolean flag; //判断是普通登录，还是验证码登录
	private LoginBean loginBean; // 存放bean
	private ReturnResult returnResult;
	/** 标记去往哪个页面 */
	private String targetPage = null;
	/** 去往订单页之前携带的登录参数 */
	private ArrayList<ShopcarLocalBean> shocpcarList;
	/**
	 * Filled from the Intent when targetPage is AccountsCenterActivity, and put back unchanged
	 * into the Intent for that page after login.
	 */
	private String redundancy6;
	//微博的对接
	private String accessToken;
	private String sinaUserId;
	/** 返回标记 */
	private String fromPage;


	// 团购
	private String groupId;
	private String productId;
	private String storage;
	private String tuanPrice;
	private String sku;
	private String productName;
	private String time;
	private String colorName = "";
	private String preSize = "";
	private String preImagePath = "";
	private String preImageName = "";
	/**
	 * getDataFromIntent sets this to 1 when the Intent has no BuyConut extra; killBuyCount gets
	 * the same default.
	 */
	private int buyCount; // 产品个数
	// 秒杀
	private String killSku;
	private String killProductId;
	private String killStorage;
	private String killId;
	private String killPrice;
	private int killBuyCount; // 购买个数
	private String productCode = "";
	/**
	 * Starts at 0 and stays 0 when the Intent has no style_id, because the current value is passed
	 * as the getLongExtra default.
	 */
	private Long style_id = 0l;
	private String webViewUrl;
	private String tempParams;
	private String zhuanti_url = "";
	private String zhuanti_title = "";
	private String zhuanti_cover = "";

	/**
	 * Read from the Intent for CanvasPublishActivity and passed on again, both after login and to
	 * the RenRen and QQ login pages.
	 */
	private Uri picURI;// 传过来的照片路径
	private String picName;// 传过来的照片名字
	private String imageUrl; // 拍照的外连接
	private String specialFlag;

	//腾迅相关操作
	TencentQQManager tencentQQManager;
	/**
	 * Template whose ACCESS_TOKEN and UID placeholders the Weibo success callback replaces with
	 * URL-encoded values before it requests the user's screen name.
	 */
	private String AccessScreenNameURL = "https://api.weibo.com/2/users/show.json?access_token="
			+ "ACCESS_TOKEN" + "&" + "uid" + "=" + "UID";

	/** 支付宝快捷登录结果处理 */
	private Handler mFashterLoginHandler = new Handler() {
		// Receives the raw result string from ZhiFuBaoProcess. It acts only on what == 1 and
		// ignores every other code. Every failure inside is printed and swallowed, so a bad result
		// leaves the screen unchanged.
		public void handleMessage(Message msg) {
			try {
				// msg.obj is cast to String before the switch, so a non-String object falls into
				// the outer catch.
				String ret = (String) msg.obj;
				Log.e("FrameBaseActivity", ret);
				switch (msg.what) {
				case 1: {
					yLog.d("FrameBaseActivity", ret);
					try {
						// Cuts the status out from between the markers. For ret starting
						// "resultStatus={9000};memo=...", imemoStart is 0 + 14 = 14 and imemoEnd
						// points at "};memo=", which gives "9000". If either marker is missing,
						// indexOf returns -1, substring throws, and the inner catch ends the
						// handling.
						String tradeStatus = "resultStatus={";
						int imemoStart = ret.indexOf("resultStatus=");
						imemoStart += tradeStatus.length();
						int imemoEnd = ret.indexOf("};memo=");
						tradeStatus = ret.substring(imemoStart, imemoEnd);

						ZhiFuBaoResultCheck resultChecker = new ZhiFuBaoResultCheck(
								ret);
						// 验签失败
						if (resultChecker.checkSign() == 1) {
							ZhiFuBaoHelp.showDialog(LoginActivity.this,
									"提示",
									getResources().getString(
											R.string.zhifubao_login_failed),
									android.R.drawable.ic_dialog_alert);
						} else {
							// Only a status of "9000" continues to the server login. The "4000"
							// branch is empty, so any status other than "9000" leaves the user on
							// this page without a message.
							if (tradeStatus.equals("9000")) { // 成功
								String zhifubaoUserId = ZhiFuBaoResult
										.getAppUserId(ret);
								String zhifubaoUserToken = ZhiFuBaoResult
										.getToken(ret);
								if (zhifubaoUserId != null
										&& zhifubaoUserToken != null) {
									// Strips every double quote from the extracted values, so
									// "\"abc\"" becomes "abc". Both values must be non-null before
									// the server login is started.
									getZhifubaoAndAlrinorLogin(
											zhifubaoUserToken.replaceAll("\"",
													""), zhifubaoUserId
													.replaceAll("\"", ""));
								}
							} else if (tradeStatus.equals("4000")) { // 失败
							}
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}

				}
				break;
				default:
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {    
		super.onCreate(savedInstanceState);
		// The order matters: views exist only after setContentView, processBiz and setListener use
		// the fields that findViewById fills, and setTabSelected needs linearLayout.
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}
	/**
	 * 只放加载布局资源文件的代码
	 */
	@Override
	protected void loadLayout() {
		setContentView(R.layout.login);
	}
	@Override
	protected void findViewById() {
		imageArrowBack = (ImageView)findViewById(R.id.imageArrowBack);
		linearLayout = (LinearLayout)findViewById(R.id.loginButtonll);
		// Hides two blocks of the shared login layout that this screen does not use.
		findViewById(R.id.loginBarFields).setVisibility(View.GONE);
		findViewById(R.id.loginBarMore).setVisibility(View.GONE);
		normalLoginBt = (Button) findViewById(R.id.normalLoginBt);
		identifyLoginBt = (Button) findViewById(R.id.identifyLoginBt);
		getSMSIdentifyCode = (Button) findViewById(R.id.getSMSIdentifyCode);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		// 新注册
		quickRegister = (Button) findViewById(R.id.quickRegister);
		// 找回登录密码
		retrpwd = (Button) findViewById(R.id.retrpwd);
		// 用户名
		userEdit = (MyEditText) findViewById(R.id.userEdit);
		// 密码
		pwdEdit = (MyEditText) findViewById(R.id.pwdEdit);
		// 新浪微博
		imageSinaMicroBlogLogo = (ImageView) findViewById(R.id.imageSinaMicroBlogLogo);
		// 微信
		imageWeChatLogo = (ImageView) findViewById(R.id.imageWeChatLogo);
		// 支付宝
		imageAlipayLogo = (ImageView) findViewById(R.id.imageAlipayLogo);
		// 腾迅微博
		imageTencentMicroBlogLogo = (ImageView) findViewById(R.id.imageTencentMicroBlogLogo);
		// 人人
		imageRenRenLogo = (ImageView) findViewById(R.id.imageRenRenLogo);
		//小米登录
		imageXiaoMiLogo = (ImageView) findViewById(R.id.imageXiaoMiLogo);
		// QQ腾迅
		imageTencentQQLogo = (ImageView) findViewById(R.id.imageTencentQQLogo);
		// 新浪微博，微信，支付宝的显示与隐藏
		if(HomeActivity.ThirdSign_sinawb.equals("0")){
			// Each third-party icon is hidden when its HomeActivity switch equals "0" and shown
			// for any other value. Those static strings must be non-null, because equals is called
			// on them.
			imageSinaMicroBlogLogo.setVisibility(View.GONE);
		}else{
			imageSinaMicroBlogLogo.setVisibility(View.VISIBLE);
		}
		if(HomeActivity.ThirdSign_wx.equals("0")){
			imageWeChatLogo.setVisibility(View.GONE);
		}else{
			imageWeChatLogo.setVisibility(View.VISIBLE);
		}
		if(HomeActivity.ThirdSign_alipay.equals("0")){
			imageAlipayLogo.setVisibility(View.GONE);
		}else{
			imageAlipayLogo.setVisibility(View.VISIBLE);
		}
		//qq登录
		if(HomeActivity.ThirdSign_qq.equals("0")){
			imageTencentQQLogo.setVisibility(View.GONE);
		}else{
			imageTencentQQLogo.setVisibility(View.VISIBLE);
		}
		//腾迅微博登录
		if(HomeActivity.ThirdSign_tencentwb.equals("0")){
			imageTencentMicroBlogLogo.setVisibility(View.GONE);
		}else{
			imageTencentMicroBlogLogo.setVisibility(View.VISIBLE);
		}
		//小米
		if(HomeActivity.ThirdSign_xiaomi.equals("0")){
			imageXiaoMiLogo.setVisibility(View.GONE);
		}else{
			imageXiaoMiLogo.setVisibility(View.VISIBLE);
		}

		// Must run before any listener calls alrinorToast.show.
		initAlrinorToast(LoginActivity.this);
	}
	/**
	 * 业务处理
	 */
	protected void processBiz() {
		// imm is used by most click listeners to hide the keyboard, so it is set here before
		// setListener runs.
		imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The account-and-password tab starts selected, which matches flag's default of false.
		setTabSelected(normalLoginBt);// 默认选中普通登录

		// 获取传来的值
		getDataFromIntent();
		// When login_type is "0", the field is first filled from "name", then replaced by the
		// stored "userName" (an empty string if none). The cursor is then placed at the end of the
		// text.
		if(ShareFileUtils.getString("login_type", "0").equals("0")) {
			userEdit.setText(ShareFileUtils.getString("name", ""));// 用户名
		}
		String userName = ShareFileUtils.getString("userName", "");
		userEdit.setText(userName);// 用户名
		pwdEdit.setText("");
		userEdit.setSelection(userName.length());;
	}

	@Override
	protected void setListener() {
		/*点击返回键结束本页面*/
		imageArrowBack.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {

				finish();
			}

		});


		// Switches to account-and-password mode: it resets the hints, hides the code button, masks
		// the password, lets the password field span line4 again, and refills the saved user name.
		normalLoginBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				flag = false;
				userEdit.setHint("账号（邮箱或手机号）");
				pwdEdit.setHint("密码");
				userEdit.setInputType(InputType.TYPE_CLASS_TEXT);//一般文本
				
				setTabSelected(normalLoginBt);
				getSMSIdentifyCode.setVisibility(View.GONE);
				// Combines the text class with the password variation so the typed characters are
				// masked.
				pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				LayoutParams params = (LayoutParams) pwdEdit.getLayoutParams();  
				params.addRule(RelativeLayout.ALIGN_LEFT, R.id.line4);
				params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.line4);
				pwdEdit.setLayoutParams(params); 
				String userName = ShareFileUtils.getString("userName", "");
				userEdit.setText(userName);// 用户名
				pwdEdit.setText("");
				userEdit.setSelection(userName.length());;
			}

		});

		// Switches to SMS-code mode: it shows the send-code button, uses numeric input for both
		// fields, and prefills the phone number saved by the last successful code login.
		identifyLoginBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				flag=true;
				userEdit.setHint("请输入您的手机号");
				pwdEdit.setHint("短信验证码");
				setTabSelected(identifyLoginBt);
				getSMSIdentifyCode.setVisibility(View.VISIBLE);
				pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				userEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
				pwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
				LayoutParams params = (LayoutParams) pwdEdit.getLayoutParams();  
				params.addRule(RelativeLayout.ALIGN_LEFT, R.id.line4);
				params.addRule(RelativeLayout.ALIGN_RIGHT);
				// Ends the code field to the left of getSMSIdentifyCode, so the button and the
				// field do not overlap.
				params.addRule(RelativeLayout.LEFT_OF,R.id.getSMSIdentifyCode);
				pwdEdit.setLayoutParams(params); 
				String phoneNum = ShareFileUtils.getString("phoneNum", "");
				userEdit.setText(phoneNum);// 用户名
				userEdit.setSelection(phoneNum.length());
				pwdEdit.setText("");
			}
		});

		getSMSIdentifyCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(v.getWindowToken(),0);
				String phoneNum = userEdit.getText().toString().trim();

				// Validates the number before asking for a code. A 10-digit entry shows the
				// digit-count message and clears the code field, an empty entry asks for a number,
				// and exactly 11 characters sends the request.
				if(phoneNum.length()!=0 && phoneNum.length()!=11) {
					alrinorToast.show("手机号码位数不正确");
					pwdEdit.setText("");
				}else if(phoneNum.length()==0){
					alrinorToast.show("请输入您的手机号码");
				} else {
					getSMSCode(phoneNum);
				}

			}
		});

		// 登录按钮点击按钮
		btnLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(v.getWindowToken(),0);
				processForClickLogin();
			}
		});

		quickRegister.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(v.getWindowToken(),0);
				Intent intent = new Intent();
				startActivity(intent, "RegisterChatActivity", true);
			}
		});

		retrpwd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(v.getWindowToken(),0);
				Intent intent = new Intent(LoginActivity.this,RetrieveLoginPasswordActivity.class);
				
				startActivity(intent);
			}
		});

		// Any editor action on the password field, such as the keyboard's done key, runs the same
		// path as the login button.
		pwdEdit.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				imm.hideSoftInputFromWindow(v.getWindowToken(),0);
				processForClickLogin();
				// Returning false leaves the action unconsumed, so the system's default handling
				// also runs.
				return false;
			}
		});

		//去除空格
		pwdEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Typing or pasting a space shows a toast and rewrites the field without spaces.
				// For "ab c" the field becomes "abc" with the cursor at 3. The setText call fires
				// this method again, but that second pass finds no space and stops.
				String text = s.toString();
				if(text.contains(" ")){
					alrinorToast.show("不能输入空格");
					pwdEdit.setText(text.replace(" ", ""));
					pwdEdit.setSelection(text.replace(" ", "").length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// 新浪微博登录
		imageSinaMicroBlogLogo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(v.getWindowToken(),0);
				// A network type of 0 shows the offline toast; the RenRen and Tencent icons use
				// the same check.
				int netType = yUtils.getNetWorkType(LoginActivity.this);
				if(0 == netType) {
					alrinorToast.show("网络连接异常 请稍后重试");
				} else { 
					accessToken = ShareFileUtils.getString("sina_token", "");
					sinaUserId = ShareFileUtils.getString("sina_user_id", "");
					String name = ShareFileUtils.getString("name", "");
					// A stored token and user id are reused for a direct server login. If either
					// one is blank, the SDK authorization runs first.
					if(accessToken == null || accessToken.trim().length() == 0||sinaUserId == null || sinaUserId.trim().length() == 0){
						showProgressDialog();
						initSinaWeibo();
					}else{
						getSinaAndAlrinorLogin(accessToken, sinaUserId, name);
					}
				}

			}
		});

		// 人人网
		imageRenRenLogo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(v.getWindowToken(),0);
				int netType = yUtils.getNetWorkType(LoginActivity.this);
				if(0 == netType) { // 网络未连接
					alrinorToast.show("网络连接异常 请稍后重试");
				} else {
					// Hands off to a separate RenRen page, carrying the order data so that page
					// can route after login.
					otherAccountLoginBuy("RenRenOAuthAuthorize");
				}
			}
		});

		// 腾讯微博
		imageTencentMicroBlogLogo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(v.getWindowToken(),0);
				int netType = yUtils.getNetWorkType(LoginActivity.this);
				if(0 == netType) { // 网络未连接
					alrinorToast.show("网络连接异常 请稍后重试");
				} else {

					qqAccountLoginBuy();

				}
			}
		});

		// 支付宝
		imageAlipayLogo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(v.getWindowToken(),0);
				// The login result comes back through mFashterLoginHandler, which parses it and
				// may call getZhifubaoAndAlrinorLogin.
				ZhiFuBaoProcess zhiFuBaoProcess=new ZhiFuBaoProcess(LoginActivity.this,
						mFashterLoginHandler,"",1);
				zhiFuBaoProcess.fasterLogin();
			}
		});

		// 微信
		imageWeChatLogo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Runs before weiXinLogin so the shared WeChat API is registered and the WeChat
				// keys from earlier sessions are cleared.
				regToWx();
				//启动微信登录
				WXLoginManager wxLoginManager = new WXLoginManager();
				wxLoginManager.weiXinLogin(LoginActivity.this);


			}
		});
		//小米帐号登录
		imageXiaoMiLogo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				//启动小米登录
				XMLoginManager xmLoginManager = new XMLoginManager();
				xmLoginManager.XiaoMiLogin(LoginActivity.this);

			}
		});
		//qq腾迅帐号登录
		imageTencentQQLogo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// A new manager is made on each click. onActivityResult reads its loginListener
				// later, so a QQ result can be handled only after this click has run.
				tencentQQManager = new TencentQQManager(LoginActivity.this);
				myItemClicListener = new MyItemClicListener();
				tencentQQManager.setClickItemListener(myItemClicListener);
				tencentQQManager.onQQClickLogin();

			}
		});
	}

	@Override
	public void refresh(Object... param) {
	}

	/**
	 * When the manager calls doClickListener, this starts the QQ login on the same manager
	 * instance.
	 */
	private class  MyItemClicListener implements ClickItemListener{
		@Override
		public void doClickListener() {
			tencentQQManager.qqLogin(LoginActivity.this);
		}
	}
	private MyItemClicListener myItemClicListener;
	/** 点击登录 */
	private void processForClickLogin() {
		// In code mode, an 11-character number with any non-empty code is saved as both phoneNum
		// and userName and then submitted. The other branches only show messages, and a number of
		// the wrong length also clears the phone field.
		if(flag) { // 验证码登录
			ShareFileUtils.setString("loginMode", "identifyLogin");
			String phoneNum = userEdit.getText().toString().trim();
			String identifyCode = pwdEdit.getText().toString().trim();
			if(phoneNum.length() == 11 && identifyCode.length() != 0) {
				ShareFileUtils.setString("phoneNum", phoneNum);// 手机号
				ShareFileUtils.setString("userName", phoneNum);
				loadNetData(phoneNum, identifyCode, flag);
			} else if(phoneNum.length() == 11 && identifyCode.length() == 0) { // 验证码为空
				alrinorToast.show("验证码不能为空");
			}else if(phoneNum.length() == 11 && identifyCode.length() != 6) {
				alrinorToast.show("请输入6位有效验证码");
			} else if(phoneNum.length()==0){
				alrinorToast.show("请输入您的手机号码");
			}else if(phoneNum.length()!=0 && phoneNum.length()!=11) {
				alrinorToast.show("手机号码位数不正确");
				userEdit.setText("");
			}
		} else { // 普通登录
			// In password mode, an empty name or password is rejected first, then a password
			// shorter than 6 characters, so "abc12" (5 characters) shows the length message.
			// Otherwise the name is saved for prefill before the request.
			ShareFileUtils.setString("loginMode", "normalLogin");
			String userName = userEdit.getText().toString().trim();
			String userPassword = pwdEdit.getText().toString().trim();

			if(userName.length() == 0 || userPassword.length() == 0) {
				alrinorToast.show("用户名和密码不能为空");
			} else if(userPassword.length() < 6) {
				alrinorToast.show("密码长度不能小于6位");
			} else {
				ShareFileUtils.setString("userName", userName);
				loadNetData(userName, userPassword, flag);
			}
		}
	};
	/**
	 * 新浪微博
	 */
	private void initSinaWeibo() {
		// Installs the SDK with the app's key, callback URL and scope before creating the
		// SsoHandler. Any failure while authorizing is swallowed.
		WbSdk.install(this,new AuthInfo(this, Constant.CONSUMER_KEY, Constant.SINA_CALL_BACK_URL, Constant.SCOPE));
		try{
			mSsoHandler = new SsoHandler(this);
			mSsoHandler.authorize(new AuthDialogListener());
		}catch(Exception e){
		}
		// Closes the dialog as soon as authorize returns. The result arrives later through
		// AuthDialogListener, via onActivityResult.
		closeProgressDialog();
	}
	private SsoHandler mSsoHandler;
	/**
	 * Receives the Weibo authorization. On success it stores the token, looks up the screen name,
	 * and then logs in to the server.
	 */
	class AuthDialogListener implements  WbAuthListener {
		@Override
		public void onSuccess(Oauth2AccessToken values) {
			LogAlrinorUtil.e("4444444444444");
			accessToken = values.getToken();
			sinaUserId = values.getUid();
			// The expiry time is turned into a string so it can be given to the Oauth2AccessToken
			// constructor and to setTokenTimeOut.
			String expires_in = values.getExpiresTime() + "";
			Oauth2AccessToken oauth2AccessToken = new Oauth2AccessToken(
					accessToken, expires_in);
			// When the rebuilt token is not valid, nothing happens: there is no toast, and the
			// dialog stays as it is.
			if (oauth2AccessToken.isSessionValid()) {
				if (accessToken == null || sinaUserId == null) {
					alrinorToast.show("授权失败，请检查网络");
					return;
				}
				ShareFileUtils.setString("sina_token", accessToken);
				ShareFileUtils.setString("sina_user_id", sinaUserId);
				BusinessUtils.setTokenTimeOut(expires_in, 1); 
				// Fills in the template, for example access_token=ACCESS_TOKEN&uid=UID becomes
				// access_token=<encoded token>&uid=<encoded uid>.
				final String resultURL = AccessScreenNameURL.replace(
						"ACCESS_TOKEN", urlEnodeUTF8(accessToken)).replace(
						"UID", urlEnodeUTF8(sinaUserId));

				// The network call runs on its own thread, and join makes this callback wait for
				// it. The "name" key is therefore written before it is read below.
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						getAccessToken(resultURL);
					}
				});
				thread.start();
				try {
					thread.join();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				showProgressDialog();
				String name = ShareFileUtils.getString("name", "");
				getSinaAndAlrinorLogin(accessToken, sinaUserId, name);
			}
		};
		@Override
		public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {

		}

		@Override
		public void cancel() {
		}
	}
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		// The SSO handler is given every result first. Request codes 11101 and 10102 then also go
		// to the QQ SDK.
		super.onActivityResult(requestCode, resultCode, intent);
		LogAlrinorUtil.e("1111111111111");
		if(mSsoHandler !=null){
			LogAlrinorUtil.e("2222222222222");
			mSsoHandler.authorizeCallBack(requestCode, resultCode, intent);
		}
		switch (requestCode) { // 判断请求标识
			case 11101://qq登录必须传的标识码
			case 10102:
				LogAlrinorUtil.e("333333333333");
				// tencentQQManager is set only by the QQ icon click, so these request codes assume
				// that click has already happened.
				Tencent.onActivityResultData(requestCode, resultCode, intent,
						tencentQQManager.loginListener);
				break;
			default:
				break;
		}
	}
	/**
	 * Returns the UTF-8 URL-encoded text, or the input unchanged if encoding throws.
	 */
	public String urlEnodeUTF8(String str){
		String result = str;
		try {
			result = URLEncoder.encode(str,"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Fetches the Weibo user JSON and saves its screen_name as "name". Any network or parse
	 * failure is printed and swallowed, so "name" keeps its earlier value.
	 */
	public void getAccessToken(String url) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		HttpResponse response;
		String josnStr = null;
		InputStream is;
		BufferedReader br;
		StringBuffer sb;
		try {
			response = httpClient.execute(httpGet); // 执行GET方法
			// Any status other than 200 skips reading the body entirely.
			if (response.getStatusLine().getStatusCode() == 200) { // 判断是否请求成功
				is = response.getEntity().getContent();
				br = new BufferedReader(new InputStreamReader(is));
				sb = new StringBuffer();
				String str = null;
				// readLine drops the line breaks, so the lines are joined directly before parsing;
				// JSON parsing does not depend on them.
				while ((str = br.readLine()) != null) {
					sb.append(str);
				}

				is.close();
				josnStr = sb.toString();
				Log.e("josnStr", "josnStr=" + josnStr);
				JSONObject jsobj = new JSONObject(josnStr);
				// getString throws JSONException when screen_name is absent, and the catch below
				// absorbs it.
				String screen_name = jsobj.getString("screen_name");
				Log.e("screen_name", "screen_name=" + screen_name);
				if (screen_name != null) {
					ShareFileUtils.setString("name", screen_name);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 新浪微博登录，查询cookie
	 */
	private void getSinaAndAlrinorLogin(final String userToken, String userid,
			String name) {
		// Sends join_login with channel "1", the token, the Base64-encoded user id and the screen
		// name. The dialog stays open until the callback closes it.
		BASE64Encoder encoder = new BASE64Encoder();
		requestBean = RequestMethodUtils.getRequestBean(
				LoginActivity.this, R.string.join_login, "1", userToken, encoder.encode(userid.getBytes()),name);
		requestBean.isAutoCloseDialog = false;
		requestBean.isSaveDataToSD = false;
		requestBean.pageName="LoginActivityBar";
		requestExecuteUtils.getDataFromServer(requestBean,new DataCallback() {
			@Override
			public void processData(Object... result) {
				// An empty string in result[0] means failure. Any other value is cast to
				// LoginBean.
				if(!"".equals(result[0])) {
					loginBean = (LoginBean) result[0];
					loginBean.loginType="1";
					//					登录代码中，保存LoginBean整个对象
					SaveLoginBeanUtils.saveLoginBean(loginBean);
					ShareFileUtils.setString("userCookieName", loginBean.userName);
					ShareFileUtils.setString("userPassword", loginBean.user_password);
					// Uses the password returned by the server together with isEncryptPwd=1 to
					// fetch the site cookies.
					getNetCookie(loginBean.userName, loginBean.user_password, "&isEncryptPwd=1");
					alrinorToast.show("登录成功");
					ShareFileUtils.setString("m_sms_login", "0");
					// Records the new-user event on channel "3" only when is_new is "1".
					if(!StringUtile.isNullOrEmpty(loginBean.is_new) && "1".equals(loginBean.is_new)){
						newAddUserCollect(loginBean.userId ,loginBean.userName,"3",loginBean.is_new);
					}
					closeProgressDialog();
					//先生成Token
					CameraToken ct = new CameraToken();
					ct.getCameraToken(LoginActivity.this,loginBean.userId,"1");
					yLogPussMessage.getLogPussMessage().startPussMessageThread(LoginActivity.this,"3");
					//解决键盘隐藏问题
					View view = getCurrentFocus();
					if (view != null){
						imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
					yUtils.bindClientIdToUser(LoginActivity.this, "3");
					yLogPussMessage.getLogPussMessage().startPussMessageThread(LoginActivity.this,"3");
					// Routes to the target page and then closes the login screen.
					startActivity();
					finish();
				} else {
					// 请求失败，清除缓存的授权，下次点击重新授权
					BusinessUtils.loginOutSina();
					closeProgressDialog();
				}
			}
		});
	}

	/**
	 * 加载网络数据
	 */
	public void loadNetData(String phoneNumUsername, String identifyCodePassword, boolean flag) {
		super.showProgressDialog();
		String userCookieName = phoneNumUsername;
		ShareFileUtils.getString("userPassword", "");
		BASE64Encoder encoder = new BASE64Encoder();
		// Both values are Base64-encoded from their default-charset bytes before being put into
		// the request.
		phoneNumUsername = encoder.encode(phoneNumUsername.getBytes());
		identifyCodePassword = encoder.encode(identifyCodePassword.getBytes());
		if(flag) {
			requestBean = RequestMethodUtils.getRequestBean(
					LoginActivity.this, R.string.AuthCodeLogin, phoneNumUsername, identifyCodePassword);
		}else{
			requestBean = RequestMethodUtils.getRequestBean(
					LoginActivity.this, R.string.user_login, phoneNumUsername, identifyCodePassword);
		}
		// Keeps the plain typed name, because getNetCookie needs it and not the encoded value.
		final String cookieUserName = userCookieName;
		requestBean.pageName = "LoginActivity";
		requestBean.isAutoCloseDialog = false;
		requestBean.dialogProcessType = 2;
		//使用异步框架请求数据
		requestExecuteUtils.getDataFromServer(requestBean,new DataCallback() {

			@Override
			public void processData(Object... result) {
				// 返回loginBean
				loginBean = (LoginBean) result[0];


				// The callback treats isEmpty == true as a successful login.
				if(loginBean.isEmpty) { // 登录成功
					// A password login stores the profile keys and fetches cookies. A code login
					// instead sets loginType "1001" and records the event on channel "5".
					if(!flag){
						loginBean.loginType="0";
						ShareFileUtils.setString("userCookieName", loginBean.userName);
						ShareFileUtils.setString("userPassword", loginBean.user_password);
						ShareFileUtils.setString("user_name", loginBean.userName);		
						ShareFileUtils.setString("nick_name", loginBean.nickName);
						ShareFileUtils.setString("birthday", loginBean.birthday);
						ShareFileUtils.setString("sex", loginBean.sex);
						ShareFileUtils.setString("avatar_path", loginBean.avatar_path);
						ShareFileUtils.setString("user_id", loginBean.userId);
						getNetCookie(cookieUserName, loginBean.user_password, "&isEncryptPwd=1");
						if(!StringUtile.isNullOrEmpty(loginBean.is_new) && "1".equals(loginBean.is_new)){
							newAddUserCollect(loginBean.userId ,loginBean.userName,"1",loginBean.is_new);
						}
					}else{
						loginBean.loginType="1001";
						ShareFileUtils.setString("m_sms_login", "-1");
						if(!StringUtile.isNullOrEmpty(loginBean.is_new) && "1".equals(loginBean.is_new)){
							newAddUserCollect(loginBean.userId ,loginBean.userName,"5",loginBean.is_new);
						}
						newAddUserCollect(loginBean.userId ,loginBean.userName,"5",loginBean.is_new);
					}
					// These keys and the saved LoginBean are written for both modes.
					// isRefreshMyAlrinor is set so the account centre reloads.
					ShareFileUtils.setString("LOGIN_NORNAL", "1");
					ShareFileUtils.setString("sUserLevelID", loginBean.userLevelID);
					SaveLoginBeanUtils.saveLoginBean(loginBean);
					Constant.isRefreshMyAlrinor = true;
					closeProgressDialog();


					yUtils.bindClientIdToUser(LoginActivity.this, "3");
					yLogPussMessage.getLogPussMessage().startPussMessageThread(LoginActivity.this,"3");
					// Reports device and location data for the new session; the server's reply is
					// not used.
					recordSystemInfo(loginBean.userId,loginBean.userToken); 
					
					startActivity();
					finish();
				} else {
					closeProgressDialog();
					alrinorToast.show("登录失败");
				}
			}
		});
	}
	/**
	 * 新增记录用户登录的方法
	 * */
	private void newAddUserCollect(String userId,String userName,String type_channel,String is_new){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("user_name", userName);
		params.put("type_client", AlrinorApplication.type_client);
		params.put("type_channel", type_channel);
		params.put("type_criteo","10");
		params.put("device_id",AlrinorApplication.ANDROID_ID);
		params.put("bucket",AlrinorApplication.SHOPCAR_SWITCH);
		params.put("is_new", is_new);
		// Sends the request without waiting, and doOver ignores the reply, so failures here never
		// affect the login.
		new HttpClientUtils(){
			@Override
			protected void doOver(String result) {
			}
		}.post(Constant.serverSecondIP + "user_action/event_add_user", params);
	}



	/**
	 * Sends the credentials to Constant.LINE_LOGIN and stores the WAP cookies from the Set-Cookie
	 * response headers. Failures are printed and the stored cookies stay unchanged.
	 */
	private void getNetCookie(String Loginusername, String LoginUserPassWord, String isEncryptPwd) {
		URL url = null;
		try {
			url = new URL(Constant.LINE_LOGIN);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {

			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			conn.setRequestMethod("GET");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			String param = "Password=" + LoginUserPassWord + "&Username=" + Loginusername
					+ "&url=http://m.shop.example/" + isEncryptPwd;
			PrintWriter out = new PrintWriter(conn.getOutputStream());

			out.print(param);
			out.flush();
			conn.getHeaderField("Set-Cookie");
			conn.getHeaderField("Location");
			conn.getHeaderField("Set-Cookie");
			conn.getHeaderField("Content-Length");

			Map<String, List<String>> map = conn.getHeaderFields();
			for (Iterator<String> ite = map.keySet().iterator(); ite.hasNext();) {
				String key = ite.next();
				if (key != null) {
					List<String> list = map.get(key);
				}
			}
			// With no Set-Cookie header the method returns, and nothing is stored.
			List<String> list = map.get("Set-Cookie");
			if (list == null) {
				return;
			}
			int count = -1;
			for (Iterator<String> ite = list.iterator(); ite.hasNext();) {
				String cookie = ite.next();
				count++;
				// Cookies shorter than 7 characters are skipped, because substring(0, 7) would
				// throw on them.
				if (cookie == null || cookie.length() < 7) {
					continue;
				}
				// Compares the first 7 characters. A cookie starting "WAP_UID" matches the first
				// test, and one starting "WAP_AUT", such as "WAP_AUTH=...", matches the second.
				String substring = cookie.substring(0, 7);
				if ("WAP_UID".contains(substring)) {
					// count tracks the position of cookie, so list.get(count) is the same cookie.
					// split keeps only name=value, so "WAP_UID=abc; path=/" is stored as
					// "WAP_UID=abc".
					String cookieWAP = list.get(count).split(";")[0];
					ShareFileUtils.setString("m_cookie_wap", cookieWAP);
				}
				if ("WAP_AUTH".contains(substring)) {
					String cookieWAP_AUTH = list.get(count).split(";")[0];
					ShareFileUtils.setString("cookieWAP_AUTH", cookieWAP_AUTH);
				}
			}

		} catch (IOException e1) {
			e1.printStackTrace();
		} 
	}

	// 记录用户登录信息
	public void recordSystemInfo(String userId,String userToken) {
		// Gathers location, cell, device and Wi-Fi identifiers and sends them with the fixed codes
		// "02" and "14".
		TelephonyManager telManagert = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String latitude = yUtils.getLatitude(LoginActivity.this);
		String longitude = yUtils.getLongitude(LoginActivity.this);

		// 使用try捕获异常，LAC,CID与手机卡类型无关
		String CID = "";
		String LAC = "";
		// CID and LAC stay empty strings if reading them throws.
		try {
			CID = yUtils.getCID(LoginActivity.this);
			LAC = yUtils.getLAC(LoginActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String imeiT = yUtils.readTelephoneSerialNum(LoginActivity.this);
		String imsiT = "";
		// The IMSI stays an empty string when no TelephonyManager is available.
		if (telManagert != null) {
			imsiT = telManagert.getSubscriberId();
		}
		String macAddress = yUtils.getLocalMacAddressFromWifiInfo(LoginActivity.this);
		requestBean = RequestMethodUtils.getRequestBean(LoginActivity.this, R.string.mobile_addmobileinfo, userId, 
				latitude, longitude, "02", "14", CID, LAC, imeiT, imsiT, macAddress);
		requestExecuteUtils.getDataFromServer(requestBean, new DataCallback() {

			@Override
			public void processData(Object... result) {
				String dataString = (String) result[0];

				if ("true".equals(dataString)) {
				}


			}
		});
	}

	// 保存用户信息
	public void saveLoginInfoToSharedPref(LoginBean loginBean) {

		// Copies the profile fields into ShareFileUtils, and some fields go under two key names,
		// for example userId and user_id.
		ShareFileUtils.setString("userId", loginBean.userId);
		ShareFileUtils.setString("name", loginBean.userName);
		ShareFileUtils.setString("class", loginBean.classType);
		ShareFileUtils.setString("point", loginBean.point);
		ShareFileUtils.setString("balance", loginBean.balance);
		ShareFileUtils.setString("nick_name", loginBean.nickName);
		ShareFileUtils.setString("usertoken", loginBean.userToken);
		// loginType:0代表普通登录，1代表新浪微博登录
		ShareFileUtils.setString("login_type", loginBean.loginType);
		ShareFileUtils.setString("chengzhang", loginBean.chengzhangValue);
		ShareFileUtils.setString("userPhone", loginBean.userPhone);

		ShareFileUtils.setString("user_name", loginBean.userName);		
		ShareFileUtils.setString("nick_name", loginBean.nickName);
		ShareFileUtils.setString("birthday", loginBean.birthday);
		ShareFileUtils.setString("sex", loginBean.sex);
		ShareFileUtils.setString("avatar_path", loginBean.avatar_path);
		ShareFileUtils.setString("user_id", loginBean.userId);

	}

	/** 获取传来的值 */
	private void getDataFromIntent() {
		// Reads the extras that belong to targetPage. startActivity and the RenRen and QQ
		// hand-offs later write the same fields back into a new Intent.
		Intent intent = getIntent();
		// With no targetPage extra this is null, and startActivity then opens the account centre.
		targetPage = intent.getStringExtra("targetPage");
		if("AccountsCenterActivity".equals(targetPage)) {
			shocpcarList = (ArrayList<ShopcarLocalBean>) intent.getSerializableExtra("shoppingItemList");
			redundancy6 = intent.getStringExtra("redundancy6");
			specialFlag = intent.getStringExtra("specialFlag");
		} else if("AccountsCenterGroupBuyActivity".equals(targetPage)) { // 团购
			buyCount = intent.getIntExtra("BuyConut", 1); // 默认1个
			groupId = intent.getStringExtra("groupId");
			productId = intent.getStringExtra("productId");
			storage = intent.getStringExtra("storage");
			tuanPrice = intent.getStringExtra("tuanPrice");
			sku = intent.getStringExtra("sku");
			productName = intent.getStringExtra("productName");
			time = intent.getStringExtra("time");
			colorName = intent.getStringExtra("colorName");
			preSize = intent.getStringExtra("size");
			preImagePath = intent.getStringExtra("imagePath");
			preImageName = intent.getStringExtra("imageName");
		} else if("SecondkillAccountsCenterActivity".equals(targetPage)) { // 秒杀
			killBuyCount = intent.getIntExtra("BuyConut", 1); // 默认1个
			killId = intent.getStringExtra("killId");
			killProductId = intent.getStringExtra("productId");
			killStorage = intent.getStringExtra("storage");
			killSku = intent.getStringExtra("sku");
			killPrice = intent.getStringExtra("killPrice");
			shocpcarList = (ArrayList<ShopcarLocalBean>) intent.getSerializableExtra("shoppingItemList");
		} else if("AlrinorAnswerActivity".equals(targetPage)) { // 问大牌
			style_id = intent.getLongExtra("style_id", style_id);
		} else if("CameraPicPreviewActivity".equals(targetPage)) { // 拍照
			imageUrl = intent.getStringExtra("imageUrl"); // 拍的照名字的url
			picName = intent.getStringExtra("picName");
		} else if("CanvasPublishActivity".equals(targetPage)) { // 时光钟：发布晒图
			picURI = (Uri) intent.getParcelableExtra("picURI");
		} else if("AddressListActivity".equals(targetPage)) {
			fromPage = intent.getStringExtra("fromPage");
		} else if ("ProductDetailActivity".equals(targetPage)) {

			// handleAction decides what the product-detail branch of startActivity does after
			// login.
			handleAction = intent.getStringExtra("handleAction");

			LogAlrinorUtil.e("redundancy6=="+redundancy6);
		} else if("WebViewZhuantiActivity".equals(targetPage)){
			webViewUrl=intent.getStringExtra("url");
			tempParams=intent.getStringExtra("pageParams");
			zhuanti_url = intent.getStringExtra("zhuanti_url");
			zhuanti_title = intent.getStringExtra("zhuanti_title");
			zhuanti_cover = intent.getStringExtra("zhuanti_cover");
		} else if("PrecontractActivity".equals(targetPage)) {
			productCode = intent.getStringExtra("productCode");
		}

	}

	private String handleAction;
	public void regToWx(){

		//APP_ID 替换为你的应用从官方网站申请到的合法appId
		if(Constant.iwxapi == null){
			// The WeChat API object lives in the static Constant.iwxapi and is created once; later
			// calls reuse it and only register the app again.
			Constant.iwxapi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WX_APP_ID", false);
		}
		//将应用的appId注册到微信
		Constant.iwxapi.registerApp("YOUR_WX_APP_ID");
		//微信相关
		ShareFileUtils.setString("access_token", "");
		ShareFileUtils.setString("unionid", "");
		ShareFileUtils.setString("openid", "");
		ShareFileUtils.setString("name", "");

	}

	/**
	 * 跳转到做应去去的页面
	 */
	public void startActivity() {
		// Routes by targetPage after a successful login. Most branches call backPage and then open
		// the target with the extras saved by getDataFromIntent.
		Intent intent = new Intent();
		// Opened without a target, so after login it goes to the account centre with a refresh
		// flag.
		if(targetPage == null) { // 直接打开登录页面
			Constant.isRefreshMyAlrinor = true;
			startActivity(intent, "AlrinorCenterActivity", false);
		} else if ("ProductDetailActivity".equals(targetPage)) { // 从商品详情页走的
			ArrivalNoticeDataBridge.clearCacheData(); 

			// An empty handleAction calls backPage and returns early, which skips the resets at
			// the end of this method.
			if(StringUtile.isNullOrEmpty(handleAction)) {
				backPage();
				return;
			}

			if(handleAction.equals("favorite_click")) { // 收藏
				// resultCode 1 marks a favourite click and 11 marks add-to-cart, for the product
				// page to read through ArrivalNoticeDataBridge.
				ArrivalNoticeDataBridge.resultCode = 1;

				backPage(); // 刷新收藏
			} else if(handleAction.equals("addshopcar_click")) { 
				ArrivalNoticeDataBridge.resultCode = 11;
				backPage(); // 添加购物车
			} else if(handleAction.equals("to_shopcar_activity")) { 
				backPage(); // 去购物车
				// SHOPCAR_SWITCH "0" opens ShopcarActivity and any other value opens
				// NewShopcarActivity; both cart branches below follow the same rule.
				if("0".equals(AlrinorApplication.SHOPCAR_SWITCH)) {
					startActivity(intent, "ShopcarActivity", false); // 刷新购物车界面
				} else {
					startActivity(intent, "NewShopcarActivity", false); // 刷新新版购物车界面
				}
			} else if(handleAction.equals("send_question")) { // 编辑问题
				backPage(); // 发编辑问题
			}



		} else if ("AccountsCenterGroupBuyActivity".equals(targetPage)) { // 去往做单页（团购）
			backPage();
			intent.putExtra("BuyConut", buyCount);
			intent.putExtra("groupId", groupId);
			intent.putExtra("productId", productId);
			intent.putExtra("storage", storage);
			intent.putExtra("tuanPrice", tuanPrice);
			intent.putExtra("sku", sku);
			intent.putExtra("productName", productName);
			intent.putExtra("time", time);
			intent.putExtra("size", preSize);
			intent.putExtra("colorName", colorName);
			intent.putExtra("imagePath", preImagePath);
			intent.putExtra("imageName", preImageName);
			startActivity(intent, targetPage, true);
		} else if ("SecondkillAccountsCenterActivity".equals(targetPage)) { // 去往做单页（秒杀）
			backPage();
			intent.putExtra("BuyConut", killBuyCount);
			intent.putExtra("killId", killId);
			intent.putExtra("productId", killProductId);
			intent.putExtra("storage", killStorage);
			intent.putExtra("killPrice", killPrice);
			intent.putExtra("sku", killSku);
			intent.putExtra("shoppingItemList", shocpcarList);
			startActivity(intent, targetPage, true);
		} else if ("ShopcarActivity".equals(targetPage)) { // 去往购物车界面
			backPage();
			if("0".equals(AlrinorApplication.SHOPCAR_SWITCH)) {
				startActivity(intent, "ShopcarActivity", false);
			} else {
				startActivity(intent, "NewShopcarActivity", false);
			}
		} else if ("NewShopcarActivity".equals(targetPage)) { // 去往购物车界面
			backPage();
			if("0".equals(AlrinorApplication.SHOPCAR_SWITCH)) {
				startActivity(intent, "ShopcarActivity", false);
			} else {
				startActivity(intent, "NewShopcarActivity", false);
			}
		} else if ("AccountsCenterActivity".equals(targetPage)) { // 去往做单页
			backPage();
			intent.putExtra("shoppingItemList", shocpcarList);
			intent.putExtra("redundancy6", redundancy6);
			intent.putExtra("specialFlag", specialFlag);
			LogAlrinorUtil.e("IntentRedundancy6=="+redundancy6);
			startActivity(intent, targetPage, true);
		} else if ("FavoriteActivity".equals(targetPage)) { // 去往收藏页面
			backPage();
			startActivity(intent, "FavoriteActivity", true);
		} else if ("MyOrderListActivity".equals(targetPage)) { // 去往订单页面
			backPage();
			startActivity(intent, "MyOrderListActivity", true);
		} else if ("QuestionEditActivity".equals(targetPage)) { // 去往咨询页面
			backPage();
			startActivity(intent, "QuestionEditActivity", true);
		} else if ("CheckinActivity".equals(targetPage)) { // 去往签到成功页面
			backPage();
			startActivity(intent, "CheckinActivity", true);
		} else if ("AlrinorAnswerActivity".equals(targetPage)) { // 问大牌。提问
			backPage();
			// Passes this screen's own launching Intent on, so the question page receives all of
			// its original extras.
			startActivity(getIntent(), "AlrinorAnswerActivity", true);
		} else if("back_AlrinorAnswerActivity".equals(targetPage)) { // 问大牌。绑定登录时的返回
			backPage();
		} else if("CameraPicPreviewActivity".equals(targetPage)) { // 拍照
			// Sets resultCode 1 on the camera bridge before going back.
			CameraPicPreviewDataBirige.resultCode = 1;
			backPage();
		} else if("GuangProductDetailActivity".equals(targetPage)) {
			backPage();
		} else if("CanvasPublishActivity".equals(targetPage)) { // 时光钟：发布晒图
			backPage();
			intent.putExtra("picURI", picURI);
			startActivity(intent, targetPage, true);
		} else if ("GiftCardActivity".equals(targetPage)) { // 卡券
			backPage();
			startActivity(intent, "GiftCardActivity", true);
		} else if ("AddressListActivity".equals(targetPage)) { // 地址列表
			backPage();
			intent.putExtra("fromPage", "MyAlrinorActivity");
			startActivity(intent, "AddressListActivity", true);
		} else if("MyOrderListActivity".equals(targetPage)) { // 订单信息
			backPage();
			startActivity(intent, "MyOrderListActivity", true);
		} else if("PrecontractActivity".equals(targetPage)) {
			backPage();
			intent.putExtra("productCode", productCode);
			startActivity(intent, "PrecontractActivity", true);
		} else if("WebViewZhuantiActivity".equals(targetPage)) {
			// Unlike most branches, this one opens the page without calling backPage first.
			intent.putExtra("url", webViewUrl);
			intent.putExtra("pageParams", tempParams);
			intent.putExtra("zhuanti_url", zhuanti_url);
			intent.putExtra("zhuanti_title", zhuanti_title);
			intent.putExtra("zhuanti_cover", zhuanti_cover);
			startActivity(intent, "WebViewZhuantiActivity", true);
		} else if("MyPersonalCustomizedActivity".equals(targetPage)) {
			backPage();
			intent.setClass(this, MyPersonalCustomizedActivity.class);
			startActivity(intent);
		} else {
			// Any other target is treated as an activity name and opened with an empty Intent.
			backPage();
			startActivity(intent, targetPage, true);
		}

		// Clearing these stops a later call from routing again with the same target or product
		// list.
		targetPage = null; // 页面判断清空
		shocpcarList = null; // 清空进入登录页传过来的商品列表
	}

	/** 人人网 */
	private void otherAccountLoginBuy(String ClassName) {
		// Starts the named login page with targetPage and the order extras for that target, then
		// closes this screen.
		Intent intent = new Intent();
		intent.putExtra("Where", "LoginActivityBar");
		intent.putExtra("targetPage", targetPage); // 将登录LoginActivity页面传的targetPage传到人人网登录页
		if ("AccountsCenterGroupBuyActivity".equals(targetPage)) { // 去往做单页（团购）
			intent.putExtra("BuyConut", buyCount);
			intent.putExtra("groupId", groupId);
			intent.putExtra("productId", productId);
			intent.putExtra("storage", storage);
			intent.putExtra("tuanPrice", tuanPrice);
			intent.putExtra("sku", sku);
			intent.putExtra("productName", productName);
			intent.putExtra("time", time);
			intent.putExtra("size", preSize);
			intent.putExtra("colorName", colorName);
			intent.putExtra("imagePath", preImagePath);
			intent.putExtra("imageName", preImageName);
		} else if ("SecondkillAccountsCenterActivity".equals(targetPage)) { // 去往做单页（秒杀）
			intent.putExtra("BuyConut", killBuyCount);
			intent.putExtra("killId", killId);
			intent.putExtra("productId", killProductId);
			intent.putExtra("storage", killStorage);
			intent.putExtra("killPrice", killPrice);
			intent.putExtra("sku", killSku);
			intent.putExtra("shoppingItemList", shocpcarList);
		} else if ("AccountsCenterActivity".equals(targetPage)) {
			intent.putExtra("shoppingItemList", shocpcarList);
		} else if ("CameraPicPreviewActivity".equals(targetPage)) { // 拍照
			intent.putExtra("picName", picName);
		} else if("CanvasPublishActivity".equals(targetPage)) { // 时光钟：发布晒图
			intent.putExtra("picURI", picURI);
		}
		startActivity(intent, ClassName, true);
		finish(); // 将该登录页面关闭
	}

	/** qq登录 */
	private void qqAccountLoginBuy() {
		// Builds the same hand-off Intent as otherAccountLoginBuy but gives it to
		// QQOAuthAuthorize. This screen is not finished here.
		Intent intent = new Intent();
		intent.putExtra("Where", "LoginActivityBar");
		intent.putExtra("targetPage", targetPage); // 将登录LoginActivity页面传的targetPage传到QQ登录页
		if ("AccountsCenterGroupBuyActivity".equals(targetPage)) { // 去往做单页（团购）
			intent.putExtra("BuyConut", buyCount);
			intent.putExtra("groupId", groupId);
			intent.putExtra("productId", productId);
			intent.putExtra("storage", storage);
			intent.putExtra("tuanPrice", tuanPrice);
			intent.putExtra("sku", sku);
			intent.putExtra("productName", productName);
			intent.putExtra("time", time);
			intent.putExtra("size", preSize);
			intent.putExtra("colorName", colorName);
			intent.putExtra("imagePath", preImagePath);
			intent.putExtra("imageName", preImageName);
		} else if ("SecondkillAccountsCenterActivity".equals(targetPage)) { // 去往做单页（秒杀）
			intent.putExtra("BuyConut", killBuyCount);
			intent.putExtra("killId", killId);
			intent.putExtra("productId", killProductId);
			intent.putExtra("storage", killStorage);
			intent.putExtra("killPrice", killPrice);
			intent.putExtra("sku", killSku);
			intent.putExtra("shoppingItemList", shocpcarList);
		} else if ("AccountsCenterActivity".equals(targetPage)) {
			intent.putExtra("shoppingItemList", shocpcarList);
		} else if ("CameraPicPreviewActivity".equals(targetPage)) { // 拍照
			intent.putExtra("picName", picName);
		} else if("CanvasPublishActivity".equals(targetPage)) { // 时光钟：发布晒图
			intent.putExtra("picURI", picURI);
		}
		QQOAuthAuthorize auth = new QQOAuthAuthorize();
		auth.authQQ(this, intent);

	}



	/**
	 * 支付宝登录，查询cookie
	 */
	public void getZhifubaoAndAlrinorLogin(String usertoken, String userid) {
		// Sends join_login with channel "4", the token and the Base64-encoded user id. A non-empty
		// result follows the same save, cookie and routing steps as the Weibo path.
		super.showProgressDialog();
		BASE64Encoder encoder = new BASE64Encoder();
		userid = encoder.encode(userid.getBytes());
		requestBean = RequestMethodUtils.getRequestBean(
				LoginActivity.this, R.string.join_login, "4", usertoken, userid);
		requestBean.isAutoCloseDialog = false;
		requestBean.isSaveDataToSD = false;
		requestBean.pageName="LoginActivity";
		requestExecuteUtils.getDataFromServer(requestBean,new DataCallback() {
			@Override
			public void processData(Object... result) {
				if(!"".equals(result[0])) {
					loginBean = (LoginBean) result[0];
					loginBean.loginType="4";
					//					登录代码中，保存LoginBean整个对象
					SaveLoginBeanUtils.saveLoginBean(loginBean);
					// Marks the stored session as a ZhiFuBao login.
					ShareFileUtils.setBoolean("zhifubaologin", true);
					ShareFileUtils.setString("userCookieName", loginBean.userName);
					ShareFileUtils.setString("userPassword", loginBean.user_password);
					getNetCookie(loginBean.userName, loginBean.user_password, "&isEncryptPwd=1");
					alrinorToast.show("登录成功");
					ShareFileUtils.setString("m_sms_login", "0");
					closeProgressDialog();
					CameraToken ct = new CameraToken();
					ct.getCameraToken(LoginActivity.this, loginBean.userId, "1");
					yLogPussMessage.getLogPussMessage().startPussMessageThread(LoginActivity.this,"3");
					yUtils.bindClientIdToUser(LoginActivity.this, "3");
					yLogPussMessage.getLogPussMessage().startPussMessageThread(LoginActivity.this,"3");
					startActivity();
					finish();
				} else {
					// 请求失败
					closeProgressDialog();
				}
			}
		});
	}


	/**
	 * 获取验证码
	 *
	 * @param phoneNumber 用户手机号
	 */
	public void getSMSCode(String phoneNumber) {
		// Requests an SMS code for the number with the type argument "2". The dialog is closed in
		// the callback on both outcomes.
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(
				LoginActivity.this, R.string.SendCaptcha, phoneNumber, "2");
		requestBean.pageName = "LoginActivity";
		requestBean.isAutoCloseDialog = false;
		requestBean.dialogProcessType = 2;
		//使用异步框架请求数据
		requestExecuteUtils.getDataFromServer(requestBean,new DataCallback() {

			@Override
			public void processData(Object... result) {
				returnResult = (ReturnResult) result[0];
				// On success the send-code button is handed to MyCount and started. On failure the
				// code field is cleared.
				if(returnResult.result) { // 请求成功
					alrinorToast.show("验证码已发送");
					MyCount myCount = new MyCount(getSMSIdentifyCode, 60000, 1000);
					myCount.start();
				} else { // 请求失败
					alrinorToast.show("发送失败，请稍后重新请求！");
					pwdEdit.setText("");
				}
				closeProgressDialog();
			}
		});
	}


	/**
	 * 普通登录，验证码登录按钮动画设置
	 */
	private void setTabSelected(Button currentSelected) {
		// Draws an indicator half the screen wide under the chosen tab and removes it from the
		// others.
		Drawable drawable = getResources().getDrawable(R.drawable.shape_indicator);
		int resultW = DensityUtils.getScreenSize(this)[0];
		int halfWidth = resultW / 2;
		// On a 1080-pixel-wide screen, the bar is 540 pixels wide and 1.5 dp tall, converted to
		// pixels.
		drawable.setBounds(0, 0, halfWidth, DensityUtils.dipTopx(this, 1.5f));
		int currentSelectedID = currentSelected.getId();
		currentSelected.setSelected(true);
		currentSelected.setCompoundDrawables(null, null, null, drawable);
		// 恢复linearLayout中除currentSelected的所有子类控件状态
		int count = linearLayout.getChildCount();
		// Matches children by view id, so the selected button must be a child of linearLayout with
		// a unique id for the others to be cleared.
		for(int i = 0; i < count; ++i) {
			if(currentSelectedID != linearLayout.getChildAt(i).getId()) {
				linearLayout.getChildAt(i).setSelected(false);
				((Button) linearLayout.getChildAt(i)).setCompoundDrawables(null, null, null, null);
			}
		}
	}

}
