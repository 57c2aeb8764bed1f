/*
 * Checks rules of MatchScoreUpdaterImpl directly against the phone's store. The tests cover which
 * matches a group query returns and in what order, which rows a cloud sync picks up when a ball is
 * stored while an earlier sync is being posted, and how undo restores a snapshot. One updater is
 * opened per test and closed after it; the fixture's store helpers open and close their own.
 */
package mol.android.cric;

import static mol.android.cric.MatchFixture.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mol.android.cric.dao.BattingDetails;
import mol.android.cric.dao.BowlingDetails;
import mol.android.cric.dao.InningsDetails;
import mol.android.cric.dao.MatchDetails;
import mol.android.cric.dao.MatchScoreUpdaterImpl;

/** Rules of the phone's match store that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class MatchStoreRulesTest {
	/**
	 * Opened in setUp and closed in tearDown.
	 */
	private MatchScoreUpdaterImpl phone;

	@Before
	public void setUp() throws Exception {
		signIn();
		phone = new MatchScoreUpdaterImpl(app());
	}

	@After
	public void tearDown() {
		phone.closeMatchDetails();
	}

	@Test
	public void groupListTakesFinishedAndAbortedTogetherNewestFirst() {
		// Matches m0 to m3 get a status equal to their index and playedOn values of 0, 1000, 2000
		// and 3000 ms. Each is then written again through createNewMatch, so the store holds the
		// new date.
		for (int status = 0; status < 4; status++) {
			MatchDetails match = store("m" + status, status);
			match.setPlayedOn(1000L * status);
			phone.createNewMatch(match);
		}
		MatchDetails other = store("other", 2);
		other.setGroupId("g2");
		phone.createNewMatch(other);
		List<String> ids = new ArrayList<String>();
		// With status 2, the query returns the finished (2) and aborted (3) matches together,
		// newest played first: m3 at 3000 before m2 at 2000. With -1, all four matches of g1 are
		// returned, and "other" is left out because its row now carries g2.
		for (MatchDetails match : phone.getMatchDetailsOfGroup("g1", 2)) {
			ids.add(match.getMatchId().toString());
		}
		assertEquals(Arrays.asList("m3", "m2"), ids);
		assertEquals(4, phone.getMatchDetailsOfGroup("g1", -1).size());
	}

	@Test
	public void rowsScoredWhileASyncIsOnItsWayWaitForTheNextSync() {
		storeScored("m", 0);
		// The first sync detail carries the whole match, including team names and both batsmen.
		MatchDetails sent = phone.getCloudSyncMatchDetail("m");
		assertEquals("Lions", sent.getTeamA().toString());
		assertEquals(2, sent.getInnings()[0].getBatsmans().size());
		// a ball to Ravi is stored before the post returns
		MatchDetails live = phone.getFullMatchDetails("m");
		InningsDetails innings = live.getInnings()[0];
		innings.setTotalRuns(46);
		// A cloudSync of 0 flags the innings row and the striker's row as changed after the sent
		// detail was read.
		innings.setCloudSync(0);
		innings.getBatsmans().get(0).setRuns(46);
		innings.getBatsmans().get(0).setCloudSync(0);
		phone.updateScoreForBall(live);
		// Marking the earlier detail as synced does not clear the rows changed since. The next
		// detail holds only the innings and the striker's row, with no match fields (teamA is
		// null) and no bowlers.
		phone.setMatchDetailAsUpdatedOnCloud(sent);

		MatchDetails next = phone.getCloudSyncMatchDetail("m");
		assertEquals("m", next.getMatchId().toString());
		assertNull(next.getTeamA());
		assertEquals(46, next.getInnings()[0].getTotalRuns());
		assertEquals(1, next.getInnings()[0].getBatsmans().size());
		assertEquals(46, next.getInnings()[0].getBatsmans().get(0).getRuns());
		assertTrue(next.getInnings()[0].getBowlers().isEmpty());
	}

	@Test
	public void undoDropsThePlayersWhoCameInAfterTheSnapshot() {
		storeScored("m", 0);
		// the score screen keeps its snapshot as a copy, and goes on with it after the undo
		MatchDetails before = phone.getFullMatchDetails("m").getClonedObject();
		MatchDetails now = phone.getFullMatchDetails("m");
		InningsDetails innings = now.getInnings()[0];
		// Ravi out on the last ball of the over, then Kiran comes in and Vijay bowls
		innings.getBatsmans().get(0).setStatus("Out");
		phone.updateScoreForBall(now);
		BattingDetails kiran = new BattingDetails();
		kiran.setMatchId("m");
		kiran.setInningsNo(1);
		kiran.setBattingId("m_bat3");
		kiran.setPosition(3);
		kiran.setName("Kiran");
		kiran.setStatus("Strike");
		phone.addNewBatsman(Arrays.asList(kiran), "TEAMB", true);
		innings.addBatsman(kiran);
		BowlingDetails vijay = new BowlingDetails();
		vijay.setMatchId("m");
		vijay.setInningsNo(1);
		vijay.setBowlingId("m_bowl2");
		vijay.setPosition(2);
		vijay.setName("Vijay");
		phone.addNewBowler(vijay, "TEAMA", true);
		innings.addBowler(vijay);

		// Undo compares the current match with the snapshot. Kiran and Vijay, added after the
		// snapshot, are dropped, and the first batsman's status returns from Out to Strike.
		phone.undoCurrentUpdate(now, before);
		InningsDetails back = phone.getFullMatchDetails("m").getInnings()[0];
		assertEquals(2, back.getBatsmans().size());
		assertEquals("Strike", back.getBatsmans().get(0).getStatus());
		assertEquals(1, back.getBowlers().size());
		assertEquals("Cup m", before.getMatchDesc().toString());
	}
}
