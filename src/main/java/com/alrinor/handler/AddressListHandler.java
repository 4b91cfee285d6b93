/*
 * Builds an ArrayList of AddressBean from success_response.addresses, one bean per element in
 * response order. It uses the same nine field mappings as the single-address and checkout parsers,
 * and the list itself is the return value.
 */
package com.alrinor.handler;

import com.alrinor.bean.AddressBean;
import com.alrinor.frame.yJsonNode;

import java.util.ArrayList;

public class AddressListHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		// The list exists before parsing, so an empty addresses array returns an empty list.
		ArrayList<AddressBean> addressList = new ArrayList<AddressBean>();
		// success_response and its addresses array are both required here. There is no contains
		// guard as in the checkout parsers.
		yJsonNode jsonArrayAddress = new yJsonNode(buffer).getJSONObject(
				"success_response").getJSONArray("addresses");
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
			addressList.add(addressBean);
		}
		return addressList;
	}
}
