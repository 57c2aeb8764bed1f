/*
 * Dumps this app's logcat output to a file in external cache storage, opens a mail chooser with
 * that file attached, and then clears the log buffer. sendLogFile is the entry point.
 * createExternalLogFile sets the logFile field and must succeed first, because
 * writeApplicationLogsToCache reads that field, runs logcat, builds the send intent and starts it
 * from the held activity.
 */
package mol.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import java.io.File;

public class ApplicationLogs {
	private static String LOGFILENAME = "logfile.txt";
	private static final String sendTo = "crash-reports@app.example";

	private Context _context;
	private Activity activity;
	private File logFile;

	public ApplicationLogs(Context context, Activity activity) {
		_context = context;
		this.activity = activity;
	}

	// Create the external file to store to internal memory logs
	private boolean createExternalLogFile() {
		boolean fileCreated = false;
		try {
			// getExternalCacheDir can return null when external storage is unavailable. The
			// exception that follows is caught below and reported as false, so no mail is sent.
			File externalCacheDir = _context.getExternalCacheDir();
			File dir = new File(externalCacheDir.toString() + File.separator
					+ "MOL");
			dir.mkdir();
			logFile = new File(dir, LOGFILENAME);

			logFile.createNewFile();
			fileCreated = true;
		} catch (Exception e) {
			fileCreated = false;
		}
		return fileCreated;
	}

	// Delete the external file created before
	private void deleteExternalCacheLogFile() {
		logFile.delete();
	}

	// Write application logs to newly created external file
	private void writeApplicationLogsToCache() {
		// Removes the placeholder file so that the logcat dump below writes it fresh.
		deleteExternalCacheLogFile();

		// -d dumps the buffer and exits. The filter keeps tag mol.android at debug level and above
		// and silences every other tag.
		String[] cmdArgs = new String[] { "logcat", "-d", "-v", "time", "-f",
				logFile.toString(), "mol.android:d", "*:S" };

		try {
			// waitFor blocks until logcat exits, so the file is complete before it is attached. If
			// the command fails, nothing is sent.
			Runtime.getRuntime().exec(cmdArgs).waitFor();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		TelephonyManager tMgr = (TelephonyManager) _context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The line number can be null, and then the subject shows the text null.
		String mPhoneNumber = tMgr.getLine1Number();

		Intent emailIntent = new Intent(Intent.ACTION_SEND);

		emailIntent.setClassName("com.google.android.gm",
				"com.google.android.gm.ComposeActivityGmail");
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { sendTo });

		String emailSubject = "MOLERROR : Error on mobile " + mPhoneNumber;
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);

		Uri fileURL = Uri.parse("file:////" + logFile.toString());
		if (fileURL != null) {
			emailIntent.putExtra(Intent.EXTRA_STREAM, fileURL);

		}

		final String emailBody = "Please find the attached error log.";

		emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody);

		activity.startActivity(Intent.createChooser(emailIntent,
				"Sending email..."));

		// Clean the current log buffer
		String[] commandLine = new String[] { "logcat", "-c", "mol.android:d" };
		// Not awaited; it clears the buffer so the next report holds only newer entries.
		try {
			Runtime.getRuntime().exec(commandLine);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Access application logcat files and send application logs to configured
	 * email id.
	 */
	public void sendLogFile() {
		if (createExternalLogFile())
			writeApplicationLogsToCache();
	}
}
