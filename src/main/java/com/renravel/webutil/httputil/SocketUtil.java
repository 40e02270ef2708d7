package com.renravel.webutil.httputil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;

public class SocketUtil {

	/**
	 * Reads all data from stream before returning.
	 */
	public static String readAllInput(InputStream input) throws IOException
	{
		InputStreamReader in = new InputStreamReader(input);
		String response = "";
		char buf[];
		try 
		{
			for ( ; ; )
			{
				buf = new char[1024];
				int count = in.read(buf);
				if (count <= 0) break;
				response += String.copyValueOf(buf, 0, count);
			}
		} 
		catch (IOException e)
		{
			System.out.println("Got exception "+e.toString());
		}

		if (response.equals(""))
		{
			throw new IOException("Server responded with empty buffer");
		}

		return response;
	}

	/**
	 * Helper method if you don't want to deal with IO exceptions during a sanity check
	 */
	public static void closeSocket(Socket socket)
	{
		if (socket != null)
		{
			try 
			{
				socket.close();
			} 
			catch (IOException e) 
			{
			}
		}
	}
}
