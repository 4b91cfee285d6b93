/*
 * Test home screen that fetches poster data from the server and shows only the picture entries in
 * a Gallery. processBiz shows a progress dialog, builds a request bean from R.string.test and
 * passes it to the inherited requestExecuteUtils. The callback filters the returned list into
 * arrayForGallery, sets the adapter, and then closes the dialog. refresh re-notifies the adapter
 * only after that callback has built it.
 */
package com.alrinor.activity.demo;

import android.os.Bundle;
import android.widget.Gallery;
import android.widget.ProgressBar;

import com.alrinor.activity.BaseActivity;
import com.alrinor.activity.R;
import com.alrinor.utils.RequestExecuteUtils;
import com.alrinor.utils.RequestMethodUtils;

import java.util.ArrayList;

public class HomeActivityTest extends BaseActivity{

	

	/**专题Gallery*/
	private Gallery gallery;
	/**专题图片对象集合*/
	private ArrayList<PosterHomeBean> arrayForGallery = new ArrayList<PosterHomeBean>();
	
	/**
	 * Null until the first server callback creates it, which is why refresh checks it before
	 * notifying.
	 */
	private SpecialTopicGalleryAdapter galleryAdapter;
	/**加载进度条*/
	private ProgressBar progLoadProgressBar;
	/**所有经典推荐对象集合*/
	private ArrayList<PosterHomeBean> classicsHomeBeanArrayList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		processBiz();
	}
	
	@Override
	protected void findViewById() {
		gallery = (Gallery)findViewById(R.id.gallery);
		progLoadProgressBar = (ProgressBar)findViewById(R.id.progLoadProgressBar);
		
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.home_test);
		
	}
	
	@Override
	protected void setListener() {
		
	}
	@Override
	protected void processBiz() {
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.test);
		// The page name and this screen's progress bar travel with the request bean into
		// getDataFromServer.
		requestBean.pageName = "HomeActivityTest";
		requestBean.progLoadProgressBar = progLoadProgressBar;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void processData(Object... params) {
				//获取Handler返回的数据，保存后处理专题gallery
				classicsHomeBeanArrayList = (ArrayList<PosterHomeBean>)params[0];
				// params[0] is cast without a check, so it must be an ArrayList of PosterHomeBean,
				// such as the list PosterHomeHandler.parseJSON builds.
				processSpecialTopicInit(classicsHomeBeanArrayList);
			}
		});
		
		
	}
	/**
	 * 处理专题gallery
	 * @param classicsHomeBeanArrayList
	 */
	private void processSpecialTopicInit(ArrayList<PosterHomeBean> classicsHomeBeanArrayList) {
		int classicsHomeListSize = classicsHomeBeanArrayList.size();
		for ( int i = 0 ;  i < classicsHomeListSize;  i ++) {
			// Keeps entries whose video flag is the string "0"; for flags "0", "1", "0", the
			// gallery gets entries 0 and 2. arrayForGallery is not cleared here, so a second
			// callback appends to the earlier items.
			if (classicsHomeBeanArrayList.get(i).video.equals("0")) {
				arrayForGallery.add(classicsHomeBeanArrayList.get(i));
			}
		}
		galleryAdapter = new SpecialTopicGalleryAdapter(HomeActivityTest.this, arrayForGallery);
		// 调用方法设置gallery图片
		gallery.setAdapter(galleryAdapter);
		// The dialog opened in processBiz is closed here, after the adapter is set, so it stays up
		// until the data has arrived and been filtered.
		super.closeProgressDialog();
	
	}
	@Override
	public void refresh(Object... param) {
		if (galleryAdapter != null) {
			galleryAdapter.notifyDataSetChanged();
		}
	}


	
	
}
