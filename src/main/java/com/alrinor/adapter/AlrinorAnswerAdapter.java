/*
 * Feeds a list view with question-and-answer messages, one row per NewQAndAMessageBean. Each row
 * inflates one layout that holds both a question block and an answer block and shows only one of
 * them. The backing list is filled through setList or addList, and getView binds a bean to a
 * recycled row through a ViewHolder kept in the view's tag. Answer rows may carry a photo loaded
 * through the shared yLogicProcess, and the photo view carries its large-photo URL as a tag for
 * the context's click listener.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.activity.R;
import com.alrinor.frame.yLog;
import com.alrinor.frame.yLogicProcess;
import com.alrinor.frame.yUtils;
import com.alrinor.pullinfo.bean.NewQAndAMessageBean;
import com.alrinor.alrinor.activity.BaseActivity;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AlrinorAnswerAdapter extends android.widget.BaseAdapter {

	private static String TAG = "AlrinorAnswerAdapter";

	private Context context;

	private yLogicProcess logicProcess;

	/**
	 * Starts empty, so getCount returns 0 until setList or addList supplies data.
	 */
	private List<NewQAndAMessageBean> list = new ArrayList<NewQAndAMessageBean>();

	public AlrinorAnswerAdapter(Context con) {
		context = con;
		logicProcess = yLogicProcess.getInstanceofLogic();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Appends to the current list, so rows accumulate across calls; the caller must call
	 * notifyDataSetChanged afterwards for the list view to redraw.
	 */
	public void addList(List<NewQAndAMessageBean> l) {
		list.addAll(l);
	}

	/**
	 * Keeps the caller's list object itself, so later changes made to that list show up on the
	 * next redraw.
	 */
	public void setList(List<NewQAndAMessageBean> l) {
		list = l;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the bean's own id rather than the position, so the id stays with the message when
		// rows shift.
		return list.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.alrinor_answer_item, null);
			holder.question = (RelativeLayout) convertView.findViewById(R.id.question);
			holder.questionContent = (TextView) convertView.findViewById(R.id.question_content);
			holder.questionDate = (TextView) convertView.findViewById(R.id.question_date);

			holder.answer = (RelativeLayout) convertView.findViewById(R.id.answer);
			holder.answerContent = (TextView) convertView.findViewById(R.id.answer_content);
			holder.answerDate = (TextView) convertView.findViewById(R.id.answer_date);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// Both blocks are hidden first, so a recycled row that last showed the other kind never
		// shows both.
		holder.question.setVisibility(View.GONE);
		holder.answer.setVisibility(View.GONE);

		NewQAndAMessageBean bean = list.get(position);

		// Only a flag of exactly "1" makes a question row; any other value, null included, falls
		// to the answer branch.
		if ("1".equals(bean.getFlag())) {
			holder.question.setVisibility(View.VISIBLE);
			holder.questionContent.setText(bean.content);

			// addTime is read as epoch milliseconds in decimal text, and the date is set only when
			// that text is non-empty.
			if (bean.getAddTime() != null && !bean.getAddTime().equals("")) {
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(Long.parseLong(bean.getAddTime()));
				holder.questionDate.setText(yUtils.getStringDate(c.getTime()));
			}
		} else {
			holder.answer.setVisibility(View.VISIBLE);
			holder.answerContent.setText(bean.content);

			String contentphotourl = bean.contentphotourl;

			if (contentphotourl != null && contentphotourl.trim().length() > 0) {
				// The image view is looked up here when there is a URL; otherwise it is hidden
				// below so a recycled row does not keep an old image showing.
				holder.answerContentImage = (ImageView) convertView.findViewById(R.id.answer_content_image);
				// A string with no known protocol makes new URL throw, and a context that is not
				// both a BaseActivity and a click listener makes the casts throw; in either case
				// the catch hides the image.
				try {
					URL picUrl = new URL(contentphotourl);

					int bmpSize = (int) (70 * BaseActivity.displayMetrics.density);

					logicProcess.setImageView((BaseActivity) context, holder.answerContentImage, picUrl.toString(),
							R.drawable.default_70x70, "answer/");

					holder.answerContentImage.setVisibility(View.VISIBLE);

					holder.answerContentImage.setOnClickListener((View.OnClickListener) context);
					// The tag carries the large-photo URL, so the context's click handler can find
					// the bigger image from the tapped view alone.
					holder.answerContentImage.setTag(bean.contentBigphotourl);

					yLog.i(TAG, "OK--- contentphotourl 是：" + contentphotourl);
				} catch (Exception e) {
					e.printStackTrace();
					holder.answerContentImage.setVisibility(View.GONE);

					yLog.i(TAG, "ERROR--- contentphotourl 是：" + contentphotourl);
				}
			} else {
				holder.answerContentImage = (ImageView) convertView.findViewById(R.id.answer_content_image);
				holder.answerContentImage.setVisibility(View.GONE);
			}

			if (bean.getAddTime() != null && !bean.getAddTime().equals("")) {
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(Long.parseLong(bean.getAddTime()));
				holder.answerDate.setText(yUtils.getStringDate(c.getTime()));
			}

		}
		return convertView;
	}

	private class ViewHolder {
		RelativeLayout question;

		TextView questionContent;
		TextView questionDate;

		RelativeLayout answer;

		TextView answerContent;
		TextView answerDate;

		ImageView answerContentImage;
	}

}
