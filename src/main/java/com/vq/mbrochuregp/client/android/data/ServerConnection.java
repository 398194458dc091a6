package com.vq.mbrochuregp.client.android.data;

import com.vq.mbrochuregp.client.android.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Talks to the app's server at AppConfig.serverUrl; paths are relative to it (e.g. "master").
 * Every failure, an answer other than 2xx included, is an IOException.
 */
public class ServerConnection
{
	private static final int TIMEOUT = 10000;

	public static String get(String path) throws IOException
	{
		return text(open(path, "GET", null));
	}

	public static String post(String path, String jsonBody) throws IOException
	{
		return text(open(path, "POST", jsonBody));
	}

	/**
	 * Writes the answer into target; a failed download leaves no file behind.
	 */
	public static void download(String path, File target) throws IOException
	{
		HttpURLConnection connection = open(path, "GET", null);
		try
		{
			OutputStream out = new FileOutputStream(target);
			try
			{
				copy(connection.getInputStream(), out);
			}
			finally
			{
				out.close();
			}
		}
		catch (IOException e)
		{
			target.delete();
			throw e;
		}
		finally
		{
			connection.disconnect();
		}
	}

	/**
	 * The path of a server file by its name.
	 */
	static String filePath(String name) throws IOException
	{
		return "files/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
	}

	/**
	 * Sends the request; an answer other than 2xx throws with the server's message.
	 */
	private static HttpURLConnection open(String path, String method, String jsonBody) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.serverUrl + path).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		connection.setRequestMethod(method);
		if (jsonBody != null)
		{
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			try
			{
				out.write(jsonBody.getBytes("UTF-8"));
			}
			finally
			{
				out.close();
			}
		}
		int status = connection.getResponseCode();
		if (status < 200 || status >= 300)
		{
			String message = "HTTP " + status + " " + path;
			try
			{
				InputStream error = connection.getErrorStream();
				if (error != null)
				{
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					copy(error, body);
					message = new JSONObject(body.toString("UTF-8")).optString("message", message);
				}
			}
			catch (JSONException e)
			{
				// not a JSON answer: the status line says enough
			}
			finally
			{
				connection.disconnect();
			}
			throw new IOException(message);
		}
		return connection;
	}

	private static String text(HttpURLConnection connection) throws IOException
	{
		try
		{
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			copy(connection.getInputStream(), body);
			return body.toString("UTF-8");
		}
		finally
		{
			connection.disconnect();
		}
	}

	/**
	 * Copies the stream whole and closes it.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException
	{
		try
		{
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;)
			{
				out.write(buffer, 0, n);
			}
		}
		finally
		{
			in.close();
		}
	}
}
