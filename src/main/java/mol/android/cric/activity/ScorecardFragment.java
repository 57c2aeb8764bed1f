/*
 * Shows one match's scorecard under two action bar tabs, Summary and Scorecard, each of which puts
 * a new child fragment into R.id.scorecard_fragment. onResume adds the tabs and onPause removes
 * them, so tab navigation is on only while this fragment is in the foreground. Selecting a tab
 * builds a fragment for matchId and isLocalMatch; unselecting it removes the fragment kept for
 * that position. onCreate reads matchId and isLocalMatch back from the arguments the constructor
 * stored.
 */
package mol.android.cric.activity;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mol.android.R;

public class ScorecardFragment extends Fragment implements ActionBar.TabListener {
	
	private View fragmentView;
	private CharSequence matchId;
	private boolean isLocalMatch;
	private ScorecardSummaryFragment summaryTab;
	private ScorecardFullScoreFragment fullScoreTab;
	private String backStackName;
	
	public ScorecardFragment(){
		
	}
	
	public ScorecardFragment(CharSequence matchId, boolean isLocalMatch, String backStackName){
		this.backStackName = backStackName;
		this.matchId = matchId;
		this.isLocalMatch = isLocalMatch;
		// Kept as arguments too, so the fragment the system re-creates shows the same match.
		Bundle args = new Bundle();
		args.putCharSequence("matchId", matchId);
		args.putBoolean("isLocalMatch", isLocalMatch);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The arguments come from the three-argument constructor and take the place of the field
		// values it set directly.
		matchId = getArguments().getCharSequence("matchId");
		isLocalMatch = getArguments().getBoolean("isLocalMatch");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		fragmentView = inflater.inflate(R.layout.fragment_scorecard, container, false);
		return fragmentView;
	}
	
	@Override
	public void onResume(){
		super.onResume();
		//Set the actionBar for Scorecard
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		//create Navigation tabs
		ActionBar.Tab tabSummary = actionBar.newTab().setText("Summary").setTabListener(this);
		// Passing true selects Summary right away, which calls onTabSelected for position 0, so
		// the summary is shown first.
		actionBar.addTab(tabSummary, true);
		ActionBar.Tab tabScorecard = actionBar.newTab().setText("Scorecard").setTabListener(this);
		actionBar.addTab(tabScorecard, false);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		ActionBar actionBar = getActivity().getActionBar();
		// Clearing the tabs here stops each onResume from adding a second pair, and standard mode
		// gives the action bar back to other screens.
		actionBar.removeAllTabs();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Positions follow the order the tabs were added in onResume: 0 is Summary, 1 is
		// Scorecard.
		int t = tab.getPosition();
		 switch(t)
	    {
	        case 0:
	            // our first tab was clicked
	        	summaryTab = new ScorecardSummaryFragment(matchId, isLocalMatch);
	            ft.replace(R.id.scorecard_fragment, summaryTab);
	            break;
	        case 1:
	        	// our second tab was clicked
	        	fullScoreTab = new ScorecardFullScoreFragment(matchId, isLocalMatch , null);
	        	ft.replace(R.id.scorecard_fragment, fullScoreTab);
	            break;
	    }
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		int t = tab.getPosition();
		 switch(t)
	    {
	        case 0:
	            // our first tab was unselected
	        	if (summaryTab != null){
	            ft.remove(summaryTab);
	        	}
	            break;
	        case 1:
	            // our second tab was unselected
	        	if (fullScoreTab != null){
		            ft.remove(fullScoreTab);
	        	}
	            break;
	    }		
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Nothing to implement		
	}
}
