package com.frame.net;

import java.io.IOException;
import java.io.InputStream;

/**
 * 网络数据的下载接口类，实现该接口后返回下载后的数据
 * 
 */

interface yLoad {
	/**
	 * 以字符串的形式加载数据
	 * 
	 * @param inStreamInput
	 *            数据流
	 * @return 字符串
	 * @throws IOException
	 */
	public String loadDataByString(InputStream inStreamInput) throws IOException;

	/**
	 * 以字节的形式加载数据
	 * 
	 * @param inStreamInput
	 *            数据流
	 * @return 字节数组
	 * @throws IOException
	 */
	public byte[] loadDataByByte(InputStream inStreamInput) throws IOException;
}
