/*
 * Checks HomeActivity's screen switching under Robolectric with a signed-in session. MENU, SCREEN
 * and TITLE are parallel arrays in NavConstants order, so index i matches nav value i + 1.
 * assertScreen(home, i) compares the fragment in the content frame and the action bar title with
 * entry i. The tests switch screens through the options menu, the launch extra and an activity
 * recreate, and check the send-logs item with and without external storage.
 */
package mol.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import mol.android.MOLConstants.NavConstants;
import mol.android.auth.SessionManager;
import mol.android.cric.activity.MatchListFragment;
import mol.android.group.activity.CreateGroupFragment;
import mol.android.group.activity.UserGroupFragment;
import mol.android.user.UserProfileFragment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	private static final int[] MENU = { R.id.menu_home_ondevice, R.id.menu_home_mygroups,
			R.id.menu_home_newmatch, R.id.menu_home_creategroup, R.id.menu_home_profile };
	private static final Class<?>[] SCREEN = { MatchListFragment.class, UserGroupFragment.class,
			UserGroupFragment.class, CreateGroupFragment.class, UserProfileFragment.class };
	private static final int[] TITLE = { R.string.title_fragment_matchlistondevice,
			R.string.title_fragment_mygroup, R.string.title_fragment_selgroup,
			R.string.title_fragment_creategrp, R.string.title_fragment_usrprofile };

	@Before
	public void signIn() throws Exception {
		// Resets the server and local broadcasts, then writes the session so
		// AuthValidationActivity's resume check does not open LoginActivity.
		TestServer.get();
		new SessionManager(RuntimeEnvironment.getApplication()).setUserLoginInfo("ann@example.com",
				"ann@example.com", "Ann");
	}

	private void assertScreen(Activity home, int i) {
		shadowOf(Looper.getMainLooper()).idle();
		// The replace is committed but not yet run, so pending transactions must execute before
		// findFragmentById sees the new fragment.
		home.getFragmentManager().executePendingTransactions();
		Fragment shown = home.getFragmentManager().findFragmentById(R.id.home_contentframe);
		assertEquals(SCREEN[i], shown.getClass());
		assertEquals(home.getString(TITLE[i]), home.getActionBar().getTitle());
	}

	@Test
	public void menuOpensEachScreen() {
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The loop runs last to first, so the final click comes back to the match list from
		// another screen. The match list check therefore cannot pass just because the starting
		// screen is still shown.
		for (int i = MENU.length - 1; i >= 0; i--) {
			shadowOf(home).clickMenuItem(MENU[i]);
			assertScreen(home, i);
		}
		shadowOf(home).clickMenuItem(R.id.menu_home_sendlogs);
		// The send-logs item starts a chooser, and the share intent it wraps is carried in
		// EXTRA_INTENT.
		Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("MOL/logfile.txt"));
	}

	/** An application whose external storage is not mounted. */
	public static class NoExternalStorage extends Application {
		@Override
		public File getExternalCacheDir() {
			// The test below expects that without an external cache directory no share is started
			// and the activity keeps running.
			return null;
		}
	}

	@Test
	@Config(application = NoExternalStorage.class)
	public void sendLogsWithoutExternalStorageStaysHome() {
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		shadowOf(home).clickMenuItem(R.id.menu_home_sendlogs);
		assertNull(shadowOf(home).getNextStartedActivity());
		assertFalse(home.isFinishing());
	}

	@Test
	public void profileSurvivesRecreate() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
				.putExtra("mol.android.home.loadfrg", NavConstants.USERPROFILE.getNavValue());
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
		// recreate passes saved state, so HomeActivity skips its own replace. The profile must
		// come back from the fragment manager, and its name view must be filled again from the
		// session.
		controller.recreate();
		assertScreen(controller.get(), NavConstants.USERPROFILE.ordinal());
		assertEquals("Ann", ((TextView) controller.get().findViewById(R.id.userprofile_name)).getText().toString());
	}

	@Test
	public void extraOpensEachScreen() {
		for (NavConstants nav : NavConstants.values()) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
					.putExtra("mol.android.home.loadfrg", nav.getNavValue());
			// A fresh activity is built for each nav value. The ordinal serves as the array index
			// because getNavValue is ordinal + 1, e.g. USERPROFILE is value 5 and index 4.
			assertScreen(Robolectric.buildActivity(HomeActivity.class, intent).setup().get(), nav.ordinal());
		}
	}
}
