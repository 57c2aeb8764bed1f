/*
 * Shows the full scorecard of one match, loaded by ScorecardLoader as FULLSCORECARD and drawn by
 * ScorecardFullscoreAdapter, with share and upload menu items. onCreate takes matchId,
 * isLocalMatch and backStackName from the arguments, falls back to the activity's intent for
 * matchId, starts loader 0 and registers ScorecardSyncReceiver with LocalBroadcastManager;
 * onDestroy unregisters it. A finished load is kept in matchDetails, which the share link and the
 * upload both read. The upload posts the match as JSON through HttpIntentWebService and shows the
 * progress bar, and the receiver hides it and shows any error when the service broadcasts
 * SCORECARDSYNCRECEIVER_ACTION.
 */
package mol.android.cric.activity;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ShareActionProvider;
import android.widget.Toast;

import mol.android.R;
import mol.android.cric.adapter.ScorecardFullscoreAdapter;
import mol.android.cric.adapter.ScorecardLoader;
import mol.android.cric.dao.MatchDetails;
import mol.android.net.HttpConstants;
import mol.android.net.HttpIntentWebService;
import mol.android.util.JsonParser;

public class ScorecardFullScoreFragment extends Fragment implements
	MatchConstants, LoaderManager.LoaderCallbacks<MatchDetails> {
	
	private ScorecardFullscoreAdapter viewAdapter;
	private MatchDetails matchDetails;
	private String matchId;
	private boolean isLocalMatch;
	private ProgressBar progressBar;
	private ShareActionProvider shareProvider;
	private String backStackName;
	private ScorecardSyncReceiver scorecardReceiver;
	
	public ScorecardFullScoreFragment(){
		
	}
	
	public ScorecardFullScoreFragment(CharSequence matchId, boolean isLocalMatch, String backStackName){
		// The cast requires the given CharSequence to be a String, or null.
		this.matchId = (String) matchId;
		this.isLocalMatch = isLocalMatch;
		this.backStackName = backStackName;
		// Kept as arguments too, so the fragment the system re-creates shows the same match.
		Bundle args = new Bundle();
		args.putString("matchId", this.matchId);
		args.putBoolean("isLocalMatch", isLocalMatch);
		args.putString("backStackName", backStackName);
		setArguments(args);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(scorecardReceiver);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments()!=null){
			matchId = getArguments().getString("matchId");
			isLocalMatch = getArguments().getBoolean("isLocalMatch");
			backStackName = getArguments().getString("backStackName");
		}
		this.scorecardReceiver = new ScorecardSyncReceiver();
		// Covers a fragment with no arguments, such as one the activity created without them, by
		// using the match id the activity was started with.
		if(matchId==null){
			matchId = getActivity().getIntent().getStringExtra(
				MATCHID_PARAMETER);
		}
		getLoaderManager().initLoader(0, savedInstanceState, this);
		viewAdapter = new ScorecardFullscoreAdapter(getActivity());
		setHasOptionsMenu(true);
		IntentFilter createReceiverFilter = new IntentFilter(ScorecardSyncReceiver.SCORECARDSYNCRECEIVER_ACTION);
		createReceiverFilter.addCategory(Intent.CATEGORY_DEFAULT);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(scorecardReceiver, createReceiverFilter);		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parentView, Bundle savedInstanceState){
		super.onCreateView(inflater, parentView, savedInstanceState);
		View layoutView = inflater.inflate(R.layout.activity_scorecardfullscore, parentView, false);
		progressBar = (ProgressBar) layoutView.findViewById(R.id.scorecard_progressbar);
		return layoutView;
	}
	
	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
	   super.onCreateOptionsMenu(menu, inflater);
	   inflater.inflate(R.menu.menu_scorecard, menu);
	    
	   // Locate MenuItem with ShareActionProvider
	    MenuItem item = menu.findItem(R.id.menu_item_share);
	    //Locate ShareActionProvider
	    shareProvider = (ShareActionProvider) item.getActionProvider();

	    // Uploading is offered only for matches stored on the device.
	    if( !isLocalMatch ) {
	    	//Disable Upload of local match to the website
			MenuItem syncItem = menu.findItem(R.id.menu_scorecard);
			syncItem.setEnabled(false);
	    }
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_scorecard:
			syncMatchWithCloud();
			break;
		default:
			break;
		}
	   return super.onOptionsItemSelected(item);
	}
	
	private void setShareIntent() {
	    if (shareProvider != null) {
	    	// The shared link is the site's match page: base web URL, then the match id, then
	    	// ".htm". matchDetails is set before this runs, and with no provider yet, because the
	    	// menu is not built, no share intent is set.
	    	String webURL =HttpConstants.URLTOINVOKE.MATCH_WEBURL.getURL()+matchDetails.getMatchId()+".htm";
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, webURL);
            shareIntent.setType("text/plain");
	        shareProvider.setShareIntent(shareIntent);
	    }
	}

	@Override
	public Loader<MatchDetails> onCreateLoader(int id, Bundle args) {
		return new ScorecardLoader(getActivity().getApplicationContext(),
				matchId, isLocalMatch, ScorecardLoader.ScorecardType.FULLSCORECARD,
				progressBar);
	}

	@Override
	public void onLoadFinished(Loader<MatchDetails> loader, MatchDetails data) {
		viewAdapter.updateView(data);
		// Kept for the share link and for syncMatchWithCloud, which needs a loaded match.
		matchDetails = data;
		progressBar.setVisibility(View.GONE);
		setShareIntent();
	}

	@Override
	public void onLoaderReset(Loader<MatchDetails> loader) {
	}

		
	  private void syncMatchWithCloud(){
		  //if Allowed, create JSONObject for matchDetails and push to website.
		  if( isLocalMatch && matchDetails != null && 
			  matchDetails.getCloudSync() == 0) {
			  //call webservice to post the match.
			  JsonParser jsonParser = new JsonParser();
			  HttpIntentWebService groupHttpService = new HttpIntentWebService(getActivity());			  
			  // The match id goes as a string, and the result is broadcast under
			  // SCORECARDSYNCRECEIVER_ACTION for this fragment's receiver.
			  groupHttpService.postHttpService(HttpConstants.URLTOINVOKE.CRIC_POSTMATCH_ALL, ""+matchDetails.getMatchId(), 
					  jsonParser.convertToJson(matchDetails), null, ScorecardSyncReceiver.SCORECARDSYNCRECEIVER_ACTION);
			  showProgressBar(true);
		  }else{
			  Toast.makeText(getActivity(), R.string.toast_scorecardnosync, Toast.LENGTH_LONG).show();			  
		  }
	  }
	  
	  private void showProgressBar(boolean show){
		if (show) {
				progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
	  }
	  
		/**
		 * Handles the web service's result broadcast for an upload.
		 */
		public class ScorecardSyncReceiver extends BroadcastReceiver{
			static final String SCORECARDSYNCRECEIVER_ACTION ="mol.android.SCORECARDSYNCRECEIVER";
			@Override
			public void onReceive(Context context, Intent intent) {
				intent.getStringExtra(HttpIntentWebService.EXTRAS_RESPONSE_INTENTPARAM);
				String errorMsg = intent.getStringExtra(HttpIntentWebService.EXTRAS_ERROR_INTENTPARAM);
				// A null error message means the upload succeeded; the progress bar is hidden in
				// either case.
				if (errorMsg != null) {
					Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
				}
				showProgressBar(false);			
			}
		}
}
