/*
 * Shows a sales ranking list. The title and ranking type come from the launching intent, the list
 * is requested from the server, and either a ListView or an empty-state prompt is shown. Tapping
 * an entry opens a detail page with that entry's title and the categorys of its first ranking
 * category. processBiz runs after findViewById because it writes into the views found there.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.adapter.CategoryRankListAdapter;
import com.alrinor.bean.CategoryRankBean;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;

import java.util.ArrayList;

public class CategoryRankListActivity extends BaseActivity {

    private RelativeLayout relLogo;
    private TextView textCategoryTitle,textPromty;
    private ListView listCategory;
    private String rankingType = "1";
    private CategoryRankListAdapter categoryRankListAdapter;
    private ArrayList<CategoryRankBean> categoryRankBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout();
        findViewById();
        processBiz();
        setListener();
    }

    @Override
    protected void findViewById() {
        listCategory = (ListView) findViewById(R.id.listCategory);
        textPromty=(TextView)findViewById(R.id.textPromty);
        relLogo = (RelativeLayout) findViewById(R.id.relLogo);
        textCategoryTitle = (TextView) findViewById(R.id.textCategoryTitle);
        // mProgressBar and mProgressAnim are inherited. The progress image's background is cast to
        // AnimationDrawable, so the layout must give it an animation drawable.
        mProgressBar = (ImageView) findViewById(R.id.progressBar);
        mProgressAnim = (AnimationDrawable) mProgressBar.getBackground();
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.category_rank_list);
    }

    @Override
    protected void processBiz() {

        String title = getIntent().getStringExtra("title");
        // A null or empty title leaves the layout's default title in place.
        if (title != null && !"".equals(title))
            textCategoryTitle.setText(title);
        rankingType = getIntent().getStringExtra("rankingtype");
        // A missing "rankingtype" extra falls back to "1".
        if (rankingType == null) {
            rankingType = "1";
        }
        loadNetData(rankingType);
    }

    /**
     * 加载数据
     */
    public void loadNetData(String rankingType) {
        super.showProgressDialog();
        requestBean = RequestMethodUtils.getRequestBean(this, R.string.salesvolume_rankinglist, "2", rankingType);
        requestBean.pageName = "CategoryRankListActivity";
        requestBean.isSaveDataToSD = true;
        // With auto-close turned off, the callback closes the dialog itself after updating the
        // views.
        requestBean.isAutoCloseDialog = false;
        requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
            @Override
            public void processData(Object... params) {
                categoryRankBeanList = (ArrayList<CategoryRankBean>) params[0];
                // An empty list hides the list and shows the prompt text; either way the logo is
                // hidden.
                if (categoryRankBeanList.size() > 0) {
                    relLogo.setVisibility(View.GONE);
                    listCategory.setVisibility(View.VISIBLE);
                    textPromty.setVisibility(View.GONE);
                    setCategoryRankListAdater(categoryRankBeanList);
                } else {
                    listCategory.setVisibility(View.GONE);
                    textPromty.setVisibility(View.VISIBLE);
                    relLogo.setVisibility(View.GONE);
                }
                closeProgressDialog();
                // As in the category screen, "local" data starts the progress bar through handlerT
                // and "net" data stops it.
                if (params.length >= 2 && "local".equals(params[1]))
                    handlerT.sendEmptyMessage(0);
                if (params.length >= 2 && "net".equals(params[1]))
                    stopProgressBar();
            }
        });
    }

    final Handler handlerT = new Handler() {
        public void handleMessage(Message msg) {
            startProgressBar();
        }
    };

    /**
     * 热销信息排行列表适配器
     *
     * @param categoryRankList
     */
    private void setCategoryRankListAdater(ArrayList<CategoryRankBean> categoryRankList) {
        categoryRankListAdapter = new CategoryRankListAdapter(this, categoryRankList);
        listCategory.setAdapter(categoryRankListAdapter);
    }

    @Override
    protected void setListener() {
        listCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight to categoryRankBeanList since this list has no header.
                // Only the first rankingCategorysList entry is passed on, so each tapped entry
                // needs at least one.
                ActionLogUtils.processRef("AnHot_"+categoryRankBeanList.get(position).value, "RankListDetailActivity");
                Intent intent = new Intent();
                intent.putExtra("title", categoryRankBeanList.get(position).value);
                intent.putExtra("categorys", categoryRankBeanList.get(position).rankingCategorysList.get(0).categorys);
                startActivity(intent, "RankListDetailActivity", true);
            }
        });
    }

    @Override
    public void refresh(Object... param) {
        // Refreshing only redraws the adapter; it does nothing before the first data has arrived.
        if (categoryRankListAdapter != null) {
            categoryRankListAdapter.notifyDataSetChanged();
        }
    }
}
