package mol.android.auth;

import android.app.Activity;

/**
 * Base activity for screens that need a signed-in user. Each resume checks the session and opens
 * LoginActivity when nobody is logged in.
 */
public class AuthValidationActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		SessionManager session = new SessionManager(this);
		session.checkUserLoggedIn();
	}
}
