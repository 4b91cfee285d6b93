/*
 * Turns a group-buy checkout response into an AccountsCenterBean. The raw text is wrapped in a
 * yJsonNode, its success_response object is taken, and each section is copied into a bean field.
 * Payment nodes, delivery, addresses, send times and discounts are read only when their key text
 * appears in the buffer. order_payment and isconfirm are always read. Money amounts come back as
 * two-decimal strings from one shared DecimalFormat, so callers get display text rather than
 * numbers.
 */
package com.alrinor.handler;

import com.alrinor.bean.AccountsCenterBean;
import com.alrinor.bean.AddressBean;
import com.alrinor.bean.DeliveryBean;
import com.alrinor.bean.DiscountsBean;
import com.alrinor.bean.PaynodeBean;
import com.alrinor.bean.SendTimeBean;
import com.alrinor.frame.yJsonNode;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AccountsCenterGroupBuyHandler extends BaseHandler {
	private String TAG = "AccountsCenterGroupBuyHandler";
	
	@Override
	public Object parseJSON(String buffer) throws Exception {
		// The pattern 0.00 keeps at least one integer digit and exactly two decimals with no
		// grouping, so 3 becomes "3.00" and 1234.5 becomes "1234.50". Its separator symbols follow
		// the default locale.
		DecimalFormat df = new DecimalFormat("0.00");
		AccountsCenterBean accountsCenterBean = new AccountsCenterBean();
		yJsonNode jsonObject = new yJsonNode(buffer)
				.getJSONObject("success_response");
		// The guard is a substring test on the whole raw response text, not a key lookup on
		// success_response. When it fails, payWays keeps the value the new bean starts with.
		if(buffer.contains("paynode")){
			accountsCenterBean.payWays = new ArrayList<PaynodeBean>();
			yJsonNode jsonArrayPay = jsonObject.getJSONArray("paynode");
			int lengthPay = jsonArrayPay.getArraylength();
			for(int i=0;i!=lengthPay;i++){
				yJsonNode jsonItem = jsonArrayPay.getJSONObject(i);
				PaynodeBean paynodeBean = new PaynodeBean();
				paynodeBean.name = jsonItem.getString("key");
				paynodeBean.value = jsonItem.getString("value");
				accountsCenterBean.payWays.add(paynodeBean);
			}
		}
		
		if(buffer.contains("delivery")){
			// delivery is a single object here, not an array, so at most one DeliveryBean is
			// built.
			yJsonNode jsonObjectDelivery = jsonObject.getJSONObject("delivery");
			DeliveryBean deliveryBean = new DeliveryBean();
			deliveryBean.name = jsonObjectDelivery.getString("key");
			deliveryBean.value = jsonObjectDelivery.getString("value");
			accountsCenterBean.deliverWay = deliveryBean;
		}

		// order_payment has no guard, so this parser expects it in every group-buy response.
		// Amounts are read as doubles and re-rendered through df, while point is kept as the raw
		// string.
		yJsonNode jsonObjectItem = jsonObject.getJSONObject("order_payment");
		accountsCenterBean.point = jsonObjectItem.getString("point");// 积分
		accountsCenterBean.discountAmount = df.format(jsonObjectItem.getDouble("discount_amount"));// 折扣金额
		accountsCenterBean.price = df.format(jsonObjectItem.getDouble("item_price"));// 商品金额
		accountsCenterBean.freight = df.format(jsonObjectItem.getDouble("freight"));// 运费
		accountsCenterBean.giftcartAmount = df.format(jsonObjectItem.getDouble("giftcart_amount"));// 礼品卡金额
		accountsCenterBean.balanceAmount = df.format(jsonObjectItem.getDouble("balance_amount"));// 余额支付金额
		accountsCenterBean.payPrice =df.format(jsonObjectItem.getDouble("pay_price"));// 应付金额
		
		if(buffer.contains("addresses")){
			yJsonNode jsonArrayAddress = jsonObject.getJSONArray("addresses");
			accountsCenterBean.addressList = new ArrayList<AddressBean>();
			int lengthAddress = jsonArrayAddress.getArraylength();
			for (int i = 0; i < lengthAddress; i++) {
				yJsonNode jsonItem = jsonArrayAddress.getJSONObject(i);
				AddressBean addressBean = new AddressBean();
				addressBean.id = jsonItem.getString("address_id");
				addressBean.name = jsonItem.getString("full_name");
				addressBean.province = jsonItem.getString("province");
				addressBean.city = jsonItem.getString("city");
				addressBean.area = jsonItem.getString("area");
				addressBean.detail = jsonItem.getString("address_detail");
				addressBean.zip = jsonItem.getString("zip");
				addressBean.phone = jsonItem.getString("phone");
				addressBean.mobile = jsonItem.getString("mobile");
				accountsCenterBean.addressList.add(addressBean);
			}
		}
		
		if(buffer.contains("send_times")){
			yJsonNode jsonArraySendTime = jsonObject.getJSONArray("send_times");
			int lengthSendTime = jsonArraySendTime.getArraylength();
			accountsCenterBean.sendTimeList = new ArrayList<SendTimeBean>();
			for (int i = 0; i < lengthSendTime; i++) {
				yJsonNode jsonItem = jsonArraySendTime.getJSONObject(i);
				SendTimeBean sendTimeBean = new SendTimeBean();
				sendTimeBean.id = jsonItem.getString("id");
				sendTimeBean.description = jsonItem.getString("description");
				accountsCenterBean.sendTimeList.add(sendTimeBean);
			}
		}
		
		if(buffer.contains("discounts")){
			accountsCenterBean.discountsList = new ArrayList<DiscountsBean>();
			yJsonNode jsonArrayDiscounts = jsonObject.getJSONArray("discounts");
			int lengthDiscounts = jsonArrayDiscounts.getArraylength();
			for (int i = 0; i < lengthDiscounts; i++) {
				DiscountsBean discountsBean = new DiscountsBean();
				// discounts holds plain strings, so each one is read by index instead of through a
				// nested object.
				discountsBean.discountsInfo = jsonArrayDiscounts.getString(i);
				accountsCenterBean.discountsList.add(discountsBean);
			}
		}
		
		// isconfirm is read as an int and stored without formatting, after all the optional
		// sections.
		accountsCenterBean.isconfirm = jsonObject.getInt("isconfirm"); // 是否需要确认订单
		
		
		return accountsCenterBean;

	}
}
