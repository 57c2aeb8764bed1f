/*
 * Stand-in for Google Play services (com.google.android.gms), the sign-in part only. A sign-in
 * service is not rebuilt here: it has just the members the app calls.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
	void onResult(R result);
}
