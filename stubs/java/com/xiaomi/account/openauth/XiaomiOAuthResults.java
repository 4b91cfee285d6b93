// Stand-in for the Xiaomi account SDK's XiaomiOAuthResults: the outcome of a sign-in; here always
// the user's cancel (an error result).
package com.xiaomi.account.openauth;

public class XiaomiOAuthResults {

	static final XiaomiOAuthResults CANCELLED = new XiaomiOAuthResults("user cancelled");

	private final String error;

	private XiaomiOAuthResults(String error) {
		this.error = error;
	}

	public boolean hasError() {
		return error != null;
	}
}
