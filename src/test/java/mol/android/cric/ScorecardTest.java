package mol.android.cric;

import static mol.android.cric.MatchFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import mol.android.R;
import mol.android.cric.activity.ScorecardActivity;
import mol.android.cric.dao.MatchScoreUpdaterImpl;
import mol.android.net.HttpConstants;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MatchFixture.Share.class)
public class ScorecardTest {

	@Before
	public void setUp() throws Exception {
		signIn();
	}

	private void assertShows(Activity card, String... texts) {
		for (String text : texts) {
			assertTrue(text + " in\n" + screen(card), screen(card).contains(text));
		}
	}

	@Test
	public void summaryAndScorecardTabsOfAFinishedMatchOnThePhone() throws Exception {
		storeScored("done", 2);
		ScorecardActivity card = openScorecard("done", true);
		waitFor(() -> screen(card).contains("Player of the match"));
		assertShows(card, "Tigers won the match", "42/1", "Toss: \nLions", "Player of the match: \nRavi");
		showTab(card, 1);
		waitFor(() -> screen(card).contains("Bowler"));
		assertShows(card, "Ravi *\n42\n30", "Ajay", "Sam\n5.0\n42\n1", "Fall of wickets\n1-0 (Ajay, 0.1 Ov)");
		assertFalse(screen(card).contains("Player of the match"));
		assertEquals(HttpConstants.baseURL + "/cricmat/done.htm", Share.shared.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void liveMatchUploadedThenShownFromTheServer() throws Exception {
		storeScored("web", 0);
		ScorecardActivity card = openScorecard("web", true);
		showTab(card, 1);
		waitFor(() -> screen(card).contains("Bowler"));
		shadowOf(card).clickMenuItem(R.id.menu_scorecard);
		runNextService();
		new MatchScoreUpdaterImpl(app()).deleteMatch("web");

		ScorecardActivity webCard = openScorecard("web", false);
		waitFor(() -> screen(webCard).contains("Ravi"));
		assertShows(webCard, "Lions Vs Tigers", "Ravi\n42\n30", "Sam\n5.0\n42\n1");
		showTab(webCard, 1);
		waitFor(() -> screen(webCard).contains("Fall of wickets"));
		assertShows(webCard, "Ravi *\n42\n30", "Fall of wickets\n1-0 (Ajay, 0.1 Ov)");
	}

	@Test
	public void recreatedScorecardShowsTheSameMatchOnce() throws Exception {
		storeScored("done", 2);
		ActivityController<ScorecardActivity> controller = Robolectric.buildActivity(ScorecardActivity.class,
				withMatch(ScorecardActivity.class, "done").putExtra("mol.android.matchislocal", true)).setup();
		controller.recreate();
		ScorecardActivity card = controller.get();
		waitFor(() -> screen(card).contains("Player of the match"));
		assertShows(card, "Tigers won the match", "Player of the match: \nRavi");
		assertEquals(2, card.getActionBar().getTabCount());
	}
}
