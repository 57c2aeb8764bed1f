/*
 * Opens ScorecardActivity on matches stored through the fixture and checks the text of its summary
 * tab and its full scorecard tab. The match is read either from the phone or, after an upload,
 * from the server. Screens are read as one string of visible texts joined by newlines, so an
 * expected piece such as "Ravi *\n42\n30" means consecutive TextViews. Other tests cover a redraw
 * after the live match finishes, a second innings begun before its row exists, and recreation.
 */
package mol.android.cric;

import static mol.android.cric.MatchFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import mol.android.R;
import mol.android.cric.activity.ScorecardActivity;
import mol.android.cric.dao.BattingDetails;
import mol.android.cric.dao.InningsDetails;
import mol.android.cric.dao.MatchDetails;
import mol.android.cric.dao.MatchScoreUpdaterImpl;
import mol.android.net.HttpConstants;

/**
 * Installs MatchFixture.Share, so the share intent set by the scorecard is kept in Share.shared
 * for the first test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MatchFixture.Share.class)
public class ScorecardTest {

	@Before
	public void setUp() throws Exception {
		signIn();
	}

	/**
	 * The failure message carries the whole screen text, so a missing piece shows what was drawn
	 * instead.
	 */
	private void assertShows(Activity card, String... texts) {
		for (String text : texts) {
			assertTrue(text + " in\n" + screen(card), screen(card).contains(text));
		}
	}

	@Test
	public void summaryAndScorecardTabsOfAFinishedMatchOnThePhone() throws Exception {
		storeScored("done", 2);
		ScorecardActivity card = openScorecard("done", true);
		// "Player of the match" is waited for because the other summary lines are checked right
		// after it.
		waitFor(() -> screen(card).contains("Player of the match"));
		assertShows(card, "Tigers won the match", "42/1", "Toss: \nLions", "Player of the match: \nRavi");
		showTab(card, 1);
		waitFor(() -> screen(card).contains("Bowler"));
		// The stored fall of wickets ",1-0:2:0.1" reads as wicket 1 at score 0, batsman at
		// position 2 (Ajay) and over 0.1. It is drawn as "1-0 (Ajay, 0.1 Ov)". The star marks the
		// striker.
		assertShows(card, "Ravi *\n42\n30", "Ajay", "Sam\n5.0\n42\n1", "Fall of wickets\n1-0 (Ajay, 0.1 Ov)");
		// The summary-only line is expected to be gone once the scorecard tab replaces the
		// summary.
		assertFalse(screen(card).contains("Player of the match"));
		// The share link is the base URL, "/cricmat/", the match id and ".htm".
		assertEquals(HttpConstants.baseURL + "/cricmat/done.htm", Share.shared.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void liveMatchUploadedThenShownFromTheServer() throws Exception {
		storeScored("web", 0);
		ScorecardActivity card = openScorecard("web", true);
		showTab(card, 1);
		waitFor(() -> screen(card).contains("Bowler"));
		shadowOf(card).clickMenuItem(R.id.menu_scorecard);
		// The upload service runs synchronously here. The local copy is then deleted, so the next
		// screen can only show what the server holds.
		runNextService();
		new MatchScoreUpdaterImpl(app()).deleteMatch("web");

		// Passing false for local makes the screen load the match from the server.
		ScorecardActivity webCard = openScorecard("web", false);
		waitFor(() -> screen(webCard).contains("Ravi"));
		// The summary lists the striker without the star that the scorecard tab shows.
		assertShows(webCard, "Lions Vs Tigers", "Ravi\n42\n30", "Sam\n5.0\n42\n1");
		showTab(webCard, 1);
		waitFor(() -> screen(webCard).contains("Fall of wickets"));
		assertShows(webCard, "Ravi *\n42\n30", "Fall of wickets\n1-0 (Ajay, 0.1 Ov)");
	}

	@Test
	public void matchTheServerDoesNotHaveShowsNoSummary() throws Exception {
		ScorecardActivity card = openScorecard("missing", false);
		// A hidden progress bar marks the end of the failed load. The absence of a " Vs " title
		// shows that no summary was drawn.
		waitFor(() -> card.findViewById(R.id.scorecard_progressbar).getVisibility() == View.GONE);
		assertEquals(View.GONE, card.findViewById(R.id.scorecard_progressbar).getVisibility());
		assertFalse(screen(card).contains(" Vs "));
	}

	@Test
	public void summaryDrawnAgainWhenTheLiveMatchFinishes() throws Exception {
		MatchDetails match = storeScored("redraw", 0);
		ScorecardActivity card = openScorecard("redraw", true);
		waitFor(() -> screen(card).contains("Ravi"));
		match.setStatus(2);
		MatchScoreUpdaterImpl phone = new MatchScoreUpdaterImpl(app());
		// The finished status is written to the store behind the open screen, which does not see
		// it on its own.
		phone.completeMatch(match);
		phone.closeMatchDetails();
		// the summary loads the match again
		card.getFragmentManager().findFragmentById(R.id.scorecard_fragment).getLoaderManager().getLoader(436207617).onContentChanged();
		waitFor(() -> screen(card).contains("Player of the match"));
		assertShows(card, "Tigers won the match", "Toss: \nLions", "Player of the match: \nRavi");
		// Splitting on "42/1" and subtracting one counts its occurrences. Exactly one shows that
		// the redraw replaced the old summary rather than adding a second one.
		assertEquals(1, screen(card).split("42/1").length - 1);
	}

	@Test
	public void liveSecondInningsOnTheScorecard() throws Exception {
		MatchDetails match = storeScored("chase", 0);
		BattingDetails ravi = match.getInnings()[0].getBatsmans().get(0);
		// NotOut takes the first batsman off strike, so the scorecard shows him without the star.
		ravi.setStatus("NotOut");
		MatchScoreUpdaterImpl phone = new MatchScoreUpdaterImpl(app());
		phone.changeCurrentBatsmanStatus(Arrays.asList(ravi));
		// the second innings is begun on the match row before its own row is stored
		match.setCurInnings(2);
		phone.updateMatchAndInningsDetails(match);
		ScorecardActivity begun = openScorecard("chase", true);
		showTab(begun, 1);
		waitFor(() -> screen(begun).contains("Bowler"));
		assertShows(begun, "Ravi\n42\n30");

		InningsDetails second = new InningsDetails();
		second.setMatchId("chase");
		second.setInningsNo(2);
		second.setInningsId("chase_2");
		second.setTeamName("TEAMA");
		// The chase is set at 42 in 5 overs.
		second.setTarget(42);
		second.setTargetOver(5);
		match.setInnings(second, 1);
		phone.updateMatchAndInningsDetails(match);
		for (String name : new String[] { "Kiran", "Vijay" }) {
			BattingDetails batsman = new BattingDetails();
			batsman.setMatchId("chase");
			batsman.setInningsNo(2);
			batsman.setInningsId("chase_2");
			batsman.setBattingId("chase_2bat" + name);
			batsman.setPosition(name.equals("Kiran") ? 1 : 2);
			batsman.setName(name);
			batsman.setStatus(name.equals("Kiran") ? "Strike" : "NotOut");
			// Kiran is stored on strike and Vijay not out, so the live line of the second innings
			// starts with Kiran.
			phone.addNewBatsman(Arrays.asList(batsman), "TEAMA", true);
		}
		phone.closeMatchDetails();
		ScorecardActivity card = openScorecard("chase", true);
		showTab(card, 1);
		waitFor(() -> screen(card).contains("Bowler"));
		// The live batting line uses the form "name* runs(balls)". The first innings batsman is no
		// longer expected in that form once the second innings has batsmen.
		assertShows(card, "Kiran* 0(0)", "Vijay 0(0)");
		assertFalse(screen(card).contains("Ravi 42(30)"));
	}

	@Test
	public void recreatedScorecardShowsTheSameMatchOnce() throws Exception {
		storeScored("done", 2);
		ActivityController<ScorecardActivity> controller = Robolectric.buildActivity(ScorecardActivity.class,
				withMatch(ScorecardActivity.class, "done").putExtra("mol.android.matchislocal", true)).setup();
		// Recreating right after setup has to yield one summary and exactly two tabs, not a
		// doubled set.
		controller.recreate();
		ScorecardActivity card = controller.get();
		waitFor(() -> screen(card).contains("Player of the match"));
		assertShows(card, "Tigers won the match", "Player of the match: \nRavi");
		assertEquals(2, card.getActionBar().getTabCount());
	}
}
