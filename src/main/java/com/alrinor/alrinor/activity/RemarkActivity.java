/*
 * Lets the user edit a remark, prefilled from the "submit_comment" intent extra. On confirm,
 * non-blank trimmed text is written to the static AccountCenterDataBridge together with resultCode
 * 105 before backPage closes the screen, while blank text shows a toast and the screen stays open.
 */
package com.alrinor.alrinor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.activity.R;
import com.alrinor.info.AccountCenterDataBridge;

/**
 * 备注界面
 */
public class RemarkActivity extends BaseActivity{

	private TextView txtSure;
	private EditText editRemark;
	private String submit_remark;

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
		txtSure = (TextView) findViewById(R.id.txtSure);
		editRemark = (EditText) findViewById(R.id.editRemark);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.remark);
	}

	@Override
	protected void processBiz() {
		// 获取上一个界面传递过来的数据
		getDataFromIntent();
	}
	@Override
	public void refresh(Object... param) {
	}

	/**
	 * 获取上一个界面传递过来的数据
	 */
	private void getDataFromIntent() {
		submit_remark = getIntent().getStringExtra("submit_comment");
		// A missing or empty extra leaves the field with its layout default.
		if(submit_remark != null && submit_remark.length() > 0){
			editRemark.setText(submit_remark);
		}
	}

	@Override
	protected void setListener() {
		// 确认
		txtSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text made only of spaces trims to length 0 and is rejected like empty input.
				if(editRemark.getText().toString().trim().trim().length() <= 0){
					Toast.makeText(RemarkActivity.this, "请填写备注内容！", Toast.LENGTH_SHORT).show();
				}else {
					// 设置resultCode
					AccountCenterDataBridge.resultCode = 105;
					// 获取备注内容
					AccountCenterDataBridge.submit_comment = editRemark.getText().toString().trim();
					// 返回上一个界面
					backPage();
				}
			}
		});
	}
}
