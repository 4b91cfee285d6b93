/*
 * Binds flash-sale goods to list rows: each getView call reuses or inflates a panic_list_item row,
 * then fills in the name, the struck-through original price, the sale price and the icon. It then
 * picks the status button text from the item's sale window and its stock. The timer text and the
 * optional section header come from two parallel lists read with the same position, so the title
 * list needs an entry for every item. Items already running show a countdown built from the bean's
 * day, hour, minute and second fields; items not yet running show their start-to-end window,
 * formatted from the bean's time strings.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.bean.SecondKillItemBean;
import com.alrinor.bean.SecondKillTitleBean;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.frame.yUtils;
import com.alrinor.alrinor.activity.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 秒杀的商品的详细信息列表(ListView适配器)
 */
public class SecondKillListAdapter extends ArrayAdapter<SecondKillItemBean> {
	private Context context; // 关联Activity
	private LayoutInflater layoutInflater;
	private ArrayList<SecondKillItemBean> secondKillItemList; // 数据源
	private ArrayList<SecondKillTitleBean> displayTitleList; // 显示时间标题
	
	private yLogicProcess logicProcess; // 逻辑处理类

	/**
	 * Holder for the row of the current getView call; it is set to null and reassigned on every
	 * call, so it carries nothing from one row to the next.
	 */
	ViewHolder holder;

	// 格式化时间对象
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * Output formats for the not-started window label: month-day-time for the start, time only for
	 * an end on the same day, and month-day alone to test whether both ends fall on one day.
	 */
	private SimpleDateFormat simpleFullDate = new SimpleDateFormat(
			"MM月dd日 HH:mm");
	private SimpleDateFormat simpleDate = new SimpleDateFormat("MM月dd日");
	private SimpleDateFormat simpleDateTime = new SimpleDateFormat("HH:mm");

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public SecondKillListAdapter(Context context,
			ArrayList<SecondKillItemBean> secondKillItemList,
			ArrayList<SecondKillTitleBean> displayTitleList, long diffTime) {
		// 加载默认显示布局
		super(context, R.layout.panic_list_item, secondKillItemList);

		this.context = context;
		// The same list handed to the ArrayAdapter base, so getView reads items at the positions
		// the base counts.
		this.secondKillItemList = secondKillItemList;
		// Must stay index-aligned with the item list, because getView reads it with the row
		// position.
		this.displayTitleList = displayTitleList;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		logicProcess = yLogicProcess.getInstanceofLogic();
	}

	/**
	 * 填充ListView的每一子项的内容
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = null;

		// Rows are recycled: the children are looked up once after inflation and the holder is
		// stored as the tag, so later calls skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.panic_list_item,
					parent, false);
			holder.textTimeLeft = (TextView) convertView
					.findViewById(R.id.textTimeLeft); // 剩余时间
			holder.imageIcon = (ImageView) convertView
					.findViewById(R.id.imageIcon); // 商品图标
			holder.textName = (TextView) convertView.findViewById(R.id.textName); // 商品名称
			holder.textNormalPrice = (TextView) convertView
					.findViewById(R.id.textNormalPrice); // 原价
			holder.textPanicPrice = (TextView) convertView
					.findViewById(R.id.textPanicPrice); // 秒杀价
			holder.textButton = (TextView) convertView
					.findViewById(R.id.textButton); // 按钮状态
			holder.rel_title = (RelativeLayout) convertView
					.findViewById(R.id.rel_title);// 标记显示
			holder.txt_title = (TextView) convertView
					.findViewById(R.id.txt_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// This check runs only after the row is prepared; with no items the adapter returns null
		// instead of a row.
		if (secondKillItemList.size() == 0) {
			return null;
		}

		// 获取秒杀商品实体对象
		SecondKillItemBean tempBean = secondKillItemList.get(position);

		// 设置商品名称
		holder.textName.setText(tempBean.name);

		// 添加中间横线
		SpannableString ssKillPrice = new SpannableString("原价:￥"
				+ yUtils.getMoneyString(tempBean.price));
		// The strike covers the whole label, prefix included, so the entire original price reads
		// as crossed out.
		ssKillPrice.setSpan(new StrikethroughSpan(), 0, ssKillPrice.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.textNormalPrice.setText(ssKillPrice);

		// 设置秒杀价
		holder.textPanicPrice.setText("秒杀价:￥"
				+ yUtils.getMoneyString(tempBean.killPrice));

		// 设置秒杀图标
		int bmpSize = (int) (70 * BaseActivity.displayMetrics.density);
		// The size string is 70dp in pixels followed by the quality suffix; at density 2.0 it
		// becomes "140/q80/". The context is cast to BaseActivity, so the adapter must be created
		// with that activity type.
		logicProcess.setImageView((BaseActivity) context, holder.imageIcon,
				tempBean.imagePath, tempBean.imageName, R.drawable.default_70x70, bmpSize
						+ "/q80/");
		
		// 判断秒杀是否时开始，然后设置剩余时间
		if (!yUtils.isBetweenTime(tempBean.sysTime, tempBean.startTime,
				tempBean.endTime)) { // 秒杀不在开始时间和结束时间之间
			// 判断获取的开始时间是否正确
			if (tempBean.startTime != null && !tempBean.startTime.equals("")) {
				// Outside the sale window with a known start time, the button shows the
				// not-started label on grey; an empty start time leaves the button as the recycled
				// row had it.
				holder.textButton.setText("即将开始");
				holder.textButton
						.setBackgroundResource(R.drawable.button_grey);
			}
		} else { // 秒杀在开始时间和结束时间之间
			// Inside the window, an empty start time changes nothing; otherwise stock decides the
			// button.
			if (tempBean.startTime == null || tempBean.startTime.equals("")) {
				// 判断获取的开始时间是否正确
			} else {
				// 判断当前商品是否已售完
				if ("0".equals(tempBean.storage) || tempBean.storage.length() == 0) {
					// Stock of "0" or an empty string counts as sold out on grey; any other value
					// offers the buy action with the active background.
					holder.textButton.setText("已售完");
					// 改变图片背景
					holder.textButton
							.setBackgroundResource(R.drawable.button_grey);
				} else {
					holder.textButton.setText("立即秒杀");
					// 改变图片背景
					holder.textButton
							.setBackgroundResource(R.drawable.item_button);
				}
			}
		}
		
		// 设置时间的显示
		// 获取秒杀时间设置实例对象
		SecondKillTitleBean titleBean = displayTitleList.get(position);
		// 当前项是否需要显示时间标题(即满足时间的state条件)
		Boolean isTitleDisplayed = titleBean.isTitleDisplayed;
		// 是否开始：即是否正在进行还是即将开始
		Boolean started = titleBean.isStarted;

		// The countdown parts are already computed on the bean; the adapter only formats them.
		long day = tempBean.day;
		long hours = tempBean.hour;
		long minutes = tempBean.minute;
		long second = tempBean.second;
		
		try {
			// Leading zero units are dropped: day 0, hours 2, minutes 5, second 9 gives "剩余时间:
			// 2时5分9秒", and when hours is also 0 only minutes and seconds remain.
			if (started) {
                if (day != 0) {
                    holder.textTimeLeft.setText("剩余时间: " + day + "天" + hours + "时"
                            + minutes + "分" + second + "秒");
                } else if (day == 0 && hours != 0) {
                    holder.textTimeLeft.setText("剩余时间: " + hours + "时" + minutes + "分"
                            + second + "秒");
                } else if (day == 0 && hours == 0) {
                    holder.textTimeLeft.setText("剩余时间: " + minutes + "分" + second
                            + "秒");
                } else if (day == 0 && hours == 0 && minutes == 0) {
                    holder.textTimeLeft.setText("剩余时间: " + second + "秒");
                }
			} else if (tempBean.startTime != null) {
                // Both ends are parsed with the yyyy-MM-dd HH:mm:ss pattern and reduced to
                // month-day. Equal values mean the window ends on its start day, so the end shows
                // only HH:mm; otherwise both ends carry month and day. The year plays no part in
                // the comparison.
                String strDateStart = simpleDate.format(simpleDateFormat.
                        parse(tempBean.startTime));
				String strDateEnd = simpleDate.format(simpleDateFormat.
				        parse(tempBean.endTime));
				String title;
				if (strDateStart.equals(strDateEnd)) {
				    title = simpleFullDate.format(simpleDateFormat.
			                parse(tempBean.startTime))
			                + "-"
			                + simpleDateTime.format(simpleDateFormat.
			                parse(tempBean.endTime));
				} else {
				    title = simpleFullDate.format(simpleDateFormat.
                            parse(tempBean.startTime))
                            + "-"
                            + simpleFullDate.format(simpleDateFormat.
                            parse(tempBean.endTime));
				}
				holder.textTimeLeft.setText(title);
			}
		} catch (ParseException e) {
			// A malformed start or end time only prints the trace; the timer text keeps whatever
			// the recycled row showed.
			e.printStackTrace();
		}
		
		// 设置标题
		if (isTitleDisplayed) { // 满足条件，显示

			// Both branches set visibility because a recycled row may carry the header of another
			// position. When started, the header gets the red background and the in-progress
			// label; otherwise it gets grey and the coming-soon label.
			holder.rel_title.setVisibility(View.VISIBLE);

			holder.rel_title
					.setBackgroundResource(started ? R.drawable.secondkill_red_bg
							: R.drawable.secondkill_gray_bg);

			holder.txt_title.setText(started ? "正在进行" : "即将开始");
		} else {

			holder.rel_title.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * 持有对象
	 */
	class ViewHolder {
		public TextView textTimeLeft; // 剩余时间
		public ImageView imageIcon; // 秒杀商品图标
		public TextView textName; // 秒杀商品名称
		public TextView textNormalPrice; // 商品原价
		public TextView textPanicPrice; // 商品秒杀价
		public TextView textButton; // 当前商品的秒杀状态显示

		public RelativeLayout rel_title;// 时间标题
		public TextView txt_title;
	}
}
