/*
 * Shows the matches stored on the device as a list, loaded from MatchDetailProvider.MatchList_URI
 * by a CursorLoader that onCreate starts under LISTLOADERID and that is forced to reload on
 * resume, on swipe refresh and after a delete. onLoadFinished hands the cursor to MatchListAdapter
 * and switches between the empty view and the list. bindView writes each row's status number and
 * match id into TextViews, and onListItemClick reads them back to decide where a tap goes. A row's
 * remove icon opens a confirmation dialog whose Ok button deletes the match through
 * MatchScoreUpdaterImpl and reloads the list.
 */
package mol.android.cric.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import mol.android.R;
import mol.android.cric.dao.MatchScoreUpdater;
import mol.android.cric.dao.MatchScoreUpdaterImpl;
import mol.android.cric.provider.MatchDetailProvider;
import mol.android.util.Utility;

public class MatchListFragment extends ListFragment implements MatchConstants,LoaderManager.LoaderCallbacks<Cursor> {

	private SimpleCursorAdapter listAdapter;
	private MatchListAdapter mListAdapter;
	/**
	 * Every lookup of the list loader uses this id, so the loader started in onCreate is the one
	 * reloaded by refresh, resume and delete.
	 */
	private static final int LISTLOADERID = 345;
	private View fragmentView;
	private SwipeRefreshLayout swipeRefLay;
	/**
	 * Given to the scorecard fragment opened from a row and used as the name of that back stack
	 * entry; it stays null when the no-argument constructor is used.
	 */
	private String backStackName;
	
	public MatchListFragment(){
		
	}

	public MatchListFragment(String backStackName){
		this.backStackName = backStackName;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// initLoader calls onCreateLoader at once when no loader exists yet, before onCreateView
		// has made the adapter; results are delivered only after the fragment starts, by which
		// time mListAdapter and fragmentView are set.
		getLoaderManager().initLoader(LISTLOADERID, savedInstanceState, this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		fragmentView = inflater.inflate(R.layout.fragment_ondevice_matchlist, container, false);
				
		mListAdapter = new MatchListAdapter(getActivity(), R.layout.activity_matchlist);
		setListAdapter(mListAdapter);
		swipeRefLay= (SwipeRefreshLayout) fragmentView.findViewById(R.id.refreshlayout);
		swipeRefLay.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {		
			@Override
			public void onRefresh() {
	        // forceLoad reruns the query in the background, and the new cursor arrives later in
	        // onLoadFinished. The spinner is stopped right away instead of waiting for that load.
	        getLoaderManager().getLoader(LISTLOADERID).forceLoad();
	        mListAdapter.notifyDataSetChanged();
	        swipeRefLay.setRefreshing(false);
			}
		});
		
		return fragmentView;
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Reloads each time the fragment returns to the front, so changes made in the update or
		// create screens opened from this list show up.
		getLoaderManager().getLoader(LISTLOADERID).forceLoad();
		mListAdapter.notifyDataSetChanged();
		getActivity().getActionBar().setTitle(R.string.title_fragment_matchlistondevice);
	}

	public void onPause(){
		super.onPause();		
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// On the first call from onCreate the adapter does not exist yet; on later calls the old
		// cursor is detached before the new loader replaces it.
		if ( mListAdapter != null ) {
			mListAdapter.swapCursor(null);
			mListAdapter.notifyDataSetChanged();			
		}
		// MATCHLIST_SELECTION sits in the projection slot, so it names the columns fetched; no
		// selection, arguments or sort order are given.
		CursorLoader cLoader = new CursorLoader(getActivity(), MatchDetailProvider.MatchList_URI, MATCHLIST_SELECTION, null, null, null);
		return cLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		mListAdapter.swapCursor(cursor);
        // Ties the cursor to MatchList_URI, so a change notified on that URI prompts the loader to
        // query again.
        cursor.setNotificationUri(getActivity().getContentResolver(), MatchDetailProvider.MatchList_URI);
		// A zero-row cursor shows the empty view and hides the list; any rows reverse this.
		if (cursor.getCount() == 0){
			fragmentView.findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
			fragmentView.findViewById(android.R.id.list).setVisibility(View.GONE);
		}else{
			fragmentView.findViewById(android.R.id.empty).setVisibility(View.GONE);
			fragmentView.findViewById(android.R.id.list).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's hold on a cursor the loader is about to close.
		mListAdapter.swapCursor(null);
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		
		//get MatchStatus		
		int matchStatus = Integer.parseInt(((TextView)(view.findViewById(R.id.matchlist_status))).getText().toString());
		// bindView filled this view from the "matchid" column of the same row.
		TextView matchId = (TextView) view.findViewById(R.id.matchlist_matchid);
		
		// The status comes from the decimal text that bindView wrote into matchlist_status from
		// the "status" column, so parseInt turns it back into the stored number.
		if(matchStatus == MATCH_INPROGRESS ) {
			//Card should get opened for update Score
			Intent matchUpdater = new Intent(getActivity().getApplication(), UpdateScoreActivity.class);
			matchUpdater.putExtra(MATCHID_PARAMETER, matchId.getText());
			startActivity(matchUpdater);
		}else if (matchStatus == MATCH_CREATED) {
			//Card to be opened in Edit mode
			Intent matchUpdater = new Intent(getActivity().getApplication(), MatchCreateActivity.class);
			matchUpdater.putExtra(MATCHID_PARAMETER, matchId.getText());
			startActivity(matchUpdater);
		}else{
			 // Every status other than in progress or created lands here; the scorecard replaces
			 // the content of home_contentframe and is added to the back stack so Back returns to
			 // this list.
			 ScorecardFullScoreFragment scorecardFrg = new ScorecardFullScoreFragment(matchId.getText().toString(), true , backStackName );
			 FragmentManager fragManager = getActivity().getFragmentManager();
			 fragManager.beginTransaction()
			.replace(R.id.home_contentframe, scorecardFrg)
			.addToBackStack(backStackName)
			.commit();
		}
	}
	
	/**
	 * Cursor columns are matched by name and unknown columns are skipped. newView only inflates the
	 * row; bindView fills it, also when the list reuses a row for another match.
	 */
	private class MatchListAdapter extends SimpleCursorAdapter implements Filterable{
		/**
		 * Used only for the content resolver query in runQueryOnBackgroundThread.
		 */
		private Activity _contextActivity;
		/**
		 * Layout each new row is inflated from.
		 */
		private int listLayout;
		public MatchListAdapter(Activity contextActivity , int layout){
			// Starts with no cursor and no target views, so the base class binds nothing itself;
			// the cursor arrives through swapCursor in onLoadFinished, and flags of 0 ask for no
			// automatic requery.
			super(contextActivity, layout, null , MATCHLIST_SELECTION, null, 0);
			_contextActivity = contextActivity;
			listLayout = layout;
		}
		
		/**
		 * Inflates with the parent only for layout parameters, without attaching; the row is
		 * filled in bindView.
		 */
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);	
			return inflater.inflate(listLayout, parent, false);
		}

		@Override
		public void bindView(View v, Context context, Cursor cursor) {
			// The remove icon is shown only for status 1, 2 and 3, and hidden for status 0.
			boolean showRemoveIcon = false; 
			// Columns are found by name, so their order in the projection does not matter.
			for (int i =0 ; i< cursor.getColumnCount() ; i ++ ){

				String colName = cursor.getColumnName(i);
				if(colName.equals ("teama")) {
					TextView textView = (TextView) v.findViewById(R.id.matchlist_title_teama);
					textView.setText(cursor.getString(i));
				}else if(colName.equals("teamb")) {
					TextView textView = (TextView) v.findViewById(R.id.matchlist_title_teamb);
					textView.setText(cursor.getString(i));
				}else if(colName.equals("playedon")) {
					TextView textView = (TextView) v.findViewById(R.id.matchlist_playedon);
					// The "playedon" column holds a UTC timestamp as a long; it is shifted to a
					// local date and then formatted by Utility.
					textView.setText(Utility.getString(Utility.getLocalDateFromUTCDate(cursor.getLong(i))));	
				}else if(colName.equals("status")) {		
					TextView textView = (TextView) v.findViewById(R.id.matchlist_status);		
					// The number goes into matchlist_status for onListItemClick, and a label goes
					// into matchlist_desc. Any status that is not complete, created or aborted
					// keeps the live label and no remove icon.
					int matStatus = cursor.getInt(i);
					String displayStatus = getString(R.string.label_matches_live);
					textView.setText(""+matStatus);
					textView=(TextView) v.findViewById(R.id.matchlist_desc);
					if(MATCH_COMPLETE == matStatus ) {
						displayStatus = getString(R.string.label_matches_completed);
						showRemoveIcon = true;
					}else if(MATCH_CREATED == matStatus ) {
						displayStatus = getString(R.string.label_matches_scheduled);
						showRemoveIcon = true;
					}else if(MATCH_ABORTED == matStatus ) {
						displayStatus = getString(R.string.label_matches_aborted);
						showRemoveIcon = true;
					}
					textView.setText(displayStatus);
				}else if(colName.equals("matchid")) {					
					TextView textView = (TextView) v.findViewById(R.id.matchlist_matchid);
					textView.setText(cursor.getString(i));
				}else if(colName.equals("matchDesc")) {
					TextView textView = (TextView) v.findViewById(R.id.matchlist_title);
					textView.setText(cursor.getString(i));
				}
			}

			// Read after the loop so it holds this row's id; it is final so the click listener
			// below can capture it.
			final String matchId = ((TextView) v.findViewById(R.id.matchlist_matchid)).getText().toString() ;
			if( showRemoveIcon ) {
			View removeIcon = v.findViewById(R.id.matchlist_removematch);
			// A fresh listener is set on every bind, so a reused row deletes the match it now
			// shows.
			removeIcon.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//prompt for confirmation and remove the selected Match from local sqlite.
					alertAndRemoveMatchDetails(matchId);
				}
			});			
			removeIcon.setVisibility(View.VISIBLE);
			}else{
				// Hidden explicitly because a reused row may still show the icon from a match
				// bound earlier.
				v.findViewById(R.id.matchlist_removematch).setVisibility(View.GONE);
			}
		}

		@Override
		public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
			// A FilterQueryProvider, when set, decides the filtered query; otherwise the
			// constraint is ignored and the full MatchList_URI is queried with every column.
			if (getFilterQueryProvider() != null) {
				return getFilterQueryProvider().runQuery(constraint);
			}				
			return((_contextActivity.getContentResolver().query(MatchDetailProvider.MatchList_URI, null, null , null, null)));
		}
	}
	
	/**
	 * Only the Ok button leads to a delete; Cancel just closes the dialog.
	 */
	private void alertAndRemoveMatchDetails(final String matchId)  {
		//display alert for confirm, if confirmed remove match details from local sqlite & refresh List
		AlertDialog.Builder alertToComplete = new AlertDialog.Builder(getActivity());
		alertToComplete.setMessage(R.string.alert_removelocalmatch)
		.setPositiveButton(R.string.alert_Ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {					
				//remove local sqlite for matchId
				removeMatchDetails(matchId);				
			}
		})
		.setNegativeButton(R.string.alert_Cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				//do nothing.. 
			}
		}).create();
		alertToComplete.show();
	}

	/**
	 * The updater is closed right after the delete, and the forced reload then brings the list up
	 * to date.
	 */
	private void removeMatchDetails(final String matchId){
		//delete the match from local storage and reload the list
		MatchScoreUpdater matchUpdater = new MatchScoreUpdaterImpl(getActivity());
		matchUpdater.deleteMatch(matchId);
		matchUpdater.closeMatchDetails();	
		getLoaderManager().getLoader(LISTLOADERID).forceLoad();
	}	

}
