// Stand-in for the Xiaomi account SDK's XiaomiOAuthFuture: the pending result of a sign-in.
package com.xiaomi.account.openauth;

public class XiaomiOAuthFuture<V> {

	private final V result;

	XiaomiOAuthFuture(V result) {
		this.result = result;
	}

	/**
	 * Returns at once; the SDK's future waits until sign-in ends.
	 */
	public V getResult() throws Exception {
		return result;
	}
}
