/*
 * Turns the operators array under success_response into an SMSChaListBean. Its smschannel list
 * gets one SMSChannelBean per element, in array order, with the operator name and number copied as
 * strings.
 */
package com.alrinor.handler;

import com.alrinor.bean.SMSChaListBean;
import com.alrinor.bean.SMSChannelBean;
import com.alrinor.frame.yJsonNode;

public class SMSChannelHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		yJsonNode succNode = new yJsonNode(buffer).getJSONObject("success_response");
		SMSChaListBean smslist = new SMSChaListBean();		
		yJsonNode goodsArr = succNode.getJSONArray("operators");		
		int lengthSize = goodsArr.getArraylength();
		// An empty operators array runs the loop zero times and leaves the list as the bean
		// created it.
		for (int i = 0; i < lengthSize; i++) {
		    
			yJsonNode goods = goodsArr.getJSONObject(i);
			SMSChannelBean smsbean = new SMSChannelBean();
			smsbean.Operator  = goods.getString("operator_name");
			smsbean.Number  = goods.getString("number");
			smslist.smschannel.add(smsbean);
		}
		return smslist;
	}
}
