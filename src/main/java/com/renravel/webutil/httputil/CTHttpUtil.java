/*
 * Sends JSON text to remote HTTP(S) endpoints and parses the first line of each response as a
 * JSONObject. Static helpers build the JSON payload and pass it, through one lazily created shared
 * instance, to sendDataString or requestData. Both POST the text as a single form-encoded field
 * named "input". sendDataString lets network errors propagate, while requestData prints them and
 * returns null. sendLogDataFileForm instead uploads a token and a file as multipart form data,
 * with a Content-Length computed before anything is written.
 */
package com.renravel.webutil.httputil;

import com.renravel.webapp.common.BaseTripInfo;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class CTHttpUtil
{
	public static final String URL_ROOT_DEBUG = "https://debug.example/v1/";
	public static final String URL_ROOT_RELEASE = "https://service.example/v1/";
	
	/**
	 * Every internal endpoint below is built by concatenating onto URL_ROOT when the class
	 * initializes, so changing this one assignment redirects all of them.
	 */
	public static final String URL_ROOT = URL_ROOT_RELEASE;
	public static final String URL_GCM_HOST = "http://rt.example/gcmservlet/";
	
	public static final String URL_REPORT_UPLOAD = "http://report.example/testdrive";
	
	public static final String URL_AUTHENTICATE = URL_ROOT+"internal/auth/auth";
	public static final String URL_GSIGNIN = URL_ROOT+"internal/auth/googleSignin";
	public static final String URL_PCHANGE = URL_ROOT+"internal/auth/newpass";
	public static final String URL_TRIP_LIST = URL_ROOT+"internal/fasttrips/getTrips";
	public static final String URL_TRIP_DETAIL = URL_ROOT+"internal/fasttrips/getTripDetails";
	public static final String URL_COMMENT = URL_ROOT+"internal/comment/sendComment";
	public static final String URL_SEND_STREAM_AS_FORM = URL_ROOT+"internal/stream/send";
	public static final String URL_CAR_STATS = URL_ROOT+"internal/garage/getCars";
	public static final String URL_SEND_LOG_STREAM = URL_ROOT+"internal/log/logit";
	public static final String URL_SEND_DATA_STREAM = URL_ROOT+"internal/datastream/send";

	public static final String URL_RT = "https://rt.example";
	public static final String URL_RT_HOST = URL_RT+"/myservlet/";
	public static final String URL_RT_HB_HOST = URL_RT+"/heartbeat/";

	private static CTHttpUtil _instance = null;

	/**
	 * Creates the instance on first call and returns that same object afterwards; every static
	 * helper reaches the network through it.
	 */
	public static CTHttpUtil getInstance()
	{
		if (_instance == null)
		{
			_instance = new CTHttpUtil();
		}
		return _instance;
	}

	protected CTHttpUtil() 
	{
	}

	/**
	 * POSTs "input=<url-encoded input>", so {"a":1} is sent as input=%7B%22a%22%3A1%7D. Returns
	 * null for a malformed URL, an empty response, or a first line that is not valid JSON.
	 * IOExceptions reach the caller.
	 */
	public JSONObject sendDataString(String aurl, String input) throws IOException
	{
		JSONObject res = null;

		URL url = null;

		try 
		{
			url = new URL(aurl);
		} 
		catch (MalformedURLException e)
		{
			e.printStackTrace();
			return null;
		}

		// An http URL yields a connection that is not an HttpsURLConnection, so this cast throws
		// ClassCastException for such URLs.
		HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();

		try 
		{
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			urlConnection.setRequestMethod("POST");
			urlConnection.connect();

			BufferedWriter writer = new BufferedWriter(
					new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
			String data = URLEncoder.encode("input", "UTF-8") 
					+ "=" + URLEncoder.encode(input, "UTF-8");
			writer.write(data);
			// Closing the writer flushes the buffered body; without it the request could be sent
			// with a missing or partial body when the input stream is requested.
			writer.close();

			InputStream in = new BufferedInputStream(urlConnection.getInputStream());

			BufferedReader reader = new BufferedReader(
					new InputStreamReader(in));

			// Only the first line is parsed, so a response whose JSON spans several lines fails to
			// parse and the method returns null.
			String jString = reader.readLine();
			if (jString != null)
			{
				try {
					res = new JSONObject(jString);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		} 
		finally 
		{
			// Runs even when writing or reading throws, so the connection is released on every
			// path.
			urlConnection.disconnect();
		}

		return res;
	}

	/**
	 * Same steps as sendDataString, but the plain HttpURLConnection cast also accepts http URLs
	 * such as the http roots declared above.
	 */
	public JSONObject sendInsecureDataString(String aurl, String input) throws IOException
	{
		JSONObject res = null;

		URL url = null;

		try 
		{
			url = new URL(aurl);
		} 
		catch (MalformedURLException e)
		{
			e.printStackTrace();
			return null;
		}

		HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

		try 
		{
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			urlConnection.setRequestMethod("POST");
			urlConnection.connect();

			BufferedWriter writer = new BufferedWriter(
					new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
			String data = URLEncoder.encode("input", "UTF-8") 
					+ "=" + URLEncoder.encode(input, "UTF-8");
			writer.write(data);
			writer.close();

			InputStream in = new BufferedInputStream(urlConnection.getInputStream());

			BufferedReader reader = new BufferedReader(
					new InputStreamReader(in));

			String jString = reader.readLine();
			if (jString != null)
			{
				try {
					res = new JSONObject(jString);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		} 
		finally 
		{
			urlConnection.disconnect();
		}

		return res;
	}


	public static JSONObject Authenticate(String user, String pass) throws IOException
	{
		// JSONObject.quote escapes quotes and backslashes, so a password containing " still
		// produces valid JSON.
		String input = "{\"user\":"+JSONObject.quote(user)+",\"pass\":"+JSONObject.quote(pass)+"}";
		return CTHttpUtil.getInstance().sendDataString(URL_AUTHENTICATE, input);
	}

	public static JSONObject GToken(String user, String token) throws IOException
	{
		String input = "{\"user\":"+JSONObject.quote(user)+",\"token\":"+JSONObject.quote(token)+"}";
		return CTHttpUtil.getInstance().sendDataString(URL_GSIGNIN, input);
	}

	public static JSONObject PasswordChange(String user, String oldpass, String newpass) throws IOException
	{
		String input = "{\"user\":"+JSONObject.quote(user)+",\"oldpass\":"+JSONObject.quote(oldpass)+",\"pass\":"+JSONObject.quote(newpass)+"}";
		return CTHttpUtil.getInstance().sendDataString(URL_PCHANGE, input);
	}

	/**
	 * Unlike sendDataString, this method opens the connection inside the try block and catches
	 * IOException and JSONException, so failures return null instead of throwing.
	 */
	public JSONObject requestData(String urlstr, String input) throws IOException
	{
		JSONObject res = null;

		URL url = null;

		try 
		{
			url = new URL(urlstr);
		} 
		catch (MalformedURLException e)
		{
			e.printStackTrace();
			return null;
		}

		HttpsURLConnection urlConnection = null;
		try 
		{
			urlConnection = (HttpsURLConnection) url.openConnection();

			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			urlConnection.setRequestMethod("POST");
			urlConnection.connect();

			BufferedWriter writer = new BufferedWriter(
					new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
			String data = URLEncoder.encode("input", "UTF-8") 
					+ "=" + URLEncoder.encode(input, "UTF-8");

			writer.write(data);
			writer.close();

			InputStream in = new BufferedInputStream(urlConnection.getInputStream());

			BufferedReader reader = new BufferedReader(
					new InputStreamReader(in));

			String jString = reader.readLine();
			// The line is read and the reader closed before parsing, so the stream is done even if
			// the JSON turns out to be invalid.
			reader.close();

			if (jString != null)
			{
				res = new JSONObject(jString);
			}
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		finally 
		{
			//this releases all resources, like io objects
			if (urlConnection != null)
				urlConnection.disconnect();
		}

		return res;
	}

	public static JSONObject sendTripChangeRequest(BaseTripInfo trip, String token) throws IOException 
	{
		JSONObject input = new JSONObject();
		JSONObject output = null;
		try
		{
			input.put("comment", trip.comment);
			input.put("category", trip.category);
			// The trip's start time is sent as its id, the same value getTripDetailJSON sends as
			// "id".
			input.put("id", trip.startTime);
			input.put("token", token);
			output = CTHttpUtil.getInstance().sendDataString(URL_COMMENT, input.toString());	
		}
		catch (JSONException e)
		{
			// If a put fails, the request is never sent and null is returned.
			e.printStackTrace();
		}
		return output;
	}

	/**
	 * The connection uses fixed-length streaming, so the bytes written must add up to exactly
	 * clength.
	 */
	public JSONObject sendLogDataFileForm(File input, String token) throws IOException
	{
		String boundary = Long.toHexString(System.currentTimeMillis()); // Boundary derived from the current time.
		String CRLF = "\r\n"; // Line separator required by multipart/form-data.
		String charset = "UTF-8";
		URLConnection connection = new URL(URL_SEND_LOG_STREAM).openConnection();
		HttpsURLConnection httpsconnection = (HttpsURLConnection)connection;
		httpsconnection.setDoOutput(true);
		httpsconnection.setDoInput(true);
		int size = (int) input.length();

		// Overhead of the multipart headers besides file name (in bytes), token and file content: fixed text, three boundaries, the content type
		int clength = input.getName().getBytes(charset).length+token.length()+size;
		// String.valueOf turns an unrecognized content type into "null". That counts four
		// characters, the same text the Content-Type header below writes, so the length and the
		// body stay in agreement.
		clength+=222+3*boundary.length()+String.valueOf(URLConnection.guessContentTypeFromName(input.getName())).length();
		httpsconnection.setFixedLengthStreamingMode(clength);
		httpsconnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream output = httpsconnection.getOutputStream();
		// Autoflush does not act on append, so the explicit flush() calls are what push header
		// text out before raw file bytes go straight to output. This keeps the parts in order.
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(output, charset), true);


		writer.append("--" + boundary).append(CRLF);
		writer.append("Content-Disposition: form-data; name=\"token\"").append(CRLF);
		writer.append( "Content-Type: text/plain; charset=" + charset).append(CRLF);
		writer.append(CRLF);
		writer.append(token).append(CRLF).flush();
		writer.append("--" + boundary).append(CRLF);
		writer.append("Content-Disposition: form-data; name=\"textFile\"; filename=\"" + input.getName() + "\"").append(CRLF);
		writer.append("Content-Type: " + URLConnection.guessContentTypeFromName(input.getName())).append(CRLF);
		writer.append("Content-Transfer-Encoding: binary").append(CRLF);
		writer.append(CRLF).flush();
		InputStream inputStream = null;
		try 
		{
			inputStream = new FileInputStream(input);
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of file, and the file is copied in chunks of up to 1024
			// bytes.
			while ((length = inputStream.read(buffer)) > 0) 
			{
				output.write(buffer, 0, length);
			}
			output.flush(); // Important before continuing with writer!
		}
		finally 
		{
			if (inputStream != null) 
			{
				try 
				{
					inputStream.close();
				} 
				catch (IOException logOrIgnore) 
				{
				}
			}
		}
		writer.append(CRLF).flush(); // Terminates the file part.
		writer.append("--" + boundary + "--").append(CRLF).flush(); // Closes the multipart body.
		writer.close();
		JSONObject res = null;
		// connection and httpsconnection are the same object. Asking for the input stream after
		// the body is closed completes the request and gets the reply.
		InputStream in = new BufferedInputStream(connection.getInputStream());
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));

		String jString = reader.readLine();
		reader.close();
		httpsconnection.disconnect();
		// The connection is already disconnected here; only the line read earlier is parsed.
		if (jString != null)
		{
			try 
			{
				res = new JSONObject(jString);
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
		return res;
	}

	public static JSONObject getTripDetailJSON(String token, Long start_time) throws IOException
	{
		// The token is placed between quotes without escaping. For token abc and start_time 42 the
		// payload is {"token":"abc","id":42}.
		return CTHttpUtil.getInstance().requestData(URL_TRIP_DETAIL, "{\"token\":\""+ token+"\",\"id\":"+Long.toString(start_time)+"}");
	}
	
	public static JSONObject getInfoFromTokenJSON(String url, String token) throws IOException
	{
		// Sends {"token":"<token>"} to whatever url the caller passes, for example URL_CAR_STATS.
		return CTHttpUtil.getInstance().requestData(url, "{\"token\":\""+ token+"\"}");
	}

	public static JSONObject sendJsonsToRTServer(ArrayList<String> pointList, String token, String serial)
			throws IOException
	{
		String input = "[";
		// Joins the already-serialized point JSONs with commas, so two points give [p1,p2] and an
		// empty list gives [].
		for (int i = 0; i < pointList.size(); i++)
		{
			input = input + pointList.get(i);
			if (i != pointList.size()-1)
				input = input + ",";
		}
		input = input + "]";

		// Payload: {"token": ..., "type": ..., "points": [point JSONs]}
		String output = "{\"token\":\""+token+"\",\"type\":\""+serial+"\",\"points\":"+input.trim()+"}";

		return CTHttpUtil.getInstance().sendDataString(URL_RT_HOST, output);
	}
}
