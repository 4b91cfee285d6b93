/*
 * Shows the member home screen: each onResume reads the stored userId and either sends the user to
 * the login screen or loads member home data. It loads when the shared static flag
 * Constant.isRefreshMyAlrinor is raised or no response is held, then fills the summary rows and
 * the profile header. processBiz raises the flag in onCreate, so the first resume always loads,
 * and onResume lowers it before requesting, so later resumes reuse the held bean. Clicks on the
 * six rows and two buttons check the stored userId again and open other screens by name. Logout
 * goes through a confirm dialog that clears the stored user information.
 */
package com.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.bean.MyAlrinorBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.frame.yLogPussMessage;
import com.alrinor.info.Constant;
import com.alrinor.utils.ActivityStack;
import com.alrinor.utils.BusinessUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

public class MyAlrinorActivity extends BaseActivity implements View.OnClickListener {

	private Button btnBackLogin, btnChangPassword;

	private TextView textUserName, textTypeClass, textPoint, textBalance,
			textOrderLine, textAddressLine, textGiftCardLine, textFavoriteLine,
			textCommentLine, textGroupPhoneLine;

	/**
	 * userId is read again from ShareFileUtils in onResume and onClick, and an empty value means
	 * no user is logged in; accept holds a resource string sent as the last request parameter.
	 */
	private String userId = "", accept = "";

	private RelativeLayout relAddressManager, relOrderManager, relGiftCard,
			relComment, relGroupPhone, relFavorite;

	private ImageView imgPeople;
	
	/**
	 * Holds the last member home response; it is null before the first load and from the start of
	 * each request until its callback runs.
	 */
	private MyAlrinorBean myAlrinorBean;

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
		setContentView(R.layout.my_alrinor);
	}

	@Override
	protected void findViewById() {
		textUserName = (TextView) findViewById(R.id.textUserName);
		textTypeClass = (TextView) findViewById(R.id.textTypeClass);
		textPoint = (TextView) findViewById(R.id.textPoint);
		textBalance = (TextView) findViewById(R.id.textBalance);
		textOrderLine = (TextView) findViewById(R.id.textOrderLine);
		textAddressLine = (TextView) findViewById(R.id.textAddressLine);
		textGiftCardLine = (TextView) findViewById(R.id.textGiftCardLine);
		textFavoriteLine = (TextView) findViewById(R.id.textFavoriteLine);
		textCommentLine = (TextView) findViewById(R.id.textCommentLine);
		textGroupPhoneLine = (TextView) findViewById(R.id.textGroupPhoneLine);
		btnBackLogin = (Button) findViewById(R.id.btnBackLogin);
		btnChangPassword = (Button) findViewById(R.id.btnChangPassword);

		imgPeople = (ImageView) findViewById(R.id.imgPeople);

		relAddressManager = (RelativeLayout) findViewById(R.id.relAddressManager);
		relOrderManager = (RelativeLayout) findViewById(R.id.relOrderManager);
		relGiftCard = (RelativeLayout) findViewById(R.id.relGiftCard);
		relComment = (RelativeLayout) findViewById(R.id.relComment);
		relGroupPhone = (RelativeLayout) findViewById(R.id.relGroupPhone);
		relFavorite = (RelativeLayout) findViewById(R.id.relFavorite);
	}

	@Override
	protected void setListener() {
		relAddressManager.setOnClickListener(this);
		relOrderManager.setOnClickListener(this);
		relGiftCard.setOnClickListener(this);
		relComment.setOnClickListener(this);
		relGroupPhone.setOnClickListener(this);
		relFavorite.setOnClickListener(this);
		btnChangPassword.setOnClickListener(this);
		btnBackLogin.setOnClickListener(this);
	}

	@Override
	protected void processBiz() {
		// Raising the flag here makes the first onResume request data, though the null
		// myAlrinorBean would also trigger it.
		Constant.isRefreshMyAlrinor = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		userId = ShareFileUtils.getString("userId", "");
		if ("".equals(userId)) {
			// The flag stays raised, so the next resume with a logged-in user loads fresh data
			// instead of showing an earlier account's values.
			Constant.isRefreshMyAlrinor = true;
			ActivityStack.popStack();
			Intent intent = new Intent();
			startActivity( intent,"LoginActivityBar",true);
		} else {
			if (Constant.isRefreshMyAlrinor||myAlrinorBean==null) {
				// Lowered before the request, so later resumes skip reloading while myAlrinorBean
				// is held.
				Constant.isRefreshMyAlrinor = false;
				// A stored login_type of "1" hides the change-password button, and any other
				// value, including the default "0" when none is stored, shows it; INVISIBLE keeps
				// the button's layout space.
				if (ShareFileUtils.getString("login_type", "0").equals("1")) {
					btnChangPassword.setVisibility(View.INVISIBLE);
				} else {
					btnChangPassword.setVisibility(View.VISIBLE);
				}
				accept = getResources().getString(R.string.my_alrinor_text);
				loadNetData();
			}
		}
	}

	@Override
	public void refresh(Object... param) {

	}

	// 获取会员主页数据的网络请求操作
	public void loadNetData() {
		// Clearing the bean first means that if no callback arrives, the next onResume still sees
		// null and requests again.
		myAlrinorBean=null;
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(MyAlrinorActivity.this,
				R.string.member_home, userId, accept);
		requestBean.pageName = "MyAlrinorActivity";
		// Automatic closing is turned off because the callback closes the progress dialog itself
		// after the views are filled.
		requestBean.isAutoCloseDialog=false;
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {

					@Override
					public void processData(Object... params) {
						myAlrinorBean =  (MyAlrinorBean) params[0];
						// The views are filled only when the response's isEmpty flag is true;
						// otherwise only the progress dialog is closed and the rows keep their
						// layout state.
						if(myAlrinorBean.isEmpty){
							setListText();
						}
						closeProgressDialog();
					}
				});
	}

	/**
	 * The six row subtitles take their counts from myAlrinorBean, while the name, class, point and
	 * balance lines come from stored ShareFileUtils values, so a missing key shows only the label.
	 */
	public void setListText() {

		textOrderLine
				.setText("未送达订单" + myAlrinorBean.undeliveredOrderCount);
		textAddressLine.setText("管理收货地址");
		textGiftCardLine.setText("可用礼品卡" + myAlrinorBean.usableGiftcardCount + "张");
		textFavoriteLine.setText("已收藏" + myAlrinorBean.favoriteProductCount + "件商品");
		textCommentLine.setText("评论可获积分," + myAlrinorBean.unCommentProductCount
				+ "件未评");
		textGroupPhoneLine.setText("有"
				+ myAlrinorBean.groupBuyingProductCount + "个团购进行中");

		textOrderLine.setVisibility(View.VISIBLE);
		textAddressLine.setVisibility(View.VISIBLE);
		textGiftCardLine.setVisibility(View.VISIBLE);
		textFavoriteLine.setVisibility(View.VISIBLE);
		textCommentLine.setVisibility(View.VISIBLE);
		textGroupPhoneLine.setVisibility(View.VISIBLE);

		textUserName.setText("用户名："
				+ ShareFileUtils.getString("name", ""));
		textTypeClass.setText("等级："
				+ ShareFileUtils.getString("class", ""));
		textPoint.setText("积分："
				+ ShareFileUtils.getString("point", ""));
		textBalance.setText("账户余额："
				+ ShareFileUtils.getString("balance", ""));

		// The avatar depends on the stored class, compared ignoring case: for example "SVIP会员"
		// picks the svip image, "vip会员" the vip image, and any other value, including an empty
		// one, the common image.
		if (ShareFileUtils.getString("class", "")
				.equalsIgnoreCase("svip会员")) {
			imgPeople
					.setBackgroundResource(R.drawable.myvancl_peopl_svip);
		} else if (ShareFileUtils.getString("class", "")
				.equalsIgnoreCase("vip会员")) {
			imgPeople.setBackgroundResource(R.drawable.myvancl_peopl_vip);
		} else {
			imgPeople
					.setBackgroundResource(R.drawable.myvancl_peopl_common);
		}
	}

	@Override
	public void onClick(View v) {
		// Reading the id on each click means that once the stored id is empty, every tap goes to
		// the login path instead of a member screen.
		userId = ShareFileUtils.getString("userId", "");
		final Intent intent = new Intent();
		if (userId.length() > 0) {
			switch (v.getId()) {
			// 收货地址
			case R.id.relAddressManager:
				// Only the address row passes fromPage, so the address list can tell it was opened
				// from here.
				intent.putExtra("fromPage", "MyAlrinorActivity");
				startActivity( intent,"AddressListActivity",true);
				break;
			// 我的订单
			case R.id.relOrderManager:
				startActivity( intent,"MyOrderListActivity",true);;
				break;
			// 我的礼品证
			case R.id.relGiftCard:
				startActivity(  intent,"GiftCardActivity",true);
				break;
			// 我的评论
			case R.id.relComment:
				startActivity( intent,"MyCommentsListActivity",true);
				break;
			// 我的团购手机
			case R.id.relGroupPhone:
				startActivity( intent,"MyGroupBuyActivity",true);
				break;
			// 收藏
			case R.id.relFavorite:
				startActivity( intent,"FavoriteActivity",true);
				break;
			// 修改密码
			case R.id.btnChangPassword:
				startActivity( intent,"ChangePasswordActivity",true);
				break;
			// 注销用户名
			case R.id.btnBackLogin:
				// Logout is not done here; it waits for confirmation in showDialog.
				showDialog();
				break;
			default:
				break;
			}
		} else {
			// With no stored id, the click clears stored user information, shows a toast, pops the
			// activity stack and opens the login screen, whichever view was tapped.
			BusinessUtils.backClearInformation(MyAlrinorActivity.this);
			Toast.makeText(this, "你还没有登录，请登录", Toast.LENGTH_SHORT).show();
			// 显示登录窗口
			ActivityStack.popStack();
			startActivity( intent,"LoginActivity",true);
		}
	}

	/**
	 * 弹出自定义对话框
	 */
	public void showDialog() {

		// The dialog is shown with the exception_dialog layout, and its title, message and button
		// texts are overwritten for the logout prompt.
		final CustomDialog dialog = new CustomDialog(MyAlrinorActivity.this,
				R.style.dialog);
		dialog.show();
		View v = LayoutInflater.from(this).inflate(R.layout.exception_dialog,
				null);
		dialog.setContentView(v);
		TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);
		TextView txtMsg = (TextView) v.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) v.findViewById(R.id.btnSure);
		ImageView btnCancel = (ImageView) v.findViewById(R.id.btnCancel);
		TextView txtSure = (TextView) v.findViewById(R.id.txtSure);
		TextView txtCancel = (TextView) v.findViewById(R.id.txtCancel);

		txtTitle.setText("提示");
		txtSure.setText("确定");
		txtCancel.setText("取消");
		txtMsg.setText("确定退出凡客账号");
		/**
		 * 确定
		 */
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming closes the dialog and clears stored user information, then shows a
				// toast, pops the stack, starts the message thread with "4" and opens the login
				// screen.
				dialog.cancel();
				BusinessUtils.backClearInformation(MyAlrinorActivity.this);
				Toast.makeText(MyAlrinorActivity.this, "注销成功", Toast.LENGTH_SHORT)
						.show();
				ActivityStack.popStack();
				yLogPussMessage.getLogPussMessage().startPussMessageThread(MyAlrinorActivity.this,
						"4");
				final Intent intent = new Intent();
				startActivity( intent,"LoginActivity",true);
			}
		});
		/**
		 * 取消
		 */
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling only closes the dialog; no stored data changes.
				dialog.cancel();
			}
		});

	}
}
