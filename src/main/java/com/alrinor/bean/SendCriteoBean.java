/*
 * Same payload shape as the basket variant, but each event carries its own id and lists its
 * products as plain strings. ANDROID_ID is copied into raw at construction, so a value assigned to
 * it later does not reach an existing instance.
 */
package com.alrinor.bean;

import com.alrinor.alrinor.activity.AlrinorApplication;

import java.io.Serializable;
import java.util.ArrayList;

public class SendCriteoBean implements Serializable {

	private Account account = new Account();

	private String site_type = "aa";

	public Id id = new Id();

	public ArrayList<MyEvent> events = new ArrayList<MyEvent>();

	private String version = "s2s_v1.0.0";

	public class MyEvent {
		public String currency;
		public String event;
		public String id;
		public ArrayList<String> product = new ArrayList<String>();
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
