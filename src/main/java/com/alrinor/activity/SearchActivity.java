/*
 * Shows a list of popular search keywords fetched from the server and starts a product search
 * either from a tapped keyword or from typed text. processBiz requests the keywords during
 * onCreate, and the callback wraps the returned list in a SearchAdapter. Both search paths hide
 * the keyboard, send the keyword and pageName "search" to ProductListActivity, and then clear the
 * input.
 */
package com.alrinor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.alrinor.adapter.SearchAdapter;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity{
	private ImageView btn_search;
	private ArrayList<String> keyWordList;
	private ListView keyWordListView;
	private EditText keyword;
	private SearchAdapter searchAdapter;
	private InputMethodManager imm;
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
		keyWordListView=(ListView)findViewById(R.id.keywordListView);
		keyword=(EditText)findViewById(R.id.keyword);
		btn_search=(ImageView)findViewById(R.id.btn_search);
		// imm is set here, before setListener, because every listener uses it.
		imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.search);
	}

	@Override
	protected void processBiz() {
		loadNetData();
	}

	@Override
	protected void setListener() {
		keyWordListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				arg1.getAction();
				// Any touch on the list, scrolls included, hides the keyboard; returning false
				// lets the list still handle the touch.
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0); 
				return false;
			}
		});
		keyWordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0); 
				// position indexes keyWordList directly, which works because the adapter is built
				// from that same list.
				intent.putExtra("keyword", keyWordList.get(position));
				intent.putExtra("pageName", "search");
				startActivity(intent, "ProductListActivity", true);
				keyword.setText("");
			}
		});	
		
		btn_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0); 
				// Whitespace-only input counts as empty, but the untrimmed text is what gets sent.
				if (keyword.getText()==null||keyword.getText().toString().trim().length()==0) {
					Toast.makeText(SearchActivity.this, "请输入搜索的关键字", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent();
					intent.putExtra("keyword", keyword.getText().toString());
					intent.putExtra("pageName", "search");
					startActivity(intent, "ProductListActivity", true);
					keyword.setText("");
				}
			}
		});
	}

	public void loadNetData() {
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.searchkeyword, "CategoryActivityHot");
		requestBean.isSaveDataToSD = true;
		// The same label, CategoryActivityHot, is used both as the request argument and as the
		// page name.
		requestBean.pageName = "CategoryActivityHot";
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {
						// A null result leaves the list with no adapter, so nothing can be tapped
						// and refresh does nothing.
						keyWordList=(ArrayList<String>) params[0];
						if (keyWordList!=null) {
							searchAdapter=new SearchAdapter(SearchActivity.this,keyWordList);
							keyWordListView.setAdapter(searchAdapter);}
					}
				});
	}

	@Override
	public void refresh(Object... param) {
		// Only redraws the current adapter; it does not fetch the keywords again.
		if (searchAdapter!=null) {
			searchAdapter.notifyDataSetChanged();
		}
	}



	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
