package com.brarotra.framework.network;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An HTTP request on a worker thread. Its answer reaches the handler as a message whose data
 * holds "response": "NoConnection" when no connection could be made, "OutOfService" when the
 * server answered with an error or the processor failed, else what the processor put there. A
 * failure's message has what 1.
 */
public class AsyncHttpRequest
{
	public interface InputStreamProcessor
	{
		boolean process(InputStream inputStream, Bundle data);
	}

	private static final int TIMEOUT = 10000;
	private final Handler handler;
	private volatile boolean isCancelled;

	public AsyncHttpRequest(Handler handler)
	{
		this.handler = handler;
	}

	public void start(String url, InputStreamProcessor processor)
	{
		start(url, null, processor);
	}

	/**
	 * Posts the serialized object.
	 */
	public void start(String url, Serializable object)
	{
		start(url, object, null);
	}

	/**
	 * After this no answer reaches the handler.
	 */
	public void cancel()
	{
		isCancelled = true;
		handler.removeCallbacksAndMessages(null);
	}

	private void start(final String url, final Serializable object, final InputStreamProcessor processor)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				Bundle data = new Bundle();
				String failure = request(url, object, processor, data);
				if (failure != null)
					data.putString("response", failure);
				if (!isCancelled)
				{
					Message message = handler.obtainMessage(failure == null ? 0 : 1);
					message.setData(data);
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	private static String request(String url, Serializable object, InputStreamProcessor processor, Bundle data)
	{
		HttpURLConnection connection;
		int code;
		try
		{
			connection = (HttpURLConnection)new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			if (object != null)
			{
				connection.setDoOutput(true);
				ObjectOutputStream output = new ObjectOutputStream(connection.getOutputStream());
				output.writeObject(object);
				output.close();
			}
			code = connection.getResponseCode();
		}
		catch (IOException e)
		{
			return "NoConnection";
		}
		try (InputStream input = connection.getInputStream())
		{
			if (code != HttpURLConnection.HTTP_OK || (processor != null && !processor.process(input, data)))
				return "OutOfService";
			return null;
		}
		catch (IOException e)
		{
			return "OutOfService";
		}
		finally
		{
			connection.disconnect();
		}
	}
}
