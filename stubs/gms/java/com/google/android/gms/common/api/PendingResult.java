/*
 * Stand-in for Google Play services (com.google.android.gms), the sign-in part only. A sign-in
 * service is not rebuilt here: it has just the members the app calls.
 */
package com.google.android.gms.common.api;

/** A result that is already known: the callback gets it as soon as it is set. */
public class PendingResult<R> {
	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	public void setResultCallback(ResultCallback<R> callback) {
		callback.onResult(result);
	}
}
