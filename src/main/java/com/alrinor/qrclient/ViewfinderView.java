package com.alrinor.qrclient;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.alrinor.qrclient.camera.CameraManager;

/**
 * 扫码预览上的遮罩：扫描框外变暗，框内有上下移动的扫描线
 */
public final class ViewfinderView extends View {

	private static final long ANIMATION_DELAY = 30L;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int lineTop; // 扫描线位置

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void drawViewfinder() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		CameraManager manager = CameraManager.get();
		if (manager == null) {
			return;
		}
		Rect frame = manager.getFramingRect();
		int width = getWidth();
		int height = getHeight();

		paint.setColor(0x60000000);
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		// 四个角
		paint.setColor(Color.parseColor("#b61b1f"));
		int len = frame.width() / 10;
		int w = 6;
		canvas.drawRect(frame.left, frame.top, frame.left + len, frame.top + w, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + w, frame.top + len, paint);
		canvas.drawRect(frame.right - len, frame.top, frame.right, frame.top + w, paint);
		canvas.drawRect(frame.right - w, frame.top, frame.right, frame.top + len, paint);
		canvas.drawRect(frame.left, frame.bottom - w, frame.left + len, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.bottom - len, frame.left + w, frame.bottom, paint);
		canvas.drawRect(frame.right - len, frame.bottom - w, frame.right, frame.bottom, paint);
		canvas.drawRect(frame.right - w, frame.bottom - len, frame.right, frame.bottom, paint);

		// 扫描线
		lineTop += 5;
		if (lineTop < frame.top || lineTop >= frame.bottom - 2) {
			lineTop = frame.top;
		}
		canvas.drawRect(frame.left + w, lineTop, frame.right - w, lineTop + 2, paint);

		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}
}
