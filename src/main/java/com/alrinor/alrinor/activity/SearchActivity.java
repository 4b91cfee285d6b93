/*
 * Shows a search screen with a keyword box, a horizontal list of hot keywords fetched from the
 * server, and a vertical list of up to ten past searches stored through ShareFileUtils under keys
 * searchHistory0 to searchHistory9. processBiz runs from onCreate and again from every onResume.
 * It copies the frompage and filterquery extras, fills the hot list from the cached keyWordList or
 * a network request, then rebuilds the history list newest first. A typed search or a history pick
 * records an analytics event, moves the keyword to the newest history slot, logs a referrer
 * through addRef and opens ProductListActivity; a hot keyword pick goes to processClickHotWords
 * instead. The public static isShowHistoryList flag, set by the two show methods, decides which
 * list the vertical list's clicks read from.
 */
package com.alrinor.alrinor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alrinor.activity.R;
import com.alrinor.adapter.SearchAdapter;
import com.alrinor.adapter.SearchAdapter1;
import com.alrinor.bean.HotKeyWordsBean;
import com.alrinor.bean.HotKeyWordsPageBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.custom.CustomListView;
import com.alrinor.custom.HorizontialListView;
import com.alrinor.custom.MyEditText;
import com.alrinor.frame.yUtils;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchActivity extends BaseActivity {
    private MyEditText keyword;
    private TextView btn_search;
    private Button clearHistory;
    private LinearLayout clearLayout;
    private RelativeLayout emptyPage;
    private HotKeyWordsPageBean hotKeyWordsPageBean;
    /**
     * Hot keywords from the last server response; null until loadNetData's callback runs, and
     * reused by showSearchLayout so later calls skip the request.
     */
    private ArrayList<HotKeyWordsBean> keyWordList;
    /**
     * History in slot order, oldest first, wrapped as beans with only name set.
     */
    private ArrayList<HotKeyWordsBean> historyList = new ArrayList<HotKeyWordsBean>();
    /**
     * historyList reversed so the newest search is at position 0; the history list adapter and its
     * click positions both index into this list.
     */
    private ArrayList<HotKeyWordsBean> sortHistoryList = new ArrayList<HotKeyWordsBean>();
    private SearchAdapter searchAdapter;
    private SearchAdapter1 searchAdapter1;
    private CustomListView keyWordListView;
    private HorizontialListView keyWordListView1;
    /**
     * Static, so it is shared by every instance of this activity; showSearchLayout sets it false
     * and showHistoryLayout sets it true.
     */
    public static boolean isShowHistoryList = true;
    /**
     * Passed on unchanged to ProductListActivity by goSearch.
     */
    private String filterquery="";

    /**
     * Chooses the referrer prefix in addRef; processBiz turns a missing extra into an empty
     * string.
     */
    String frompage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, and the views must exist before processBiz
        // changes their visibility and adapters.
        loadLayout();
        findViewById();
        processBiz();
        setListener();
    }

    @Override
    protected void findViewById() {
        keyWordListView = (CustomListView) findViewById(R.id.keywordListView);
        keyWordListView1 = (HorizontialListView) findViewById(R.id.keywordListView1);
        keyword = (MyEditText) findViewById(R.id.keyword);
        this.btn_search = (TextView) findViewById(R.id.btn_search);
        clearHistory = (Button) findViewById(R.id.clearHistory);
        emptyPage = (RelativeLayout) findViewById(R.id.emptyPage);
        clearLayout = (LinearLayout) findViewById(R.id.clearLayout);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.search);
    }

    @Override
    protected void processBiz() {
        Intent intent=getIntent();
        frompage=intent.getStringExtra("frompage");
        // Normalised to an empty string so addRef's equals call never runs on a null frompage.
        frompage=frompage==null?"":frompage;
        filterquery=intent.getStringExtra("filterquery");
        filterquery=filterquery==null?"":filterquery;
        // Both layouts are built in this order, so the final visibility of clearLayout and
        // emptyPage and the final flag value come from showHistoryLayout.
        showSearchLayout();

        showHistoryLayout();
    }

    @Override
    protected void setListener() {
        keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Runs for any editor action, not just the search key; returning false lets the
                // default action handling continue.
                goSearch();
                return false;
            }
        });

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSearch();
            }
        });

        keyWordListView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                }
                // Hides the keyboard on any touch; returning false leaves scrolling and item
                // clicks to the list.
                imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
                return false;
            }
        });

        keyWordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
                Intent intent = new Intent();
                intent.putExtra("pageName", "search");
                // Positions map to sortHistoryList in history mode and to keyWordList otherwise,
                // matching the adapter built by the last show method.
                if (isShowHistoryList) {

                    HashMap<String, String> paraMap = new HashMap<String, String>();
                    paraMap.put("searchtype", "History");
                    paraMap.put("keyword", yUtils.getEmptyString(sortHistoryList.get(position).name));
                    MobclickAgent.onEvent(SearchActivity.this, "Click_Search_Keyword", paraMap);

                    intent.putExtra("keyword",
                            sortHistoryList.get(position).name);
                    addRef(sortHistoryList.get(position).name, "searchresultpage");
                    // Re-adding a history keyword moves it to the newest slot, so it rises to the
                    // top on the next rebuild.
                    addSearchHistory(sortHistoryList.get(position).name);
                    startActivity(intent,
                            "ProductListActivity", true);
                } else {

                    HashMap<String, String> paraMap = new HashMap<String, String>();
                    paraMap.put("searchtype", "Hot");
                    paraMap.put("keyword", yUtils.getEmptyString(keyWordList.get(position).name));
                    MobclickAgent.onEvent(SearchActivity.this, "Click_Search_Keyword", paraMap);

                    addSearchHistory(keyWordList.get(position).name);
                    processClickHotWords(keyWordList.get(position));
                }
            }
        });

        keyWordListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                imm.hideSoftInputFromWindow(SearchActivity.this.keyword.getWindowToken(), 0);
                Intent intent = new Intent();
                intent.putExtra("pageName", "search");
                HashMap<String, String> paraMap = new HashMap<String, String>();
                paraMap.put("searchtype", "Hot");
                paraMap.put("keyword", yUtils.getEmptyString(keyWordList.get(position).name));
                MobclickAgent.onEvent(SearchActivity.this, "Click_Search_Keyword", paraMap);
                //添加缓存数据
                addSearchHistory(keyWordList.get(position).name);
                processClickHotWords(keyWordList.get(position));
            }
        });

        clearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSureCancelDialog();
            }
        });
    }

    private void goSearch() {
        // The empty check trims whitespace, so "   " is rejected, but the length check counts the
        // untrimmed text: 51 characters including spaces are refused.
        if (null == keyword.getText()
                || keyword.getText().toString().trim().length() == 0) {
            Toast.makeText(SearchActivity.this, "请输入搜索的关键字",
                    Toast.LENGTH_SHORT).show();
        } else if (keyword.getText().toString().length() > 50) {
            Toast.makeText(SearchActivity.this, "搜索关键词不能超过50个字符",
                    Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> paraMap = new HashMap<String, String>();
            paraMap.put("searchtype", "Button");
            paraMap.put("keyword", yUtils.getEmptyString(keyword.getText().toString()));
            MobclickAgent.onEvent(SearchActivity.this, "Click_Search_Keyword", paraMap);

            // History is saved before the next screen starts, so onResume shows the new entry when
            // the user returns.
            addSearchHistory(keyword.getText().toString());
            addRef(keyword.getText().toString(), "searchresultpage");
            Intent intent = new Intent();
            intent.putExtra("keyword", keyword.getText()
                    .toString());
            intent.putExtra("pageName", "search");
            intent.putExtra("filterquery",filterquery);
            startActivity(intent, "ProductListActivity",
                    true);
        }
    }

    /**
     * 加载热门关键词
     */
    public void loadNetData() {
        // The hot-keyword request passes "1", "100" and a page name to RequestMethodUtils; the
        // callback below receives the result.
        requestBean = RequestMethodUtils.getRequestBean(SearchActivity.this,
                R.string.search_hotkeywordsv2, "1", "100",
                "CategoryActivityHot");
        requestBean.isSaveDataToSD = true;
        requestBean.pageName = "CategoryActivityHot";
        requestExecuteUtils.getDataFromServer(requestBean,
                new RequestExecuteUtils.DataCallback() {
                    @Override
                    public void processData(Object... param) {
                        // param[0] is cast to HotKeyWordsPageBean; the list is cached in
                        // keyWordList and bound to the horizontal list.
                        hotKeyWordsPageBean = (HotKeyWordsPageBean) param[0];
                        keyWordList = hotKeyWordsPageBean.keyWordList;
                        searchAdapter1 = new SearchAdapter1(SearchActivity.this,
                                keyWordList);
                        keyWordListView1.setAdapter(searchAdapter1);
                    }
                });
    }

    private void initSureCancelDialog() {
        final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
        // The dialog is shown before its content view is set, and both buttons get their listeners
        // from the inflated view.
        dialog.show();
        View view = LayoutInflater.from(this).inflate(
                R.layout.sure_cancel_dialog, null);
        dialog.setContentView(view);
        TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
        ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
        ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);

        txtMsg.setText("确认清除搜索历史？");
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

                // Empties all ten slots, then showHistoryLayout rebuilds from empty storage, so
                // the empty page shows and the list height becomes zero.
                clearSearchHistroy();
                showHistoryLayout();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /*
     ********************************************************************************
     * 实现了自定义的功能：搜索历史缓存功能
     *
     */
    private ArrayList<String> readSearchHistory() {
        // Reads slots 0 to 9 in order and skips empty values, so cleared slots never show as blank
        // rows and results stay oldest first.
        ArrayList<String> sHistoryList = new ArrayList<String>();

        for (int i = 0; i < 10; i++) {
            String hisItem = ShareFileUtils.getString(
                    "searchHistory" + i, "");
            if (hisItem.length() > 0) {
                sHistoryList.add(hisItem);
            }
        }
        return sHistoryList;
    }

    /**
     * Each string becomes a new HotKeyWordsBean with only name filled; duplicates are not filtered
     * here.
     */
    private ArrayList<HotKeyWordsBean> encapsHistory(
            ArrayList<String> nHistoryList) {
        ArrayList<HotKeyWordsBean> sHistoryList = new ArrayList<HotKeyWordsBean>();
        int sizeHistory = nHistoryList.size();
        for (int i = 0; i < sizeHistory; i++) {
            HotKeyWordsBean tHotKeyWordsBean = new HotKeyWordsBean();
            //TODO 判断是否重复？
            tHotKeyWordsBean.name = nHistoryList.get(i);
            sHistoryList.add(tHotKeyWordsBean);
        }
        return sHistoryList;
    }

    /**
     * Keeps at most ten unique entries, oldest at slot 0 and newest at the highest used slot. With
     * stored [a,b,c] and new keyword b, all slots are cleared, b is removed to give [a,c], a and c
     * go to slots 0 and 1, and b goes to slot 2. With ten stored and a new keyword k, the entry in
     * slot 0 is dropped, the other nine move to slots 0 to 8, and k goes to slot 9.
     */
    private void addSearchHistory(String nKeyword) {
        String historyContent = nKeyword;
        ArrayList<String> sHistoryList = readSearchHistory();

        // All slots are cleared first because the compacted list may be shorter than before, and
        // stale values in higher slots would otherwise stay.
        clearSearchHistroy();
        if (sHistoryList.contains(historyContent)) {
            // remove(Object) drops only the first equal entry, which is enough because each write
            // stores each keyword at most once.
            sHistoryList.remove(historyContent);
        }
        int sHistoryListSize = sHistoryList.size();
        if (sHistoryListSize == 10) {
            sHistoryList.remove(0);
            // The size is read again so the new keyword lands at slot 9, right after the nine kept
            // entries.
            sHistoryListSize = sHistoryList.size();
        }
        for (int i = 0; i < sHistoryListSize; i++) {
            ShareFileUtils.setString("searchHistory" + i,
                    sHistoryList.get(i));
        }
        ShareFileUtils.setString("searchHistory"
                + sHistoryListSize, historyContent);
    }

    private void clearSearchHistroy() {
        for (int i = 0; i < 10; i++) {
            ShareFileUtils.setString("searchHistory" + i, "");
        }
    }

    /**
     * Scans from slot 9 down to 0 and returns the first non-empty value, which is the newest
     * entry; returns an empty string when all slots are empty.
     */
    private String readRecentlyHistory() {
        for (int i = 10 - 1; i >= 0; i--) {
            String tlastKeyWord = ShareFileUtils.getString(
                    "searchHistory" + i, "");
            if (tlastKeyWord.length() > 0) {
                return tlastKeyWord;
            }
        }
        return "";
    }

    private void showHistoryLayout() {
        historyList = encapsHistory(readSearchHistory());
        clearLayout.setVisibility(View.VISIBLE);
        isShowHistoryList = true;
        if (historyList != null && historyList.size() > 0) {
            emptyPage.setVisibility(View.GONE);
        } else {
            emptyPage.setVisibility(View.VISIBLE);
        }
        // Sets the list height to 48 density-independent pixels per row: 3 entries at density 2.0
        // give 3 × 48 × 2 = 288 px.
        keyWordListView.height = (int) (historyList.size()
                * 48 * displayMetrics.density);
        keyWordListView.width = displayMetrics.widthPixels;
        int historyListSize = historyList.size();
        // Cleared and refilled in reverse, not replaced, and a new adapter is built on each call.
        sortHistoryList.clear();
        for (int i = historyListSize - 1; i >= 0; i--) {
            sortHistoryList.add(historyList.get(i));
        }
        searchAdapter = new SearchAdapter(SearchActivity.this, sortHistoryList);
        keyWordListView.setAdapter(searchAdapter);
    }

    private void showSearchLayout() {
        clearLayout.setVisibility(View.GONE);
        isShowHistoryList = false;
        emptyPage.setVisibility(View.GONE);
        // Reuses the cached hot keywords when present; otherwise the adapter is attached later,
        // inside loadNetData's callback.
        if (null != keyWordList && keyWordList.size() > 0) {
            searchAdapter1 = new SearchAdapter1(SearchActivity.this,
                    keyWordList);
            keyWordListView1.setAdapter(searchAdapter1);
        } else {
            loadNetData();
        }
    }

    @Override
    public void refresh(Object... param) {
        // Only the history adapter is notified; it is null until showHistoryLayout has run.
        if (searchAdapter != null) {
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onEvent(this, "Display_Search");
        // Rebuilds both lists on every resume, so history added before leaving shows on return; on
        // first start this runs after onCreate's own call.
        processBiz();

        if (keyword != null) {
            // Restarts input on the keyword field; skipped when the field was never looked up.
            imm.restartInput(keyword);
        }
    }

    // 捕获引用数据
    private void addRef(String nKeyword, String pagename) {
        // Searches opened from StoreListActivity are logged with the AnInnerSearch_ prefix; all
        // others use Ansearch_, followed by the keyword.
        if (frompage.equals("StoreListActivity")) {
            ActionLogUtils.processRef("AnInnerSearch_" + nKeyword, pagename);
        } else {
            ActionLogUtils.processRef("Ansearch_" + nKeyword, pagename);
        }
    }
}
