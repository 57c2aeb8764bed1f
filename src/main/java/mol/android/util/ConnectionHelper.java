package mol.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Helper class for querying the network connectivity state.
 * 
 */

public class ConnectionHelper extends ConnectionContants {

	/** Check if the network connected */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetworkInfo = conManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();

	}

	/** Determine what type of network mobile/wifi */
	public static String getConnectedNetworkType(Context context) {

		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetworkInfo = conManager.getActiveNetworkInfo();

		return activeNetworkInfo.getTypeName();
	}

	/** Check if the network is connecting */
	public static boolean isNetworkConnecting(Context context) {
		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetworkInfo = conManager.getActiveNetworkInfo();
		return activeNetworkInfo != null
				&& activeNetworkInfo.isConnectedOrConnecting();

	}

}
