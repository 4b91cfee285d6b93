// Stand-in for the LinkedME deep-link SDK's com.microquation.linkedme.android.LinkedME: no link
// service is reached (settings do nothing); a deep link reaches MiddleActivity as the intent
// extras it reads (see util.LinkProperties).
package com.microquation.linkedme.android;

public class LinkedME {

	private static final LinkedME instance = new LinkedME();

	public static LinkedME getInstance() {
		return instance;
	}

	public void setImmediate(boolean immediate) {
	}
}
