/*
 * Shows a topic's images in a vertical pager with a "current/total" counter and opens another page
 * when an image is tapped. processBiz reads topicId and title from the intent, and loadNetData
 * fetches the topic list that feeds both the pager adapter and the counter. The page listener
 * updates the counter while scrolling and keeps it visible only in one scroll state. clickPraise
 * sends a like for the topic and the stored user id; when the reply reports a card was sent, it
 * opens a prize dialog offering three share targets, two of which first write the logo to external
 * storage.
 */
package com.alrinor.alrinor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.activity.R;
import com.alrinor.activity.share.AlrinorWeixinShare;
import com.alrinor.adapter.VerticalPagerAdapter;
import com.alrinor.bean.ExtoicPraiseBean;
import com.alrinor.bean.ExtopicBean;
import com.alrinor.bean.ExtopicListBean;
import com.alrinor.custom.CustomDialog;
import com.alrinor.custom.VerticalViewPager;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;
import com.alrinor.utils.ShareFileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 *  专题轮播页
 */
public class ExTopicActivity extends BaseActivity implements View.OnClickListener{
	private TextView textTitle,imageNo;
	/** 纵向viewpager*/
	private VerticalViewPager viewPager;
	/** vertical pager适配器*/
	private VerticalPagerAdapter adapter;
	private ExtopicListBean listBean;
	private String topicId ="";
	/**
	 * Counter values shown as "current/total"; set when data loads and updated on every scroll
	 * callback.
	 */
	private int currentImageNum,totalImageCount;
	/** 点赞成功返回的提示语句*/
	private String sendcardmsg = "";
	/** 分享内容*/
	private String shareContent = "下载手机优品app，免费领取礼品卡。\n ";
	/** 分享连接地址：关于页*/
	private String shareUrl = "http://m.shop.example/help/default/142";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.loadLayout();
		this.findViewById();
		this.processBiz() ;
		this.setListener() ;
	}
	@Override
	protected void loadLayout() {
		setContentView(R.layout.extopic_activity) ;
	}
	@Override
	protected void findViewById() {
		textTitle = (TextView)findViewById(R.id.textTitle);
		imageNo = (TextView)findViewById(R.id.imageNo);
		viewPager = (VerticalViewPager)findViewById(R.id.verticalVP) ;
		viewPager.setOffscreenPageLimit(2) ;
	}
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch(viewId){
		case R.id.photo:
			{
				// 跳转处理
				int position = (Integer)v.findViewById(R.id.photo).getTag();
				forwardTopic(listBean.list.get(position));
				break;
			}
		}
	}
	@Override
	protected void setListener() {
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener()) ;
	}
	/**
	 * 读取专题参数并加载数据
	 */
	@Override
	protected void processBiz() {
		Intent intent = getIntent();
		topicId =  intent.getStringExtra("topicId");
		String title = intent.getStringExtra("title");
		textTitle.setText(title);
		this.loadNetData();
	}
	@Override
	public void refresh(Object... param) {
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * 从网络获取专题数据
	 */
	 public void loadNetData() {
        showProgressDialog();
        requestBean = RequestMethodUtils.getRequestBean(this, R.string.crm_basecrm_extopic, topicId);
        requestBean.pageName = "ExTopicActivity";
        requestBean.dialogProcessType = 2; 
        requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback(){
	      @Override
	      public void processData(Object... params) {
	    	  closeProgressDialog(); 
	    	  // If params[0] is null, listBean stays null and the pager gets no adapter.
	    	  listBean = (ExtopicListBean)params[0] ;
			  if(listBean != null){
				  adapter = new VerticalPagerAdapter(ExTopicActivity.this, listBean.list);
				  viewPager.setAdapter(adapter);
				  // With a single item the counter text is left unset.
				  if(listBean.list.size()>1){
					  totalImageCount =  listBean.list.size() ; 
					  currentImageNum = 1 ;
				      StringBuilder builder = new StringBuilder();
				      builder.append(currentImageNum).append("/").append(totalImageCount);
				      imageNo.setText(builder) ;
				  }
			  }
	        }});
       }
	 /**
	  * 点赞
	  */
	 public void clickPraise(){
		 showProgressDialog();
		 requestBean = RequestMethodUtils.getRequestBean(this, R.string.crm_basecrm_priase, topicId,ShareFileUtils.getString("userId", ""));
		 requestBean.pageName = "ExTopicActivity";
		 requestBean.dialogProcessType = 2; 
		 requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback(){
		 @Override
		 public void processData(Object... params) {
			 closeProgressDialog();
			 ExtoicPraiseBean bean =  (ExtoicPraiseBean)params[0] ;		
			 // sendcardmsg is kept for the dialog; only a sendcard value of 1 opens it, any other
			 // value just stores the message.
			 sendcardmsg = bean.sendcardmsg ;
			 if(bean.sendcard==1)prizeDialog();
		   }});
		 
	 }
	 
	 /**
	  *  中奖分享dialog
	  */
	 private void prizeDialog() {
		 final CustomDialog dialog = new CustomDialog(this, R.style.dialog);//实例化Dialog
		 dialog.show();
		 View view = LayoutInflater.from(this).inflate( R.layout.extopic_praise_dialog, null);
		 dialog.setContentView(view);// extopic_praise_dialog即为中奖提示的dialog布局
		 TextView txtMsg = (TextView)view.findViewById(R.id.txtMsg);
		 TextView txtSure = (TextView)view.findViewById(R.id.txtSure);
		 ImageView img_weixin = (ImageView)view.findViewById(R.id.img_weixin);
		 ImageView img_weibo = (ImageView)view.findViewById(R.id.img_weibo);
		 ImageView img_qqweibo = (ImageView)view.findViewById(R.id.img_qqweibo);
		 // Falls back to a fixed congratulation text when the server sent no message.
		 if(!TextUtils.isEmpty(sendcardmsg))txtMsg.setText(sendcardmsg);
		 else txtMsg.setText("恭喜中奖！");

		 txtSure.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				 dialog.cancel();
			}
		 });
		 
		 img_weixin.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				 // Shares only if the target app's package is installed, otherwise shows a toast;
				 // the dialog closes in both cases.
				 if (AlrinorWeixinShare.checkPacks(ExTopicActivity.this, "com.tencent.mm")) {
	                    // 调用微信分享
					 AlrinorWeixinShare.shareWechat(ExTopicActivity.this, "", shareUrl, "点赞中奖", shareContent);
	                } else {
	                    // 未安装微信
	                	Toast.makeText(ExTopicActivity.this, R.string.share_weixin_uninstall_ts, Toast.LENGTH_LONG).show();
	                }
				 dialog.cancel();
			}
		 });
		 
		 img_weibo.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Writes the logo to the fixed path first, then opens the release page with the
				// share text followed by the link.
				saveLogoToSD();
				Intent intent = new Intent();
				intent.putExtra("fromPage", "ExTopicActivity");
				intent.putExtra("shareContent", shareContent + shareUrl);
				intent.putExtra("isAboutLogo", "false");
				startActivity(intent, "SinaReleaseActivity", true);
				dialog.cancel();
			}
		 });
		 
		 img_qqweibo.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Same steps as the previous button, without the isAboutLogo extra.
				saveLogoToSD();
				Intent intent = new Intent();
				intent.putExtra("fromPage", "ExTopicActivity");
				intent.putExtra("shareContent", shareContent + shareUrl);
				startActivity(intent, "QQReleaseActivity", true);
				dialog.cancel();
			}
		 });
	 }
	 
	/**
	 * Maps the topic type string to a target page and its extras: 1 and 2 open the grid page with
	 * id and title, 3 reopens this page with classid as the new topicId, 5 a product page, 21 a
	 * product list with keyword and category, and 9, 30 and 11 list pages without extras. Any
	 * other type leaves activityName empty, so nothing starts.
	 */
	private void forwardTopic(ExtopicBean extopicBean){
	      Intent intent = new Intent();
	      String topicType = extopicBean.type;
	      String activityName = "";
	      if("1".equals(topicType) || "2".equals(topicType)){
	    	  intent.putExtra("topicid", extopicBean.id);
	    	  intent.putExtra("title", extopicBean.title);
	    	  activityName = "NineGridBrowseActivity";
	      }else if("3".equals(topicType)){
	    	  intent.putExtra("topicId", extopicBean.classid);
	    	  intent.putExtra("title", extopicBean.title);
	    	  activityName = "ExTopicActivity";
	      }else if("5".equals(topicType)){
	    	  intent.putExtra("productId", extopicBean.classkey);
	    	  activityName = "ProductDetailActivity";
	      }else if("9".equals(topicType)){
	    	  activityName = "SecondKillListActivity";
	      }else if("21".equals(topicType)){
	    	  intent.putExtra("keyword", extopicBean.classkey);
	    	  intent.putExtra("cateid", extopicBean.classid);
	    	  activityName = "ProductListActivity";
	      }else if("30".equals(topicType)){
	    	  activityName = "PanicBuyListActivity";
	      }else if("11".equals(topicType)){
	    	  activityName = "GroupBuyActivity";
	      }else if("48".equals(topicType)){
	    	  // appurl may contain "#" with text after it, e.g. "page#a=1" gives url "page" and
	    	  // params "a=1"; otherwise params are empty.
	    	  String[] strs = extopicBean.appurl.split("#");
	    	  intent.putExtra("url", strs[0]);
	    	  intent.putExtra("pageParams", strs.length > 1 ? strs[1] : "");
	    	  activityName = "WebViewActivity";
	      }
	      if(activityName.length()>0){
	    	  startActivity(intent, activityName, true);
	      }
	   }
	 
	 public void saveLogoToSD(){
		    Bitmap  bitmap =  BitmapFactory.decodeResource(getResources(), R.drawable.about_logo);
		    // A fixed file under the external storage root, shared by both share buttons that call
		    // this method.
		    String filePath = Environment.getExternalStorageDirectory().getPath()+"/alrinor/logoimage.jpg";
			File cacheFile = new File(filePath) ;
			// The logo is written only once; an existing file is reused even if it is stale. The
			// folder is not created, so writing fails and is only logged if "alrinor" does not
			// exist.
			if(!cacheFile.exists()){				
				try {
					BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath));
					// JPEG quality 100 is the highest setting; any exception while writing or
					// closing is only printed.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos) ;
					bos.flush() ;
			  		bos.close();	 
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	 }
	 
	 
	 
	 /** 
	  * 轮播页面监听 
	  */
	 public class MyOnPageChangeListener implements VerticalViewPager.OnPageChangeListener{
		/**
		 * 滚动状态监听
		 */
		@Override
	    public void onPageScrollStateChanged(int arg0) {
			// The counter is visible only while the state value is 1 and hidden for every other
			// state.
			if(arg0==1){
				imageNo.setVisibility(View.VISIBLE);
			}else{
				imageNo.setVisibility(View.INVISIBLE);
			}
	    }
	     /**
	      * 滚动监听
	      */
	    @Override
	    public void onPageScrolled(int position, float offset, int arg2) {
	       // Rounds to the page being approached: at position 2, offset 0.2 shows 3 and offset 0.5
	       // shows 4.
	       if(offset<0.3){
	    	   currentImageNum = position+1; 
	       }else{
	    	   currentImageNum = position+2; 
	       }
	       // Reads listBean on every call, so data must have loaded before any scroll happens.
	       totalImageCount = listBean.list.size();
	       StringBuilder builder = new StringBuilder();
	       builder.append(currentImageNum).append("/").append(totalImageCount);
	       imageNo.setText(builder);
	    }
	    /**
	     * 页面选择监听
	     */
	    @Override
		public void onPageSelected(int arg0) {
			
	    }
		 
	 }
}
