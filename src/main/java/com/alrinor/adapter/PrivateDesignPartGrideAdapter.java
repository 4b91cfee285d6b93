/*
 * Shows a grid of style options with an image, a title from PropertyName and a red bottom bar
 * shown only on the chosen cell. isChoose equal to "1" also gives the image view a red background,
 * and any other value gives a grey one. Images load through Universal Image Loader only when the
 * URL differs from the one kept in the image view's tag. A click calls the listener and then
 * notifyDataSetChanged, so the grid redraws with whatever flags the listener set.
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
import com.alrinor.bean.PrivateDesignProductDetailPartBean;
import com.alrinor.utils.ImageLoaderOptions;

import java.util.ArrayList;

public class PrivateDesignPartGrideAdapter extends android.widget.BaseAdapter {
	private ArrayList<PrivateDesignProductDetailPartBean.StyleArr> list;
	private Context mContext;
	private ClickChooseListener clickiChooseListener;
	private LayoutInflater mInflater;

	public PrivateDesignPartGrideAdapter(
			ArrayList<PrivateDesignProductDetailPartBean.StyleArr> list, Context mContext,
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

	

		// A null tag on a new cell starts a load; during the redraw after a click, cells whose URL
		// did not change skip the reload.
		if (!list.get(position).image.equals(hodlerView.imgPic.getTag())) {
			hodlerView.imgPic.setTag(list.get(position).image);
			ImageLoader.getInstance().displayImage(list.get(position).image,
					hodlerView.imgPic, ImageLoaderOptions.list_options_home);
		}

		// Only the exact string "1" marks the cell as chosen.
		if (list.get(position).isChoose.equals("1")) {

			
			hodlerView.imgPic.setBackgroundResource(R.color.color_txt_red);
			hodlerView.tvBottomRed.setVisibility(View.VISIBLE);
		} else {
			hodlerView.imgPic.setBackgroundResource(R.color.gray_ccc);
			// GONE removes the bar from the layout for cells that are not chosen.
			hodlerView.tvBottomRed.setVisibility(View.GONE);

		}

		hodlerView.tvTitle.setText(list.get(position).PropertyName);

		// Each bind attaches a new listener that captures the final position, so a recycled view
		// reports its current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickiChooseListener.doClick(position);
				// Runs after doClick, so the redraw shows the isChoose values the listener has
				// just changed.
				notifyDataSetChanged();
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
	 * Callback that receives the clicked position before the grid refreshes.
	 */
	public interface ClickChooseListener {
		public void doClick(int moveToPosition);
	}

}
