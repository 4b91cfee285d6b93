/*
 * Orders camera sizes by pixel count; widening to long keeps width times height from overflowing
 * int.
 */
package com.alrinor.alrinor.activity;

import android.hardware.Camera.Size;

import java.util.Comparator;

/**
 * 相机尺寸按像素数从小到大排序
 */
public class ComparatorSize implements Comparator<Size> {

	@Override
	public int compare(Size lhs, Size rhs) {
		return Long.compare((long) lhs.width * lhs.height, (long) rhs.width * rhs.height);
	}
}
