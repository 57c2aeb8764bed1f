/*
 * Fills the scorecard summary screen of the given Activity from a MatchDetails. updateView stores
 * the match and redraws it. The title, the status and run-rate lines and one row per innings are
 * refreshed first. Then either the toss and player-of-match panel (match not in progress) or the
 * current batsmen and bowler panel (in progress) is shown, and the other is hidden. Views are
 * looked up in the Activity on every call, so its layout must contain every id used here.
 */
package mol.android.cric.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import mol.android.R;
import mol.android.cric.activity.MatchConstants;
import mol.android.cric.dao.BattingDetails;
import mol.android.cric.dao.BowlingDetails;
import mol.android.cric.dao.InningsDetails;
import mol.android.cric.dao.MatchDetails;
import mol.android.util.Utility;

public class ScorecardSummaryAdapter implements MatchConstants {

    private Activity parentActivity;
    private MatchDetails matchDetails;

    /**
     * Only the Activity is kept; every view is resolved through it when a redraw runs.
     */
    public ScorecardSummaryAdapter(Activity argActivity) {
        this.parentActivity = argActivity;
    }

    /**
     * A null argMatchDetails leaves the screen unchanged.
     */
    public void updateView(MatchDetails argMatchDetails) {
        if (argMatchDetails == null) {
            matchDetails = argMatchDetails;
        }
        matchDetails = null;
        matchDetails = argMatchDetails;
        // Whichever branch runs above, the stored match ends up as argMatchDetails before the
        // redraw.
        updateViewWithSummaryDetails();
    }

    /**
     * Resolves ids against the whole Activity layout, not against a single inflated row.
     */
    private View findViewById(int id) {
        return parentActivity.findViewById(id);
    }

    /**
     * Blanks the batsmen and bowler panel so no text from an earlier redraw is left in it.
     */
    private void resetFields() {
        clearBatsmanFields();
        clearBowlersFields();
    }

    private void updateViewWithSummaryDetails() {
        // getCurInnings is one-based, so a value of 2 becomes index 1; a null match gives -1. Only
        // indexes 0 and 1 are drawn, and any other value leaves the screen untouched.
        int currentInnings = matchDetails == null ? -1 : matchDetails.getCurInnings() - 1;
        if (currentInnings >= 0 && currentInnings <= 1) {
            setMatchTitleDesc();
            setMatchStatusDesc(currentInnings);
            setMatchInningsSummary();
            // A match that is not in progress hides the live innings panel, clears it and shows
            // the toss and player-of-match panel instead.
            if (matchDetails.getStatus() != MATCH_INPROGRESS) {
                findViewById(R.id.scorecard_inningsdetails).setVisibility(
                        View.GONE);
                findViewById(R.id.scorecard_inningsdetails).setEnabled(false);
                findViewById(R.id.scorecard_matchdetails).setVisibility(
                        View.VISIBLE);
                resetFields();
                populateMatchDetails();
            } else {
                findViewById(R.id.scorecard_matchdetails).setVisibility(
                        View.GONE);
                findViewById(R.id.scorecard_inningsdetails).setVisibility(
                        View.VISIBLE);
                // The current innings slot can be null; the panel is then shown but keeps whatever
                // text it already had.
                if (matchDetails.getInnings()[currentInnings] != null) {
                    populateInningsSummary(currentInnings);
                }
            }
        }
    }

    /**
     * Builds text such as "TeamA Vs TeamB At Ground, <local date>"; the " At" part is dropped when
     * getPlayedAt is null, and the date is converted from UTC to local time before formatting.
     */
    private void setMatchTitleDesc() {
        String matchTitle = matchDetails.getTeamA() + " Vs "
                + matchDetails.getTeamB();
        if (matchDetails.getPlayedAt() != null) {
            matchTitle += " At " + matchDetails.getPlayedAt();
        }
        matchTitle += ", "
                + Utility.getString(Utility
                        .getLocalDateFromUTCDate(matchDetails.getPlayedOn()));
        ((TextView) (findViewById(R.id.scorecard_title_matchdesc)))
                .setText(matchTitle);
    }

    /**
     * Fills the status line and the run-rate line from string resource templates by replacing
     * their # placeholders. Each line is hidden when it ends up empty.
     */
    private void setMatchStatusDesc(int currentInnings) {
        String matchStatus = "";
        String matchRunRate = "";
        if (MATCH_COMPLETE == matchDetails.getStatus()) {
            matchStatus = parentActivity.getResources().getString(
                    R.string.msg_sum_matchwon_1);

            String teamName = matchDetails.getTeamA().toString();
            // Team A is named as winner unless getMatchWonBy equals MATCH_TEAMB.
            if (MATCH_TEAMB.equals(matchDetails.getMatchWonBy())) {
                teamName = matchDetails.getTeamB().toString();
            }
            // team
            matchStatus = matchStatus.replace("#teamwon", teamName);

        } else if (MATCH_ABORTED == matchDetails.getStatus()) {
            matchStatus = parentActivity.getResources().getString(
                    R.string.msg_sum_matchabort);
        } else if (matchDetails.getStatus() == MATCH_INPROGRESS) {
            // A target of -1 is treated as no target, so only the current run rate is shown,
            // through the branch further down.
            if (matchDetails.getInnings()[currentInnings] != null
                    && matchDetails.getInnings()[currentInnings].getTarget() != -1) {
                matchRunRate = parentActivity.getResources().getString(
                        R.string.msg_sum_matchrunrate);
                matchStatus = parentActivity.getResources().getString(
                        R.string.msg_sum_matchtarget);

                String teamName = matchDetails.getTeamA().toString();
                if (MATCH_TEAMB.equals(matchDetails.getInnings()[currentInnings]
                        .getTeamName())) {
                    teamName = matchDetails.getTeamB().toString();
                }
                // Runs still needed is the target plus one minus the runs scored; for example,
                // target 150 and 120 scored gives 31.
                int targetRuns = matchDetails.getInnings()[currentInnings]
                        .getTarget()
                        + 1
                        - matchDetails.getInnings()[currentInnings]
                                .getTotalRuns();

                matchStatus = matchStatus.replace("#team", teamName);
                matchStatus = matchStatus.replace("#target",
                        targetRuns + "");

                float remainingOv = Utility
                        .getOversDiff(
                                matchDetails.getInnings()[currentInnings]
                                        .getTotalOvers(),
                                matchDetails.getInnings()[currentInnings]
                                        .getTargetOver());
                int remainingBalls = Utility.getBallsFromOver(remainingOv);
                // The ball count is put into the text only when fewer than 15 overs remain;
                // otherwise #balls is replaced with an empty string and only #overs carries the
                // remainder.
                if (remainingOv < 15) {
                    matchStatus = matchStatus.replace("#balls", remainingBalls
                            + "");
                } else {
                    matchStatus = matchStatus.replace("#balls", "");
                }
                matchStatus = matchStatus.replace("#overs", remainingOv + "");

                // current run rate
                matchRunRate = matchRunRate.replace(
                        "#crr",
                        Utility.getRunRate(
                                matchDetails.getInnings()[currentInnings]
                                        .getTotalRuns(),
                                matchDetails.getInnings()[currentInnings]
                                        .getTotalOvers()));
                // required run rate
                matchRunRate = matchRunRate.replace(
                        "#rrr",
                        Utility.getRunRate(targetRuns,
                                remainingBalls));

            } else if (matchDetails.getInnings()[currentInnings] != null) {
                matchRunRate = parentActivity.getResources().getString(
                        R.string.msg_sum_matchrunrate_cur);
                // current run rate
                matchRunRate = matchRunRate.replace(
                        "#crr",
                        Utility.getRunRate(
                                matchDetails.getInnings()[currentInnings]
                                        .getTotalRuns(),
                                matchDetails.getInnings()[currentInnings]
                                        .getTotalOvers()));
            }
        }

        // For example, an in-progress match whose current innings is null leaves both strings
        // empty, so both lines are hidden.
        if (!"".equals(matchStatus)) {
            ((TextView) (findViewById(R.id.scorecard_title_matchstatusdesc)))
                    .setText(matchStatus);
            findViewById(R.id.scorecard_title_matchstatusdesc).setVisibility(
                    View.VISIBLE);
        } else {
            findViewById(R.id.scorecard_title_matchstatusdesc).setVisibility(
                    View.GONE);
        }

        if (!"".equals(matchRunRate)) {
            ((TextView) (findViewById(R.id.scorecard_title_matchrunratedesc)))
                    .setText(matchRunRate);
            findViewById(R.id.scorecard_title_matchrunratedesc).setVisibility(
                    View.VISIBLE);
        } else {
            findViewById(R.id.scorecard_title_matchrunratedesc).setVisibility(
                    View.GONE);
        }
    }

    /**
     * Builds one inflated row per non-null innings in array order: a team label, runs/wickets such
     * as "120/3", and overs. The rows go into the scorecard_innings_summary container.
     */
    private void setMatchInningsSummary() {
        LinearLayout inningsList = (LinearLayout) findViewById(R.id.scorecard_innings_summary);
        // Rows of an earlier draw are dropped first.
        inningsList.removeAllViews();

        int listCount = 0;
        for (InningsDetails inningsD : matchDetails.getInnings()) {
            if (inningsD != null) {

                // A 2-pixel separator goes before every row except the first. listCount counts
                // only drawn innings, so a leading null slot does not produce a leading separator.
                if (listCount > 0) {
                    TextView textV = new TextView(
                            parentActivity.getApplicationContext());
                    textV.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 2));

                    textV.setBackgroundResource(R.drawable.line_seperator);
                    inningsList.addView(textV);
                }

                // An innings whose team name is not MATCH_TEAMA is labelled as team B. Each team's
                // abbreviation replaces its full name when the abbreviation is non-null and
                // non-empty.
                String curInningsTeam = matchDetails.getTeamB().toString();
                if (MATCH_TEAMA.equals(inningsD.getTeamName())) {
                    curInningsTeam = matchDetails.getTeamA().toString();
                    if (matchDetails.getTeamaAbr() != null
                            && !"".equals(matchDetails.getTeamaAbr())) {
                        curInningsTeam = matchDetails.getTeamaAbr().toString();
                    }
                } else {
                    if (matchDetails.getTeambAbr() != null
                            && !"".equals(matchDetails.getTeambAbr())) {
                        curInningsTeam = matchDetails.getTeambAbr().toString();
                    }
                }

                // Inflated with a null parent and then added to the list by hand, so each innings
                // gets its own copy of the row layout.
                LinearLayout inningsListLayout = (LinearLayout) parentActivity
                        .getLayoutInflater().inflate(
                                R.layout.activity_inningssummary, null);

                TextView textV = (TextView) inningsListLayout
                        .findViewById(R.id.inningssummary_team);
                textV.setText(curInningsTeam);

                textV = (TextView) inningsListLayout
                        .findViewById(R.id.inningssummary_teamtotal);
                textV.setText(inningsD.getTotalRuns() + "/"
                        + inningsD.getTotalWickets());

                textV = (TextView) inningsListLayout
                        .findViewById(R.id.inningssummary_teamovers);
                textV.setText(inningsD.getTotalOvers() + "");

                inningsList.addView(inningsListLayout);
                listCount++;
            }
        }
    }

    /**
     * The toss and player-of-match texts are set straight from the match, with no formatting.
     */
    private void populateMatchDetails() {
        ((TextView) findViewById(R.id.scorecard_matchdetails_toss))
                .setText(matchDetails.getTossWonBy());
        ((TextView) findViewById(R.id.scorecard_matchdetails_playerofmatch))
                .setText(matchDetails.getPlayerOfMatch());
    }

    /**
     * Fills batsman slots 1 and 2 from the first two entries of the current innings' batsman list,
     * and bowler slot 1 from the first bowler only. Nothing on this path clears the panel first,
     * so a slot with no matching entry keeps its earlier text.
     */
    private void populateInningsSummary(int currentInnings) {
        int noOfPlayer = matchDetails.getInnings()[currentInnings]
                .getBatsmans().size();
        if (noOfPlayer > 0) {

            List<BattingDetails> curBatsmans = matchDetails.getInnings()[currentInnings]
                    .getBatsmans();
            BattingDetails batsman = curBatsmans.get(0);

            ((TextView) findViewById(R.id.batsman1)).setText(batsman.getName());
            ((TextView) findViewById(R.id.batsman1_runs)).setText(batsman
                    .getRuns() + "");
            ((TextView) findViewById(R.id.batsman1_balls)).setText(batsman
                    .getBalls() + "");
            ((TextView) findViewById(R.id.batsman1_4s)).setText(batsman
                    .getBoundary4s() + "");
            ((TextView) findViewById(R.id.batsman1_6s)).setText(batsman
                    .getBoundary6s() + "");
            ((TextView) findViewById(R.id.batsman1_sr)).setText(batsman
                    .getStrikeRate() + "");

            // The second batsman slot is filled only when the list has at least two entries.
            if (noOfPlayer > 1) {
                BattingDetails batsman1 = curBatsmans.get(1);

                ((TextView) findViewById(R.id.batsman2)).setText(batsman1
                        .getName());
                ((TextView) findViewById(R.id.batsman2_runs)).setText(batsman1
                        .getRuns() + "");
                ((TextView) findViewById(R.id.batsman2_balls)).setText(batsman1
                        .getBalls() + "");
                ((TextView) findViewById(R.id.batsman2_4s)).setText(batsman1
                        .getBoundary4s() + "");
                ((TextView) findViewById(R.id.batsman2_6s)).setText(batsman1
                        .getBoundary6s() + "");
                ((TextView) findViewById(R.id.batsman2_sr)).setText(batsman1
                        .getStrikeRate() + "");
            }
        }

        // Only the first bowler in the list is shown; any others are ignored.
        if (matchDetails.getInnings()[currentInnings].getBowlers().size() > 0) {
            BowlingDetails bowler = matchDetails.getInnings()[currentInnings]
                    .getBowlers().get(0);

            ((TextView) findViewById(R.id.bowler1)).setText(bowler.getName());
            ((TextView) findViewById(R.id.bowler1_over)).setText(bowler
                    .getOvers() + "");
            ((TextView) findViewById(R.id.bowler1_runs)).setText(bowler
                    .getRuns() + "");
            ((TextView) findViewById(R.id.bowler1_wicket)).setText(bowler
                    .getWickets() + "");
            ((TextView) findViewById(R.id.bowler1_wides)).setText(bowler
                    .getWides() + "");
            ((TextView) findViewById(R.id.bowler1_noball)).setText(bowler
                    .getNoBalls() + "");
        }

    }

    /**
     * Blanks every text field of both batsman slots.
     */
    private void clearBatsmanFields() {
        ((TextView) findViewById(R.id.batsman1)).setText("");
        ((TextView) findViewById(R.id.batsman1_runs)).setText("");
        ((TextView) findViewById(R.id.batsman1_runs)).setText("");
        ((TextView) findViewById(R.id.batsman1_balls)).setText("");
        ((TextView) findViewById(R.id.batsman1_4s)).setText("");
        ((TextView) findViewById(R.id.batsman1_6s)).setText("");
        ((TextView) findViewById(R.id.batsman1_sr)).setText("");

        ((TextView) findViewById(R.id.batsman2)).setText("");
        ((TextView) findViewById(R.id.batsman2_runs)).setText("");
        ((TextView) findViewById(R.id.batsman2_runs)).setText("");
        ((TextView) findViewById(R.id.batsman2_balls)).setText("");
        ((TextView) findViewById(R.id.batsman2_4s)).setText("");
        ((TextView) findViewById(R.id.batsman2_6s)).setText("");
        ((TextView) findViewById(R.id.batsman2_sr)).setText("");

    }

    /**
     * Blanks every text field of the single bowler slot.
     */
    private void clearBowlersFields() {
        ((TextView) findViewById(R.id.bowler1)).setText("");
        ((TextView) findViewById(R.id.bowler1_over)).setText("");
        ((TextView) findViewById(R.id.bowler1_runs)).setText("");
        ((TextView) findViewById(R.id.bowler1_wicket)).setText("");
        ((TextView) findViewById(R.id.bowler1_wides)).setText("");
        ((TextView) findViewById(R.id.bowler1_noball)).setText("");
    }

}
