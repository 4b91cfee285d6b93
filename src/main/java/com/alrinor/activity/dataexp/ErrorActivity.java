/*
 * Title-less activity that shows the runtime error text passed in the "errorMsg" extra in an
 * editable field and closes itself when the know button is tapped.
 */
package com.alrinor.activity.dataexp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.alrinor.activity.R;

/**
 * 
* 类名称：ErrorActivity </br>   
* 类描述： 运行时异常</br>
* 
 */
public class ErrorActivity extends Activity {

	private EditText errorMsg;

	private Button button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because window features cannot be
		// requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.error);

		errorMsg = (EditText) findViewById(R.id.errorMsg);

		String error = getIntent().getStringExtra("errorMsg");
		errorMsg.setText(error);

		button = (Button) findViewById(R.id.know);

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
	}

}
