/*
 * Edits the invoice part of an order: title, remark, and a type chosen from a comma-separated list
 * passed in. onCreate reads the intent extras into fields and prefills the views before attaching
 * listeners. Confirm writes the result into static fields of AccountCenterDataBridge with
 * resultCode 101 and then calls backPage, so the previous screen reads those statics rather than
 * an activity result. The type dialog builds one row per invoiceList entry and stores the choice
 * in both textInvoiceContent and submit_invoicetype.
 */
package com.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.custom.CustomDialog;
import com.alrinor.info.AccountCenterDataBridge;

import java.util.ArrayList;

/**
 * @Title InvoiceActivity.java
 * @Package com.alrinor.activity 
 * @Description  发票 页面
 */
public class InvoiceActivity extends BaseActivity{
	
	/*业务类 变量定义*/
	private EditText editInvoiceHead;		//发票抬头
	private EditText editMessageContents;	//自定义内容
	private Button btnInvoiceCancel;		//取消
	private Button btnInvoiceConfirm;		//确定
	private TextView textInvoiceContent;	//选择的发票内容
	private ArrayList<String> invoiceList;	//缓存 发票的列表内容
	private String invoice_titles;			//传递过来的发票内容
	private String submit_comment;			//提交——备注说明
	private String submit_invoicetitle;		//提交——发票抬头
	private String submit_invoicetype;		//提交——发票类型
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//加载布局
		loadLayout();
		//初始化资源
		findViewById();
		//数据处理
		processBiz();
		//设置监听器
		setListener();
	}
	/* (non-Javadoc)
	 * @see com.alrinor.activity.BaseActivity#findViewById()
	 */
	@Override
	protected void findViewById() {
		editInvoiceHead = (EditText)findViewById(R.id.editInvoiceHead);
		editMessageContents = (EditText)findViewById(R.id.editMessageContents);
		textInvoiceContent = (TextView)findViewById(R.id.textInvoiceContent);
		btnInvoiceCancel = (Button)findViewById(R.id.btnInvoiceCancel);
		btnInvoiceConfirm = (Button)findViewById(R.id.btnInvoiceConfirm);
	}
	/* (non-Javadoc)
	 * @see com.alrinor.activity.BaseActivity#loadLayout()
	 */
	@Override
	protected void loadLayout() {
		setContentView(R.layout.invoice);
	}
	/* (non-Javadoc)
	 * @see com.alrinor.activity.BaseActivity#processBiz()
	 */
	@Override
	protected void processBiz() {
		getDataFromIntent();
	}
	/* (non-Javadoc)
	 * @see com.alrinor.activity.BaseActivity#refresh(java.lang.Object[])
	 */
	@Override
	public void refresh(Object... param) {
	}
	/**
	 * 获得传递过来的数据
	 */
	private void getDataFromIntent() {
		Intent intent = getIntent();
		//获得传递过来的数据
		submit_invoicetitle = intent.getStringExtra("submit_invoicetitle");
		submit_comment = intent.getStringExtra("submit_comment");
		submit_invoicetype = intent.getStringExtra("submit_invoicetype");
		invoice_titles = intent.getStringExtra("invoice_titles");
		// Splits the passed types on commas, e.g. "A,B" gives two entries; String.split drops
		// trailing empty pieces. Without the extra, backPage is called, yet the prefill below
		// still runs and invoiceList stays null, which the dialog checks.
		if(invoice_titles!=null){
			invoiceList = new ArrayList<String>();
			String []invoices = invoice_titles.split(",");
			for(int i=0;i<invoices.length;i++){
				invoiceList.add(invoices[i]);
			}
		}else
			this.backPage();
		// Absent extras leave the layout's default texts in place.
		if(submit_invoicetitle!=null)
			editInvoiceHead.setText(submit_invoicetitle);
		if(submit_comment!=null)
			editMessageContents.setText(submit_comment);
		if(submit_invoicetype!=null)
			textInvoiceContent.setText(submit_invoicetype);
	}
	
	
	/* (non-Javadoc)
	 * @see com.alrinor.activity.BaseActivity#setListener()
	 */
	@Override
	protected void setListener() {
		//取消 按钮事件
		btnInvoiceCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backPage();
			}
		});
		//确定
		btnInvoiceConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//将数据保存到 业务bean中
				if(editInvoiceHead.getText().toString().trim().length()>0){
					// Results are written to static fields; the remark and title are stored
					// untrimmed, and the type is whatever textInvoiceContent shows, the prefilled
					// value if none was picked.
					AccountCenterDataBridge.resultCode = 101;
					AccountCenterDataBridge.submit_comment=editMessageContents.getText().toString();
					AccountCenterDataBridge.submit_invoicetitle = editInvoiceHead.getText().toString();
					AccountCenterDataBridge.submit_invoicetype = textInvoiceContent.getText().toString();
					// Marks that an invoice was requested.
					AccountCenterDataBridge.submit_isinvoice ="1";
					backPage();
				}else
					Toast.makeText(InvoiceActivity.this, "请填写发票抬头！", Toast.LENGTH_SHORT).show();
			}
		});
		//选择发票类型
		textInvoiceContent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showInvoiceContentDialog();
			}
		});
	}
	/**
	 * 显示发票内容 （textInvoiceContent 此控件 选择的 弹出对话框）
	 */
	public void showInvoiceContentDialog() {
		// Shown before setContentView; the root view's tag later holds whichever checkmark is
		// currently visible.
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();

		LayoutInflater flater = LayoutInflater.from(this);
		final View view = flater.inflate(R.layout.pay_type_dialog, null);
		dialog.setContentView(view);

		TextView txtTitle = ((TextView) view.findViewById(R.id.txtTitle));
		txtTitle.setText("发票内容");
		
		LinearLayout payTypeList = (LinearLayout) view.findViewById(R.id.payTypeList);
		if(invoiceList!=null){
			int length = invoiceList.size();
			for (int i = 0; i < length; i++) {
				// Copied into a final local so each row's click listener keeps its own index.
				final int postion = i;
				final View itemView = flater.inflate(R.layout.pay_type_item, null);
				TextView txtPayTypeValue = (TextView) itemView.findViewById(R.id.txtPayTypeValue);
				final ImageView imgSelected = (ImageView) itemView.findViewById(R.id.imgSelected);
				txtPayTypeValue.setText(invoiceList.get(i));
				// Pre-checks the row equal to the current type and records its checkmark in the
				// tag.
				if (submit_invoicetype != null && invoiceList.get(i).equals(submit_invoicetype)) {
					imgSelected.setVisibility(View.VISIBLE);
					view.setTag(imgSelected);
				} else {
					imgSelected.setVisibility(View.GONE);
				}
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Hides the previous checkmark, if any, before showing this row's, so only
						// one stays visible.
						Object currentView = view.getTag();
						if (currentView != null) {
							((View) currentView).setVisibility(View.GONE);
						}
						imgSelected.setVisibility(View.VISIBLE);
						view.setTag(imgSelected);
						textInvoiceContent.setText(invoiceList.get(postion));
						// The choice is stored before the dialog closes; cancel only dismisses it.
						submit_invoicetype = invoiceList.get(postion);
						dialog.cancel();
					}
				});
				// Rows are added in invoiceList order, so postion matches the visible row.
				payTypeList.addView(itemView);
			}
		}
	}
}
