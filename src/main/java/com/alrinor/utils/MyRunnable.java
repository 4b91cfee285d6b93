/*
 * Runnable whose run simply delegates to the subclass's doRun.
 */
package com.alrinor.utils;

public abstract class MyRunnable implements Runnable {
	public void run() {
		doRun();
	}

	public abstract void doRun();
}
