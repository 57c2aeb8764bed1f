/*
 * Drives the form for scheduling a cricket match or editing one not yet started, then either saves
 * it or starts it. onCreate sets up the toss spinner and attaches validating text watchers to the
 * description, team and date fields. When the intent carries a match id, onCreate also loads and
 * shows that match's stored details. Saves and starts both build their record with
 * getMatchProperties, which reads the whole form into a new MatchDetails and hands it to the match
 * updater. Starting also builds the first innings and hands off to UpdateScoreActivity, unless the
 * updater reports another match in progress. The fields matchId, matchDetails, scheduledDate and
 * teamsEntered carry state between these steps and the dialogs.
 */
package mol.android.cric.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import mol.android.R;
import mol.android.common.CloudSyncConstants;
import mol.android.auth.AuthValidationActivity;
import mol.android.auth.SessionManager;
import mol.android.cric.dao.InningsDetails;
import mol.android.cric.dao.MatchDetails;
import mol.android.cric.dao.MatchScoreUpdater;
import mol.android.cric.dao.MatchScoreUpdaterImpl;
import mol.android.cric.provider.MatchDetailProvider;
import mol.android.net.HttpConstants;
import mol.android.net.HttpIntentWebService;
import mol.android.util.JsonParser;
import mol.android.util.Utility;

/**
 * The Activity is invoked either for creating a new Match or updating the match details 
 * before start of the match.
 * On start of the match, the {@link UpdateScoreActivity} is launched to update the runs and wickets.
 */
public class MatchCreateActivity extends AuthValidationActivity implements MatchConstants {
	
	/** Date dialog IDs */
	private static final int DATE_PICKER_DIALOG_ID = 344;
	private static final int TIME_PICKER_DIALOG_ID = 345;
	
	/** Teams entered for the match */
	private List<CharSequence> teamsEntered = null;
	/** No team entered in the match properties */
	private boolean noTeamsEntered = false;
	
	/** Match scheduled date */
	private Date scheduledDate = null;
	
	/** The interface to the match database */
	private MatchScoreUpdater matchUpdater;
	
	/** The user session details */
	private SessionManager userSession;
	
	/** Match identifier */
	private String matchId;
	
	/** Group identifier */
	private String groupId;
	
	/** The stored match details loaded for editing */
	private MatchDetails matchDetails;
	
	/**
	 * Types of the input fields	
	 */
	private enum INPUTTEXT_TYPE {
		TEAMNAME,
		DATE,
		MATCHDESC
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_matchcreate);
        
        // The toss decision spinner lists the array_tossdecision entries, and populateMatchDetails
        // and getMatchProperties depend on this adapter being set before they select or read an
        // item.
        Spinner tossDecision = (Spinner) findViewById(R.id.create_tossdecision);
        ArrayAdapter<CharSequence> tossDecisionAdapter = ArrayAdapter.createFromResource(this, R.array.array_tossdecision, R.layout.spinner_item);        
        tossDecisionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tossDecision.setAdapter(tossDecisionAdapter);

        // Watchers go on before any stored values are loaded, so the setText calls in
        // populateMatchDetails run validation too and flag loaded names or descriptions of four
        // characters or fewer.
        EditText matchDescEdit = (EditText) findViewById(R.id.create_matchdesc);
        matchDescEdit.addTextChangedListener(new EditTextListener(INPUTTEXT_TYPE.MATCHDESC, matchDescEdit)); 
        // Forward focus runs from description to team A, then team B, then the played-on date.
        matchDescEdit.setNextFocusForwardId(R.id.create_teama);

        EditText teamAEdit = (EditText) findViewById(R.id.create_teama);
        teamAEdit.addTextChangedListener(new EditTextListener(INPUTTEXT_TYPE.TEAMNAME, teamAEdit)); 
        teamAEdit.setNextFocusForwardId(R.id.create_teamb);
        
        EditText teamBEdit = (EditText) findViewById(R.id.create_teamb);
        teamBEdit.addTextChangedListener(new EditTextListener(INPUTTEXT_TYPE.TEAMNAME, teamBEdit)); 
        teamBEdit.setNextFocusForwardId(R.id.create_playedon);        

        EditText playedOnEdit = (EditText) findViewById(R.id.create_playedon);
        playedOnEdit.addTextChangedListener(new EditTextListener(INPUTTEXT_TYPE.DATE, playedOnEdit)); 

        // The updater must exist before the stored match is read below; onStop and onDestroy close
        // it.
        matchUpdater = new MatchScoreUpdaterImpl(this);
        
        matchId = getIntent().getStringExtra(MATCHID_PARAMETER);
        if (matchId != null) {
     	   // The stored record is looked up by id, and a missing or empty match id in what comes
     	   // back is treated as a corrupt record.
     	   matchDetails = matchUpdater.getMatchDetails(matchId, "1");
     	   if (matchDetails.getMatchId() == null || "".equals(matchDetails.getMatchId())) {
     		   // Corrupt Match. Show the scorecard instead.
     		   viewScorecard(true);
     		   // Returning here skips the group id and session setup, since the activity is
     		   // already finishing after opening the scorecard.
     		   return;
     	   }
           populateMatchDetails();
        }

        groupId = getIntent().getStringExtra(MATCHGROUPID_PARAMETER);
        // When the intent carries no group id, the loaded match's group is used, so an edited
        // match keeps its group.
        if (groupId == null) {
        	groupId = matchDetails.getGroupId();
        }
        
        // The session supplies the creator email that getMatchProperties writes into each record
        // it builds.
        userSession = new SessionManager(getApplicationContext());
	}

	/**
	 * View the scorecard of the started match
	 * 
	 * @param destroyActivity
	 */
	private void viewScorecard(boolean destroyActivity) {
		Intent scorecardIntent = new Intent(this, ScorecardActivity.class);
		scorecardIntent.putExtra(MATCHID_PARAMETER, matchId);
		startActivity(scorecardIntent);
		// Only the corrupt-match path calls this, passing true, so this form closes and going back
		// does not return to it.
		if (destroyActivity) {
			finish();
		}
	}

	public void displayEnteredTeamToChoose(View view) {
		// Rebuilt on each call from the current team fields; empty names are left out, so the list
		// holds zero, one or two entries.
		teamsEntered = new ArrayList<CharSequence>();
		CharSequence teamA = ((EditText) findViewById(R.id.create_teama)).getText();
		CharSequence teamB = ((EditText) findViewById(R.id.create_teamb)).getText();
		
		if (!(teamA.toString().equals(""))) {
			teamsEntered.add(teamA);
		}
		if (!(teamB.toString().equals(""))) {
			teamsEntered.add(teamB);
		}
		if (teamsEntered.size() == 0) {
			// With no team names, a single hint entry is offered instead, and noTeamsEntered tells
			// the click handler that picking it selects no team.
			teamsEntered.add(getResources().getString(R.string.alert_noteamentered));
			noTeamsEntered = true;
		} else {
			noTeamsEntered = false;
		}
		
		new AlertDialog.Builder(this)
	    	.setTitle(R.string.dialog_chooseteam)
	    	.setItems(
	    		teamsEntered.toArray(new CharSequence[teamsEntered.size()]), 
	    		new DialogInterface.OnClickListener() {
	    			public void onClick(DialogInterface dialog, int which) {
	    				// Picking the hint shows the toss winner validation marker and drops the
	    				// list.
	    				if (noTeamsEntered) {
	    					findViewById(R.id.create_tosswonby_validate).setVisibility(View.VISIBLE);
	    	    			teamsEntered = null;
	    				} else {
	    					findViewById(R.id.create_tosswonby_validate).setVisibility(View.GONE);
		    				TextView tossWonby = (TextView) findViewById(R.id.create_tosswonby);
		    				// which is the tapped row, an index into teamsEntered as built above;
		    				// a non-null teamsEntered is what lets the team name watcher blank
		    				// this choice when a name later changes.
		    				tossWonby.setText(teamsEntered.get(which));
	    				}
	    			}
	    		})
	    	.setNegativeButton(R.string.alert_Cancel, null)
	    	.create().show();
	}

	private void populateMatchDetails() {
		
		((EditText) findViewById(R.id.create_matchdesc)).setText(Utility.getString(matchDetails.getMatchDesc()));
		((EditText) findViewById(R.id.create_teama)).setText(Utility.getString(matchDetails.getTeamA()));
		((EditText) findViewById(R.id.create_teamb)).setText(Utility.getString(matchDetails.getTeamB()));
		((EditText) findViewById(R.id.create_teama_abr)).setText(Utility.getString(matchDetails.getTeamaAbr()));
		((EditText) findViewById(R.id.create_teamb_abr)).setText(Utility.getString(matchDetails.getTeambAbr()));
		
		// The stored played-on value is converted from UTC to local time and kept in
		// scheduledDate, which seeds the date and time pickers.
		scheduledDate = Utility.getLocalDateFromUTCDate(matchDetails.getPlayedOn(), true);
		((EditText) findViewById(R.id.create_playedon)).setText(Utility.getString(scheduledDate));
		((EditText) findViewById(R.id.create_playedontime)).setText(Utility.getTimeString(scheduledDate));
		
		((EditText) findViewById(R.id.create_umpire1)).setText(Utility.getString(matchDetails.getUmpire1()));
		((EditText) findViewById(R.id.create_umpire2)).setText(Utility.getString(matchDetails.getUmpire2()));
		((EditText) findViewById(R.id.create_umpire3)).setText(Utility.getString(matchDetails.getUmpire3()));
		
		((TextView) findViewById(R.id.create_tosswonby)).setText(Utility.getString(matchDetails.getTossWonBy()));
		// A stored bowling decision selects position 1 of the spinner; any other value leaves the
		// spinner's default selection.
		if (TOSSDECISION_BOWLING.equals(Utility.getString(matchDetails.getTossDecision()))) {
			((Spinner) findViewById(R.id.create_tossdecision)).setSelection(1);
		}
		
		// Flags are stored as 1 for checked; any other value leaves the checkbox at its layout
		// default.
		if (matchDetails.getRunForWide() == 1) {
			CheckBox checkBox = (CheckBox) findViewById(R.id.matchcreate_runsforwide);
			checkBox.setChecked(true);
		}

		if (matchDetails.getRunForNoBall() == 1) {
			CheckBox checkBox = (CheckBox) findViewById(R.id.matchcreate_runsfornoball);
			checkBox.setChecked(true);
		}
	}

	/**
	 *  Initializes match details from the values entered in the UI
	 *  
	 * @return
	 */
	private MatchDetails getMatchProperties() {
		MatchDetails scorecardDetails = new MatchDetails();
		
		Date nowDate = new Date();
		long utcTime = Utility.getUTCDate(nowDate, true).getTime();
		
		// The first call for a new match fixes matchId as the group id, an underscore and the
		// current UTC milliseconds, e.g. group g7 at 12345 gives g7_12345. Storing it in the field
		// makes later saves from this screen reuse that id rather than create another match.
		if (matchId == null) {
			// New Match being created
			scorecardDetails.setMatchId(groupId + "_" + utcTime);
			matchId = (String) scorecardDetails.getMatchId();
		} else {
			// Use the original match id created when the details were first entered.
			scorecardDetails.setMatchId(matchId);
		}
		scorecardDetails.setGroupId(groupId);
			
		// The CharSequence values from the fields go straight to the setters.
		scorecardDetails.setMatchDesc(((EditText) findViewById(R.id.create_matchdesc)).getText());
		scorecardDetails.setTeamA(((EditText) findViewById(R.id.create_teama)).getText());
		scorecardDetails.setTeamB(((EditText) findViewById(R.id.create_teamb)).getText());
		scorecardDetails.setTeamaAbr(((EditText) findViewById(R.id.create_teama_abr)).getText());
		scorecardDetails.setTeambAbr(((EditText) findViewById(R.id.create_teamb_abr)).getText());
		
		String playedOnInput = ((EditText) findViewById(R.id.create_playedon)).getText().toString();
		String playedOnTimeInput = ((EditText) findViewById(R.id.create_playedontime)).getText().toString();
		// An empty time field defaults to midnight, so Utility.parseStringToDate always receives a
		// date, a space and a time.
		if (playedOnTimeInput == null || "".equals(playedOnTimeInput)) {
			playedOnTimeInput = "00:00";
		}
		
		// The combined local date and time becomes UTC milliseconds, the reverse of the conversion
		// populateMatchDetails applies to the stored value.
		long playedOnTime = Utility.getUTCDate(Utility.parseStringToDate(playedOnInput + " " + playedOnTimeInput, true), true).getTime();
		scorecardDetails.setPlayedOn(playedOnTime);
		
		// An edited match keeps the time it was first created.
		scorecardDetails.setCreatedOn(matchDetails != null ? matchDetails.getCreatedOn() : utcTime);
		scorecardDetails.setCreatedBy(userSession.getUserEmail());

		// The toss winner is the text put there by the team chooser or by populateMatchDetails;
		// editing a team name after a chooser pick blanks it.
		scorecardDetails.setTossWonBy(((TextView) findViewById(R.id.create_tosswonby)).getText());
			
		Spinner tossDecision = (Spinner) findViewById(R.id.create_tossdecision);
		scorecardDetails.setTossDecision(tossDecision.getSelectedItem().toString());
			
		EditText umpire1Edit = (EditText) findViewById(R.id.create_umpire1);
		scorecardDetails.setUmpire1(umpire1Edit.getText());
		
		EditText umpire2Edit = (EditText) findViewById(R.id.create_umpire2);
		scorecardDetails.setUmpire2(umpire2Edit.getText());
		
		EditText umpire3Edit = (EditText) findViewById(R.id.create_umpire3);
		scorecardDetails.setUmpire3(umpire3Edit.getText());

		// Each record built here is marked as created, with no current innings (-1) and not yet
		// synced; savePropertiesAndStartNewMatch overrides status and innings when starting.
		scorecardDetails.setStatus(MATCH_CREATED);
		scorecardDetails.setCurInnings(-1);
		scorecardDetails.setPlayerOfMatch("");
		
		scorecardDetails.setCloudSync(CloudSyncConstants.SYNC_NOTCOMPLETED);
		// Both extra-run flags are reset to 0 and set to 1 only for a ticked checkbox, the same
		// encoding populateMatchDetails reads.
		scorecardDetails.setRunForNoBall(0);
		scorecardDetails.setRunForWide(0);

		if (((CheckBox) findViewById(R.id.matchcreate_runsfornoball)).isChecked()) {
			scorecardDetails.setRunForNoBall(1);
		}
		if (((CheckBox) findViewById(R.id.matchcreate_runsforwide)).isChecked()) {
			scorecardDetails.setRunForWide(1);
		}
		return scorecardDetails;
	}
	
	/**
	 * Called on click of save. Saves the details in the local database and syncs them with the cloud.
	 * 
	 * @param view
	 */
	public void saveMatchDetails(View view) {

		// Saving does not run validateStartMatch, so a form with incomplete fields can still be
		// saved; only starting a match checks them.
		MatchDetails newMatchDetails = updateMatchDetails();
		// The post is handed off and this screen closes without waiting for a reply.
		syncNewMatchWithCloud(newMatchDetails);
		finish();
	}

	private MatchDetails updateMatchDetails() {
		MatchDetails newMatchDetails = getMatchProperties();
		// The same createNewMatch call serves new and edited matches, since getMatchProperties
		// reuses matchId for edits.
		matchUpdater.createNewMatch(newMatchDetails);
		return newMatchDetails;
	}

	/**
	 * Calls the match updater and starts the match, if another match is not in progress.
	 * 
	 * @param view
	 */
	public void startNewMatch(View view) {
		
		/* Validate the mandatory fields */
		if (!validateStartMatch()) {
			// Validation has already marked the first failing field, so nothing is saved.
			return;
		}
		
		/* Start the match, only if no other match is in progress. */
		String inProgressMatchId = matchUpdater.canStartNewMatch("");
		if ((inProgressMatchId != null) && 
			!("".equals(inProgressMatchId))) {
			/* A match is in progress */		
			updateMatchDetails();
			alertMatchInProgress(inProgressMatchId);
		} else {
			/* Match can be started. */
			savePropertiesAndStartNewMatch(view);
		}
	}

	/**
	 * Validate the input fields.
	 * 
	 * @return
	 */
	private boolean validateStartMatch() {
		
		boolean valid = true; // Assume valid
		TextView matchDescField = (TextView) findViewById(R.id.create_matchdesc);
		// Checks run in form order and stop at the first failing field, so only that field shows
		// an error. With forceValidation false, an empty field also gets an error message.
		if (!(validateMatchDesc(matchDescField.getText().toString(), matchDescField, false))) {
			valid = false;
		} else {
			TextView teamAField = (TextView) findViewById(R.id.create_teama);
			if (!(validateTeamName(teamAField.getText().toString(), teamAField, false))) {
				valid = false;
			} else {
				TextView teamBField = (TextView) findViewById(R.id.create_teamb);
				if (!(validateTeamName(teamBField.getText().toString(), teamBField, false))) {
					valid = false;
				} else {
					TextView playedOnField = (TextView) findViewById(R.id.create_playedon);
					if (!(validateDateField(playedOnField.getText().toString(), playedOnField, false))) {
						valid = false;
					} else {
						TextView tossWonby = (TextView) findViewById(R.id.create_tosswonby);
						// The toss winner has no text watcher, so its failure is shown through the
						// separate validation marker view.
						if ((tossWonby.getText() == null) || "".equals(tossWonby.getText().toString())) {
							findViewById(R.id.create_tosswonby_validate).setVisibility(View.VISIBLE);
							valid = false;
						}
					}
				}
			}
		}
		
		return valid;
	}

	/**
	 * Alert to notify match is in progress.
	 * 
	 * @param matchId
	 */
	private void alertMatchInProgress(final String matchId) {
		// The matchId parameter is the in-progress match, not this form's match; OK opens that
		// match for scoring and closes this form.
		AlertDialog.Builder alertWindow = new AlertDialog.Builder(this);
		alertWindow.setMessage(R.string.alert_matchinprogress);
		alertWindow.setPositiveButton(R.string.alert_Ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Open the update activity
				Intent updateMatch = new Intent(getApplication(), mol.android.cric.activity.UpdateScoreActivity.class);
				updateMatch.putExtra(MATCHID_PARAMETER, matchId);
				startActivity(updateMatch);
				finish();
			}
		});
		// Cancel only dismisses the prompt; the details saved in startNewMatch remain and the form
		// stays open.
		alertWindow.setNegativeButton(R.string.alert_Cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// donothing
			}
		});
		alertWindow.create().show();
	}

	/**
	 * Start a new match, by initializing the match properties from the values in the UI.
	 * 
	 * @param view
	 */
	private void savePropertiesAndStartNewMatch(View view) {

		// The record is built exactly as for a plain save, then switched to in progress at innings
		// 1.
		MatchDetails scorecardDetails = getMatchProperties();
		int currentInnings = 1;  // Start at innings 1	   		    
		scorecardDetails.setStatus(MATCH_INPROGRESS);
		scorecardDetails.setCurInnings(currentInnings); 					
		// Innings 1 starts from zero runs, wickets, overs and extras, with a target of -1 and an
		// id of the match id plus _1, e.g. g7_12345_1.
		InningsDetails inningsDetails = new InningsDetails();

		inningsDetails.setMatchId(scorecardDetails.getMatchId());
		inningsDetails.setInningsNo(currentInnings);
		inningsDetails.setTotalRuns(0);
		inningsDetails.setTotalWickets(0);
		inningsDetails.setTotalOvers(0f);
		inningsDetails.setNoBalls(0);
		inningsDetails.setWides(0);
		inningsDetails.setLegByes(0);
		inningsDetails.setByes(0);
		inningsDetails.setTarget(-1);
		inningsDetails.setStatus(MATCH_INPROGRESS);
		// Team B is the default batting side, replaced by team A in the check below.
		inningsDetails.setTeamName(MATCH_TEAMB);
		inningsDetails.setInningsId(scorecardDetails.getMatchId() + "_" + currentInnings);
		inningsDetails.setCloudSync(CloudSyncConstants.SYNC_NOTCOMPLETED);

		// Assuming the toss is won by one of the teams.
		// TEAMA bats first when team A wins the toss and bats, or team B wins it and bowls.
		if (scorecardDetails.getTossWonBy().toString().equalsIgnoreCase(scorecardDetails.getTeamA().toString())
				== scorecardDetails.getTossDecision().toString().equals(TOSSDECISION_BATTING)) {
			// For team A Lions, a toss won by lions with batting gives true == true, so Lions bat.
			// Team B winning and bowling gives false == false, also team A. Team A winning and
			// bowling gives true == false, so team B bats. The winner is compared
			// case-insensitively with team A only.
			inningsDetails.setTeamName(MATCH_TEAMA);    	
		}
		    	
		// The first innings goes into slot 0 of the match, while its innings number is 1.
		scorecardDetails.setInnings(inningsDetails, 0);

		// Save the started match
		matchUpdater.startNewMatch(scorecardDetails);			
		
		// Sync the match details with the cloud
		syncNewMatchWithCloud(scorecardDetails);

		Intent matchUpdaterActivity = new Intent(getApplication(), mol.android.cric.activity.UpdateScoreActivity.class);
		matchUpdaterActivity.putExtra(MATCHID_PARAMETER, scorecardDetails.getMatchId());

		/* Set the preference value to sync the match. */
    	SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
    			getApplicationContext()).edit();
    	// commit writes synchronously, so the sync setting is stored before UpdateScoreActivity
    	// opens.
    	editor.putBoolean(getString(R.string.pref_key_updatescore_setting_sync), true);
    	editor.commit();		
		
		startActivity(matchUpdaterActivity);
		// Observers of the match list URI are told to reload, since this match changed from
		// created to in progress.
		getContentResolver().notifyChange(MatchDetailProvider.MatchList_URI, null);
		finish();
	}

	/**
	 * Sync the match details with the cloud
	 * 
	 * @param matchDetails
	 */
	private void syncNewMatchWithCloud(MatchDetails matchDetails) {
		JsonParser jsonParser = new JsonParser();
    	HttpIntentWebService groupHttpService = new HttpIntentWebService(this);
    	// The match id is turned into a string and sent together with the whole record converted
    	// to JSON. This runs after a plain save and after a start.
    	groupHttpService.postHttpService(HttpConstants.URLTOINVOKE.CRIC_POSTMATCH_ALL, "" + matchDetails.getMatchId(), 
    			jsonParser.convertToJson(matchDetails), null, null);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The updater is closed when the activity stops and again when it is destroyed.
		if (matchUpdater != null) {
			matchUpdater.closeMatchDetails();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
		if (matchUpdater != null) {
			matchUpdater.closeMatchDetails();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	private boolean validateMatchDesc(String text, TextView matchDescField, boolean forceValidation) {
		
		boolean valid = true;
		int textLength = text.length();
		
		// A description longer than four characters passes, e.g. Final (5) clears the error while
		// Cup (3) gets it.
		if (textLength > 4) {
			matchDescField.setError(null);
		} else {
			// An empty field with forceValidation set fails without an error message; every caller
			// in this class passes false, so empty text takes the error branch.
			if ((textLength == 0) && (forceValidation == true)) {
				matchDescField.setError(null);
				valid = false;
			} else {
				valid = false;
				matchDescField.setError(getResources().getString(R.string.validateerror_matchdesc));
			}
		}
	
		return valid;
	}
	
	/**
	 * Validate the team name by checking the length
	 * 
	 * @param text
	 * @param teamNameField
	 * @param forceValidation
	 * @return
	 */
	private boolean validateTeamName(String text, TextView teamNameField, boolean forceValidation) {
		
		/* Valid length is more than 4 characters */
		
		boolean valid = true;
		int textLength = text.length();
		
		// Same rule as validateMatchDesc, more than four characters: Lions passes and Reds fails.
		if (textLength > 4) {
			teamNameField.setError(null);
		} else {
			if ((textLength == 0) && (forceValidation == true)) {
				teamNameField.setError(null);
				valid = false;
			} else {
				valid = false;
				teamNameField.setError(getResources().getString(R.string.validateerror_teamname_length));
			}
		}
	
		return valid;
	}
	
	/**
	 * Validates the date.
	 * 
	 * @param text
	 * @param dateField
	 * @param forceValidation
	 * @return
	 */
	private boolean validateDateField(String text, TextView dateField, boolean forceValidation) {
		
		boolean valid = true;
		
		// Only empty text with forceValidation set skips parsing. Any other text, empty included,
		// must parse with INPUTDATEFORMAT_DETAIL, and a parse exception becomes the field error.
		if (("".equals(text)) && (forceValidation == true)) {
			valid = false;
			dateField.setError(null);
		} else {
		    SimpleDateFormat sdf = new SimpleDateFormat(INPUTDATEFORMAT_DETAIL);
			try {
				sdf.parse(text);
				dateField.setError(null);
			} catch (Exception e) {
				// Invalid input
				dateField.setError(getResources().getString(R.string.validateerror_dateinput));
				valid = false;
			}
		}
		return valid;
	}

	 /**
	  * Hide the input keyboard
	  * 
	  * @param v
	  */
	 private void hideSoftKeyboard(View v) {
	 	if (v != null) {
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	 }
	 
		@Override
		public Dialog onCreateDialog(int id) {
			
			Dialog dialog = null;
			
			// Unknown ids return null. showDialog creates each id's dialog through here once and
			// then reuses it, so the pickers start from scheduledDate as it was at first opening.
			switch (id) {
				case DATE_PICKER_DIALOG_ID:
					dialog = getDatePickerDialog();
					break;
				
				case TIME_PICKER_DIALOG_ID:
					dialog = getTimerPickerDialog();
					break;
			}
			
			return dialog;
		}
		
		/**
		 * Date Picker Dialog
		 * 
		 * @param view
		 */
		public void showDatePicker(View view) {
			showDialog(DATE_PICKER_DIALOG_ID);
		}

		/**
		 * Time Picker Dialog
		 * 
		 * @param view
		 */
		public void showTimePicker(View view) {
			showDialog(TIME_PICKER_DIALOG_ID);
		}
		
		public Dialog getDatePickerDialog() {
			Calendar c = Calendar.getInstance();
			if (scheduledDate != null) {
				c.setTime(scheduledDate);
			}
			// Months are zero-based for both Calendar and DatePickerDialog, so they pass through
			// unchanged.
			DatePickerDialog dateDialog = new DatePickerDialog(this, 
											new DateSetListener(), 
											c.get(Calendar.YEAR),
											c.get(Calendar.MONTH),
											c.get(Calendar.DAY_OF_MONTH));
			
			DatePicker datePicker = dateDialog.getDatePicker();
			// The minimum date is the start of the calendar's day: today for a new match, or the
			// scheduled day when editing. Earlier days cannot be picked. The picker's calendar
			// rejects a minimum later than midnight of the shown day.
			c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
			c.set(Calendar.MILLISECOND, 0);
			datePicker.setMinDate(c.getTimeInMillis());
			
			return dateDialog;
		}

		public Dialog getTimerPickerDialog() {
			Calendar c = Calendar.getInstance();
			
			if (scheduledDate != null) {
				c.setTime(scheduledDate);
			}
			// The final false shows a 12-hour clock, while onTimeSet still receives the hour in 0
			// to 23.
			TimePickerDialog timeDialog = new TimePickerDialog(this, 
											new TimeSetListener(),
											c.get(Calendar.HOUR_OF_DAY),
											c.get(Calendar.MINUTE),
											false);
			return timeDialog;
		}
		
		class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
			
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				EditText playedOnDateTime = (EditText) findViewById(R.id.create_playedontime);
				// Hour and minute are written without padding, e.g. 9 and 5 become 9:5;
				// getMatchProperties appends this text to the date before parsing.
				playedOnDateTime.setText(hourOfDay + ":" + minute);
			}
		};
		
		/**
		 * Listens to the date selected by user from Date Picker.
		 * 
		 *
		 */
		class DateSetListener implements DatePickerDialog.OnDateSetListener {
			
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				EditText playedOnDate = (EditText) findViewById(R.id.create_playedon);
				Calendar c = Calendar.getInstance();
				// Calendar.set changes only the date and keeps the current time of day. Setting
				// the field fires the DATE watcher, which validates the new text.
				c.set(year, monthOfYear, dayOfMonth);
				playedOnDate.setText(Utility.getDateStringFromLong(c.getTimeInMillis()));
			}
		};
	 
	/**
	 *  The watcher validates the values entered in the match description, team and date fields.
	 * 
	 */
	private class EditTextListener implements TextWatcher {
		
		/**
		 * Each watcher is tied to one field and to the validation that field needs.
		 */
		INPUTTEXT_TYPE inputType;
		EditText currentTextView;
		
		public EditTextListener(INPUTTEXT_TYPE inputType, EditText inputTextView) {
			this.inputType = inputType;
			this.currentTextView = inputTextView;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (inputType != null) {
				switch (inputType) {
							
					case TEAMNAME:
						// Clear existing if there is any changes in the team name
						if (teamsEntered != null) {
							// Clearing teamsEntered means only the first name edit after a toss
							// choice blanks the toss winner, until the chooser is opened again.
							teamsEntered = null;
							TextView tossWonby = (TextView) findViewById(R.id.create_tosswonby);
							tossWonby.setText(null);
						}
						// Validation runs with forceValidation false, so an emptied name field
						// shows the length error.
						validateTeamName(s.toString(), currentTextView, false);
						break;
						
						
					case DATE:	
						validateDateField(s.toString(), currentTextView, false);
						break;
						
					case MATCHDESC:
						validateMatchDesc(s.toString(), currentTextView, false);
						break;
						
					default:
						break;
				}
			}
		}
	}
}
