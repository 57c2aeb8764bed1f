/*
 * Stand-in for Google Play services (com.google.android.gms), the sign-in part only. A sign-in
 * service is not rebuilt here: it has just the members the app calls.
 */
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in account is the device's first account of type com.google. connect() succeeds at
 * once when there is one and the default account has not been cleared; otherwise it fails with a
 * resolution that opens the account chooser. The cleared flag is kept in the app's private
 * preferences, so it holds for every client of the app.
 */
public class GoogleApiClient {
	private static final String ACCOUNT_TYPE = "com.google";
	private static final String STANDIN_PREF = "gms.standin.signin";
	private static final String CLEARED_KEY = "defaultaccount.cleared";

	private final Context _context;
	private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();
	private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();
	private boolean connected;

	private GoogleApiClient(Builder builder) {
		this._context = builder._context;
		connectionCallbacks.addAll(builder.connectionCallbacks);
		failedListeners.addAll(builder.failedListeners);
	}

	public void connect() {
		if (connected) {
			return;
		}
		if (getAccountName() != null && !isDefaultAccountCleared()) {
			connected = true;
			for (ConnectionCallbacks callback : connectionCallbacks) {
				callback.onConnected(null);
			}
		} else {
			Intent chooser = AccountManager.newChooseAccountIntent(null, null,
					new String[] { ACCOUNT_TYPE }, null, null, null, null);
			PendingIntent resolution = PendingIntent.getActivity(_context, 0, chooser,
					PendingIntent.FLAG_IMMUTABLE);
			ConnectionResult result = new ConnectionResult(this, resolution);
			for (OnConnectionFailedListener listener : failedListeners) {
				listener.onConnectionFailed(result);
			}
		}
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	/** connect() finishes before it returns, so a client is never left connecting. */
	public boolean isConnecting() {
		return false;
	}

	/** Name of the device's first com.google account, or null when there is none. */
	public String getAccountName() {
		Account[] accounts = AccountManager.get(_context).getAccountsByType(ACCOUNT_TYPE);
		return accounts.length > 0 ? accounts[0].name : null;
	}

	/** Used by Plus.AccountApi (clear) and ConnectionResult.getResolution (reset). */
	public void setDefaultAccountCleared(boolean cleared) {
		_context.getSharedPreferences(STANDIN_PREF, Context.MODE_PRIVATE).edit()
				.putBoolean(CLEARED_KEY, cleared).commit();
	}

	private boolean isDefaultAccountCleared() {
		return _context.getSharedPreferences(STANDIN_PREF, Context.MODE_PRIVATE)
				.getBoolean(CLEARED_KEY, false);
	}

	public static final class Builder {
		private final Context _context;
		private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();
		private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

		public Builder(Context context) {
			this._context = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			connectionCallbacks.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			failedListeners.add(listener);
			return this;
		}

		/** The only API is Plus.API, so it is not recorded. */
		public Builder addApi(Object api) {
			return this;
		}

		/** The only scope is Plus.SCOPE_PLUS_LOGIN, so it is not recorded. */
		public Builder addScope(Object scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}
}
