/*
 * Checks a code typed by the user against the server and, on success, opens the product detail
 * screen for the product code the server returns. onCreate runs layout loading, view lookup, the
 * empty processBiz and listener setup, in that order. The confirm button reads the text field and,
 * unless it is empty, calls loadNetData. That method's callback reads a CheckFcodeBean and either
 * forwards the product code and the typed code to ProductDetailActivity or shows the server's
 * message. The typed code is kept in vCode so the callback can pass on the same value.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.CheckFcodeBean;
import com.alrinor.custom.MyEditText;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;

public class FCodeActivity extends BaseActivity
{
	private MyEditText editvcode;
	private TextView txtInfo;
	private TextView txtSure;
	/**
	 * Set on every click before the request is sent, so the callback forwards exactly the code
	 * that was checked.
	 */
	private String vCode;
	private CheckFcodeBean codeBean;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		processBiz();
		// Must run after findViewById, because the listener dereferences txtSure.
		setListener();

	}

	@Override
	protected void loadLayout()
	{
		setContentView(R.layout.checkfcode);
	}

	@Override
	protected void findViewById()
	{
		editvcode = (MyEditText) findViewById(R.id.editvcode);
		txtInfo = (TextView) findViewById(R.id.txtInfo);
		txtSure = (TextView) findViewById(R.id.txtSure);
	}

	@Override
	protected void processBiz()
	{

	}

	@Override
	protected void setListener()
	{
		txtSure.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
		        vCode = editvcode.getText().toString();
		        // An empty field sends no request. The text is not trimmed, so input made only of
		        // spaces is still sent.
		        if (vCode.length() > 0)
		        {
		           loadNetData(vCode);
		        }
			}
		});
	}


	@Override
	public void refresh(Object... param)
	{
	
	}
	public void loadNetData(String vcode)
	{
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.product_checkfcode, vcode);
		requestBean.pageName = "FCodeActivity";
		requestBean.dialogProcessType = 2;
		// With auto-close off, the callback closes the progress dialog itself as its first step.
		requestBean.isAutoCloseDialog = false;

		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback()
		{

			@SuppressWarnings("static-access")
			@Override
			public void processData(Object... param)
			{
				FCodeActivity.this.closeProgressDialog();
				codeBean = (CheckFcodeBean) param[0];
				// Only status 1 counts as success. Any other value shows the server's msg text in
				// txtInfo.
				switch (codeBean.status) {
				case 1:
					txtInfo.setText("V码验证成功");
					Intent intent = new Intent();
					intent.putExtra("productId", codeBean.productcode);
					intent.putExtra("vCode", vCode);
					intent.putExtra("fromPage", "FCodeActivity");
					startActivity(intent, "ProductDetailActivity", true);
					// Cleared right after launching the detail screen, so the success text is not
					// still shown when the user comes back.
					txtInfo.setText("");
					break;
				default:
					txtInfo.setText(codeBean.msg);
					break;
				}
			}
		});
	}

}
