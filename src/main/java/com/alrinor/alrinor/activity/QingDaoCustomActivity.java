/*
 * Builds a scene screen from fixed sample data: twenty text rows, six drawable ids and six
 * inflated carousel pages whose images are loaded through ImageLoader. All three lists go to
 * QingDaoCustomHomeRecyclerAdapter, shown in one vertical RecyclerView. onCreate does all of this
 * setup itself, so the BaseActivity hooks below stay empty.
 */
package com.alrinor.alrinor.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrinor.activity.R;
import com.alrinor.adapter.QingDaoCustomHomeRecyclerAdapter;
import com.alrinor.custom.BeastViewPager;
import com.alrinor.utils.DividerItemDecoration;
import com.alrinor.utils.ImageLoaderOptions;

import java.util.ArrayList;

public class QingDaoCustomActivity extends BaseActivity {
    private BeastViewPager viewPager;
    private RecyclerView rvCustomScene;
    private ArrayList<String> data = new ArrayList<>();
    private ArrayList<View> dataView = new ArrayList<>();
    private ArrayList<Integer> dataImageView = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qing_dao_custom);

        // Row labels end with their index, from 0 to 19.
        for ( int i=0; i < 20; i++){
            data.add("张三"+i);
        }

        for (int i=0;i <6; i++){
            dataImageView.add(R.drawable.test);
        }

        // Each page is inflated with no parent and gets the same remote image, loaded with the
        // home list display options.
        for (int i=0;i <6; i++){
            View view = LayoutInflater.from(this).inflate(R.layout.qing_dao_custom_carousel,null);
            ImageView iv_carousel = (ImageView) view.findViewById(R.id.iv_carousel);
            ImageLoader.getInstance().displayImage("http://img.shop.example/topic/2017_2_20_11_26_37_8943_640x402.jpg", iv_carousel,ImageLoaderOptions.list_options_home);

            dataView.add(view);
        }
        rvCustomScene = (RecyclerView) findViewById(R.id.rv_custom_scene);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCustomScene.setLayoutManager(linearLayoutManager);
        rvCustomScene.addItemDecoration(new DividerItemDecoration(this,1));
        // The adapter is created only after all three lists are filled, and it receives those list
        // objects.
        rvCustomScene.setAdapter(new QingDaoCustomHomeRecyclerAdapter(this,data,dataView,dataImageView));

    }

    @Override
    protected void loadLayout() {

    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processBiz() {

    }

    @Override
    public void refresh(Object... param) {

    }
}
