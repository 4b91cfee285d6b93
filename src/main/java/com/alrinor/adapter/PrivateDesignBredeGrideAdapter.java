/*
 * Shows a grid of chosen parts with an image, a name and a red bottom bar shown only on the chosen
 * cell. Selection comes from isChoose being "1", which sets a red or grey background on the image
 * view. Universal Image Loader loads an image only when its URL differs from the one kept in the
 * image view's tag. A click reports the position to the ClickChooseListener without refreshing the
 * grid, so the caller must update isChoose and notify the adapter.
 */
package com.alrinor.adapter;

import android.content.Context;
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

public class PrivateDesignBredeGrideAdapter extends android.widget.BaseAdapter {
	private ArrayList<PrivateDesignProductDetailBredeBean.FontBrede> list;
	private Context mContext;
	private ClickChooseListener clickiChooseListener;
	private LayoutInflater mInflater;

	public PrivateDesignBredeGrideAdapter(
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
					R.layout.item_privatedesign_part_gride, parent,
					false);
			hodlerView.imgPic = (ImageView) convertView
					.findViewById(R.id.img_pic);
			hodlerView.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_title);
			hodlerView.tvBottomRed = (TextView) convertView
					.findViewById(R.id.tv_bottom_red);
			convertView.setTag(hodlerView);
		} else {
			hodlerView = (HodlerView) convertView.getTag();
		}

	

		// A null tag on a new cell fails the comparison and starts a load; a recycled cell with
		// the same URL skips the reload.
		if (!list.get(position).image.equals(hodlerView.imgPic.getTag())) {
			hodlerView.imgPic.setTag(list.get(position).image);
			ImageLoader.getInstance().displayImage(list.get(position).image,
					hodlerView.imgPic, ImageLoaderOptions.list_options_home);
		}

		if (list.get(position).isChoose.equals("1")) {

			
			// Selection is shown through the image view's background colour, not through the image
			// itself.
			hodlerView.imgPic.setBackgroundResource(R.color.color_txt_red);
			hodlerView.tvBottomRed.setVisibility(View.VISIBLE);
		} else {
			hodlerView.imgPic.setBackgroundResource(R.color.gray_ccc);
			// GONE removes the bar from the layout, unlike the colour grid, which keeps its dot's
			// space with INVISIBLE.
			hodlerView.tvBottomRed.setVisibility(View.GONE);

		}

		// The title is set on every bind, so recycled cells never show an earlier name.
		hodlerView.tvTitle.setText(list.get(position).name);

		// The listener only forwards the position; this adapter does not call notifyDataSetChanged
		// after a click.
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
		public TextView tvTitle;
		public TextView tvBottomRed;
	}

	/**
	 * Callback that receives the clicked position.
	 */
	public interface ClickChooseListener {
		public void doClick(int moveToPosition);
	}

}
