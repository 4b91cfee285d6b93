/*
 * Lets a user rate a product's comment items, write a review text and post both to the server.
 * processBiz reads the ids and SKU from the intent and requests the item list. The callback builds
 * submitList with each item's last option as its default, and shows only items that have two or
 * more options. Tapping a row opens a dialog of that item's options; picking one updates the row
 * text and the matching submitList entry by item id. The commit button joins submitList into a
 * "$"-separated string and sends it with the text, which must not be blank.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.activity.R;
import com.alrinor.adapter.EditCommentItemsAdapter;
import com.alrinor.bean.CommentItemBean;
import com.alrinor.bean.CommentItemSubmitBean;
import com.alrinor.bean.CommentItemValueBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.info.Constant;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.util.ArrayList;

/**
 * 用户自行编辑评价页
 */
public class EditCommentActivity extends BaseActivity implements View.OnClickListener{
	private TextView textCommit;
	/**
	 * id and productId are both read from the "id" extra; productId keys the item request and id
	 * is sent on commit.
	 */
	private String id,sku,orderid,productId;							//下达单id，json键值
	private EditText editContent;
	private TextView editContentCount;
	private ImageView iveditContent;
	private ListView listCommentItems;
	private LayoutInflater inflater;
	private CustomDialog dialog;
	private EditCommentItemsAdapter eAdapter;
	/**
	 * Read when the activity object is constructed, so it holds the stored user id at that moment,
	 * or an empty string if none is stored.
	 */
	private String userid = ShareFileUtils.getString("userId", "");
	private RelativeLayout rrblank;
	TextView textTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.loadLayout();
		this.findViewById();
		this.processBiz();
		this.setListener();
	}
	@Override
	protected void findViewById() {
		textCommit = (TextView)findViewById(R.id.textCommit);
		editContent = (EditText)findViewById(R.id.editContent);
		editContentCount =(TextView)findViewById(R.id.editContentCount);
		iveditContent = (ImageView)findViewById(R.id.iveditContent);
		rrblank = (RelativeLayout)findViewById(R.id.rrblank);
		listCommentItems = (ListView)findViewById(R.id.listCommentItems);
	}
	@Override
	protected void loadLayout() {
		setContentView(R.layout.edit_comment_new);
	}
	@Override
	protected void processBiz() {
		Intent intent = this.getIntent();
		id = intent.getStringExtra("id");
		sku = intent.getStringExtra("sku");
		orderid = intent.getStringExtra("orderid");
		productId = intent.getStringExtra("id");
		inflater = LayoutInflater.from(this);
		this.initCommentItems();
	}
	/**
	 * 获取评论项目
	 */
	private void initCommentItems(){
		super.showProgressDialog();
		rrblank.setVisibility(View.VISIBLE);
		// requestBean and requestExecuteUtils are inherited; each request on this page reassigns
		// the same requestBean field.
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.comment_items, productId);
		requestBean.pageName = "EditCommentActivity";
		requestBean.isAutoCloseDialog = false;
		requestBean.dialogProcessType = 2; 
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				// params[1] names where the data came from; only "net" data builds the list, but
				// the progress dialog and the blank cover are hidden in either case.
				if("net".equals(params[1].toString())){
					// Defaults are built from the unfiltered list, so items with one option
					// still get a submit entry; items with no options are skipped.
					setSubmitList((ArrayList) params[0]);
					//去除不合法的评论问题（选项数不大于1的问题）
					ArrayList<CommentItemBean> refinedList = deleteBlankItem((ArrayList) params[0]);
					// The adapter gets the filtered list, so the positions later passed to
					// showRateDialog index only items with two or more options.
					eAdapter = new EditCommentItemsAdapter(EditCommentActivity.this,refinedList);
					listCommentItems.setAdapter(eAdapter);
				}
				closeProgressDialog();
				rrblank.setVisibility(View.GONE);
			}
		});
		
	}
	/**
	 * 去除不合法的评论问题（选项数不大于1的问题）
	 * @param itemList
	 */
	@SuppressWarnings("unchecked")
	protected ArrayList<CommentItemBean> deleteBlankItem(ArrayList<CommentItemBean> itemList) {
		ArrayList<CommentItemBean> rList = new ArrayList<CommentItemBean>();
		for(CommentItemBean i:itemList){
			// Items with zero or one option are dropped and order is kept, e.g. an item with
			// options [A] is removed while one with [A, B] stays.
			if(i.itemValuebeanList.size()>1){
				rList.add(i);
			}
		}
		return rList;
	}
	/**
	 * 设置默认提交值（各项的最后一个选项）
	 * @param itemList
	 */
	protected void setSubmitList(ArrayList<CommentItemBean> itemList) {
		// Replaces the whole list, so a reload resets every choice to its default.
		submitList = new ArrayList<CommentItemSubmitBean>();
		for(CommentItemBean ib:itemList){
			if(ib.itemValuebeanList.isEmpty()){
				continue;
			}
			CommentItemSubmitBean submitbean = new CommentItemSubmitBean();
			submitbean.submitId = ib.id;
			// The default is the last option's value: for options A, B, C the item is submitted
			// with C unless the user picks another.
			submitbean.submitValue = ib.itemValuebeanList.get(ib.itemValuebeanList.size()-1).itemValue;
			submitbean.submitLocation = ib.location;
			submitList.add(submitbean);
		}
	}
	@Override
	public void refresh(Object... param) {
	}
	
	/**
	 * Holds one entry per item with at least one option, matched to dialog choices by submitId;
	 * its values are what commit sends.
	 */
	private ArrayList<CommentItemSubmitBean> submitList = new ArrayList<CommentItemSubmitBean>();		//提交列表
	@Override
	protected void setListener() {
		textCommit.setOnClickListener(this);
		listCommentItems.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// view is the tapped row; the dialog writes the chosen option name back into that
				// row's textvalue field.
				showRateDialog(parent,position,view);
			}
			
		});
		//清空内容
		this.iveditContent.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				editContent.setText("");
			}
		});
		//动态显示剩余字数
		this.editContent.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	// Shows 200 minus the current length, so 35 characters typed shows 165.
            	editContentCount.setText(200-editContent.getText().length()+"");
            	//判断编辑框是否有文字
            	if(s.length()==0){
            		iveditContent.setVisibility(View.INVISIBLE);
            	}else{
            		// The clear icon is made visible only when text is inserted at the start with
            		// nothing replaced, such as the first character typed into an empty field;
            		// other edits leave its visibility unchanged.
            		if(start==0&&before==0){
            			iveditContent.setVisibility(View.VISIBLE);
            		}
            	}
            }
            
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            public void afterTextChanged(Editable s) {
            }
        }); 
	}
	/**
	 * 详细分级
	 * @param aView
	 * @param position
	 * @param view
	 */
	@SuppressWarnings("unchecked")
	protected void  showRateDialog(AdapterView<?> aView, int position,final View view){
		dialog = new CustomDialog(this,R.style.dialog);
		dialog.show();
		View rateView = inflater.inflate(R.layout.edit_comment_item_dialog,null);
		dialog.setContentView(rateView);
		// The row's current label is stored as the dialog view's tag so each option name can be
		// compared to it to mark the current choice.
		rateView.setTag(((TextView)view.findViewById(R.id.textvalue)).getText());
		CommentItemBean itembean = (CommentItemBean) aView.getItemAtPosition(position);
		((TextView)rateView.findViewById(R.id.textTitle)).setText(itembean.name);
		LinearLayout llCommentDialogItem = (LinearLayout)rateView.findViewById(R.id.llCommentDialogItem);
		//正常数据
		ArrayList<CommentItemValueBean> iList = itembean.itemValuebeanList;
		// Captured for the click handlers, which use it to find this item's submitList entry.
		final String savedid = itembean.id;
		LayoutInflater flater = LayoutInflater.from(this);
		if(iList!=null){
			int length = iList.size();
			for(int i=0;i<length;i++){
				View itemView = flater.inflate(R.layout.pay_type_item, null);
				final TextView iName = (TextView) itemView.findViewById(R.id.txtPayTypeValue);
				ImageView imgSelected = (ImageView) itemView.findViewById(R.id.imgSelected);
				// Marking compares display names, so any option whose name equals the row label
				// gets the selected icon.
				if((iList.get(i).itemName).equals(rateView.getTag().toString())){
					imgSelected.setVisibility(View.VISIBLE);
				}else{
					imgSelected.setVisibility(View.INVISIBLE);
				}
				iName.setText(iList.get(i).itemName);
				iName.setTag(iList.get(i));
				final String submitvalue = iList.get(i).itemValue ;
				iName.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						dialog.cancel();
						String name = iName.getText().toString();
						((TextView)view.findViewById(R.id.textvalue)).setText(name);	//更新到界面
						// Only the first entry with this item id is updated; if none matches, the
						// row text changes but the submitted value does not.
						for(CommentItemSubmitBean isb:submitList){
							if(isb.submitId.equals(savedid)){
								isb.submitValue = submitvalue;
								break;
							}
						}
					}
				});
				llCommentDialogItem.addView(itemView);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.textCommit:
			this.clickCommit();
			break;
		}
	}
	private void clickCommit(){
		StringBuilder sb = new StringBuilder("");
		for(CommentItemSubmitBean b:submitList){
			sb.append(b.submitBeanValueString());
			sb.append("$");
		}
		// Removes the trailing "$", so entries x and y give "x$y"; an empty list gives an empty
		// string.
		if(sb.length()>1){
			sb = sb.delete(sb.length()-1, sb.length());
		}
		String suminfo = sb.toString();
		String content = this.editContent.getText().toString();
		// Whitespace-only text counts as empty: a toast is shown and nothing is sent.
		if(content.trim().length()==0){
			Toast.makeText(this, "请填写评论内容", Toast.LENGTH_SHORT).show();
		}else{
			super.showProgressDialog();
			requestBean = RequestMethodUtils.getRequestBean(this, R.string.comment_addcomment, userid,id,suminfo,content,sku,orderid);
			requestBean.pageName = "EditCommentActivity";
			requestBean.isSaveDataToSD = false;
			requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
				@Override
				public void processData(Object... params) {
					String result = (String) params[0];
					// Success only when the result is exactly "true"; the two flags mark other
					// pages for reloading before this page closes.
					if ("true".equals(result)) {
						Toast.makeText(EditCommentActivity.this, "发表成功", Toast.LENGTH_SHORT).show();
						Constant.isRefreshMyAlrinor = true;
						MyCommentsListActivity.isNeedToRefresh = true;
						backPage();
					} else {
						Toast.makeText(EditCommentActivity.this, "抱歉，发表未成功!", Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}
}
