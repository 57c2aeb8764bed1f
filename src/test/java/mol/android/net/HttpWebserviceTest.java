/*
 * Calls HttpWebservice and HttpIntentWebService against the test server. A posted match reads back
 * with its innings, and delete sends a DELETE. A failing GET throws HttpServiceException carrying
 * a status code and the text of a string resource. Through the intent service, the reply or the
 * error message comes back as an extra of a local broadcast.
 */
package mol.android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import mol.android.R;
import mol.android.TestServer;
import mol.android.cric.dao.BattingDetails;
import mol.android.cric.dao.InningsDetails;
import mol.android.cric.dao.MatchDetails;
import mol.android.net.HttpConstants.URLTOINVOKE;
import mol.android.util.JsonParser;

@RunWith(RobolectricTestRunner.class)
public class HttpWebserviceTest {
	private Application app;
	/**
	 * Set by the receiver that getThroughIntentService registers, and null until a broadcast
	 * arrives.
	 */
	private Intent received;

	@Before
	public void setUp() throws Exception {
		TestServer.get();
		app = RuntimeEnvironment.getApplication();
	}

	private void assertFails(int code, int text, URLTOINVOKE url, String key) {
		try {
			new HttpWebservice(app).get(url, key, null);
			// Reached only if the GET returned normally.
			fail();
		} catch (HttpServiceException e) {
			assertEquals(code, e.getStatusCode());
			// The message must equal the resource text, not just mention it.
			assertEquals(app.getString(text), e.getMessage());
		}
	}

	/** Sends a GET through HttpIntentWebService and returns what the receiver got. */
	private Intent getThroughIntentService(URLTOINVOKE url, String key) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		IntentFilter filter = new IntentFilter("mol.android.test.RECEIVER");
		// A broadcast intent that carries CATEGORY_DEFAULT matches only a filter listing that
		// category.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received = intent;
			}
		}, filter);
		new HttpIntentWebService(activity).getHttpService(url, key, null, "mol.android.test.RECEIVER");
		// Robolectric records a started service without running it, so the recorded intent is
		// handed to a built service and handled here, in the calling thread.
		Robolectric.buildIntentService(HttpIntentWebService.HttpWebAsIntentService.class,
				shadowOf(app).getNextStartedService()).create().handleIntent();
		// LocalBroadcastManager delivers on the main looper, so the looper is idled before
		// received is read, and without this it stays null.
		shadowOf(Looper.getMainLooper()).idle();
		return received;
	}

	@Test
	public void postedMatchReadsBack() throws Exception {
		BattingDetails batsman = new BattingDetails();
		batsman.setName("Rao");
		batsman.setRuns(42);
		InningsDetails innings = new InningsDetails();
		innings.setInningsNo(1);
		innings.setTotalRuns(42);
		innings.setBatsmans(Arrays.asList(batsman));
		MatchDetails match = new MatchDetails();
		match.setMatchId("m1");
		match.setTeamA("Lions");
		match.setTeamB("Tigers");
		// Slot 0 holds innings 1, and slot 1 is never set.
		match.setInnings(innings, 0);
		HttpWebservice web = new HttpWebservice(app);
		web.post(URLTOINVOKE.CRIC_POSTMATCH_ALL, "m1", new JsonParser().convertToJson(match), null);

		MatchDetails read = new MatchDetails();
		new JsonParser().parseJsonToObject(web.get(URLTOINVOKE.CRIC_GETMATCH, "m1", null), read);
		assertEquals("Tigers", read.getTeamB().toString());
		assertEquals(42, read.getInnings()[0].getTotalRuns());
		assertEquals("Rao", read.getInnings()[0].getBatsmans().get(0).getName().toString());
		// The unset second slot reads back as null, not as an empty innings.
		assertNull(read.getInnings()[1]);
	}

	@Test
	public void deleteByEndpointSendsDelete() throws Exception {
		HttpWebservice web = new HttpWebservice(app);
		// The group exists before its member is deleted.
		web.post(URLTOINVOKE.GROUP_CREATE, null, "{\"groupName\":\"Lions\",\"createdBy\":\"ann@example.com\"}", null);
		PrintStream out = System.out;
		ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
		// System.out is swapped to catch the line the server prints for each request, method
		// first. The finally block restores it even if delete throws.
		System.setOut(new PrintStream(serverLog, true));
		try {
			web.delete(URLTOINVOKE.GROUP_MEMDELETE, null, "{\"groupKey\":\"g1\",\"memberKey\":\"ann@example.com\"}", null);
		} finally {
			System.setOut(out);
		}
		// The prefix checks both the DELETE method and the member-delete path.
		assertTrue(serverLog.toString().startsWith("DELETE /services/group/deletegrpmem/"));
	}

	@Test
	public void unknownMatchIsServerError() {
		// No match "none" was posted, so the GET is expected to fail with 701.
		assertFails(701, R.string.exception_internalservererror, URLTOINVOKE.CRIC_GETMATCH, "none");
	}

	@Test
	public void noNetworkIsNotConnected() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		// With the active network shown as disconnected, the same GET is expected to fail with 700
		// and the not-connected text.
		assertFails(700, R.string.exception_networknotconnected, URLTOINVOKE.CRIC_GETMATCH, "m1");
	}

	@Test
	public void intentServiceAnswersReceiver() {
		Intent answer = getThroughIntentService(URLTOINVOKE.USER_CHECKEXISTS, "ann@example.com");
		// The user is unknown, so the reply holds the login terms.
		assertTrue(answer.getStringExtra(HttpIntentWebService.EXTRAS_RESPONSE_INTENTPARAM).contains("loginTerms"));
		assertNull(answer.getStringExtra(HttpIntentWebService.EXTRAS_ERROR_INTENTPARAM));
	}

	@Test
	public void intentServiceFailureIsErrorExtra() {
		Intent answer = getThroughIntentService(URLTOINVOKE.CRIC_GETMATCH, "none");
		assertEquals(app.getString(R.string.exception_internalservererror),
				answer.getStringExtra(HttpIntentWebService.EXTRAS_ERROR_INTENTPARAM));
		// On failure only the error extra is set.
		assertNull(answer.getStringExtra(HttpIntentWebService.EXTRAS_RESPONSE_INTENTPARAM));
	}
}
