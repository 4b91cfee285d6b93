/*
 * Reuses DetailPagerAdapter unchanged for the product image browsing page, passing the context and
 * images through.
 */
package com.alrinor.adapter;

import android.content.Context;

import com.alrinor.bean.ImageBean;

import java.util.ArrayList;

/**
 * 商品大图浏览页的适配器，与详情页大图相同，点击进入可缩放的大图
 */
public class ProductZoomPicAdapter extends DetailPagerAdapter {

	public ProductZoomPicAdapter(Context context, ArrayList<ImageBean> imgs) {
		super(context, imgs);
	}
}
