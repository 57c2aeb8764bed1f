package mol.android.cric;

import static mol.android.cric.MatchFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mol.android.R;
import mol.android.cric.activity.ScorecardActivity;
import mol.android.cric.activity.UpdateScoreActivity;
import mol.android.cric.dao.InningsDetails;
import mol.android.cric.dao.MatchDetails;
import mol.android.cric.dao.MatchScoreUpdaterImpl;
import mol.android.cric.services.CloudScoreUpdaterService;

@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {

	@Before
	public void setUp() throws Exception {
		signIn();
	}

	/** The sync states of the match row, its innings and their batting and bowling rows. */
	private String syncStates(String matchId) {
		MatchDetails match = new MatchScoreUpdaterImpl(app()).getFullMatchDetails(matchId);
		StringBuilder states = new StringBuilder().append(match.getCloudSync());
		InningsDetails innings = match.getInnings()[0];
		states.append(innings.getCloudSync());
		innings.getBatsmans().forEach(batsman -> states.append(batsman.getCloudSync()));
		innings.getBowlers().forEach(bowler -> states.append(bowler.getCloudSync()));
		return states.toString();
	}

	/** The score screen's sync of the unsent rows, as it starts it at the end of an over. */
	private void syncUnsentRows(String matchId) throws Exception {
		app().startService(new Intent(app(), CloudScoreUpdaterService.class).putExtra(CloudScoreUpdaterService.UPDATESERVICE_MATCHID_PARAM, matchId));
		runNextService();
	}

	@Test
	public void syncMenuSendsTheWholeMatchThenUnsentRowsAreMarkedSent() throws Exception {
		storeScored("live", 0);
		UpdateScoreActivity score = open(UpdateScoreActivity.class, withMatch(UpdateScoreActivity.class, "live"));
		shadowOf(score).clickMenuItem(R.id.sync_cloud);
		Intent sync = runNextService();
		assertTrue(sync.getBooleanExtra("updatescore.service.sync", false));
		MatchDetails posted = fromServer("live");
		assertEquals("Ravi", posted.getInnings()[0].getBatsmans().get(0).getName().toString());
		assertEquals(42, posted.getInnings()[0].getBowlers().get(0).getRuns());

		syncUnsentRows("live");
		assertEquals("11111", syncStates("live"));
		// nothing left to send: the scorecard's Upload says so
		ScorecardActivity card = openScorecard("live", true);
		showTab(card, 1);
		waitFor(() -> screen(card).contains("Bowler"));
		shadowOf(card).clickMenuItem(R.id.menu_scorecard);
		assertEquals(card.getString(R.string.toast_scorecardnosync), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedPostLeavesRowsPending() throws Exception {
		storeScored("off", 0);
		syncUnsentRows("off");
		assertNull(fromServer("off"));
		// held as sending, not marked as sent: a full resend (the Sync menu) still takes them
		assertEquals("22222", syncStates("off"));
	}
}
