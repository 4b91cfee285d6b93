/*
 * Lets the user fill in invoice details: getDataFromIntent loads the Intent extras into the views
 * and into the submit_* fields, applying defaults where extras are missing. Two dialogs, both
 * built from the pay_type_dialog layout, let the user pick the invoice content and the customer
 * type. Each pick updates both the shown text and the matching submit_* field. The confirm button
 * copies the views' text into static fields of AccountCenterDataBridge and leaves through
 * backPage. setTaxIDEnable enables the tax registration field only when submit_cstmtype is set and
 * is not 个人, so it must run after every change to that field.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.activity.R;
import com.alrinor.custom.CustomDialog;
import com.alrinor.custom.MyEditText;
import com.alrinor.info.AccountCenterDataBridge;
import com.alrinor.utils.LogAlrinorUtil;

import java.util.ArrayList;

public class InvoiceActivity extends BaseActivity{
	
	private TextView txtSure;
	private RelativeLayout customerTypeLayout;
	private TextView txtCustomerType;//客户类型
	private MyEditText editInvoiceHead;//发票抬头
	private RelativeLayout invoiceTypeLayout;
	private TextView txtInvoiceType;//发票类型
	private MyEditText editSWDJH;//税务登记号
	/**
	 * Holds the invoice_titles extra split on commas, which become the options of the invoice type
	 * dialog; it stays null when that extra is absent, and the dialog then opens with no items.
	 */
	private ArrayList<String> invoiceList;//发票内容
	/**
	 * Holds the invoice_customers extra split on commas, or the three defaults 个人, 公司 and 机构 when
	 * that extra is missing; it is never null after getDataFromIntent.
	 */
	private ArrayList<String> cstmTypeList;//客户类型
	private String invoice_titles;//发票内容
	private String notice;//提示信息
	private TextView noticeTxt;
	/**
	 * The submit_* fields start from the caller's extras and change when the user picks in a
	 * dialog; the confirm button reads the views, not these fields.
	 */
	private String submit_invoicetitle;//发票抬头
	private String submit_cstmtype;//客户类型
	private String cstmtypes;//客户类型
	private String submit_invoicetype;//发票内容
	private String submit_taxid;//税号
	
	/**
	 * findViewById must run before processBiz, because getDataFromIntent writes straight into the
	 * views it looks up.
	 */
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
		customerTypeLayout=(RelativeLayout)findViewById(R.id.customerTypeLayout);
		txtCustomerType=(TextView)findViewById(R.id.txtCustomerType);
		editInvoiceHead=(MyEditText)findViewById(R.id.editInvoiceHead);
		invoiceTypeLayout=(RelativeLayout)findViewById(R.id.invoiceTypeLayout);
		txtInvoiceType=(TextView)findViewById(R.id.txtInvoiceType);
		editSWDJH=(MyEditText)findViewById(R.id.editSWDJH);
		noticeTxt=(TextView)findViewById(R.id.notice);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.invoice);
	}

	@Override
	protected void processBiz() {
		getDataFromIntent();
	}

	@Override
	public void refresh(Object... param) {
		
	}

	/**
	 * Reads every extra first, then fills each view in turn and falls back to a default for each
	 * missing value.
	 */
	private void getDataFromIntent() {
		Intent intent = getIntent();
		submit_invoicetitle = intent.getStringExtra("submit_invoicetitle");
		submit_invoicetype = intent.getStringExtra("submit_invoicetype");
		invoice_titles=intent.getStringExtra("invoice_titles");
		LogAlrinorUtil.e("invoice_titles="+invoice_titles);
		notice=intent.getStringExtra("notice");
		cstmtypes=intent.getStringExtra("invoice_customers");
		submit_cstmtype=intent.getStringExtra("submit_invoicecustomer");
		submit_taxid=intent.getStringExtra("submit_invoicetaxno");
		if(invoice_titles!=null){
			invoiceList=new ArrayList<String>();
			// For example, "A,B" gives the two options A and B; String.split drops trailing empty
			// strings, so "A,B," also gives two options, while ",A" keeps an empty first option.
			String[] invoices=invoice_titles.split(",");
			for(int i=0;i<invoices.length;i++){
				invoiceList.add(invoices[i]);
			}
		}else{
			// The page is closed when no titles were passed, but the method does not return here,
			// so the steps below still run.
			backPage();
		}
		// A missing title and an empty title both show the default title 个人.
		if (submit_invoicetitle!=null) {
			if(!submit_invoicetitle.equals("")){
				editInvoiceHead.setText(submit_invoicetitle);
			}else{
				editInvoiceHead.setText("个人");
			}
		}else{
			editInvoiceHead.setText("个人");
		}
		
		// The notice view keeps its layout text unless a non-empty notice was passed.
		if(!notice.equals("")){
			noticeTxt.setText(notice);
		}
		
		 //客户类型初始化
		cstmTypeList=new ArrayList<String>();
		if(cstmtypes!=null){
			String[] types=cstmtypes.split(",");
			for(int i=0;i<types.length;i++){
				cstmTypeList.add(types[i]);
			}
		}else{
			cstmTypeList.add("个人");
			cstmTypeList.add("公司");
			cstmTypeList.add("机构");
		}
		// The default also goes into submit_cstmtype, so setTaxIDEnable below sees 个人 and disables
		// the tax field.
		if(submit_cstmtype!=null&&submit_cstmtype.length()>0){
			txtCustomerType.setText(submit_cstmtype);
		}else{
			txtCustomerType.setText("个人");
			submit_cstmtype="个人";
		}
		
		if(submit_taxid!=null&&submit_taxid.length()>0){
			editSWDJH.setText(submit_taxid);
		}else{
			// Only the field is set here; editSWDJH keeps its layout text.
			submit_taxid="X001";
		}
		
		// The default 服装 is shown in the view only, and submit_invoicetype keeps the passed value;
		// so when no type was passed, no item in the invoice dialog starts with a tick.
		if(submit_invoicetype!=null &&!"".equals(submit_invoicetype)){
			txtInvoiceType.setText(submit_invoicetype);
		}else{
			txtInvoiceType.setText("服装");
		}
		
		// Makes the tax field's enabled state match the customer type chosen above.
		setTaxIDEnable();
		
	}
	
	
	@Override
	protected void setListener() {
		txtSure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A title that is empty or only spaces shows a toast and keeps the page open.
				if(editInvoiceHead.getText().toString().trim().length()<=0){
					Toast.makeText(InvoiceActivity.this, "请填写发票抬头！", 0).show();
				}
				else {
					// The result is handed back through static fields rather than an activity
					// result. The title is sent as typed, while the customer type and the tax
					// number are trimmed.
					AccountCenterDataBridge.resultCode=101;
					AccountCenterDataBridge.submit_invoicetitle=editInvoiceHead.getText().toString();
					AccountCenterDataBridge.submit_invoicetype=txtInvoiceType.getText().toString();
					AccountCenterDataBridge.submit_isinvoice="1";
					AccountCenterDataBridge.submit_cstmtype=txtCustomerType.getText().toString().trim();
					AccountCenterDataBridge.submit_taxid=editSWDJH.getText().toString().trim();
					backPage();
				}
			}
		});
		
		invoiceTypeLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				showInvoiceContentDialog();
			}
		});
		
		customerTypeLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				showCstmTypeDialog();
			}
		});
	}
	
	
	//显示发票内容对话框
	public void showInvoiceContentDialog() {
		// Each tap builds a new dialog. It is shown before its content is set, and items are added
		// to payTypeList one by one.
		final CustomDialog dialog = new CustomDialog(this,R.style.dialog);
		dialog.show();
		LayoutInflater flater = LayoutInflater.from(this);
		final View view = flater.inflate(R.layout.pay_type_dialog, null);
		dialog.setContentView(view);
		((TextView)view.findViewById(R.id.txtTitle)).setText("发票类型");
		LinearLayout payTypeList = (LinearLayout) view.findViewById(R.id.payTypeList);
		if(invoiceList !=null)
		{
			View itemView ;
			TextView txtPayTypeValue;
			int length = invoiceList.size();
			for (int i = 0; i < length; i++) {
				// A final copy of the index, so each item's click listener reads its own entry.
				final int postion = i;
				itemView = flater.inflate(R.layout.pay_type_item, null);
				txtPayTypeValue = (TextView) itemView.findViewById(R.id.txtPayTypeValue);
				final ImageView imgSelected = (ImageView) itemView.findViewById(R.id.imgSelected);
				txtPayTypeValue.setText(invoiceList.get(i));
				// Only the item equal to the current choice gets a tick. The dialog's root view
				// keeps that ImageView as its tag, so the next click can hide it.
				if(submit_invoicetype != null){
					if (invoiceList.get(i).equals(submit_invoicetype)) {
						imgSelected.setVisibility(View.VISIBLE);
						view.setTag(imgSelected);
					}else {
						imgSelected.setVisibility(View.GONE);
					}
				}else{
					imgSelected.setVisibility(View.GONE);
				}
				itemView.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						// A click hides the tick saved in the tag, ticks this item and saves it in
						// the tag, updates the view and the field, then closes the dialog.
						View currentView = (View) view.getTag();
						if (currentView != null) {
							currentView.setVisibility(View.GONE);
						}
						imgSelected.setVisibility(View.VISIBLE);
						view.setTag(imgSelected);
						txtInvoiceType.setText(invoiceList.get(postion));
						submit_invoicetype=invoiceList.get(postion);
						dialog.cancel();
					}
				});
				payTypeList.addView(itemView);
			}
		}
	}
	
	
	/**
	 * Works like showInvoiceContentDialog over cstmTypeList, but a pick also resets the title and
	 * the tax field's state.
	 */
	public void showCstmTypeDialog() {
		final CustomDialog dialog = new CustomDialog(this,R.style.dialog);
		dialog.show();
		LayoutInflater flater = LayoutInflater.from(this);
		final View view = flater.inflate(R.layout.pay_type_dialog, null);
		dialog.setContentView(view);
		((TextView)view.findViewById(R.id.txtTitle)).setText("客户类型");
		LinearLayout payTypeList = (LinearLayout) view.findViewById(R.id.payTypeList);
		if(cstmTypeList !=null)
		{
			View itemView ;
			TextView txtPayTypeValue;
			int length = cstmTypeList.size();
			for (int i = 0; i < length; i++) {
				final int postion = i;
				itemView = flater.inflate(R.layout.pay_type_item, null);
				txtPayTypeValue = (TextView) itemView.findViewById(R.id.txtPayTypeValue);
				final ImageView imgSelected = (ImageView) itemView.findViewById(R.id.imgSelected);
				txtPayTypeValue.setText(cstmTypeList.get(i));
				if(submit_cstmtype != null){
					if (cstmTypeList.get(i).equals(submit_cstmtype)) {
						imgSelected.setVisibility(View.VISIBLE);
						view.setTag(imgSelected);
					}else {
						imgSelected.setVisibility(View.GONE);
					}
				}else{
					imgSelected.setVisibility(View.GONE);
				}
				itemView.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						View currentView = (View) view.getTag();
						if (currentView != null) {
							currentView.setVisibility(View.GONE);
						}
						imgSelected.setVisibility(View.VISIBLE);
						view.setTag(imgSelected);
						txtCustomerType.setText(cstmTypeList.get(postion));
						submit_cstmtype=cstmTypeList.get(postion);
						// Choosing 个人 fills in the title 个人. Any other type clears the title, so
						// the confirm button refuses to submit until a title is typed.
						if(submit_cstmtype.equals("个人")){
							editInvoiceHead.setText("个人");
						}else{
							editInvoiceHead.setText("");
						}
						setTaxIDEnable();
						
						dialog.cancel();
					}
				});
				payTypeList.addView(itemView);
			}
		}
	}
	
	/**
	 * 设置税务登记号码
	 * 客户类型不是个人时才可填写。
	 */
	private void setTaxIDEnable()
	{
		// A null customer type counts as individual. For example, 公司 enables the field, while 个人
		// or null disables it.
		if(submit_cstmtype != null && !submit_cstmtype.equals("个人")){
			editSWDJH.setEnabled(true);
		}else{
			editSWDJH.setEnabled(false);
		}
	}
}
