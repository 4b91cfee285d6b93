/*
 * Shows one message thread as a chat list and sends new messages into it. processBiz reads the
 * thread id, read flag, title, style id and type from the launching intent, then getAdapterData
 * fills the shared list from the local message database, with a greeting bubble first for product
 * questions. The send button checks login, empty input and length, then posts either a product
 * question, which only appends a bubble locally, or a common question, which saves both sides to
 * the database and reloads. Tapping a row opens the page it points to, and long-pressing a row
 * past the first offers to delete it.
 */
package com.alrinor.alrinor.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.activity.R;
import com.alrinor.adapter.AlrinorAnswerAdapter;
import com.alrinor.bean.AddQuestionBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.info.Constant;
import com.alrinor.pullinfo.bean.InterActionBean;
import com.alrinor.pullinfo.bean.NewQAndAMessageBean;
import com.alrinor.pullinfo.db.NewMessageCenterDBAdapter;
import com.alrinor.utils.BusinessUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;

import java.util.ArrayList;
import java.util.List;

public class AlrinorAnswerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static String TAG = "AlrinorAnswerActivity";
	/**
	 * Compared against the dimensionType intent extra; "1" picks the product-question path, and
	 * any other value, including none, takes the common path.
	 */
	public static String DIMENSION_TYPE_PRODUCT_QUESTION = "1";
	public static String DIMENSION_TYPE_COMMON_QUESTION = "2";
	private TextView interactionTitle;
	private ListView qList;
	private EditText qcon;
	private Button send;

	private String title;
	private String styleId;
	private String dimensionType;
	private AddQuestionBean questionBean;
	/**
	 * "0" stands for no thread id when the intent carries none.
	 */
	private String dimensionId = "0";
	private int isRead = 0;
	/**
	 * "0" means not logged in, both here and in getUserId_2.
	 */
	private String userId = "0";
	/**
	 * The one list the adapter shows; it is cleared and refilled in place, so the adapter must be
	 * handed it again through setList after changes.
	 */
	private List<NewQAndAMessageBean> list = new ArrayList<NewQAndAMessageBean>();
	private AlrinorAnswerAdapter adapter;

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
		setContentView(R.layout.alrinor_answer);
	}

	@Override
	protected void findViewById() {
		interactionTitle = (TextView) findViewById(R.id.interaction_title);
		qList = (ListView) findViewById(R.id.qlist);
		qcon = (EditText) findViewById(R.id.qcon);
		send = (Button) findViewById(R.id.send);

	}

	@Override
	protected void setListener() {
		send.setOnClickListener(this);
		qList.setOnItemClickListener(this);
		qList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 never offers delete, which keeps the greeting bubble from being removed;
				// when there is no greeting, the first stored message can't be deleted this way
				// either. Returning false for row 0 leaves that long press unhandled.
				if (position > 0) {
					showOperationDialog((NewQAndAMessageBean) parent.getItemAtPosition(position));
				}
				return position > 0;
			}
		});
	}

	private void showOperationDialog(final NewQAndAMessageBean bean) {
		// The dialog is shown before its content view is set, and the same shared layout is reused
		// with the read option hidden and only delete visible.
		final CustomDialog dialog = new CustomDialog(AlrinorAnswerActivity.this, R.style.dialog);
		dialog.show();
		View v = LayoutInflater.from(AlrinorAnswerActivity.this).inflate(R.layout.messagecenter_operation_dialog, null);
		dialog.setContentView(v);
		TextView txtReadMessage = (TextView) v.findViewById(R.id.txtReadMessage);
		txtReadMessage.setVisibility(View.GONE);
		TextView txtDelMessage = (TextView) v.findViewById(R.id.txtDelMessage);
		txtDelMessage.setVisibility(View.VISIBLE);
		txtDelMessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The row is deleted from the database by id and then removed from the in-memory
				// list, so the screen updates without a reload.
				dialog.cancel();
				processDelOperation(bean);
				list.remove(bean);
				adapter.setList(list);
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void processDelOperation(NewQAndAMessageBean bean) {
		// Removes the stored row by the message's id from the table that holds thread messages.
		NewMessageCenterDBAdapter.getInstance(AlrinorAnswerActivity.this).deleteDataById("table_second_dimension", bean.getId());
	}

	@Override
	protected void processBiz() {
		// Sets the shared source value on Constant before any request is built.
		Constant.I_SOURCE_VALUE = BusinessUtils.getSourcid(this);
		userId = getUserId_2();
		Intent preIntent = getIntent();
		dimensionId = preIntent.getStringExtra("dimensionId");
		if (dimensionId == null) {
			dimensionId = "0";
		}
		// A missing extra defaults to 1, so messages are marked read only when the caller passes 0
		// explicitly.
		isRead = preIntent.getIntExtra("isRead", 1);
		title = preIntent.getStringExtra("title");
		styleId = preIntent.getStringExtra("style_id");
		dimensionType = preIntent.getStringExtra("dimensionType");

		if (title != null && title.trim().length() > 0) {
			interactionTitle.setText(title);
		} else {
			interactionTitle.setText("商品提问");
		}

		// The adapter must exist before getAdapterData, which calls setList on it.
		adapter = new AlrinorAnswerAdapter(this);
		qList.setAdapter(adapter);
		getAdapterData();
	}

	@Override
	public void refresh(Object... param) {

	}

	private void getAdapterData() {
		// Marking the thread read is skipped for a logged-out user, whose id is "0".
		if (!"0".equals(userId)) {
			if (isRead == 0) {
				NewMessageCenterDBAdapter.getInstance(getApplicationContext()).updateIsReadForDimensionId(dimensionId);
			}
		}

		list.clear();
		if (DIMENSION_TYPE_PRODUCT_QUESTION.equals(dimensionType)) {
			NewQAndAMessageBean tempBean = new NewQAndAMessageBean();
			tempBean.setContent("亲爱的客户您好！客服小微很高兴为您服务，有关产品问题请提问进行咨询，希望我的服务能令您满意！非常感谢！");
			// Flag "2" is the same flag given to stored replies below, so the greeting is drawn as
			// an incoming message, while "1" marks the user's own text.
			tempBean.setFlag("2");
			list.add(tempBean);
		}

		List<NewQAndAMessageBean> templist = NewMessageCenterDBAdapter.getInstance(getApplicationContext()).getQAndAMessageWithDimensionId(dimensionId);
		list.addAll(templist);
		adapter.setList(list);
		// With no style id from the intent, the first message in the list with a non-empty style
		// id supplies it; sendProductQuestion later sends this value.
		if (styleId == null || styleId.trim().length() == 0) {
			for (NewQAndAMessageBean bean : list) {
				if (bean.getStyleId() != null && bean.getStyleId().length() > 0) {
					styleId = bean.getStyleId();
					break;
				}
			}
		}
		// Scrolls to the newest message; an empty list is skipped because setSelection(-1) has no
		// row to reach.
		if (list.size() > 0) {
			qList.setSelection(list.size() - 1);
		}
	}

	private String getUserId_2() {
		// Mode 0 is private mode; a missing or blank entry gives "0", the not-logged-in value.
		String userId = getApplicationContext().getSharedPreferences("alrinor1.8.0", 0).getString("userId", "0");
		if (userId.trim().length() == 0) {
			userId = "0";
		}
		return userId;
	}

	private boolean isContentIsValid() {
		// Trimmed, so input made only of spaces counts as empty and shows a toast.
		String con = qcon.getText().toString().trim();
		if (con.length() == 0) {
			Toast.makeText(this, "请输入内容", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	private boolean checkQuestionNum() {
		// Returns true to block sending. The length is taken before trimming, so 301 characters
		// block and 300 pass, spaces included.
		String con = qcon.getText().toString();
		if (con.length() > 300) {
			showDialog("输入字数大于300个字！");
			return true;
		}
		return false;
	}


	private void processReadOperation(NewQAndAMessageBean bean) {
		Intent intent = new Intent();
		// Type "3" opens a web view with the uri and param string, type "2" picks a native screen
		// by the uri name, and any other type does nothing.
		String targetPageType = bean.targetPageType;
		String targetPage = bean.uri;
		if ("3".equals(targetPageType)) {// HTML5页面
			intent.putExtra("url", targetPage);
			intent.putExtra("pageParams", bean.param);
			startActivity(intent, "WebViewActivity", true);
		} else if ("2".equals(targetPageType)) {// Native页面
			if ("HomeActivity".equals(targetPage)) {
				startActivity(intent, "HomeActivity", true);
			} else if ("GroupBuyActivity".equals(targetPage)) {
				startActivity(intent, "GroupBuyActivity", true);
			} else if ("GroupBuyDetailActivity".equals(targetPage)) {
				// Values are read by position, not by key: "productcode=123&groupid=45" gives
				// "123" and "45". A param string with fewer than two pairs, or a pair without "=",
				// throws.
				String[] params = bean.param.split("&");
				String productcode = params[0].split("=")[1];
				String groupid = params[1].split("=")[1];
				intent.putExtra("productcode", productcode);
				intent.putExtra("groupid", groupid);
				intent.putExtra("productType", 3);
				startActivity(intent, "ProductDetailActivity", true);
			} else if ("SecondKillListActivity".equals(targetPage)) {
				startActivity(intent, "SecondKillListActivity", true);
			} else if ("SecondKillProductDetailActivity".equals(targetPage)) {
				String[] params = bean.param.split("&");
				String productCode = params[0].split("=")[1];
				String killId = params[1].split("=")[1];
				intent.putExtra("productCode", productCode);
				intent.putExtra("killId", killId);
				startActivity(intent, "SecondKillProductDetailActivity", true);
			} else if ("PanicBuyListActivity".equals(targetPage)) {
				startActivity(intent, "PanicBuyListActivity", true);
			} else if ("PanicBuyProductDetailActivity".equals(targetPage)) {
				String[] params = bean.param.split("&");
				String productCode = params[0].split("=")[1];
				String killId = params[1].split("=")[1];
				intent.putExtra("productCode", productCode);
				intent.putExtra("killId", killId);
				startActivity(intent, "PanicBuyProductDetailActivity", true);
			} else if ("AlrinorPopListActivity".equals(targetPage)) {
				startActivity(intent, "AlrinorPopListActivity", true);
			} else if ("AlrinorSystemInfoActivity".equals(targetPage)) {
				intent.putExtra("title", bean.title);
				intent.putExtra("content", bean.content);
				intent.putExtra("time", bean.addTime);
				startActivity(intent, "AlrinorSystemInfoActivity", true);
			} else if ("ProductListActivity".equals(targetPage)) {
				String[] params = bean.param.split("&");
				// paramValue reads the value of the pair at the given index.
				intent.putExtra("keyword", MessageCenterActivity.paramValue(params, 0));
				intent.putExtra("cateid", MessageCenterActivity.paramValue(params, 1));
				// Index 5 is the sixth pair; pairs three to five are skipped, and a missing pair or
				// empty value gives "".
				intent.putExtra("filterquery", MessageCenterActivity.paramValue(params, 5));
				startActivity(intent, "ProductListActivity", true);
			} else {
				// An unknown native page name shows a toast and falls back to the home screen.
				Toast.makeText(AlrinorAnswerActivity.this, "此信息数据出错，请您浏览凡客首页", Toast.LENGTH_LONG).show();
				startActivity(intent, "HomeActivity", true);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each row, the greeting included, goes through the same routing by target page type.
		processReadOperation((NewQAndAMessageBean) parent.getItemAtPosition(position));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send: {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden before any check, so it closes even when sending is refused.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			// The user id is read again on each send, since the user may have logged in through
			// LoginActivity after this screen opened.
			userId = getUserId_2();
			if ("0".equals(userId)) {
				Toast.makeText(this, "登录后才可以发信息哦，请您先登录", Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				intent.putExtra("targetPage", "back_AlrinorAnswerActivity");
				startActivity(intent, "LoginActivity", true);
				return;
			}
			if (!isContentIsValid()) {
				return;
			}
			if (checkQuestionNum()) {
				return;
			}
			// The common path scrolls right away, before the request returns, so it reaches the
			// last row of the old list; the callback scrolls again after reloading.
			if (DIMENSION_TYPE_PRODUCT_QUESTION.equals(dimensionType)) {
				sendProductQuestion();
			} else {
				sendCommonQuestion();
				if (list.size() > 0) {
					qList.setSelection(list.size() - 1);
				}
			}
			break;
		}
		case R.id.answer_content_image: {
			// The view's tag holds the image url, which is passed on to the large-image screen.
			String imgUrl = (String) v.getTag();
			Intent intent = new Intent();
			intent.putExtra("imgUrl", imgUrl);
			startActivity(intent, "MsgBigImageActivity", true);
			break;
		}

		default:
			break;
		}
	}

	private void sendProductQuestion() {
		// requestBean, requestExecuteUtils and showProgressDialog come from BaseActivity, not this
		// file.
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.question_add, userId, styleId, qcon.getText().toString());
		requestBean.pageName = "AlrinorAnswerActivity";
		showProgressDialog();
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {

			public void processData(Object[] params) {
				if (null != params[0]) {
					questionBean = ((AddQuestionBean) params[0]);

					// A failed result only shows a toast and keeps the typed text; on success the
					// text is appended locally as a sent bubble and the input is cleared, and
					// nothing is written to the database here.
					if (!"true".equals(questionBean.result.trim().toLowerCase())) {
						Toast.makeText(AlrinorAnswerActivity.this, "发送失败", 0).show();
						return;
					}
					// The bubble text is read from the input field when the response arrives, not
					// when the request was made, so text edited in between is what appears.
					NewQAndAMessageBean tempBean = new NewQAndAMessageBean();
					tempBean.setContent(qcon.getText().toString());
					tempBean.setFlag("1");
					tempBean.setAddTime(System.currentTimeMillis() + "");
					list.add(tempBean);
					adapter.setList(list);
					qcon.setText("");
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void sendCommonQuestion() {
		requestBean = RequestMethodUtils.getRequestBeanForMessageCenter(this, R.string.addsmallsecretary, userId, title, qcon.getText().toString(), dimensionId);
		requestBean.pageName = "AlrinorAnswerActivity";
		super.showProgressDialog();
		requestExecuteUtils.getDataFromServerForMessageCenter(requestBean, new RequestExecuteUtils.DataCallback() {

			public void processData(Object[] params) {
				if (null != params[0]) {
					InterActionBean bean = (InterActionBean) params[0];
					int result = bean.result;
					// The server reports success as 1; any other value shows a failure toast and
					// keeps the typed text.
					if (result == 1) {
						NewQAndAMessageBean mBean = new NewQAndAMessageBean();
						mBean.setUserId(userId);
						mBean.setDimensionId(dimensionId);
						mBean.setFlag("1");
						mBean.setStyleId("0");
						mBean.setTitle("");
						mBean.setContent(qcon.getText().toString());
						// With the current time T, the sent message is stored at T-1000 and the
						// reply at T, so the reply sorts after the question.
						mBean.setAddTime((System.currentTimeMillis() - 1000) + "");// 保证聊天时的顺序
						mBean.setIsRead(1);
						NewMessageCenterDBAdapter.getInstance(getApplicationContext()).saveQandAMessage(mBean);

						// A reply is stored only when the server returns non-blank text; otherwise
						// only the user's message is saved.
						if (bean.msg.trim().length() > 0) {
							NewQAndAMessageBean atomBean = new NewQAndAMessageBean();
							atomBean.dimensionId = dimensionId;
							atomBean.flag = "2";
							atomBean.styleId = "";
							atomBean.title = "";
							atomBean.content = bean.msg;
							atomBean.isRead = 1;
							atomBean.addTime = System.currentTimeMillis() + "";
							NewMessageCenterDBAdapter.getInstance(getApplicationContext()).saveQandAMessage(atomBean);
						}
						qcon.setText("");
						// Reloading from the database rebuilds the list from stored rows, so the
						// two messages just saved appear without being added to the list by hand.
						getAdapterData();
						adapter.notifyDataSetChanged();
						qList.setSelection(list.size() - 1);
					} else {
						Toast.makeText(AlrinorAnswerActivity.this, "发送失败", 0).show();
					}
				}
			}
		});
	}

	private void showDialog(String string) {
		final CustomDialog dialog = new CustomDialog(AlrinorAnswerActivity.this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(AlrinorAnswerActivity.this).inflate(R.layout.exception_dialog, null);
		dialog.setContentView(view);
		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
		TextView txtSure = (TextView) view.findViewById(R.id.txtSure);
		RelativeLayout ll3 = (RelativeLayout) view.findViewById(R.id.cancelLayout);
		// Hiding the cancel layout leaves a single confirm button.
		ll3.setVisibility(View.GONE);
		txtTitle.setText("温馨提示");
		txtSure.setText("知道了");
		txtMsg.setGravity(Gravity.LEFT);
		txtMsg.setText(string);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// The back, home, menu and search keys close the dialog, and returning false still
				// passes the key on to normal handling.
				if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME) || (keyCode == KeyEvent.KEYCODE_MENU) || (keyCode == KeyEvent.KEYCODE_SEARCH))
					dialog.cancel();
				return false;
			}
		});
		btnSure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
}
