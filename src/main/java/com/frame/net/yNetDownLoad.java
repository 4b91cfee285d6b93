/*
 * Singleton reader that drains an InputStream into a byte array or a String; neither method closes
 * the stream passed in, so the caller keeps ownership of it.
 */
package com.frame.net;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class yNetDownLoad implements yLoad
{
	public static yNetDownLoad mNetDownLoad = null;

	private yNetDownLoad()
	{
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized yNetDownLoad getInstanceOfNetDownLoad()
	{
		if (mNetDownLoad == null)
		{
			mNetDownLoad = new yNetDownLoad();
		}
		return mNetDownLoad;
	}

	@Override
	public byte[] loadDataByByte(InputStream in) throws IOException
	{
		// 将流全部读入字节数组
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Reads in 1024-byte chunks until end of stream, so the whole body is held in memory at
		// once.
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = in.read(buffer, 0, buffer.length)) != -1)
		{
			baos.write(buffer, 0, len);
			baos.flush();
		}
		byte[] requestByte = baos.toByteArray();
		if (baos != null)
		{
			baos.close();
		}
		return requestByte;
	}

	@Override
	public String loadDataByString(InputStream in) throws IOException
	{
		StringBuilder response = new StringBuilder();
		// 采用流的形式去读字符串
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		// readLine strips line terminators, so "a\nb" comes back as "ab"; InputStreamReader here
		// uses the platform default charset.
		String line = reader.readLine();
		while (line != null)
		{
			response.append(line);
			line = reader.readLine();
		}
		return response.toString();
	}

}
