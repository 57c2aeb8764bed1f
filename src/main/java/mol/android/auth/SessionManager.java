package mol.android.auth;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Login state kept in private shared preferences; one editor, made in the constructor, serves
 * every write.
 */
public class SessionManager {
	private static final String SESSION_PREF_KEY = "mol.auth.sess.prefkey";
	private static final String USER_NAME_KEY = "mol.auth.login.name";
	private static final String USER_EMAIL_KEY = "mol.auth.login.email";
	private static final String USER_ISLOGGEDIN_KEY = "mol.auth.login.loggedin";

	private SharedPreferences sessionPref;

	private SharedPreferences.Editor sessionEditor;

	private Context _context;

	private static final int SESSION_PREF_MODE = Context.MODE_PRIVATE;

	public SessionManager(Context context) {
		this._context = context;
		setPrefAndEditor(this._context);
	}

	private void setPrefAndEditor(Context context) {
		sessionPref = context.getSharedPreferences(SESSION_PREF_KEY,
				SESSION_PREF_MODE);
		sessionEditor = sessionPref.edit();
	}

	/**
	 * Create login session
	 * */
	public void setUserLoginInfo(String userId, String userEmail,
			String userName) {

		sessionEditor.putString(USER_NAME_KEY, userName);
		sessionEditor.putString(USER_EMAIL_KEY, userEmail);

		// mark as logged in and commit changes
		sessionEditor.putBoolean(USER_ISLOGGEDIN_KEY, true);
		// commit writes synchronously, so isUserLoggedIn sees true as soon as this returns.
		sessionEditor.commit();

	}

	/**
	 * Returns the stored login status, false if none is stored
	 * */
	public boolean isUserLoggedIn() {

		// Check login status
		return sessionPref.getBoolean(USER_ISLOGGEDIN_KEY, false);

	}

	/**
	 * Empty string when no name has been stored.
	 */
	public String getUserName() {

		// return user name
		return sessionPref.getString(USER_NAME_KEY, "");
	}

	/**
	 * Empty string when no email has been stored.
	 */
	public String getUserEmail() {

		// return user email
		return sessionPref.getString(USER_EMAIL_KEY, "");
	}

	/**
	 * Check login method will check user login status If false it will redirect
	 * user to login page Else won't do anything
	 * */
	public void checkUserLoggedIn() {

		// Check login status
		if (!this.isUserLoggedIn()) {
			navToLoginActivity();
		}

	}

	/**
	 * Clear session details
	 * */
	public void logoutUser() {

		// Clearing all data from Shared Preferences
		sessionEditor.clear();
		// clear removes every key in this preference file, not only the login keys.
		sessionEditor.commit();
		navToLoginActivity();
	}

	/**
	 * CLEAR_TOP closes activities above an existing LoginActivity in the task instead of stacking
	 * a new one.
	 */
	private void navToLoginActivity() {
		// Redirect user to Login Activity
		Intent loginActivity = new Intent(this._context, LoginActivity.class);
		// Closing all the Activities
		loginActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Staring Login Activity
		_context.startActivity(loginActivity);
	}
}
