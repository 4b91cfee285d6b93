/*
 * Activity whose layout, view lookup, listener, business and refresh hooks are all empty, so it
 * does no work of its own.
 */
package com.alrinor.activity;

public class ProductGridActivity extends BaseActivity {

    @Override
    protected void findViewById() {
    }

    @Override
    protected void loadLayout() {
    }

    @Override
    public void refresh(Object... param) {
    }

    @Override
    protected void processBiz() {
    }

    @Override
    protected void setListener() {
    }

}
