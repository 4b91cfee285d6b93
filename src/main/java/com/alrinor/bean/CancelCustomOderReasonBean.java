/*
 * Extends ShoppingCarBaseBeans with a data list of status id and status name pairs, which starts
 * empty.
 */
package com.alrinor.bean;

import java.util.ArrayList;

public class CancelCustomOderReasonBean extends ShoppingCarBaseBeans{

	/**
	 * Non-static inner class, so each entry needs an enclosing bean instance.
	 */
	public class CancelCustomOderReasonDataBean{
		public String StatusId;
		public String StatusName;
	}

	public ArrayList<CancelCustomOderReasonDataBean> data = new ArrayList<CancelCustomOderReasonDataBean>();
}
