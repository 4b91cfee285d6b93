package com.alrinor.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * 存储空间
 */
public class MemoryStatus {

	/** 外部存储可用字节数，无外部存储时为-1 */
	public static long getAvailableExternalMemorySize() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return -1;
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return (long) stat.getAvailableBlocks() * stat.getBlockSize();
	}
}
