package com.frame.bean;

import java.io.Serializable;
import java.util.HashMap;

import org.apache.http.HttpHost;

/**
 * 网络请求的基本bean
 */

public class yNetBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Empty by default rather than null; the maps and proxy stay null until set.
	 */
	public String mUrl = "";
	public HashMap<String, String> mRequestDataMap;
	public HashMap<String, String> mRequestHeaderMap;
	public HttpHost mProxy = null;
	public int mTimeOut = 30 * 1000;
}
