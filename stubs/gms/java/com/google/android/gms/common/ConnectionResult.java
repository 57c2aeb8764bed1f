/*
 * Stand-in for Google Play services (com.google.android.gms), the sign-in part only. A sign-in
 * service is not rebuilt here: it has just the members the app calls.
 */
package com.google.android.gms.common;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * A failed connect. Its resolution lets the user choose an account; handing the resolution out
 * lets the next connect use the account again.
 */
public class ConnectionResult {
	private final GoogleApiClient client;
	private final PendingIntent resolution;

	public ConnectionResult(GoogleApiClient client, PendingIntent resolution) {
		this.client = client;
		this.resolution = resolution;
	}

	public boolean hasResolution() {
		return resolution != null;
	}

	public PendingIntent getResolution() {
		client.setDefaultAccountCleared(false);
		return resolution;
	}
}
