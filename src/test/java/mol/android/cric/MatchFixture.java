package mol.android.cric;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import mol.android.TestServer;
import mol.android.auth.SessionManager;
import mol.android.cric.activity.ScorecardActivity;
import mol.android.cric.dao.BattingDetails;
import mol.android.cric.dao.BowlingDetails;
import mol.android.cric.dao.InningsDetails;
import mol.android.cric.dao.MatchDetails;
import mol.android.cric.dao.MatchScoreUpdaterImpl;
import mol.android.net.HttpConstants;
import mol.android.net.HttpServiceException;
import mol.android.net.HttpWebservice;
import mol.android.util.JsonParser;

/**
 * Shared setup for the match tests: a signed-in user, matches stored on the phone through the
 * app's own updater, and waits for loaders and services.
 */
final class MatchFixture {
	static final String EMAIL = "scorer@example.com";

	/** Records the shared intent: the real share chooser registers a package monitor, which the Robolectric host does not serve. */
	@Implements(ShareActionProvider.class)
	public static class Share {
		static Intent shared;

		@Implementation
		protected View onCreateActionView() {
			return null;
		}

		@Implementation
		protected void setShareIntent(Intent shareIntent) {
			shared = shareIntent;
		}
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** An emptied stand-in and a signed-in user. */
	static void signIn() throws Exception {
		TestServer.get();
		new SessionManager(app()).setUserLoginInfo("user1", EMAIL, "Scorer");
	}

	/** A match of Lions v Tigers (Lions won the toss and bowl) stored with the given status and its first innings. */
	static MatchDetails store(String matchId, int status) {
		MatchDetails match = new MatchDetails();
		match.setMatchId(matchId);
		match.setGroupId("g1");
		match.setMatchDesc("Cup " + matchId);
		match.setTeamA("Lions");
		match.setTeamB("Tigers");
		match.setTeamaAbr("");
		match.setTeambAbr("");
		match.setPlayedOn(System.currentTimeMillis());
		match.setCreatedOn(System.currentTimeMillis());
		match.setCreatedBy(EMAIL);
		match.setTossWonBy("Lions");
		match.setTossDecision("Bowling");
		match.setUmpire1("");
		match.setUmpire2("");
		match.setStatus(status);
		match.setCurInnings(1);
		match.setPlayerOfMatch("Ravi");
		InningsDetails innings = new InningsDetails();
		innings.setMatchId(matchId);
		innings.setInningsNo(1);
		innings.setInningsId(matchId + "_1");
		innings.setTeamName("TEAMB");
		innings.setTarget(-1);
		match.setInnings(innings, 0);
		MatchScoreUpdaterImpl updater = new MatchScoreUpdaterImpl(app());
		updater.startNewMatch(match);
		updater.closeMatchDetails();
		return match;
	}

	/**
	 * A stored match where Tigers made 42/1 in 5 overs: Ravi 42 off 30 at strike, Ajay out for 0,
	 * Sam bowling 5 overs for 42/1; the match row keeps the status, and Tigers win if it is 2.
	 */
	static MatchDetails storeScored(String matchId, int status) {
		MatchDetails match = store(matchId, status);
		InningsDetails innings = match.getInnings()[0];
		MatchScoreUpdaterImpl updater = new MatchScoreUpdaterImpl(app());
		for (int position = 1; position <= 2; position++) {
			BattingDetails batsman = new BattingDetails();
			batsman.setMatchId(matchId);
			batsman.setInningsNo(1);
			batsman.setInningsId(innings.getInningsId());
			batsman.setBattingId(matchId + "_bat" + position);
			batsman.setPosition(position);
			batsman.setName(position == 1 ? "Ravi" : "Ajay");
			batsman.setStatus(position == 1 ? "Strike" : "Out");
			batsman.setRuns(position == 1 ? 42 : 0);
			batsman.setBalls(position == 1 ? 30 : 1);
			updater.addNewBatsman(Arrays.asList(batsman), "TEAMB", true);
			innings.addBatsman(batsman);
		}
		BowlingDetails bowler = new BowlingDetails();
		bowler.setMatchId(matchId);
		bowler.setInningsNo(1);
		bowler.setInningsId(innings.getInningsId());
		bowler.setBowlingId(matchId + "_bowl1");
		bowler.setName("Sam");
		bowler.setStatus("Current");
		bowler.setPosition(1);
		bowler.setOvers(5);
		bowler.setRuns(42);
		bowler.setWickets(1);
		updater.addNewBowler(bowler, "TEAMA", true);
		innings.addBowler(bowler);
		innings.setTotalRuns(42);
		innings.setTotalWickets(1);
		innings.setTotalOvers(5);
		innings.setFallOfWickets(",1-0:2:0.1");
		match.setMatchWonBy("TEAMB");
		updater.updateScoreForBall(match);
		updater.closeMatchDetails();
		return match;
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		idle();
		return controller.get();
	}

	static Intent withMatch(Class<?> screen, String matchId) {
		return new Intent(app(), screen).putExtra("mol.android.matchid", matchId);
	}

	static ScorecardActivity openScorecard(String matchId, boolean local) {
		return open(ScorecardActivity.class, withMatch(ScorecardActivity.class, matchId).putExtra("mol.android.matchislocal", local));
	}

	/** Selects the scorecard's tab: 0 the summary, 1 the full scorecard. */
	static void showTab(Activity card, int tab) {
		card.getActionBar().selectTab(card.getActionBar().getTabAt(tab));
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until done holds (loaders and services run on other threads), at most 5 s. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
	}

	/** Runs the service the app started last (an IntentService) and gives its intent. */
	static Intent runNextService() throws Exception {
		Intent started = shadowOf(app()).getNextStartedService();
		Robolectric.buildIntentService(Class.forName(started.getComponent().getClassName()).asSubclass(IntentService.class), started)
				.create().handleIntent();
		return started;
	}

	/** The match as the stand-in holds it, read through the app's own web client; null when it has none. */
	static MatchDetails fromServer(String matchId) {
		try {
			MatchDetails match = new MatchDetails();
			new JsonParser().parseJsonToObject(new HttpWebservice(app()).get(HttpConstants.URLTOINVOKE.CRIC_GETMATCH, matchId, null), match);
			return match;
		} catch (HttpServiceException e) {
			return null;
		}
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Clicks the visible view showing exactly this text. */
	static void click(View view, String text) {
		assertTrue(text, clickText(view, text));
		idle();
	}

	private static boolean clickText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view.performClick();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (clickText(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** The texts of the visible TextViews under the view, one a line. */
	static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder shown = new StringBuilder();
		if (view instanceof TextView) {
			shown.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				shown.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return shown.toString();
	}

	static String screen(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}
}
