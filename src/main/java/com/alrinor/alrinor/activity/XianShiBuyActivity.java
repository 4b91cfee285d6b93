/*
 * Lists paged search results for a timed brand sale and shows the sale rules in a dialog.
 * processBiz reads the query terms from the intent, binds the adapter to the shared resultlist and
 * fetches page 1. The scroll listener then fetches the next page when the last row comes into
 * view, and canfresh blocks further page loads until a response arrives. Each response appends to
 * resultlist and refreshes the adapter. The rule text is fetched on demand and written into
 * whichever dialog TextView txtRule holds when the reply arrives.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.adapter.XianShiBuyAdapter;
import com.alrinor.bean.ActivityruleBean;
import com.alrinor.bean.SearchResultBean;
import com.alrinor.bean.SearchResultItemBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.frame.yUtils;
import com.alrinor.info.Constant;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;

import java.util.ArrayList;

public class XianShiBuyActivity extends BaseActivity {
    private String keyword, sorttype, filterquery,cateid;
    /**
     * currentPage is the 1-based page last requested. totalPages stays 0 until the first response,
     * so the scroll check cannot ask for page 2 before then.
     */
    private int currentPage = 1, totalPages;
    /**
     * canfresh is cleared when a page request starts and set again only when a non-null result
     * comes back.
     */
    private boolean canfresh = true;
    private ListView listView;
    private XianShiBuyAdapter adapter;
    private ArrayList<SearchResultItemBean> resultlist = new ArrayList<SearchResultItemBean>();
    private SearchResultBean searchResultBean;
    private RelativeLayout btnRule,relLogo;
    private TextView txtRule;
    private ActivityruleBean ruleBean;
    private String rule = "";
    private TextView textNoInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout();
        findViewById();
        setListener();
        processBiz();
    }
    
    /**
     * Records this list as the current page for the action log. pageEvent runs after currPage is
     * set but before prePage is changed to the home page.
     */
    @Override
    protected void onPause() {
    	super.onPause();
    	Constant.currPage = R.string.xianshibuylistpage;
        ActionLogUtils.pageEvent();
        Constant.prePage = R.string.homepage;
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.xian_shi_buy_activity);
    }

    @Override
    protected void findViewById() {
        listView = (ListView) findViewById(R.id.listView);
        btnRule = (RelativeLayout) findViewById(R.id.btnRule);
        relLogo=(RelativeLayout) findViewById(R.id.relLogo);
    }
    
    @Override
    protected void setListener() {
        btnRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rule starts as an empty string, so this branch requests the rule text. The
                // dialog opens straight away without waiting, and the reply fills txtRule later.
                if (rule == null || rule.length() == 0) {
                    loadRule();
                }
                displayRuleDialog();
            }
        });
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view,
    				int position, long id) {
    	           Intent intent=new Intent();
                   // position is used as an index into resultlist, the same list the adapter was
                   // given.
                   intent.putExtra("productId", resultlist.get(position).product_id);
                   intent.putExtra("productName", resultlist.get(position).product_name);
                   startActivity(intent, "ProductDetailActivity", true);
    		}
    	});
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
            }

            @Override
            public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Worked case: with 10 rows loaded, the first visible row at 4 and 6 rows visible,
                // 4 + 6 == 10, so the bottom has been reached. With currentPage 1 and totalPages
                // 3, page 2 is requested next.
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && currentPage < totalPages) {
                    if (canfresh) {
                        // The page is advanced and canfresh is cleared before the request starts.
                        // onScroll fires repeatedly while the list settles, and without this the
                        // same page would be requested many times.
                        currentPage++;
                        canfresh = false;
                        loadNetData();
                    }
                }
            }
        });
    }

    /**
     * Builds a new dialog on each call and points txtRule at its rule TextView, so a later
     * loadRule reply writes into the dialog opened most recently.
     */
    private void displayRuleDialog() {
        final CustomDialog ruleDialog = new CustomDialog(this, R.style.dialog);
        View view = getLayoutInflater().inflate(R.layout.group_buy_rule_dialog, null);
        TextView txtCloseDialog = (TextView) view.findViewById(R.id.txtCloseDialog);
        txtCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ruleDialog.dismiss();
            }
        });
        ruleDialog.setContentView(view);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        txtTitle.setText("品牌限时购");
        txtRule = (TextView) view.findViewById(R.id.txtRule);
        // Uses the cached ruleBean when it has content; otherwise it requests the rule and leaves
        // the text empty until the reply. Carriage returns are removed, so CRLF line ends show as
        // single line breaks.
        if (ruleBean == null || ruleBean.content.length() == 0) {
            loadRule();
        } else {
            txtRule.setText("" + ruleBean.content.replace("\r", ""));
        }
        ruleDialog.show();
    }

    @Override
    protected void processBiz() {
        Intent intent=getIntent();
        keyword=intent.getStringExtra("keyword");
        sorttype=intent.getStringExtra("sorttype");
        filterquery=intent.getStringExtra("filterquery");
        cateid=intent.getStringExtra("cateid");
        adapter=new XianShiBuyAdapter(resultlist,this);
        listView.setAdapter(adapter);
        loadNetData();
    }

    @Override
    public void refresh(Object... param) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests the activity rule with the fixed argument "16". It uses the shared requestBean
     * field, which loadNetData also overwrites.
     */
    public void loadRule() {
        requestBean = RequestMethodUtils.getRequestBean(this, R.string.public_activityrul,"16");
        requestBean.pageName = "XianShiBuyActivity";
        requestBean.isSaveDataToSD = true;
        requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
            @Override
            public void processData(Object... params) {
                ruleBean = (ActivityruleBean) params[0];
                if (ruleBean != null && txtRule != null) {
                    txtRule.setText("" + ruleBean.content.replace("\r", ""));
                }
            }
        });
    }

    /**
     * Requests currentPage of the search using the intent's filters, each wrapped by
     * yUtils.getEmptyString. The page size is 20 rows on Wi-Fi and 10 otherwise.
     */
    public void loadNetData() {
        showProgressDialog();
        String loadNum = "10";
        if (yUtils.isWifiNet(this)) {
            loadNum = "20";
        }
        requestBean = RequestMethodUtils.getRequestBean(this, R.string.search_result,
        		yUtils.getEmptyString(keyword),yUtils.getEmptyString(cateid),yUtils.getEmptyString(currentPage+""),
                loadNum, yUtils.getEmptyString(sorttype),
                yUtils.getEmptyString(filterquery), "1");
        requestBean.pageName = "XianShiBuyActivity";
        requestBean.mSorttype=sorttype;
        // The first page uses the base class's progress dialog. Later pages instead set
        // dialogProcessType to 2 for the request layer to act on.
        if (currentPage == 1) {
        	super.showProgressDialogAndClick();
        } else {
        	requestBean.dialogProcessType = 2;
        }
        requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
            @Override
            public void processData(Object... params) {
                searchResultBean = (SearchResultBean) params[0];
                if (searchResultBean != null) {
                    // total_pages arrives as a string. Integer.parseInt throws
                    // NumberFormatException if it is not a plain integer.
                    totalPages = Integer.parseInt(searchResultBean.total_pages);
                    canfresh = true;
                    // Results are only appended, so the list grows page by page. relLogo is hidden
                    // once a non-null reply arrives.
                    resultlist.addAll(searchResultBean.resultlist);
                    refresh();
                    relLogo.setVisibility(View.GONE);
                    closeProgressDialog();
                }
            }
        });
    }
}
