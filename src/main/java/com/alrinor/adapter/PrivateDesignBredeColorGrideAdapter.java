/*
 * Shows a grid of colour choices, each cell with an image and a bottom bar whose shape background
 * is red when isChoose is "1" and grey otherwise. A dot is visible only on chosen cells. Universal
 * Image Loader loads an image only when its URL differs from the one kept in the image view's tag,
 * so rebinding the same URL does not reload it. A click only reports the position to the
 * ClickChooseListener. The adapter never changes isChoose or refreshes, so the caller must update
 * the flags and redraw.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrinor.activity.R;
import com.alrinor.bean.PrivateDesignProductDetailBredeBean;
import com.alrinor.utils.ImageLoaderOptions;

import java.util.ArrayList;

public class PrivateDesignBredeColorGrideAdapter extends android.widget.BaseAdapter {
	private ArrayList<PrivateDesignProductDetailBredeBean.FontBrede> list;
	private Context mContext;
	private ClickChooseListener clickiChooseListener;
	private LayoutInflater mInflater;

	public PrivateDesignBredeColorGrideAdapter(
			ArrayList<PrivateDesignProductDetailBredeBean.FontBrede> list, Context mContext,
			ClickChooseListener clickiChooseListener) {
		this.list = list;
		this.mContext = mContext;
		mInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.clickiChooseListener = clickiChooseListener;

	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final HodlerView hodlerView;
		if (convertView == null) {
			hodlerView = new HodlerView();
			convertView = mInflater.inflate(
					R.layout.item_privatedesign_brede_color_gride, parent,
					false);
			hodlerView.imgPic = (ImageView) convertView
					.findViewById(R.id.img_pic);
			hodlerView.tvBottomChoose = (TextView) convertView
					.findViewById(R.id.tv_bottom_choose);
			hodlerView.tvChoosePoint = (TextView) convertView
					.findViewById(R.id.tv_choose_point);
			convertView.setTag(hodlerView);
		} else {
			hodlerView = (HodlerView) convertView.getTag();
		}

		// mutate gives this cell its own drawable state, so setColor does not recolour other views
		// sharing the same background; the cast needs the background to be a GradientDrawable.
		GradientDrawable myGrad = (GradientDrawable) hodlerView.tvBottomChoose.getBackground().mutate();
		
		

		// On a new cell the tag is null and the comparison fails, so the image loads; a recycled
		// cell reloads only when the URL changed.
		if (!list.get(position).image.equals(hodlerView.imgPic.getTag())) {
			hodlerView.imgPic.setTag(list.get(position).image);
			ImageLoader.getInstance().displayImage(list.get(position).image,
					hodlerView.imgPic, ImageLoaderOptions.list_options_home);
		}

		// Only the exact string "1" counts as chosen; any other value shows the grey bar.
		if (list.get(position).isChoose.equals("1")) {
			myGrad.setColor(mContext.getResources().getColor(R.color.color_txt_red));
			hodlerView.tvChoosePoint.setVisibility(View.VISIBLE);
		} else {
			myGrad.setColor(mContext.getResources().getColor(R.color.gray_ccc));
			// INVISIBLE keeps the dot's space, so cells keep the same size whether chosen or not.
			hodlerView.tvChoosePoint.setVisibility(View.INVISIBLE);
		}

		// A new listener is attached on each bind, capturing the final position, so a recycled
		// view reports its current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickiChooseListener.doClick(position);
			}
		});

		return convertView;
	}

	class HodlerView {
		public ImageView imgPic;
		public TextView tvChoosePoint;
		public TextView tvBottomChoose;
	}

	/**
	 * Callback that receives the clicked position.
	 */
	public interface ClickChooseListener {
		public void doClick(int moveToPosition);
	}

}
