/*
 * Stand-in for Google Play services (com.google.android.gms), the sign-in part only. A sign-in
 * service is not rebuilt here: it has just the members the app calls.
 */
package com.google.android.gms.common.api;

/** The outcome of a call. The stand-in's calls always succeed. */
public class Status {
	public boolean isSuccess() {
		return true;
	}
}
