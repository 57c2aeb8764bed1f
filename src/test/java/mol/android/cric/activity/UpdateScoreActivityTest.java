/*
 * Drives UpdateScoreActivity the way a scorer would: a match is created through
 * MatchCreateActivity, players are entered through the player dialog, and each ball is scored by
 * tapping run and extra buttons and then Update. Each test checks the score lines on screen and
 * the match read back from the store through MatchScoreUpdaterImpl. Some tests follow the match on
 * to the home list, the settings screen or the scorecard. Helpers idle the main looper after each
 * tap, so dialogs, fragments and store writes have finished before the assertions run.
 */
package mol.android.cric.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.preference.DialogPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Locale;
import java.util.function.BooleanSupplier;

import mol.android.R;
import mol.android.HomeActivity;
import mol.android.TestServer;
import mol.android.auth.SessionManager;
import mol.android.cric.dao.BowlingDetails;
import mol.android.cric.dao.InningsDetails;
import mol.android.cric.dao.MatchDetails;
import mol.android.cric.dao.MatchScoreUpdaterImpl;
import mol.android.cric.services.CloudScoreUpdaterService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateScoreActivityTest {
	/**
	 * Set once in setUp; used for starting activities and reading started intents and services.
	 */
	private Application app;
	/**
	 * Set by start() and replaced when a test reopens the score screen; every helper acts on it.
	 */
	private UpdateScoreActivity act;

	@Before
	public void setUp() throws Exception {
		// Called before the session is set, as in the fixture's signIn.
		TestServer.get();
		app = RuntimeEnvironment.getApplication();
		new SessionManager(app).setUserLoginInfo("key1", "scorer@example.com", "Scorer");
	}

	/** Fills MatchCreateActivity and taps Start; Lions win the toss and bat. */
	private UpdateScoreActivity start(boolean runForWide, boolean runForNoBall) {
		// The group id extra is required by the create screen; every match in these tests belongs
		// to G1.
		MatchCreateActivity create = Robolectric.buildActivity(MatchCreateActivity.class,
				new Intent(app, MatchCreateActivity.class).putExtra("mol.android.matchgroupid", "G1")).setup().get();
		((EditText) create.findViewById(R.id.create_matchdesc)).setText("Sunday league");
		((EditText) create.findViewById(R.id.create_teama)).setText("Lions");
		((EditText) create.findViewById(R.id.create_teamb)).setText("Tigers");
		((EditText) create.findViewById(R.id.create_playedon)).setText("Sun, Jun 01, 2014");
		((TextView) create.findViewById(R.id.create_tosswonby)).setText("Lions");
		// These toggles make a wide and a no-ball each add a run. penaltyRunsForWideAndNoBall is
		// the only test that turns them on.
		if (runForWide) create.findViewById(R.id.matchcreate_runsforwide).performClick();
		if (runForNoBall) create.findViewById(R.id.matchcreate_runsfornoball).performClick();
		find(create.getWindow().getDecorView(), "Start match").performClick();
		// Start match only queues an intent, so the score screen is built from it here.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(UpdateScoreActivity.class.getName(), next.getComponent().getClassName());
		act = Robolectric.buildActivity(UpdateScoreActivity.class, next).setup().get();
		// Clearing the queue leaves startedService() seeing only the services started by a test's
		// own balls and menus.
		shadowOf(app).clearStartedServices();
		return act;
	}

	/** The first view under v showing exactly this text. */
	private static View find(View v, String text) {
		// Depth-first in child order, returning the first exact match. It returns null when
		// nothing matches, which the chase test relies on while waiting.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	/** Idles the main looper until done holds (loaders run on other threads), at most 2 s. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 100 tries of a 20 ms sleep, about 2 s. It returns silently when the time runs
		// out, and the following assertion then reports the failure.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private DialogFragment dialog() {
		// Showing a DialogFragment is a pending transaction; executing it and idling makes the
		// dialog findable by its tag.
		act.getFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		return (DialogFragment) act.getFragmentManager().findFragmentByTag("PlayerSelectDialog");
	}

	/** Types names into the open player dialog's name rows and taps OK. */
	private void typeNames(int nameId, int okId, String... names) {
		View root = dialog().getDialog().getWindow().getDecorView();
		// A one-element array acts as a counter shared across the recursion. Names fill the
		// matching fields in layout order, extra fields stay untouched and extra names go unused.
		int[] n = {0};
		fill(root, nameId, names, n);
		dialog().getDialog().findViewById(okId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void fill(View v, int id, String[] names, int[] n) {
		// Only views with the given id are filled, and each one is cast to EditText.
		if (v.getId() == id && n[0] < names.length) ((EditText) v).setText(names[n[0]++]);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) fill(((ViewGroup) v).getChildAt(i), id, names, n);
	}

	private void ball(int... ids) {
		for (int id : ids) act.findViewById(id).performClick();
		// Update is tapped even when no ids are given. That records a ball with only a wicket
		// chosen, or triggers the no-runs toast.
		find(act.getWindow().getDecorView(), "Update").performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	private void openers() {
		// After this, Arun is batsman 1 on strike, Bala is batsman 2 and Chandra bowls.
		act.findViewById(R.id.batsman1_add).performClick();
		typeNames(R.id.dialog_batsmanselect_newname, R.id.dialog_batsmanselect_buttonok, "Arun", "Bala");
		act.findViewById(R.id.update_addbowlernew).performClick();
		typeNames(R.id.dialog_bowlerselect_newname, R.id.dialog_bowlerselect_buttonok, "Chandra");
	}

	/** Taps row n of the open player dialog's list of earlier players, then OK. */
	private void pickRow(int listId, int n, int okId) {
		((ViewGroup) dialog().getDialog().findViewById(listId)).getChildAt(n).performClick();
		// The row click selects an earlier player before OK confirms the choice.
		dialog().getDialog().findViewById(okId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void menu(int id) {
		shadowOf(act).clickMenuItem(id);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void alertOk() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void alertItem(int n) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(n);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The match as the scorecard reads it from the store. */
	private MatchDetails stored() {
		// A fresh updater is closed right after the read, so each call sees what the screen has
		// written so far.
		MatchScoreUpdaterImpl updater = new MatchScoreUpdaterImpl(app);
		MatchDetails m = updater.getFullMatchDetails(act.getIntent().getStringExtra("mol.android.matchid"));
		updater.closeMatchDetails();
		return m;
	}

	private String rowText() {
		ViewGroup row = (ViewGroup) act.findViewById(R.id.runsperball);
		StringBuilder b = new StringBuilder();
		// Text children are joined with "|"; the assertions show the newest ball first.
		for (int i = 0; i < row.getChildCount(); i++)
			if (row.getChildAt(i) instanceof TextView) b.append(((TextView) row.getChildAt(i)).getText()).append('|');
		return b.toString();
	}

	@Test
	public void newBatsmenAndBowler() {
		start(false, false);
		act.findViewById(R.id.batsman1_add).performClick();
		typeNames(R.id.dialog_batsmanselect_newname, R.id.dialog_batsmanselect_buttonok, "Abc", "Bala");
		// The first name "Abc" is rejected with an error on the name field. openers() then enters
		// the names the rest of the test uses.
		assertNotNull(((EditText) dialog().getDialog().findViewById(R.id.dialog_batsmanselect_newname)).getError());
		openers();
		assertEquals("Arun* 0 (0)", text(R.id.batsman1));
		assertEquals("Bala 0 (0)", text(R.id.batsman2));
		assertEquals("Chandra", text(R.id.bowler1));
		// The store marks the first batsman Strike, gives the second position 2 and marks the
		// bowler Current.
		InningsDetails inn = stored().getInnings()[0];
		assertEquals("Strike", inn.getBatsmans().get(0).getStatus());
		assertEquals(2, inn.getBatsmans().get(1).getPosition());
		assertEquals("Current", inn.getBowlers().get(0).getStatus());
	}

	@Test
	public void ballOfEachKind() {
		start(false, false);
		openers();
		// The ball sequence is: a single, a four, a wide, a no-ball with 2, a bye and 2 leg-byes.
		// Arun faces the single and the leg-byes; Bala faces the four, the no-ball and the bye.
		ball(R.id.runs_made1);
		ball(R.id.runs_made4);
		ball(R.id.runs_extra_wide);
		ball(R.id.runs_extra_noball, R.id.runs_made2);
		ball(R.id.runs_made1, R.id.runs_extra_b);
		ball(R.id.runs_made2, R.id.runs_extra_lb);
		// Arun's single and leg-byes give him 1 (2). Bala's four and the 2 off the no-ball give
		// him 6 off 3 balls, including the bye, and his four is counted in the 4s column.
		assertEquals("Arun* 1 (2)", text(R.id.batsman1));
		assertEquals("Bala 6 (3)", text(R.id.batsman2));
		assertEquals("1", text(R.id.batsman2_4s));
		// The total is 1+4+0+2+1+2 = 10. Only four legal balls were bowled, so 0.4 overs, and the
		// run rate is 10 / (4/6) = 15.
		assertEquals("10 / 0 ( 0.4 ov )", text(R.id.update_team_total));
		assertEquals("CRR: 15", text(R.id.scorecard_title_matchrunratedesc));
		// With runs for wide off, the wide adds 0 runs and shows as "0 wd".
		assertEquals("2 lb|1 by|2 nb|0 wd|4 |1|", rowText());
		InningsDetails inn = stored().getInnings()[0];
		assertEquals(10, inn.getTotalRuns());
		assertEquals(2, inn.getTotalExtras());
		// Each kind of extra is counted once.
		assertEquals("1 1 1 1", inn.getWides() + " " + inn.getNoBalls() + " " + inn.getByes() + " " + inn.getLegByes());
		BowlingDetails bowler = inn.getBowlers().get(0);
		// The bowler is charged 1+4+0+2 = 7; the bye and the leg-byes are not charged to him.
		assertEquals("0.4 7 1 1", bowler.getOvers() + " " + bowler.getRuns() + " " + bowler.getWides() + " " + bowler.getNoBalls());
	}

	@Test
	public void penaltyRunsForWideAndNoBall() {
		start(true, true);
		openers();
		ball(R.id.runs_extra_wide);
		ball(R.id.runs_extra_noball, R.id.runs_made1);
		// With both toggles on, the wide gives 1 and the no-ball with a single gives 2, a total of
		// 3. Neither is a legal ball, so the overs stay at 0.0.
		assertEquals("3 / 0 ( 0.0 ov )", text(R.id.update_team_total));
	}

	@Test
	public void wideWithARunBeforeTheFirstBallFaced() {
		start(false, false);
		openers();
		ball(R.id.runs_extra_wide, R.id.runs_made1);
		// A wide with a run taken, before any legal ball, makes 1 and leaves the overs at 0.0.
		assertEquals("1 / 0 ( 0.0 ov )", text(R.id.update_team_total));
		assertEquals("1 wd|", rowText());
		ball(R.id.runs_made2);
		// The next legal ball of 2 brings the total to 3 at 0.1 overs, and the stored wide count
		// stays at 1.
		assertEquals("3 / 0 ( 0.1 ov )", text(R.id.update_team_total));
		assertEquals(1, stored().getInnings()[0].getWides());
	}

	@Test
	public void wicketBowledThenRunOut() {
		start(false, false);
		openers();
		act.findViewById(R.id.runs_wicket).performClick();
		// The first entry of the wicket list is chosen. The stored "b-1" and the bowler's count of
		// 1 show that this wicket goes to the bowler.
		alertItem(0);
		ball();
		// The dismissed batsman's slot becomes an add button for the incoming batsman.
		assertEquals(View.VISIBLE, act.findViewById(R.id.batsman2_add).getVisibility());
		assertEquals("1", text(R.id.bowler1_wicket));
		act.findViewById(R.id.batsman2_add).performClick();
		typeNames(R.id.dialog_batsmanselect_newname, R.id.dialog_batsmanselect_buttonok, "Dinesh");
		// The new batsman comes in on strike.
		assertEquals("Dinesh* 0 (0)", text(R.id.batsman2));
		act.findViewById(R.id.runs_made1).performClick();
		act.findViewById(R.id.runs_wicket).performClick();
		alertItem(0);
		// A run out with a run taken is not credited to the bowler, whose count stays at 1. The
		// total becomes 1/2 after 0.2 overs.
		ball(R.id.runs_wicket_runout);
		assertEquals("1", text(R.id.bowler1_wicket));
		assertEquals("1 / 2 ( 0.2 ov )", text(R.id.update_team_total));
		InningsDetails inn = stored().getInnings()[0];
		assertEquals("b-1", inn.getBatsmans().get(0).getOutDesc());
		assertEquals("run out", inn.getBatsmans().get(1).getOutDesc());
		// Each entry is wicket-score:position:over. The first is wicket 1 at 0, position 1, over
		// 0.1; the second is wicket 2 at 1, position 2, over 0.2.
		assertEquals(",1-0:1:0.1,2-1:2:0.2", inn.getFallOfWickets());
	}

	@Test
	public void toastsForMissingPlayersOrRun() {
		start(false, false);
		ball(R.id.runs_made1);
		// No batsmen or bowler have been entered yet, so the ball is refused.
		assertEquals(app.getString(R.string.toast_nobatsmanandbowler), ShadowToast.getTextOfLatestToast());
		openers();
		ball();
		// Update with nothing selected is refused.
		assertEquals(app.getString(R.string.toast_noruns_sel), ShadowToast.getTextOfLatestToast());
		act.findViewById(R.id.runs_made2).performClick();
		act.findViewById(R.id.runs_made_boundary).performClick();
		// Runs of 2 combined with boundary are refused, and the total stays at 0/0, showing
		// nothing was scored.
		assertEquals(app.getString(R.string.toast_noruns_forboundary), ShadowToast.getTextOfLatestToast());
		assertEquals("0 / 0 ( 0.0 ov )", text(R.id.update_team_total));
	}

	@Test
	public void strikeAndRetire() {
		start(false, false);
		openers();
		// Changing strike moves the star to Bala.
		menu(R.id.change_batsman_strike);
		assertEquals("Bala* 0 (0)", text(R.id.batsman2));
		menu(R.id.retire_batsman);
		// Retiring frees a batsman slot, and the store marks the first batsman Retired.
		alertItem(0);
		assertEquals(View.VISIBLE, act.findViewById(R.id.batsman2_add).getVisibility());
		assertEquals("Retired", stored().getInnings()[0].getBatsmans().get(0).getStatus());
		act.findViewById(R.id.batsman2_add).performClick();
		// Row 0 of the earlier batsmen brings Arun back, not on strike.
		pickRow(R.id.dialog_batsmanselect_existing, 0, R.id.dialog_batsmanselect_buttonok);
		assertEquals("Arun 0 (0)", text(R.id.batsman2));
		ball(R.id.runs_made1);
		// Bala's single moves the strike to Arun, whose stored status returns to Strike.
		assertEquals("Strike", stored().getInnings()[0].getBatsmans().get(0).getStatus());
	}

	@Test
	public void undoLastSteps() {
		firstInnings();
		// The first undo reverses the innings completion: Lions are batting again, and the second
		// innings and the current-innings number are rolled back.
		menu(R.id.undo_prevopr);
		assertEquals("Lions", text(R.id.update_team_title));
		assertEquals("Arun 5 (2)", text(R.id.batsman1));
		MatchDetails m = stored();
		assertEquals(1, m.getCurInnings());
		assertNull(m.getInnings()[1]);
		menu(R.id.undo_prevopr);
		// The second undo removes the single, leaving 4/0 after 0.1 overs.
		assertEquals("4 / 0 ( 0.1 ov )", text(R.id.update_team_total));
		assertEquals("4 |", rowText());
		menu(R.id.undo_prevopr);
		assertEquals(0, stored().getInnings()[0].getBowlers().get(0).getRuns());
		// The third undo clears the bowler's runs. With nothing left to undo, the menu item is
		// disabled.
		assertFalse(shadowOf(act).getOptionsMenu().findItem(R.id.undo_prevopr).isEnabled());
	}

	@Test
	public void renameBatsmanAndBowlerByLongPress() {
		start(false, false);
		openers();
		((View) act.findViewById(R.id.batsman1).getParent()).performLongClick();
		typeNames(R.id.dialog_batsmanselect_newname, R.id.dialog_batsmanselect_buttonok, "Arunkumar");
		act.findViewById(R.id.bowler1).performLongClick();
		typeNames(R.id.dialog_bowlerselect_newname, R.id.dialog_bowlerselect_buttonok, "Chandrasekar");
		assertEquals("Chandrasekar", text(R.id.bowler1));
		InningsDetails inn = stored().getInnings()[0];
		assertEquals("Arunkumar", inn.getBatsmans().get(0).getName());
		assertEquals("Chandrasekar", inn.getBowlers().get(0).getName());
	}

	/** Lions score 5 in two balls and complete their innings. */
	private void firstInnings() {
		start(false, false);
		openers();
		ball(R.id.runs_made4);
		ball(R.id.runs_made1);
		// The menu asks for confirmation, which alertOk gives.
		menu(R.id.menu_completeinnings);
		alertOk();
	}

	@Test
	public void completeInningsSetsTarget() {
		firstInnings();
		assertEquals("Tigers", text(R.id.update_team_title));
		// The stored target is the first-innings total of 5 and is shown as 6 to win, within 0.2
		// overs, the length of the first innings.
		assertEquals("Tigers need 6 runs in 0.2 overs 2", text(R.id.scorecard_title_matchstatusdesc));
		MatchDetails m = stored();
		assertEquals(2, m.getCurInnings());
		assertEquals(5, m.getInnings()[1].getTarget());
		assertEquals(0.2f, m.getInnings()[1].getTargetOver(), 0.001);
		// The complete-match item is offered once the second innings is under way.
		assertTrue(shadowOf(act).getOptionsMenu().findItem(R.id.menu_completematch).isVisible());
	}

	private void secondInningsPlayers() {
		act.findViewById(R.id.batsman1_add).performClick();
		pickRow(R.id.dialog_batsmanselect_existing, 0, R.id.dialog_batsmanselect_buttonok);
		act.findViewById(R.id.batsman2_add).performClick();
		typeNames(R.id.dialog_batsmanselect_newname, R.id.dialog_batsmanselect_buttonok, "Ganesh");
		act.findViewById(R.id.update_addbowlernew).performClick();
		pickRow(R.id.dialog_bowlerselect_existing, 0, R.id.dialog_bowlerselect_buttonok);
	}

	@Test
	public void chaseToWinFromOnDeviceListToScorecard() throws Exception {
		firstInnings();
		// The score screen is closed and the live match is reopened from the home list, to check
		// that the chase survives a reload from the store.
		act.finish();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView list = (ListView) home.findViewById(android.R.id.list);
		waitFor(() -> list.getCount() > 0);
		// The row view is built straight from the adapter, because performItemClick needs a view
		// for position 0.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		act = Robolectric.buildActivity(UpdateScoreActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		assertEquals("Tigers need 6 runs in 0.2 overs 2", text(R.id.scorecard_title_matchstatusdesc));
		secondInningsPlayers();
		// Chandra, who bowled for Lions, is picked from the earlier players and bats first for
		// Tigers on strike.
		assertEquals("Chandra* 0 (0)", text(R.id.batsman1));
		// A six passes the 6 needed. The match is stored as won by TEAMB with status 2, the sync
		// service starts, and the score screen finishes and opens the scorecard.
		ball(R.id.runs_made6);
		MatchDetails m = stored();
		assertEquals(2, m.getStatus());
		assertEquals("TEAMB", m.getMatchWonBy());
		assertEquals(CloudScoreUpdaterService.class.getName(), startedService());
		assertTrue(act.isFinishing());
		Activity card = Robolectric.buildActivity(ScorecardActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		waitFor(() -> find(card.getWindow().getDecorView(), "Tigers won the match") != null);
		assertTrue(find(card.getWindow().getDecorView(), "Tigers won the match").isShown());
	}

	@Test
	public void chaseEndsWhenBallsRunOut() {
		firstInnings();
		secondInningsPlayers();
		ball(R.id.runs_made1);
		// One run from the two allowed balls leaves the chase short, so the match ends won by
		// TEAMA.
		ball(R.id.runs_made0);
		MatchDetails m = stored();
		assertEquals(2, m.getStatus());
		assertEquals("TEAMA", m.getMatchWonBy());
	}

	@Test
	public void abortGoesToOnDeviceList() {
		start(false, false);
		menu(R.id.menu_abortmatch);
		alertOk();
		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// The home screen is opened on its fragment 1, and the match is stored with status 3.
		assertEquals(1, home.getIntExtra("mol.android.home.loadfrg", 0));
		assertEquals(3, stored().getStatus());
	}

	private String startedService() {
		Intent i = shadowOf(app).getNextStartedService();
		// Returns null when the queue is empty, so an over with sync turned off can be checked
		// with assertNull.
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void overEndSyncsAndAsksForNextBowler() {
		start(false, false);
		openers();
		// Six dot balls end the over. The sync service starts, the strike changes so Bala is on
		// strike, and the bowler slot is cleared.
		for (int i = 0; i < 6; i++) ball(R.id.runs_made0);
		assertEquals(CloudScoreUpdaterService.class.getName(), startedService());
		assertEquals("Bala* 0 (0)", text(R.id.batsman2));
		assertEquals("", text(R.id.bowler1));
		act.findViewById(R.id.update_addbowlernew).performClick();
		// A touch on the new-player tab switches the bowler dialog to name entry before the name
		// is typed.
		dialog().getDialog().findViewById(R.id.dialog_bowlerselect_newtab)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		typeNames(R.id.dialog_bowlerselect_newname, R.id.dialog_bowlerselect_buttonok, "Eswar");
		// Turning off the sync preference means the next completed over starts no service.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean(app.getString(R.string.pref_key_updatescore_setting_sync), false).commit();
		for (int i = 0; i < 6; i++) ball(R.id.runs_made0);
		assertNull(startedService());
		act.findViewById(R.id.update_addbowlernew).performClick();
		// Chandra is picked again from the earlier bowlers; "1.0" shows his first over was kept.
		pickRow(R.id.dialog_bowlerselect_existing, 0, R.id.dialog_bowlerselect_buttonok);
		assertEquals("Chandra", text(R.id.bowler1));
		assertEquals("1.0", text(R.id.bowler1_over));
	}

	@Test
	public void targetSettingsChangeTheChase() {
		firstInnings();
		menu(R.id.menu_settings);
		Intent settings = shadowOf(app).getNextStartedActivity();
		UpdateSettingActivity set = Robolectric.buildActivity(UpdateSettingActivity.class, settings).setup().get();
		PreferenceFragment frag = (PreferenceFragment) set.getFragmentManager().findFragmentById(R.id.updatescore_setting_frame);
		ListView list = (ListView) frag.getView().findViewById(android.R.id.list);
		// Each pair holds the picker id inside a preference's dialog and the value to set. List
		// item 0 sets the overs and item 1 the runs.
		int[][] picks = {{R.id.overpicker, 2}, {R.id.runspicker, 20}};
		for (int p = 0; p < 2; p++) {
			list.performItemClick(null, p, 0);
			Dialog d = ((DialogPreference) list.getAdapter().getItem(p)).getDialog();
			((NumberPicker) d.findViewById(picks[p][0])).setValue(picks[p][1]);
			((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The settings result is delivered to the score screen as if the settings screen had
		// returned it.
		shadowOf(act).receiveResult(settings, Activity.RESULT_OK, shadowOf(set).getResultIntent());
		// A target of 20 shows as 21 to win. A target over of 2.2 gives the trailing 14, that is
		// 2*6+2 balls.
		assertEquals("Tigers need 21 runs in 2.2 overs 14", text(R.id.scorecard_title_matchstatusdesc));
		InningsDetails inn = stored().getInnings()[1];
		assertEquals(20, inn.getTarget());
		assertEquals(2.2f, inn.getTargetOver(), 0.001);
	}

	@Test
	public void completeMatchFromMenu() {
		firstInnings();
		secondInningsPlayers();
		ball(R.id.runs_made1);
		menu(R.id.menu_completematch);
		alertOk();
		assertEquals("TEAMA", stored().getMatchWonBy());
		assertEquals(CloudScoreUpdaterService.class.getName(), startedService());
		assertEquals(ScorecardActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void ballScoredWhereTheDecimalMarkIsAComma() {
		start(false, false);
		openers();
		Locale locale = Locale.getDefault();
		// The German locale writes decimals with a comma, yet the overs and the batsman's line are
		// expected to keep the dot.
		Locale.setDefault(Locale.GERMANY);
		try {
			ball(R.id.runs_made1);
		} finally {
			// Restoring in finally keeps the default locale from leaking into later tests even
			// when the ball fails.
			Locale.setDefault(locale);
		}
		assertEquals("1 / 0 ( 0.1 ov )", text(R.id.update_team_total));
		assertEquals("Arun 1 (1)", text(R.id.batsman1));
	}

	@Test
	public void teamMembersPickedInTheChaseAreStoredAtStrikeAndBowling() {
		firstInnings();
		secondInningsPlayers();
		// the other member of the fielding side takes over the bowling
		act.findViewById(R.id.update_addbowlernew).performClick();
		// Picking the second earlier fielding player to bowl makes him Current and leaves the
		// first bowler stored as NonCurrent.
		pickRow(R.id.dialog_bowlerselect_existing, 1, R.id.dialog_bowlerselect_buttonok);
		InningsDetails inn = stored().getInnings()[1];
		assertEquals("Strike", inn.getBatsmans().get(0).getStatus());
		assertEquals("NonCurrent", inn.getBowlers().get(0).getStatus());
		assertEquals("Current", inn.getBowlers().get(1).getStatus());
	}
}
