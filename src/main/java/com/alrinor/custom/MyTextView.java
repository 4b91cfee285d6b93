package com.alrinor.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.alrinor.frame.yUtils;

import java.util.Vector;

/**
 * 用于自动换行的文本显示框
 * 
 *
 */
public class MyTextView extends TextView {
	private final String namespace = "http://schemas.android.com/apk/res/android";

	private float density = 0f;

	public DisplayMetrics displayMetrics;

	private Vector<String> m_vector = new Vector<String>();
	private String text;
	private int textSize;
	private int textColor;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 */
	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be an Activity, because this cast fails for any other Context.
		displayMetrics = yUtils.getDisplayMetrics((Activity) context);
		density = displayMetrics.density;
		// The text comes from the app's own attribute namespace, so it is null when that attribute
		// is absent, and an empty string is used instead.
		text = attrs.getAttributeValue(
				"http://www.alrinor.com/alrinor", "text");
		if (text == null) {
			text = "";
		}
		textSize = attrs.getAttributeIntValue(namespace, "textSize", 16);
		textColor = attrs.getAttributeIntValue(namespace, "textColor", Color.BLACK);
	}

	@Override
	protected void onDraw(Canvas canvas) {
 
		/** 自适应自动换行 */
		Text(text, 0,
				15f*density,
				textSize,
				(int) (299f*density),
				(int) (80f*density), textColor,
				false, canvas);
		
	}

	/**
	 * Splits text into lines that fit mTextWidth and draws them from top downward, one font height
	 * apart; the lines are stored in m_vector, which is cleared at the start of each call.
	 */
	public void Text(String text, float left, float top, int textSize,
			float mTextWidth, int mTextHeight, int nTextColor,
			boolean isTextBlod, Canvas m_Canvas) {
		// 绘制文字
		int ntextWidth = 0; // 用来记录字符串宽度
		int istart = 0; // 记录当前行起始字符在文字串中的索引
		int mRealLine = 0; // 记录实际行数
		int mFontHeight = 0; // 记录字体的高度
		int count = text.length(); // 文字串的长度
		m_vector.clear();

		Paint m_Paint = new Paint();
		m_Paint.reset();
		// 是否加粗
		m_Paint.setFakeBoldText(isTextBlod);
		m_Paint.setAntiAlias(true);
		m_Paint.setColor(textColor);
		// 转换为像素的时候需要乘以密度参数
		m_Paint.setTextSize(textSize * displayMetrics.density);
		FontMetrics fm = m_Paint.getFontMetrics();
		// 字体高度增加2个像素
		mFontHeight = (int) (Math.ceil(fm.descent - fm.top) + 2);
		// 计算出该控件能够显示的最多行数
		int mLineNum = (int) (mTextHeight / mFontHeight);
		for (int i = 0; i < count; i++) {
			char nChar = text.charAt(i);
			float[] widths = new float[1];
			String srt = String.valueOf(nChar);
			m_Paint.getTextWidths(srt, widths);
			ntextWidth += (int) (Math.ceil(widths[0]));
			// When this char overflows the line, the line ends before it and i-- reprocesses it as
			// the first char of the next line; a single char wider than mTextWidth would keep
			// overflowing forever.
			if (ntextWidth > mTextWidth) {
				mRealLine++;
				m_vector.addElement(text.substring(istart, i));
				istart = i;
				i--;
				ntextWidth = 0;
			} else {
				if (i == count - 1) {
					mRealLine++;
					m_vector.addElement(text.substring(istart, count));
				}
			}
		}
		
		
		int nCurrentLine=0;
		// Because the condition is <=, up to mLineNum + 1 lines are drawn.
		for (int i = 0; i < mRealLine&&nCurrentLine<=mLineNum; i++) {
			m_Canvas.drawText(m_vector.elementAt(i), left, top
					+ mFontHeight * nCurrentLine, m_Paint);

			nCurrentLine++;
		}

	}

}
