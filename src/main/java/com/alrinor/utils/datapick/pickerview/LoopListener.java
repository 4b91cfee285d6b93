/*
 * Single-method callback that receives an int item index.
 */
package com.alrinor.utils.datapick.pickerview;

/**
 * 滚轮滚动监听器
 */
public interface LoopListener {

	public void onItemSelect(int item);
}
