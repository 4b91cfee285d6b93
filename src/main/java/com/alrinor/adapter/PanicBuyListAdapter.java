/*
 * Shows flash-sale items as rows with a name, a struck-through original price, a sale price, a
 * thumbnail, a session time range and a status button. getView reuses rows through a holder kept
 * in the view tag. It chooses the button text and background from yUtils.isBetweenTime on the
 * item's system, start and end times. Inside that window the choice also depends on the storage
 * value. Times are parsed with one pattern and shown with a shorter month-day-hour-minute pattern.
 * A parse failure is printed, and the range text is not set during that bind.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.SecondKillItemBean;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.frame.yUtils;
import com.alrinor.alrinor.activity.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class PanicBuyListAdapter extends ArrayAdapter<SecondKillItemBean> {
	private Context context;
	private LayoutInflater layoutInflater;
	private ArrayList<SecondKillItemBean> secondKillItemList;
	/**
	 * Parses incoming timestamps in year-month-day hour:minute:second form; one instance is shared
	 * by all rows of this adapter.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * Display pattern for the session range, holding month, day, hour and minute with Chinese unit
	 * characters.
	 */
	private SimpleDateFormat simpleDate = new SimpleDateFormat("MM月dd日HH时mm分");
	private yLogicProcess logicProcess;

	public PanicBuyListAdapter(Context context,
			ArrayList<SecondKillItemBean> secondKillItemList, long diffTime) {
		super(context, R.layout.panic_list_item, secondKillItemList);
		this.context = context;
		this.secondKillItemList = secondKillItemList;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		logicProcess = yLogicProcess.getInstanceofLogic();
	}

	/**
	 * An instance field reassigned on every getView call, so it refers only to the row currently
	 * being bound.
	 */
	ViewHolder holder = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.panic_list_item,
					parent, false);
			holder.textTimeLeft = (TextView) convertView
					.findViewById(R.id.textTimeLeft);
			holder.imageIcon = (ImageView) convertView
					.findViewById(R.id.imageIcon);
			holder.textName = (TextView) convertView
					.findViewById(R.id.textName);
			holder.textNormalPrice = (TextView) convertView
					.findViewById(R.id.textNormalPrice);
			holder.textPanicPrice = (TextView) convertView
					.findViewById(R.id.textPanicPrice);
			holder.textButton = (TextView) convertView
					.findViewById(R.id.textButton);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// With an empty backing list the method returns null instead of a row.
		if (secondKillItemList.size() == 0) {
			convertView = null;
		} else {
			SecondKillItemBean tempBean = secondKillItemList.get(position);
			holder.textName.setText(tempBean.name);
			// The price goes through yUtils.getMoneyString, gets a label and currency sign in
			// front, and the whole string is struck through.
			SpannableString ssKillPrice = new SpannableString("原价:"+"￥" + yUtils.getMoneyString(tempBean.price));
			ssKillPrice.setSpan(new StrikethroughSpan(), 0, ssKillPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			holder.textNormalPrice.setText(ssKillPrice);
			holder.textPanicPrice.setText("抢购价:"+"￥"
					+ yUtils.getMoneyString(tempBean.killPrice));
			// Converts 70 to pixels with no cap; for example, density 3.0 gives 210.
			int bmpSize = (int) (70 * BaseActivity.displayMetrics.density);
			logicProcess.setImageView((BaseActivity) context,
					holder.imageIcon, tempBean.imagePath, tempBean.imageName,
					R.drawable.default_70x70, bmpSize + "/q80/");
			// When isBetweenTime reports false, the row gets the grey "starting soon" button;
			// otherwise the storage check decides the button.
			boolean isStarted = yUtils.isBetweenTime(tempBean.sysTime,
					tempBean.startTime, tempBean.endTime);
			if (!isStarted) {
				try {
					// A null or empty start time skips every update in this branch, so a recycled
					// row keeps the previous item's button and range.
					if (tempBean.startTime != null
							&& !tempBean.startTime.equals("")) {
						holder.textTimeLeft.setVisibility(View.VISIBLE);
						holder.textButton.setText("即将开始");
						holder.textButton
								.setBackgroundResource(R.drawable.button_grey);
						holder.textTimeLeft.setText("场次:"
								+ simpleDate.format(simpleDateFormat
										.parse(tempBean.startTime))
								+ "-"
								+ simpleDate.format(simpleDateFormat
										.parse(tempBean.endTime)));

					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {

				try {
					if (tempBean.startTime != null
							&& !tempBean.startTime.equals("")) {
						holder.textTimeLeft.setVisibility(View.VISIBLE);
						// "0" or empty storage shows a grey sold-out button; any other value shows
						// the buy-now button with the item_button background.
						if ("0".equals(tempBean.storage)|| tempBean.storage.length()== 0) {
							holder.textButton.setText("已售完");
							holder.textButton.setBackgroundResource(R.drawable.button_grey);
						} else {
							holder.textButton.setText("立刻抢购");
							holder.textButton.setBackgroundResource(R.drawable.item_button);
						}	

						
						// The range text is the label, the formatted start, a dash and the
						// formatted end; if either parse throws, the text stays as it was.
						holder.textTimeLeft.setText("场次:"
								+ simpleDate.format(simpleDateFormat
										.parse(tempBean.startTime))
								+ "-"
								+ simpleDate.format(simpleDateFormat
										.parse(tempBean.endTime)));
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		return convertView;
	}

	class ViewHolder {
		public TextView textTimeLeft;
		public ImageView imageIcon;
		public TextView textName;
		public TextView textNormalPrice;
		public TextView textPanicPrice;
		public TextView textButton;
	}

}
