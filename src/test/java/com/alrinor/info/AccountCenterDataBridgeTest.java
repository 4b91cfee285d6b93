/*
 * Checks that AccountCenterDataBridge.clearCacheData resets its static fields: resultCode goes
 * back to RESULT_CANCELED, and the chosen address and gift card id go to null. It runs as plain
 * JUnit; RESULT_CANCELED is a compile-time constant, so no Android runtime is needed.
 */
package com.alrinor.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.alrinor.bean.AddressBean;

import org.junit.Test;

public class AccountCenterDataBridgeTest {

	@Test
	public void clearingDropsTheChosenAddressSoItIsAppliedOnce() {
		AccountCenterDataBridge.resultCode = 100;
		AccountCenterDataBridge.addressBean = new AddressBean();
		AccountCenterDataBridge.submit_giftcardid = "card";
		AccountCenterDataBridge.clearCacheData();
		assertEquals(Activity.RESULT_CANCELED, AccountCenterDataBridge.resultCode);
		assertNull(AccountCenterDataBridge.addressBean);
		assertNull(AccountCenterDataBridge.submit_giftcardid);
	}
}
