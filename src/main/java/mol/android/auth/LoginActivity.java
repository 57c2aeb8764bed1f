/*
 * Runs Google+ sign-in, then checks or registers the account with a backend before opening the
 * home screen. A GoogleApiClient connects in onStart. A failure that has a resolution is stored,
 * and once the user has tapped sign in it is launched through startIntentSenderForResult; its
 * result triggers another connect. On connection, the account email goes to a user-check HTTP call
 * whose reply arrives as a local broadcast to UserLoginReceiver. A reply with a user key is saved
 * through SessionManager and opens HomeActivity. A reply without one shows the terms dialog, and a
 * second keyless reply after registerNewUser counts as failure, tracked by
 * enabledTermsAndCondition.
 */
package mol.android.auth;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import mol.android.HomeActivity;
import mol.android.R;
import mol.android.net.HttpConstants;
import mol.android.net.HttpIntentWebService;
import mol.android.user.UserTermsDialog;
import mol.android.user.model.User;
import mol.android.user.model.UserLoginTerms;
import mol.android.util.JsonParser;

public class LoginActivity extends Activity implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {
	/* Request code used to invoke sign in user interactions. */
	private static final int RC_SIGN_IN = 0;

	/**
	 * Fragment tag under which the terms dialog is shown.
	 */
	private static final String LOGINTERMS_DIALOG = "NewuserTermsDialog";

	/**
	 * Built in onCreate, connected in onStart and disconnected in onStop; disconnectLoggedUser
	 * reconnects it right after disconnecting.
	 */
	private GoogleApiClient mGoogleApiClient;
	/**
	 * Last failure that has a resolution; while it is null, a sign-in tap does nothing.
	 */
	private ConnectionResult mConnectionResult;
	private UserLoginReceiver loginReceiver;
	/**
	 * True while the resolution activity is open, so failures reported meanwhile are ignored
	 * instead of starting a second resolution; cleared in onActivityResult or when sending fails.
	 */
	private boolean mIntentInProgress;
	/**
	 * Records a tap so that a failure arriving later still launches the resolution; cleared on
	 * connection or when the resolution is cancelled.
	 */
	private boolean mSignInClicked;
	private ProgressBar progressBar;
	/**
	 * Set to true only by registerNewUser; when true, a reply with no user key means registration
	 * failed, instead of prompting for terms again. Reset in onPause.
	 */
	private boolean enabledTermsAndCondition = false;
	private JsonParser jsonParser = new JsonParser();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lock the activity as portrait
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_login_g);

		// Receives the HttpIntentWebService replies sent under USERLOGINRECEIVER_ACTION;
		// unregistered in onDestroy.
		loginReceiver = new UserLoginReceiver();
		IntentFilter loginFilter = new IntentFilter(
				UserLoginReceiver.USERLOGINRECEIVER_ACTION);
		loginFilter.addCategory(Intent.CATEGORY_DEFAULT);
		LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver,
				loginFilter);

		// Creating new google api client obj
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(Plus.API)
				.addScope(Plus.SCOPE_PLUS_LOGIN).build();

		progressBar = (ProgressBar) findViewById(R.id.progressbar);

		findViewById(R.id.sign_in_button).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View arg0) {
						signInWithGoogle(arg0);
					}
				});
		enabledTermsAndCondition = false;
	}

	private void signInWithGoogle(View arg0) {
		// Taps during a running connect are ignored; the pending onConnectionFailed checks
		// mSignInClicked itself.
		if (!mGoogleApiClient.isConnecting()) {
			mSignInClicked = true;
			resolveSignInError();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this)
				.unregisterReceiver(loginReceiver);
	}

	public void onResume() {
		super.onResume();

	}

	public void onPause() {
		super.onPause();
		enabledTermsAndCondition = false;
	}

	public void onStart() {
		super.onStart();
		// Connecting on every start lets an account that is already chosen connect without a tap
		// and go straight to gotoHomeActivity.
		mGoogleApiClient.connect();
	}

	public void onStop() {
		super.onStop();
		if (mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
	}

	/*
	 * Starts the resolution of the stored ConnectionResult, if it has one.
	 */
	private void resolveSignInError() {
		// Does nothing until onConnectionFailed has stored a ConnectionResult.
		if (mConnectionResult != null && mConnectionResult.hasResolution()) {
			try {
				mIntentInProgress = true;
				// The outcome returns through onActivityResult with RC_SIGN_IN.
				startIntentSenderForResult(mConnectionResult.getResolution()
						.getIntentSender(), RC_SIGN_IN, null, 0, 0, 0);
			} catch (IntentSender.SendIntentException e) {
				// The intent was canceled before it was sent. Reattempt to
				// connect to get an updated ConnectionResult.
				mIntentInProgress = false;
				mGoogleApiClient.connect();
			}
		}
	}

	public void onConnectionFailed(ConnectionResult result) {
		if (!mIntentInProgress) {
			if (result.hasResolution()) {
				/*
				 * The user must sign in. Store the ConnectionResult to use later
				 * to create the PendingIntent that starts the resolution.
				 */
				mConnectionResult = result;
				// Without a tap the result is only stored, so the resolution screen never appears
				// unprompted.
				if (mSignInClicked) {
					resolveSignInError();
				}
			}
		}
	}

	public void onConnected(Bundle arg0) {
		mSignInClicked = false;
		gotoHomeActivity();
	}

	public void onConnectionSuspended(int arg0) {
		// Reconnecting after a suspension leads back to onConnected or onConnectionFailed.
		mGoogleApiClient.connect();
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		switch (requestCode) {
		case RC_SIGN_IN:
			// A cancelled resolution clears the tap flag, so the next failure is stored but not
			// relaunched; RESULT_OK keeps it set, so a further required resolution continues on
			// its own.
			if (responseCode != RESULT_OK) {
				mSignInClicked = false;
			}

			mIntentInProgress = false;
			if (!mGoogleApiClient.isConnecting()) {
				mGoogleApiClient.connect();
			}
			break;
		}
	}

	private void gotoHomeActivity() {
		boolean nologin = false;
		// Only a profile with a non-empty account name goes on to the server check; any other case
		// shows a toast and signs out.
		if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
			String email = Plus.AccountApi.getAccountName(mGoogleApiClient);
			if (email != null && !"".equals(email)) {

				showProgress(true);
				// The reply is broadcast asynchronously; the progress bar stays shown until
				// UserLoginReceiver hides it.
				HttpIntentWebService userHttpService = new HttpIntentWebService(
						this);
				userHttpService.getHttpService(
						HttpConstants.URLTOINVOKE.USER_CHECKEXISTS, email,
						null, UserLoginReceiver.USERLOGINRECEIVER_ACTION);

			} else {
				nologin = true;
			}

		} else {
			nologin = true;
		}
		if (nologin) {
			Toast.makeText(this, R.string.toast_nogmaillogin,
					Toast.LENGTH_LONG).show();
			// Through SessionManager.logoutUser this clears the stored session and starts
			// LoginActivity with FLAG_ACTIVITY_CLEAR_TOP.
			disconnectLoggedUser();
		}

	}

	/**
	 * Receives the same check reply that lacked a user key; if the client has dropped or there is
	 * no profile, nothing happens.
	 */
	private void alertTermsAndConditionForNewUser(String userTermJson) {
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()
				&& Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
			// Get user's information
			Person currentPerson = Plus.PeopleApi
					.getCurrentPerson(mGoogleApiClient);
			String personName = currentPerson.getDisplayName();
			welcomeNoteForNewUser(personName, userTermJson);
		}
	}

	private void welcomeNoteForNewUser(String userName, String userTermJson) {
		// Display welcome message with login terms and condition before user
		// register
		UserLoginTerms loginTerms = new UserLoginTerms();
		// The reply is read as UserLoginTerms, so the terms text must come in the user-check
		// response itself.
		jsonParser.parseJsonToObject(userTermJson, loginTerms);

		// Missing or empty terms sign the user out instead of showing the dialog.
		if (loginTerms.getLoginTerms() != null
				&& !"".equals(loginTerms.getLoginTerms())) {
			UserTermsDialog termsDialog = new UserTermsDialog(this, loginTerms,
					userName);
			termsDialog.show(getFragmentManager(), LOGINTERMS_DIALOG);
		} else {

			disconnectLoggedUser();
			Log.e("cz.LoginActivity", "Login terms null");
			Toast.makeText(getApplication(), R.string.toast_loginclientnull,
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Builds the new user from the Plus profile, using the account email as both key and email and
	 * the display name as first name, and posts it as JSON; the reply comes back through the same
	 * receiver.
	 */
	public void registerNewUser() {

		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()
				&& Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {

			// Get user's information
			Person currentPerson = Plus.PeopleApi
					.getCurrentPerson(mGoogleApiClient);
			String personName = currentPerson.getDisplayName();
			String email = Plus.AccountApi.getAccountName(mGoogleApiClient);

			// Creating new user object for register
			User newUser = new User();
			newUser.setUserKey(email);
			newUser.setEmail(email);
			newUser.setFirstName(personName);
			String userJson = jsonParser.convertToJson(newUser);
			// Set before the post, so a keyless reply is read as a failed registration rather than
			// a new user.
			enabledTermsAndCondition = true;
			showProgress(true);
			// Call HTTP service to create new user
			HttpIntentWebService userHttpService = new HttpIntentWebService(
					this);
			userHttpService.postHttpService(
					HttpConstants.URLTOINVOKE.USER_REGISTERNEW, null, userJson,
					null, UserLoginReceiver.USERLOGINRECEIVER_ACTION);
		} else {
			Log.e("cz.LoginActivity", "mGoogleApi obj is null");
			Toast.makeText(getApplication(), R.string.toast_loginclientnull,
					Toast.LENGTH_SHORT).show();
		}
	}

	public class UserLoginReceiver extends BroadcastReceiver {
		static final String USERLOGINRECEIVER_ACTION = "mol.android.USERLOGINRECEIVER";

		@Override
		public void onReceive(Context context, Intent intent) {
			String userJson = intent
					.getStringExtra(HttpIntentWebService.EXTRAS_RESPONSE_INTENTPARAM);
			// Hidden before branching, so the sign-in button comes back on every outcome,
			// including failures.
			showProgress(false);
			if (userJson != null && !"".equals(userJson)) {
				User loginUser = new User();
				jsonParser.parseJsonToObject(userJson, loginUser);

				// A user key marks an existing or newly registered account; its absence marks a
				// user still to register.
				if (loginUser.getUserKey() != null) {
					new SessionManager(context).setUserLoginInfo(loginUser.getUserKey(),
							loginUser.getEmail(), loginUser.getFirstName());
					// Navigate to HomeActivity when user login with valid
					// gmail address.
					Intent homeActivity = new Intent(getApplicationContext(),
							HomeActivity.class);
					// FLAG_ACTIVITY_CLEAR_TOP together with finish keeps the login screen off the
					// back stack.
					homeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(homeActivity);
					finish();
				} else {
					// New user try login with gplus
					if (!enabledTermsAndCondition) {
						// First try
						alertTermsAndConditionForNewUser(userJson);
					} else {

						disconnectLoggedUser();
						Toast.makeText(getApplication(),
								R.string.toast_logincreateexception,
								Toast.LENGTH_LONG).show();
					}

				}
			} else {
				// A null or empty reply is treated as a failed request.
				disconnectLoggedUser();
				Toast.makeText(getApplication(),
						R.string.toast_logincreateexception,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Shows the progress UI and hides the login form.
	 */
	private void showProgress(final boolean show) {

		// The progress bar and sign-in button swap visibility, so the button cannot be tapped
		// while a request runs.
		if (show) {
			progressBar.setVisibility(View.VISIBLE);
			findViewById(R.id.sign_in_button).setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.GONE);
			findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
		}
	}

	public void disconnectLoggedUser() {
		if (mGoogleApiClient.isConnected()) {

			// Clearing the default account before disconnecting makes the next connect ask which
			// account to use instead of reusing this one.
			Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
			mGoogleApiClient.disconnect();
			// Reconnecting straight away yields a fresh ConnectionResult for the next sign-in tap.
			mGoogleApiClient.connect();
			SessionManager session = new SessionManager(this);
			session.logoutUser();
		}
	}

	/**
	 * Also revokes the app's granted access. The session is cleared right away; the revoke result
	 * reaches only an empty callback.
	 */
	public void revokeGplusAccess() {
		if (mGoogleApiClient.isConnected()) {
			Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
			Plus.AccountApi.revokeAccessAndDisconnect(mGoogleApiClient)
					.setResultCallback(new ResultCallback<Status>() {
						public void onResult(Status arg0) {
						}
					});
			// Clearing the user session
			SessionManager sessionManager = new SessionManager(this);
			sessionManager.logoutUser();
		}
	}
}
