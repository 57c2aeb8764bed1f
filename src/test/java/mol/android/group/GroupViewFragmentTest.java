/*
 * Drives the group screen end to end: each test saves matches on the phone, posts them to the
 * service, or both, then opens the one group and reads the match list under each tab. shownMatches
 * turns the list rows into ids marked with where each came from, tab switches tabs with a raw
 * touch, and tap clicks a row and returns the activity it started. The assertions expect one row
 * for a match stored in both places, newest playedOn first, and the phone rows alone when the
 * network is off.
 */
package mol.android.group;

import static mol.android.group.GroupScreens.OWNER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mol.android.R;
import mol.android.cric.activity.MatchCreateActivity;
import mol.android.cric.activity.ScorecardFullScoreFragment;
import mol.android.cric.activity.UpdateScoreActivity;
import mol.android.cric.dao.MatchDetails;
import mol.android.cric.dao.MatchScoreUpdaterImpl;
import mol.android.group.model.Groups;
import mol.android.net.HttpConstants;
import mol.android.net.HttpWebservice;
import mol.android.util.JsonParser;

@RunWith(RobolectricTestRunner.class)
public class GroupViewFragmentTest {
	/**
	 * A new helper comes with each test instance, so every test starts its own home screen in
	 * signIn.
	 */
	private final GroupScreens s = new GroupScreens();
	private Groups group;

	@Before
	public void signIn() throws Exception {
		s.startHome(OWNER);
		// This is the only group, and openGroup waits for exactly one row before clicking row 0.
		group = GroupScreens.createGroup("Sunday Eleven", OWNER);
	}

	/** A match saved on the phone as MatchCreateActivity saves it, and sent to the service if asked. */
	private void match(String id, int status, long playedOn, boolean onPhone, boolean onService) throws Exception {
		MatchDetails match = new MatchDetails();
		match.setMatchId(id);
		match.setGroupId(group.get_key());
		match.setMatchDesc("Match " + id);
		match.setTeamA("Tigers " + id);
		match.setTeamB("Lions");
		match.setTeamaAbr("TIG");
		match.setTeambAbr("LIO");
		match.setPlayedOn(playedOn);
		match.setCreatedBy(OWNER);
		match.setTossWonBy("");
		match.setTossDecision("Batting");
		match.setUmpire1("");
		match.setUmpire2("");
		match.setPlayerOfMatch("");
		match.setStatus(status);
		match.setCurInnings(-1);
		if (onPhone) {
			// A new updater is built for each call and closed after its single write.
			MatchScoreUpdaterImpl phone = new MatchScoreUpdaterImpl(GroupScreens.app());
			phone.createNewMatch(match);
			phone.closeMatchDetails();
		}
		// The match id is also the key, so a match with both flags set is stored in both places
		// under one id.
		if (onService)
			new HttpWebservice(GroupScreens.app()).post(HttpConstants.URLTOINVOKE.CRIC_POSTMATCH_ALL, id, new JsonParser().convertToJson(match), null);
	}

	private void openGroup() {
		s.pick(R.id.menu_home_mygroups);
		ListView groups = s.view(R.id.groupslist_listview);
		s.waitFor(() -> groups.getAdapter().getCount() == 1);
		shadowOf(groups).performItemClick(0);
		s.settle();
	}

	private List<String> shownMatches() {
		ListView list = s.view(R.id.matches_listview);
		// Rows are read only after the content layer becomes visible, so the adapter has been
		// filled by then.
		s.waitFor(() -> s.view(R.id.contentlayer).getVisibility() == View.VISIBLE);
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			MatchDetails match = (MatchDetails) list.getAdapter().getItem(i);
			// The "/phone" suffix tells the copies apart: s3, saved in both places, is expected as
			// "s3/phone".
			ids.add(match.getMatchId() + (match.isLocalMatch() ? "/phone" : ""));
		}
		return ids;
	}

	private void tab(int id) {
		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN at (1,1) is what switches the tab here, with no ACTION_UP or click
		// after it.
		s.view(id).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		s.settle();
	}

	private Intent tap(int row) {
		shadowOf((ListView) s.view(R.id.matches_listview)).performItemClick(row);
		s.settle();
		// This is null when the tap swaps a fragment instead of starting an activity, as on the
		// completed tab.
		return shadowOf(GroupScreens.app()).getNextStartedActivity();
	}

	@Test
	public void showsServiceAndPhoneMatchesMergedUnderTheTabs() throws Exception {
		// The statuses go to the tabs 0 to the first tab, 1 to scheduled and 2 to completed, as
		// the assertions below expect.
		match("live", 0, 5000, true, true);
		match("s4", 1, 4000, false, true);
		match("s3", 1, 3000, true, true);
		match("s2", 1, 2000, false, true);
		match("s1", 1, 1000, true, false);
		match("done", 2, 1000, false, true);
		openGroup();
		assertEquals(List.of("live/phone"), shownMatches());
		assertEquals(View.VISIBLE, s.view(R.id.creatematch_button).getVisibility());
		assertEquals(UpdateScoreActivity.class.getName(), tap(0).getComponent().getClassName());

		tab(R.id.label_matches_scheduled);
		// Order is by playedOn, newest first: 4000, 3000, 2000, 1000. s2 comes only from the
		// service and s1 only from the phone.
		assertEquals(List.of("s4", "s3/phone", "s2", "s1/phone"), shownMatches());
		Intent edit = tap(1);
		assertEquals(MatchCreateActivity.class.getName(), edit.getComponent().getClassName());
		// Row 1 is s3, so the edit screen gets its id in the extra.
		assertEquals("s3", edit.getStringExtra("mol.android.matchid"));

		s.view(R.id.creatematch_button).performClick();
		assertEquals(group.get_key(), shadowOf(GroupScreens.app()).getNextStartedActivity().getStringExtra("mol.android.matchgroupid"));

		tab(R.id.label_matches_completed);
		assertEquals(List.of("done"), shownMatches());
		tap(0);
		// A completed match opens in this same activity, so the screen is checked instead of the
		// tap's return value.
		assertTrue(s.screen() instanceof ScorecardFullScoreFragment);
		s.waitFor(() -> s.view(R.id.scorecard_progressbar).getVisibility() == View.GONE);
	}

	@Test
	public void withTheServiceUnreachableThePhoneMatchesShow() throws Exception {
		match("s3", 1, 3000, true, false);
		match("s2", 1, 2000, false, true);
		openGroup();
		// The network goes off only after the group is open, so only the scheduled load runs
		// without it.
		GroupScreens.networkOff();
		tab(R.id.label_matches_scheduled);
		// s2 was only on the service, so it is missing, and a toast reports the lost connection.
		assertEquals(List.of("s3/phone"), shownMatches());
		assertEquals(GroupScreens.app().getString(R.string.exception_networknotconnected), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anotherMembersMatchAtTheSameTimeShowsToo() throws Exception {
		match("net", 1, 3000, true, false);
		match("other", 1, 3000, false, true);
		openGroup();
		tab(R.id.label_matches_scheduled);
		// Both have playedOn 3000 but different ids, so neither hides the other, and the phone row
		// comes first.
		assertEquals(List.of("net/phone", "other"), shownMatches());
	}

	@Test
	public void theGroupViewSurvivesRotation() throws Exception {
		openGroup();
		// recreate returns the new activity, and s.home must point at it for the lookups that
		// follow.
		s.home = s.controller.recreate().get();
		s.settle();
		assertEquals("Sunday Eleven", s.home.getActionBar().getTitle());
		s.view(R.id.creatematch_button).performClick();
		assertEquals(group.get_key(), shadowOf(GroupScreens.app()).getNextStartedActivity().getStringExtra("mol.android.matchgroupid"));
	}
}
