/*
 * Dialog for choosing the bowler on the fielding side, which is whichever team is not batting in
 * the given innings. onCreateDialog builds the content once. In selection mode that is a list of
 * this innings' bowlers plus the remaining roster members, along with an empty name field; when a
 * bowler is passed in, it is only a name field prefilled for editing. onResume then picks the
 * visible tab from what was found. The OK button or the keyboard's done action runs validateInput,
 * which writes through MatchScoreUpdater, makes the chosen bowler the only entry in the innings'
 * bowler list, and asks the callback to refresh before dismissing. Counters filled while building
 * the list feed the position and id given to newly added bowlers.
 */
package mol.android.cric.activity.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mol.android.R;
import mol.android.common.CloudSyncConstants;
import mol.android.cric.activity.MatchConstants;
import mol.android.cric.dao.BowlingDetails;
import mol.android.cric.dao.InningsDetails;
import mol.android.cric.dao.MatchScoreUpdater;

public class BowlerSelectDialog  extends DialogFragment {
    /**
     * Bundle keys for the only two values saved and restored here; every other field is set only
     * through newInstance.
     */
    private static final String MATCHID_INSTANCE = "MATCHIDDIALOGINSTANCE";
    private static final String CURINNINGS_INSTANCE = "CURINNINGSDIALOGINSTANCE";
    private static BowlerSelectDialog bowlerSelectDialog;

    private CharSequence matchId;
    private int curInningsNo;

    private View layoutView;
    private InningsDetails curInnings;
    /**
     * Told to refresh the current-bowler view after OK succeeds.
     */
    private BatsmanSelectDialog.PlayerSelectDialogCallback viewCallback;
    private MatchScoreUpdater matchUpdater;
    /**
     * Fielding side, the opposite of the team batting in curInnings; used to fetch the roster and
     * inside generated bowling ids.
     */
    private String teamName;
    /**
     * Tab last chosen by dialogTabSelection; validateInput branches on it.
     */
    private BOWLER_SELECT_TAB selectedTab;
    /**
     * Captured in onResume; the OK and Cancel handlers dismiss through it.
     */
    private AlertDialog alertDialog;
    /**
     * Created by checkForValidNewInput on the NEW tab, then filled and saved by validateInput.
     */
    private BowlingDetails newBowler;
    /**
     * Counts every listed row, innings bowlers and roster-only members alike; a generated bowling
     * id ends in this count plus one.
     */
    private int prevBowlerCount = 0;
    /**
     * Rows that came from the team roster rather than from this innings' bowlers.
     */
    private int teamMemCount = 0;
    /**
     * Row picked on the EXISTING tab; while it is null, OK shows the validation error instead of
     * saving.
     */
    private BowlingDetails selectedPrevBowler;
    /**
     * Counts only bowlers already in this innings; a newly added bowler gets this count plus one
     * as its position.
     */
    private int curTotalBowlers = 0;
    /**
     * When non-null the dialog is in rename mode: no list is built and OK only updates this
     * object's name.
     */
    private BowlingDetails modifyBowler;

    /**
     * NEW enters a fresh name, EXISTING picks a listed row, MODIFY renames modifyBowler.
     */
    private enum BOWLER_SELECT_TAB {
        NEW,
        EXISTING,
        MODIFY
    }

    private BowlerSelectDialog(CharSequence matchId, int curInningsNo, InningsDetails curInnings,
                      BatsmanSelectDialog.PlayerSelectDialogCallback viewCallback,
                      MatchScoreUpdater matchUpdater, BowlingDetails bowler) {
        this.setDialogValues(matchId, curInningsNo, curInnings, viewCallback, matchUpdater, bowler);
    }

    /**
     * Opens in selection mode, with no bowler to modify.
     */
    public static BowlerSelectDialog newInstance(CharSequence matchId, int curInningsNo, InningsDetails
            curInnings,
                                      BatsmanSelectDialog.PlayerSelectDialogCallback viewCallback,
                                      MatchScoreUpdater matchUpdater) {
        return BowlerSelectDialog.newInstance(matchId, curInningsNo, curInnings, viewCallback, matchUpdater, null);
    }


    public static BowlerSelectDialog newInstance(CharSequence matchId, int curInningsNo, InningsDetails curInnings,
                                                  BatsmanSelectDialog.PlayerSelectDialogCallback viewCallback,
                                                  MatchScoreUpdater matchUpdater, BowlingDetails bowler) {

        return new BowlerSelectDialog(matchId, curInningsNo, curInnings, viewCallback, matchUpdater, bowler);
    }

    /**
     * Stores the arguments and derives the fielding side: teamName becomes MATCH_TEAMB when
     * curInnings is batting MATCH_TEAMA, and MATCH_TEAMA otherwise.
     */
    private void setDialogValues(CharSequence matchId, int curInningsNo, InningsDetails curInnings,
                                BatsmanSelectDialog.PlayerSelectDialogCallback viewCallback,
                                MatchScoreUpdater matchUpdater, BowlingDetails bowler) {
        this.matchId = matchId;
        this.curInningsNo = curInningsNo;
        this.curInnings = curInnings;
        this.viewCallback = viewCallback;
        this.matchUpdater = matchUpdater;
        this.modifyBowler = bowler;

        this.teamName = MatchConstants.MATCH_TEAMA;
        if (curInnings.getTeamName().equals(MatchConstants.MATCH_TEAMA)) {
            this.teamName = MatchConstants.MATCH_TEAMB;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With nothing listed, or a bowler being renamed, there is nothing to switch between. The
        // matching name tab is therefore forced and the tab bar hidden; otherwise the list tab
        // opens first.
        if ((teamMemCount == 0 && prevBowlerCount == 0) || modifyBowler != null) {
            if(modifyBowler != null) {
                dialogTabSelection(BOWLER_SELECT_TAB.MODIFY);
            } else {
                dialogTabSelection(BOWLER_SELECT_TAB.NEW);
            }

            final View tabParent = layoutView.findViewById(R.id.dialog_bowlerselect_selecttab);
            tabParent.setVisibility(View.GONE);
        } else {
            dialogTabSelection(BOWLER_SELECT_TAB.EXISTING);
        }
        // Fetched here, once the dialog exists, because the button handlers dismiss through it.
        this.alertDialog = (AlertDialog)getDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Calls toString on matchId directly, so matchId has to be set by this point.
        state.putString(MATCHID_INSTANCE, matchId.toString());
        state.putInt(CURINNINGS_INSTANCE, curInningsNo);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause closes the dialog. The state-loss variant avoids the exception a normal
        // dismiss can raise once state has already been saved.
        this.dismissAllowingStateLoss();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Drops pending choices so they are not carried past the stop.
        selectedPrevBowler = null;
        newBowler = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Only the match id and innings number come back from the saved state.
        if(savedInstanceState != null) {
            matchId = savedInstanceState.getString(MATCHID_INSTANCE);
            curInningsNo = savedInstanceState.getInt(CURINNINGS_INSTANCE);
        }

        // Inflated without a parent; every later lookup goes through this root view.
        layoutView = getActivity().getLayoutInflater().inflate(R.layout.activity_bowlerselect_dialog, null);
        setTabViewListeners();
        // Selection mode fills both the list and an empty name field. Rename mode adds only the
        // prefilled name field, so the list stays empty.
        if(modifyBowler == null) {
            populateBowlersList(layoutView);
            populateNewBowler(layoutView);
        } else {
            populateModifyBowler(layoutView);
        }
        setDialogButtons();

        // The layout carries its own OK and Cancel buttons, so the builder adds none.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(layoutView);

        return builder.create();
    }

    /**
     * Shows one tab's content and hides the other. For NEW and MODIFY the existing list's parent
     * container is hidden as well, and EXISTING shows it again. MODIFY leaves the validation error
     * as it is.
     */
    private void dialogTabSelection(BOWLER_SELECT_TAB curSelTab) {
        switch (curSelTab) {
            case NEW:
                showValidationError(false);
                final View tabContent = layoutView.findViewById(R.id.dialog_bowlerselect_new);
                tabContent.setVisibility(View.VISIBLE);
                setSelectTabBackground(curSelTab);
                layoutView.findViewById(R.id.dialog_bowlerselect_existing).setVisibility(View.GONE);
                final View tabParent = (View)layoutView.findViewById(R.id.dialog_bowlerselect_existing).getParent();
                tabParent.setVisibility(View.GONE);
                selectedTab = BOWLER_SELECT_TAB.NEW;
                break;
            case EXISTING:
                showValidationError(false);
                final View tabContentE = layoutView.findViewById(R.id.dialog_bowlerselect_existing);
                tabContentE.setVisibility(View.VISIBLE);
                final View tabParentOld = (View)layoutView.findViewById(R.id.dialog_bowlerselect_existing).getParent();
                tabParentOld.setVisibility(View.VISIBLE);
                setSelectTabBackground(curSelTab);
                layoutView.findViewById(R.id.dialog_bowlerselect_new).setVisibility(View.GONE);
                selectedTab = BOWLER_SELECT_TAB.EXISTING;
                break;
            case MODIFY:
                final View tabContentM = layoutView.findViewById(R.id.dialog_bowlerselect_new);
                tabContentM.setVisibility(View.VISIBLE);
                layoutView.findViewById(R.id.dialog_bowlerselect_existing).setVisibility(View.GONE);
                final View tabParentM = (View)layoutView.findViewById(R.id.dialog_bowlerselect_existing).getParent();
                tabParentM.setVisibility(View.GONE);
                selectedTab = BOWLER_SELECT_TAB.MODIFY;
                break;
            default:
        }
    }

    private void setSelectTabBackground(BOWLER_SELECT_TAB curSelTab) {
    }

    /**
     * Tab switching runs on every touch event a tab label receives, not only on a finished click.
     * Returning false lets the label go on with its normal touch handling.
     */
    private void setTabViewListeners() {
        final TextView tabView = (TextView)layoutView.findViewById(R.id.dialog_bowlerselect_existtab);
        tabView.setClickable(true);
        tabView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dialogTabSelection(BOWLER_SELECT_TAB.EXISTING);
                return false;
            }
        });

        final TextView tabNewView = (TextView)layoutView.findViewById(R.id.dialog_bowlerselect_newtab);
        tabNewView.setClickable(true);
        tabNewView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dialogTabSelection(BOWLER_SELECT_TAB.NEW);
                return false;
            }
        });
    }

    /**
     * OK goes through validateInput, which dismisses only when the input passes; Cancel closes
     * without writing anything.
     */
    private void setDialogButtons() {
        final Button dialogButtonOk = (Button)layoutView.findViewById(R.id.dialog_bowlerselect_buttonok);
        dialogButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateInput();
            }
        });

        final Button dialogButtonCancel = (Button)layoutView.findViewById(R.id.dialog_bowlerselect_buttoncancel);
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    private void addNewBowler(BowlingDetails bowler, boolean addToTeam) {
        matchUpdater.addNewBowler(bowler, teamName, addToTeam);
    }

    /**
     * Applies the choice for the selected tab. Only on success does it refresh the caller's view
     * and close; on failure the dialog stays open with an error showing.
     */
    private void validateInput() {
        boolean validInput = true;
        switch (selectedTab) {
            case NEW:
                validInput = checkForValidNewInput();
                if (validInput) {
                    // Gives the freshly named bowler zeroed figures, current status, the next
                    // position and a generated id before it is saved with the team flag set.
                    setNewBowlerProperties(newBowler);
                    // The match and innings ids passed here come from newBowler, which
                    // setNewBowlerProperties has just filled.
                    matchUpdater.swapBowlerStatus(""+newBowler.getMatchId(),newBowler.getInningsId(),
                            MatchConstants.BOWLER_NONCURRENT,MatchConstants.BOWLER_CURRENT);
                    addNewBowler(newBowler, true);
                    // The innings list is emptied and refilled with the new bowler alone.
                    curInnings.getBowlers().clear();
                    curInnings.getBowlers().add(newBowler);
                }

                break;
            case EXISTING:
                // No row has been clicked yet, so the list's error is shown and the dialog stays
                // open.
                if(selectedPrevBowler == null) {
                    validInput = false;
                    showValidationError(true);
                } else {
                    // A team member who has not bowled yet holds no ids, so the innings' own are used.
                    matchUpdater.swapBowlerStatus(""+matchId,curInnings.getInningsId(),
                            MatchConstants.BOWLER_NONCURRENT,MatchConstants.BOWLER_CURRENT);
                    // team members who have not bowled yet are listed with position -1
                    if(selectedPrevBowler.getPosition() == -1) {
                        // A roster member keeps its roster key as bowling id but gets fresh
                        // figures, position and innings data; it is then added with the team flag
                        // off.
                        setNewBowlerProperties(selectedPrevBowler, false);
                        addNewBowler(selectedPrevBowler, false);
                    } else {
                        // Already a bowler of this innings, so only this object's status is set to
                        // current.
                        selectedPrevBowler.setStatus(MatchConstants.BOWLER_CURRENT);
                    }
                    curInnings.getBowlers().clear();
                    curInnings.getBowlers().add(selectedPrevBowler);
                }
                break;
            case MODIFY:
                validInput = checkForValidNewInput();
                if (validInput) {
                    // checkForValidNewInput has already copied the typed name onto modifyBowler.
                    matchUpdater.modifyBowler(modifyBowler);
                }
                break;
        }

        if (validInput) {
            viewCallback.updateCurrentBowlerView();
            alertDialog.dismiss();
        }
    }

    private void showValidationError(boolean showValidation) {
        final TextView errorView = (TextView)layoutView.findViewById(R.id.dialog_bowlerselect_validateerror);
        if(showValidation) {
            errorView.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Same name field as populateNewBowler, but prefilled with modifyBowler's name. The watcher
     * validates on each edit, and the keyboard's done action acts like OK.
     */
    private void populateModifyBowler(View parentLayout) {
        LinearLayout newBowlerLayout = (LinearLayout)getActivity().getLayoutInflater().
                inflate(R.layout.activity_bowlerselect_newitem, null);
        ViewGroup newBowlerView = (ViewGroup)parentLayout.findViewById(R.id.dialog_bowlerselect_new);
        final EditText bowlerName = (EditText)newBowlerLayout.findViewById(R.id.dialog_bowlerselect_newname);
        bowlerName.setText(modifyBowler.getName());
        bowlerName.addTextChangedListener(new NewBowlerNameListener(bowlerName));
        bowlerName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the default handling of the action in place.
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    validateInput();
                }
                return false;
            }
        });
        newBowlerView.addView(newBowlerLayout);
    }

    /**
     * Adds an empty name field to the NEW tab. Only one of this and populateModifyBowler runs, so
     * checkForValidNewInput finds a single name field by id.
     */
    private void populateNewBowler(View parentLayout) {
        LinearLayout newBowlerLayout = (LinearLayout)getActivity().getLayoutInflater().
                inflate(R.layout.activity_bowlerselect_newitem, null);
        ViewGroup newBowlerView = (ViewGroup)parentLayout.findViewById(R.id.dialog_bowlerselect_new);
        final EditText bowlerName = (EditText)newBowlerLayout.findViewById(R.id.dialog_bowlerselect_newname);
        bowlerName.addTextChangedListener(new NewBowlerNameListener(bowlerName));
        bowlerName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    validateInput();
                }
                return false;
            }
        });
        newBowlerView.addView(newBowlerLayout);
    }

    /**
     * Lists this innings' bowlers first, each with position and figures, then the remaining
     * members of the fielding roster with position -1 and no figures. The roster map is keyed by
     * bowling id, so a member matching an innings bowler's id is removed and shown only once.
     * Example: 2 innings bowlers and a roster of 5 that includes both ids give 5 rows,
     * curTotalBowlers 2, teamMemCount 3 and prevBowlerCount 5.
     */
    private void populateBowlersList(View parentLayout) {
        ViewGroup bowlerListView = (ViewGroup)parentLayout.findViewById(R.id.dialog_bowlerselect_existing);
        List<BowlingDetails> bowlers = matchUpdater.getTotalBowlers(matchId, curInningsNo);
        HashMap<String, String> teamMembers = matchUpdater.getUsersFromTeam(""+matchId,teamName);
        for(BowlingDetails bowler: bowlers) {
            prevBowlerCount++;
            curTotalBowlers++;
            LinearLayout newBowlerLayout = (LinearLayout)getActivity().getLayoutInflater().
                    inflate(R.layout.activity_bowlerselect_listitem, null);
            final TextView bowlerName = (TextView)newBowlerLayout.findViewById(R.id.dialog_bowlerselect_name);
            bowlerName.setText(bowler.getName());
            final TextView postion = (TextView)newBowlerLayout.findViewById(R.id.dialog_bowlerselect_postion);
            postion.setText(new StringBuilder().append(bowler.getPosition()).toString());

            // Figures appear as "Ovr - <overs>;  R - <runs>; wk - <wickets>".
            final String bowlerDetails = "Ovr - " + bowler.getOvers() + ";  R - " + bowler.getRuns()
                    + "; wk - " + bowler.getWickets();

            final TextView details = (TextView)newBowlerLayout.findViewById(R.id.dialog_bowlerselect_details);
            details.setVisibility(View.VISIBLE);
            details.setText(bowlerDetails);

            newBowlerLayout.setOnClickListener(new SelectBowlerListener(bowler, newBowlerLayout));
            bowlerListView.addView(newBowlerLayout);
            if(teamMembers.containsKey(bowler.getBowlingId())) {
                teamMembers.remove(bowler.getBowlingId());
            }
        }

        for(Map.Entry<String, String> teamMemberSet: teamMembers.entrySet()) {
            prevBowlerCount++;
            teamMemCount++;
            BowlingDetails bowler = new BowlingDetails();
            bowler.setBowlingId(teamMemberSet.getKey());
            bowler.setName(teamMemberSet.getValue());
            bowler.setPosition(-1);
            LinearLayout newBowlerLayout = (LinearLayout)getActivity().getLayoutInflater().
                    inflate(R.layout.activity_bowlerselect_listitem, null);
            final TextView bowlerName = (TextView)newBowlerLayout.findViewById(R.id.dialog_bowlerselect_name);
            bowlerName.setText(bowler.getName());
            final TextView postion = (TextView)newBowlerLayout.findViewById(R.id.dialog_bowlerselect_postion);
            postion.setText(new StringBuilder().append(bowler.getPosition()).toString());
            newBowlerLayout.setOnClickListener(new SelectBowlerListener(bowler, newBowlerLayout));
            bowlerListView.addView(newBowlerLayout);
        }
    }

    /**
     * Clears the highlight on every row before SelectBowlerListener marks the chosen one, so only
     * one row stays highlighted.
     */
    private void unSelectAllBowlers() {
        ViewGroup bowlerListView = (ViewGroup)layoutView.findViewById(R.id.dialog_bowlerselect_existing);
        for (int i = 0; i < bowlerListView.getChildCount(); i++) {
            bowlerListView.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void setNewBowlerProperties(BowlingDetails bowler) {
        setNewBowlerProperties(bowler, true);
    }

    /**
     * Resets the figures to zero, marks the bowler current and not yet synced, and ties it to this
     * match and innings. Position is curTotalBowlers + 1 and the generated id ends in
     * prevBowlerCount + 1. Example: with 2 innings bowlers and 3 roster-only members, position is
     * 3 and the id joins matchId, "_", teamName and 6. Roster members pass false to keep their
     * roster key.
     */
    private void setNewBowlerProperties(BowlingDetails bowler, boolean setBowlingId) {
        bowler.setMatchId(matchId);
        bowler.setOvers(0);
        bowler.setRuns(0);
        bowler.setInningsNo(curInningsNo);
        bowler.setNoBalls(0);
        bowler.setWickets(0);
        bowler.setWides(0);
        bowler.setStatus(MatchConstants.BOWLER_CURRENT);
        bowler.setCloudSync(CloudSyncConstants.SYNC_NOTCOMPLETED);
        bowler.setPosition(curTotalBowlers + 1);
        bowler.setInningsId(curInnings.getInningsId());
        if(setBowlingId) {
            bowler.setBowlingId(matchId + "_" + teamName + (prevBowlerCount + 1));
        }
        bowler.setCloudSync(CloudSyncConstants.SYNC_NOTCOMPLETED);
    }

    /**
     * With a valid name, stores it on modifyBowler in MODIFY mode or on a brand-new newBowler
     * otherwise. An invalid name changes nothing.
     */
    private boolean checkForValidNewInput() {
        boolean valid;
        final EditText bowlerName = (EditText)layoutView.findViewById(R.id.dialog_bowlerselect_newname);

        if(!validateBowlerName(bowlerName)) {
            valid = false;
        } else {
            if(selectedTab == BOWLER_SELECT_TAB.MODIFY) {
                modifyBowler.setName(bowlerName.getText());
            } else {
                newBowler = new BowlingDetails();
                newBowler.setName(bowlerName.getText());
            }
            valid = true;
        }
        return valid;
    }

    private boolean validateBowlerName(EditText nameView) {
        boolean validInput = false;
        // Names need at least four characters. "Sam" fails and sets the field's error; "Sami"
        // passes and clears it.
        if(nameView.getText().toString().length() <=3) {
            nameView.setError(getResources().getString(R.string.validateerror_bowlername));
        } else {
            nameView.setError(null);
            validInput = true;
        }
        return validInput;
    }

    /**
     * Each row owns one listener that holds its bowler, so a click records that exact object,
     * whether roster placeholder or innings bowler, for validateInput.
     */
    private class SelectBowlerListener implements View.OnClickListener {

        private BowlingDetails bowler;
        private ViewGroup bowlerLayout;

        public SelectBowlerListener(BowlingDetails bowler, ViewGroup bowlerLayout) {
            this.bowler = bowler;
            this.bowlerLayout = bowlerLayout;
        }

        @Override
        public void onClick(View v) {
            unSelectAllBowlers();
            showValidationError(false);
            bowlerLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.listitem_selected));
            selectedPrevBowler = bowler;

        }
    }



    /**
     * Revalidates the name after every edit, so the error appears or clears while typing.
     */
    private class NewBowlerNameListener implements TextWatcher {
        private EditText bowlerNameText;
        public NewBowlerNameListener(EditText bowlerNameText) {
            this.bowlerNameText = bowlerNameText;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            validateBowlerName(bowlerNameText);
        }
    }
}
