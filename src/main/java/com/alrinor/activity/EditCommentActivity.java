/*
 * Lets the user write a comment on a product style, with three ratings, a size choice, a title and
 * a body, and submit it to the server. Tapping a rating or size row opens a CustomDialog whose
 * rows route back through the same onClick. ratingNo records which rating bar the open dialog
 * edits and sizeNo records the chosen size. The row and marker fields are rebound to whichever
 * dialog was built last. clickCommit reads all values and posts them; on a "true" reply it raises
 * the comment-list refresh flags and leaves the page.
 */
package com.alrinor.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.custom.CustomDialog;
import com.alrinor.info.Constant;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

/**
 * 发表评论页面
 *
 */
public class EditCommentActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Created in processBiz and used by createDialog to inflate each dialog's content.
	 */
	private LayoutInflater inflater;
	/**
	 * Holds the most recently opened dialog; clickRating and clickSize close it through this
	 * field.
	 */
	private CustomDialog dialog;

	private RatingBar ratingAll;		//综合评分
	private RatingBar ratingView;		//外形评分
	private RatingBar ratingComfort;	//舒适度评分
	private TextView textSize;			//尺寸
	private TextView textCommit;		//提交按钮
	private EditText editTitle;			//评论标题
	private EditText editContent;		//评论内容
	private RelativeLayout  relAll;		//综合评分layout
	private RelativeLayout  relView;	//外形评分layout
	private RelativeLayout  relComfort;	//舒适度评分layout
	private RelativeLayout  relSize;	//尺寸layout
	
	/**
	 * These row and marker views are first looked up in the activity layout, then reassigned to
	 * the views inside each newly created dialog.
	 */
	RelativeLayout  relSize1;		//偏小
	RelativeLayout  relSize2;		//合适 默认值
	RelativeLayout  relSize3;		//偏大
	RelativeLayout  relRating1;		//评分选项1
	RelativeLayout  relRating2;		//评分选项2
	RelativeLayout  relRating3;		//评分选项3
	RelativeLayout  relRating4;		//评分选项4
	RelativeLayout  relRating5;		//评分选项5
	TextView  textTitle;			//dialog标题
	TextView  textSelected1;		//选中图标
	TextView  textSelected2;
	TextView  textSelected3;
	TextView  textSelected4;
	TextView  textSelected5;
	
	private String id;					//商品styleId
	/**
	 * Read once when the activity object is constructed; defaults to "" when no user id is stored.
	 */
	private String userid = ShareFileUtils.getString("userId", "");	//用户编号
	/**
	 * 1 = overall, 2 = appearance, 3 = comfort; stays -1 until the first rating dialog opens.
	 */
	private int ratingNo = -1;			//记录当前打开的评分dialog的编号
	/**
	 * 1 = small, 2 = fits, 3 = large; sent with the comment as a string.
	 */
	private int sizeNo = 2;				//尺寸编号 合适为默认值
	/**
	 * processBiz runs before setListener, so the inflater already exists when a click opens a
	 * dialog.
	 */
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
		ratingAll = (RatingBar) findViewById(R.id.ratingAll);
		ratingView = (RatingBar) findViewById(R.id.ratingView);
		ratingComfort = (RatingBar) findViewById(R.id.ratingComfort);
		textSize = (TextView) findViewById(R.id.textSize);
		textCommit = (TextView) findViewById(R.id.textCommit);
		editTitle = (EditText) findViewById(R.id.editTitle);
		editContent = (EditText) findViewById(R.id.editContent);
		relAll = (RelativeLayout) findViewById(R.id.relAll);
		relView = (RelativeLayout) findViewById(R.id.relView);
		relComfort = (RelativeLayout) findViewById(R.id.relComfort);
		relSize = (RelativeLayout) findViewById(R.id.relSize);
		
		// These lookups are in the main layout; createDialog reassigns the fields to the size
		// dialog's rows.
		relSize1 = (RelativeLayout) findViewById(R.id.relSize1);
		relSize2 = (RelativeLayout) findViewById(R.id.relSize2);
		relSize3 = (RelativeLayout) findViewById(R.id.relSize3);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.edit_comment);
	}

	@Override
	protected void processBiz() {
		id = getIntent().getStringExtra("id");
		inflater = LayoutInflater.from(this);
	}

	@Override
	public void refresh(Object... param) {
		
	}

	@Override
	protected void setListener() {
		textCommit.setOnClickListener(this);
		relAll.setOnClickListener(this);
		relView.setOnClickListener(this);
		relComfort.setOnClickListener(this);
		relSize.setOnClickListener(this);
	}
	/**
	 * 评分dialog 布局监听
	 */
	private void setRatingDialogListener(){
		// Registers textSize as well as the five rating rows of the current dialog.
		textSize.setOnClickListener(this);
		relRating5.setOnClickListener(this);
		relRating4.setOnClickListener(this);
		relRating3.setOnClickListener(this);
		relRating2.setOnClickListener(this);
		relRating1.setOnClickListener(this);
	}
	/**
	 * 尺寸dialog 布局监听
	 */
	private void setSizeDialogListener(){
		relSize1.setOnClickListener(this);
		relSize2.setOnClickListener(this);
		relSize3.setOnClickListener(this);
	}

	/**
	 * One handler serves both the activity's views and the dialog rows and dispatches by view id;
	 * rating rows pass their value from 5 down to 1, and size rows pass 1 to 3.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relAll:
			createDialog(0, 1, ratingAll);
			break;
		case R.id.relView:
			createDialog(0, 2, ratingView);
			break;
		case R.id.relComfort:
			createDialog(0, 3, ratingComfort);
			break;
		case R.id.relSize:
			createDialog(1, 0, null);
			break;
		case R.id.textCommit:
			clickCommit();
			break;
			
			/* rating*/
		case R.id.relRating5:
			clickRating(5);
			break;
		case R.id.relRating4:
			clickRating(4);
			break;
		case R.id.relRating3:
			clickRating(3);
			break;
		case R.id.relRating2:
			clickRating(2);
			break;
		case R.id.relRating1:
			clickRating(1);
			break;
			
			/* size */
		case R.id.relSize1:
			clickSize(1);
			break;
		case R.id.relSize2:
			clickSize(2);
			break;
		case R.id.relSize3:
			clickSize(3);
			break;
		
		
		default:
			break;
		}
	}
	/**
	 * 提交评论 	
	 */
	private void clickCommit() {
		// The float ratings are truncated, e.g. 3.5 is sent as "3".
		String ratingA = (int) ratingAll.getRating() + "";
		String ratingV = (int) ratingView.getRating() + "";
		String ratingC = (int) ratingComfort.getRating() + "";
		// The suffix is always appended, so an empty title is sent as the suffix alone.
		String title = editTitle.getText().toString() + "(发自android客户端)";
		String content = editContent.getText().toString();
		// Empty or whitespace-only content shows a toast and sends no request.
		if(content.trim().length() == 0){
			Toast.makeText(this, "请填写评论内容", Toast.LENGTH_SHORT).show();
		}else{
			//显示加载进度条
			super.showProgressDialog();
			//获取发表评论请求
					requestBean = RequestMethodUtils.getRequestBean(EditCommentActivity.this,R.string.comment_addcomment,
							userid,id,ratingA,ratingV,ratingC,sizeNo+"",title,content);
					//设置请求数据统计
					requestBean.pageName = "EditCommentActivity";
					//不保存到本地sd卡
					requestBean.isSaveDataToSD = false;
					//请求服务器数据
					requestExecuteUtils.getDataFromServer(requestBean,new RequestExecuteUtils.DataCallback() {
						
						@Override
						public void processData(Object... params) {
							// params[0] is cast straight to String, and any reply other than
							// "true" is shown as a failure.
							String result = (String) params[0];
							if ("true".equals(result)) {
								Toast.makeText(EditCommentActivity.this, "发表成功", Toast.LENGTH_SHORT).show();
								//在评论列表中设置更新标志，返回“我评论的”列表更新
								Constant.isRefreshMyAlrinor = true;
								MyCommentsListActivity.isNeedToRefresh = true;
								EditCommentActivity.this.backPage();
							}else{
								Toast.makeText(EditCommentActivity.this, "____发表失败呀!!!!", Toast.LENGTH_LONG).show();
							}
						}
					});
		}
	}
	/**
	 * 点击评分 层
	 */
	private void createDialog(int type,int no,RatingBar rating) {
		// A new dialog is created and shown on every open and replaces the dialog field; its
		// content is set after show.
		dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		if (type == 0) {//如果是评分选择时
			ratingNo = no;//记录当前打开的评分编号
			//获得布局，并将布局加入到dialog
			View view = inflater.inflate(R.layout.edit_comment_rating_dialog, null);
			dialog.setContentView(view);
			//发现控件
			textTitle =(TextView)view.findViewById(R.id.textTitle);
			relRating5 = (RelativeLayout) view.findViewById(R.id.relRating5);
			relRating4 = (RelativeLayout) view.findViewById(R.id.relRating4);
			relRating3 = (RelativeLayout) view.findViewById(R.id.relRating3);
			relRating2 = (RelativeLayout) view.findViewById(R.id.relRating2);
			relRating1 = (RelativeLayout) view.findViewById(R.id.relRating1);
			textSelected5 =(TextView)view.findViewById(R.id.textSelected5);
			textSelected4 =(TextView)view.findViewById(R.id.textSelected4);
			textSelected3 =(TextView)view.findViewById(R.id.textSelected3);
			textSelected2 =(TextView)view.findViewById(R.id.textSelected2);
			textSelected1 =(TextView)view.findViewById(R.id.textSelected1);
			//设置评分标题
			switch (ratingNo) {
			case 1:
				textTitle.setText("综合评分");
				break;
			case 2:
				textTitle.setText("外观评分");
				break;
			case 3:
				textTitle.setText("舒适度评分");
				break;
			default:
				break;
			}
			//根据评分值选中对应评分
			changeSelected(0,(int)rating.getRating()); 
			// Listeners are attached only after the rebinding, so they go on this dialog's rows.
			setRatingDialogListener();
		} else {//如果是选择尺寸
			View view = inflater.inflate(R.layout.edit_comment_size_dialog, null);
			dialog.setContentView(view);
			relSize1 = (RelativeLayout) view.findViewById(R.id.relSize1);
			relSize2 = (RelativeLayout) view.findViewById(R.id.relSize2);
			relSize3 = (RelativeLayout) view.findViewById(R.id.relSize3);
			textSelected3 =(TextView)view.findViewById(R.id.textSelected3);
			textSelected2 =(TextView)view.findViewById(R.id.textSelected2);
			textSelected1 =(TextView)view.findViewById(R.id.textSelected1);
			// The size dialog marks the stored sizeNo, so reopening it shows the last choice, or 2
			// by default.
			changeSelected(1,sizeNo);
			setSizeDialogListener();
		}

		
	}
	/**
	 * 改变选中显示 
	 */
	private void changeSelected(int type,int no) {
		// Type 0 drives the five rating markers and any other type drives the three size markers.
		// A value in range makes exactly one marker visible, and an out-of-range value changes
		// nothing.
		if(type == 0){
			switch (no) {
			case 1:
				textSelected5.setVisibility(View.GONE);
				textSelected4.setVisibility(View.GONE);
				textSelected3.setVisibility(View.GONE);
				textSelected2.setVisibility(View.GONE);
				textSelected1.setVisibility(View.VISIBLE);
				break;
			case 2:
				textSelected5.setVisibility(View.GONE);
				textSelected4.setVisibility(View.GONE);
				textSelected3.setVisibility(View.GONE);
				textSelected2.setVisibility(View.VISIBLE);
				textSelected1.setVisibility(View.GONE);
				break;
			case 3:
				textSelected5.setVisibility(View.GONE);
				textSelected4.setVisibility(View.GONE);
				textSelected3.setVisibility(View.VISIBLE);
				textSelected2.setVisibility(View.GONE);
				textSelected1.setVisibility(View.GONE);
				break;
			case 4:
				textSelected5.setVisibility(View.GONE);
				textSelected4.setVisibility(View.VISIBLE);
				textSelected3.setVisibility(View.GONE);
				textSelected2.setVisibility(View.GONE);
				textSelected1.setVisibility(View.GONE);
				break;
			case 5:
				textSelected5.setVisibility(View.VISIBLE);
				textSelected4.setVisibility(View.GONE);
				textSelected3.setVisibility(View.GONE);
				textSelected2.setVisibility(View.GONE);
				textSelected1.setVisibility(View.GONE);
				break;
			}
			
		}else{
			switch (no) {
			case 1:
				textSelected3.setVisibility(View.GONE);
				textSelected2.setVisibility(View.GONE);
				textSelected1.setVisibility(View.VISIBLE);
				break;
			case 2:
				textSelected3.setVisibility(View.GONE);
				textSelected2.setVisibility(View.VISIBLE);
				textSelected1.setVisibility(View.GONE);
				break;
			case 3:
				textSelected3.setVisibility(View.VISIBLE);
				textSelected2.setVisibility(View.GONE);
				textSelected1.setVisibility(View.GONE);
				break;			
			}
		}
		
	}
	/**
	 * 点击 评分
	 */
	private void clickRating(int no) {
		//显示选中样式
		changeSelected(1,no);
		//关闭dialog
		switch (ratingNo) {
		// Writes the value to the bar chosen by ratingNo and closes the dialog; if ratingNo is
		// outside 1 to 3, the dialog stays open.
		case 1:
			ratingAll.setRating(no);
			dialog.cancel();
			break;
		case 2:
			ratingView.setRating(no);
			dialog.cancel();
			break;
		case 3:
			ratingComfort.setRating(no);
			dialog.cancel();
			break;
		default:
			break;
		}
	}
	/**
	 * 点击 尺寸
	 */
	private void clickSize(int no) {
		//显示选中样式
		changeSelected(1,no);
		// sizeNo is kept for the next clickCommit; the label and the dialog change only for values
		// 1 to 3.
		sizeNo = no;
		//关闭dialog
		switch (sizeNo) {
		case 1:
			textSize.setText("偏小");
			dialog.cancel();
			break;
		case 2:
			textSize.setText("合适");
			dialog.cancel();
			break;
		case 3:
			textSize.setText("偏大");
			dialog.cancel();
			break;		
		default:
			break;
		}
	}

}
