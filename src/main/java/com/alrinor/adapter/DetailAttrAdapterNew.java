/*
 * Lays out product attributes as "name:value" text views straight into the given LinearLayout
 * during construction. Short texts are paired two per horizontal row, and long texts each take a
 * line of their own. All short rows are added before all long ones, so attribute order is not kept
 * across the two groups.
 */
package com.alrinor.adapter;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.alrinor.bean.AttributesBean;

import java.util.ArrayList;

public class DetailAttrAdapterNew {

	private Context mContext;
	private LinearLayout linAttrDetail;

	private ArrayList<TextView> tvsShort = new ArrayList<TextView>();
	private ArrayList<TextView> tvsLong = new ArrayList<TextView>();

	private ArrayList<LinearLayout> lins = new ArrayList<LinearLayout>();

	public DetailAttrAdapterNew(Context mContext,
			LinearLayout linAttrDetail, ArrayList<AttributesBean> attris) {
		super();
		this.mContext = mContext;
		this.linAttrDetail = linAttrDetail;

		adapteAttr(attris);
	}

	/**
	 * Texts longer than 10 characters, counting the colon, go to tvsLong: "Color:Red" (9) is
	 * short, "Material:Cotton" (15) is long.
	 */
	private void adapteAttr(ArrayList<AttributesBean> attrs) {
		int tempLength = attrs.size();
		for (int i = 0; i < tempLength; i++) {
			TextView tv = new TextView(mContext);
			tv.setTextColor(0xff333333);
			tv.setTextSize(14);
			tv.setGravity(Gravity.LEFT);
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT; weight 1 on each view lets the two
			// views in a row share its width.
			LayoutParams params = new LayoutParams(-1, -2, 1);
			tv.setLayoutParams(params);

			String tempString = attrs.get(i).name + ":" + attrs.get(i).value;
			tv.setText(tempString);
			if (tempString.length() > 10) {
				tvsLong.add(tv);
			} else {
				tvsShort.add(tv);
			}
		}

		createLin(tvsShort);

		int tempLinLength = lins.size();
		for (int i = 0; i < tempLinLength; i++) {
			linAttrDetail.addView(lins.get(i));
		}

		int tempLongTvLength = tvsLong.size();
		for (int i = 0; i < tempLongTvLength; i++) {
			linAttrDetail.addView(tvsLong.get(i));
		}
	}

	private void createLin(ArrayList<TextView> tvs) {
		int tempLength ;
		int tvSize = tvs.size();
		// Row count is half the list rounded up, so 5 short views give 3 rows. Row i takes indices
		// 2i and 2i+1. With an odd size the last row holds one view, index 4 in that example.
		if (tvSize % 2 == 0) {
			tempLength = tvSize / 2;
		}else{
			tempLength = tvSize / 2 + 1;
		}

		for (int i = 0; i < tempLength; i++) {
			LinearLayout tempLin = new LinearLayout(mContext);
			LayoutParams linParams = new LayoutParams(-1, -2);
			tempLin.setLayoutParams(linParams);
			int num = i + 1;
			
			if (tvSize >= num * 2) {
				tempLin.addView(tvs.get((num * 2) - 2));
				tempLin.addView(tvs.get((num * 2) - 1));
			} else {
				tempLin.addView(tvs.get((num * 2) - 2));
			}
			lins.add(tempLin);
		}
	}
}
