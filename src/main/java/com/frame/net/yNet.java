/*
 * Declares GET and POST requests described by a yNetBean, each returning the response body as a
 * stream.
 */
package com.frame.net;

import com.frame.bean.yNetBean;

import java.io.IOException;
import java.io.InputStream;

public interface yNet
{
	/**
	 * get请求 以字节流的形式返回
	 */
	public InputStream loadByteByGet(yNetBean yNetBean) throws IOException;

	/**
	 * post请求 以字节流的形式返回
	 */
	public InputStream loadByteByPost(yNetBean yNetBean) throws IOException;

}
