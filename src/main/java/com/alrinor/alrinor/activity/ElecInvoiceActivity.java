/*
 * Lists the electronic invoices passed in by the calling page; it makes no request of its own and
 * sets no listeners.
 */
package com.alrinor.alrinor.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.alrinor.activity.R;
import com.alrinor.adapter.ElecInvoiceAdapter;
import com.alrinor.bean.ElecInvoiceInfoBean;

import java.util.ArrayList;

/**
 * 电子发票列表页
 */
public class ElecInvoiceActivity extends BaseActivity {
	private ListView invoiceListView;
	private ElecInvoiceAdapter adapter;
	private ArrayList<String> urlList;
	private ArrayList<String> codeList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.loadLayout();
		this.findViewById();
		this.processBiz();
	}
	@Override
	protected void loadLayout() {
		setContentView(R.layout.elec_invoice_activity);
	}
	@Override
	protected void findViewById() {
		invoiceListView = (ListView) findViewById(R.id.invoiceList);
	}
	@Override
	protected void setListener() {
		
	}
	@Override
	protected void processBiz() {
		// The whole list comes from the "invoiceList" extra and is cast without a check, so the
		// caller must put an ArrayList of invoice beans there.
		ArrayList<ElecInvoiceInfoBean> invoiceList = (ArrayList<ElecInvoiceInfoBean>) this.getIntent().getSerializableExtra("invoiceList");
		adapter = new ElecInvoiceAdapter(invoiceList,this);
		invoiceListView.setAdapter(adapter);
	}
	@Override
	public void refresh(Object... param) {
		
	}

}
