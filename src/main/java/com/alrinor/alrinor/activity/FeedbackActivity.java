/*
 * Collects a feedback text, a contact email and a feedback category, checks them, and submits them
 * to the server in one request. onCreate runs processBiz before setListener because every listener
 * uses the input method manager that processBiz obtains. The category dialog sets msgtype and the
 * visible label. The submit button and the contact field's editor action both go through initData,
 * which validates and then calls loadNetData. The response callback shows a toast and closes the
 * progress dialog, leaving the page only on success.
 */
package com.alrinor.alrinor.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.activity.R;
import com.alrinor.custom.CustomDialog;
import com.alrinor.frame.yUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {
	private TextView textSuggest;
	private EditText editContact;
	private EditText editContents;
	/**
	 * msgtype starts at "0", so a submission made without opening the category dialog sends the
	 * same code as its first item.
	 */
	private String suggest, msgtype = "0";
	private InputMethodManager imm;
	/**
	 * Holds the outcome of the last submission, written by the response callback.
	 */
	private boolean isSuccess = false;
	private Button btnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	@Override
	protected void findViewById() {
		textSuggest = (TextView) findViewById(R.id.textSuggest);
		editContact = (EditText) findViewById(R.id.editContact);
		editContents = (EditText) findViewById(R.id.editContents);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.feedback);
	}

	@Override
	protected void processBiz() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void refresh(Object... param) {}

	@Override
	protected void setListener() {
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
				initData();
			}
		});

		textSuggest.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showContentDialog();
			}
		});

		editContact.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
				initData();
				// Returning false leaves the editor action unconsumed, so the default handling
				// still runs after the submit attempt.
				return false;
			}
		});
	}

	/**
	 * Reads the trimmed texts and client strings on every call, so edits made after a failed
	 * attempt are picked up.
	 */
	public void initData() {
		String contents = editContents.getText().toString().trim();
		String contact = editContact.getText().toString().trim();
		String platformn = getResources().getString(R.string.client_platform);
		String version = getResources().getString(R.string.client_ver);

		// Checks run in order and only the first failure shows a toast; the email check only needs
		// an "@" and a "." somewhere, so "a.b@c" passes while "user@mail" fails.
		if (contents.length() == 0)
			Toast.makeText(FeedbackActivity.this, "请填写反馈内容", Toast.LENGTH_SHORT).show();
		else if (contact.length() == 0)
			Toast.makeText(FeedbackActivity.this, "请填写联系方式", Toast.LENGTH_SHORT).show();
		else if (!contact.contains("@") || !contact.contains("."))
			Toast.makeText(FeedbackActivity.this, "请输入正确的邮箱格式", Toast.LENGTH_SHORT).show();
		else
			loadNetData(contents, contact, platformn, version);
	}

	public void showContentDialog() {
		// Each tap builds a new dialog; it is shown before its content view is set.
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.feedback_type_dialog, null);
		dialog.setContentView(view);

		final TextView textSuggestItem = (TextView) view.findViewById(R.id.txtSuggestItem);
		final TextView txtComplain = (TextView) view.findViewById(R.id.txtComplain);
		final TextView txtErrors = (TextView) view.findViewById(R.id.txtErrors);
		final TextView txtOther = (TextView) view.findViewById(R.id.txtOther);

		// The four items differ only in the code they store: "0", "1", "2" or "3", in dialog
		// order.
		textSuggestItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				suggest = textSuggestItem.getText().toString().trim();
				textSuggest.setText(suggest);
				msgtype = "0";
				dialog.cancel();
			}
		});

		txtComplain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				suggest = txtComplain.getText().toString().trim();
				textSuggest.setText(suggest);
				msgtype = "1";
				dialog.cancel();
			}
		});

		txtErrors.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				suggest = txtErrors.getText().toString().trim();
				textSuggest.setText(suggest);
				msgtype = "2";
				dialog.cancel();
			}
		});

		txtOther.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				suggest = txtOther.getText().toString().trim();
				textSuggest.setText(suggest);
				msgtype = "3";
				dialog.cancel();
			}
		});
	}

	public void loadNetData(String contents, String contact, String platformn,
			String version) {
		super.showProgressDialog();

		// Contact and contents are passed through yUtils.getEmptyString; the device serial,
		// category code, version and model go in the same request.
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.statistics_feedback, yUtils.getEmptyString(contact),
				yUtils.getEmptyString(contents), platformn,
				yUtils.readTelephoneSerialNum(this), msgtype, version,
				yUtils.getModel());

		requestBean.pageName = "FeedbackActivity";
		requestBean.dialogProcessType = 2;
		// With isAutoCloseDialog off, the callback below closes the progress dialog itself on both
		// branches.
		requestBean.isAutoCloseDialog = false;

		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				// params[0] is cast and unboxed as a Boolean.
				isSuccess = (Boolean) params[0];
				if (isSuccess) {
					Toast.makeText(FeedbackActivity.this, "提交成功！",
							Toast.LENGTH_SHORT).show();
					closeProgressDialog();
					backPage();
				} else {
					Toast.makeText(FeedbackActivity.this, "提交失败！",
							Toast.LENGTH_SHORT).show();
					closeProgressDialog();
				}
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		View v = getCurrentFocus();
		// Only touches whose Y coordinate is below 200 hide the keyboard, and only when a view has
		// focus; the event is always passed on so taps still reach their views.
		if (v != null && event.getY() < 200) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
		}
		return super.dispatchTouchEvent(event);
	}

}
