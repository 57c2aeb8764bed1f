/*
 * Checks MatchCreateActivity's validation, save and start paths against the local store and the
 * test web service under Robolectric. MatchFixture helpers open screens, type into fields and
 * click buttons by label. openNew opens a blank form for group g1, and withMatch reopens a stored
 * match. Save stores a scheduled match (status 1) and start stores a live one (status 0). Each is
 * posted by a service that runs only when runNextService is called, so tests can check the server
 * before and after the post.
 */
package mol.android.cric;

import static mol.android.cric.MatchFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import mol.android.R;
import mol.android.cric.activity.MatchCreateActivity;
import mol.android.cric.activity.UpdateScoreActivity;
import mol.android.cric.dao.MatchDetails;
import mol.android.cric.dao.MatchScoreUpdaterImpl;

@RunWith(RobolectricTestRunner.class)
public class MatchCreateTest {
	private MatchCreateActivity create;

	@Before
	public void setUp() throws Exception {
		signIn();
	}

	/** As the group list opens it for a picked group. */
	private void openNew() {
		create = open(MatchCreateActivity.class, new Intent(app(), MatchCreateActivity.class).putExtra("mol.android.matchgroupid", "g1"));
	}

	private CharSequence error(int id) {
		return ((TextView) create.findViewById(id)).getError();
	}

	private void pickToss(int team) {
		create.findViewById(R.id.create_tosswonby).performClick();
		// Item 0 of the toss chooser is team A and item 1 is team B, as the name checks below
		// show.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(team);
		idle();
	}

	private void pickDay() {
		create.findViewById(R.id.create_playedon).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		// Picks a date three days from today through the dialog; the date field accepts this where
		// typed text fails, as the first test shows.
		day.add(Calendar.DAY_OF_MONTH, 3);
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private void fillIn() {
		type(create, R.id.create_matchdesc, "Final");
		type(create, R.id.create_teama, "Lions");
		type(create, R.id.create_teamb, "Tigers");
		pickDay();
		pickToss(0);
	}

	private MatchDetails storedOfGroup(int status) {
		// Fails unless exactly one match of group g1 has the given status.
		List<MatchDetails> stored = new MatchScoreUpdaterImpl(app()).getMatchDetailsOfGroup("g1", status);
		assertEquals(1, stored.size());
		return stored.get(0);
	}

	@Test
	public void fieldRulesThenSaveStoresScheduledAndPosts() throws Exception {
		openNew();
		// With an empty form, the first failing rule is the description, so its error shows.
		click(create.getWindow().getDecorView(), "Start match");
		assertEquals(create.getString(R.string.validateerror_matchdesc), error(R.id.create_matchdesc));
		type(create, R.id.create_matchdesc, "Final");
		assertNull(error(R.id.create_matchdesc));
		// A four-letter team name gets the length error, and the five-letter name typed next
		// clears it.
		type(create, R.id.create_teama, "Lion");
		assertEquals(create.getString(R.string.validateerror_teamname_length), error(R.id.create_teama));
		type(create, R.id.create_teama, "Lions");
		type(create, R.id.create_teamb, "Tigers");
		// Typed text in the date field gets the date input error. Only the picker clears it.
		type(create, R.id.create_playedon, "31/12/2030");
		assertEquals(create.getString(R.string.validateerror_dateinput), error(R.id.create_playedon));
		pickDay();
		assertNull(error(R.id.create_playedon));
		create.findViewById(R.id.create_playedontime).performClick();
		TimePickerDialog clock = (TimePickerDialog) ShadowDialog.getLatestDialog();
		clock.updateTime(14, 30);
		clock.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		assertEquals("14:30", ((TextView) create.findViewById(R.id.create_playedontime)).getText().toString());
		// Every text field is now valid but no toss winner is picked, so the toss validation mark
		// shows and no scoring screen opens.
		click(create.getWindow().getDecorView(), "Start match");
		assertEquals(View.VISIBLE, create.findViewById(R.id.create_tosswonby_validate).getVisibility());
		assertNull(shadowOf(app()).getNextStartedActivity());
		pickToss(1);
		assertEquals("Tigers", ((TextView) create.findViewById(R.id.create_tosswonby)).getText().toString());

		click(create.getWindow().getDecorView(), "Save");
		assertTrue(create.isFinishing());
		MatchDetails saved = storedOfGroup(1);
		assertEquals("Final", saved.getMatchDesc().toString());
		assertEquals("Tigers", saved.getTossWonBy().toString());
		// A saved match that has not started has no current innings, held as -1.
		assertEquals(-1, saved.getCurInnings());
		// The post waits for the service, so the server has no copy until runNextService.
		assertNull(fromServer(saved.getMatchId().toString()));
		runNextService();
		MatchDetails posted = fromServer(saved.getMatchId().toString());
		assertEquals("Lions", posted.getTeamA().toString());
		assertEquals(1, posted.getStatus());
	}

	@Test
	public void startStoresFirstInningsPostsAndOpensScoring() throws Exception {
		openNew();
		fillIn();
		click(create.getWindow().getDecorView(), "Start match");
		MatchDetails live = storedOfGroup(0);
		String matchId = live.getMatchId().toString();
		// Lions won the toss and bat (the first decision), so they bat first
		assertEquals("TEAMA", new MatchScoreUpdaterImpl(app()).getMatchSummary(matchId).getInnings()[0].getTeamName());
		Intent next = shadowOf(app()).getNextStartedActivity();
		assertEquals(UpdateScoreActivity.class.getName(), next.getComponent().getClassName());
		// The scoring screen receives the new match's id in the extra mol.android.matchid.
		assertEquals(matchId, next.getStringExtra("mol.android.matchid"));
		assertTrue(create.isFinishing());
		runNextService();
		MatchDetails posted = fromServer(matchId);
		assertEquals(0, posted.getStatus());
		assertEquals("TEAMA", posted.getInnings()[0].getTeamName().toString());
	}

	@Test
	public void startWhileAnotherIsLiveOffersToOpenIt() throws Exception {
		store("live", 0);
		store("sched", 1);
		// Reopens the scheduled match while another match is live, so starting it must hit the
		// in-progress rule.
		create = open(MatchCreateActivity.class, withMatch(MatchCreateActivity.class, "sched"));
		assertEquals("Cup sched", ((TextView) create.findViewById(R.id.create_matchdesc)).getText().toString());
		pickToss(1);
		click(create.getWindow().getDecorView(), "Start match");
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(create.getString(R.string.alert_matchinprogress), shadowOf(alert).getMessage());
		// Nothing opens until the alert is confirmed. Its positive button then opens the live
		// match, not the one being edited.
		assertNull(shadowOf(app()).getNextStartedActivity());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent next = shadowOf(app()).getNextStartedActivity();
		assertEquals(UpdateScoreActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("live", next.getStringExtra("mol.android.matchid"));
		// The edited match stays scheduled (status 1) after the alert leads to the live one.
		assertEquals(1, new MatchScoreUpdaterImpl(app()).getMatchDetails("sched", "1").getStatus());
	}

	@Test
	public void teamBWinsTheTossAndBowlsSoTeamABats() throws Exception {
		openNew();
		fillIn();
		pickToss(1);
		((Spinner) create.findViewById(R.id.create_tossdecision)).setSelection(1);
		click(create.getWindow().getDecorView(), "Start match");
		String matchId = storedOfGroup(0).getMatchId().toString();
		assertEquals("TEAMA", new MatchScoreUpdaterImpl(app()).getMatchSummary(matchId).getInnings()[0].getTeamName());
	}

	@Test
	public void umpire3IsStoredAndShownAgain() throws Exception {
		openNew();
		fillIn();
		type(create, R.id.create_umpire3, "Third Man");
		click(create.getWindow().getDecorView(), "Save");
		// Reopening the saved match by its id must fill the third umpire back in from the store.
		create = open(MatchCreateActivity.class, withMatch(MatchCreateActivity.class, storedOfGroup(1).getMatchId().toString()));
		assertEquals("Third Man", ((TextView) create.findViewById(R.id.create_umpire3)).getText().toString());
	}

	@Test
	public void editingASavedMatchKeepsItsToss() throws Exception {
		store("sched", 1);
		create = open(MatchCreateActivity.class, withMatch(MatchCreateActivity.class, "sched"));
		// Saving without touching the toss keeps the stored winner and decision, rather than
		// resetting them to the form's defaults.
		click(create.getWindow().getDecorView(), "Save");
		MatchDetails saved = new MatchScoreUpdaterImpl(app()).getMatchDetails("sched", "1");
		assertEquals("Lions", saved.getTossWonBy().toString());
		assertEquals("Bowling", saved.getTossDecision().toString());
	}
}
