/*
 * Renders a cricket match's full scorecard into views that already exist in the host activity. It
 * draws a title line, a status line, a run-rate line, one summary row per innings, and for each
 * innings a tab plus a detail panel with batting, bowling, fall of wickets, extras and total.
 * updateView is the single entry point, and it redraws every section in a fixed order. The detail
 * pass collects the current innings' not-out batsmen and passes them to the live summary at its
 * end. The adapter is also the tabs' click listener, and onClick swaps panels using
 * currentInningsSel and currentTabView, which the detail pass sets up.
 */
package mol.android.cric.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mol.android.R;
import mol.android.cric.activity.MatchConstants;
import mol.android.cric.dao.BattingDetails;
import mol.android.cric.dao.BowlingDetails;
import mol.android.cric.dao.InningsDetails;
import mol.android.cric.dao.MatchDetails;
import mol.android.util.Utility;

/**
 * Adapter class to display the full details of score card. 
 *
 */
public class ScorecardFullscoreAdapter implements MatchConstants , View.OnClickListener
{

	/**
	 * The tab styled as selected; it is reset to the first tab on each redraw and replaced by
	 * onClick, which restyles it as unselected when another tab is chosen.
	 */
	private View currentTabView;
	/**
	 * Index of the innings whose panel is showing; onClick compares it with a clicked tab's
	 * position and adds it to layoutStartId to find the panel to hide.
	 */
	private int currentInningsSel =0;
	/* Base id for the innings details layouts; each innings gets base + its index */
	private static int layoutStartId=0xBB000000;
	private Activity parentActivity;
	/**
	 * Last match passed to updateView; it is stored even when null or without an id, in which case
	 * nothing is redrawn.
	 */
	private MatchDetails matchDetails;
	
	public ScorecardFullscoreAdapter(Activity activity) {
		this.parentActivity = activity;
	}
	
	/**
	 * Redraws only when the match is non-null and its id is non-null and non-empty; otherwise the
	 * views keep whatever they showed before.
	 */
	public void updateView(MatchDetails matchDetails){
		this.matchDetails=matchDetails;
		if(this.matchDetails!=null && this.matchDetails.getMatchId()!=null && !"".equals(this.matchDetails.getMatchId())){
			updateValuesWithLatest();
		}
	}
		

	/**
	 * Looks in the activity's whole view tree, so every id the set methods use must exist in its
	 * current layout.
	 */
	private View findViewById(int id){
		return parentActivity.findViewById(id);
	}
	
	/**
	 * Updates all the values in the screenscore show in the Score card activity.
	 */
	private void updateValuesWithLatest() {
		
		// getCurInnings is 1-based, so 2 gives index 1. Only index 0 or 1 passes the check, and
		// any other value leaves every view unchanged.
		int currentInnings = (matchDetails.getCurInnings()-1);
		
		if(currentInnings >=0 && currentInnings <=1){
			setMatchTitleDesc();
			setMatchStatusDesc(currentInnings);
			setMatchInningsSummary();
			setMatchInningsDetails();
		}
		
	}

	
	/**
	 * Method to Match title, which displays team names, playedat and the date on which match played.
	 */
	private void setMatchTitleDesc(){
		// Builds text such as "A Vs B At X, <date>"; the venue part is dropped when null, while
		// the converted play date is always appended.
		String matchTitle = matchDetails.getTeamA()+" Vs "+matchDetails.getTeamB();
		
		if(matchDetails.getPlayedAt()!=null){
			matchTitle += " At "+matchDetails.getPlayedAt();
		}
		matchTitle +=", "+Utility.getString(Utility.getLocalDateFromUTCDate(matchDetails.getPlayedOn()));
		
		((TextView)findViewById(R.id.scorecard_title_matchdesc)).setText(matchTitle);
	}
	
	/**
	 * Method to build Match status for Won,Aborted and Live matchs.<br>
	 * Method will update the views by setting appropriate messages for the StatusDesc and RunRateDesc.  
	 * @param currentInnings
	 */
	private void setMatchStatusDesc(int currentInnings){
		// Both strings start empty, and whichever stays empty hides its view at the end, so a
		// completed or aborted match never shows a run-rate line.
		String matchStatus="",matchRunRate="";
		if(MATCH_COMPLETE==matchDetails.getStatus()){
			
			/* Build the message based on the winner of the match */
			matchStatus = this.parentActivity.getResources().getString(R.string.msg_sum_matchwon_1);
			// Team A is the default winner; only a getMatchWonBy value equal to MATCH_TEAMB
			// switches it.
			String teamName = matchDetails.getTeamA().toString();
			if(MATCH_TEAMB.equals(matchDetails.getMatchWonBy())){
				teamName = matchDetails.getTeamB().toString();
			}
			matchStatus = matchStatus.replace("#teamwon", teamName);
			
		}else if(MATCH_ABORTED==matchDetails.getStatus()){
			matchStatus = this.parentActivity.getResources().getString(R.string.msg_sum_matchabort);
		}else if(matchDetails.getStatus() ==MATCH_INPROGRESS){
			// A target of -1 marks an innings with no target and falls to the current-rate-only
			// branch; a null innings entry leaves both strings empty.
			if(matchDetails.getInnings()[currentInnings]!=null && matchDetails.getInnings()[currentInnings].getTarget()!=-1){
				/* Set the messgae for 1st innings target and score */
				matchRunRate = this.parentActivity.getResources().getString(R.string.msg_sum_matchrunrate);
				matchStatus = this.parentActivity.getResources().getString(R.string.msg_sum_matchtarget);
				
				String teamName  = matchDetails.getTeamA().toString();
				if(MATCH_TEAMB.equals(matchDetails.getInnings()[currentInnings].getTeamName())){
					teamName = matchDetails.getTeamB().toString();
				}
				
				// Runs still needed are target + 1 minus runs scored, so a target of 150 with 120
				// scored gives 31.
				int targetRuns = (matchDetails.getInnings()[currentInnings].getTarget()+1) - matchDetails.getInnings()[currentInnings].getTotalRuns();
				
				matchStatus = matchStatus.replace("#team", teamName);
				matchStatus = matchStatus.replace("#target", targetRuns+"");
					
				float remainingOv = Utility.getOversDiff(matchDetails.getInnings()[currentInnings].getTotalOvers(), matchDetails.getInnings()[currentInnings].getTargetOver() );	
				int remainingBalls= Utility.getBallsFromOver(remainingOv);
				// Under 15 remaining overs the ball count fills #balls; otherwise the placeholder
				// is replaced by an empty string.
				if(remainingOv<15){
					matchStatus = matchStatus.replace("#balls", remainingBalls+"");
				}else{
					matchStatus = matchStatus.replace("#balls", "");
				}
				matchStatus = matchStatus.replace("#overs", remainingOv+"");
				
				matchRunRate = matchRunRate.replace("#crr", Utility.getRunRate(matchDetails.getInnings()[currentInnings].getTotalRuns(), matchDetails.getInnings()[currentInnings].getTotalOvers()));
				// The required rate divides runs needed by remaining balls, while the current rate
				// above uses runs against total overs.
				matchRunRate = matchRunRate.replace("#rrr", Utility.getRunRate(targetRuns, remainingBalls));
			}else if(matchDetails.getInnings()[currentInnings] !=null){
					matchRunRate = this.parentActivity.getResources().getString(R.string.msg_sum_matchrunrate_cur);
					matchRunRate = matchRunRate.replace("#crr", Utility.getRunRate(matchDetails.getInnings()[currentInnings].getTotalRuns(), matchDetails.getInnings()[currentInnings].getTotalOvers()));
			}
		}
		
				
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
	 * Method to build Innings summary for all the innings played in the Match.
	 */
	private void setMatchInningsSummary(){
		
		LinearLayout inningsList = (LinearLayout)findViewById(R.id.scorecard_innings_summary);
		// Rows of an earlier draw are dropped first.
		inningsList.removeAllViews();
		
		/* Dynamically create the inning summary */
		int listCount=0;
		// Null slots in the innings array are skipped and do not advance listCount, so separators
		// fall only between rows that are drawn.
		for(InningsDetails inningsD : matchDetails.getInnings()){
			if(inningsD!=null){
				
				/* Add a seperator before every innings summary after the first one */
				if(listCount>0){
					TextView textSperator = new TextView(parentActivity.getApplicationContext());
					textSperator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,2));
					textSperator.setBackgroundResource(R.drawable.line_seperator);
					inningsList.addView(textSperator);
				}
				
				@SuppressLint("InflateParams")
				LinearLayout inningsListLayout = (LinearLayout)parentActivity.getLayoutInflater().inflate(R.layout.activity_inningssummary, null);
				// Team B is the default for any team name other than MATCH_TEAMA; a non-null,
				// non-empty abbreviation replaces the full name.
				String curInningsTeam = matchDetails.getTeamB().toString();
				if(MATCH_TEAMA.equals(inningsD.getTeamName())){
					curInningsTeam = matchDetails.getTeamA().toString();
					if(matchDetails.getTeamaAbr()!=null && !"".equals(matchDetails.getTeamaAbr()))
						curInningsTeam = matchDetails.getTeamaAbr().toString();
				}else{
					if(matchDetails.getTeambAbr()!=null && !"".equals(matchDetails.getTeambAbr()))
						curInningsTeam = matchDetails.getTeambAbr().toString();
					
				}
				TextView teamView = (TextView)inningsListLayout.findViewById(R.id.inningssummary_team);
				teamView.setText(curInningsTeam);
				
				TextView totalView = (TextView)inningsListLayout.findViewById(R.id.inningssummary_teamtotal);
				// Shows runs and wickets, for example "120/4".
				totalView.setText(inningsD.getTotalRuns()+"/"+inningsD.getTotalWickets());
				
				TextView oversView = (TextView)inningsListLayout.findViewById(R.id.inningssummary_teamovers);
				oversView.setText(inningsD.getTotalOvers()+"");
				
				inningsList.addView(inningsListLayout);
				listCount++;
			}
		}
		
	}

	/**
	 * Method to display current Live match summary present on the innings details. 
	 * @param currentBatsman - List of batsman currently batting for the live match.
	 */
	private void showLiveMatchSummary(List<BattingDetails> currentBatsman){
				
		// The live summary appears only for status 0; any other status hides it.
		if(matchDetails.getStatus()==MATCH_INPROGRESS){
			LinearLayout liveSummary = (LinearLayout)findViewById(R.id.scorecard_livesummary);
			liveSummary.setVisibility(LinearLayout.VISIBLE);
			// Clearing first keeps a single summary block across repeated redraws.
			liveSummary.removeAllViews();
			
			@SuppressLint("InflateParams")
			LinearLayout tabLayout = (LinearLayout)parentActivity.getLayoutInflater().inflate(R.layout.fragment_fullscore_livesummary, null);
			// pos counts non-null batsmen: the first fills the batsman1 views and every later one
			// the batsman2 views, so a third would overwrite the second.
			int pos=0;
			for(BattingDetails batsman : currentBatsman){
				if(batsman!=null){
					
					TextView batsmanV = (TextView)tabLayout.findViewById(R.id.batsman1);
					TextView batsman4sV = (TextView)tabLayout.findViewById(R.id.batsman1_4s);
					TextView batsman6sV = (TextView)tabLayout.findViewById(R.id.batsman1_6s);
					TextView batsmanSRV = (TextView)tabLayout.findViewById(R.id.batsman1_sr);
					
					if(pos!=0){
						batsmanV = (TextView)tabLayout.findViewById(R.id.batsman2);
						batsman4sV = (TextView)tabLayout.findViewById(R.id.batsman2_4s);
						batsman6sV = (TextView)tabLayout.findViewById(R.id.batsman2_6s);
						batsmanSRV = (TextView)tabLayout.findViewById(R.id.batsman2_sr);
					}
					
					String batsmanText = batsman.getName()+" "+batsman.getRuns()+"("+batsman.getBalls()+")";
					// The striker gets an asterisk and the highlight colour, for example "Name*
					// 34(28)".
					if(BATSMAN_STRIKE.equals(batsman.getStatus())){
						batsmanText = batsman.getName()+"* "+batsman.getRuns()+"("+batsman.getBalls()+")";
						batsmanV.setTextColor(this.parentActivity.getResources().getColor(R.color.text_highlight1));
					}
					batsmanV.setText(batsmanText);
					batsman4sV.setText(batsman.getBoundary4s()+"");
					batsman6sV.setText(batsman.getBoundary6s()+"");
					batsmanSRV.setText(batsman.getStrikeRate()+"");
					pos++;
				}
			}
			liveSummary.addView(tabLayout);
		}else{
			findViewById(R.id.scorecard_livesummary).setVisibility(View.GONE);
		}
	}
	
	/**
	 * method to display the details (Batting, Bowling, FOW etc..) for all the innings for the current match.
	 */
	private void setMatchInningsDetails(){
			
		// This list collects the "Strike" and "NotOut" batsmen of the current innings in order.
		// That order decides which live slot each one fills.
		List<BattingDetails> currentLiveBatsmans = new ArrayList<>(4);
		// Drawn-innings index; it becomes both the tab's position text and the panel's id offset,
		// so onClick depends on the two matching.
		int inningsCount= 0;
		// Views of an earlier draw are dropped first; the tabs row is the first child and stays.
		((LinearLayout)findViewById(R.id.scorecard_inningsdetails_tabs)).removeAllViews();
		LinearLayout fullScorecard = (LinearLayout)findViewById(R.id.scorecard_fullscorecard);
		// Keeps child 0 and drops the rest, which needs the container to hold at least one child.
		fullScorecard.removeViews(1, fullScorecard.getChildCount()-1);
		for(InningsDetails inning : matchDetails.getInnings()){
			if(inning!=null){
				LinearLayout inningsTab = (LinearLayout)findViewById(R.id.scorecard_inningsdetails_tabs);
				
				View tabLayout = parentActivity.getLayoutInflater().inflate(R.layout.activity_scorecard_inningstabs, null);
				
				TextView tabText = (TextView)tabLayout.findViewById(R.id.scorecard_innings_tab_text);
				String curInningsTeam = matchDetails.getTeamB().toString();
				if(MATCH_TEAMA.equals(inning.getTeamName())){
					curInningsTeam = matchDetails.getTeamA().toString();
					if(matchDetails.getTeamaAbr()!=null && !"".equals(matchDetails.getTeamaAbr()))
						curInningsTeam = matchDetails.getTeamaAbr().toString();
				}else{
					if(matchDetails.getTeambAbr()!=null && !"".equals(matchDetails.getTeambAbr()))
						curInningsTeam = matchDetails.getTeambAbr().toString();
					
				}
				tabText.setText(curInningsTeam+" ("+inning.getTotalRuns()+"/"+inning.getTotalWickets()+")");
				
				TextView tabPosition = (TextView)tabLayout.findViewById(R.id.scorecard_innings_tab_position);
				// onClick parses this text back to an int, so it must stay a plain decimal index.
				tabPosition.setText(inningsCount+"");
				
				tabLayout.setOnClickListener(this);
				inningsTab.addView(tabLayout);
				
				
				
				@SuppressLint("InflateParams")
				View inningsDetailsLayout = parentActivity.getLayoutInflater().inflate(R.layout.activity_inningsdetails, null);
				// Panel id is layoutStartId plus the index, the same sum onClick matches against.
				inningsDetailsLayout.setId(layoutStartId+inningsCount);
				
				// rowCount starts at 1, so the first row gets rowalternatecoloreven and the second
				// rowalternatecolorodd; it is reset to 1 for the bowling and fall-of-wickets
				// tables.
				int rowCount=1;
				TableLayout table = (TableLayout)inningsDetailsLayout.findViewById(R.id.scorecard_battingtable);
				int bgColor;
				for(BattingDetails batting : inning.getBatsmans()){
					
					if(rowCount%2 == 0){
						bgColor  = this.parentActivity.getResources().getColor(R.color.rowalternatecolorodd);
					}else{
						bgColor  = this.parentActivity.getResources().getColor(R.color.rowalternatecoloreven);
					}
					rowCount++;
					TableRow row = (TableRow)parentActivity.getLayoutInflater().inflate(R.layout.activity_scorecard_batsman, null);
					
					row.setBackgroundColor(bgColor);
					TextView batsmanV = ((TextView)row.findViewById(R.id.scorecard_batsman_name));
					batsmanV.setText(batting.getName());
					
					// getStatus is dereferenced directly, so every batsman must carry a non-null
					// status.
					if(batting.getStatus().equals(BATSMAN_STRIKE)){
						batsmanV.setText(batting.getName()+" *");
						// Identity comparison with the current innings limits the live list to
						// that innings; strikers and not-outs are added in batting order.
						if(inning==matchDetails.getInnings()[matchDetails.getCurInnings()-1]) currentLiveBatsmans.add(batting);
						batsmanV.setTextColor(this.parentActivity.getResources().getColor(R.color.text_hightlight2));
					}else if(batting.getStatus().equals(BATSMAN_NOTOUT)){
						if(inning==matchDetails.getInnings()[matchDetails.getCurInnings()-1]) currentLiveBatsmans.add(batting);
						batsmanV.setTextColor(this.parentActivity.getResources().getColor(R.color.text_hightlight2));
					}
					
					// The description stays visible only when a branch below sets its text; null
					// or empty text, a wrong part count or a bad index hides it.
					boolean outDescView = true;
					if(batting.getOutDesc()!=null && !"".equals(batting.getOutDesc())){
						if(batting.getOutDesc().trim().equals(BATSMAN_RUNOUT)){
			                ((TextView)row.findViewById(R.id.scorecard_batsman_outdesc)).setText("run out");
						}else if(BATSMAN_RETIRED.equals(batting.getStatus())){
			                ((TextView)row.findViewById(R.id.scorecard_batsman_outdesc)).setText("Retired");
						}else{
							
							// Other descriptions are read as two "-"-separated parts, the second
							// being a 1-based bowler index: a second part of "3" shows "b " plus
							// the name of the bowler at index 2.
							String[] outDesc = batting.getOutDesc().split("-");
							try{
								if(outDesc.length==2){
									String batsmanOutDesc = "b "+inning.getBowlers().get(Integer.parseInt(outDesc[1].trim())-1).getName().toString();
					                ((TextView)row.findViewById(R.id.scorecard_batsman_outdesc)).setText(batsmanOutDesc);
								}else{
									outDescView=false;
								}
							}catch(NumberFormatException|IndexOutOfBoundsException e){
								outDescView = false;
							}
							
						}
					}else{
						outDescView = false;
					}
					if(!outDescView){
						((TextView)row.findViewById(R.id.scorecard_batsman_outdesc)).setVisibility(View.GONE);
					}
					
	                ((TextView)row.findViewById(R.id.scorecard_batsman_runs)).setText(batting.getRuns()+"");
	                ((TextView)row.findViewById(R.id.scorecard_batsman_balls)).setText(batting.getBalls()+"");
	                ((TextView)row.findViewById(R.id.scorecard_batsman_4s)).setText(batting.getBoundary4s()+"");
	                ((TextView)row.findViewById(R.id.scorecard_batsman_6s)).setText(batting.getBoundary6s()+"");
	                ((TextView)row.findViewById(R.id.scorecard_batsman_sr)).setText(batting.getStrikeRate()+"");
					table.addView(row);
				}
				
				rowCount=1;
				table = (TableLayout)inningsDetailsLayout.findViewById(R.id.scorecard_bowlingtable);
				for(BowlingDetails bowler : inning.getBowlers()){
					if(rowCount%2 == 0){
						bgColor  = this.parentActivity.getResources().getColor(R.color.rowalternatecolorodd);
					}else{
						bgColor  = this.parentActivity.getResources().getColor(R.color.rowalternatecoloreven);
					}
					rowCount++;
					TableRow row = (TableRow)this.parentActivity.getLayoutInflater().inflate(R.layout.activity_scorecard_bowler, null);
					
					row.setBackgroundColor(bgColor);
	                ((TextView)row.findViewById(R.id.scorecard_bowler_name)).setText(bowler.getName());
	                ((TextView)row.findViewById(R.id.scorecard_bowler_overs)).setText(bowler.getOvers()+"");
	                ((TextView)row.findViewById(R.id.scorecard_bowler_runs)).setText(bowler.getRuns()+"");
	                ((TextView)row.findViewById(R.id.scorecard_bowler_wicket)).setText(bowler.getWickets()+"");
	                ((TextView)row.findViewById(R.id.scorecard_bowler_wides)).setText(bowler.getWides()+"");
	                ((TextView)row.findViewById(R.id.scorecard_bowler_noballs)).setText(bowler.getNoBalls()+"");
					table.addView(row);
				}
				// Only the first drawn innings keeps a visible panel and the selected tab style;
				// later panels are made invisible and their tabs get the unselected style.
				if(inningsCount>0){
					inningsDetailsLayout.setVisibility(View.INVISIBLE);
					tabLayout.setBackgroundResource(R.drawable.scorecard_tabunselect_border);
				}else{
					// Selection resets to innings 0 on every redraw.
					currentInningsSel= inningsCount;
					tabLayout.setBackgroundResource(R.drawable.scorecard_tab_border);
					((TextView)tabLayout.findViewById(R.id.scorecard_innings_tab_text)).setTextColor(this.parentActivity.getResources().getColor(R.color.tab_txt_selected));
					currentTabView = tabLayout;
				}
				
				rowCount=1;
				// Entries are comma-separated and each is colon-separated: part 0 is shown as is,
				// part 1 is a 1-based batsman index, and an optional part 2 is appended as overs.
				// So "45:2:7.3" gives "45 (<second batsman>, 7.3 Ov)".
				if(inning.getFallOfWickets()!=null && !"".equals(inning.getFallOfWickets())){
					LinearLayout fallOfWicketLayout = (LinearLayout)inningsDetailsLayout.findViewById(R.id.scorecard_fowtable);
					String[] allFOW = inning.getFallOfWickets().split(",");
						
					
					String fowToDisplay;
					for(String fowBatsman : allFOW){
						if(fowBatsman!=null && !"".equals(fowBatsman)){
							String[] batsmanNameAndDetails = fowBatsman.split(":");
							try{
								fowToDisplay = batsmanNameAndDetails[0]+" ("+inning.getBatsmans().get(Integer.parseInt(batsmanNameAndDetails[1])-1).getName()+")";
								
								if(batsmanNameAndDetails.length==3){
									fowToDisplay = batsmanNameAndDetails[0]+" ("+inning.getBatsmans().get(Integer.parseInt(batsmanNameAndDetails[1])-1).getName()+", "+batsmanNameAndDetails[2]+" Ov)";
								}
								}catch(NumberFormatException|IndexOutOfBoundsException e){
								// An entry with a missing or bad index is skipped before rowCount
								// advances, so the colours still alternate over the rows shown.
								continue;
							}
											
							if(rowCount%2 == 0){
								bgColor  = this.parentActivity.getResources().getColor(R.color.rowalternatecolorodd);
							}else{
								bgColor  = this.parentActivity.getResources().getColor(R.color.rowalternatecoloreven);
							}
							rowCount++;
							TextView row = (TextView)parentActivity.getLayoutInflater().inflate(R.layout.fragment_scorecard_fowtable, null);
							row.setText(fowToDisplay);
							row.setBackgroundColor(bgColor);
							fallOfWicketLayout.addView(row);
						}
					}
				}else{
					// Without a fall-of-wickets string the table's title is hidden as well.
					inningsDetailsLayout.findViewById(R.id.scorecard_fowtabletitle).setVisibility(View.GONE);
				}
				
				
				TextView extrasView = (TextView)inningsDetailsLayout.findViewById(R.id.scorecard_extrasdetails);
				extrasView.setText(""+inning.getTotalExtras());
				
				TextView extrasDescView = (TextView)inningsDetailsLayout.findViewById(R.id.scorecard_extrasdetails_desc);
				// Produces text such as " ( W -3 , Nb - 1 , B -0 , Lb - 2 )".
				String extrasDetails = " ( W -"+inning.getWides()+" , Nb - "+inning.getNoBalls()+" , B -"+inning.getByes()+" , Lb - "+inning.getLegByes()+" )";
				extrasDescView.setText(extrasDetails);
				
				String totalDetails = inning.getTotalRuns()+" / "+inning.getTotalWickets()+" Ov :"+inning.getTotalOvers();
				TextView totalView = (TextView)inningsDetailsLayout.findViewById(R.id.scorecard_totaldetails);
				totalView.setText(totalDetails);
				
				LinearLayout parentLayout  = (LinearLayout)this.parentActivity.findViewById(R.id.scorecard_fullscorecard);
				// Panels are appended in the same order as their tabs.
				parentLayout.addView(inningsDetailsLayout);
				inningsCount++;
			}	
		}
		
		// This runs after every innings is built, so the list already holds the current innings'
		// batsmen.
		showLiveMatchSummary(currentLiveBatsmans);
	}

	@Override
	public void onClick(View v) {
		
		TextView positionText = ((TextView)v.findViewById(R.id.scorecard_innings_tab_position));
		int position = Integer.parseInt(positionText.getText()+"");
		
		// Clicking the tab that is already selected changes nothing.
		if(position!=currentInningsSel){
			TextView tabText = ((TextView)v.findViewById(R.id.scorecard_innings_tab_text));
			tabText.setTextColor(this.parentActivity.getResources().getColor(R.color.tab_txt_selected));
			v.setBackgroundResource(R.drawable.scorecard_tab_border);
			currentTabView.setBackgroundResource(R.drawable.scorecard_tabunselect_border);
			((TextView)currentTabView.findViewById(R.id.scorecard_innings_tab_text)).setTextColor(parentActivity.getResources().getColor(R.color.tab_txt_unselected));
			
			// Scans the clicked tab's grandparent: the child whose id matches the clicked index is
			// shown, the previous selection's panel is set to GONE, and all others are untouched.
			ViewGroup viewGroup = ((ViewGroup)v.getParent().getParent());
			for(int i =0;i<viewGroup.getChildCount();i++){
				if(viewGroup.getChildAt(i).getId()==layoutStartId+position){
					viewGroup.getChildAt(i).setVisibility(View.VISIBLE);
				}else if(viewGroup.getChildAt(i).getId()==layoutStartId+currentInningsSel){
					viewGroup.getChildAt(i).setVisibility(View.GONE);
				}
			}
			// Records the new selection so that the next click hides this panel and restyles this
			// tab.
			currentInningsSel = position;
			currentTabView = v;
		}
		
	}
	
}
