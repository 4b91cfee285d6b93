/*
 * Base fragment that puts a subclass layout inside a MultipleStatusView so one screen can switch
 * between empty, loading, error and content states. onCreateView builds it in a fixed order: it
 * sets the content layout, has the subclass look up its views in the content view, shows the empty
 * state, then calls initView. Taps on the library's empty, error and no-network views switch to
 * loading and call resetLoadData. Every other click routed to this fragment goes to the
 * onClick(View, int) hook.
 */
package com.alrinor.base;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.classic.common.MultipleStatusView;
import com.alrinor.activity.R;
import com.alrinor.alrinor.activity.AlrinorApplication;

public abstract class BaseFragment extends Fragment implements View.OnClickListener{

    /**视图*/
    protected View view;
    /**多视图管理器*/
    protected MultipleStatusView statusView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated from the application context, not the hosting activity.
        view = View.inflate(AlrinorApplication.context, R.layout.fragment_base, null);
        //获取多视图管理器
        statusView = view.findViewById(R.id.main_multiplestatusview);
        //设置多视图管理器内容ID
        statusView.setContentId(getLayoutId());
        //设置视图
        statusView.initContentView();
        //点击加载
        statusView.setOnRetryClickListener(this);
        //初始化ID
        findViewById(statusView.getContentView());
        //刷新状态
        statusView.showEmpty();
        //初始化配置
        initView();
        // The returned root is the status wrapper, not the subclass layout.
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**设置布局*/
    protected abstract int getLayoutId();

    /**初始化ID*/
    protected abstract void findViewById(View contentView);

    /**视图加载完成*/
    protected abstract void initView();

    /**点击监听*/
    @Override
    public void onClick(View v) {
        // The three retry ids come from the status-view library's resources, so subclass views
        // with other ids never trigger a reload.
        switch (v.getId()) {
            case com.classic.common.R.id.empty_view:
            case com.classic.common.R.id.error_view:
            case com.classic.common.R.id.no_network_view:
                //设置为正在加载
                statusView.showLoading();
                //重新加载数据
                resetLoadData();
                break;
            default:
                // Any other view whose listener is this fragment lands in the two-argument hook,
                // which does nothing unless overridden.
                onClick(v,v.getId());
                break;
        }
    }
    /**
     * 加载数据
     */
    public abstract void resetLoadData();

    /**点击监听*/
    protected void onClick(View v,int id){}
}
