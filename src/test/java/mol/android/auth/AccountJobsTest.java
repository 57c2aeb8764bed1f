/*
 * Drives the sign-in, terms, sign-out and revoke flows against the test web service under
 * Robolectric. Each test starts with a reset server and one Google-type device account. Web calls
 * the app makes go through an intent service that Robolectric only records, so runWebRequest
 * builds and runs that service by hand and idles so the answer reaches the screen. register and
 * serverKnowsUser call the server directly through HttpWebservice to set up and check its user
 * records, while SessionManager shows what the app stored locally.
 */
package mol.android.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import mol.android.HomeActivity;
import mol.android.R;
import mol.android.TestServer;
import mol.android.net.HttpConstants.URLTOINVOKE;
import mol.android.net.HttpIntentWebService;
import mol.android.net.HttpWebservice;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	private static final String EMAIL = "ann@example.com";
	private Application app;

	@Before
	public void setUp() throws Exception {
		TestServer.get();
		app = RuntimeEnvironment.getApplication();
		// "com.google" is the type the chooser test later expects as the only allowable account
		// type.
		shadowOf(AccountManager.get(app)).addAccount(new Account(EMAIL, "com.google"));
	}

	/** Runs the web request the app started and idles so its answer reaches the receiver. */
	private void runWebRequest() {
		// The first idle lets the screen start its web request. The second idle delivers the
		// service's answer on the main thread.
		shadowOf(Looper.getMainLooper()).idle();
		// Takes only the next recorded service start, so each call handles exactly one request.
		Robolectric.buildIntentService(HttpIntentWebService.HttpWebAsIntentService.class,
				shadowOf(app).getNextStartedService()).create().handleIntent();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void register() throws Exception {
		// The body uses the email as both userKey and email, matching how the app keys its users.
		new HttpWebservice(app).post(URLTOINVOKE.USER_REGISTERNEW, null,
				"{\"userKey\":\"" + EMAIL + "\",\"email\":\"" + EMAIL + "\",\"firstName\":\"Ann\"}", null);
	}

	private boolean serverKnowsUser() throws Exception {
		// A known user comes back as JSON with a userKey field. Any answer without it counts as
		// unknown.
		return new HttpWebservice(app).get(URLTOINVOKE.USER_CHECKEXISTS, EMAIL, null).contains("userKey");
	}

	private Class<?> nextStartedActivity() throws Exception {
		Intent next = shadowOf(app).getNextStartedActivity();
		// Returns null when no activity was started, so tests can assert that nothing opened.
		return next == null ? null : Class.forName(next.getComponent().getClassName());
	}

	/** The launcher opens, asks the service about the account, and gets the terms. */
	private Dialog termsDialog() {
		// With a device account present, the launcher starts the account lookup by itself. The
		// server was just emptied, so the user is new and gets the dialog tagged
		// NewuserTermsDialog.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		runWebRequest();
		return ((DialogFragment) login.getFragmentManager().findFragmentByTag("NewuserTermsDialog")).getDialog();
	}

	@Test
	public void launcherShowsSignInThatOpensAccountChooser() throws Exception {
		// With no device account, nothing is looked up and the sign-in button must stay visible.
		shadowOf(AccountManager.get(app)).removeAllAccounts();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();

		View signIn = login.findViewById(R.id.sign_in_button);
		assertEquals(View.VISIBLE, signIn.getVisibility());
		signIn.performClick();
		// The sign-in click records an IntentSender request. Sending it starts the account
		// chooser, which must offer Google accounts first.
		shadowOf(login).getLastIntentSenderRequest().send();
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals("com.google", chooser.getStringArrayExtra("allowableAccountTypes")[0]);
	}

	@Test
	public void knownUserLandsHomeWithSession() throws Exception {
		// Registering first makes the lookup find the user, so login goes straight to HomeActivity
		// without terms.
		register();
		Robolectric.buildActivity(LoginActivity.class).setup();
		runWebRequest();

		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		SessionManager session = new SessionManager(app);
		assertEquals("Ann", session.getUserName());
		assertEquals(EMAIL, session.getUserEmail());
		// With the session saved by login, HomeActivity's resume check opens nothing further.
		Robolectric.buildActivity(HomeActivity.class, home).setup();
		assertNull(nextStartedActivity());
	}

	@Test
	public void newUserAcceptsTermsAndIsRegistered() throws Exception {
		Dialog terms = termsDialog();
		assertEquals("Welcome " + EMAIL, ((TextView) terms.findViewById(R.id.dialogtitle)).getText().toString());
		assertTrue(((TextView) terms.findViewById(R.id.dialog_userterms)).getText().length() > 0);
		((CheckBox) terms.findViewById(R.id.dialog_newusertermsaccept)).setChecked(true);
		// With the box checked, OK sends the registration that runWebRequest then runs. Without
		// it, OK only shows a toast, as the next test shows.
		terms.findViewById(R.id.dialog_buttonok).performClick();
		runWebRequest();

		assertFalse(terms.isShowing());
		assertEquals(HomeActivity.class, nextStartedActivity());
		assertEquals(EMAIL, new SessionManager(app).getUserEmail());
		assertTrue(serverKnowsUser());
	}

	@Test
	public void okWithoutAcceptingKeepsTerms() throws Exception {
		Dialog terms = termsDialog();
		terms.findViewById(R.id.dialog_buttonok).performClick();

		assertEquals(app.getString(R.string.toast_userterms_notaccept), ShadowToast.getTextOfLatestToast());
		assertTrue(terms.isShowing());
		// No started service means no registration request left the app.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void decliningTermsSignsOut() throws Exception {
		Dialog terms = termsDialog();
		// Declining must clear the local session and reopen LoginActivity, and the server must
		// still not know the user.
		terms.findViewById(R.id.dialog_buttoncancel).performClick();

		assertFalse(terms.isShowing());
		assertEquals(LoginActivity.class, nextStartedActivity());
		assertFalse(new SessionManager(app).isUserLoggedIn());
		assertFalse(serverKnowsUser());
		// the account is no longer the default: a new start does not sign in by itself
		Robolectric.buildActivity(LoginActivity.class).setup();
		// No service start here means the new LoginActivity did not look the account up on its
		// own.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void signInAfterBackOnTermsKeepsSignInScreen() throws Exception {
		Dialog terms = termsDialog();
		LoginActivity login = (LoginActivity) terms.getOwnerActivity();
		// cancel takes the Back path, which neither accepts nor declines. A later sign-in click
		// must keep the sign-in screen open.
		terms.cancel();
		login.findViewById(R.id.sign_in_button).performClick();

		assertEquals(View.VISIBLE, login.findViewById(R.id.sign_in_button).getVisibility());
		assertFalse(login.isFinishing());
	}

	@Test
	public void failedLookupSignsOutWithMessage() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
		// No active network makes the lookup fail, which shows the create-exception toast and
		// returns to sign-in.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		runWebRequest();

		assertEquals(app.getString(R.string.toast_logincreateexception), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, login.findViewById(R.id.sign_in_button).getVisibility());
		assertEquals(LoginActivity.class, nextStartedActivity());
	}

	@Test
	public void screenWithoutSessionGoesToSignIn() throws Exception {
		// This test never saves a session, so the resume check sends the user to LoginActivity.
		Robolectric.buildActivity(HomeActivity.class).setup();
		assertEquals(LoginActivity.class, nextStartedActivity());
	}

	@Test
	public void revokeUnregistersAndSignsOut() throws Exception {
		register();
		Robolectric.buildActivity(LoginActivity.class).setup();
		runWebRequest();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		shadowOf(home).clickMenuItem(R.id.menu_home_profile);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Ann", ((TextView) home.findViewById(R.id.userprofile_name)).getText().toString());
		assertEquals(EMAIL, ((TextView) home.findViewById(R.id.userprofile_email)).getText().toString());

		// Revoke asks for confirmation first. The positive button starts the unregister request,
		// which runWebRequest runs, and afterwards both the session and the server record must be
		// gone.
		home.findViewById(R.id.userprofile_revokeaccess).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		runWebRequest();

		assertEquals(LoginActivity.class, nextStartedActivity());
		assertFalse(new SessionManager(app).isUserLoggedIn());
		assertFalse(serverKnowsUser());
	}
}
