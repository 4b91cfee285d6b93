/*
 * Collects a booking form and posts it to the server as JSON. The fields are name, gender, phone,
 * province/city/area, detailed address and measuring gender, and they go into the static
 * precontractBean. onCreate takes the bean from the intent extra or creates a new one, then
 * findViewById fills the form from JSON saved under "precontract_info". The province/city/area
 * comes from AddressSelectorActivity, which receives the bean, and onResume shows whatever area
 * the bean holds. doSubmit checks the fields in order before sendPrecontractData posts them, and
 * onDestroy saves the typed text back to that preference for the next visit.
 */
package com.alrinor.alrinor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.NewBaseBean;
import com.alrinor.bean.PrecontractBean;
import com.alrinor.dialog.ChooseSexIDialog;
import com.alrinor.dialog.PopProtractErroPhone;
import com.alrinor.info.Constant;
import com.alrinor.utils.HttpClientUtils;
import com.alrinor.utils.JsonUtil;
import com.alrinor.utils.LogAlrinorUtil;
import com.alrinor.utils.MyRunnable;
import com.alrinor.utils.ShareFileUtils;
import com.alrinor.utils.StringUtile;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 私人订制
 */
public class PrecontractActivity extends BaseActivity {
	private TextView tvChooseAddress;
	/**
	 * Holds the form state. Being static, it stays set after this screen closes, and each onCreate
	 * replaces it.
	 */
	public static PrecontractBean precontractBean;
	private TextView tvAddressNotice;
	private TextView tvSex;
	/**
	 * The bean parsed from the saved JSON; only findViewById reads it, to fill the form.
	 */
	public static PrecontractBean precontractBeanSharePrefrence;
	private Button tvMaleMesure;
	private Button tvFemalMesure;
	private RelativeLayout rySubmit;
	private EditText etName;
	private EditText etPhone;
	private EditText etAddressDetail;
	private String strName;
	private String strPhone;
	private String strAddressDetail;
	private String productCode;
	/**
	 * Must be read in onCreate before findViewById runs, because the prefill depends on it.
	 */
	String subJson;
	private Serializable precontract;
	/**
	 * 1 means male and 0 means female; it is passed to ChooseSexIDialog to mark the current
	 * choice. In the bean, gender is stored as "11" for male and "12" for female.
	 */
	private int sex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set here directly, because loadLayout is empty.
		setContentView(R.layout.activity_precontract);
		productCode = getIntent().getStringExtra("productCode");
		LogAlrinorUtil.e("productCode=" + productCode);
		subJson = ShareFileUtils.getString("precontract_info", "");
		precontract = getIntent().getSerializableExtra("PrecontractBean");
		LogAlrinorUtil.e("PRETRACT_INFO=" + subJson);
		if (precontract != null) {
			precontractBean = (PrecontractBean) precontract;
		} else {
			precontractBean = new PrecontractBean();
		}
		// The code goes into the bean, which the address step hands back; a missing code or the
		// literal "productcode" is not copied, and the bean keeps its own value.
		if (productCode != null && !"productcode".equals(productCode)) {
			precontractBean.productCode = productCode;
		}
		LogAlrinorUtil.e("sku===0==" + precontractBean.sku);
		// Both beans, passed in or new, must have a non-null contactInfo; this line and onResume
		// read it without a check.
		LogAlrinorUtil.e("address=" + precontractBean.contactInfo.area);
		findViewById();
		setListener();
		processBiz();
		initAlrinorToast(this);
	}

	@Override
	protected void loadLayout() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs when the screen is shown again, for example after returning from the address
		// screen. The text reads province, city and area separated by two spaces; an empty area
		// shows the notice instead.
		if (!StringUtile.isNullOrEmpty(precontractBean.contactInfo.area)) {
			tvChooseAddress.setText(precontractBean.contactInfo.province
					+ "  " + precontractBean.contactInfo.city + "  "
					+ precontractBean.contactInfo.area);
			tvAddressNotice.setVisibility(View.INVISIBLE);
		} else {
			tvAddressNotice.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void findViewById() {
		tvChooseAddress = (TextView) findViewById(R.id.tv_choose_address);
		tvAddressNotice = (TextView) findViewById(R.id.tv_address_notice);
		tvSex = (TextView) findViewById(R.id.tv_sex);
		tvMaleMesure = (Button) findViewById(R.id.tv_male_mesure);
		tvFemalMesure = (Button) findViewById(R.id.tv_femal_mesure);
		rySubmit = (RelativeLayout) findViewById(R.id.ry_submit);
		etName = (EditText) findViewById(R.id.et_name);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etAddressDetail = (EditText) findViewById(R.id.et_address_detail);
		// 获取本地保存的信息
		if (!StringUtile.isNullOrEmpty(subJson)) {
			precontractBeanSharePrefrence = JsonUtil.parseJsonToBean(subJson,
					PrecontractBean.class);
			etName.setText(precontractBeanSharePrefrence.contactInfo.name);
			etPhone.setText(precontractBeanSharePrefrence.contactInfo.mobile);

			if (!StringUtile
					.isNullOrEmpty(precontractBeanSharePrefrence.contactInfo.area)) {
				tvChooseAddress
						.setText(precontractBeanSharePrefrence.contactInfo.province
								+ "  "
								+ precontractBeanSharePrefrence.contactInfo.city
								+ "  "
								+ precontractBeanSharePrefrence.contactInfo.area);
				precontractBean.contactInfo.province = precontractBeanSharePrefrence.contactInfo.province;
				precontractBean.contactInfo.city = precontractBeanSharePrefrence.contactInfo.city;
				precontractBean.contactInfo.area = precontractBeanSharePrefrence.contactInfo.area;
			}

			etAddressDetail
					.setText(precontractBeanSharePrefrence.contactInfo.addressDetail);

			// The saved gender must not be null. "11" means male, and any other value means
			// female, which stores "12".
			if (precontractBeanSharePrefrence.contactInfo.gender.equals("11")) {
				sex = 1;
				tvSex.setText("男");
				precontractBean.contactInfo.gender = "11";
			} else {
				sex = 0;
				tvSex.setText("女");
				precontractBean.contactInfo.gender = "12";
			}

			if (precontractBeanSharePrefrence.measureGender.equals("11")) {
				// setMesureSex resets both buttons to black, so exactly one button ends up red.
				setMesureSex();
				tvMaleMesure.setTextColor(getResources().getColor(
						R.color.color_txt_red));
				precontractBean.measureGender = "11";
			} else {
				setMesureSex();
				tvFemalMesure.setTextColor(getResources().getColor(
						R.color.color_txt_red));
				precontractBean.measureGender = "12";
			}
		}

	}

	@Override
	protected void setListener() {
		// 选择省市区
		tvChooseAddress.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PrecontractActivity.this,
						AddressSelectorActivity.class);
				// The address screen receives the current bean along with the source page name.
				intent.putExtra("PrecontractBean", precontractBean);
				intent.putExtra("fromPage", "PrecontractActivity");
				intent.putExtra("AddressType", 0);
				startActivity(intent);
			}
		});
		// 选择性别
		tvSex.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A new dialog is built on each tap. Its tvMan and tvFemal listeners are attached
				// after showDialog, so those views must exist by then.
				final ChooseSexIDialog chooseSexIDialog = new ChooseSexIDialog();
				chooseSexIDialog.showDialog(PrecontractActivity.this, sex);
				chooseSexIDialog.tvMan.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						sex = 1;
						tvSex.setText("男");
						precontractBean.contactInfo.gender = "11";
						chooseSexIDialog.tvMan
								.setTextColor(PrecontractActivity.this
										.getResources().getColor(
												R.color.color_txt_red));
						chooseSexIDialog.tvFemal
								.setTextColor(PrecontractActivity.this
										.getResources().getColor(
												R.color.color_txt_black));
						chooseSexIDialog.dialog.dismiss();
					}
				});
				chooseSexIDialog.tvFemal
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								sex = 0;
								tvSex.setText("女");
								precontractBean.contactInfo.gender = "12";
								chooseSexIDialog.tvFemal
										.setTextColor(PrecontractActivity.this
												.getResources().getColor(
														R.color.color_txt_red));
								chooseSexIDialog.tvMan
										.setTextColor(PrecontractActivity.this
												.getResources().getColor(
														R.color.color_txt_black));
								chooseSexIDialog.dialog.dismiss();
							}
						});
			}
		});

		// 设置测量性别
		tvMaleMesure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setMesureSex();
				tvMaleMesure.setTextColor(getResources().getColor(
						R.color.color_txt_red));
				precontractBean.measureGender = "11";
			}
		});
		tvFemalMesure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setMesureSex();
				tvFemalMesure.setTextColor(getResources().getColor(
						R.color.color_txt_red));
				precontractBean.measureGender = "12";
			}
		});

		// 提交
		rySubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doSubmit();
			}

		});
	}

	private void doSubmit() {
		strName = etName.getText().toString().trim();
		strPhone = etPhone.getText().toString().trim();
		strAddressDetail = etAddressDetail.getText().toString().trim();
		if (StringUtile.isNullOrEmpty(strName)) {
			alrinorToast.show("请填写姓名");
			return;
		}
		// Passes whenever the gender text is non-empty, whether it came from saved data or from
		// the dialog.
		if (StringUtile.isNullOrEmpty(tvSex.getText().toString())) {
			alrinorToast.show("请选择性别");
			return;
		}
		if (StringUtile.isNullOrEmpty(strPhone)) {
			alrinorToast.show("请填写联系电话");
			return;
		} else if (11 != strPhone.length()) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			boolean isOpen = imm.isActive();
			if (isOpen) {
				imm.hideSoftInputFromWindow(getWindow().getDecorView()
						.getWindowToken(), 0);
			}
			new PopProtractErroPhone(PrecontractActivity.this, rySubmit);
			return;
		}
		// The address text is filled either by the prefill or by onResume.
		if (StringUtile.isNullOrEmpty(tvChooseAddress.getText().toString())) {
			alrinorToast.show("请选择省市区");
			return;
		}

		if (StringUtile.isNullOrEmpty(strAddressDetail)) {
			alrinorToast.show("请填写详细地址");
			return;
		}
		// The detailed address needs at least 5 characters after trimming; for example, "abcd" is
		// rejected.
		if (strAddressDetail.length() < 5) {
			alrinorToast.show("详细地址不能少于5个字");
			return;
		}
		// The user id comes from preferences and is "" when none has been stored.
		precontractBean.userid = ShareFileUtils.getString("userId", "");
		precontractBean.contactInfo.name = strName;
		precontractBean.contactInfo.mobile = strPhone;
		precontractBean.contactInfo.addressDetail = strAddressDetail;
		// This local variable shadows the field of the same name; the field keeps the JSON read in
		// onCreate.
		String subJson = JsonUtil.parseBeanToJson(precontractBean);
		LogAlrinorUtil.e("subJson=" + subJson);
		sendPrecontractData(subJson);
	}

	@Override
	protected void processBiz() {
	}

	@Override
	public void refresh(Object... param) {
	}

	private void setMesureSex() {
		tvFemalMesure
				.setTextColor(getResources().getColor(R.color.color_txt_black));
		tvMaleMesure
				.setTextColor(getResources().getColor(R.color.color_txt_black));
	}

	private void sendPrecontractData(String subJson) {
		super.showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("jsonRequestData", subJson);
		// Sends the JSON under the key jsonRequestData. Every UI step goes through runOnUiThread,
		// so it runs on the main thread whichever thread doOver is called on.
		new HttpClientUtils() {
			@Override
			protected void doOver(String result) {
				NewBaseBean base = new NewBaseBean();
				base = JsonUtil.parseJsonToBean(result, NewBaseBean.class);
				// Only status "200" counts as success; any other status closes the dialog and
				// toasts the server's message.
				if ("200".equals(base.status)) {
					PrecontractActivity.this.runOnUiThread(new MyRunnable() {
						@Override
						public void doRun() {
							PrecontractActivity.super.closeProgressDialog();
							// 跳转到提交成功的页面
							Intent intent = new Intent(PrecontractActivity.this,PrecontractSuccessActivity.class);
							startActivity(intent);
							finish();
						}
					});

				} else {
					// A final copy is needed so the anonymous runnable can read it.
					final NewBaseBean finalBase = base;
					PrecontractActivity.this.runOnUiThread(new MyRunnable() {
						@Override
						public void doRun() {
							PrecontractActivity.super.closeProgressDialog();
							alrinorToast.show(finalBase.message);
						}
					});

				}
			}
		}.post(Constant.serverSecondIP + "personalCustom_action/subAppointment",map,this);
	}
	
	
	@Override
	protected void onDestroy() {
		// Also runs after a successful submit, because finish ends this screen. The current field
		// text is written into the bean and the preference, so the next visit starts prefilled.
		super.onDestroy();
		strName = etName.getText().toString().trim();
		strPhone = etPhone.getText().toString().trim();
		strAddressDetail = etAddressDetail.getText().toString().trim();
		precontractBean.contactInfo.name = strName;
		precontractBean.contactInfo.mobile = strPhone;
		precontractBean.contactInfo.addressDetail = strAddressDetail;
		subJson = JsonUtil.parseBeanToJson(precontractBean);
		LogAlrinorUtil.e("PRETRACT_INFO=" + subJson);
		ShareFileUtils.setString("precontract_info", subJson);
	}
}
