/*
 * Every BaseActivity hook overridden here has an empty body, so this subclass adds no behaviour of
 * its own.
 */
package com.alrinor.alrinor.activity;

public class ProductGridActivity extends BaseActivity {

	@Override
	protected void loadLayout() {
	}

	@Override
	protected void findViewById() {
	}

	@Override
	protected void processBiz() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	public void refresh(Object... param) {
	}

}
