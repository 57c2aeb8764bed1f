/*
 * Drives the home screen's match list with matches stored through the fixture. The tests check
 * rows labelled by status, removal of an aborted match after a confirm dialog, where a tap on each
 * status leads, row reuse while scrolling, and a scorecard opened from the list that survives
 * recreation. The list fills from a loader off the main thread, so each check is preceded by
 * waitFor, which idles the main looper until the rows are laid out.
 */
package mol.android.cric;

import static mol.android.cric.MatchFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import mol.android.HomeActivity;
import mol.android.R;
import mol.android.cric.activity.MatchCreateActivity;
import mol.android.cric.activity.ScorecardFullScoreFragment;
import mol.android.cric.activity.UpdateScoreActivity;
import mol.android.cric.dao.MatchScoreUpdaterImpl;

@RunWith(RobolectricTestRunner.class)
public class MatchListTest {

	@Before
	public void setUp() throws Exception {
		signIn();
	}

	@Test
	public void listsByStatusRoutesEachTapAndRemovesAfterConfirm() throws Exception {
		// Statuses 0 to 3 are expected in the list as Live, Scheduled, Completed and Aborted, in
		// that order, as the regular expression below requires.
		store("live", 0);
		store("sched", 1);
		store("done", 2);
		store("gone", 3);
		HomeActivity home = open(HomeActivity.class, new Intent(app(), HomeActivity.class));
		ListView list = (ListView) home.findViewById(android.R.id.list);
		// The loader delivers its rows asynchronously, so this polls until all four rows are laid
		// out before reading the screen.
		waitFor(() -> list.getChildCount() == 4);
		assertTrue(screen(home).matches("(?s).*Cup live.*Live.*Cup sched.*Scheduled.*Cup done.*Completed.*Cup gone.*Aborted.*"));
		// The live match in row 0 shows no remove button; only the aborted row in position 3 is
		// removed below.
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.matchlist_removematch).getVisibility());

		// remove the aborted match: confirm, and it leaves the store and the list
		list.getChildAt(3).findViewById(R.id.matchlist_removematch).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.alert_removelocalmatch), shadowOf(confirm).getMessage());
		// Confirming removes the match from the store and from the list. A later lookup of "gone"
		// then yields a MatchDetails whose id is null.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> list.getChildCount() == 3);
		assertEquals(3, list.getChildCount());
		assertNull(new MatchScoreUpdaterImpl(app()).getMatchDetails("gone", "3").getMatchId());

		// live opens scoring, scheduled opens editing, completed shows the scorecard
		shadowOf(list).performItemClick(0);
		// getNextStartedActivity takes the oldest started intent off the queue, so each check
		// matches the click just made.
		Intent next = shadowOf(app()).getNextStartedActivity();
		assertEquals(UpdateScoreActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("live", next.getStringExtra("mol.android.matchid"));
		shadowOf(list).performItemClick(1);
		next = shadowOf(app()).getNextStartedActivity();
		assertEquals(MatchCreateActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("sched", next.getStringExtra("mol.android.matchid"));
		// A completed match starts no activity; instead it swaps the home content frame to the
		// full scorecard fragment, which then loads its match.
		shadowOf(list).performItemClick(2);
		idle();
		assertTrue(home.getFragmentManager().findFragmentById(R.id.home_contentframe) instanceof ScorecardFullScoreFragment);
		waitFor(() -> screen(home).contains("Lions Vs Tigers"));
		assertTrue(screen(home).contains("Lions Vs Tigers"));
	}

	@Test
	public void rowsReusedWhileScrollingShowTheirOwnMatch() throws Exception {
		for (int i = 0; i < 8; i++) {
			store("m" + i, 2);
		}
		HomeActivity home = open(HomeActivity.class, new Intent(app(), HomeActivity.class));
		ListView list = (ListView) home.findViewById(android.R.id.list);
		waitFor(() -> list.getChildCount() > 0);
		// Fewer rows than the eight matches are laid out, so scrolling has to reuse row views for
		// later matches.
		assertTrue(list.getChildCount() < 8);
		// half a screen down: the row scrolled off the top comes back for the next match
		list.scrollListBy(list.getHeight() / 2);
		idle();
		// Each visible row is compared with the cursor at the same adapter position. A reused row
		// still showing its earlier match id fails this check.
		for (int i = 0; i < list.getChildCount(); i++) {
			Cursor row = (Cursor) list.getItemAtPosition(list.getFirstVisiblePosition() + i);
			assertEquals(row.getString(row.getColumnIndex("matchid")),
					((TextView) list.getChildAt(i).findViewById(R.id.matchlist_matchid)).getText().toString());
		}
	}

	@Test
	public void scorecardOpenedFromTheListKeepsItsMatchWhenRecreated() throws Exception {
		storeScored("done", 2);
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, new Intent(app(), HomeActivity.class)).setup();
		ListView list = (ListView) controller.get().findViewById(android.R.id.list);
		waitFor(() -> list.getChildCount() == 1);
		shadowOf(list).performItemClick(0);
		idle();
		// Recreation destroys and rebuilds the activity, so the scorecard shown in the content
		// frame has to reload its match.
		controller.recreate();
		HomeActivity home = controller.get();
		waitFor(() -> screen(home).contains("Ravi"));
		assertTrue(screen(home).contains("Ravi"));
		// the match on the phone is still uploaded, and the reply hides the progress bar
		shadowOf(home).clickMenuItem(R.id.menu_scorecard);
		// Runs the upload IntentService synchronously on the test thread. The idle that follows
		// lets the reply reach the screen and hide the progress bar.
		runNextService();
		idle();
		assertEquals("Lions", fromServer("done").getTeamA().toString());
		assertEquals(View.GONE, home.findViewById(R.id.scorecard_progressbar).getVisibility());
	}
}
