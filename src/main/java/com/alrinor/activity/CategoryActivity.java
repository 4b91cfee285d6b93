/*
 * Shows product categories in two tabs: an expandable tree of all categories, loaded on creation,
 * and a flat list of hot search keywords, loaded the first time that tab is opened. The
 * all-categories response is a flat list of CategoryBean. initTempCategory pairs each entry with
 * its index, and initClassBeans links the entries by parentId into first-, second- and third-level
 * beans that the adapter renders. Group listeners keep at most one group expanded through
 * preGroupPosition, and a group with no second-level children opens the product list directly. Tab
 * switches and onResume/onPause update the page fields in Constant and log page events.
 */
package com.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.adapter.CategoryListAllAdapter;
import com.alrinor.adapter.CategoryListHotAdapter;
import com.alrinor.bean.CategoryBean;
import com.alrinor.bean.OneClassInfoBean;
import com.alrinor.bean.ThreeClassInfoBean;
import com.alrinor.bean.TwoClassInfoBean;
import com.alrinor.frame.yLog;
import com.alrinor.info.Constant;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;

import java.util.ArrayList;

public class CategoryActivity extends BaseActivity implements View.OnClickListener{
	private TextView textHot,textAll;
	private ListView listCategoryHot;
	private ExpandableListView listCategoryAll;
	private CategoryListHotAdapter hotAdapter;
	private CategoryListAllAdapter allAdapter;
	private ArrayList<CategoryBean> categories=new ArrayList<CategoryBean>();
	private ArrayList<String> keyWordList;
	/**
	 * 0 means the all-categories tab and 1 the hot tab; onClick, changeTab, onResume and onPause
	 * all branch on it.
	 */
	private int tabPosition = 0;//记录当前tab页的标识
	private RelativeLayout relLogo;
	
	public ArrayList<OneClassInfoBean> ones=new ArrayList<OneClassInfoBean>();//一级分类数组;
	public OneClassInfoBean one;//一级分类对象
	public TwoClassInfoBean two;//二级分类对象;
	public ThreeClassInfoBean three;//三级分类对象
	/**
	 * Static, so its value outlives this instance; it is reset to -1 whenever a group collapses.
	 */
	public static int preGroupPosition = -1;//记录前一个一级分类的位置
	private int currGroupPosition = -1;//记录当前一级分类的位置
	private ArrayList<TempCategoryBean> tempCategories = new ArrayList<CategoryActivity.TempCategoryBean>();//保存categories数组中对象和它的位置信息，用于一三级分类
	/**记录临时的分类对象及它的位置*/
	private class TempCategoryBean{
		CategoryBean category;
		/**
		 * Index of category in the list it was copied from, so a level bean built from it can
		 * point back to its source CategoryBean.
		 */
		int position;
	}
	/**
	 * Scratch list of indices of tempCategories entries matched in the current level pass; it is
	 * cleared after each pass.
	 */
	private ArrayList<Integer> ints = new ArrayList<Integer>();
	/**
	 * Set only when the tree has at least one first-level entry, so an empty result makes the All
	 * tab load again on the next switch.
	 */
	private boolean isHaveAllData = false;
	/**
	 * Set once a non-null keyword list arrives; until then each switch to the Hot tab requests it
	 * again.
	 */
	private boolean isHaveHotData = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before views are looked up, and the views must exist before
		// processBiz and setListener touch them.
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}
	
	@Override
	protected void findViewById() {
		textHot = (TextView)findViewById(R.id.textHot);
		textAll = (TextView)findViewById(R.id.textAll);
		listCategoryHot = (ListView)findViewById(R.id.listCategoryHot);
		listCategoryAll = (ExpandableListView)findViewById(R.id.listCategoryAll);
		relLogo = (RelativeLayout) findViewById(R.id.relLogo);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.category);
	}

	@Override
	protected void processBiz() {
		// Only the All tab is loaded at start, matching tabPosition 0; hot keywords wait for the
		// first tap on that tab.
		loadAllNetData();
	}
	@Override
	public void refresh(Object... param) {
		// Either adapter may still be null if its data has not arrived yet.
		if(allAdapter != null){
			allAdapter.notifyDataSetChanged();
		}
		if(hotAdapter != null){
			hotAdapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void setListener() {
		textHot.setOnClickListener(this);
		textAll.setOnClickListener(this);
		listCategoryAll.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				yLog.d("d", "group   expand");
				if(preGroupPosition != -1){
					// collapseGroup runs the collapse listener, which resets both positions to -1,
					// so they are assigned after this call and not before. Example: with group 1
					// open, expanding group 3 collapses 1 and leaves both positions at 3.
					listCategoryAll.collapseGroup(preGroupPosition);//将之前展开的收缩起来
				}
				currGroupPosition = groupPosition;
				preGroupPosition = groupPosition;
				listCategoryAll.setSelectedGroup(groupPosition);//设置当前展开的group组处于最上端
			}
		});
		
		listCategoryAll.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			
			@Override
			public void onGroupCollapse(int groupPosition) {
				yLog.d("d", "group   Collapse");
				// Also resets the adapter's own static copy so it no longer treats any group as
				// open.
				preGroupPosition = -1;
				currGroupPosition = -1;
				CategoryListAllAdapter.preGroupPositionInAdapter = -1;
			}
		});
		
		listCategoryAll.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				yLog.d("d", "group   click     position:"+groupPosition);
				CategoryBean tempBean = null;
				// A group whose second-level list is null or empty has nothing to expand, so its
				// click goes straight to the product list using the CategoryBean at the group's
				// stored index.
				if(ones.get(groupPosition).twos == null || ones.get(groupPosition).twos.size()==0){
					tempBean = categories.get(ones.get(groupPosition).positionInCategories);
					goToProductList(CategoryActivity.this, tempBean);
					// Returning true consumes the click so the list does not expand the group;
					// returning false lets the default expand or collapse run.
					return true;
				}
				return false;
			}
		});
		
		listCategoryHot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
					Intent intent = new Intent();
					// The position indexes keyWordList directly, matching the order the hot
					// adapter was built from.
					intent.putExtra("keyword", keyWordList.get(position));
					intent.putExtra("pageName", "search");
					startActivity(intent, "ProductListActivity",true);
			}
		});
	
	}
	/**从服务器加载分类数据*/
	private void loadAllNetData(){
		relLogo.setVisibility(View.VISIBLE);
		super.showLoadingAndStay();
		requestBean=RequestMethodUtils.getRequestBean(this, R.string.category_list_1,"2","64_64","CategoryActivityAll");
		requestBean.pageName="CategoryActivityAll";
		requestBean.isSaveDataToSD=true;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				// The callback replaces the field with the received list; only a non-null list is
				// turned into the tree, otherwise the loading logo stays visible.
				categories = (ArrayList<CategoryBean>)params[0];
				if(categories != null){
					initCategories(categories);
				}
			}
		});
	}
	/**加载热门搜索的列表信息*/
	private void loadHotNetData() {
		relLogo.setVisibility(View.VISIBLE);
		super.showLoadingAndStay();
		requestBean=RequestMethodUtils.getRequestBean(this, R.string.searchkeyword,"CategoryActivityHot");
		requestBean.isSaveDataToSD=true;
		requestBean.pageName="CategoryActivityHot";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				keyWordList =  (ArrayList<String>) params[0];
				if(keyWordList != null){
					hotAdapter = new CategoryListHotAdapter(CategoryActivity.this, keyWordList);
					listCategoryHot.setAdapter(hotAdapter);
					isHaveHotData = true;
					yLog.d("d", "hot list size:"+keyWordList.size());
					relLogo.setVisibility(View.GONE);
				}
			}

			
		});
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.textAll:
			// A tap on the tab already shown does nothing, so neither a reload nor a page event
			// happens.
			if(tabPosition != 0){
				
				listCategoryHot.setVisibility(View.GONE);
				listCategoryAll.setVisibility(View.VISIBLE);
				tabPosition =0 ;
				changeTab();
				if(!isHaveAllData){
					loadAllNetData();
				}
				// pageEvent is called before prePage, currPage and pageStartTime are replaced with
				// the values for the newly shown tab.
				ActionLogUtils.pageEvent();
				Constant.prePage = R.string.hotcategorypage;
				Constant.currPage = R.string.allcategorypage;
				Constant.pageStartTime = System.currentTimeMillis();
			}
			break;
		case R.id.textHot:
			if(tabPosition != 1){
				
				listCategoryHot.setVisibility(View.VISIBLE);
				listCategoryAll.setVisibility(View.GONE);
				tabPosition =1 ;
				changeTab();
				if(!isHaveHotData){
					loadHotNetData();
				}
				ActionLogUtils.pageEvent();
				Constant.prePage = R.string.allcategorypage;
				Constant.currPage = R.string.hotcategorypage;
				Constant.pageStartTime = System.currentTimeMillis();
			}
			break;
		}
	}
	/**对tab页进行相关的设置*/
	private void changeTab(){
		// Example: on tab 0 the All label gets the tap_on background and dark text 0xff333333,
		// while the Hot label gets a transparent background and white text; tab 1 mirrors this.
		if(tabPosition == 0){
			textAll.setBackgroundResource(R.drawable.tap_on);
			textHot.setTextColor(0xffffffff);
			textHot.setBackgroundColor(0x00000000);
			textAll.setTextColor(0xff333333);
		}else{
			textHot.setBackgroundResource(R.drawable.tap_on);
			textHot.setTextColor(0xff333333);
			textAll.setBackgroundColor(0x00000000);
			textAll.setTextColor(0xffffffff);
		}
	}
	/**初始化分类的相关信息*/
	private void initCategories (ArrayList<CategoryBean> categories){
		// The order matters: initClassBeans reads tempCategories, which must already hold every
		// category with its index.
		initTempCategory(categories);//先初始化tempCategories
		initClassBeans(tempCategories);
		// The adapter receives both the flat list and the tree; each level bean reaches its source
		// CategoryBean through positionInCategories.
		allAdapter=new CategoryListAllAdapter(this, categories,ones);
		allAdapter.setOnTwoClickListener(new CategoryListAllAdapter.OnTwoClickListener() {
			@Override
			public void twoClick() {
				// Keeps the expanded group at the top after a second-level entry is clicked.
				listCategoryAll.setSelectedGroup(currGroupPosition);//设置当前展开的group组处于最上端
			}
		});
		listCategoryAll.setAdapter(allAdapter);
		if(ones != null && ones.size()>0) isHaveAllData = true;
		relLogo.setVisibility(View.GONE);
	}
	/**创建一、二、三级分类对象，并将它们放入一级分类数组中*/
	private void initClassBeans(ArrayList<TempCategoryBean> tempCategories){
		// ones is cleared so that a repeated load does not append a second copy of the first-level
		// entries.
		ones.clear();
		int tempLength = tempCategories.size();
		//生成一级分类的对象，并添加到ones数组中
		for(int i = 0;i<tempLength;i++){
			TempCategoryBean tempCategory = tempCategories.get(i);
			// A parentId of "0" marks a first-level category; its id is what second-level entries
			// are matched against.
			if("0".equals(tempCategory.category.parentId)){
				one = new OneClassInfoBean();
				one.name = tempCategory.category.categoryName;
				one.positionInCategories = tempCategory.position;
				one.id = tempCategory.category.id;
				ones.add(one);
				ints.add(i);
				yLog.d("d", "one:"+tempCategory.category.categoryName+"   position:"+tempCategory.position);
			}
		}
		yLog.d("d", "one length:"+ones.size());
		int tempIntLength = ints.size();
		for(int i = 0;i<tempIntLength;i++){
			tempCategories.remove(ints.get(i));
		}
		ints.clear();
		
		tempLength = tempCategories.size();
		//生成二级分类的对象，并添加到一级对象的twos数组中
		for(int i =0;i<tempLength;i++){
			TempCategoryBean tempCategory = tempCategories.get(i);
			int oneLength = ones.size();
			for(int j=0;j<oneLength;j++){
				one = ones.get(j);
				// An entry becomes second-level when its parentId equals a first-level id; the
				// break stops at the first match, so the entry is added to one parent only.
				if(tempCategory.category.parentId.equals(one.id)){
					two = new TwoClassInfoBean();
					two.name = tempCategory.category.categoryName;
					two.positionInCategories = tempCategory.position;
					two.id = tempCategory.category.id;
					// checkAll is false when categoryId is "0" or empty and true otherwise; for
					// example "0" gives false and "15" gives true.
					if("0".equals(tempCategory.category.categoryId)||tempCategory.category.categoryId.length() == 0)
					{
						two.checkAll = false;
					}else
					{
						two.checkAll = true;
					}
					one.twos.add(two);
					ints.add(i);
					yLog.d("d", "two:"+tempCategory.category.categoryName+"   position:"+tempCategory.position);
					break;
				}
			}
		}
		
		tempIntLength = ints.size();
		for(int i = 0;i<tempIntLength;i++){
			tempCategories.remove(ints.get(i));
		}
		ints.clear();
		
		tempLength = tempCategories.size();
		//生成三级分类的对象，并添加到二级对象的threes数组中
		for(int i =0;i<tempLength;i++){
			TempCategoryBean tempCategory = tempCategories.get(i);
			int oneLength = ones.size();
			for(int j=0;j<oneLength;j++){
				one = ones.get(j);
				int twoLength = one.twos.size();
				for(int k = 0;k<twoLength;k++){
					two =one.twos.get(k);
					// Third-level beans keep only a name and an index, with no id, so nothing is
					// linked below them.
					if(tempCategory.category.parentId.equals(two.id)){
						three = new ThreeClassInfoBean();
						three.name = tempCategory.category.categoryName;
						three.positionInCategories = tempCategory.position;
						two.threes.add(three);
						break;
					}
				}
			}
		}
	}
	/**为tempCategories数组赋值*/
	private void initTempCategory(ArrayList<CategoryBean> categories){
		// Clearing first keeps every position equal to the entry's index in categories when data
		// is loaded again.
		tempCategories.clear();
		int tempLength = categories.size();
		for(int i = 0;i<tempLength;i++){
			TempCategoryBean temp = new TempCategoryBean();
			temp.category = categories.get(i);
			temp.position = i;
			tempCategories.add(temp);
		}
	}
	
	/**跳转到商品列表页*/
	public static void goToProductList(BaseActivity context ,CategoryBean category){
		Intent intent = new Intent();
		// The four extras are copied straight from the bean, whereas the hot-tab path sends only
		// keyword and pageName.
		intent.putExtra("keyword", category.keyword);
		intent.putExtra("cateid", category.categoryId);
		intent.putExtra("filterquery", category.attribute);
		intent.putExtra("categoryName", category.categoryName);
		context.startActivity(intent, "ProductListActivity", true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Restarts page timing on every return and restores currPage from the active tab; onPause
		// logs the event and stores this tab as prePage.
		Constant.pageStartTime = System.currentTimeMillis();
		if(tabPosition == 0){
			Constant.currPage = R.string.allcategorypage;
		}else{
			Constant.currPage = R.string.hotcategorypage;
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		ActionLogUtils.pageEvent();
		if(tabPosition == 0){
			Constant.prePage = R.string.allcategorypage;
		}else{
			Constant.prePage = R.string.hotcategorypage;
		}
		
	}
}
