/*
 * Lists comment data for the user whose userId is stored in ShareFileUtils, in two tabs: tab 0
 * shows bought products awaiting a comment, and tab 1 shows comments already written. Each tab
 * pages through the server ten items at a time. Every request carries the tab index it was sent
 * for, and its callback stores the result bean and a data-type string before initNotData or
 * initAlreadyData append items, toggle the loading footer and show the empty-state text. Scrolling
 * to the bottom requests the next page, with canfresh allowing only one pending request. A static
 * flag lets other pages force the first tab to reload on return.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.adapter.MyCommentAlreadyAdapter;
import com.alrinor.adapter.MyCommentNotAdapter;
import com.alrinor.bean.BoughtProductInfoBean;
import com.alrinor.bean.BoughtProductListBean;
import com.alrinor.bean.MyCommentBean;
import com.alrinor.bean.MyCommentListBean;
import com.alrinor.bean.RequestBean;
import com.alrinor.frame.yLog;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.util.ArrayList;

public class MyCommentsListActivity extends BaseActivity implements View.OnClickListener
{
    
    private LinearLayout lin_textNot;
    private LinearLayout lin_textAlready;
    private TextView textNot;
    private TextView textAlready;
    private RelativeLayout relTitleSmall;
    private ListView listNot;
    private ListView listAlready;
    /**
     * The value 0 selects the to-comment list and 1 the comments list. Each response's
     * mCommentsType is compared with it so that answers meant for the other tab are dropped.
     */
    private int tabPosition= 0;
    private ArrayList<BoughtProductInfoBean> notList = new ArrayList<BoughtProductInfoBean>();
    private ArrayList<MyCommentBean> alreadyList = new ArrayList<MyCommentBean>();
    private MyCommentNotAdapter myCommentNotAdapter;
    private MyCommentAlreadyAdapter myCommentAlreadyAdapter;
    private BoughtProductListBean boughtProductListBean;
    private MyCommentListBean myCommentListBean;
    /**
     * This is set from callback params[1] and cleared to "" when a request starts. Only the value
     * "net" lets items be appended, the footer change or scroll paging proceed.
     */
    private String dataType;
    private TextView textOrderNull;
    //记录当前获取数据的页数
    private int currNotPageNum = -1;
    private int currAlreadyPageNum = -1;
    //当拉动listView时，控制数据的获取
    private boolean canfresh = false;
    //用于其他页面回退时判断是否需要刷新
    public static boolean isNeedToRefresh = false;
    
    /**
     * This is one loading row, inflated once and used by both lists as their footer; item clicks
     * on it are ignored.
     */
    private View loadView;
    private RelativeLayout relDefaultLogo;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        loadLayout();
        findViewById();
        processBiz();
        setListener();
    }

    @Override
    protected void findViewById() {
        lin_textNot = (LinearLayout)this.findViewById(R.id.lin_textNot);
        lin_textAlready = (LinearLayout)this.findViewById(R.id.lin_textAlready);
        textNot = (TextView)this.findViewById(R.id.textNot);
        textAlready = (TextView)this.findViewById(R.id.textAlready);
        listNot = (ListView)this.findViewById(R.id.listNot);
        listAlready = (ListView)this.findViewById(R.id.listAlready);
        relTitleSmall = (RelativeLayout)findViewById(R.id.relTitleSmall);
        textOrderNull = (TextView)this.findViewById(R.id.textOrderNull);
        loadView = this.getLayoutInflater().inflate(R.layout.loading, null);
        relDefaultLogo = (RelativeLayout)this.findViewById(R.id.relDefaultLogo);
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.my_comments_list);
    }

    @Override
    protected void processBiz()
    {
        // The screen always opens on tab 0 from page 1.
        currNotPageNum = 1;
        notList.clear();
        //获取待评价的数据
        loadNotNetData();
    }

    @Override
    public void refresh(Object... param) {
        if(myCommentNotAdapter != null)
            myCommentNotAdapter.notifyDataSetChanged();
        if(myCommentAlreadyAdapter != null)
            myCommentAlreadyAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setListener() {
        lin_textNot.setOnClickListener(this);
        lin_textAlready.setOnClickListener(this);
        listNot.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                //点击底部加载视图时不跳转
                if(view != loadView)
                {
                    Intent intent = new Intent();
                    // position indexes notList directly because the footer is added after all data
                    // rows. The footer can only occupy the last position, which the view check
                    // above excludes.
                    intent.putExtra("id", notList.get(position).productId);
                    intent.putExtra("orderid", notList.get(position).orderId);
                    intent.putExtra("sku", notList.get(position).sku);
                    startActivity(intent, "EditCommentActivity", true);
                }
                
            }
        });
        
        //滚动到底时，显示更多数据
        listNot.setOnScrollListener(new AbsListView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) 
            {
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,  
                    int totalItemCount)
            {
                if("net".equals(dataType))
                {
                    if(boughtProductListBean != null)
                    {
                        // This is true when the last row, footer included, is visible. onScroll
                        // fires repeatedly, so the checks below must hold back extra requests.
                        if (firstVisibleItem + visibleItemCount == totalItemCount) 
                        {
                            // totalPages is a numeric string. With totalPages "3" and page 2
                            // loaded, page 3 is still requested; once currNotPageNum reaches 3,
                            // paging stops.
                            if(currNotPageNum < Integer.valueOf(boughtProductListBean.totalPages).intValue())
                            {
                                // canfresh is false from the moment a request starts until its
                                // data is applied, so a burst of scroll events triggers one
                                // request, not several.
                                if(canfresh)
                                {
                                   // This checks the latest page only, so a page that returned no
                                   // items stops further loading.
                                   if(boughtProductListBean.boughtProductList != null && boughtProductListBean.boughtProductList.size()>0)
                                    {
                                       if(listNot != null)
                                       {
                                           //加载更多数据
                                           yLog.d("d", "*******************scroll  load  data");
                                           currNotPageNum++;
                                           loadNotNetData();
                                       }
                                    }
                                }
                            }
                        }
                    }
                }
            }    
        });
        
        //滚动到底时，显示更多数据
        listAlready.setOnScrollListener(new AbsListView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) 
            {
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,  
                    int totalItemCount)
            {
                if("net".equals(dataType))
                {
                    if(myCommentListBean != null)
                    {
                        if (firstVisibleItem + visibleItemCount == totalItemCount) 
                        {
                            // This applies the same paging rule as the to-comment list, to
                            // currAlreadyPageNum and the comments bean.
                            if(currAlreadyPageNum < Integer.valueOf(myCommentListBean.totalPages).intValue())
                            {
                                if(canfresh)
                                {
                                    if(myCommentListBean.comments != null && myCommentListBean.comments.size()>0)
                                    {
                                        if(listAlready != null)
                                        {
                                            //加载更多数据
                                            currAlreadyPageNum++;
                                            loadAlreadyNetData();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }    
        });
    }
    
    
    /**
     * 获取待评价数据
     */
    private void loadNotNetData()
    {
        // Clearing canfresh, dataType and isNeedToRefresh first stops scroll paging and a second
        // onResume reload until this response is applied.
        textOrderNull.setVisibility(View.GONE);
        canfresh = false;
        isNeedToRefresh = false;
        dataType = "";
        // Only the first page shows the default logo and progress dialog; later pages rely on the
        // footer row.
        if(1 == currNotPageNum)
        {
            relDefaultLogo.setVisibility(View.VISIBLE);
            showProgressDialogAndClick();
        }
        // The arguments after the request string are the user id, the page number as a string and
        // the page size "10".
        requestBean = RequestMethodUtils.getRequestBean(MyCommentsListActivity.this, R.string.comment_buyproductlist, 
                ShareFileUtils.getString("userId", ""), 
                "" + currNotPageNum, "10");
        requestBean.pageName = "MyCommentsListActivity";
        // This tags the request with the tab that was active when it was sent.
        requestBean.mCommentsType = tabPosition;
        requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback()
        {
            @Override
            public void processData(Object... params)
            {
                
                boolean isShowData = true;
                // Three params means the request bean came back with the result. If the user
                // switched tabs meanwhile, mCommentsType no longer matches tabPosition and the
                // response is not shown, so canfresh stays false and the logo stays as it was.
                if(params.length == 3)
                {
                    int type = ((RequestBean) params[2]).mCommentsType;
                    if(tabPosition != type)
                        isShowData = false;
                }
                if(isShowData)
                {
                    relDefaultLogo.setVisibility(View.GONE);
                    // params[0] is the page bean and params[1] is the data type that initNotData
                    // tests.
                    boughtProductListBean = (BoughtProductListBean)params[0];
                    dataType = (String)params[1];
                    initNotData(boughtProductListBean);
                }
            }
        });
    }
    
    /**
     * 获取晒单数据
     */
    private void loadAlreadyNetData()
    {
        // This mirrors loadNotNetData for the comments tab, except that isNeedToRefresh is left
        // untouched.
        textOrderNull.setVisibility(View.GONE);
        canfresh = false;
        dataType = "";
        if(1 == currAlreadyPageNum)
        {
            relDefaultLogo.setVisibility(View.VISIBLE);
            showProgressDialogAndClick();
        }
        requestBean = RequestMethodUtils.getRequestBean(MyCommentsListActivity.this, R.string.comment_commentlist, 
                ShareFileUtils.getString("userId", ""), 
                "" + currAlreadyPageNum, "10");
        requestBean.pageName = "MyCommentsListActivity";
        requestBean.mCommentsType = tabPosition;
        requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback()
        {
            @Override
            public void processData(Object... params)
            {
                boolean isShowData = true;
                if(params.length == 3)
                {
                    int type = ((RequestBean) params[2]).mCommentsType;
                    if(tabPosition != type)
                        isShowData = false;
                }
                if(isShowData)
                {
                    relDefaultLogo.setVisibility(View.GONE);
                    myCommentListBean = (MyCommentListBean)params[0];
                    dataType = (String)params[1];
                    initAlreadyData(myCommentListBean);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
        case R.id.lin_textNot://待评价
            //跟当前tab一样，不需要重新获取数据
            if(tabPosition != 0)
            {
                // The list being left is hidden at once; the tab being opened shows its list only
                // after a response with items arrives.
                listAlready.setVisibility(View.GONE);
                tabPosition = 0;
                changeTab();
                // Switching back reloads from page 1 with a cleared list rather than reusing
                // earlier pages.
                currNotPageNum = 1;
                notList.clear();
                loadNotNetData();
            }
            break;
        case R.id.lin_textAlready://晒单
            //跟当前tab一样，不需要重新获取数据
            if(tabPosition != 1)
            {
                listNot.setVisibility(View.GONE);
                tabPosition = 1;
                changeTab();
                currAlreadyPageNum = 1;
                alreadyList.clear();
                loadAlreadyNetData();
            }
            break;
        }
    }

    /**
     * 切换标签状态
     */
    private void changeTab()
    {
        // Tab 0 highlights its own label, clears the other label's background (resource 0 removes
        // it) and shows relTitleSmall, which tab 1 hides.
        if(tabPosition == 0)
        {
            lin_textNot.setBackgroundResource(R.drawable.productlist_tab_down);
            lin_textAlready.setBackgroundResource(0);
            relTitleSmall.setVisibility(View.VISIBLE);
        }else
        {
            lin_textNot.setBackgroundResource(0);
            lin_textAlready.setBackgroundResource(R.drawable.productlist_tab_down);
            relTitleSmall.setVisibility(View.GONE);
        }
    }
    
    /**
     * 数据处理方法
     */
    private void initNotData(BoughtProductListBean boughtProductListBean)
    {
        // Items are appended, so pages accumulate in notList; callers clear it before reloading
        // page 1.
        if("net".equals(dataType))
            notList.addAll(boughtProductListBean.boughtProductList);
        yLog.d("devtag", "listAlready.getFooterViewsCount()___" + listAlready.getFooterViewsCount());
        // The footer is removed on the last page and otherwise added once. With totalPages "2",
        // for example, page 1 adds it and page 2 removes it, and the footer-count checks prevent a
        // double add or a removal when it is absent.
        if(currNotPageNum == Integer.valueOf(boughtProductListBean.totalPages).intValue())
        {
            if("net".equals(dataType))
            {
                if(listNot.getFooterViewsCount() != 0)
                {
                    yLog.d("devtag", "remove footer");
                    listNot.removeFooterView(loadView);
                }
            }
        }else
        {
            if("net".equals(dataType))
            {
                if(listNot.getFooterViewsCount() == 0)
                {
                    yLog.d("devtag", "add footer");
                    listNot.addFooterView(loadView);
                }
            }
        }
        // The adapter is created once around notList and afterwards only notified, so it keeps
        // seeing the same list object that addAll and clear change.
        if(myCommentNotAdapter == null)
        {
            myCommentNotAdapter = new MyCommentNotAdapter(MyCommentsListActivity.this, notList);
            listNot.setAdapter(myCommentNotAdapter);
        }else
        {
            myCommentNotAdapter.notifyDataSetChanged();
        }
        // This reopens scroll paging now that the page is on screen.
        canfresh = true;
        // The page just received decides this, not the whole list: an empty page hides the list
        // and relTitleSmall and shows the empty text.
        if(boughtProductListBean.boughtProductList.size()>0)
        {
            textOrderNull.setVisibility(View.GONE);
            listNot.setVisibility(View.VISIBLE);
        }else
        {
            textOrderNull.setVisibility(View.VISIBLE);
            relTitleSmall.setVisibility(View.GONE);
            listNot.setVisibility(View.GONE);
        }
    }
    
    private void initAlreadyData(MyCommentListBean myCommentListBean)
    {
        // This follows the same append, footer and adapter steps as initNotData, applied to
        // alreadyList and listAlready.
        if("net".equals(dataType))
            alreadyList.addAll(myCommentListBean.comments);
        yLog.d("devtag", "listAlready.getFooterViewsCount()___" + listAlready.getFooterViewsCount());
        if(currAlreadyPageNum == Integer.valueOf(myCommentListBean.totalPages).intValue())
        {
            if("net".equals(dataType))
            {
                if(listAlready.getFooterViewsCount() != 0)
                {
                    yLog.d("devtag", "remove footer");
                    listAlready.removeFooterView(loadView);
                }
            }
        }else
        {
            if("net".equals(dataType))
            {
                if(listAlready.getFooterViewsCount() == 0)
                {
                    yLog.d("devtag", "add footer");
                    listAlready.addFooterView(loadView);
                }
            }
        }
        if(myCommentAlreadyAdapter == null)
        {
            myCommentAlreadyAdapter = new MyCommentAlreadyAdapter(MyCommentsListActivity.this, alreadyList);
            listAlready.setAdapter(myCommentAlreadyAdapter);
        }else
        {
            myCommentAlreadyAdapter.notifyDataSetChanged();
        }
        canfresh = true;
        // An empty page hides listAlready but leaves relTitleSmall as changeTab set it.
        if(myCommentListBean.comments.size()>0)
        {
            textOrderNull.setVisibility(View.GONE);
            listAlready.setVisibility(View.VISIBLE);
        }else
        {
            textOrderNull.setVisibility(View.VISIBLE);
            listAlready.setVisibility(View.GONE);
        }
    }
    
    /**
     * loadNotNetData in processBiz has already cleared the flag, so the first onResume after
     * onCreate does not reload a second time.
     */
    protected void onResume() {
        super.onResume();
        if(isNeedToRefresh)//其他页面回退更新待评论
        {
            // Only the to-comment list is reloaded from page 1. Clearing the list and notifying
            // the adapter first removes the old rows before the new response arrives.
            currNotPageNum = 1;
            notList.clear();
            if(myCommentNotAdapter != null)
                myCommentNotAdapter.notifyDataSetChanged();
            loadNotNetData();
        }
    }
}
