/*
 * Backs a list of child category cells, each pairing a label from mChildArr with an image from
 * imgUrl at the same index, and sizes every cell to a sixth of the screen height minus 104 dip.
 * The setters drop null entries before storing, so positions count only non-null items.
 * goToProductList is a static helper that logs a category tap and opens either a web page or a
 * product list. The bitmap helpers fetch and decode an image over HTTP on the calling thread.
 */
package com.alrinor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.CategoryBean;
import com.alrinor.frame.FrameBaseActivity;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.frame.yUtils;
import com.alrinor.utils.ActionLogUtils;
import com.alrinor.alrinor.activity.BaseActivity;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ChildAdapter extends android.widget.BaseAdapter {
	Context mContext;
	CategoryBean[] categoryBean;
	 
	public String[] getmChildArr() {
		return mChildArr;
	}

	/**
	 * Keeps the non-null entries in their original order: for example ["Shoes", null, "Bags"]
	 * becomes the two-element ["Shoes", "Bags"]. A null array throws NullPointerException.
	 * setChildData does the same copy into the same field.
	 */
	public void setmChildArr(String[] mChildArr) {
		ArrayList<Integer> num=new ArrayList<Integer>();
		int j=0;
		for (int i = 0; i < mChildArr.length; i++) {
			if(mChildArr[i] != null){
				j++;
				num.add(i);
			}
		}
		String[] childArr=new String[j];
		for(int i=0;i<num.size();i++){
			childArr[i]=mChildArr[num.get(i)];
		}
		this.mChildArr = childArr;
	}

	public CategoryBean[] getCategoryBean() {
		return categoryBean;
	}

	/**
	 * Compacts the same way as setmChildArr, so indexes shift down past each removed null.
	 */
	public void setCategoryBean(CategoryBean[] categoryBean) {
		ArrayList<Integer> num=new ArrayList<Integer>();
		int j=0;
		for (int i = 0; i < categoryBean.length; i++) {
			if(categoryBean[i] != null){
				j++;
				num.add(i);
			}
		}
		CategoryBean[] beans=new CategoryBean[j];
		for(int i=0;i<num.size();i++){
			beans[i]=categoryBean[num.get(i)];
		}
		this.categoryBean = beans;
	}

	String[] mChildArr, imgUrl;
	private yLogicProcess logicProcess;
	public ChildAdapter(Context context) {
		this.mContext = context;
		logicProcess = yLogicProcess.getInstanceofLogic();
	}

	public String[] getImgUrl() {
		return imgUrl;
	}

	/**
	 * imgUrl is read at the same position in getView, so both arrays must end up in matching order
	 * and imgUrl needs at least as many non-null entries; otherwise getView throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setChildData(String[] arr) {
		ArrayList<Integer> num=new ArrayList<Integer>();
		int j=0;
		for (int i = 0; i < arr.length; i++) {
			if(arr[i] != null){
				j++;
				num.add(i);
			}
		}
		String[] str=new String[j];
		for(int i=0;i<num.size();i++){
			str[i]=arr[num.get(i)];
		}
		this.mChildArr = str;
	}

	FrameBaseActivity fba;
	/**
	 * fba goes to logicProcess.setImageView for every row, so set it before the list is shown.
	 */
	public void setFBA(FrameBaseActivity fba) {
		this.fba = fba;
	}
	public void setImgUrl(String[] arr) {
		ArrayList<Integer> num=new ArrayList<Integer>();
		int j=0;
		for (int i = 0; i < arr.length; i++) {
			if(arr[i] != null){
				j++;
				num.add(i);
			}
		}
		String[] str=new String[j];
		for(int i=0;i<num.size();i++){
			str[i]=arr[num.get(i)];
		}
		this.imgUrl = str;
	}

	@Override
	public int getCount() {
		// An adapter with no labels set yet reports zero rows instead of failing.
		return mChildArr == null ? 0 : mChildArr.length;
	}

	@Override
	public Object getItem(int position) {
		return mChildArr[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holdView = null;
		if (convertView == null) {
			holdView = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.child_item_layout, null);
			holdView.childText = (TextView) convertView
					.findViewById(R.id.child_textView);
			holdView.imageView = (ImageView) convertView
					.findViewById(R.id.imageView1);
			holdView.childItemLayout = (LinearLayout) convertView.findViewById(R.id.childItemLayout);
			convertView.setTag(holdView);
		} else {
			holdView = (ViewHolder) convertView.getTag();
		}

		holdView.childText.setText(mChildArr[position]);
		logicProcess.setImageView(fba, holdView.imageView, imgUrl[position],R.color.white,"54*54");
		
		
		// Row height is recomputed on each call: screen height minus 104 dip, split six ways. For
		// example, on a 1920-pixel screen where dip2px returns 312, webviewHeight is 1608 and each
		// row is 268 pixels. mContext must be an Activity because of the cast.
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int screenHeight = wm.getDefaultDisplay().getHeight();
		int webviewHeight = screenHeight - yUtils.dip2px(104, yUtils.getDisplayMetrics((Activity) mContext).density) ;
		
		// The cast requires the parent of childItemLayout to have given it
		// LinearLayout.LayoutParams.
		LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) holdView.childItemLayout.getLayoutParams();
		lp1.width = LinearLayout.LayoutParams.MATCH_PARENT;
		lp1.height = webviewHeight/6;
		holdView.childItemLayout.setLayoutParams(lp1);
		
		return convertView;
	}
	
	public static void goToProductList(BaseActivity context, CategoryBean category, String catepath) {
	    ActionLogUtils.categoryTrackEvent(category.classno, catepath);
	    Intent intent = new Intent();
            String targetPage = null;
	    if (category.url != null && category.url.contains("webview://")) {
		targetPage = "WebViewActivity";
		intent.putExtra("url", category.url.replace("webview://", "http://"));
		intent.putExtra("cateTitle", category.name);
		ActionLogUtils.processRef("Ancata_"+catepath, category.url);
	    } else {
		targetPage = "ProductListActivity";
		intent.putExtra("keyword", category.keywords);
		intent.putExtra("cateid", category.id);
		intent.putExtra("filterquery", category.filterQuery);
		intent.putExtra("categoryName", category.name);
		ActionLogUtils.processRef("Ancata_"+catepath, "categoylistpage");
	    }
	    
	    context.startActivity(intent, targetPage, true);
	}
	
	/**
	 * Uses a 15-second connect timeout; any IOException yields null, and BitmapFactory also
	 * returns null for bytes that are not an image.
	 */
	private Bitmap getImageBitmap(String url){
		Bitmap bm = null;
		try {
			URL aURL = new URL(url);
			HttpURLConnection conn = (HttpURLConnection)aURL.openConnection();
			conn.setConnectTimeout(15 * 1000);
			conn.connect();
		
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			bm = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();
		} catch (IOException e) {
			
		}
		return bm;
	}
	
	/**
	 * 根据图片的url路径获得Bitmap对象
	 * @param imageUrl
	 * @return
	 */
	public static Bitmap getBitmapFromUrl(String imageUrl) {
		// Returns null on a malformed URL, failed read or undecodable data; the finally block
		// closes the stream whenever one was opened.
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			URL url = new URL(imageUrl);
			in = url.openConnection().getInputStream();
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	
	
	/**
	 * 通过网络连接获取数据
	 * 
	 * @param urlpath
	 * @return
	 * @throws Exception
	 */
	public static Bitmap getImage(String urlpath) throws Exception {
		// Only a 200 response is decoded and any other status returns null, while URL and
		// connection errors propagate to the caller.
		URL url = new URL(urlpath);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		// 连接超时
		conn.setConnectTimeout(6 * 1000);
		Bitmap map  = null;
		// 如果访问成功
		if (conn.getResponseCode() == 200) {
			// 取回输入流
			InputStream inputStream = conn.getInputStream();
			
			// 获取网络上面的图片
			map = BitmapFactory.decodeStream(inputStream);
		}
		return map;
	}
	
	static class ViewHolder {
		TextView childText;
		ImageView imageView;
		LinearLayout childItemLayout;
	}

}
