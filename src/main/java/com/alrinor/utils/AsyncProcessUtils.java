/*
 * Wraps a MethodCallBack in an AsyncTask: preProcess runs on the UI thread first, then
 * startProcess on a worker thread, then finishProcess back on the UI thread. Arguments given to
 * execute are not passed to the hooks, and the result is always null.
 */
package com.alrinor.utils;

import android.os.AsyncTask;

public class AsyncProcessUtils extends AsyncTask<Object, Void, Object>  {

	
	private MethodCallBack methodCallBack;
	
	public AsyncProcessUtils(MethodCallBack methodCallBack){
		this.methodCallBack = methodCallBack;
	}
	
	public interface MethodCallBack{
		
		void  preProcess(Object... args);
		
		void  startProcess(Object... args);
		
		void  finishProcess(Object... args);
		
	}

	@Override
	protected Object doInBackground(Object... params) {
		
		methodCallBack.startProcess();
		return null;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		
		methodCallBack.finishProcess();
		
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		methodCallBack.preProcess();
	}
	
	@Override
	protected void onCancelled() {
		// A cancelled task ends here instead of onPostExecute, so finishProcess is not called.
		super.onCancelled();
	
	}

}
