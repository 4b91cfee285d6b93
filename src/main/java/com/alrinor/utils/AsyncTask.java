package com.alrinor.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

import android.os.Handler;
import android.os.Looper;

/**
 * 与android.os.AsyncTask用法相同，另带两个线程的执行器DUAL_THREAD_EXECUTOR
 */
public abstract class AsyncTask<Params, Progress, Result> {

	public static final Executor DUAL_THREAD_EXECUTOR = Executors.newFixedThreadPool(2);

	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	private final AtomicBoolean mCancelled = new AtomicBoolean();
	private FutureTask<Result> mFuture;

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	protected void onCancelled(Result result) {
	}

	public final boolean isCancelled() {
		return mCancelled.get();
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		mCancelled.set(true);
		return mFuture != null && mFuture.cancel(mayInterruptIfRunning);
	}

	/** 在主线程调用 */
	public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec,
			final Params... params) {
		onPreExecute();
		mFuture = new FutureTask<Result>(new Callable<Result>() {
			public Result call() {
				final Result result = isCancelled() ? null : doInBackground(params);
				sHandler.post(new Runnable() {
					public void run() {
						if (isCancelled())
							onCancelled(result);
						else
							onPostExecute(result);
					}
				});
				return result;
			}
		});
		exec.execute(mFuture);
		return this;
	}
}
