/*
 * Shows the summary of one match: a ScorecardLoader of type SUMMARY under SCORECARDSUMMARYLOADER
 * loads it, ScorecardSummaryAdapter draws it, and the progress bar is hidden once it arrives.
 * matchId and isLocalMatch come from the two-argument constructor.
 */
package mol.android.cric.activity;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import mol.android.R;
import mol.android.cric.adapter.ScorecardLoader;
import mol.android.cric.adapter.ScorecardSummaryAdapter;
import mol.android.cric.dao.MatchDetails;

public class ScorecardSummaryFragment extends Fragment implements MatchConstants, LoaderManager.LoaderCallbacks<MatchDetails> {

	private String matchId;
	private boolean isLocalMatch;
	private ScorecardSummaryAdapter viewAdapter;
	private ProgressBar progressBar;
	
	public ScorecardSummaryFragment(){
		
	}
	
	public ScorecardSummaryFragment(CharSequence matchId, boolean isLocalMatch){
		// The cast requires the given CharSequence to be a String, or null.
		this.matchId = (String) matchId;
		this.isLocalMatch = isLocalMatch;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// With no id from the constructor, the match id the host activity was started with is
		// used.
		if(matchId==null){
			matchId = getActivity().getIntent().getStringExtra(MATCHID_PARAMETER);
		}
		LoaderManager loaderManager = getLoaderManager();
		loaderManager.initLoader(SCORECARDSUMMARYLOADER, savedInstanceState, this);
		viewAdapter = new ScorecardSummaryAdapter(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parentView, Bundle savedInstanceState){
		super.onCreateView(inflater, parentView, savedInstanceState);
		View layoutView = inflater.inflate(R.layout.activity_scorecardsummary, parentView, false);
		progressBar = (ProgressBar)layoutView.findViewById(R.id.scorecard_progressbar);
		return layoutView;
	}

	@Override
	public Loader<MatchDetails> onCreateLoader(int id, Bundle args) {
		// The progress bar from onCreateView goes to the loader together with the match and the
		// summary type.
		return new ScorecardLoader(getActivity().getApplicationContext(), matchId, isLocalMatch, ScorecardLoader.ScorecardType.SUMMARY, progressBar);
	}

	@Override
	public void onLoadFinished(Loader<MatchDetails> loader, MatchDetails data) {
		viewAdapter.updateView(data);
		// Hidden once the data has been drawn, whatever the loader returned.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoaderReset(Loader<MatchDetails> loader) {
	}
}
