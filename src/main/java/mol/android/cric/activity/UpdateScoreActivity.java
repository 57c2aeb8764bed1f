/*
 * Scores a cricket match ball by ball and keeps the screen, the stored match and an undo history
 * in step. onCreate loads a MatchDetails through a MatchScoreUpdater, and onResume draws it. Each
 * scoring action first clones the match, then changes the in-memory objects, persists them through
 * matchUpdater, pushes the clone onto the undo list and redraws through resetAndUpdateFields. The
 * current innings is read everywhere as getInnings()[getCurInnings()-1], so curInnings is 1-based.
 * A newest-first list of recent ball records drives the runs-per-ball strip and is mirrored into
 * the innings as a comma-joined string. When the sync preference allows, uploads go to
 * CloudScoreUpdaterService.
 */
package mol.android.cric.activity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ShareActionProvider;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import mol.android.HomeActivity;
import mol.android.MOLConstants;
import mol.android.R;
import mol.android.common.CloudSyncConstants;
import mol.android.cric.activity.dialog.BatsmanSelectDialog;
import mol.android.cric.activity.dialog.BowlerSelectDialog;
import mol.android.cric.dao.BattingDetails;
import mol.android.cric.dao.BowlingDetails;
import mol.android.cric.dao.InningsDetails;
import mol.android.cric.dao.MatchDetails;
import mol.android.cric.dao.MatchScoreUpdater;
import mol.android.cric.dao.MatchScoreUpdaterImpl;
import mol.android.cric.provider.MatchDetailProvider;
import mol.android.cric.services.CloudScoreUpdaterService;
import mol.android.net.HttpConstants;
import mol.android.util.Utility;

/**
 * It shows the current match details and options/action on which score will get update.
 * This is main activity to update the score.
 * Methods of this Class are called on run of the score.
 *
 */
public class UpdateScoreActivity extends FragmentActivity implements UpdateScoreConstants , MatchConstants , BatsmanSelectDialog.PlayerSelectDialogCallback{
	
	
	/**
	 * The match being scored, replaced wholesale by undo. It stays null when no match id arrives,
	 * and updateViewWithSummaryDetails then draws nothing.
	 */
	private MatchDetails matchDetails;
	/**
	 * Static, so every instance shares it; each onCreate replaces it with a new updater bound to
	 * the newest activity.
	 */
	private static MatchScoreUpdater matchUpdater;
	private String matchId;
	private ShareActionProvider shareProvider;
	private Menu activityMenu;
	
	/**
	 * The same id is used to post and to cancel the in-progress notification, so a new post
	 * replaces the old one.
	 */
	private static final int UPDATESCORENOTIFYID = 321;
	
	/**
	 * addToUndoMatchList trims only when the size is above this value, before adding. The list
	 * therefore holds up to three snapshots: at size 3 one is dropped to 2, then the new one makes
	 * 3.
	 */
	private static final int undoSize = 2;
	/**
	 * isBatsmanAndBowlerPresent needs these counts exactly; scoring is refused with any other
	 * number of batsmen or bowlers in the innings lists.
	 */
	static int validBatsmanCount = 2;
	static int validBowlerCount = 1;
	/**
	 * Snapshots taken before each change, newest first; undo pops from the front.
	 */
	private LinkedList<MatchDetails> undoMatchDetails = new LinkedList<MatchDetails>();
	/**
	 * Entries look like "runs:abbreviations", newest first, with "#" added when the ball ended an
	 * over. Front insertion trims from the back once the size is above 15, so at most 16 entries
	 * stay.
	 */
	private LinkedList<String> runsScoredForBalls = new LinkedList<String>();
	
	/**
	 * Written by addNewBatsman as two minus the number of batsmen now in the innings.
	 */
	private int noOfbatsmanToAdd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen is fixed to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_updatescore);
		Intent mIntent = getIntent();
		matchId = mIntent.getStringExtra(MATCHID_PARAMETER);
		matchUpdater = new MatchScoreUpdaterImpl(this);
		
		//If invoked from create new match , get match details
		if(matchId != null && !"".equals(matchId)){
			matchDetails = matchUpdater.getMatchSummary(matchId);
			// No stored match for this id, so the scorecard screen opens instead and this activity
			// finishes.
			if(matchDetails == null){
				//Invalid matchId
				viewScorecard(true);
				return;
			}
			// Seeds the ball strip from the stored string of the current innings, so the first
			// render shows earlier balls.
			setRunsForBalls(matchDetails.getInnings()[matchDetails.getCurInnings()-1].getRunsPerBall());
		}
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.menu_updatescore, menu);
		activityMenu = menu;
		MenuItem shareItem = menu.findItem(R.id.menu_item_share);
		shareProvider = (ShareActionProvider) shareItem.getActionProvider();
		setShareIntent();
		
		disableCompleteInnings();
		disableOrEnableUndoMenu();
			
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_settings:showMatchSettings();break;
			case R.id.menu_completeinnings :completeCurrentInnings();break;
			case R.id.menu_completematch :completeMatch();break;
			case R.id.menu_abortmatch :abortMatch();break;
			case R.id.menu_viewmatch:viewScorecard(false);break;
			case R.id.change_batsman_strike:changeBatsmanStrike();break;
			case R.id.retire_batsman:chooseBatsmanToRetire();break;
			case R.id.sync_cloud:doSyncWithCloud(true);break;
			case R.id.undo_prevopr:undoMatchDetails(item.getActionView());break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == UpdateSettingActivity.SETTING_RESULTCODE && resultCode == RESULT_OK  && data != null){
			//Got the result from Target Activity , update Target, Target Over.
			InningsDetails currentInnings = matchDetails.getInnings()[matchDetails.getCurInnings()-1];
			float newRevTargetOvers = data.getFloatExtra(SETTING_RESULT_TARGETOVERS, currentInnings.getTargetOver());
			int newRevTargetRuns = data.getIntExtra(SETTING_RESULT_TARGETRUNS, currentInnings.getTarget());
			if(newRevTargetOvers != currentInnings.getTargetOver()){
				matchUpdater.updateMatchTargetOver(matchId,currentInnings.getInningsNo(), newRevTargetOvers);
				currentInnings.setTargetOver(newRevTargetOvers);
			}
			if(newRevTargetRuns != currentInnings.getTarget()){
				matchUpdater.updateMatchTargetRuns(matchId,currentInnings.getInningsNo(), newRevTargetRuns);
				currentInnings.setTarget(newRevTargetRuns);
			}
			setMatchDesc(currentInnings);
		}
	}
	/**
	 * Shares a link made of the base web URL, the match id and ".htm". It does nothing until both
	 * the menu's share provider and a loaded match exist.
	 */
	private void setShareIntent(){

		if (shareProvider != null && matchDetails != null) {
			StringBuilder webURL = new StringBuilder();
			webURL.append(HttpConstants.URLTOINVOKE.MATCH_WEBURL.getURL()).append(matchDetails.getMatchId()).append(".htm");
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TEXT, webURL.toString());
			shareIntent.setType("text/plain");
			shareProvider.setShareIntent(shareIntent);
		}
	}
	
	private void syncCloud(boolean allFields){
		// The preference defaults to true, so syncing happens until the user turns it off.
		boolean syncWithServer = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).getBoolean(
						getString(R.string.pref_key_updatescore_setting_sync), true);
		if(syncWithServer){
			doSyncWithCloud(allFields);
		}
	}
	
	/**
	 * allFields goes to the service as an extra. Match, innings-abort and manual events pass true;
	 * the end of an over in updateRunForBall passes false.
	 */
	private void doSyncWithCloud(boolean allFields){
		Intent cloudSyncService = new Intent(this , CloudScoreUpdaterService.class);
		cloudSyncService.putExtra(UPDATESERVICE_SYNC_PARAM, allFields);
		cloudSyncService.putExtra(UPDATESERVICE_MATCHID_PARAM, matchId);
		startService(cloudSyncService);
	}
	
	/**
	 * With no match both completion items are hidden. The first innings offers "complete innings"
	 * and any later innings offers "complete match".
	 */
	private void disableCompleteInnings(){
		if(matchDetails == null){
			activityMenu.findItem(R.id.menu_completeinnings).setVisible(false);
			activityMenu.findItem(R.id.menu_completematch).setVisible(false);
		}
		else if(matchDetails.getCurInnings() > 1){
			//disable the Complete innings menu
			activityMenu.findItem(R.id.menu_completeinnings).setVisible(false);
			activityMenu.findItem(R.id.menu_completematch).setVisible(true);
		}else{
			activityMenu.findItem(R.id.menu_completeinnings).setVisible(true);
			activityMenu.findItem(R.id.menu_completematch).setVisible(false);
		}
	}
	
	private void disableOrEnableUndoMenu(){
		// Called from onResume through updateViewWithSummaryDetails, which can run before the
		// options menu is built, hence the null check.
		if(activityMenu != null){
			if(undoMatchDetails.size() > 0){
				activityMenu.findItem(R.id.undo_prevopr).setEnabled(true);
			}else{
				activityMenu.findItem(R.id.undo_prevopr).setEnabled(false);
			}
		}
	}
	
	/**
	 * finishActivity closes this screen after the scorecard starts, for an invalid id or a
	 * finished match.
	 */
	private void viewScorecard(boolean finishActivity){
		Intent viewScorecardActivity = new Intent(this, ScorecardActivity.class);
		viewScorecardActivity.putExtra(MATCHID_PARAMETER, matchId);
		startActivity(viewScorecardActivity);
		if(finishActivity){
			finish();
		}
	}
	
	private void showMatchSettings(){
		Intent matchSettingsActivity = new Intent(this, UpdateSettingActivity.class);
		// A target exists only from the second innings on, so only then are the target fields and
		// the innings number sent. The reply comes back to onActivityResult under the same request
		// code.
		if(matchDetails.getCurInnings()>1){
			InningsDetails inningsD = matchDetails.getInnings()[matchDetails.getCurInnings()-1];
			matchSettingsActivity.putExtra(UPDATE_SETTING_TARGET, true);
			matchSettingsActivity.putExtra(UPDATE_SETTING_TARGETOVERS, inningsD.getTargetOver());
			matchSettingsActivity.putExtra(UPDATE_SETTING_TARGETRUNS, inningsD.getTarget());
			matchSettingsActivity.putExtra(MATCHID_PARAMETER, matchDetails.getMatchId());
			matchSettingsActivity.putExtra(UPDATE_SETTING_TARGETINNINGSNO, matchDetails.getCurInnings());
		}else{
			matchSettingsActivity.putExtra(UPDATE_SETTING_TARGET, false);
		}
		startActivityForResult(matchSettingsActivity, UpdateSettingActivity.SETTING_RESULTCODE);
	}
	
	private void abortMatch(){
		// Asks for confirmation; only OK aborts, Cancel does nothing.
		AlertDialog.Builder alertToComplete = new AlertDialog.Builder(this);
		alertToComplete.setMessage(R.string.alert_abortinnings)
					   .setPositiveButton(R.string.alert_Ok, new OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							updateMatchAsAborted();
						}
				})
				.setNegativeButton(R.string.alert_Cancel, new OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {}
				})
				.create();
				alertToComplete.show();
	}
	
	private void completeCurrentInnings(){
		// Asks for confirmation before moving to the next innings; Cancel does nothing.
		AlertDialog.Builder alertToComplete = new AlertDialog.Builder(this);
		alertToComplete.setMessage(R.string.alert_completeinnings)
					   .setPositiveButton(R.string.alert_Ok, new OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							setCurrentInningsComplete();
						}
				})
				.setNegativeButton(R.string.alert_Cancel, new OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {}
				})
				.create();
				alertToComplete.show();
	}
	
	private void completeMatch(){
		// Asks for confirmation before the match is closed by hand.
		AlertDialog.Builder alertToComplete = new AlertDialog.Builder(this);
		alertToComplete.setMessage(R.string.alert_completematch)
					   .setPositiveButton(R.string.alert_Ok, new OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							setMatchComplete();
						}
				})
				.setNegativeButton(R.string.alert_Cancel, new OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {}
				})
				.create();
				alertToComplete.show();
	}
	
	private void setMatchComplete(){
		// Picks the winner from the chasing innings. More runs than the target means the chasing
		// team won. Fewer means the previous innings' team won, found at index inningsNo-2 because
		// inningsNo is 1-based. Equal runs, such as 150 against a target of 150, leave the winner
		// unset.
		InningsDetails currentInnings = matchDetails.getInnings()[matchDetails.getCurInnings()-1];
		if(currentInnings.getTotalRuns() > currentInnings.getTarget()){
			matchDetails.setMatchWonBy(currentInnings.getTeamName());
			matchDetails.setCloudSync(CloudSyncConstants.SYNC_NOTCOMPLETED);
		}else if(currentInnings.getTotalRuns() < currentInnings.getTarget()){matchDetails.setMatchWonBy(matchDetails.getInnings()[currentInnings.getInningsNo()-2].getTeamName());}
		matchDetails.setStatus(MATCH_COMPLETE);
		matchDetails.setCloudSync(CloudSyncConstants.SYNC_NOTCOMPLETED);
		currentInnings.setStatus(MATCH_COMPLETE);
		currentInnings.setCloudSync(CloudSyncConstants.SYNC_NOTCOMPLETED);
		// Persists the whole match, uploads all fields, opens the scorecard, finishes, and tells
		// match-list observers that the list changed.
		matchUpdater.completeMatch(matchDetails);
		syncCloud(true);
		viewScorecard(true);
		getContentResolver().notifyChange(MatchDetailProvider.MatchList_URI, null);
	}
	
	private void updateMatchAsAborted(){
		// Both the current innings and the match are marked aborted and flagged for sync before
		// being persisted.
		matchDetails.getInnings()[matchDetails.getCurInnings()-1].setStatus(MATCH_ABORTED);
		matchDetails.getInnings()[matchDetails.getCurInnings()-1].setCloudSync(CloudSyncConstants.SYNC_NOTCOMPLETED);
		matchDetails.setStatus(MATCH_ABORTED);
		matchDetails.setCloudSync(CloudSyncConstants.SYNC_NOTCOMPLETED);
		matchUpdater.abortMatch(matchDetails);
		syncCloud(true);
		// Returns to the home screen with the extra asking it to show the on-device match list.
		Intent matchList =  new Intent(this, HomeActivity.class);
		matchList.putExtra("mol.android.home.loadfrg", MOLConstants.NavConstants.ONDEVICE_MATCHLIST.getNavValue());
		startActivity(matchList);
		getContentResolver().notifyChange(MatchDetailProvider.MatchList_URI, null);
		finish();
	}
	
	private void setCurrentInningsComplete(){
		
		// The snapshot is taken before anything changes, so undo can bring back the previous
		// innings as current.
		MatchDetails undoMatch = matchDetails.getClonedObject();
		int currentInnings = matchDetails.getCurInnings();
		InningsDetails newInnings = new InningsDetails();
		//Create the next innings, its target taken from the previous innings.
		newInnings.setMatchId(matchDetails.getMatchId());
		newInnings.setInningsNo(currentInnings+1);
		newInnings.setTotalRuns(0);
		newInnings.setTotalWickets(0);
		newInnings.setTotalOvers(0);
		newInnings.setNoBalls(0);
		newInnings.setWides(0);
		newInnings.setLegByes(0);
		newInnings.setByes(0);
		// The chase target is the finished innings' runs and overs. For example, 142 in 18.3 overs
		// gives target 142 and target overs 18.3, and setMatchDesc then asks for 143.
		newInnings.setTarget(matchDetails.getInnings()[currentInnings-1].getTotalRuns());
		newInnings.setTargetOver(matchDetails.getInnings()[currentInnings-1].getTotalOvers());
		newInnings.setStatus(MATCH_INPROGRESS);
		// Innings ids take the form matchId_N, with N the 1-based innings number.
		newInnings.setInningsId(matchDetails.getMatchId()+"_"+(currentInnings+1));
		newInnings.setCloudSync(CloudSyncConstants.SYNC_NOTCOMPLETED);
				
		// The batting side swaps between the two team constants.
		if(MATCH_TEAMA.equals(matchDetails.getInnings()[currentInnings-1].getTeamName())){
			newInnings.setTeamName(MATCH_TEAMB);
		}else{
			newInnings.setTeamName(MATCH_TEAMA);
		}
		// setInnings is passed the old 1-based number, which as a 0-based index is the next slot.
		// curInnings is raised only afterwards, so the index expression elsewhere points at the
		// new innings.
		matchDetails.setInnings(newInnings, currentInnings);
		matchDetails.getInnings()[currentInnings-1].setStatus(MATCH_COMPLETE);
		matchDetails.setCurInnings(currentInnings+1);
		matchDetails.setCloudSync(CloudSyncConstants.SYNC_NOTCOMPLETED);
		matchUpdater.updateMatchAndInningsDetails(matchDetails);
		addToUndoMatchList(undoMatch);
		resetAndUpdateFields();
		// Updates the menu so "complete match" replaces "complete innings".
		disableCompleteInnings();
	}
	private void setMatchDesc(InningsDetails currentInngs){
		
		String matchStatus = "";
		String matchRunRate = "";
		// A target of -1 means no chase is on, which is the first-innings case. Then only the
		// current run rate is shown.
		if(currentInngs != null && currentInngs.getTarget() != -1){
			matchRunRate = getString(R.string.msg_sum_matchrunrate);
			matchStatus = getString(R.string.msg_sum_matchtarget);
			String teamName = matchDetails.getTeamA().toString();
			if(MATCH_TEAMB.equals(currentInngs.getTeamName())){
				teamName = matchDetails.getTeamB().toString();
			}
			// One run more than the target is needed to win. For example, target 142 with 100
			// scored gives 43.
			int targetRuns = (currentInngs.getTarget()+1) - currentInngs.getTotalRuns();
			matchStatus = matchStatus.replace("#team", teamName);
			matchStatus = matchStatus.replace("#target", targetRuns+"");
			// Overs left come from Utility.getOversDiff; that value and its ball count fill the
			// #overs and #balls placeholders.
			float remainingOv = Utility.getOversDiff(currentInngs.getTotalOvers(), currentInngs.getTargetOver());
			int remainingBalls = Utility.getBallsFromOver(remainingOv);
			// The ball count is shown only when fewer than 15 overs remain; otherwise the #balls
			// placeholder is removed.
			if(remainingOv < 15){
				matchStatus = matchStatus.replace("#balls", remainingBalls+"");
			}else{
				matchStatus = matchStatus.replace("#balls", "");
			}
			matchStatus = matchStatus.replace("#overs", remainingOv+"");
			
			matchRunRate = matchRunRate.replace("#crr",
				Utility.getRunRate(currentInngs.getTotalRuns(), currentInngs.getTotalOvers()));
			// The required rate passes the runs still needed together with the balls left to
			// Utility.getRunRate.
			matchRunRate = matchRunRate.replace("#rrr", Utility.getRunRate(targetRuns, remainingBalls));
		}else if(currentInngs != null){
			matchRunRate = getString(R.string.msg_sum_matchrunrate_cur);
			matchRunRate = matchRunRate.replace("#crr",
					Utility.getRunRate(currentInngs.getTotalRuns(), currentInngs.getTotalOvers()));
		}
		
		// An empty string hides the matching line, so the first innings shows no target line.
		if(!"".equals(matchStatus)){
			((TextView)findViewById(R.id.scorecard_title_matchstatusdesc)).setText(matchStatus);
			findViewById(R.id.scorecard_title_matchstatusdesc).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.scorecard_title_matchstatusdesc).setVisibility(View.GONE);
		}
		if(!"".equals(matchRunRate)){
			((TextView)findViewById(R.id.scorecard_title_matchrunratedesc)).setText(matchRunRate);
			findViewById(R.id.scorecard_title_matchrunratedesc).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.scorecard_title_matchrunratedesc).setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Fill the Updater view with current match & summary details.
	 * All mandatory detail to display need to set in this method.
	 */
	private void updateViewWithSummaryDetails(){
		
		if(matchDetails != null){
			
			// These two calls first shrink the lists to at most two batsmen and one bowler. The
			// code below reads only indexes 0 and 1 of the batsmen and index 0 of the bowlers.
			checkAndDisplayAddBatsmanAdd();
			checkAndDisplayAddBowlerAdd();
			disableOrEnableUndoMenu();
			
			int currentInnings = matchDetails.getCurInnings()-1;
			// The batting team's display name comes from the innings team constant, with team B
			// unless the innings names team A.
			String curInningsTeam = matchDetails.getTeamB().toString();
			if(MATCH_TEAMA.equals(matchDetails.getInnings()[currentInnings].getTeamName())){
				curInningsTeam = matchDetails.getTeamA().toString();
			}
			String displayDesc = matchDetails.getTeamA() +" "+  getString(R.string.title_vs) +" "+ matchDetails.getTeamB();
			//Set the Team name Ex: Pak vs Ind
			((TextView)findViewById(R.id.update_title_teams)).setText(displayDesc);
			//Set the current innings team name
			((TextView)findViewById(R.id.update_team_title)).setText(curInningsTeam+"");
			//Set the current innings score
			displayDesc = new StringBuilder().append(matchDetails.getInnings()[currentInnings].getTotalRuns()).append(" / ").append(matchDetails.getInnings()[currentInnings].getTotalWickets())
									.append(" ( ").append(matchDetails.getInnings()[currentInnings].getTotalOvers()).append(" ")
									.append(getString(R.string.title_over_ab)).append(" )").toString();
			((TextView)findViewById(R.id.update_team_total)).setText(displayDesc);
			
			setMatchDesc(matchDetails.getInnings()[currentInnings]);
			
			int  noOfPlayer = matchDetails.getInnings()[currentInnings].getBatsmans().size();
			if(noOfPlayer > 0){
				List<BattingDetails> curBatsmans = matchDetails.getInnings()[currentInnings].getBatsmans();
				BattingDetails batsman =  curBatsmans.get(0);
				//Hide add new Batsman for batsman one position
				findViewById(R.id.batsman1_add).setVisibility(View.GONE);
				//Set first Batsman details
				findViewById(R.id.batsman1_4s_title).setVisibility(View.VISIBLE);
				findViewById(R.id.batsman1_6s_title).setVisibility(View.VISIBLE);
				findViewById(R.id.batsman1_sr_title).setVisibility(View.VISIBLE);
				TextView batsmanV = ((TextView)findViewById(R.id.batsman1));
				//Remove the out symbol 
				batsmanV.setPaintFlags(0);
				// The striker gets a "*" and the highlight colour, and the strike arrow points to
				// this slot.
				if(BATSMAN_STRIKE.equals(batsman.getStatus())){
					displayDesc = new StringBuilder().append(batsman.getName()).append("*").append(" ").append(batsman.getRuns()).append(" (")
					.append(batsman.getBalls()).append(")").toString();
					batsmanV.setText(displayDesc);
					batsmanV.setTextColor(getResources().getColor(R.color.text_highlight1));
					((ImageView)findViewById(R.id.updater_changestrike)).setImageResource(R.drawable.arrow_right_select);
				}else if(BATSMAN_OUT.equals(batsman.getStatus())){
					//Write in strike through
					displayDesc = new StringBuilder().append(batsman.getName()).append(" ").append(batsman.getRuns()).append(" (")
					.append(batsman.getBalls()).append(")").toString();
					batsmanV.setText(displayDesc);
					batsmanV.setTypeface(null, Typeface.BOLD);
					batsmanV.setTextColor(getResources().getColor(R.color.text_color));
					//Add the out symbol
					batsmanV.setPaintFlags(batsmanV.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					
				}else{
					displayDesc = new StringBuilder().append(batsman.getName()).append(" ").append(batsman.getRuns()).append(" (")
					.append(batsman.getBalls()).append(")").toString();
					batsmanV.setText(displayDesc);
					batsmanV.setTypeface(null, Typeface.NORMAL);
					batsmanV.setTextColor(getResources().getColor(R.color.text_color));
				}
				((View)findViewById(R.id.batsman1).getParent()).setOnLongClickListener(new LongClickViewListener(batsman));
				((TextView)findViewById(R.id.batsman1_4s)).setText(batsman.getBoundary4s()+"");
				((TextView)findViewById(R.id.batsman1_6s)).setText(batsman.getBoundary6s()+"");
				((TextView)findViewById(R.id.batsman1_sr)).setText(batsman.getStrikeRate()+"");
				
				if(noOfPlayer >1){
					batsman =  curBatsmans.get(1);
					findViewById(R.id.batsman2_add).setVisibility(View.GONE);
					findViewById(R.id.batsman2_4s_title).setVisibility(View.VISIBLE);
					findViewById(R.id.batsman2_6s_title).setVisibility(View.VISIBLE);
					findViewById(R.id.batsman2_sr_title).setVisibility(View.VISIBLE);
					batsmanV = ((TextView)findViewById(R.id.batsman2));
					//Remove the out symbol 
					batsmanV.setPaintFlags(0);
					if(BATSMAN_STRIKE.equals(batsman.getStatus())){
						displayDesc = new StringBuilder().append(batsman.getName()).append("*").append(" ").append(batsman.getRuns()).append(" (")
						.append(batsman.getBalls()).append(")").toString();
						batsmanV.setText(displayDesc);
						batsmanV.setTextColor(getResources().getColor(R.color.text_highlight1));
						((ImageView)findViewById(R.id.updater_changestrike)).setImageResource(R.drawable.arrow_left_select);
					}else if(BATSMAN_OUT.equals(batsman.getStatus())){
						//Write in strike through
						displayDesc = new StringBuilder().append(batsman.getName()).append(" ").append(batsman.getRuns()).append(" (")
						.append(batsman.getBalls()).append(")").toString();
						batsmanV.setText(displayDesc);
						batsmanV.setTypeface(null, Typeface.BOLD);
						batsmanV.setTextColor(getResources().getColor(R.color.text_color));
						//Add the out symbol
						batsmanV.setPaintFlags(batsmanV.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
						
					}else{
						displayDesc = new StringBuilder().append(batsman.getName()).append(" ").append(batsman.getRuns()).append(" (")
						.append(batsman.getBalls()).append(")").toString();
						batsmanV.setText(displayDesc);
						batsmanV.setTypeface(null, Typeface.NORMAL);
						batsmanV.setTextColor(getResources().getColor(R.color.text_color));
					}
					((View)findViewById(R.id.batsman2).getParent()).setOnLongClickListener(new LongClickViewListener(batsman));
					((TextView)findViewById(R.id.batsman2_4s)).setText(batsman.getBoundary4s()+"");
					((TextView)findViewById(R.id.batsman2_6s)).setText(batsman.getBoundary6s()+"");
					((TextView)findViewById(R.id.batsman2_sr)).setText(batsman.getStrikeRate()+"");
				}else{
					findViewById(R.id.batsman2_4s_title).setVisibility(View.GONE);
					findViewById(R.id.batsman2_6s_title).setVisibility(View.GONE);
					findViewById(R.id.batsman2_sr_title).setVisibility(View.GONE);
					findViewById(R.id.batsman2_add).setVisibility(View.VISIBLE);
				}
			}else{
				//Set the empty view for batsman 
				findViewById(R.id.batsman1_4s_title).setVisibility(View.GONE);
				findViewById(R.id.batsman1_6s_title).setVisibility(View.GONE);
				findViewById(R.id.batsman1_sr_title).setVisibility(View.GONE);
				findViewById(R.id.batsman1_add).setVisibility(View.VISIBLE);
				
				findViewById(R.id.batsman2_4s_title).setVisibility(View.GONE);
				findViewById(R.id.batsman2_6s_title).setVisibility(View.GONE);
				findViewById(R.id.batsman2_sr_title).setVisibility(View.GONE);
				findViewById(R.id.batsman2_add).setVisibility(View.VISIBLE);
			}
			
			// Only the first bowler is drawn; the bowler list holds at most one here after
			// checkAndDisplayAddBowlerAdd.
			if(matchDetails.getInnings()[currentInnings].getBowlers().size() > 0){
				//display the bowler who is bowling 
				BowlingDetails bowler = matchDetails.getInnings()[currentInnings].getBowlers().get(0);
			
				((TextView)findViewById(R.id.bowler1)).setText(bowler.getName());
				((TextView)findViewById(R.id.bowler1)).setOnLongClickListener(new LongClickViewListener(bowler));
				((TextView)findViewById(R.id.bowler1_over)).setText(bowler.getOvers()+"");
				((TextView)findViewById(R.id.bowler1_runs)).setText(bowler.getRuns()+"");
				((TextView)findViewById(R.id.bowler1_wicket)).setText(bowler.getWickets()+"");
				((TextView)findViewById(R.id.bowler1_wides)).setText(bowler.getWides()+"");
				((TextView)findViewById(R.id.bowler1_noball)).setText(bowler.getNoBalls()+"");
			}
			
			displayRunsPerBall();
		} 
	}
	
	/**
	 * Rebuilds the ball strip from scratch on each call, newest ball first. Each entry becomes a
	 * chip whose text is the run count followed by its abbreviations, with the boundary mark
	 * removed from the text.
	 */
	private void displayRunsPerBall(){
		
		LinearLayout rpbV = (LinearLayout)findViewById(R.id.runsperball);
		rpbV.removeAllViewsInLayout();
		
		for(String runsPerBallWithAbr : runsScoredForBalls){
			if(!"".equals(runsPerBallWithAbr)){
				// split drops trailing empty pieces, so a plain ball such as "3:" yields just "3"
				// and its chip shows only the run count.
				String[] runsPerBall = runsPerBallWithAbr.split(":");
				
				TextView txtV = new TextView(this);
				LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParam.setMargins(5, 0, 0, 0);
				txtV.setLayoutParams(layoutParam);
				txtV.setBackgroundResource(R.drawable.runsperball);
				txtV.setTextSize(12);
				txtV.setGravity(Gravity.CENTER);
				txtV.setTextColor(getResources().getColor(R.color.runsperball_txt));
				txtV.setText(runsPerBall[0]);
				if(runsPerBall.length > 1){
					// An entry marked "#" ended an over. A 4-pixel separator is added before its
					// chip, and that chip keeps only its run count.
					if(runsPerBall[1].indexOf("#") > -1){
						//draw line
						View lineV = new View(this);
						LinearLayout.LayoutParams layoutParam1 = new LinearLayout.LayoutParams(
								4, LinearLayout.LayoutParams.MATCH_PARENT);
						layoutParam1.setMargins(5, 0, 0, 0);
						lineV.setLayoutParams(layoutParam1);
						lineV.setPadding(0, 5, 0, 5);
						lineV.setBackgroundResource(R.drawable.line_seperator);
						rpbV.addView(lineV);
					}else{
						if(runsPerBall[1].indexOf(BALL_BOUNDARY_ABR) > -1){
							txtV.setText(runsPerBall[0]+" "+runsPerBall[1].replace(BALL_BOUNDARY_ABR, ""));
						}else{
							txtV.setText(runsPerBall[0]+" "+runsPerBall[1]);
						}
						// A ball with a wicket gets the highlighted background.
						if(runsPerBall[1].indexOf(BALL_WICKET_ABR) > -1){
							txtV.setBackgroundResource(R.drawable.runsperball_highlight1);
						}
					}
				}
				rpbV.addView(txtV);
			}
		}
	}
	
	private void clearBatsmanFields(){
		((TextView)findViewById(R.id.batsman1)).setText("");
		((TextView)findViewById(R.id.batsman1_4s)).setText("");
		((TextView)findViewById(R.id.batsman1_6s)).setText("");
		((TextView)findViewById(R.id.batsman1_sr)).setText("");
		
		((TextView)findViewById(R.id.batsman2)).setText("");
		((TextView)findViewById(R.id.batsman2_4s)).setText("");
		((TextView)findViewById(R.id.batsman2_6s)).setText("");
		((TextView)findViewById(R.id.batsman2_sr)).setText("");
		
	}
	
	private void clearBowlersFields(){
		((TextView)findViewById(R.id.bowler1)).setText("");
		((TextView)findViewById(R.id.bowler1_over)).setText("");
		((TextView)findViewById(R.id.bowler1_runs)).setText("");
		((TextView)findViewById(R.id.bowler1_wicket)).setText("");
		((TextView)findViewById(R.id.bowler1_wides)).setText("");
		((TextView)findViewById(R.id.bowler1_noball)).setText("");
	}
	
	/**
	 * The run-out box is unchecked and disabled so it can only be used after the wicket toggle
	 * turns it on again.
	 */
	private void resetAllRunsButtons(){
		for(int bRunButtonId : BATSMAN_RUNSMADE_IDS){
			ToggleButton buttonClicked = (ToggleButton)findViewById(bRunButtonId);
			buttonClicked.setChecked(false);
		}
		for(int bRunButtonId : EXTRAS_RUNSMADE_IDS){
			ToggleButton buttonClicked = (ToggleButton)findViewById(bRunButtonId);
			buttonClicked.setChecked(false);
		}
		for(int bRunButtonId : EXTRAS_IDS){
			ToggleButton buttonClicked = (ToggleButton)findViewById(bRunButtonId);
			buttonClicked.setChecked(false);
		}
		((ToggleButton)findViewById(R.id.runs_wicket)).setChecked(false);
		CheckBox runOutView = ((CheckBox)findViewById(R.id.runs_wicket_runout));
		runOutView.setChecked(false);
		runOutView.setEnabled(false);
		((ToggleButton)findViewById(R.id.runs_made_boundary)).setChecked(false);
	}
	
	private void resetModifiableFields(){
		clearBatsmanFields();
		clearBowlersFields();
		resetAllRunsButtons();
	}
	
	/**
	 * Records one delivery from the toggle buttons. It works out striker, non-striker and bowler;
	 * updates extras, overs, runs, strike, wickets and the ball strip; checks for the end of a
	 * chase; then persists, pushes an undo snapshot and redraws or leaves. It returns early, with
	 * a toast, when the players are incomplete or no run count is chosen.
	 */
	public void updateRunForBall(View view){
		if(isBatsmanAndBowlerPresent()){
			ToggleButton buttonClicked;
			int runsMade = -1;
			for(int bRunButtonId : BATSMAN_RUNSMADE_IDS){
				buttonClicked = (ToggleButton)findViewById(bRunButtonId);
				if(buttonClicked.isChecked()){
					// The run count is read from the first checked run button's on-text, so the
					// button labels must be integers.
					runsMade = Integer.parseInt(buttonClicked.getTextOn().toString());
					break;
				}
			}
			if(runsMade < 0){
				Toast.makeText(this, R.string.toast_noruns_sel, Toast.LENGTH_SHORT).show();
				return;
			}
			// The snapshot is taken before any field changes, so undo restores the state before
			// this ball.
			MatchDetails undoMatch = matchDetails.getClonedObject();
			InningsDetails curInnings = matchDetails.getInnings()[matchDetails.getCurInnings()-1];
			BattingDetails currentBatsman = null;
			BattingDetails outBatsman = null;
			BattingDetails nonStrikeBatsman = null;
			BowlingDetails currentBowler = null;
			String fallOfWickets = "";
			
			//Sort the batsmen into striker, out batsman and non-striker
			for(BattingDetails batsman : curInnings.getBatsmans()){
				if(batsman.getStatus().equals(BATSMAN_STRIKE)){
					currentBatsman = batsman;
				}else if(batsman.getStatus().equals(BATSMAN_OUT)){
					outBatsman = batsman;
				}else{
					nonStrikeBatsman = batsman;
				}
			}
			if(currentBatsman == null){
				currentBatsman = outBatsman;
			}else if(nonStrikeBatsman == null){
				nonStrikeBatsman  = outBatsman;
			}
			//To get first bowler with Current status
			for(BowlingDetails bowler : curInnings.getBowlers()){
				if(bowler.getStatus().equals(BOWLER_CURRENT)){
					currentBowler = bowler;
					break;
				}
			}
			
			//Add the previous got runsPerballs
			setRunsForBalls(curInnings.getRunsPerBall());
			
			boolean ball_extras = false;
			boolean wideBall = false;
			boolean noBall = false;
			// Wides and no-balls act like radio buttons; the first checked one is taken. Either
			// adds one to the innings extras count.
			for(int eRunButtonId : EXTRAS_IDS){
				buttonClicked = (ToggleButton)findViewById(eRunButtonId);
				if(buttonClicked.isChecked()){
					ball_extras = true;
					if(buttonClicked.getId() == R.id.runs_extra_wide){
						wideBall = true;
						curInnings.setWides(curInnings.getWides()+1);
						currentBowler.setWides(currentBowler.getWides()+1);
					}else if(buttonClicked.getId() == R.id.runs_extra_noball){
						noBall = true;
						curInnings.setNoBalls(curInnings.getNoBalls()+1);
						currentBowler.setNoBalls(currentBowler.getNoBalls()+1);
					}
					curInnings.setTotalExtras(curInnings.getTotalExtras()+1);
					break;
				}
			}
			
			boolean  runsMadeInExtras =false;
			boolean  legBye =false;
			boolean  bye =false;
			// Byes and leg byes add one to their innings counters for each ball, whatever the run
			// count.
			for(int eRunButtonId : EXTRAS_RUNSMADE_IDS){
				buttonClicked = (ToggleButton)findViewById(eRunButtonId);
				if(buttonClicked.isChecked()){
					runsMadeInExtras = true;
					if(buttonClicked.getId() == R.id.runs_extra_b){
						curInnings.setByes(curInnings.getByes()+1);
						bye=true;
					}else if(buttonClicked.getId() == R.id.runs_extra_lb){
						curInnings.setLegByes(curInnings.getLegByes()+1);
						legBye = true;
					}
				}
			}
			boolean runsOnBoundary = ((ToggleButton)findViewById(R.id.runs_made_boundary)).isChecked();
		
			boolean overCompleted = false;
			// Only a ball with no wide or no-ball advances the overs. Adding 0.1f then rounding
			// through "#.#" removes float drift, for example 2.5 plus 0.1 gives "2.6". US symbols
			// make sure parseFloat can read the decimal point in any locale.
			if(!ball_extras){
				//Update Over only for correct ball
				float totalOvers = curInnings.getTotalOvers();
				float bowlerOvers = currentBowler.getOvers();
				totalOvers = totalOvers +0.1f;
				bowlerOvers = bowlerOvers + 0.1f;
				//Round off to one decimal place, with the point that parseFloat reads in any locale
				DecimalFormat df=new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
				totalOvers = Float.parseFloat(df.format(totalOvers));
				bowlerOvers = Float.parseFloat(df.format(bowlerOvers));
				bowlerOvers = Utility.getOversDiff(0, bowlerOvers);
				// When Utility.isOverCompleted accepts the total, Math.ceil lifts it to the whole
				// number, so 2.6 would become 3.0. The bowler is then set non-current and removed
				// further down.
				if(Utility.isOverCompleted(totalOvers)){
					//Round of to next integer
					totalOvers = (float)Math.ceil(totalOvers);
					currentBowler.setStatus(BOWLER_NONCURRENT);
					overCompleted = true;
				}
				curInnings.setTotalOvers(totalOvers);
				currentBowler.setOvers(bowlerOvers);
			}
			
			curInnings.setTotalRuns(curInnings.getTotalRuns()+runsMade);
			// A wide is not counted as a ball faced.
			if(!wideBall){currentBatsman.setBalls(currentBatsman.getBalls()+1);}
			
			String runsForBallToRecord = new StringBuilder().append(runsMade).append(":").toString();
			if(noBall){ runsForBallToRecord = new StringBuilder().append(runsForBallToRecord).append(BALL_NOBALL_ABR).toString();
			}else if(wideBall){runsForBallToRecord = new StringBuilder().append(runsForBallToRecord).append(BALL_WIDE_ABR).toString();}
			
			if(bye){ runsForBallToRecord = new StringBuilder().append(runsForBallToRecord).append(BALL_BYE_ABR).toString();
			}else if(legBye){runsForBallToRecord = new StringBuilder().append(runsForBallToRecord).append(BALL_LEGBYE_ABR).toString();}
			
			// Byes and leg byes go to the innings total only, never to the batsman or the bowler.
			// A boundary counts as a four or a six only when the run count is exactly 4 or 6.
			if(!runsMadeInExtras){
				currentBatsman.setRuns(currentBatsman.getRuns()+runsMade);
				if(runsOnBoundary){
					if(runsMade == 4)
					{currentBatsman.setBoundary4s(currentBatsman.getBoundary4s()+1);
					}else if(runsMade == 6)
					{currentBatsman.setBoundary6s(currentBatsman.getBoundary6s()+1);}
				}
				currentBowler.setRuns(currentBowler.getRuns()+runsMade);
			}
				//Changing the strike status
				if((runsMade >0 && (runsMade%2 != 0 && !overCompleted || runsMade%2 == 0 && overCompleted)) 
																|| runsMade == 0 && overCompleted){
					if(!(currentBatsman.getStatus().equals(BATSMAN_OUT))){currentBatsman.setStatus(BATSMAN_NOTOUT);}
					if(!(nonStrikeBatsman.getStatus().equals(BATSMAN_OUT))){nonStrikeBatsman.setStatus(BATSMAN_STRIKE);}
				}
			
			
			//Calculate the strike rate for batman, 0 until he has faced a ball
			float strikeRate = currentBatsman.getBalls() == 0 ? 0 : (float)currentBatsman.getRuns()/currentBatsman.getBalls()*100;
			//Round off to two decimal places
			DecimalFormat df=new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
			strikeRate = Float.parseFloat(df.format(strikeRate));
			currentBatsman.setStrikeRate(strikeRate);
			
			// When the match settings give one penalty run for a no-ball or wide, it goes to the
			// innings total only, after the batsman and bowler figures.
			if(matchDetails.getRunForNoBall() == 1){
				if(noBall){curInnings.setTotalRuns(curInnings.getTotalRuns()+1);}
			}
			if(matchDetails.getRunForWide() == 1){
				if(wideBall){curInnings.setTotalRuns(curInnings.getTotalRuns()+1);}
			}
			
			boolean isWicket = ((ToggleButton)findViewById(R.id.runs_wicket)).isChecked();
			if(isWicket){
				
				CheckBox runOutView = ((CheckBox)findViewById(R.id.runs_wicket_runout));
				boolean isBatsmanRunout ;
				// A run out counts only when the box is both enabled and checked. It gives the
				// bowler no wicket, while any other dismissal credits the current bowler and
				// records his position.
				if(runOutView.isEnabled() && runOutView.isChecked()){
					isBatsmanRunout = true;
				}else{
					isBatsmanRunout = false;
				}
				if(isBatsmanRunout){
					outBatsman.setOutDesc(BATSMAN_RUNOUT);
				}else{
					currentBowler.setWickets(currentBowler.getWickets()+1);
					outBatsman.setOutDesc("b-"+currentBowler.getPosition());
				}
				curInnings.setTotalWickets(curInnings.getTotalWickets()+1);
				runsForBallToRecord = new StringBuilder().append(runsForBallToRecord).append(BALL_WICKET_ABR).toString();
				
				// Each fall-of-wicket entry has the form ",wickets-runs:batsmanPosition:overs",
				// such as ",3-87:4:12.2", and is appended to the innings string.
				fallOfWickets = new StringBuilder().append(fallOfWickets).append(",").append(curInnings.getTotalWickets()).append("-")
				.append(curInnings.getTotalRuns()).append(":").append(outBatsman.getPosition()).append(":").append(curInnings.getTotalOvers()).toString();
			}
			
			//Calculate the bowlers rpo
			try{
				// If the run rate text is not a number, the bowler keeps his previous
				// runs-per-over value.
				currentBowler.setRpo(Float.parseFloat(Utility.getRunRate(currentBowler.getRuns(), currentBowler.getOvers())));
			}catch(NumberFormatException e){
				//Keep the previous rpo if the run rate is not a number
			}
			
			if(!"".equals(fallOfWickets)){
				//Set the current fall of Wickets
				if(curInnings.getFallOfWickets() != null){
					curInnings.setFallOfWickets(new StringBuilder().append(curInnings.getFallOfWickets()).append(fallOfWickets).toString());
				}else{
					curInnings.setFallOfWickets(fallOfWickets);
				}
			}
			if(runsOnBoundary){
				runsForBallToRecord = new StringBuilder().append(runsForBallToRecord).append(BALL_BOUNDARY_ABR).toString();
			}
			
			if(overCompleted){
				runsForBallToRecord = new StringBuilder().append(runsForBallToRecord).append("#").toString();
			}
			// Abbreviations are added in a fixed order: extras, byes, wicket, boundary, then "#".
			// The record goes to the front of the strip and the whole strip is copied back into
			// the innings.
			addRunsForBall(runsForBallToRecord);
			curInnings.setRunsPerBall(getRunsForBall());
				
			boolean matchCompleted = false;
			// The chase ends when runs pass the target or no balls are left. In the second case,
			// equal runs, such as 142 against 142, leave the winner unset.
			if(curInnings.getTarget() != -1){
				if(curInnings.getTotalRuns() > curInnings.getTarget()){
					matchCompleted = true;
					matchDetails.setStatus(MATCH_COMPLETE);
					matchDetails.setMatchWonBy(curInnings.getTeamName());
					matchDetails.setCloudSync(CloudSyncConstants.SYNC_NOTCOMPLETED);
				}else{
					int ballsLeft = Utility.getBallsFromOver(curInnings.getTargetOver()) 
													- Utility.getBallsFromOver(curInnings.getTotalOvers());
					if(ballsLeft <= 0){
						matchCompleted = true;
						matchDetails.setStatus(MATCH_COMPLETE);
						if(curInnings.getTotalRuns() != curInnings.getTarget()){
							matchDetails.setMatchWonBy(matchDetails.getInnings()[curInnings.getInningsNo()-2].getTeamName());
						}
						matchDetails.setCloudSync(CloudSyncConstants.SYNC_NOTCOMPLETED);
					}
				}
			}
			
			//Set the total runs of the over.
			if(overCompleted || matchCompleted){
				if(curInnings.getRunsPerOver() != null){
					curInnings.setRunsPerOver(new StringBuilder().append(curInnings.getRunsPerOver()).
							append(",").append(getTotalRunsOfOverWithWickets()).toString());
				}else{
					curInnings.setRunsPerOver(getTotalRunsOfOverWithWickets());
				}
			}
			//Update All fields for synch to Cloud
			curInnings.setCloudSync(CloudSyncConstants.SYNC_NOTCOMPLETED);
			currentBatsman.setCloudSync(CloudSyncConstants.SYNC_NOTCOMPLETED);
			nonStrikeBatsman.setCloudSync(CloudSyncConstants.SYNC_NOTCOMPLETED);
			currentBowler.setCloudSync(CloudSyncConstants.SYNC_NOTCOMPLETED);
			
			// Persisting happens before the snapshot is pushed; the snapshot itself was taken
			// before any change.
			matchUpdater.updateScoreForBall(matchDetails);
			
			addToUndoMatchList(undoMatch);
			//Reset the fields to display
			//Sync the service with server 
			if(matchCompleted){
				syncCloud(true);
				viewScorecard(true);
			}else{
				if(overCompleted){
					syncCloud(false);
				}
				//Clear the outBatsman or non current bowler, if present.
				for(BattingDetails batsman : curInnings.getBatsmans()){
					if(batsman.getStatus().equals(BATSMAN_OUT)){
						curInnings.getBatsmans().remove(batsman);
						break;
					}
				}
				//Remove the bowler who completed the over
				for(BowlingDetails bowler : curInnings.getBowlers()){
					if(bowler.getStatus().equals(BOWLER_NONCURRENT)){
						curInnings.getBowlers().remove(bowler);
						break;
					}
				}
				resetAndUpdateFields();
			}
		}
	}
	
	/**
	 * Sums runs and wickets from the newest ball back to the previous "#" marker; position > 0
	 * lets the newest ball count even when it carries "#". For example, newest-first
	 * ["1:#","0:","4:","0:","2:","1:","3:#"] stops at "3:#" and returns "8-0".
	 */
	private String getTotalRunsOfOverWithWickets(){
		int totalRuns = 0;
		int totalWickets = 0;
		int position = 0;
		for (String s : runsScoredForBalls){
			String[] runsWithAbr = s.split(":");
			
			if(runsWithAbr.length > 1){
				if(runsWithAbr[1].indexOf("#") > -1 && position > 0){
					break;
				}
				if(runsWithAbr[1].indexOf(BALL_WICKET_ABR) > -1){
					totalWickets++;
				}
			}
			try{totalRuns += Integer.parseInt(runsWithAbr[0]);
			}catch(NumberFormatException e){
				Log.e(UPDATEACTIVITY , "Error While converting the runsFrom Runsperball");}
			
			position++;
	    }
		return new StringBuilder().append(totalRuns).append("-").append(totalWickets).toString();
	}
	
	/**
	 * Adds to the front; above 15 entries the oldest is dropped first, keeping at most 16.
	 */
	private void addRunsForBall(String runsForBall){
		if(runsScoredForBalls.size() > 15){
			runsScoredForBalls.removeLast();
		}
		runsScoredForBalls.addFirst(runsForBall);
	}
	
	/**
	 * Used when loading from a stored string, which is already newest first, so it appends. Above
	 * 15 entries it drops from the front.
	 */
	private void addRunsForBallAtLastInList(String runsForBall){
		if(runsScoredForBalls.size() > 15){
			runsScoredForBalls.removeFirst();
		}
		runsScoredForBalls.addLast(runsForBall);
	}
	
	private void setRunsForBalls(String inningsRunsForBalls){
		
		clearRunsForBall();
		if(inningsRunsForBalls != null && !"".equals(inningsRunsForBalls)){
			// Stored strings start with a comma, so ",1:,4:,0:" splits into an empty piece and
			// three records; the empty piece is skipped.
			String[] runsForBalls = inningsRunsForBalls.split(",");
			for(String runOfBallWithAbr : runsForBalls){
				if(!"".equals(runOfBallWithAbr)){
					addRunsForBallAtLastInList(runOfBallWithAbr);
				}
			}
		}
	}

	/**
	 * Each entry is written with a leading comma, newest first, which is the form setRunsForBalls
	 * reads back; an empty list gives an empty string.
	 */
	private String getRunsForBall(){
		
		String runOfBallInString = "";
		for(String runOfBall : runsScoredForBalls){
			runOfBallInString = new StringBuilder().append(runOfBallInString).append(",").
					append(runOfBall).toString();
		}
		return runOfBallInString;
	}
	
	private void clearRunsForBall(){
		runsScoredForBalls.clear();
	}
	
	private void clearUndoMatchDetails(){
		undoMatchDetails.clear();
	}
	
	private void addToUndoMatchList(MatchDetails undoMatch){
		
		if(undoMatchDetails.size() > undoSize){
			undoMatchDetails.removeLast();
		}
		undoMatchDetails.addFirst(undoMatch);
	}
	
	/**
	 * Takes the newest snapshot; the menu item is enabled only while snapshots exist. The updater
	 * reverts the stored data from the current and snapshot objects, then the snapshot becomes the
	 * live match and the strip is reloaded from it.
	 */
	public void undoMatchDetails(View view){
		
		MatchDetails undoMatch = undoMatchDetails.pollFirst();
		matchUpdater.undoCurrentUpdate(matchDetails , undoMatch);
		matchDetails = undoMatch;
		setRunsForBalls(matchDetails.getInnings()[matchDetails.getCurInnings()-1].getRunsPerBall());
		resetAndUpdateFields();
	}
	
	private void resetAndUpdateFields(){
		resetModifiableFields();
		updateViewWithSummaryDetails();
	}
	
	/**
	 * Needs exactly two batsmen and one bowler and shows a toast otherwise, so callers can just
	 * return on false.
	 */
	private boolean isBatsmanAndBowlerPresent(){
		boolean batsmanAndBowlerPresent = false;
		
		InningsDetails curInnings = matchDetails.getInnings()[matchDetails.getCurInnings()-1];
		if(curInnings.getBatsmans().size() == validBatsmanCount 
				&& curInnings.getBowlers().size() == validBowlerCount){
			
			batsmanAndBowlerPresent = true;
		}else{
			Toast.makeText(this, R.string.toast_nobatsmanandbowler, Toast.LENGTH_SHORT).show();
		}
		return batsmanAndBowlerPresent;
	}
	
	//It will uncheck all batsman toggle button except the one clicked button
	public void runsMade_ButtonClick(View view){
		
		((ToggleButton)findViewById(R.id.runs_made_boundary)).setChecked(false);
		// Run buttons act as radio buttons. Choosing 4 or 6 turns the boundary toggle on; it was
		// cleared just above for any other choice. Without full players the click is undone.
		if(isBatsmanAndBowlerPresent()){
			for(int bRunButtonId : BATSMAN_RUNSMADE_IDS){
				if(view.getId() == bRunButtonId){
					ToggleButton buttonClicked = ((ToggleButton)findViewById(bRunButtonId));
					//Check for boundary
					if(buttonClicked.isChecked()){
						if(view.getId() == R.id.runs_made4 || view.getId() == R.id.runs_made6){
							((ToggleButton)findViewById(R.id.runs_made_boundary)).setChecked(true);
						}
					}
				}else{
					ToggleButton buttonClicked = ((ToggleButton)findViewById(bRunButtonId));
					buttonClicked.setChecked(false);
				}
			}
		}else{
			((ToggleButton)view).setChecked(false);
		}
	}
	
	//It will enable the boundary button if button is checked and runs made is 4 or 6.
	public void runsMade_boundary_ButtonClick(View view){
		
		// The boundary toggle stays on only when the chosen run count is 4 or 6; otherwise it is
		// turned off with a toast.
		if(((ToggleButton)view).isChecked()){
			//Check with the run made 
			int runsSelected=0;
			for(int bRunButtonId : BATSMAN_RUNSMADE_IDS){
				ToggleButton buttonClicked = (ToggleButton)findViewById(bRunButtonId);
				if(buttonClicked.isChecked()){
					runsSelected = Integer.parseInt((String)buttonClicked.getText());
				}
			}
			if(runsSelected != 4 && runsSelected != 6){
				((ToggleButton)view).setChecked(false);
				Toast.makeText(this, R.string.toast_noruns_forboundary, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	public void runsMadeExtra_ButtonClick(View view){
		// Bye and leg bye act as radio buttons; the clicked one may still be turned off.
		for(int bRunButtonId : EXTRAS_RUNSMADE_IDS){
			if(view.getId() == bRunButtonId){
				continue;
			}else{
				ToggleButton buttonClicked = (ToggleButton)findViewById(bRunButtonId);
				buttonClicked.setChecked(false);
			}
		}	
		
	}
	/**
	 * Wide and no-ball act as radio buttons. When an extra is turned on and no run count is
	 * chosen, 0 is picked so updateRunForBall has a value.
	 */
	public void extras_ButtonClick(View view){
		ToggleButton buttonClicked;
		boolean extrasSelected = false;
		boolean runsSelected = false;
		for(int eRunButtonId : EXTRAS_IDS){
			if(view.getId()== eRunButtonId){
				buttonClicked = (ToggleButton)findViewById(eRunButtonId);
				if(buttonClicked.isChecked()){
					extrasSelected = true;
				}
			}else{
				buttonClicked = (ToggleButton)findViewById(eRunButtonId);
				buttonClicked.setChecked(false);
			}
		}
		for(int eRunButtonId : BATSMAN_RUNSMADE_IDS){
			buttonClicked = (ToggleButton)findViewById(eRunButtonId);
			if(buttonClicked.isChecked()){
				runsSelected = true;
				break;
			}
		}
		if(extrasSelected && !runsSelected){
			((ToggleButton)findViewById(R.id.runs_made0)).setChecked(true);
		}else{
			if(!((ToggleButton)findViewById(R.id.runs_made0)).isChecked()){
				((ToggleButton)findViewById(R.id.runs_made0)).setChecked(false);
			}
		}
	}
	
	public void wicket_ButtonClick(View view){
		CheckBox runOutView = ((CheckBox)findViewById(R.id.runs_wicket_runout));
		// Turning the wicket on picks 0 runs if none are chosen, enables the run-out box and asks
		// which batsman is out.
		if(((ToggleButton)view).isChecked()){
			boolean runsSelected = false;
			for(int eRunButtonId : BATSMAN_RUNSMADE_IDS){
				ToggleButton buttonClicked = ((ToggleButton)findViewById(eRunButtonId));
				if(buttonClicked.isChecked()){
					runsSelected = true;
					break;
				}
			}
			if(!runsSelected){
				((ToggleButton)findViewById(R.id.runs_made0)).setChecked(true);
				runsSelected = true;
			}
			if(!runsSelected){
				Toast.makeText(this, R.string.toast_noruns_forwicket, Toast.LENGTH_SHORT).show();
				((ToggleButton)view).setChecked(false);
				runOutView.setChecked(false);
				runOutView.setEnabled(false);
			}else{
				runOutView.setEnabled(true);
				
				InningsDetails curInnings = matchDetails.getInnings()[matchDetails.getCurInnings()-1];
				if(curInnings.getBatsmans().size() !=0){
					int index = 0;
					CharSequence[] currentBatsmans = new CharSequence[curInnings.getBatsmans().size()];
					for(BattingDetails batsman : curInnings.getBatsmans()){
						currentBatsmans[index++] = batsman.getName();
					}
					AlertDialog.Builder alertWindow = new AlertDialog.Builder(this);
					alertWindow.setTitle(R.string.alert_title_selectbatsmanforwk)
					.setItems(currentBatsmans, new OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							setBatsmanAsOut(which);
						}
					})
					.setNegativeButton(R.string.alert_Cancel, new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichView) {
							((ToggleButton)view).setChecked(false);
							runOutView.setChecked(false);
							runOutView.setEnabled(false);
						}
					});
					AlertDialog dialog = alertWindow.create();
					// Dismissal also follows a choice, so the controls are reset only when no
					// batsman is out, meaning the list was closed without a choice.
					dialog.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							//Uncheck the wicket for the which user didn't selected out batsman.
							InningsDetails curInnings = matchDetails.getInnings()[matchDetails.getCurInnings()-1];
							boolean batsmanOut = false;
							for(BattingDetails batsman : curInnings.getBatsmans()){
								if(batsman.getStatus().equals(BATSMAN_OUT)){
									batsmanOut = true;
								}
							}
							if(!batsmanOut){
								((ToggleButton)view).setChecked(false);
								runOutView.setChecked(false);
								runOutView.setEnabled(false);
							}
						}
					});
					dialog.show();
				}
			}
		}else{
			// Turning the wicket off gives an out batsman back his place: striker if no one is on
			// strike, else non-striker if that slot is empty. The view is then redrawn.
			InningsDetails curInnings = matchDetails.getInnings()[matchDetails.getCurInnings()-1];
			BattingDetails outBatsman = null;
			boolean batsmanStrike = false;
			boolean batsmanNonStrike = false;
			for(BattingDetails batsman : curInnings.getBatsmans()){
				if(batsman.getStatus().equals(BATSMAN_STRIKE)){
					batsmanStrike = true;
				}else if(batsman.getStatus().equals(BATSMAN_OUT)){
					outBatsman = batsman;
				}else{
					batsmanNonStrike = true;
				}
			}
			//If any one of outBatsman is not out
			if(outBatsman != null ){
				if(!batsmanStrike){
					outBatsman.setStatus(BATSMAN_STRIKE);
				}else if(!batsmanNonStrike){
					outBatsman.setStatus(BATSMAN_NOTOUT);
				}
				updateViewWithSummaryDetails();
			}
			runOutView.setChecked(false);
			runOutView.setEnabled(false);
		}
	}
	/**
	 * Only the in-memory status changes here; the out status reaches matchUpdater when the ball is
	 * submitted.
	 */
	private void setBatsmanAsOut(int batsmanPos){
		
		InningsDetails curInnings = matchDetails.getInnings()[matchDetails.getCurInnings()-1];
		curInnings.getBatsmans().get(batsmanPos).setStatus(BATSMAN_OUT);
		updateViewWithSummaryDetails();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undo snapshots are not kept past the activity, and the updater's match data is closed.
		clearUndoMatchDetails();
		matchUpdater.closeMatchDetails();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Gets a client for the match list provider, runs a query, closes the cursor and releases
		// the client. Any failure is printed and ignored, so pausing never fails.
		try{
			ContentProviderClient cpc = getContentResolver()
					.acquireContentProviderClient(MatchDetailProvider.MatchList_URI);
			cpc.query(MatchDetailProvider.MatchList_URI, null, null, null, null).close();
			cpc.release();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws on each resume, including the first one after onCreate, which is how the screen
		// is first filled.
		updateViewWithSummaryDetails();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Closes the updater's match data whenever the screen is hidden; a new updater is created
		// only in onCreate.
		if(matchUpdater != null){
			matchUpdater.closeMatchDetails();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}
	
	/**
	 * Posts a notification that reopens this screen for the same match, with the parent stack
	 * built by TaskStackBuilder. FLAG_UPDATE_CURRENT puts the latest extras into an existing
	 * pending intent, and auto-cancel removes the notification when it is tapped.
	 */
	private void notifyInprogressMatch(){
	
		String teamName = matchDetails.getTeamA()+" vs "+matchDetails.getTeamB();
		
		//Intent to start an activity
		Intent resultIntent = new Intent(this , UpdateScoreActivity.class);
		resultIntent.putExtra(MATCHID_PARAMETER, matchId);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addParentStack(UpdateScoreActivity.class);
		stackBuilder.addNextIntent(resultIntent);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
			.setSmallIcon(R.drawable.ic_launcher)
			.setAutoCancel(true)
			.setContentTitle("CricZero - Live Match")
			.setContentText(teamName);

		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,	PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotifyMgr.notify(UPDATESCORENOTIFYID, mBuilder.build());
	}
	
	private void cancelNotification() {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager nMgr = (NotificationManager) getSystemService(ns);
		nMgr.cancel(UPDATESCORENOTIFYID);
	}
	
	/**
	 * Each listener holds either a batsman or a bowler, chosen by the constructor. Returning true
	 * consumes the long press only when one was set.
	 */
	private class LongClickViewListener implements OnLongClickListener{
		
		private BattingDetails batsman;
		private BowlingDetails bowler;
		
		public LongClickViewListener(BattingDetails batsman){
			this.batsman = batsman;
		}
		public LongClickViewListener(BowlingDetails bowler){
			this.bowler = bowler;
		}

		@Override
		public boolean onLongClick(View v) {
			boolean onLongClickHandled = false;
			if(batsman != null){
				modifyBatsman(batsman);
				onLongClickHandled = true;
			}else if(bowler != null){
				modifyBowler(bowler);
				onLongClickHandled = true;
			}
			return onLongClickHandled;
		}
	}
	
	/**
	 * All player dialogs share one fragment tag, so a new dialog opens only when none is showing.
	 */
	private void modifyBatsman(BattingDetails batsman){
		
		if(batsman != null){
			FragmentManager fm = getFragmentManager();
			Fragment prev = getFragmentManager().findFragmentByTag(PLAYERSELECTDIALOG);
			if(prev == null){
				BatsmanSelectDialog batsmanSelectDialog = BatsmanSelectDialog.newInstance(matchDetails.getMatchId(), matchDetails.getCurInnings(), matchDetails.getInnings()[matchDetails.getCurInnings()-1] , 
						this, matchUpdater , batsman);
				batsmanSelectDialog.show(fm, PLAYERSELECTDIALOG);
			}
		}
	}
	
	public void addNewBatsman(View view){
		//For adding batsman , NEW BATSMAN or RETIRED BATSMAN in place of OUT or UPDATE score for RETIRED BATSMAN..
		int batsmanCount = matchDetails.getInnings()[matchDetails.getCurInnings()-1].getBatsmans().size();
		// A batsman dialog opens only while fewer than two batsmen are at the crease.
		noOfbatsmanToAdd = 2 - batsmanCount;  
		if(noOfbatsmanToAdd > 0){
			FragmentManager fm = getFragmentManager();
			Fragment prev = getFragmentManager().findFragmentByTag(PLAYERSELECTDIALOG);
			if(prev == null){
				BatsmanSelectDialog batsmanSelectDialog = BatsmanSelectDialog.newInstance(matchDetails.getMatchId(),matchDetails.getCurInnings() ,matchDetails.getInnings()[matchDetails.getCurInnings()-1], this, matchUpdater);
				batsmanSelectDialog.show(fm, PLAYERSELECTDIALOG);
			}
		}
	}

	
	/**
	 * Opens the bowler dialog to edit the given BOWLER
	 * @param bowler - Bowler selected for editing
	 */
	private void modifyBowler(BowlingDetails bowler) {
		// Make sure a bowler has been selected for editing
		if (bowler != null) {

			FragmentManager fm = getFragmentManager();
			Fragment prev = getFragmentManager().findFragmentByTag(PLAYERSELECTDIALOG);
			if(prev == null){
				BowlerSelectDialog bowlerSelectDialog = BowlerSelectDialog.newInstance(matchDetails.getMatchId(), matchDetails.getCurInnings(), matchDetails.getInnings()[matchDetails.getCurInnings()-1] , 
						this, matchUpdater ,bowler);
				bowlerSelectDialog.show(fm, PLAYERSELECTDIALOG);
			}
		} 
	}
	
	/**
	 * Opens a form for entering a NEW BOWLER
	 * @param view - Calling View (Add button)
	 */
	public void addNewBowler(View view) {
		
		FragmentManager fm = getFragmentManager();
		Fragment prev = getFragmentManager().findFragmentByTag(PLAYERSELECTDIALOG);
		if(prev == null){
			BowlerSelectDialog bowlerSelectDialog = BowlerSelectDialog.newInstance(matchDetails.getMatchId(), matchDetails.getCurInnings(), matchDetails.getInnings()[matchDetails.getCurInnings()-1] , this, matchUpdater);
			bowlerSelectDialog.show(fm, PLAYERSELECTDIALOG);
		}
		
	}

	@Override
	public void updateCurrentBowlerView() {
		updateViewWithSummaryDetails();
	}
	@Override
	public void updateCurrentBatsmanView() {
		updateViewWithSummaryDetails();
	}
	
	/**
	 * Any batsman past the first two is marked retired, flagged for sync and removed. The i--
	 * makes up for the shift after each removal; with three batsmen, index 2 is removed and the
	 * loop ends at size 2. The retired batsmen are then persisted.
	 */
	private void checkAndDisplayAddBatsmanAdd(){
		//Retire any batsman beyond the two at the crease
		InningsDetails curInnings = matchDetails.getInnings()[matchDetails.getCurInnings()-1];
		if(curInnings.getBatsmans().size() > 2){
			List<BattingDetails> batsmanToRetire = new ArrayList<BattingDetails>();
			for(int i=2;i<curInnings.getBatsmans().size();i++){
				BattingDetails batsman = curInnings.getBatsmans().get(i);
				if(batsman != null){
					batsman.setStatus(BATSMAN_RETIRED);
					batsman.setCloudSync(CloudSyncConstants.SYNC_NOTCOMPLETED);
					batsmanToRetire.add(batsman);
					curInnings.getBatsmans().remove(i--);
				}
			}
			matchUpdater.changeCurrentBatsmanStatus(batsmanToRetire);
		}
	}
	
	private void checkAndDisplayAddBowlerAdd(){
		InningsDetails curInnings = matchDetails.getInnings()[matchDetails.getCurInnings()-1];
		// More than one bowler in memory means a new bowler was added. Statuses are swapped in the
		// store and the in-memory list is cleared, leaving the add-bowler button to pick the next
		// one.
		if(curInnings.getBowlers().size() > 1){
			//Change the status of Current Bowler to NonCurrent in db 
			matchUpdater.swapBowlerStatus(matchId+"", curInnings.getInningsId(), BOWLER_NONCURRENT, BOWLER_CURRENT);
			curInnings.getBowlers().clear();
		}
		((Button)findViewById(R.id.update_addbowlernew)).setVisibility(View.VISIBLE);
	}
	
	private void chooseBatsmanToRetire(){
		
		InningsDetails curInnings = matchDetails.getInnings()[matchDetails.getCurInnings()-1];
		// With no batsmen there is nothing to retire, so no list is shown.
		if(curInnings.getBatsmans().size() ==0){
			return;
		}
		int index = 0;
		CharSequence[] currentBatsmans = new CharSequence[curInnings.getBatsmans().size()];
		for(BattingDetails batsman : curInnings.getBatsmans()){
			currentBatsmans[index++] = batsman.getName();
		}
		AlertDialog.Builder alertWindow = new AlertDialog.Builder(this);
		alertWindow.setTitle(R.string.alert_title_selectbatsmantoretire)
		.setItems(currentBatsmans, new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				setBatsmanAsRetire(which);
			}
		})
		.setNegativeButton(R.string.alert_Cancel, new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichView) {
				
			}
		});
		AlertDialog dialog = alertWindow.create();
		dialog.show();
	}
	
	private void setBatsmanAsRetire(int batsmanPos){
		
		// The whole list, including the retired batsman, is persisted before he is removed from
		// memory, so the store keeps his retired status; undo can restore him.
		MatchDetails undoMatch = matchDetails.getClonedObject();
		InningsDetails curInnings = matchDetails.getInnings()[matchDetails.getCurInnings()-1];
		BattingDetails batsmanRetire = curInnings.getBatsmans().get(batsmanPos);
		batsmanRetire.setStatus(BATSMAN_RETIRED);
		batsmanRetire.setCloudSync(CloudSyncConstants.SYNC_NOTCOMPLETED);
		matchUpdater.changeCurrentBatsmanStatus(curInnings.getBatsmans());
		addToUndoMatchList(undoMatch);
		if(batsmanRetire != null){
			curInnings.getBatsmans().remove(batsmanPos);
		}
		resetAndUpdateFields();
	}
	public void changeBatsmanStrike(View view){
		changeBatsmanStrike();
	}
	
	/**
	 * Swaps the striker and non-striker statuses, leaves an out batsman alone and persists the
	 * whole batsmen list. With one batsman only his status changes.
	 */
	private void changeBatsmanStrike(){
		InningsDetails curInnings = matchDetails.getInnings()[matchDetails.getCurInnings()-1];
		BattingDetails strikeBatsman= null;
		BattingDetails nonStrikeBatsman = null;
		for(BattingDetails batsman : curInnings.getBatsmans()){
			if(batsman.getStatus().equals(BATSMAN_NOTOUT)){
				nonStrikeBatsman = batsman;
			}else if(batsman.getStatus().equals(BATSMAN_STRIKE)){
				strikeBatsman = batsman;
			}else if(batsman.getStatus().equals(BATSMAN_OUT)){
			}
		}
		if(strikeBatsman != null ){
			strikeBatsman.setStatus(BATSMAN_NOTOUT);
			strikeBatsman.setCloudSync(CloudSyncConstants.SYNC_NOTCOMPLETED);
		}
		if(nonStrikeBatsman != null){
			nonStrikeBatsman.setStatus(BATSMAN_STRIKE);
			nonStrikeBatsman.setCloudSync(CloudSyncConstants.SYNC_NOTCOMPLETED);
		}
		matchUpdater.changeCurrentBatsmanStatus(curInnings.getBatsmans());
		
		updateViewWithSummaryDetails();
	}
}
