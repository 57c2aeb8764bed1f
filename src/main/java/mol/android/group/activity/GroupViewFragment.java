/*
 * Shows one group's matches as a list filtered by match status, with three tab labels choosing
 * live, scheduled or completed matches. The group arrives as JSON in the fragment arguments and is
 * parsed in onCreate. onActivityCreated then starts a GroupViewLoader for the group key and the
 * status held in matStatusSel, and onLoadFinished fills the inner adapter and swaps the progress
 * bar for the content layer. Touching a different label updates matStatusSel and restarts the
 * loader, so each reload is built from the current status. Tapping a row opens score updating,
 * match editing or a scorecard, depending on whether the match is local and on its status.
 */
package mol.android.group.activity;

import android.app.FragmentManager;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mol.android.R;
import mol.android.auth.AuthValidationFragment;
import mol.android.cric.activity.MatchConstants;
import mol.android.cric.activity.MatchCreateActivity;
import mol.android.cric.activity.ScorecardFullScoreFragment;
import mol.android.cric.activity.UpdateScoreActivity;
import mol.android.cric.dao.MatchDetails;
import mol.android.group.loader.GroupLoaderConstants;
import mol.android.group.loader.GroupViewLoader;
import mol.android.group.model.Groups;
import mol.android.group.model.GroupsConstants;
import mol.android.util.JsonParser;
import mol.android.util.Utility;

public class GroupViewFragment extends AuthValidationFragment implements MatchConstants, LoaderManager.LoaderCallbacks<List<MatchDetails>>, View.OnTouchListener {

	private Groups                    group;
	private Menu                      activityMenu;
	/**
	 * Holds one of the MATCH_* status constants and starts at the int default until a label is
	 * touched. onCreateLoader reads it, so a new value only takes effect once the loader is
	 * recreated.
	 */
	private int                       matStatusSel;
	private View                      fragmentView;
	private View                      contentLayer;
	private ProgressBar               progressBar;
	private String                    backStackName;
	/**
	 * Id of the last touched label. A touch on the same label is ignored, so repeated touch events
	 * on one label do not trigger repeated reloads.
	 */
	private int                       currentSelectedTabId;
	/**
	 * Only passed as the args bundle on restart; onCreateLoader does not read its args, so this
	 * value has no effect on the load.
	 */
	private Bundle                    currentSavedInstanceState;
	private MatchesListViewHelper     listViewHelper;

	public GroupViewFragment() {
	}
	/**
	 * The group is read later by onResume, the loader and match creation, so this constructor is
	 * the one that gives the fragment its data. It is kept in the arguments, so a fragment the
	 * system re-creates reads it back in onCreate.
	 */
	public GroupViewFragment(Groups group, String backStackName) {
		this.group         = group;
		this.backStackName = backStackName;
		Bundle args = new Bundle();
		args.putString("mol.android.group", new JsonParser().convertToJson(group));
		args.putString("mol.android.backstack", backStackName);
		setArguments(args);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The group is parsed from the arguments on every creation, so the rest of the fragment
		// uses this parsed copy, whether the fragment was built by the two-argument constructor or
		// re-created by the system.
		group = new Groups();
		new JsonParser().parseJsonToObject(getArguments().getString("mol.android.group"), group);
		backStackName = getArguments().getString("mol.android.backstack");
		setAuthValidateActivity(false);
		// Without this call onCreateOptionsMenu is never invoked and the details item never
		// appears.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		fragmentView = inflater.inflate(R.layout.fragment_groupview, container, false);
		attachListenersOnView();
		return fragmentView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu,inflater);
		// The menu is only inflated for a non-null, non-empty member role, so users with no role
		// in the group get no details item.
		if(group != null && group.getMemberRole() != null && !"".equals(group.getMemberRole())) {
			inflater.inflate(R.menu.menu_groupview, menu);
			this.activityMenu = menu;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_groupview_details:
			showGroupDetails();
			break;
		default:
			break;
		}

		// The super result is returned even after the details item is handled, so the item also
		// falls through to the default handling.
		return super.onOptionsItemSelected(item);
	}

	private void showGroupDetails() {
		GroupMembersFragment groupMembers = new GroupMembersFragment(this.group,this.backStackName) ;
		// Replaces the home content frame and pushes the change under backStackName, so pressing
		// back returns to this match list.
		this.getFragmentManager().beginTransaction().replace(R.id.home_contentframe, groupMembers).addToBackStack(this.backStackName).commit();
	}

	private void attachListenersOnView() {
		Button createMatchButton = (Button)fragmentView.findViewById(R.id.creatematch_button);
		createMatchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				createNewMatch(v);
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		progressBar = (ProgressBar) fragmentView.findViewById(R.id.progressbar);
		contentLayer = fragmentView.findViewById(R.id.contentlayer);
		// initLoader reuses a loader with this id if one exists, and otherwise calls
		// onCreateLoader. forceLoad starts the load at once. That load uses the current
		// matStatusSel.
		this.getLoaderManager().initLoader(GroupLoaderConstants.GROUP_VIEW_LOADERID, savedInstanceState, this).forceLoad();
		ListView matchList = (ListView)fragmentView.findViewById(R.id.matches_listview);   
		// The adapter starts with an empty list; onLoadFinished later refills it in place.
		this.listViewHelper = new MatchesListViewHelper(getActivity().getApplicationContext(), android.R.layout.simple_list_item_1, new ArrayList<MatchDetails>(0));
		matchList.setAdapter(this.listViewHelper);
		// The adapter is also the row click listener, so the clicked position indexes the same
		// list that getView draws from.
		matchList.setOnItemClickListener(this.listViewHelper);
	}

	@Override
	public void onResume() {
		super.onResume();
		int memRole = 0;
		// A null, empty or non-numeric role throws NumberFormatException and leaves memRole at 0.
		try { memRole = Integer.parseInt(this.group.getMemberRole()); }catch(NumberFormatException ex){}
		// The create-match button is shown only when the role value maps to a member type; a null
		// result hides it.
		GroupsConstants.GROUPMEMBERTYPE memberType = GroupsConstants.GROUPMEMBERTYPE.getOwnerTypeFromVal(memRole);
		if(memberType == null) 
			fragmentView.findViewById(R.id.creatematch_button).setVisibility(View.GONE);
		else
			fragmentView.findViewById(R.id.creatematch_button).setVisibility(View.VISIBLE);

		// Re-presses the label for the current status after each resume. Any value other than
		// MATCH_INPROGRESS or MATCH_CREATED presses the completed label.
		if(this.matStatusSel == MATCH_INPROGRESS)
			fragmentView.findViewById(R.id.label_matches_live).setPressed(true);
		else if(this.matStatusSel == MATCH_CREATED)
			fragmentView.findViewById(R.id.label_matches_scheduled).setPressed(true);
		else
			fragmentView.findViewById(R.id.label_matches_completed).setPressed(true);

		// The listeners are attached on every resume, since the labels are looked up from
		// fragmentView each time.
		fragmentView.findViewById(R.id.label_matches_live).setOnTouchListener(this);
		fragmentView.findViewById(R.id.label_matches_scheduled).setOnTouchListener(this);
		fragmentView.findViewById(R.id.label_matches_completed).setOnTouchListener(this);
		fragmentView.findViewById(R.id.listfilterlayer).setEnabled(false);
		getActivity().getActionBar().setTitle(group.getName());
	}

	/**
	 * Create a new match
	 * @param v : Object
	 */
	private void createNewMatch(View v) {
		Intent newMatch = new Intent(getActivity().getApplication(), MatchCreateActivity.class);
		CharSequence gId = group.get_key(); 
		// Passes the group key so the match-creation screen creates the match inside this group.
		newMatch.putExtra(MATCHGROUPID_PARAMETER, gId );
		getActivity().startActivity(newMatch);
	}

   /**
	* Loader 
	* - called for asynchronous loading of the matches of the group
	*   for the selected match status
	*/
	@Override
	public Loader<List<MatchDetails>> onCreateLoader(int id, Bundle args) {
		// The loader captures the group key and matStatusSel when it is built, which is why a
		// status change has to go through restartLoader.
		GroupViewLoader asyLoader = new GroupViewLoader(getActivity().getApplicationContext(), group.get_key(), getActivity(), matStatusSel);
		return asyLoader;
	}

	@Override
	public void onLoadFinished(Loader<List<MatchDetails>> loader, List<MatchDetails> data) {
		// The list contents are replaced rather than the adapter, so the ListView keeps its
		// adapter and its item click listener.
		this.listViewHelper.clear();
		this.listViewHelper.addAll(data);
		this.listViewHelper.notifyDataSetChanged();
		// Undoes the progress display that onTouch turns on before a reload.
		progressBar.setVisibility(View.GONE);
		contentLayer.setVisibility(View.VISIBLE);
		// The empty view is shown when no matches came back, and hidden otherwise.
		if(data == null || data.size() == 0)
			fragmentView.findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
		else
			fragmentView.findViewById(android.R.id.empty).setVisibility(View.GONE);
	}

	@Override
	public void onLoaderReset(Loader<List<MatchDetails>> loader) {
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(v.getId() != this.currentSelectedTabId ) {
			this.currentSelectedTabId = v.getId();
			// Each case unpresses the other two labels and sets the matching status. The touched
			// label keeps its own pressed state from the touch. For example, touching the
			// scheduled label while live is selected unpresses live and completed, sets
			// MATCH_CREATED and reloads.
			switch (v.getId()) {
			case R.id.label_matches_live:
				fragmentView.findViewById(R.id.label_matches_scheduled).setPressed(false);
				fragmentView.findViewById(R.id.label_matches_completed).setPressed(false);
				this.matStatusSel = MATCH_INPROGRESS;
				break;
			case R.id.label_matches_scheduled:
				fragmentView.findViewById(R.id.label_matches_live).setPressed(false);
				fragmentView.findViewById(R.id.label_matches_completed).setPressed(false);
				this.matStatusSel = MATCH_CREATED;
				break;
			case R.id.label_matches_completed:
				fragmentView.findViewById(R.id.label_matches_live).setPressed(false);
				fragmentView.findViewById(R.id.label_matches_scheduled).setPressed(false);
				this.matStatusSel = MATCH_COMPLETE;
				break;
			default:
				// An unknown view id falls back to the in-progress status.
				this.matStatusSel = MATCH_INPROGRESS;
				break;
			}
		/*
		* Show the progress bar while the matches reload.
		*/
			progressBar.setVisibility(View.VISIBLE);
			contentLayer.setVisibility(View.GONE);
		/*
		 * Restart the loaders
		 */
			restartMatchLoader();
		}
		// Returning false leaves the touch for the view's own handling, which includes its pressed
		// state.
		return false;
	}
	
   /**
	* Restart the match loader so that the list is reloaded
	* for the currently selected match status.
	*/
	private void restartMatchLoader() {
		// restartLoader drops the old loader and calls onCreateLoader again, so the new
		// matStatusSel is picked up. forceLoad then starts the load.
		this.getLoaderManager().restartLoader(GroupLoaderConstants.GROUP_VIEW_LOADERID, this.currentSavedInstanceState, this).forceLoad();
	}

	/***********************************************************************
	 * Class
	 * 
	 * ListView helper class. This class is used in listview for formatting the
	 * output on the screen.
	 * 
	 ***********************************************************************/
	private class MatchesListViewHelper extends ArrayAdapter<MatchDetails> implements AdapterView.OnItemClickListener{

		private List<MatchDetails>         matchList;

		/**
		 * ListView adaptor constructor
		 * 
		 * @param context
		 *            : object
		 * @param textViewResourceId
		 *            : object
		 * @param objects
		 *            : object
		 */
		public MatchesListViewHelper(Context context, int textViewResourceId,
				List<MatchDetails> objects) {
			super(context, textViewResourceId, objects);
			// ArrayAdapter keeps the list it is given as its backing list, so matchList always
			// holds exactly the rows the adapter shows, and positions line up.
			this.matchList = objects;
		}

		
	    /**
	     * remove all elements from this list
	     */
		public void clear() {
			super.clear();
			if(this.matchList != null)
				this.matchList.clear();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is; only a new row is inflated.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getActivity().getApplicationContext()
						.getSystemService(
								Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.activity_matchlist, parent,
						false);
			}
			// Row fields are set on every call, so a reused row never keeps values from the match
			// it showed before.
			MatchDetails matchDetail = this.matchList.get(position);
			TextView matchListObj = (TextView) convertView
					.findViewById(R.id.matchlist_title_teama);
			matchListObj.setText(matchDetail.getTeamA());
			matchListObj = (TextView) convertView	.findViewById(R.id.matchlist_title);
			matchListObj.setText(matchDetail.getMatchDesc());
			matchListObj = (TextView) convertView .findViewById(R.id.matchlist_title_teamb);
			matchListObj.setText(matchDetail.getTeamB());
			matchListObj = (TextView) convertView .findViewById(R.id.matchlist_playedon);
			// playedOn is converted from UTC to local time before it is formatted for display.
			matchListObj.setText(Utility.getString(Utility.getLocalDateFromUTCDate(matchDetail.getPlayedOn())));
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			MatchDetails matchD= this.matchList.get(position);
			// Routing by match: a local in-progress match opens score updating, and a local
			// created match opens the creation screen with its match id. Every other case falls
			// through to the scorecard, including any remote match and a local match with any
			// other status.
			if(matchD.isLocalMatch()) {
			   if(matchD.getStatus() == MATCH_INPROGRESS) {
				    Intent updateScore = new Intent(getActivity(), UpdateScoreActivity.class);
					updateScore.putExtra(MATCHID_PARAMETER, matchD.getMatchId());
					startActivity(updateScore);
					return;
			   } else if(matchD.getStatus() == MATCH_CREATED) {
				    Intent matchUpdater = new Intent(getActivity().getApplication(), MatchCreateActivity.class);
					matchUpdater.putExtra(MATCHID_PARAMETER, matchD.getMatchId());
					startActivity(matchUpdater);
					return;
			   } 
			} 
			
			// The scorecard replaces the home frame under the same back-stack name, so back
			// returns to this list.
			ScorecardFullScoreFragment scorecardFrg = new ScorecardFullScoreFragment(matchD.getMatchId(), matchD.isLocalMatch(), backStackName);
			FragmentManager fragManager = getActivity().getFragmentManager();
			fragManager.beginTransaction().replace(R.id.home_contentframe, scorecardFrg).addToBackStack(backStackName).commit();
		}
	}
}
