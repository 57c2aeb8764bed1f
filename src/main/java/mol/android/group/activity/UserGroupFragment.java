/*
 * Lists the current user's groups, loaded by a UserGroupsLoader, with pull-to-refresh. The
 * back-stack name and two flags are kept in the fragment arguments and read back in onCreate. The
 * selection flag decides both the title and what a row tap does: it either starts match creation
 * for the tapped group, or replaces the content frame with that group's GroupViewFragment. onClick
 * maps a label id to userTypeSel (0, 1 or 2) and restarts the loader so the list is rebuilt for
 * that value.
 */
package mol.android.group.activity;

import android.app.FragmentManager;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mol.android.R;
import mol.android.auth.AuthValidationFragment;
import mol.android.cric.activity.MatchConstants;
import mol.android.cric.activity.MatchCreateActivity;
import mol.android.group.loader.GroupLoaderConstants;
import mol.android.group.loader.UserGroupsLoader;
import mol.android.group.model.Groups;

public class UserGroupFragment extends AuthValidationFragment implements LoaderManager.LoaderCallbacks<List<Groups>>, View.OnClickListener {

	private View                   fragmentView;
	/**
	 * Set only by onClick and read by onCreateLoader, so a change reaches the loader only when the
	 * loader is recreated.
	 */
	private int                    userTypeSel;
	private View                   contentLayer;
	private ProgressBar            progressBar;
	private String                 backStackName;
	private int                    currentSelectedTabId;
	private GroupsListViewHelper   listViewHelper;
	private SwipeRefreshLayout     swipeRefLay;
	private Bundle                 currentSavedInstanceState;
	private boolean                authValidate;
	/**
	 * When true, tapping a group starts match creation for it instead of opening the group, and
	 * the selection title is shown.
	 */
	private boolean                selectGroupToCreateMatch;
	
	/**
	 * Default constructor
	 */
	public UserGroupFragment() {
		
	}
	public UserGroupFragment(String backstackName, boolean selectGroupToCreateMatch, boolean authValidate) {
	 this.backStackName            = backstackName;
	 this.selectGroupToCreateMatch = selectGroupToCreateMatch;
	 this.authValidate             = authValidate;
	 // Kept in the arguments, so a fragment the system re-creates reads them back in onCreate.
	 Bundle args = new Bundle();
	 args.putString("mol.android.backstack", backstackName);
	 args.putBoolean("mol.android.selectgroup", selectGroupToCreateMatch);
	 args.putBoolean("mol.android.authvalidate", authValidate);
	 setArguments(args);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Guards the default constructor, which sets no arguments. In that case the flags stay
		// false and backStackName stays null.
		if(getArguments() != null) {
			backStackName            = getArguments().getString("mol.android.backstack");
			selectGroupToCreateMatch = getArguments().getBoolean("mol.android.selectgroup");
			authValidate             = getArguments().getBoolean("mol.android.authvalidate");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		fragmentView = inflater.inflate(R.layout.fragment_usergroups, container,
				false);
		// Kept so that restartUserLoader can pass the same bundle when it recreates the loader.
		currentSavedInstanceState = savedInstanceState;
		return fragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		progressBar = (ProgressBar) fragmentView.findViewById(R.id.progressbar);
		// No load is forced here. The load starts at the end of this method, once the adapter and
		// refresh layout that onLoadFinished uses both exist.
		this.getLoaderManager().initLoader(GroupLoaderConstants.USER_GROUP_LOADERID, savedInstanceState,this);
	
		ListView groupsList = (ListView)getActivity().findViewById(R.id.groupslist_listview);   
		listViewHelper = new GroupsListViewHelper(getActivity().getApplicationContext(), R.id.groupslist_listview, new ArrayList<Groups>(1));
        swipeRefLay = (SwipeRefreshLayout) fragmentView.findViewById(R.id.refreshlayout);
        swipeRefLay.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Forces a reload of the existing loader without recreating it, so the same
				// userTypeSel is used.
				getLoaderManager().getLoader(GroupLoaderConstants.USER_GROUP_LOADERID).forceLoad();
			}
		});
        
		groupsList.setAdapter(listViewHelper);
		groupsList.setOnItemClickListener(listViewHelper);
		// Starts the first load now that the list has its adapter and click listener.
		getLoaderManager().getLoader(GroupLoaderConstants.USER_GROUP_LOADERID).forceLoad();
	}


	@Override
	public void onResume() {
		super.onResume();
		// Select mode shows the selection title and its action bar title; otherwise the plain
		// group-list title is used.
		if(this.selectGroupToCreateMatch) {
			fragmentView.findViewById(R.id.usergrp_selecttitle).setVisibility(View.VISIBLE);
			getActivity().getActionBar().setTitle(R.string.title_fragment_selgroup);
		} else {
			fragmentView.findViewById(R.id.usergrp_selecttitle).setVisibility(View.GONE);
			getActivity().getActionBar().setTitle(R.string.title_fragment_mygroup);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
   /**
	* Loader 
	* - called for asynchronous loading of the list of the user groups
	*/
	@Override
	public Loader<List<Groups>> onCreateLoader(int id, Bundle args) {
		// The loader captures userTypeSel when it is built; a later change only applies through
		// restartLoader.
		UserGroupsLoader asynLoader = new UserGroupsLoader(getActivity().getApplicationContext(), null, this.getActivity(), userTypeSel);
		return asynLoader;
	}

	@Override
	public void onLoadFinished(Loader<List<Groups>> loader, List<Groups> data) {
		// Replaces the list contents in place, then stops the swipe spinner in case the load came
		// from a pull-to-refresh.
		listViewHelper.clear();
		listViewHelper.addAll(data);
		listViewHelper.notifyDataSetChanged();
		this.swipeRefLay.setRefreshing(false);
		showProgress(false);
		if(data == null || data.size() == 0)
			fragmentView.findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
		else
			fragmentView.findViewById(android.R.id.empty).setVisibility(View.GONE);
	}

	@Override
	public void onLoaderReset(Loader<List<Groups>> loader) {
	}

	private void showProgress(boolean show) {
		if(show) {
			((View)progressBar.getParent()).setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			((View)progressBar.getParent()).setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// A click on the label that is already selected does nothing. For example, clicking
		// label_matches_scheduled from another label sets userTypeSel to 1 and restarts the
		// loader.
		if(v.getId() != this.currentSelectedTabId ) {
			this.currentSelectedTabId = v.getId();
			switch (v.getId()) {
			case R.id.label_matches_live:
				this.userTypeSel  = 0;
				break;
			case R.id.label_matches_scheduled:
				this.userTypeSel = 1;
				break;
			case R.id.label_matches_completed:
				this.userTypeSel = 2;
				break;
			default:
				this.userTypeSel = 0;
				break;
			}
		/*
		 * Restart the loaders
		 */
			restartUserLoader();
		}
	}

   /**
	* Restart the group loader so that the list is reloaded
	* for the currently selected user type.
	*/
	private void restartUserLoader() {
		// Recreates the loader through onCreateLoader so that it gets the new userTypeSel. No
		// forceLoad is called here.
		this.getLoaderManager().restartLoader(GroupLoaderConstants.USER_GROUP_LOADERID, this.currentSavedInstanceState, this);
	}

	/***********************************************************************
	 * Class
	 * 
	 * ListView helper class. This class is used in listview for formatting the
	 * output on the screen.
	 * 
	 ***********************************************************************/
	public class GroupsListViewHelper extends ArrayAdapter<Groups> implements AdapterView.OnItemClickListener {

		private List<Groups>    groupsList;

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
		public GroupsListViewHelper(Context context, int textViewResourceId,
				List<Groups> objects) {
			super(context, textViewResourceId, objects);
			// ArrayAdapter keeps this same list as its backing store, so groupsList indexes match
			// the rows drawn and clicked.
			this.groupsList = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getActivity().getApplicationContext()
						.getSystemService(
								Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.listview_usergroups, parent,
						false);
			}
			TextView groupName = (TextView) convertView
					.findViewById(R.id.grouplist_title);
			// Each row shows only the group name.
			groupName.setText(groupsList.get(position).getName());
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Groups selGroup = groupsList.get(position);
			// Select mode sends the group key to the match-creation screen, so the new match
			// belongs to the tapped group.
			if(selectGroupToCreateMatch) {
				Intent newMatch = new Intent(getActivity().getApplication(), MatchCreateActivity.class);
				CharSequence gId = selGroup.get_key(); 
				newMatch.putExtra(MatchConstants.MATCHGROUPID_PARAMETER, gId );
				getActivity().startActivity(newMatch);
			} else {
				// Opens the group's match list in the home frame under the same back-stack name,
				// so back returns here.
				GroupViewFragment viewFragment = new GroupViewFragment(selGroup, backStackName) ;
				FragmentManager  fragManager   = getActivity().getFragmentManager(); 
				fragManager.beginTransaction().replace(R.id.home_contentframe, viewFragment).addToBackStack(backStackName).commit();
			}
		}
	}

}
