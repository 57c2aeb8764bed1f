/*
 * Shows the signed-in user's name and email from the session and lets the user revoke access.
 * Revoking goes through a confirmation dialog, then posts an unregister request through
 * HttpIntentWebService, naming a broadcast action for the reply. A receiver registered with
 * LocalBroadcastManager for that action handles the reply, showing an error toast or restoring the
 * content. The receiver lives from onCreate to onDestroy, so a reply is still handled while the
 * view is off screen.
 */
package mol.android.user;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import mol.android.R;
import mol.android.auth.AuthValidationFragment;
import mol.android.auth.SessionManager;
import mol.android.net.HttpConstants;
import mol.android.net.HttpIntentWebService;
import mol.android.user.model.User;
import mol.android.util.JsonParser;

public class UserProfileFragment extends AuthValidationFragment {

	private ProgressBar progressBar;
	private View contentView;
	private UserProfileReceiver userProfileReceiver;
	private View fragmentView;
	private String backStackName;
	/**
	 * Set in onCreateView and refreshed in onResume. revokeUserAccessFromCloud checks it for null
	 * before use.
	 */
	private SessionManager session = null;
	
	public UserProfileFragment() {
	}

	/**
	 * The name is also put into the arguments, so onCreate can restore it when the system rebuilds
	 * the fragment through the empty constructor.
	 */
	public UserProfileFragment(String backStackName) {
		this.backStackName = backStackName;
		Bundle args = new Bundle();
		args.putString("backStackName", backStackName);
		setArguments(args);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
			backStackName = getArguments().getString("backStackName");
		// Registration here pairs with unregistration in onDestroy. The filter's action is the one
		// revokeUserAccessFromCloud passes to the service.
		userProfileReceiver = new UserProfileReceiver ();
		IntentFilter createReceiverFilter = new IntentFilter(UserProfileReceiver.USERPROFILERECEIVER_ACTION);
		createReceiverFilter.addCategory(Intent.CATEGORY_DEFAULT);
		LocalBroadcastManager.getInstance(getActivity())
							.registerReceiver(userProfileReceiver, createReceiverFilter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Must mirror the registration in onCreate, otherwise the LocalBroadcastManager keeps a
		// reference to the receiver.
		LocalBroadcastManager.getInstance(getActivity())
		.unregisterReceiver(userProfileReceiver);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		fragmentView = inflater.inflate(R.layout.fragment_userprofile,
				container, false);
		
		progressBar = (ProgressBar) fragmentView.findViewById(R.id.progressbar);
		contentView = fragmentView.findViewById(R.id.contentlayer);

		Button revokeAccess = (Button) fragmentView.findViewById(R.id.userprofile_revokeaccess);
		revokeAccess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				revokeUserAccess();
			}
		});
		
		session = new SessionManager(getActivity());
		
		TextView userNameView = (TextView) fragmentView
				.findViewById(R.id.userprofile_name);
		userNameView.setText(session.getUserName());
		
		TextView userEmailView = (TextView) fragmentView
				.findViewById(R.id.userprofile_email);
		userEmailView.setText(session.getUserEmail());
		
		return fragmentView;
	}

	@Override
	public void onResume() {
		super.onResume();	
		// Recreated on each resume, so the check in revokeUserAccessFromCloud sees the currently
		// stored session.
		session = new SessionManager(getActivity());
		getActivity().getActionBar().setTitle(R.string.title_fragment_usrprofile);
	}

	
	/**
	 * INVISIBLE keeps the content's layout space while loading, and GONE removes the progress bar
	 * from layout when done.
	 */
	private void showProgressBar(boolean showProgress) {
		if (showProgress) {
			progressBar.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.INVISIBLE);
		}
		else {
			progressBar.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
		}

		return;
	}

	/********** Methods related to revoking the user's access. Following are 3 steps.
	 * Step 1. "revokeUserAccess" shows an alert which asks the user to confirm with ok.
	 * Step 2. If user clicks ok, "revokeUserAccessFromCloud" is called, which posts
	 *         the unregister request for the user.
	 * Step 3. Upon receiving a successful response, the receiver revokes the G+ access
	 * 		   and hides the progress bar.
	 */
	private void revokeUserAccess() {
		// The negative button has an empty handler, so Cancel only closes the dialog.
		AlertDialog.Builder alertToComplete = new AlertDialog.Builder(getActivity());

		alertToComplete.setMessage(R.string.alert_revokeuseraccess)
		.setPositiveButton(R.string.alert_Ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				revokeUserAccessFromCloud();
			}

		}).setNegativeButton(R.string.alert_Cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		}).create();

		alertToComplete.show();
	}
	
	private Fragment getCurrentFragment() {
		return this;
	}
	

	
	/**
	 * With a session, builds a User whose email and key are both the session email, converts it to
	 * JSON and posts it to USER_UNREGISTER with no key or query. The outcome arrives later in
	 * UserProfileReceiver. Without a session, it re-attaches the fragment found for the top back
	 * stack entry.
	 */
	private void revokeUserAccessFromCloud() {
		if (session != null) {
			HttpIntentWebService userHttpService = new HttpIntentWebService(
					getActivity());

			JsonParser jsonParser = new JsonParser();
			User user = new User();
			user.setEmail(session.getUserEmail());
			user.setUserKey (session.getUserEmail());
						
			userHttpService.postHttpService(
					HttpConstants.URLTOINVOKE.USER_UNREGISTER, null,
					jsonParser.convertToJson(user), null, UserProfileReceiver.USERPROFILERECEIVER_ACTION);
		}
		else {
			FragmentManager fm = getFragmentManager ();
			// Index of the top entry: with 3 entries this is 2, and it is clamped so it never goes
			// below 0.
			int backStackCount = fm.getBackStackEntryCount() - 1;
			if (backStackCount < 0) backStackCount = 0;

			FragmentTransaction ft = fm.beginTransaction();
			ft.attach(fm.findFragmentById(fm.getBackStackEntryAt(backStackCount).getId()));
			ft.commit();
		}
	}
	
	
	/**
	 * This receiver implementation will receive data after
	 * the service completed accessing web service
	 * 
	 */
	public class UserProfileReceiver extends BroadcastReceiver {

		/**
		 * Must equal the action passed to postHttpService, or the reply never reaches this
		 * receiver.
		 */
		static final String USERPROFILERECEIVER_ACTION = "mol.android.USERPROFILERECEIVER";

		@Override
		public void onReceive(Context context, Intent intent) {
		
			// A missing error extra means success. An error only shows a toast and leaves the view
			// as it is.
			String errorMsg = intent.getStringExtra(HttpIntentWebService.EXTRAS_ERROR_INTENTPARAM);
			if (errorMsg == null) {
				revokeGplusAccess();
				showProgressBar(false);
			} else {
				Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
			}
		}
	}
}
