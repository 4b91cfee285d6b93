/*
 * Builds a MyOrderDetailBean from the order-detail response. It reads the top-level order fields
 * first, then the purchaser address and payment summary as nested beans, then lists of tracking
 * entries, electronic invoices and shopping items, and finally the refund or exchange fields. Each
 * shopping item also carries data that belongs to the whole order: the full "pay_types" list and,
 * for virtual-product items, a joined string built from all shopping items. belonged_type starts
 * at "0" and is overwritten while the items are walked. The tracking and shopping-item arrays are
 * read without a null check, while the invoice array and refund object are skipped when absent.
 */
package com.alrinor.handler;

import com.alrinor.bean.ElecInvoiceInfoBean;
import com.alrinor.bean.MyOrderDetailBean;
import com.alrinor.bean.MyOrderDetailPayMethodBean;
import com.alrinor.bean.OrderPaymentBean;
import com.alrinor.bean.OrderShoppingItemsBean;
import com.alrinor.bean.OrderTackingInfo;
import com.alrinor.bean.PurchaserAddressBean;
import com.alrinor.frame.yJsonNode;
import com.alrinor.frame.yLog;

import org.json.JSONException;

public class OrderDetailHandler extends BaseHandler {

	private String LOG = "OrderDetailHandler";

	@Override
	public Object parseJSON(String buffer) throws JSONException {

		// The full raw response is logged before any parsing.
		yLog.i(LOG, "订单详情数据：=" + buffer.toString());
		MyOrderDetailBean myOrderDetailBean = new MyOrderDetailBean();
		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
		myOrderDetailBean.order_id = jsonObject.getString("order_id");
		myOrderDetailBean.created_time = jsonObject.getString("created_time");
		myOrderDetailBean.delivery_time = jsonObject.getString("delivery_time");

		// 购买人地址信息
		yJsonNode addressJsonObject = jsonObject.getJSONObject("purchaser_address");
		PurchaserAddressBean purchaserAddressBean = new PurchaserAddressBean();
		purchaserAddressBean.address_id = addressJsonObject.getString("address_id");
		purchaserAddressBean.full_name = addressJsonObject.getString("full_name");
		purchaserAddressBean.province = addressJsonObject.getString("province");
		purchaserAddressBean.city = addressJsonObject.getString("city");
		purchaserAddressBean.area = addressJsonObject.getString("area");
		purchaserAddressBean.address_detail = addressJsonObject.getString("address_detail");
		purchaserAddressBean.zip = addressJsonObject.getString("zip");
		purchaserAddressBean.phone = addressJsonObject.getString("phone");
		purchaserAddressBean.mobile = addressJsonObject.getString("mobile");

		myOrderDetailBean.purchaserAddressBean = purchaserAddressBean;

		myOrderDetailBean.deliver_style = jsonObject.getString("deliver_style");
		myOrderDetailBean.pay_style = jsonObject.getString("pay_style");
		myOrderDetailBean.need_invoices = jsonObject.getString("need_invoices");
		myOrderDetailBean.invoices_name = jsonObject.getString("invoices_name");
		myOrderDetailBean.deliver_demand = jsonObject.getString("deliver_demand");
		myOrderDetailBean.order_state = jsonObject.getString("order_state");
		myOrderDetailBean.order_state_id = jsonObject.getString("order_state_id");

		// All payment amounts, points and the already-paid value are copied as strings, with no
		// arithmetic and no check on totals.
		yJsonNode orderPaymentJsonObject = jsonObject.getJSONObject("order_payment");
		OrderPaymentBean orderPaymentBean = new OrderPaymentBean();
		orderPaymentBean.point = orderPaymentJsonObject.getString("point");
		orderPaymentBean.discount_amount = orderPaymentJsonObject.getString("discount_amount");
		orderPaymentBean.item_price = orderPaymentJsonObject.getString("item_price");
		orderPaymentBean.freight = orderPaymentJsonObject.getString("freight");
		orderPaymentBean.giftcart_amount = orderPaymentJsonObject.getString("giftcart_amount");
		orderPaymentBean.point_offset_amount = orderPaymentJsonObject.getString("point_offset_amount");
		orderPaymentBean.balance_amount = orderPaymentJsonObject.getString("balance_amount");
		orderPaymentBean.pay_price = orderPaymentJsonObject.getString("pay_price");
		orderPaymentBean.already_pay = orderPaymentJsonObject.getString("already_pay");
		myOrderDetailBean.orderPaymentBean = orderPaymentBean;

		// Tracking entries are appended in the order the server sends them.
		yJsonNode tackingInfoArray = jsonObject.getJSONArray("tacking_info");
		int length = tackingInfoArray.getArraylength();
		for (int i = 0; i < length; i++) {
			OrderTackingInfo orderTackingInfo = new OrderTackingInfo();
			yJsonNode item = tackingInfoArray.getJSONObject(i);
			orderTackingInfo.time = item.getString("time");
			orderTackingInfo.information = item.getString("information");
			myOrderDetailBean.orderTackingInfoLists.add(orderTackingInfo);
		}

		// Default used when no shopping item reports a different belonged_type.
		myOrderDetailBean.belonged_type = "0";// 所属关系
		yJsonNode elecInvoiceInfoArray = jsonObject.getJSONArray("elecInvoice_info");
		// Without an electronic invoice array, the invoice list stays as the bean created it.
		if(elecInvoiceInfoArray!=null){
			int elecInvoiceLength = elecInvoiceInfoArray.getArraylength();
			for (int i = 0; i < elecInvoiceLength; i++) {
				yJsonNode elecInvoiceInfoObject =elecInvoiceInfoArray.getJSONObject(i) ;
				ElecInvoiceInfoBean elecInvoiceInfoBean = new ElecInvoiceInfoBean();
				elecInvoiceInfoBean.invoiceCode = elecInvoiceInfoObject.getString("invoice_code");
				elecInvoiceInfoBean.invoiceUrl = elecInvoiceInfoObject.getString("invoice_url");
				myOrderDetailBean.elecInvoiceInfoBeanLists.add(elecInvoiceInfoBean);	
			}
		}
		
		yJsonNode shopProductArray = jsonObject.getJSONArray("shopping_items");

		int shopLength = shopProductArray.getArraylength();

		for (int i = 0; i < shopLength; i++) {
			yJsonNode shopingItemJsonObject = shopProductArray.getJSONObject(i);
			OrderShoppingItemsBean orderShopingItemBean = new OrderShoppingItemsBean();
			yJsonNode product = shopingItemJsonObject.getJSONObject("product");
			orderShopingItemBean.product_id = product.getString("product_id");
			orderShopingItemBean.product_name = product.getString("product_name");
			orderShopingItemBean.color_name = product.getString("color_name");
			orderShopingItemBean.image_path = product.getString("image_path");
			orderShopingItemBean.image_name = product.getString("image_name");
			orderShopingItemBean.price = product.getString("price");
			orderShopingItemBean.redundancy6 = product.getString("redundancy6");
			orderShopingItemBean.is_vp_order = product.getString("is_vp_order");
			
			// The presence test is a substring search on the whole raw buffer, so any occurrence
			// of "pay_types", even inside another value, enters this branch.
			if(buffer.contains("pay_types")){
				yJsonNode payMethodInfoArray = jsonObject.getJSONArray("pay_types");
				int payMethodLength = payMethodInfoArray.getArraylength();
				// The same top-level list is parsed again for each item: with 2 items and 3 pay
				// types, each item ends up with its own 3 MyOrderDetailPayMethodBean objects.
				for (int j = 0; j < payMethodLength; j++) {
					MyOrderDetailPayMethodBean myOrderDetailPayMethodBean = new MyOrderDetailPayMethodBean();
					yJsonNode item = payMethodInfoArray.getJSONObject(j);
					myOrderDetailPayMethodBean.pay_id = item.getString("pay_id");
					myOrderDetailPayMethodBean.pay_name = item.getString("pay_name");
					myOrderDetailPayMethodBean.pay_sum = item.getString("pay_sum");
					orderShopingItemBean.pay_types.add(myOrderDetailPayMethodBean);
				}
			}
			if(orderShopingItemBean.is_vp_order!=null && orderShopingItemBean.is_vp_order.equals("1")){
				// The codes are built from the whole "shopping_items" array, not from this item
				// alone, and each element is appended in its string form.
				yJsonNode codeArray = jsonObject.getJSONArray("shopping_items");
				StringBuffer codes = new StringBuffer("");
				int codeLength = codeArray.getArraylength();
				for (int m = 0; m < codeLength; m++) {
					codes.append(codeArray.getJSONObject(m));
					codes.append(",");
				}
				// With two elements the buffer reads "a,b," before this step and "a,b" after it;
				// an empty array skips the removal and yields an empty string.
				if(codeLength>0){
					codes.deleteCharAt(codes.length() -1);
				}
				orderShopingItemBean.activation_codes = codes.toString();
			}
			
			// Size comes from a nested "product_size" object, while num and unit come straight
			// from the item.
			yJsonNode  productSize= shopingItemJsonObject.getJSONObject("product_size");
			orderShopingItemBean.size = productSize.getString("size");
			orderShopingItemBean.num = shopingItemJsonObject.getString("num");
			orderShopingItemBean.unit = shopingItemJsonObject.getString("unit");
			myOrderDetailBean.orderProductBeans.add(orderShopingItemBean);

			// The last item whose belonged_type is not "0" sets the order value: items with "0",
			// "2" and "3" leave it at "3".
			if (!"0".equals(shopingItemJsonObject.getString("belonged_type"))) {
				myOrderDetailBean.belonged_type = shopingItemJsonObject.getString("belonged_type");
			}

		}
		

		// Refund or exchange fields are set only when the object is present; otherwise they keep
		// the bean defaults.
		yJsonNode robJsonObject = jsonObject.getJSONObject("refund_or_barter");
		if(robJsonObject!=null){
			myOrderDetailBean.refund_or_barter_status=robJsonObject.getString("status");
			myOrderDetailBean.refund_or_barter_label=robJsonObject.getString("label");
			myOrderDetailBean.refund_or_barter_url=robJsonObject.getString("target_url");
		}

		return myOrderDetailBean;
	}

}
