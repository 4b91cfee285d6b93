/*
 * Shows a data-loading failure reason held in RetryLoadDataBrige and lets the user either retry
 * the failed page or go back. The layout and views are rebuilt in onResume rather than onCreate,
 * so every return to this screen shows the latest shared reason text.
 */
package com.alrinor.activity.dataexp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.databridge.RetryLoadDataBrige;
import com.alrinor.alrinor.activity.BaseActivity;

/**
 * 
* 类名称：DataExceptionActivity </br>   
* 类描述： 数据异常处理</br>
* 
*/
public class DataExceptionActivity extends BaseActivity {

	private Button retry, know;
	private TextView errorMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onResume() {
		super.onResume();
		loadLayout();
		findViewById();
		setListener();
		processBiz();
	}

	@Override
	protected void findViewById() {
		retry = (Button) findViewById(R.id.retry);
		know = (Button) findViewById(R.id.know);
		errorMsg = (TextView) findViewById(R.id.errorMsg);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.data_exception);
	}

	@Override
	protected void processBiz() {

		errorMsg.setText("错误原因:" + RetryLoadDataBrige.reasonText);
	}

	@Override
	public void refresh(Object... param) {

	}

	@Override
	protected void setListener() {
		retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is set before leaving so the reopened page, named by
				// RetryLoadDataBrige.pageName, can see that it should load its data again.
				RetryLoadDataBrige.isReLoadData = true;

				Intent intent = new Intent();

				startActivity(intent, RetryLoadDataBrige.pageName, false);
			}
		});

		know.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backPage();
			}
		});
	}

}
