/*
 * Lets the scorer put batsmen into the current innings in one of three ways: typing new names,
 * picking a retired batsman or an unused team member, or renaming one batsman. onCreateDialog
 * inflates the layout. When there is no batsman to modify, it fills the pick list and the name
 * fields. Otherwise it shows one field with the name already filled in. onResume then chooses the
 * tab, and the OK button or the keyboard's Done action runs validateInput. validateInput builds or
 * takes BattingDetails objects, assigns strike status, position and id, saves them through
 * MatchScoreUpdater, adds them to the innings list, calls back the UI and dismisses. The counters
 * filled while building the pick list feed the positions and ids given at save time, so the list
 * must be built before any save.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mol.android.R;
import mol.android.common.CloudSyncConstants;
import mol.android.cric.activity.MatchConstants;
import mol.android.cric.dao.BattingDetails;
import mol.android.cric.dao.InningsDetails;
import mol.android.cric.dao.MatchScoreUpdater;

public class BatsmanSelectDialog extends DialogFragment {

	/**
	 * Bundle keys under which the match id and innings number survive recreation; onCreateDialog
	 * reads them back.
	 */
	private static final String CURINNINGS_INSTANCE = "CURINNINGSDIALOGINSTANCE";
	private static final String MATCHID_INSTANCE = "MATCHIDDIALOGINSTANCE";
	private static BatsmanSelectDialog batsmanSelectDialog = null;
	private CharSequence matchId;
	private int curInningsNo;
	private InningsDetails curInnings;
	/**
	 * Counts the batsmen returned by the updater plus the team members still offered. It is
	 * pre-incremented to make the numeric suffix of each generated batting id.
	 */
	private int totalBatsmanCount;
	private MatchScoreUpdater matchUpdater;
	private View layoutView;
	private String teamName;
	private List<BattingDetails> newBatsmans;
	private BATSMAN_SELECT_TAB selectedTab;
	/**
	 * The batsman picked on the existing tab; null means nothing is picked, and validateInput then
	 * shows the error instead of saving.
	 */
	private List<BattingDetails> selectedRetBatsmans;
	/**
	 * Number of retired batsmen listed for picking that are not already in the current innings
	 * list.
	 */
	private int retBatsmanCount = 0;
	private BattingDetails modifyBatsman;
	/**
	 * Number of team members offered who have not batted; together with retBatsmanCount it decides
	 * whether the existing tab is shown at all.
	 */
	private int teamMemCount = 0;
	/**
	 * Running count of batsmen in the innings; each batsman added takes the next value as its
	 * batting position.
	 */
	private int curTotalBatsmans;
	private int highBatsmanPos;
	/**
	 * Captured in onResume from getDialog(); the button handlers dismiss through it.
	 */
	private AlertDialog alertDialog;
	
	private enum BATSMAN_SELECT_TAB {
		NEW, EXISTING, MODIFY
	}
	
	private BatsmanSelectDialog(CharSequence matchId, int curInningsNo,
			InningsDetails curInnings, PlayerSelectDialogCallback viewCallback, MatchScoreUpdater matchUpdater,
			BattingDetails modifyBatsman) {
		setDialogValues(matchId, curInningsNo, curInnings, viewCallback, matchUpdater, modifyBatsman);
	}

	// Interface for callbacks to UI from the dialog
	public interface PlayerSelectDialogCallback {
		public void updateCurrentBatsmanView();
		public void updateCurrentBowlerView();
	}
	
	private PlayerSelectDialogCallback viewCallback;

	public static BatsmanSelectDialog newInstance(CharSequence matchId, int curInningsNo,
			InningsDetails curInnings, PlayerSelectDialogCallback viewCallback, MatchScoreUpdater matchUpdater) {
		return newInstance(matchId, curInningsNo,
				curInnings, viewCallback, matchUpdater, null);
	}

	public static BatsmanSelectDialog newInstance(CharSequence matchId, int curInningsNo,
			InningsDetails curInnings, PlayerSelectDialogCallback viewCallback, MatchScoreUpdater matchUpdater,
			BattingDetails modifyBatsman) {
		return new BatsmanSelectDialog(matchId, curInningsNo,
				curInnings, viewCallback, matchUpdater, modifyBatsman);
	}

	/**
	 * teamName is TEAMA only when the innings team name equals that constant, and TEAMB for any
	 * other value; getTeamName() must not return null.
	 */
	private void setDialogValues(CharSequence matchId, int curInningsNo,
			InningsDetails curInnings, PlayerSelectDialogCallback viewCallback, MatchScoreUpdater matchUpdater,
			BattingDetails modifyBatsman) {
		this.matchId = matchId;
		this.curInningsNo = curInningsNo;
		this.curInnings = curInnings;
		this.viewCallback = viewCallback;
		this.matchUpdater = matchUpdater;
		this.modifyBatsman = modifyBatsman;
		this.teamName = MatchConstants.MATCH_TEAMB;
		if (curInnings.getTeamName().equals(MatchConstants.MATCH_TEAMA)) {
			this.teamName = MatchConstants.MATCH_TEAMA;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears selections left from an earlier showing, so OK on the existing tab needs a fresh
		// pick.
		this.selectedRetBatsmans = null;
		this.newBatsmans = null;
		// Modify mode always wins. Otherwise the new tab is forced when the pick list came out
		// empty, for example with no retired batsmen and every team member already batting. In
		// both cases the tab strip is hidden so the user cannot switch.
		if ((this.teamMemCount == 0 && this.retBatsmanCount == 0)
				|| this.modifyBatsman != null) {
			if (this.modifyBatsman != null) {
				this.dialogTabSelection(BATSMAN_SELECT_TAB.MODIFY);
			} else {
				this.dialogTabSelection(BATSMAN_SELECT_TAB.NEW);
			}
			this.layoutView.findViewById(R.id.dialog_batsmanselect_selecttab)
				.setVisibility(View.GONE);
		} else {
			this.dialogTabSelection(BATSMAN_SELECT_TAB.EXISTING);
		}
		this.alertDialog = (AlertDialog) getDialog();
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
	public void onStop() {
		super.onStop();
		this.selectedRetBatsmans = null;
		this.newBatsmans = null;
	}

	@Override
	public void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		// matchId must be non-null here because toString is called on it.
		state.putString(MATCHID_INSTANCE, matchId.toString());
		state.putInt(CURINNINGS_INSTANCE, curInningsNo);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Only the match id and innings number are read back; the other fields keep what
		// setDialogValues stored.
		if (savedInstanceState != null) {
			matchId = savedInstanceState.getString(MATCHID_INSTANCE);
			curInningsNo = savedInstanceState.getInt(CURINNINGS_INSTANCE);		
		}
		// layoutView must be set before the listener and populate calls below, which all look up
		// views inside it.
		this.layoutView = getActivity().getLayoutInflater().inflate(
				R.layout.activity_batsmanselect_dialog, null);
		this.setTabViewListeners();
		// In modify mode the pick list is never built, so its counters stay zero; the MODIFY path
		// does not use them.
		if (modifyBatsman == null) {
			this.populateBatsmanList(layoutView);
			this.populateNewBatsman(layoutView);
		} else {
			this.populateModifyBatsman(layoutView);
		}
		this.setDialogButtons();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(layoutView);
		this.selectedRetBatsmans = null;
		return builder.create();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The dialog is closed whenever the fragment pauses. The state-loss variant does not throw
		// if state has already been saved.
		dismissAllowingStateLoss();
	}

	/**
	 * Besides showing views, this sets selectedTab, which decides what validateInput does. The
	 * existing list's parent is hidden or shown along with the list itself.
	 */
	private void dialogTabSelection(BATSMAN_SELECT_TAB curSelTab) {
		View selTabView = null;
		switch (curSelTab) {
		case NEW:
			this.showValidationError(false);
			 selTabView = this.layoutView
					.findViewById(R.id.dialog_batsmanselect_new);
			selTabView.setVisibility(View.VISIBLE);
			this.setSelectTabBackground(curSelTab);
			this.layoutView.findViewById(R.id.dialog_batsmanselect_existing)
					.setVisibility(View.GONE);
			View existingParent = (View) this.layoutView
					.findViewById(R.id.dialog_batsmanselect_existing)
					.getParent();
			existingParent.setVisibility(View.GONE);
			this.selectedTab = BATSMAN_SELECT_TAB.NEW;
			break;

		case EXISTING:
			this.showValidationError(false);
			selTabView = this.layoutView
					.findViewById(R.id.dialog_batsmanselect_existing);
			selTabView.setVisibility(View.VISIBLE);
			existingParent = (View) this.layoutView
					.findViewById(R.id.dialog_batsmanselect_existing)
					.getParent();
			existingParent.setVisibility(View.VISIBLE);
			this.setSelectTabBackground(curSelTab);
			this.layoutView.findViewById(R.id.dialog_batsmanselect_new)
					.setVisibility(View.GONE);
			this.selectedTab = BATSMAN_SELECT_TAB.EXISTING;
			break;
			
		// MODIFY reuses the new-name container and leaves the error view and tab background as
		// they are.
		case MODIFY:
			selTabView = this.layoutView
					.findViewById(R.id.dialog_batsmanselect_new);
			selTabView.setVisibility(View.VISIBLE);
			this.layoutView.findViewById(R.id.dialog_batsmanselect_existing)
					.setVisibility(View.GONE);
			existingParent = (View) this.layoutView
					.findViewById(R.id.dialog_batsmanselect_existing)
					.getParent();
			existingParent.setVisibility(View.GONE);
			this.selectedTab = BATSMAN_SELECT_TAB.MODIFY;
			break;
		}
	}

	private void setSelectTabBackground(BATSMAN_SELECT_TAB curSelTab) {
	}

	private void setTabViewListeners() {
		
		TextView tabView = (TextView) this.layoutView
				.findViewById(R.id.dialog_batsmanselect_existtab);
		tabView.setClickable(true);
		// Returning false lets the touch continue to the view's normal handling. Switching tabs is
		// repeatable, so running it on several touch events of one tap gives the same result.
		tabView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
					BatsmanSelectDialog.this
							.dialogTabSelection(BATSMAN_SELECT_TAB.EXISTING);
				return false;
			}
		});
		tabView = (TextView) this.layoutView
				.findViewById(R.id.dialog_batsmanselect_newtab);
		tabView.setClickable(true);
		tabView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
					BatsmanSelectDialog.this.dialogTabSelection(BATSMAN_SELECT_TAB.NEW);
				return false;
			}
			
		});
	}

	private void setDialogButtons() {
		Button dialogButtonOk = (Button) this.layoutView
				.findViewById(R.id.dialog_batsmanselect_buttonok);
		dialogButtonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BatsmanSelectDialog.this.validateInput();
			}
		});

		Button dialogButtonCancel = (Button) this.layoutView
				.findViewById(R.id.dialog_batsmanselect_buttoncancel);
		dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// alertDialog is assigned only in onResume, so this works once the dialog has
				// resumed.
				BatsmanSelectDialog.this.alertDialog.dismiss();
			}
		});
	}

	private void addNewBatsmans(List<BattingDetails> batsmans,
			boolean addToTeam) {
		// addToTeam is true for typed names and false for team members picked from the list.
		this.matchUpdater.addNewBatsman(batsmans, this.teamName,
				addToTeam);
	}

	private void validateInput() {
		boolean validInput = true;
		switch (this.selectedTab) {
		case NEW:
			// Validate the input field and if all valid then
			// create a BattingDetails dao and callback to update
			// UI
			validInput = this.checkValidInputAndSet();
			if (validInput) {
				for (BattingDetails batsman : this.newBatsmans) {
					this.setNewBatsmanProperties(batsman, true);
				}
				this.setBatsmanStatus(this.newBatsmans);
				this.addNewBatsmans(this.newBatsmans, true);
				this.curInnings.getBatsmans().addAll(this.newBatsmans);
			}
			break;

		case EXISTING:
			// Take user selected player and update UI
			if (this.selectedRetBatsmans == null) {
				validInput = false;
				this.showValidationError(true);
			} else {
				List<BattingDetails> selectedNewBatsman = new ArrayList<BattingDetails>(
						4);
				// Position -1 marks a team member created in populateBatsmanList. Such a batsman
				// gets fresh defaults but keeps its map id. A retired batsman keeps its stored
				// figures and is not saved again here.
				for (BattingDetails batsman : this.selectedRetBatsmans) {
					if (batsman.getPosition() == -1) {
						// Add new batsman if player selected from existing team
						// members
						this.setNewBatsmanProperties(batsman, false);
						selectedNewBatsman.add(batsman);
					}
				}
				// The strike status is set before the save, as for new names.
				this.setBatsmanStatus(this.selectedRetBatsmans);
				if (selectedNewBatsman.size() > 0) {
					this.addNewBatsmans(selectedNewBatsman, false);
				}
				// Every picked batsman, retired or new, joins the in-memory innings list that
				// setBatsmanStatus scans next time.
				this.curInnings.getBatsmans().addAll(this.selectedRetBatsmans);
			}
			break;
		
		case MODIFY:
			// On success the new name is already set on modifyBatsman, so the updater only has to
			// persist it.
			validInput = this.checkValidInputAndSet();
			if(validInput) {
				this.matchUpdater.modifyBatsman(modifyBatsman);
			}
			break;
		}
		// On failure the dialog stays open with the field or list error visible.
		if (validInput) {
			//UI Callback
			this.viewCallback.updateCurrentBatsmanView();
			this.alertDialog.dismiss();
		}
	}

	private void showValidationError(boolean showValidation) {
		TextView errorView = (TextView) layoutView
				.findViewById(R.id.dialog_batsmanselect_validateerror);
		if (showValidation) {
			errorView.setVisibility(View.VISIBLE);
		} else {
			errorView.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the striker slot first and then the non-striker slot, as the innings list currently
	 * lacks them. A status of NOTOUT counts as the non-striker. Example: the innings holds one
	 * STRIKE batsman and two names are added. The first becomes NOTOUT and the second keeps
	 * whatever status it had. With an empty innings the two become STRIKE and NOTOUT.
	 */
	private void setBatsmanStatus(List<BattingDetails> newBatsmans) {
		boolean strikeBatsman = false, nonStrikeBatsman = false;
		for (BattingDetails batsman : this.curInnings.getBatsmans()) {
			if (MatchConstants.BATSMAN_STRIKE.equals(batsman.getStatus())) {
				strikeBatsman = true;
			} else if (MatchConstants.BATSMAN_NOTOUT.equals(batsman.getStatus())) {
				nonStrikeBatsman = true;
			}
		}
		for (BattingDetails batsman : newBatsmans) {
			if (!strikeBatsman) {
				batsman.setStatus(MatchConstants.BATSMAN_STRIKE);
				strikeBatsman = true;
			} else if (!nonStrikeBatsman) {
				batsman.setStatus(MatchConstants.BATSMAN_NOTOUT);
				nonStrikeBatsman = true;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	/**
	 * One name field, filled in with the current name. Pressing Done on the keyboard submits just
	 * like OK; returning false lets default handling also run.
	 */
	private void populateModifyBatsman(View parentLayout) {
		ViewGroup newBatsmanView = (ViewGroup) parentLayout
				.findViewById(R.id.dialog_batsmanselect_new);
		LinearLayout newBatsmanLayout = (LinearLayout) this.getActivity()
				.getLayoutInflater().inflate(
						R.layout.activity_batsmanselect_newitem, null);
		EditText batsmanName = (EditText) newBatsmanLayout
				.findViewById(R.id.dialog_batsmanselect_newname);
		batsmanName.setText(this.modifyBatsman.getName());
		batsmanName.addTextChangedListener(new NewBatsmanNameListener(
				batsmanName));
		batsmanName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction( TextView v, int actionId, KeyEvent event ) {
                if( actionId == EditorInfo.IME_ACTION_DONE ) {
                    BatsmanSelectDialog.this.validateInput();
                }
                return false;
            }
        });
		newBatsmanView.addView(newBatsmanLayout);
	}

	/**
	 * Method is used to pre-populate 2 view for batsman name
	 * 
	 * @param parentLayout
	 */
	private void populateNewBatsman(View parentLayout) {
		ViewGroup newBatsmanView = (ViewGroup) parentLayout
				.findViewById(R.id.dialog_batsmanselect_new);
		int curBatsmanCount = this.curInnings.getBatsmans().size();
		EditText batsmanName = null;
		// One field per opening slot still empty: two fields when the innings has no batsmen, one
		// when it has one. The last field created gets the Done handler below.
		for (int i = curBatsmanCount; i < 2; i++) {
			if (i > 1) {
				batsmanName.setNextFocusForwardId(R.id.dialog_batsmanselect_newname);
			}
			LinearLayout newBatsmanLayout = (LinearLayout) this.getActivity()
					.getLayoutInflater().inflate(
							R.layout.activity_batsmanselect_newitem, null);
			batsmanName = (EditText) newBatsmanLayout
					.findViewById(R.id.dialog_batsmanselect_newname);
			batsmanName.addTextChangedListener(new NewBatsmanNameListener(
					batsmanName));
			newBatsmanView.addView(newBatsmanLayout);
		}
		
		batsmanName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction( TextView v, int actionId, KeyEvent event ) {
                if( actionId == EditorInfo.IME_ACTION_DONE ) {
                    BatsmanSelectDialog.this.validateInput();
                }
                return false;
            }
        });
	}

	private void populateBatsmanList(View parentLayout) {
		ViewGroup batsmanListView = (ViewGroup) parentLayout
				.findViewById(R.id.dialog_batsmanselect_existing);
		// teamMembers maps batting id to player name. Entries are removed as players are found
		// batting, so whatever remains has not batted yet.
		HashMap<String, String> teamMembers = this.matchUpdater
				.getUsersFromTeam(matchId + "", this.teamName);
		List<BattingDetails> batsmans = this.matchUpdater.getTotalBatsmans(
				this.matchId, this.curInningsNo);
		for (BattingDetails batsman : batsmans) {
			this.totalBatsmanCount++;
			this.curTotalBatsmans++;
			// A batsman who is not retired is simply dropped from the team map so he is not
			// offered again.
			if (!batsman.getStatus().equals(MatchConstants.BATSMAN_RETIRED)) {
				if (teamMembers.containsKey(batsman.getBattingId())) {
					teamMembers.remove(batsman.getBattingId());
				}
			} else {
				boolean batsmanExistsOnUI = false;
				// A retired batsman already back in the current innings list is skipped, with no
				// list row.
				for (BattingDetails retBatsman : this.curInnings
						.getBatsmans()) {
					if (retBatsman.getBattingId().equals(
							batsman.getBattingId())) {
						teamMembers.remove(batsman.getBattingId());
						batsmanExistsOnUI = true;
						break;
					}
				}
				if (!batsmanExistsOnUI) {
					this.retBatsmanCount++;
					LinearLayout newBatsmanLayout = (LinearLayout) this
							.getActivity()
							.getLayoutInflater()
							.inflate(R.layout.activity_batsmanselect_listitem,
									null);
					((TextView) newBatsmanLayout
							.findViewById(R.id.dialog_batsmanselect_name))
							.setText(batsman.getName());
					((TextView) newBatsmanLayout
							.findViewById(R.id.dialog_batsmanselect_postion))
							.setText(batsman.getPosition() + "");
					// Shown under the name, for example "Runs - 23(30) ; SR - 76.6".
					String batsmanDetails = "Runs - "
							+ batsman.getRuns() + "(" + batsman.getBalls()
							+ ") ; SR - " + batsman.getStrikeRate();
					TextView details = (TextView) newBatsmanLayout
							.findViewById(R.id.dialog_batsmanselect_details);
					details.setVisibility(View.VISIBLE);
					details.setText(batsmanDetails);
					newBatsmanLayout
							.setOnClickListener(new SelectBatsmanListener(
									batsman, newBatsmanLayout));
					batsmanListView.addView(newBatsmanLayout);
					if (teamMembers.containsKey(batsman.getBattingId())) {
						teamMembers.remove(batsman.getBattingId());
					}
				}
			}
		}
		// Each remaining member gets a new BattingDetails carrying only id and name. Position -1
		// is what validateInput uses to recognise it as needing defaults.
		Iterator<Map.Entry<String, String>> teamItr = teamMembers.entrySet()
				.iterator();
		while (teamItr.hasNext()) {
			this.totalBatsmanCount++;
			this.teamMemCount++;
			Map.Entry<String, String> teamMemberSet = teamItr.next();
			BattingDetails batsman = new BattingDetails();
			batsman.setBattingId(teamMemberSet.getKey());
			batsman.setName(teamMemberSet.getValue());
			batsman.setPosition(-1);
			LinearLayout newBatsmanLayout = (LinearLayout) this.getActivity()
					.getLayoutInflater().inflate(
							R.layout.activity_batsmanselect_listitem, null);
			((TextView) newBatsmanLayout
					.findViewById(R.id.dialog_batsmanselect_name))
					.setText(batsman.getName());
			((TextView) newBatsmanLayout
					.findViewById(R.id.dialog_batsmanselect_postion))
					.setText(batsman.getPosition() + "");
			newBatsmanLayout.setOnClickListener(new SelectBatsmanListener(
					batsman, newBatsmanLayout));
			batsmanListView.addView(newBatsmanLayout);
		}
	}

	/**
	 * Clears the highlight from every row and the selection, so at most one row is picked at a
	 * time.
	 */
	private void unSelectAllBatsmans() {
		ViewGroup batsmanListView = (ViewGroup) this.layoutView
				.findViewById(R.id.dialog_batsmanselect_existing);
		for (int i = 0; i < batsmanListView.getChildCount(); i++) {
			batsmanListView.getChildAt(i).setBackgroundColor(
					Color.TRANSPARENT);
		}
		this.selectedRetBatsmans = null;
	}

	/**
	 * Sets the default properties of a batsman joining this innings
	 */
	private void setNewBatsmanProperties(BattingDetails batsman,
			boolean setBattingId) {
		batsman.setMatchId(this.matchId);
		batsman.setRuns(0);
		batsman.setBalls(0);
		batsman.setInningsNo(this.curInningsNo);
		batsman.setStatus(MatchConstants.BATSMAN_NOTOUT);
		batsman.setBoundary4s(0);
		batsman.setBoundary6s(0);
		batsman.setStrikeRate(0.0f);
		this.curTotalBatsmans++;
		batsman.setPosition(this.curTotalBatsmans);
		batsman.setInningsId(this.curInnings.getInningsId());
		// Team members already have an id from the team map, so only typed names get a generated
		// one.
		if (setBattingId) {
			batsman.setBattingId(this.matchId + "_" + this.teamName
					+ (++this.totalBatsmanCount));
		}
		batsman.setCloudSync(CloudSyncConstants.SYNC_NOTCOMPLETED);
	}

	/**
	 * Validate User input and set the value in List attribute
	 */
	private boolean checkValidInputAndSet() {
		// Rebuilt on every call, so a failed attempt leaves no partial list behind.
		this.newBatsmans = new ArrayList<BattingDetails>(2);
		LinearLayout newBatsmanView = (LinearLayout) this.layoutView
				.findViewById(R.id.dialog_batsmanselect_new);
		for (int i = 0; i < newBatsmanView.getChildCount(); i++) {
			View child = newBatsmanView.getChildAt(i);
			// Only LinearLayout children are taken as name rows. The first invalid name stops the
			// check, and later fields are not validated on that pass.
			if (child instanceof LinearLayout) {
				EditText batsmanName = (EditText) ((LinearLayout) child)
						.findViewById(R.id.dialog_batsmanselect_newname);
				if (!this.validateBatsmanName(batsmanName)) {
					return false;
				} else {
					// In MODIFY the single field renames modifyBatsman in place, and newBatsmans
					// stays empty.
					if (this.selectedTab == BATSMAN_SELECT_TAB.MODIFY) {
						this.modifyBatsman.setName(batsmanName.getText());
					} else {
						BattingDetails newBatsman = new BattingDetails();
						newBatsman.setName(batsmanName.getText());
						this.newBatsmans.add(newBatsman);
					}
				}
			}
		}
		return true;
	}

	/**
	 * validates the player name field
	 * 
	 * @param nameField
	 */
	private boolean validateBatsmanName(EditText nameField) {
		boolean validInput = false;
		// A name needs at least four characters: "Ravi" passes, "Raj" fails. Either way the
		// field's error is set or cleared to match.
		if (nameField.getText().toString().length() <= 3) {
			nameField.setError(getResources().getString(
					R.string.validateerror_batsmanname));
		} else {
			nameField.setError(null);
			validInput = true;
		}
		return validInput;
	}

	/**
	 * Re-validates after each edit, so the error shows or clears while the user types.
	 */
	private class NewBatsmanNameListener implements TextWatcher {

		private EditText batsmanNameText;

		public NewBatsmanNameListener(EditText batsmanNameText) {
			this.batsmanNameText = batsmanNameText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			validateBatsmanName(batsmanNameText);
		}

	}

	/**
	 * Picking a row replaces the selection with a one-element list holding only this batsman and
	 * highlights the row. It also hides the "nothing picked" error.
	 */
	private class SelectBatsmanListener implements View.OnClickListener {

		private BattingDetails batsman;
		private ViewGroup batsmanLayout;

		public SelectBatsmanListener(BattingDetails batsman,
				ViewGroup batsmanLayout) {
			this.batsman = batsman;
			this.batsmanLayout = batsmanLayout;
		}

		@Override
		public void onClick(View v) {
			BatsmanSelectDialog.this.unSelectAllBatsmans();
			BatsmanSelectDialog.this.showValidationError(false);
			BatsmanSelectDialog.this.selectedRetBatsmans = new ArrayList<BattingDetails>(
					1);
			this.batsmanLayout.setBackgroundColor(BatsmanSelectDialog.this.getActivity()
					.getResources().getColor(
							R.color.listitem_selected));
			BatsmanSelectDialog.this.selectedRetBatsmans.add(this.batsman);
		}
	}
}
