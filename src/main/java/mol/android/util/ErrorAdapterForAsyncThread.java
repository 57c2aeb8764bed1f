/*
 * Shows a long toast from any thread by posting the work to the held activity's UI thread instead
 * of the caller's thread.
 */
package mol.android.util;

import android.app.Activity;
import android.widget.Toast;

public class ErrorAdapterForAsyncThread {
	private Activity _activity;

	public ErrorAdapterForAsyncThread(Activity activity) {
		_activity = activity;
	}

	public void displayToastOnActivity(final String msg) {
		_activity.runOnUiThread(new Runnable() {

			public void run() {
				Toast.makeText(_activity.getApplicationContext(), msg,
						Toast.LENGTH_LONG).show();
			}
		});
	}

}
