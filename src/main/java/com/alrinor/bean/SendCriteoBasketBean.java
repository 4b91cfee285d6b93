/*
 * Serializable basket event payload: a list of events, each with currency, event name and product
 * lines of id, price and quantity strings, plus an id holder whose raw value is copied from
 * AlrinorApplication.ANDROID_ID when the bean is built. The nested classes are inner, not static,
 * so creating one needs an enclosing instance.
 */
package com.alrinor.bean;

import com.alrinor.alrinor.activity.AlrinorApplication;

import java.io.Serializable;
import java.util.ArrayList;

public class SendCriteoBasketBean implements Serializable {

	private Account account = new Account();

	private String site_type = "aa";

	public Id id = new Id();

	public ArrayList<MyEvent> events = new ArrayList<MyEvent>();

	private String version = "s2s_v1.0.0";

	public class MyEvent {
		public String currency;
		public String event;

		public ArrayList<payOkBean> product = new ArrayList<payOkBean>();
	}

	public class payOkBean {
		public String id;
		public String price;
		public String quantity;
	}

	public class Id {
		public Android_id android_id = new Android_id();

		public class Android_id {
			public String raw = AlrinorApplication.ANDROID_ID;
		}
	}

	public class Account {
		private String an = "com.alrinor.activity";
		private String cn = "cn";
		private String ln = "zh";
	}

}
