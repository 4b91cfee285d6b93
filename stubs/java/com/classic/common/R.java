// Stand-in for the R class of the MultipleStatusView library (com.classic.common): its view ids,
// taken from the app's R (declared in res/values/stubs.xml), so they stay constants for `case`.
package com.classic.common;

public final class R {

	public static final class id {
		public static final int empty_view = com.alrinor.activity.R.id.empty_view;
		public static final int error_view = com.alrinor.activity.R.id.error_view;
		public static final int no_network_view = com.alrinor.activity.R.id.no_network_view;
	}
}
