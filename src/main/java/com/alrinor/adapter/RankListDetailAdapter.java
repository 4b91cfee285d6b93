/*
 * Backs a ListView of ranking entries built from RankListDetailBean objects. getView reuses rows
 * through a RankViewHolder kept in the row's tag. It then fills in the name, comment count,
 * prices, a one-based rank number, a rating and an icon. The market price is drawn struck through,
 * and the rating stays at 5 when the score text does not parse. The icon is loaded through the
 * shared yLogicProcess instance.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.RankListDetailBean;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.alrinor.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 排行榜详情适配器
 */
public class RankListDetailAdapter extends android.widget.BaseAdapter {

	/**
	 * The list reference passed to the constructor, read directly by getCount, getItem and
	 * getView.
	 */
	private ArrayList<RankListDetailBean> rankDetailList;
	private Context context;
	/**
	 * Scratch field overwritten on every getView call, so it only ever holds the last bound row.
	 */
	private RankListDetailBean rankListBean;
	/**
	 * Scratch field rebuilt on every getView call for the current row's market price.
	 */
	private SpannableString spannable;
	private yLogicProcess logicProcess;

    public RankListDetailAdapter(Context context,ArrayList<RankListDetailBean> rankDetailList) {
    	this.context = context;
    	this.rankDetailList = rankDetailList;
    	// Singleton from getInstanceofLogic, reused for every icon load.
    	logicProcess = yLogicProcess.getInstanceofLogic();
	}
	
	@Override
	public int getCount() {
		return rankDetailList.size();
	}

	@Override
	public Object getItem(int position) {
		return rankDetailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        RankViewHolder rankViewHolder=null;
		// With no row to recycle, one is inflated, its seven children are looked up once and kept
		// in the tag, so later calls skip findViewById.
		if(convertView==null){
		   rankViewHolder=new RankViewHolder();
		   convertView=LayoutInflater.from(context).inflate(R.layout.rank_list_detail_item, null);
		   rankViewHolder.textRankProductMarketPrice=(TextView)convertView.findViewById(R.id.textRankProductMarketPrice);
		   rankViewHolder.textRankProductName=(TextView)convertView.findViewById(R.id.textRankProductName);
		   rankViewHolder.textContentNumber=(TextView)convertView.findViewById(R.id.textContentNumber);
		   rankViewHolder.textRankProductPrice=(TextView)convertView.findViewById(R.id.textRankProductPrice);
		   rankViewHolder.textListItemNumber=(TextView)convertView.findViewById(R.id.textListItemNumber);
		   rankViewHolder.productRatingBar=(RatingBar)convertView.findViewById(R.id.productRatingBar);
		   rankViewHolder.imgRankProductIcon=(ImageView)convertView.findViewById(R.id.imgRankProductIcon);
		   convertView.setTag(rankViewHolder);
		}else{
		   rankViewHolder=(RankViewHolder)convertView.getTag();
		}
		rankListBean=(RankListDetailBean)rankDetailList.get(position);
		// The span runs from 0 to the full length, so both the label and the price are drawn with
		// a line through them.
		spannable = new SpannableString("市场价:￥" + rankListBean.marketPrice);  
		spannable.setSpan(new StrikethroughSpan(), 0, spannable.length(),  
		        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
        rankViewHolder.textRankProductMarketPrice.setText(spannable);
		rankViewHolder.textRankProductName.setText(rankListBean.product_name);
		rankViewHolder.textContentNumber.setText(rankListBean.commentCount);
		rankViewHolder.textRankProductPrice.setText("售价:￥"+rankListBean.price);
		// Positions are zero-based, so row 0 shows rank 1.
		rankViewHolder.textListItemNumber.setText(String.valueOf(position+1));
		
		// Default kept when colligtionScore is not a number: for example "4.5" gives 4.5 stars,
		// while "abc" leaves 5 and only prints the stack trace.
		Float count = 5.0f;
		try
		{
			count=Float.parseFloat(rankListBean.colligtionScore);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		rankViewHolder.productRatingBar.setRating(count);
		
		// Icon size in pixels for 70dp: at density 1.5 this is 105, and the size argument passed
		// on becomes "105/q80/".
		int imgSize = (int)(70*BaseActivity.displayMetrics.density);	
		// Context is cast to BaseActivity, so the adapter must be constructed with a BaseActivity.
		logicProcess.setImageView((BaseActivity) context, rankViewHolder.imgRankProductIcon, rankListBean.imagePath, rankListBean.image_name, R.drawable.default_70x70, imgSize+"/q80/");
		
		return convertView;
	}
	
	/**
	 * Child views of one row, cached in that row's tag.
	 */
	class RankViewHolder{
		TextView textRankProductMarketPrice;
		TextView textRankProductName;
		TextView textContentNumber;
		TextView textRankProductPrice;
		TextView textListItemNumber;		
		RatingBar productRatingBar;
		ImageView imgRankProductIcon;
	}
}
