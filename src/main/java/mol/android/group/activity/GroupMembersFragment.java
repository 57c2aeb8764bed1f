/*
 * Lists a group's members and lets a viewing user who is the group's owner or an admin add, change
 * and remove members. The list comes from a GroupMemberLoader for the group's key;
 * onActivityCreated forces it to load, and onLoadFinished pours the result into MemberListAdapter.
 * Adding and modifying go through GroupMemberAddDialog, which calls back into addMemberByAsync.
 * Those requests and removals are sent through HttpIntentWebService, and the replies return as
 * local broadcasts to GroupMemberReceiver, which reloads the list or shows the error. The viewer's
 * role, parsed once in onCreate, gates the menu, the remove controls and long-press editing.
 */
package mol.android.group.activity;

import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import mol.android.R;
import mol.android.auth.AuthValidationFragment;
import mol.android.auth.SessionManager;
import mol.android.group.activity.dialog.GroupMemberAddDialog;
import mol.android.group.loader.GroupLoaderConstants;
import mol.android.group.loader.GroupMemberLoader;
import mol.android.group.model.GroupMembers;
import mol.android.group.model.Groups;
import mol.android.group.model.GroupsConstants;
import mol.android.net.HttpConstants;
import mol.android.net.HttpExceptionConstants;
import mol.android.net.HttpIntentWebService;
import mol.android.net.HttpServiceException;
import mol.android.net.HttpWebservice;
import mol.android.util.JsonParser;
import mol.android.util.Utility;

/**
 * GroupMembers Fragment, This will display all members associated with group.
 * 		Member can be normal member, admin or owner.
 * 		Owner and admin can add, modify and remove members of the group.
 */
public class GroupMembersFragment extends AuthValidationFragment
					implements LoaderManager.LoaderCallbacks<List<GroupMembers>>,
							GroupMemberAddDialog.GroupMemberDialogCallBack {
	/**
	 * Restored from the arguments in onCreate. Its key selects which members are loaded and is
	 * stamped on added members.
	 */
	private Groups group;
	private MemberListAdapter mListAdapter;
	private View fragmentView;
	private SwipeRefreshLayout swipeRefLay;
	private ProgressBar progressBar;
	
	private HttpIntentWebService groupHttpService; //This will be used to delete and update group member
	
	/**
	 * Stays null until onCreate. Every permission check compares it with OWNER or ADMIN, so a null
	 * or any other role gets a read-only list.
	 */
	private GroupsConstants.GROUPMEMBERTYPE grpMemberType=null; //Member defined here is based on which user is viewing members
	
	private JsonParser jsonParser = new JsonParser(); //This will be used to convert java object into json
	
	private GroupMemberReceiver memberReceiver; //This receiver will receive intent from Delete,Update, Add group request
												// it also initiates reload of member list
	private String backStackName;
	
	public GroupMembersFragment() {
	}
	/**
	 * group supplies the name, the key used to load members, and the viewing user's role. Both are
	 * kept in the arguments, so a fragment the system re-creates reads them back in onCreate.
	 */
	public GroupMembersFragment(Groups group, String backStackName) {
		this.group = group;
		this.backStackName = backStackName;
		Bundle args = new Bundle();
		// Written with the same JsonParser that onCreate uses to read it back, so both sides see
		// the same Groups fields.
		args.putString("mol.android.group", jsonParser.convertToJson(group));
		args.putString("mol.android.backstack", backStackName);
		setArguments(args);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fresh Groups is filled from the arguments, replacing what the constructor set, so both
		// construction paths end with the same object.
		group = new Groups();
		jsonParser.parseJsonToObject(getArguments().getString("mol.android.group"), group);
		backStackName = getArguments().getString("mol.android.backstack");
		// Loader id 54 is also used in onActivityCreated and GroupMemberReceiver. All of
		// them must change together.
		getLoaderManager().initLoader(GroupLoaderConstants.GROUP_MEMBER_LOADERID, savedInstanceState, this);
		setHasOptionsMenu(true);
		int memRole=0;
		// A null or non-numeric role makes parseInt throw NumberFormatException, and the role then
		// falls back to 0.
		try {
			memRole = Integer.parseInt(group.getMemberRole());
		}catch(NumberFormatException e) {
			
		}
		grpMemberType = GroupsConstants.GROUPMEMBERTYPE.getOwnerTypeFromVal(memRole);
		this.memberReceiver = new GroupMemberReceiver();
		this.groupHttpService = new HttpIntentWebService(getActivity());
		IntentFilter memberReceiverFilter = new IntentFilter(GroupMemberReceiver.GRPMEMRECEIVER_ACTION);
		memberReceiverFilter.addCategory(Intent.CATEGORY_DEFAULT);
		// Removed in onDestroy. Every request this fragment sends names the same action, so all
		// replies come here.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(memberReceiver, memberReceiverFilter);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
												Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		fragmentView = inflater.inflate(R.layout.fragment_groupmembers, container, false);
		this.progressBar = (ProgressBar)fragmentView.findViewById(R.id.progressbar);
		
		TextView txtView = (TextView)fragmentView.findViewById(R.id.groupname);
		txtView.setText(group.getName());
		
		ListView membersList = (ListView)fragmentView.findViewById(android.R.id.list);
		mListAdapter = new MemberListAdapter(getActivity(), 
                                    android.R.layout.simple_list_item_1, new ArrayList<GroupMembers>(0));
		membersList.setAdapter(mListAdapter);
		// Only the long-click listener is attached; a long press opens the edit dialog for admins
		// and owners.
		membersList.setOnItemLongClickListener(mListAdapter);
		
		swipeRefLay = (SwipeRefreshLayout)fragmentView.findViewById(R.id.refreshlayout);
		// Pulling to refresh only clears the spinner. The list is reloaded by onActivityCreated
		// and GroupMemberReceiver, not here.
		swipeRefLay.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				swipeRefLay.setRefreshing(false);
			}
		});
		return fragmentView;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu,MenuInflater inflater) {
		// Viewers with a null role or a role other than ADMIN or OWNER get no menu items, and
		// super is not called for them.
		if(this.grpMemberType != null) {
			if(this.grpMemberType == GroupsConstants.GROUPMEMBERTYPE.ADMIN 
					|| this.grpMemberType == GroupsConstants.GROUPMEMBERTYPE.OWNER ) {
				super.onCreateOptionsMenu(menu, inflater);
				inflater.inflate(R.menu.menu_groupmembers, menu);
			}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case R.id.menu_memberadd:
			addNewMember();
			break;
		}
		// Returns super's result even after the add item was handled.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		getActivity().getActionBar().setTitle(group.getName()+" - Members");
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getLoader returns the loader initLoader created in onCreate. forceLoad starts a fetch
		// each time the activity is created, including after re-creation.
		getLoaderManager().getLoader(GroupLoaderConstants.GROUP_MEMBER_LOADERID).forceLoad();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(memberReceiver);
	}
	
	@Override
	public Loader<List<GroupMembers>> onCreateLoader(int id, Bundle args) {
		// The group key is captured when the loader is created; a later change to the group does
		// not reach this loader.
		GroupMemberLoader memberLoader = new GroupMemberLoader(getActivity(), group.get_key());
		return memberLoader;
	}

	@Override
	public void onLoadFinished(Loader<List<GroupMembers>> loader, List<GroupMembers> members) {
		// clear empties the adapter and its backing list before addAll refills it, so the rows
		// match the latest load instead of piling up.
		mListAdapter.clear();
		mListAdapter.addAll(members);
		mListAdapter.notifyDataSetChanged();
		progressBar.setVisibility(ProgressBar.GONE);
		showProgress(false);
	}

	@Override
	public void onLoaderReset(Loader<List<GroupMembers>> loader) {
	}
	
	private void showProgress(boolean show) {
		if(show) {
			((View)progressBar.getParent()).setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			((View)progressBar.getParent()).setVisibility(View.GONE);
			progressBar.setVisibility(ProgressBar.GONE);
		}
	}
	
	private void showMemberRemove(View viewG, final GroupMembers member  ) {
		// Only owners and admins get the remove control; for other viewers the row is left as
		// getView set it.
		if(GroupMembersFragment.this.grpMemberType == GroupsConstants.GROUPMEMBERTYPE.OWNER 
				|| GroupMembersFragment.this.grpMemberType == GroupsConstants.GROUPMEMBERTYPE.ADMIN) {
			View removeView = viewG.findViewById(R.id.grpmember_remove);
			removeView.setVisibility(View.VISIBLE);
			// A new listener is bound on every call, so a recycled row removes the member it now
			// shows, not the one it showed first.
			removeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeMember(member);
				}
			});
		}
	}
	
	//Remove Member
	private void removeMember(final GroupMembers member) {
		// Asks for confirmation; only the positive button sends the removal, and cancel does
		// nothing.
		AlertDialog.Builder alertToRemoveMem = new AlertDialog.Builder(getActivity());
		String msg = getResources().getString(R.string.alert_removegrpmember);
		// The "#member" placeholder in the resource text is replaced by the member's name, or by
		// what the member's row shows when no name is set.
		String name = member.getMemberName();
		msg = msg.replace("#member", (name == null || "".equals(name)) ? new Utility().getDecryptString(member.getMemberKey(), "") : name);
		alertToRemoveMem.setMessage(msg)
		  .setPositiveButton(R.string.alert_Ok, new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int id) {
        	   removeMemFromGroup(member);
           }
       })
       .setNegativeButton(R.string.alert_Cancel, new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int which) {
        	   //Not doing any action
           }
       }).create();
       alertToRemoveMem.show();
	}
	
	private void removeMemFromGroup(GroupMembers member) {
		// Sent through deleteHttpService with the member's JSON and no URL key. The reply comes
		// back to GroupMemberReceiver, which reloads the list on success.
		groupHttpService.deleteHttpService(HttpConstants.URLTOINVOKE.GROUP_MEMDELETE,
				null, jsonParser.convertToJson(member), null, GroupMemberReceiver.GRPMEMRECEIVER_ACTION);
	}
	
	private void modifyMember(GroupMembers member) {
		// The dialog gets this fragment as its callback, so saving it ends in addMemberByAsync;
		// OPR_TYPE_MODIFY is passed with the selected member.
		GroupMemberAddDialog memberAddDialog = new GroupMemberAddDialog(member, getActivity(), this, group, GroupMemberAddDialog.OPR_TYPE_MODIFY);
		memberAddDialog.show(getFragmentManager(), GroupsConstants.GROUP_ADDMEMBER_DIALOG_TAG);
	}
	
	private void addNewMember() {
		// An empty GroupMembers is handed to the dialog for it to fill in.
		GroupMembers members = new GroupMembers();
		GroupMemberAddDialog memberAddDialog = new GroupMemberAddDialog(members, getActivity(), this, group, GroupMemberAddDialog.OPR_TYPE_ADD);
		memberAddDialog.show(getFragmentManager(), GroupsConstants.GROUP_ADDMEMBER_DIALOG_TAG);
	}

	@Override
	public void addMemberByAsync(GroupMembers members) {
		// Adding and modifying both arrive here and both post to GROUP_MEMBERUPDATE. The current
		// user's email and this group's key are set first, so the dialog need not fill them.
		members.setSubscribedBy(new SessionManager(getActivity()).getUserEmail());
		members.setGroupKey(group.get_key());
		this.groupHttpService.postHttpService(HttpConstants.URLTOINVOKE.GROUP_MEMBERUPDATE,
				null, jsonParser.convertToJson(members), null, GroupMemberReceiver.GRPMEMRECEIVER_ACTION);
	}

	//Adapter for MembersList View
	private class MemberListAdapter extends ArrayAdapter<GroupMembers>
						implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
		/**
		 * This is the same list handed to ArrayAdapter, which keeps it and changes it in place.
		 * Positions used in getView and onItemLongClick therefore match the adapter's contents.
		 */
		private List<GroupMembers> membersList;
		private Context _context;
		
		public MemberListAdapter(Context context, int textViewResourceId, List<GroupMembers> objects) {
			super(context, textViewResourceId, objects);
			this.membersList = objects;
			this._context = context;
		}

		@Override
		public void clear() {
			super.clear();
			// Also empties the kept reference, guarding against a null list.
			if(this.membersList != null) {
				this.membersList.clear();
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View newcontentView = convertView;
			
			// A row is inflated only when there is no view to recycle. A recycled row keeps its
			// old text and remove control until they are reset below.
			if( null == convertView ) {
				LayoutInflater vi = (LayoutInflater)GroupMembersFragment.this.getActivity().getApplicationContext().
												getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				newcontentView = vi.inflate(R.layout.fragment_groupmemitems, parent, false);
			}
			TextView view = (TextView)newcontentView.findViewById(R.id.grpmember_name);
			GroupMembers member = membersList.get(position);
			// A null or empty name falls back to the text Utility derives from the member key, the
			// same fallback removeMember uses in its prompt.
			if((member.getMemberName() != null) && (!"".equals(member.getMemberName())) ) {
				view.setText(member.getMemberName());
			}
			else {
				view.setText(new Utility().getDecryptString(member.getMemberKey(), ""));
			}
			
			TextView idView = (TextView)newcontentView.findViewById(R.id.grpmember_id);
			idView.setText(member.getMemberKey());
			// -1 is kept when the role is null or not a number. If getOwnerTypeFromVal then gives
			// null, the row shows no role label and no remove control.
			int memberRole=-1;
			try {
				memberRole = Integer.parseInt(member.getMemberRole());
			}catch(NumberFormatException e) {
				
			}
			String memDisplayType="";
			GroupsConstants.GROUPMEMBERTYPE memberType = GroupsConstants.GROUPMEMBERTYPE.getOwnerTypeFromVal(memberRole);
			// A reused row may still show the remove control of the member it showed before.
			newcontentView.findViewById(R.id.grpmember_remove).setVisibility(View.GONE);
			// The null check is needed because a switch on a null enum throws
			// NullPointerException.
			if(null != memberType)
			switch(memberType) {
			case ADMIN:
				memDisplayType = GroupMembersFragment.this.getResources().getString(R.string.label_group_admin);
				showMemberRemove(newcontentView, member);
				break;
			// Owners get a label but never a remove control, so an owner cannot be removed from
			// this list. Plain members get the control but an empty label.
			case OWNER:
				memDisplayType = GroupMembersFragment.this.getResources().getString(R.string.label_group_owner);
				break;
			case MEMBER:
				showMemberRemove(newcontentView, member);
				break;
			}
			
			view = (TextView)newcontentView.findViewById(R.id.grpmember_role);
			view.setText(memDisplayType);
				
			return newcontentView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Currently doing nothing here
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The long press is consumed only when the viewer is OWNER or ADMIN and a member is
			// found at that position; otherwise false leaves it to the list.
			if(GroupMembersFragment.this.grpMemberType == GroupsConstants.GROUPMEMBERTYPE.OWNER
				|| GroupMembersFragment.this.grpMemberType == GroupsConstants.GROUPMEMBERTYPE.ADMIN) {
				
				GroupMembers member = membersList.get(position);
				if(null != member) {
					modifyMember(member);
					return true;
				}
			}
			return false;
		}
	}
	
	/**
	 * Posts its first member as JSON to GROUP_MEMBERUPDATE with an empty URL key and returns the
	 * response text. Any HttpServiceException yields null, with a toast only for the not-connected
	 * and server-error codes.
	 */
	private class AsyncGroupMemberWebServices extends AsyncTask<GroupMembers, Integer, String> {

		@Override
		protected String doInBackground(GroupMembers... groupMember) {
			String retVal=null;
			
			JsonParser jsonParser = new JsonParser();
			try {
				HttpWebservice webService = new HttpWebservice(GroupMembersFragment.this.getActivity().getApplicationContext());
				String urlKey = "";
				retVal = webService.post(HttpConstants.URLTOINVOKE.GROUP_MEMBERUPDATE,
									urlKey, jsonParser.convertToJson(groupMember[0]), null);
			}catch(HttpServiceException httpE) {
				if(httpE.getStatusCode() == HttpExceptionConstants.NETWORK_NOTCONNECTED) {
					//TODO : Log the exception
					Toast.makeText(GroupMembersFragment.this.getActivity().getApplicationContext(), 
							httpE.getMessage(), Toast.LENGTH_LONG).show();
				} else if(httpE.getStatusCode() == HttpExceptionConstants.NETWORK_SERVERERROR) {
					//TODO : Log the exception
					Toast.makeText(GroupMembersFragment.this.getActivity().getApplicationContext(),
							httpE.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
			
			return retVal;
		}
		
	}
	
	public class GroupMemberReceiver extends BroadcastReceiver {
		static final String GRPMEMRECEIVER_ACTION = "cz.android.GRPMEMRECEIVER";
	
		@Override
		public void onReceive(Context context, Intent intent) {
			String errorMsg = intent.getStringExtra(HttpIntentWebService.EXTRAS_ERROR_INTENTPARAM);
			
			// A reply with no error extra counts as success, so the loader is forced to fetch the
			// list again. Otherwise the error extra's text is shown as a toast.
			if(null == errorMsg) {
				//Reload the member list
				GroupMembersFragment.this.getLoaderManager().getLoader(GroupLoaderConstants.GROUP_MEMBER_LOADERID).forceLoad();
			} else {
				Toast.makeText(GroupMembersFragment.this.getActivity().getApplicationContext(),
						errorMsg, Toast.LENGTH_LONG).show();
			}
		}
		
	}
}
