/*
 * Error codes 700 and 701 lie outside the HTTP status range. HttpServiceException implements this
 * interface to inherit them.
 */
package mol.android.net;

public interface HttpExceptionConstants {

	//HTTPSERVICE ERROR CODES
	
	public static final int NETWORK_NOTCONNECTED = 700;
	public static final int NETWORK_SERVERERROR = 701;
	
	
}
