/*
 * Draws a bitmap drawable as a circle that fills the view's shorter side. The bitmap is scaled so
 * its shorter side matches, centred, and used as the shader for one filled circle. Any other
 * drawable is drawn as a normal ImageView would draw it.
 */
package com.alrinor.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：把当前图片居中裁成圆形绘制
 */
public class RoundImageView extends ImageView {

	/**
	 * The paint and matrix are reused on every draw; only the shader is created each time.
	 */
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Matrix matrix = new Matrix();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
			super.onDraw(canvas);
			return;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		int size = Math.min(getWidth(), getHeight());
		if (size == 0 || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
			// Nothing is drawn while the view has no size or the bitmap is empty; this also avoids
			// dividing by zero below.
			return;
		}
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// 按短边缩放填满圆，并居中
		float scale = (float) size / Math.min(bitmap.getWidth(), bitmap.getHeight());
		matrix.setScale(scale, scale);
		// Example: for a 200x200 view and a 400x300 bitmap, the scale is 200/300 and the image is
		// about 267x200, shifted left about 33px so its middle is centred.
		matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
				(getHeight() - bitmap.getHeight() * scale) / 2f);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		// The radius is half the shorter side, so the parts of the image outside the circle are
		// not drawn.
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f, paint);
	}
}
