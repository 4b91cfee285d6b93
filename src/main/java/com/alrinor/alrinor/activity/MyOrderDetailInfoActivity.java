/*
 * Shows order-level facts (id, state, delivery style, payment split, times, invoice and delivery
 * demand) for a MyOrderDetailBean received whole through the "myOrderDetailBean" Serializable
 * extra, as MyOrderDetailActivity sends it. onCreate binds the views, processBiz then fills them
 * in one pass, and setListener wires the electronic-invoice link. No request is made: everything
 * shown comes from the passed bean, so the extra must be present.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.ElecInvoiceInfoBean;
import com.alrinor.bean.MyOrderDetailBean;
import com.alrinor.bean.MyOrderDetailPayMethodBean;

import java.util.ArrayList;

/**
 * 名称: MyOrderDetailInfoActivity
 * 描述: 我的订单 订单详情
 */
public class MyOrderDetailInfoActivity extends BaseActivity {

	private String LOG="MyOrderDetailInfoActivity";
	private TextView txt_ordernumber;
	private TextView txt_orderstatus;
	private TextView txt_delivermethod;
	private TextView txt_paymethod;
	private TextView txt_ordertime;
	private TextView txt_delivertime;
	private TextView txt_invoiceHead;
	private TextView txt_CanSendProduct;
	
	private TextView txt_invoice;
	
	private TextView txt_elecInvoice;
	
	/**
	 * Set once in processBiz from the Intent, and read again by the electronic-invoice click
	 * handler.
	 */
	MyOrderDetailBean myOrderDetailBean;
	/**
	 * 支付方式
	 */
	private LinearLayout first_pay;
	private TextView first_pay_method;
	private TextView first_pay_num;
	
	private LinearLayout second_pay;
	private TextView second_pay_method;
	private TextView second_pay_num;
	
	private LinearLayout third_pay;
	private TextView third_pay_method;
	private TextView third_pay_num;
	
	private LinearLayout elecInvoiceLL;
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
		setContentView(R.layout.my_order_detail_info_activity);
		
	}

	@Override
	protected void findViewById() {
		elecInvoiceLL = (LinearLayout) findViewById(R.id.elecInvoiceLL);
		txt_ordernumber=(TextView)findViewById(R.id.txt_ordernumber);
		txt_orderstatus=(TextView)findViewById(R.id.txt_orderstatus);
		txt_delivermethod=(TextView)findViewById(R.id.txt_delivermethod);
		txt_paymethod=(TextView)findViewById(R.id.txt_paymethod);
		txt_ordertime=(TextView)findViewById(R.id.txt_ordertime);
		txt_delivertime=(TextView)findViewById(R.id.txt_delivertime);
		txt_invoice=(TextView)findViewById(R.id.txt_invoice);
		txt_invoiceHead=(TextView)findViewById(R.id.txt_invoiceHead);
		txt_CanSendProduct=(TextView)findViewById(R.id.txt_CanSendProduct);
		txt_elecInvoice=(TextView) findViewById(R.id.txt_elecInvoice);
		
		first_pay=(LinearLayout)findViewById(R.id.first_pay);
		first_pay_method=(TextView)findViewById(R.id.first_pay_method);
		first_pay_num=(TextView)findViewById(R.id.first_pay_num);
		
		second_pay=(LinearLayout)findViewById(R.id.second_pay);
		second_pay_method=(TextView)findViewById(R.id.second_pay_method);
		second_pay_num=(TextView)findViewById(R.id.second_pay_num);
		
		third_pay=(LinearLayout)findViewById(R.id.third_pay);
		third_pay_method=(TextView)findViewById(R.id.third_pay_method);
		third_pay_num=(TextView)findViewById(R.id.third_pay_num);
		
	}

	@Override
	protected void setListener() {
		txt_elecInvoice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The invoice list is handed on under "invoiceList" to ElecInvoiceActivity. This
				// handler relies on myOrderDetailBean having been set, which onCreate ensures by
				// calling processBiz before setListener.
				ArrayList<ElecInvoiceInfoBean> invoiceList = myOrderDetailBean.elecInvoiceInfoBeanLists;
				Intent intent = new Intent();
				intent.putExtra("invoiceList", invoiceList);
				intent.setClass(MyOrderDetailInfoActivity.this, ElecInvoiceActivity.class);
				startActivity(intent);
			}
		});
	}

	private String setPrintInvoice() {
		String isPrintInvoice;
		// Only the exact string "false" yields 否; any other value, including "FALSE", yields 是.
		// need_invoices must be non-null.
		if(myOrderDetailBean.need_invoices.equals("false")){
			isPrintInvoice = "否";
		}else{
			isPrintInvoice = "是";
		}
		return isPrintInvoice;
	}
	
	@Override
	protected void processBiz() {
		//获取数据
		Intent intent=getIntent();
		// The bean is cast from the Serializable extra, and every later line in this method
		// dereferences it.
		myOrderDetailBean=(MyOrderDetailBean)intent.getSerializableExtra("myOrderDetailBean");
		
		txt_ordernumber.setText(myOrderDetailBean.order_id);
		txt_orderstatus.setText(myOrderDetailBean.order_state);
		txt_delivermethod.setText(myOrderDetailBean.deliver_style);
		
		// Pay types come from the first product only. With 0 entries pay_style is shown, with 1
		// that entry's name, with 2 two rows with amounts in 元, and with 3 or more only the first
		// three rows.
		ArrayList<MyOrderDetailPayMethodBean> payList=myOrderDetailBean.orderProductBeans.get(0).pay_types;
		if(payList.size()<=0){
			txt_paymethod.setText(myOrderDetailBean.pay_style);
		}else if(payList.size()==1){
			txt_paymethod.setText(payList.get(0).pay_name);
		}else if(payList.size()==2){
			// For a split payment the single text is cleared and the names and amounts move into
			// the separate rows.
			txt_paymethod.setText("");
			first_pay.setVisibility(View.VISIBLE);
			second_pay.setVisibility(View.VISIBLE);
			
			first_pay_method.setText(payList.get(0).pay_name);
			first_pay_num.setText(payList.get(0).pay_sum+"元");
			
			second_pay_method.setText(payList.get(1).pay_name);
			second_pay_num.setText(payList.get(1).pay_sum+"元");
		}else{
			txt_paymethod.setText("");
			first_pay.setVisibility(View.VISIBLE);
			second_pay.setVisibility(View.VISIBLE);
			third_pay.setVisibility(View.VISIBLE);
			
			first_pay_method.setText(payList.get(0).pay_name);
			first_pay_num.setText(payList.get(0).pay_sum+"元");
			
			second_pay_method.setText(payList.get(1).pay_name);
			second_pay_num.setText(payList.get(1).pay_sum+"元");
			
			third_pay_method.setText(payList.get(2).pay_name);
			third_pay_num.setText(payList.get(2).pay_sum+"元");
		}
		
		txt_ordertime.setText(myOrderDetailBean.created_time);
		txt_delivertime.setText(myOrderDetailBean.delivery_time);
		String isPrintInvoice = setPrintInvoice();
		
		txt_invoice.setText(isPrintInvoice);
		txt_invoiceHead.setText(myOrderDetailBean.invoices_name);
		txt_CanSendProduct.setText(myOrderDetailBean.deliver_demand);
		
		// The electronic-invoice section appears only when the list has at least one entry; the
		// list itself must be non-null.
		if (!myOrderDetailBean.elecInvoiceInfoBeanLists.isEmpty()) {
			elecInvoiceLL.setVisibility(View.VISIBLE);
		} else {
			elecInvoiceLL.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void refresh(Object... param) {
		
	}

}
