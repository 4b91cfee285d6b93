/*
 * Parses the regular checkout response into an AccountsCenterBean by reading success_response in a
 * fixed order. It takes account-level strings, optional invoice fields, the order_payment totals
 * and the optional address, send-time, delivery, payment-node and split-type sections. Then it
 * reads the required orders array with its nested SKU lines, optional stock-out items and
 * discounts, and two trailing flags. Sections guarded by buffer.contains are skipped when their
 * key text is absent from the raw response. Money values pass through one DecimalFormat and are
 * stored as two-decimal strings.
 */
package com.alrinor.handler;

import com.alrinor.bean.AccountsCenterBean;
import com.alrinor.bean.AccountsCenterOrderBean;
import com.alrinor.bean.AddressBean;
import com.alrinor.bean.DeliveryBean;
import com.alrinor.bean.DiscountsBean;
import com.alrinor.bean.PaynodeBean;
import com.alrinor.bean.SendTimeBean;
import com.alrinor.bean.SkuAmountBean;
import com.alrinor.bean.SplitTypeBean;
import com.alrinor.frame.yJsonNode;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AccountsCenterHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		// The pattern 0.00 always gives two decimals and no grouping, so 99.9 becomes "99.90" and
		// 0 becomes "0.00". Symbols follow the default locale.
		DecimalFormat df = new DecimalFormat("0.00");
		AccountsCenterBean accountsCenterBean = new AccountsCenterBean();
		yJsonNode jsonObject = new yJsonNode(buffer)
				.getJSONObject("success_response");
		// The account-level fields below, including balance, are copied as raw strings with no
		// formatting, unlike the order_payment amounts further down.
		accountsCenterBean.balance = jsonObject.getString("balance");// 余额
		accountsCenterBean.balance_payment_status = jsonObject.getString("balance_payment_status");// 余额支付状态
																									
		accountsCenterBean.avaliable_point = jsonObject.getString("avaliable_point");// 可用积分
		accountsCenterBean.user_security_url = jsonObject.getString("user_security_url");// 密保修改url
		accountsCenterBean.forgot_payment_pwd_url = jsonObject.getString("forgot_payment_pwd_url");// 重置密码url
		accountsCenterBean.isSplit = jsonObject.getString("is_split");// 是否分单
		accountsCenterBean.notice = jsonObject.getString("invoice_notice");// 发票提示
		accountsCenterBean.showSplitType = jsonObject.getString("show_splittype");// 是否显示拆单类别
		// The check is a substring test on the raw text. When invoice_titles or invoice_customers
		// is absent, the field keeps the bean's initial value and the value is stored as text
		// either way.
		if(buffer.contains("invoice_titles")){
			accountsCenterBean.invoice_titles = jsonObject.getString("invoice_titles");// 发票抬头
		}
		if(buffer.contains("invoice_customers")){
			accountsCenterBean.invoice_customers = jsonObject.getString("invoice_customers");// 发票客户
		}
		
		// The group-buy parser reads the same seven order_payment amounts. This one adds point
		// offset, earnest money and final payment, all formatted the same way.
		yJsonNode jsonObjectItem = jsonObject.getJSONObject("order_payment");
		accountsCenterBean.point = jsonObjectItem.getString("point");// 积分
		accountsCenterBean.discountAmount = df.format(jsonObjectItem.getDouble("discount_amount"));// 折扣金额
		accountsCenterBean.price = df.format(jsonObjectItem.getDouble("item_price"));// 商品金额
		accountsCenterBean.freight = df.format(jsonObjectItem.getDouble("freight"));// 运费
		accountsCenterBean.giftcartAmount = df.format(jsonObjectItem.getDouble("giftcart_amount"));// 礼品卡金额
		accountsCenterBean.balanceAmount = df.format(jsonObjectItem.getDouble("balance_amount"));// 余额支付金额
		accountsCenterBean.payPrice = df.format(jsonObjectItem.getDouble("pay_price"));// 应付金额
		accountsCenterBean.point_offset_amount = df.format(jsonObjectItem.getDouble("point_offset_amount"));// 积分抵消金额
		accountsCenterBean.orderEarnestMoney = df.format(jsonObjectItem.getDouble("order_earnest_money"));// 定金金额
		accountsCenterBean.orderFinalPayment = df.format(jsonObjectItem.getDouble("order_final_payment"));// 尾款金额
		
		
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
		
		// delivery is read as one object, giving a single DeliveryBean rather than a list.
		if(buffer.contains("delivery")){
			yJsonNode jsonObjectDelivery = jsonObject.getJSONObject("delivery");
			DeliveryBean deliveryBean = new DeliveryBean();
			deliveryBean.name = jsonObjectDelivery.getString("key");
			deliveryBean.value = jsonObjectDelivery.getString("value");
			accountsCenterBean.deliverWay = deliveryBean;
		}
		
		if(buffer.contains("paynode")){
			accountsCenterBean.payWays = new ArrayList<PaynodeBean>();
			yJsonNode jsonArrayPay = jsonObject.getJSONArray("paynode");
			int lengthPay = jsonArrayPay.getArraylength();
			for(int i=0;i!=lengthPay;i++){
				yJsonNode jsonItem = jsonArrayPay.getJSONObject(i);
				PaynodeBean paynodeBean = new PaynodeBean();
				paynodeBean.name = jsonItem.getString("key");
				paynodeBean.value = jsonItem.getString("value");
				// Unlike the group-buy parser, each payment node here also carries an isdefault
				// int.
				paynodeBean.isdefault = jsonItem.getInt("isdefault");
				accountsCenterBean.payWays.add(paynodeBean);
			}
		}
		//订单拆分类型列表
		if(buffer.contains("split_types")){
			// Each split type keeps its name and value as strings, in response order.
			yJsonNode jsonArraySplit = jsonObject.getJSONArray("split_types");
			accountsCenterBean.splitTypeList = new ArrayList<SplitTypeBean>();
			int lengthSplit = jsonArraySplit.getArraylength();
			for(int i=0;i<lengthSplit;i++){
				yJsonNode jsonItem = jsonArraySplit.getJSONObject(i);
				SplitTypeBean splitTypeBean = new SplitTypeBean();
				splitTypeBean.name = jsonItem.getString("name");
				splitTypeBean.value = jsonItem.getString("value");
				accountsCenterBean.splitTypeList.add(splitTypeBean);
			}
		}
		
		// orders has no guard, so the response must contain it. The list is created before the
		// loop, so an empty array yields an empty list.
		yJsonNode jsonArrayOrder = jsonObject.getJSONArray("orders");
		accountsCenterBean.accoutsCenterOrderList = new ArrayList<AccountsCenterOrderBean>();
		int lengthOrder = jsonArrayOrder.getArraylength();
		for(int i=0;i<lengthOrder;i++){
			yJsonNode jsonItem = jsonArrayOrder.getJSONObject(i);
			AccountsCenterOrderBean accountsCenterOrderBean = new AccountsCenterOrderBean();
			accountsCenterOrderBean.orderId = jsonItem.getString("order_id");
			// Each order's total_price is formatted like the summary amounts, while min_day and
			// max_day stay as raw strings.
			accountsCenterOrderBean.totalPrice = df.format(jsonItem.getDouble("total_price"));
			accountsCenterOrderBean.storeHouse = jsonItem.getString("store_house");
			accountsCenterOrderBean.minDay = jsonItem.getString("min_day");
			accountsCenterOrderBean.maxDay = jsonItem.getString("max_day");
			accountsCenterOrderBean.payment_method_type = jsonItem.getInt("payment_method_type");
			// sku_items entries are appended to the skuList the order bean already holds, since no
			// list is created here. Each entry keeps sku and amount as strings.
			yJsonNode jsonArrayItem = jsonItem.getJSONArray("sku_items");
			int lengthItem = jsonArrayItem.getArraylength();
			for(int j=0;j<lengthItem;j++){
				yJsonNode jsonItem1 = jsonArrayItem.getJSONObject(j);
				SkuAmountBean skuAmountBean = new SkuAmountBean();
				skuAmountBean.sku = jsonItem1.getString("sku");
				skuAmountBean.amount = jsonItem1.getString("amount");
				accountsCenterOrderBean.skuList.add(skuAmountBean);
			}
			accountsCenterBean.accoutsCenterOrderList.add(accountsCenterOrderBean);
		}
		
		
		if(buffer.contains("stockout_items")){
			// Stock-out items reuse SkuAmountBean with the same sku and amount shape as order
			// lines, but they go to a separate stockoutList.
			accountsCenterBean.stockoutList = new ArrayList<SkuAmountBean>();
			yJsonNode jsonArrayStockout = jsonObject.getJSONArray("stockout_items");
			int lengthStockout = jsonArrayStockout.getArraylength();
			for(int i=0;i<lengthStockout;i++){
				yJsonNode jsonItem = jsonArrayStockout.getJSONObject(i);
				SkuAmountBean skuAmountBean = new SkuAmountBean();
				skuAmountBean.sku = jsonItem.getString("sku");
				skuAmountBean.amount = jsonItem.getString("amount");
				accountsCenterBean.stockoutList.add(skuAmountBean);
			}
		}
		
		if(buffer.contains("discounts")){
			accountsCenterBean.discountsList = new ArrayList<DiscountsBean>();
			yJsonNode jsonArrayDiscounts = jsonObject.getJSONArray("discounts");
			int lengthDiscounts = jsonArrayDiscounts.getArraylength();
			for (int i = 0; i < lengthDiscounts; i++) {
				DiscountsBean discountsBean = new DiscountsBean();
				// discounts holds plain strings, so each one is taken by index into a
				// DiscountsBean.
				discountsBean.discountsInfo = jsonArrayDiscounts.getString(i);
				accountsCenterBean.discountsList.add(discountsBean);
			}
		}
		
		// is_virtual_product is kept as a string while isconfirm is an int. Both are read last and
		// without a guard.
		accountsCenterBean.is_virtual_product = jsonObject.getString("is_virtual_product");// 是否是虚拟商品
		accountsCenterBean.isconfirm = jsonObject.getInt("isconfirm"); // 是否需要确认订单
		
		return accountsCenterBean;

	}
}
