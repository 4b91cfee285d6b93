/*
 * Shows the shopping-cart entries that the previous screen passed in under the "orderListItemData"
 * extra, as a list backed by ShopcarAdapter. No listeners or refresh logic are set, so the list
 * only reflects what the intent carried.
 */
package com.alrinor.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.alrinor.adapter.ShopcarAdapter;
import com.alrinor.bean.ShopcarLocalBean;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopCarStockoutActivity extends BaseActivity {

    private ArrayList<ShopcarLocalBean> orderListItemData;

    /** listview **/
    private ListView                    shopcarListView;
    private ShopcarAdapter              shopcarAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout();
        findViewById();
        // processBiz runs after findViewById because it sets the adapter on shopcarListView.
        processBiz();
        setListener();
    }

    @Override
    protected void findViewById() {
        shopcarListView = (ListView) findViewById(R.id.shopcarListView);

    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.shopcar_stockout_list);
    }

    @Override
    protected void processBiz() {
        Serializable objPrePage = getIntent().getSerializableExtra("orderListItemData");

        // Without the extra no adapter is set and the list stays empty; the cast assumes the
        // sender put an ArrayList of ShopcarLocalBean.
        if (objPrePage != null) {
            orderListItemData = (ArrayList<ShopcarLocalBean>) objPrePage;
            shopcarAdapter = new ShopcarAdapter(this, orderListItemData, false, true);
            shopcarListView.setAdapter(shopcarAdapter);
        }

    }

    @Override
    protected void setListener() {
    }

    @Override
    public void refresh(Object... param) {
    }

}
