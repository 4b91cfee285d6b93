/*
 * Draggable image view that follows the finger by moving both its own layout and the window layout
 * parameters shared by every instance. A touch-down records where the finger sits inside the view,
 * shifted by the status and title bar height. Each later move places the view so it keeps that
 * offset under the finger. Downward moves stop once the view's top on screen reaches maxY.
 */
package com.alrinor.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class CameraAlphaView extends ImageView {
	public CameraAlphaView(Context context) {
		super(context);
		mContext = context;
	}

	public CameraAlphaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public CameraAlphaView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	/**
	 * Static, so all instances share one set of window parameters; updatePosition writes x and y
	 * here.
	 */
	public static WindowManager.LayoutParams params = new WindowManager.LayoutParams();
	WindowManager wm = (WindowManager) getContext().getApplicationContext()
			.getSystemService(Context.WINDOW_SERVICE);
	private int lastY;

	private float x = 0, y = 0;
	private int detal;// 位移量
	/**
	 * Screen Y limit for downward dragging; it starts at 0 unless set from outside.
	 */
	public int maxY;
	private int defaultHeight = 70;
	private Context mContext;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

	}

	/**
	 * 主要是获取状态栏和title bar的高度。两者之和
	 * 
	 * @return 两者高度之和
	 */
	private int getStatusAndTitleBarHeight() {
		// The view must have been built with an Activity context, or this cast throws
		// ClassCastException.
		Activity ac = (Activity) mContext;
		Rect frame = new Rect();
		ac.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		int contentTop = ac.getWindow()
				.findViewById(Window.ID_ANDROID_CONTENT).getTop();
		// statusBarHeight是上面所求的状态栏的高度
		int titleBarHeight = contentTop - statusBarHeight;
		// The two terms add up to contentTop.
		return statusBarHeight + titleBarHeight;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			defaultHeight = getStatusAndTitleBarHeight();
			x = event.getX();
			// Example: getY 20 with a bar height of 50 gives y = 70, so a raw Y of 300 later gives
			// yy = 230.
			y = event.getY() + defaultHeight;
			break;

		case MotionEvent.ACTION_MOVE:
			int xx = (int) (event.getRawX() - x);
			int yy = (int) (event.getRawY() - y);

			// A positive detal means the finger moved down since the last accepted position.
			detal = yy - lastY;

			int[] getLocation = new int[2];
			this.getLocationOnScreen(getLocation);
			if (getLocation.length == 2) {
				// A blocked downward move leaves lastY and the layout unchanged.
				if (getLocation[1] >= maxY && detal > 0) {
				} else {
					lastY = yy;
					this.layout(xx, yy, xx + getWidth(), yy + getHeight());
					updatePosition(xx, yy);
				}
			}

			break;
		default:
			break;
		}
		// Returning true consumes the touch, so the view keeps getting the move events.
		return true;
	}

	private void updatePosition(int x, int y) {
		params.x = x;
		params.y = y;
		// updateViewLayout expects this view to have been added through the same window manager.
		wm.updateViewLayout(this, params);
	}
}
