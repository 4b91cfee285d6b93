/*
 * Maps a single address, whose fields sit directly on success_response, into one AddressBean. Its
 * nine keys are the ones the address-list and checkout parsers read from each element of their
 * addresses arrays, so all of them fill the same bean fields the same way.
 */
package com.alrinor.handler;

import com.alrinor.bean.AddressBean;
import com.alrinor.frame.yJsonNode;

public class AddressDetailHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		AddressBean addressBean = new AddressBean();
		yJsonNode jsonObject = new yJsonNode(buffer)
				.getJSONObject("success_response");
		// address_id is kept as a string, like every other address field here.
		addressBean.id = jsonObject.getString("address_id");
		addressBean.name = jsonObject.getString("full_name");
		addressBean.province = jsonObject.getString("province");
		addressBean.city = jsonObject.getString("city");
		addressBean.area = jsonObject.getString("area");
		addressBean.detail = jsonObject.getString("address_detail");
		addressBean.zip = jsonObject.getString("zip");
		addressBean.phone = jsonObject.getString("phone");
		addressBean.mobile = jsonObject.getString("mobile");
		return addressBean;
	}
}
