/*
 * Stand-in for Google Play services (com.google.android.gms), the sign-in part only. A sign-in
 * service is not rebuilt here: it has just the members the app calls.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
	public static final Object API = new Object();
	public static final Object SCOPE_PLUS_LOGIN = new Object();
	public static final People PeopleApi = new People();
	public static final Account AccountApi = new Account();

	private Plus() {
	}

	public static final class People {
		/** The signed-in account as a person named after it, or null when not connected. */
		public Person getCurrentPerson(GoogleApiClient client) {
			return client.isConnected() ? new Person(client.getAccountName()) : null;
		}
	}

	public static final class Account {
		public String getAccountName(GoogleApiClient client) {
			return client.getAccountName();
		}

		/** The next connect fails until the user chooses an account again. */
		public void clearDefaultAccount(GoogleApiClient client) {
			client.setDefaultAccountCleared(true);
		}

		public PendingResult<Status> revokeAccessAndDisconnect(GoogleApiClient client) {
			clearDefaultAccount(client);
			client.disconnect();
			return new PendingResult<Status>(new Status());
		}
	}
}
