/*
 * Sends blocking GET, POST and DELETE requests with JSON headers and session-based hash headers,
 * and returns the response body as one string. The constructor refuses to build an instance when
 * there is no network, then stores the device id and app version in static fields shared by all
 * instances. Each public verb joins the base URL and key, stores the result in urlToConnect, calls
 * openHttpConnection to set timeouts and headers, and then calls the verb helper that writes any
 * body, checks for status 200 and reads the reply. The finally block disconnects. Each call
 * overwrites urlConnection and urlToConnect, so calls on one instance must not overlap.
 */
package mol.android.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

import mol.android.R;
import mol.android.auth.SessionManager;
import mol.android.util.ConnectionHelper;
import mol.android.util.Utility;

public class HttpWebservice implements HttpConstants {

	/**
	 * Holds only the connection of the request in progress. openHttpConnection sets it; the verb
	 * helpers and closeHttpConnection read it.
	 */
	private HttpURLConnection urlConnection;
	private URL urlToConnect;
	private static String androidId;
    /**
     * Static, so each new instance overwrites the value seen by every other instance.
     */
    private static String appVersion;
	private Context _context;
	private Utility utility;
	
	public HttpWebservice(Context context) throws HttpServiceException  {
		
		this._context = context;
		
		// Checked before anything else, so a missing network fails with NETWORK_NOTCONNECTED
		// before the device id or version is read.
		if (ConnectionHelper.isNetworkConnected(_context) == false) {
			throw getConnectionException();
		}
		
		androidId = Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);
		
		// On NameNotFoundException this only logs. appVersion then keeps the value a previous
		// instance stored, or null, and that value is still sent in the version header.
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			appVersion = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			 Log.e("HttpService", e.getMessage());
		}

		utility = new Utility();
	}
	
	/**
	 * Reads a string resource, so it needs _context, which is assigned before the network check
	 * that may call it.
	 */
	private HttpServiceException getConnectionException() {
		HttpServiceException connectionExp = new HttpServiceException(
				_context.getResources().getString(R.string.exception_networknotconnected), HttpExceptionConstants.NETWORK_NOTCONNECTED, false);
		return connectionExp;
	}
	
    
	/**
	 * Must run after urlToConnect is set and before any connect or getOutputStream call, because
	 * HttpURLConnection rejects request properties once connected.
	 */
	private void openHttpConnection () throws IOException {
		urlConnection = (HttpURLConnection) urlToConnect.openConnection();
		urlConnection.setReadTimeout( CONN_READ_TIMEOUT /*milliseconds*/ );
		urlConnection.setConnectTimeout( CONN_TIMEOUT /* milliseconds */ );

		urlConnection.setRequestProperty("Accept", "application/json");
		urlConnection.setRequestProperty("Content-type", "application/json");
		setHeaderAuthHashVal();
	}
	
	/**
	 * A new SessionManager on each request makes the headers carry whoever is stored as the
	 * current user. The same millisecond string goes into both the generated-at header and the
	 * hash, so the two match.
	 */
	private void setHeaderAuthHashVal() {
		SessionManager session = new SessionManager (this._context);
		long timeGenerated = new Date().getTime();
		String dateGenerated = timeGenerated + "";
		
		urlConnection.setRequestProperty(REQHEADER_USER, session.getUserEmail());		
		urlConnection.setRequestProperty(REQHEADER_GENERATED_AT, dateGenerated);
		urlConnection.setRequestProperty(REQHEADER_APPVERSION, appVersion);
		
		// For email "a@b" and time 123, authStr is "a@b:_:123", which is then hashed into the
		// first auth header.
		String authStr = session.getUserEmail() + ":_:" + dateGenerated;
		String encodedStr = utility.getStringSHAVal(authStr, "");
		urlConnection.setRequestProperty(REQHEADER_AUTH1, encodedStr);

		// The second auth header is a hash of the device IP address only.
		String ipAddress = utility.getDeviceIpAddress();
		encodedStr = utility.getStringSHAVal(ipAddress, "");
		urlConnection.setRequestProperty(REQHEADER_AUTH2, encodedStr);
	}

	/**
	 * Called from every finally block, including when openConnection threw. The null check covers
	 * a first call that failed before any connection was assigned.
	 */
	private void closeHttpConnection() {
		if (urlConnection != null)
			urlConnection.disconnect();
	}
	
	private StringBuffer getHttpContent() throws IOException, HttpServiceException{
		  
	 	urlConnection.setRequestMethod("GET");
	    urlConnection.setDoInput(true);
	    urlConnection.connect(); 
	   
	    // getResponseCode sends the request. Any status other than 200, including other 2xx codes,
	    // becomes a server-error exception, and the body is read only on 200.
	    int responseCode = urlConnection.getResponseCode();
	    if (responseCode != HttpURLConnection.HTTP_OK) {
	    	throw getURLException(R.string.exception_internalservererror, 
	    			HttpExceptionConstants.NETWORK_SERVERERROR, false);
	    }
	    
	    InputStream is = urlConnection.getInputStream();
	    return readInputStream(is);
	}
	
	private StringBuffer postHttpContent(String postQueryString) throws IOException, HttpServiceException{
	   	  
		urlConnection.setRequestMethod("POST");
	    urlConnection.setDoOutput(true);
	    urlConnection.setDoInput(true);
	  	  
	    // The length comes from the platform default charset, and OutputStreamWriter in
	    // writeToStream uses the same charset, so the declared and written byte counts agree. A
	    // null body throws NullPointerException here.
	    urlConnection.setFixedLengthStreamingMode(postQueryString.getBytes().length);
	  	
	    //send the POST out
	    OutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
	    // writeToStream closes the writer, which flushes and closes the request stream before the
	    // status is read.
	    writeToStream(out, postQueryString);
	    
	    
	    // As with GET, only status 200 leads to reading the body. Every other status throws the
	    // server-error exception.
	    int responseCode = urlConnection.getResponseCode();
	    if (responseCode != HttpURLConnection.HTTP_OK) {
	    	InputStream is = urlConnection.getErrorStream();
	    	throw getURLException(R.string.exception_internalservererror, 
	    			HttpExceptionConstants.NETWORK_SERVERERROR, false);
	    }
	    
	    //retrieve the response from server
	    InputStream is = urlConnection.getInputStream();
	    return readInputStream(is);
	}
	
	/**
	 * Same steps as postHttpContent, but sends the body with the DELETE method.
	 */
	private StringBuffer deleteHttpContent(String postQueryString) throws IOException, HttpServiceException{
   	  
		urlConnection.setRequestMethod("DELETE");
	    urlConnection.setDoOutput(true);
	    urlConnection.setDoInput(true);
	  	  
	    urlConnection.setFixedLengthStreamingMode(postQueryString.getBytes().length);
	  	
	    //send the DELETE body out
	    OutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
	    writeToStream(out, postQueryString);
	    
	    
	    int responseCode = urlConnection.getResponseCode();
	    if (responseCode != HttpURLConnection.HTTP_OK) {
	    	InputStream is = urlConnection.getErrorStream();
	    	throw getURLException(R.string.exception_internalservererror, 
	    			HttpExceptionConstants.NETWORK_SERVERERROR, false);
	    }
	    
	    //retrieve the response from server
	    InputStream is = urlConnection.getInputStream();
	    return readInputStream(is);
	}

	/**
	 * readLine drops line terminators, so a reply of "{", "a:1", "}" on three lines is returned as
	 * "{a:1}". Read errors are rethrown, while close errors are only printed.
	 */
	private StringBuffer readInputStream (InputStream is) throws IOException {
		StringBuffer sb = new StringBuffer();
		BufferedReader reader = null;
	    
	    try {
	    	reader = new BufferedReader(new InputStreamReader(is));
	    	 String line;
			 while ((line = reader.readLine()) != null)
			 {
			    sb.append(line);
			 }
	    } catch (IOException e) {
	    	throw e;
	    }
	    finally {
	    	if (reader != null) {
		    	try {
		    		reader.close();
		    	} catch (IOException e) {
			    	e.printStackTrace();
			    }
	    	}
	    }
	    
	    return sb;
	}
	/**
	 * Closing the writer is what pushes the data out of both buffers. Without it the body might
	 * never reach the connection.
	 */
	private void writeToStream(OutputStream out, String stringToWrite) throws IOException {
		 BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out));
		 writer.write(stringToWrite);
		 writer.close();
	    
	}

	public String getURLAsString (URLTOINVOKE uriT) {
		return uriT.getURL();
	}
	
	/**
	 * Appends key directly with no separator: base "/users/" and key "7" give "/users/7". A null
	 * key returns the base unchanged, and a null base returns null.
	 */
	public String urlToInvoke (URLTOINVOKE uriT, String key) {
		
		String urlToInvoke = uriT.getURL();
		
		if (urlToInvoke != null && key != null) {
			urlToInvoke = urlToInvoke + key;
		}
		
		return urlToInvoke;
	}
	
	public String urlToInvoke (String urlToInvoke, String key) {
		
		if (urlToInvoke != null && key != null) {
			urlToInvoke = urlToInvoke + key;
		}
		
		return urlToInvoke;
	}
	
	private HttpServiceException getURLException(int stringId, int exceptionConstant, boolean setStack) {
		HttpServiceException connectionExp = new HttpServiceException(_context.getResources().getString(stringId), 
				exceptionConstant, setStack);
		return connectionExp;
	}
	
	public String get(URLTOINVOKE uriT, String key, String queryParam) throws HttpServiceException {
		return get(uriT.getURL(), key, queryParam);
	}	
	
	/**
	 * A null URL returns "" without making any request. Otherwise "?" and queryParam are appended
	 * to any non-empty URL; for example "/users/7" with "a=1" becomes "/users/7?a=1".
	 */
	public String get(String urlToCall, String key, String queryParam) throws HttpServiceException {
		StringBuffer httpContent = new StringBuffer();
		
		try {
			String urlString = urlToInvoke(urlToCall, key);
			if (urlString == null) return "";

			if (urlString != null && !"".equals(urlString))
				urlString = urlString + "?" + queryParam;
			
			urlToConnect = new URL(urlString);
			openHttpConnection();
			// HttpServiceException thrown inside getHttpContent is not caught here and reaches the
			// caller unchanged.
			httpContent = getHttpContent();
		} catch (MalformedURLException mre) {
			throw new HttpServiceException (mre);
		} catch (IOException ioe) {
			throw new HttpServiceException (ioe, HttpExceptionConstants.NETWORK_SERVERERROR);
		} finally {
			closeHttpConnection();
		}
		
		return httpContent.toString();
	}
	
	public String post (URLTOINVOKE uriT, String key, String stringToPost, String queryParam) throws HttpServiceException {
		return post(uriT.getURL(), key, stringToPost, queryParam);
	}	
	
	/**
	 * The body stringToPost is sent as is, with a JSON content type. A null URL returns "" without
	 * making any request.
	 */
	public String post (String urlToCall, String key, String stringToPost, String queryParam) throws HttpServiceException {
		StringBuffer httpContent = new StringBuffer();
		
		try {
			String urlString = urlToInvoke(urlToCall, key);
			if (urlString == null) return "";
			urlToConnect = new URL(urlString);
			openHttpConnection();
			httpContent = postHttpContent(stringToPost);
		} catch (MalformedURLException mre) {
			throw new HttpServiceException (mre);
		} catch (IOException ioe) {
			throw new HttpServiceException (ioe, HttpExceptionConstants.NETWORK_SERVERERROR);
		} finally {
			closeHttpConnection();
		}
		
		return httpContent.toString();
	}
	
	public String delete (URLTOINVOKE uriT, String key, String stringToPost, String queryParam) throws HttpServiceException {
		return delete(uriT.getURL(), key, stringToPost, queryParam);
	}	
	
	/**
	 * Follows the same path as post, but sends the body with DELETE.
	 */
	public String delete (String urlToCall, String key, String stringToPost, String queryParam) throws HttpServiceException {
		StringBuffer httpContent = new StringBuffer();
		
		try {
			String urlString = urlToInvoke(urlToCall, key);
			if (urlString == null) return "";
			urlToConnect = new URL(urlString);
			openHttpConnection();
			httpContent = deleteHttpContent(stringToPost);
		} catch (MalformedURLException mre) {
			throw new HttpServiceException (mre);
		} catch (IOException ioe) {
			throw new HttpServiceException (ioe, HttpExceptionConstants.NETWORK_SERVERERROR);
		} finally {
			closeHttpConnection();
		}
		
		return httpContent.toString();
	}

}
