package mol.android.auth;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.Plus;

/**
 * Base fragment for screens that need a signed-in user. Each resume checks the session and opens
 * LoginActivity when nobody is logged in, unless setAuthValidateActivity(false) turned that off.
 */
public class AuthValidationFragment extends Fragment {

	private boolean authValidateActivity = true;
	private GoogleApiClient mGoogleApiClient;

	public void setAuthValidateActivity(boolean authValidateActivity) {
		this.authValidateActivity = authValidateActivity;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (authValidateActivity) {
			SessionManager session = new SessionManager(getActivity());
			session.checkUserLoggedIn();
		}
	}

	/**
	 * Connects a client of its own and, once connected, revokes the G+ access and clears the
	 * user session, as LoginActivity.revokeGplusAccess does.
	 */
	public void revokeGplusAccess() {
		final Context _context = getActivity();
		mGoogleApiClient = new GoogleApiClient.Builder(_context)
				.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
					public void onConnected(Bundle arg0) {
						Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
						// The revoke result is ignored; the session is cleared without waiting for it.
						Plus.AccountApi.revokeAccessAndDisconnect(mGoogleApiClient)
								.setResultCallback(new ResultCallback<Status>() {
									public void onResult(Status arg0) {
									}
								});
						// Clearing the user session
						SessionManager sessionManager = new SessionManager(_context);
						sessionManager.logoutUser();
					}

					public void onConnectionSuspended(int arg0) {
						mGoogleApiClient.connect();
					}
				}).addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN).build();
		mGoogleApiClient.connect();
	}
}
