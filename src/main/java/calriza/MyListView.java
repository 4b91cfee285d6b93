/*
 * Adds no behaviour to MeasureListView; the three constructors forward to the matching superclass
 * ones, so the view can be created in code or inflated from layout XML.
 */
package calriza;

import android.content.Context;
import android.util.AttributeSet;

import com.alrinor.ysonwsliding.MeasureListView;

/**
 * 首页图片列表，按全部高度显示
 */
public class MyListView extends MeasureListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
