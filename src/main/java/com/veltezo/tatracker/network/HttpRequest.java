/*
 * Sends one byte array to a URL as a gzip-compressed POST body and reports whether the server
 * accepted it. The caller gets 1 for a 200 or 201 response and 0 for any other status or any
 * exception, which is only logged.
 */
package com.veltezo.tatracker.network;

import com.veltezo.tatracker.utils.Utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

public class HttpRequest
{

	public int SubmitPostData(String strUrlPath, byte[] params, String encode)
	{
		int result = 0;
		HttpURLConnection mHttpURLConnection = null;
		GZIPOutputStream mGZIPOutputStream = null;
		try
		{
			URL mUrl = new URL(strUrlPath);
			mHttpURLConnection = (HttpURLConnection) mUrl.openConnection();
			// 设置http连接超时时间
			mHttpURLConnection.setConnectTimeout(10000);
			mHttpURLConnection.setDoInput(true);
			mHttpURLConnection.setDoOutput(true);
			mHttpURLConnection.setRequestMethod("POST");
			mHttpURLConnection.setUseCaches(false);
			mHttpURLConnection.setRequestProperty("Content-Type",
					"application/x-gzip");
			mHttpURLConnection.setRequestProperty("Content-Encoding", "gzip");
			/*使用GZIP对内容进行压缩发送给服务器*/
			mGZIPOutputStream = new GZIPOutputStream(
					mHttpURLConnection.getOutputStream());
			
			// The gzip stream must be closed before the response is read, so that the compressed
			// trailer is written and the request body is complete.
			mGZIPOutputStream.write(params);
			mGZIPOutputStream.close();
			
			// For error statuses this call throws an IOException, so control jumps to the catch
			// and result stays 0.
			mHttpURLConnection.getInputStream();
			if (HttpURLConnection.HTTP_OK == mHttpURLConnection.getResponseCode()
					|| HttpURLConnection.HTTP_CREATED == mHttpURLConnection.getResponseCode())
			{
				result = 1;
			}
		}
		catch (IOException e)
		{
			Utils.log("send to server IOException");
		}
		catch (Exception mException)
		{
			Utils.log("send to server " + mException.getMessage());
		}
		finally
		{
			// Closes the stream when an exception happened before the close above.
			if (mGZIPOutputStream != null)
			{
				try
				{
					mGZIPOutputStream.close();
				}
				catch (IOException mIOException)
				{
					Utils.log("close stream of send to server IOException");
				}
			}
			if (mHttpURLConnection != null)
			{
				mHttpURLConnection.disconnect();
			}
		}
		return result;
	}
}
