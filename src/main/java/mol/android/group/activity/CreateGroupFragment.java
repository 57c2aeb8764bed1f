/*
 * Shows a form for naming a new group and choosing its type, and creates the group on the server.
 * Pressing save validates the name, builds a Groups object from the form and the session's user,
 * and posts it as JSON through HttpIntentWebService. The reply arrives as a local broadcast to
 * CreateGroupReceiver, which is registered in onCreate and unregistered in onDestroy. A reply
 * carrying a group key swaps this fragment for UserGroupFragment; any other reply restores the
 * form and reports failure. The progress bar covers the form between the request and the reply.
 */
package mol.android.group.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import mol.android.R;
import mol.android.auth.AuthValidationFragment;
import mol.android.auth.SessionManager;
import mol.android.group.model.Groups;
import mol.android.group.model.GroupsConstants;
import mol.android.net.HttpConstants;
import mol.android.net.HttpExceptionConstants;
import mol.android.net.HttpIntentWebService;
import mol.android.net.HttpServiceException;
import mol.android.net.HttpWebservice;
import mol.android.util.JsonParser;

public class CreateGroupFragment extends AuthValidationFragment {
	private View fragmentView;
	private ProgressBar progressBar;
	private View contentView;
	
	private SessionManager userSession;
	
	/**
	 * urlToInvoke and urlKey are set by setAsyncURLPropAndInvoke and read by
	 * AsyncGroupWebServices, which takes no URL of its own.
	 */
	private HttpConstants.URLTOINVOKE urlToInvoke;
	private String urlKey;
	private String backStackName;
	/**
	 * Stays null until onCreate creates and registers it; onDestroy unregisters the same instance.
	 */
	private CreateGroupReceiver createGroupReceiver = null;
	
	public CreateGroupFragment() {
	}
	/**
	 * backStackName names the back stack entry recorded when a successful create replaces this
	 * fragment. It is kept in the arguments, so a fragment the system re-creates reads it back in
	 * onCreate.
	 */
	public CreateGroupFragment(String backStackName){
		this.backStackName = backStackName;
		Bundle args = new Bundle();
		args.putString("mol.android.backstack", backStackName);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read from the arguments, because a fragment re-created through the no-argument
		// constructor has only its arguments to restore the name from.
		backStackName = getArguments().getString("mol.android.backstack");
		userSession = new SessionManager(getActivity().getApplicationContext());
		// Registered here, before the view exists, so the reply to a create request reaches this
		// fragment for its whole life.
		this.createGroupReceiver = new CreateGroupReceiver();
		IntentFilter createReceiverFilter = new IntentFilter(CreateGroupReceiver.CREATEGROUPRECEIVER_ACTION);
		createReceiverFilter.addCategory(Intent.CATEGORY_DEFAULT);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(createGroupReceiver, createReceiverFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; a receiver left registered would keep handling
		// replies for a destroyed fragment.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(createGroupReceiver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
												Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		fragmentView = inflater.inflate(R.layout.activity_groupcreate, container, false);
		this.progressBar = (ProgressBar)fragmentView.findViewById(R.id.progressbar);
		// Hidden at start; showProgressBar swaps it with the form while a request is pending.
		this.progressBar.setVisibility(View.GONE);
		
		this.contentView = fragmentView.findViewById(R.id.creategroup_contentlayer);
		
		Button createB = (Button)fragmentView.findViewById(R.id.creategroup_save);
		createB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createNewGroupInCloud(v);
				
			}
		});
		
		EditText groupName = (EditText)fragmentView.findViewById(R.id.groupcreate_name);
		groupName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's done action is checked. A valid name there shows a toast but
				// sends no request. Returning false leaves the action to the default handling.
				if(actionId == EditorInfo.IME_ACTION_DONE ) {
					if ( validateCreateDialog(v) ) {
						Toast.makeText(getActivity(), 
										 R.string.toast_creategrpfrombutton, Toast.LENGTH_SHORT).show();
					};
				}
				return false;
			}
		   
		});
		
		return fragmentView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		EditText grpName = (EditText)fragmentView.findViewById(R.id.groupcreate_name);
		// Cleared on every resume, including a return from the back stack, so an earlier name is
		// not shown again.
		grpName.setText("");
		getActivity().getActionBar().setTitle(R.string.title_fragment_creategrp);
	}
	
	private void showProgressBar(boolean show) {
		if(show) {
			this.progressBar.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the form's space in the layout while the bar is
			// shown.
			this.contentView.setVisibility(View.INVISIBLE);
		} else {
			this.progressBar.setVisibility(View.GONE);
			this.contentView.setVisibility(View.VISIBLE);
		}
	}
	
	private void createNewGroupInCloud(View dialogView) {
		// When validation fails nothing is sent; the only effect is the error set on the name
		// field.
		if ( validateCreateDialog(dialogView) ) {
			showProgressBar(true);
			Groups group = new Groups();
			EditText eText = (EditText)fragmentView.findViewById(R.id.groupcreate_name);
			group.setName(eText.getEditableText().toString());
			// Public (1) is the default and stays when neither radio button is checked; only the
			// private button sets 0.
			group.setPublicGroup(1);
			
			RadioGroup rType = (RadioGroup)fragmentView.findViewById(R.id.creategroup_type);
			
			if(R.id.privategrouptype_radio == rType.getCheckedRadioButtonId()) {
				Log.e("Test", "Private type checked");
				group.setPublicGroup(0);
			} else if(R.id.publicgrouptype_radio == rType.getCheckedRadioButtonId()) {
				Log.e("Test", "Public type checked");
				group.setPublicGroup(1);
			}
			
			group.setCreatedBy(userSession.getUserEmail());
			group.setCreatedByName(userSession.getUserName());
			// The role string is built from OWNER's value, so the creating user is recorded as the
			// group's owner.
			group.setMemberRole(""+GroupsConstants.GROUPMEMBERTYPE.OWNER.getOwnerTypeVal());
			
			// A null urlKey means no parameter is appended to the create URL.
			setAsyncURLPropAndInvoke(HttpConstants.URLTOINVOKE.GROUP_CREATE, null, group);
			
			Log.e("Test", eText.getEditableText().toString());
		}
	}
	
	/**
	 * @param urlToInvoke - URL to invoke
	 * @param urlKey - parameter to append in URL call
	 * @param group - Json object of type group which need to pass to service
	 */
	private void setAsyncURLPropAndInvoke(HttpConstants.URLTOINVOKE urlToInvoke,
			String urlKey, Groups group) {
		// Stored in fields so AsyncGroupWebServices can read the same target.
		this.urlToInvoke = urlToInvoke;
		this.urlKey = urlKey;
		
		JsonParser jsonParser = new JsonParser();
		HttpIntentWebService groupHttpService = new HttpIntentWebService(getActivity());
		// The last argument names the broadcast CreateGroupReceiver is registered for, so the
		// reply returns to this fragment.
		groupHttpService.postHttpService(urlToInvoke, urlKey, jsonParser.convertToJson(group),
								null, CreateGroupReceiver.CREATEGROUPRECEIVER_ACTION);
	}
	
	private boolean validateCreateDialog(View v) {
		boolean valRes=true;
		EditText eText = (EditText)fragmentView.findViewById(R.id.groupcreate_name);
		Editable eTextVal = eText.getEditableText();
		// Names shorter than 10 characters are rejected. For example, "Team A" has 6, so the field
		// shows the error and the result is false. An empty field fails the same way.
		if(eTextVal.length()<10) {
			eText.setError(getResources().getString( R.string.validateerror_groupname));
			valRes=false;
		}
		
		return valRes;
	}

	/**
	 * Gives the inner receiver a plain way to reach this fragment's FragmentManager.
	 */
	private Fragment getCurrentFragment() {
		return this;
	}
		
	/**
	 * Posts its first Groups argument as JSON to the URL held in urlToInvoke and urlKey and
	 * returns the response text. On HttpServiceException it returns null, with a toast only for
	 * the not-connected and server-error codes.
	 */
	private class AsyncGroupWebServices extends AsyncTask<Groups, Integer, String> {

		@Override
		protected String doInBackground(Groups... group) {
			String retVal=null;
			
			JsonParser jsonParser = new JsonParser();
			try {
				HttpWebservice webService = new HttpWebservice(getActivity().getApplicationContext());
				retVal = webService.post(urlToInvoke, urlKey, 
						jsonParser.convertToJson(group[0]), null);
			}catch(HttpServiceException httpE) {
				if(httpE.getStatusCode() == HttpExceptionConstants.NETWORK_NOTCONNECTED) {
					//TODO : Log the exception
					Toast.makeText(getActivity().getApplicationContext(), 
							httpE.getMessage(), Toast.LENGTH_LONG).show();
				} else if(httpE.getStatusCode() == HttpExceptionConstants.NETWORK_SERVERERROR) {
					//TODO : Log the exception
					Toast.makeText(getActivity().getApplicationContext(),
							httpE.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
			return retVal;
		}
	}
	
	public class CreateGroupReceiver extends BroadcastReceiver {
		static final String CREATEGROUPRECEIVER_ACTION = "mol.android.CREATEGROUPRECEIVER";

		@Override
		public void onReceive(Context context, Intent intent) {
			// The reply is parsed into a fresh Groups; the check below treats a missing or empty
			// key as a failed create.
			String groupJson = intent.getStringExtra(HttpIntentWebService.EXTRAS_RESPONSE_INTENTPARAM);
			
			Groups newGroup = new Groups();
			JsonParser jParser = new JsonParser();
			jParser.parseJsonToObject(groupJson,newGroup);
			
			if ( (newGroup.get_key() != null) && (!"".equals(newGroup.get_key())) ) { 
				// On success the progress bar is left showing, since this fragment is replaced.
				// The back stack entry lets back return here.
				UserGroupFragment userGroup = new UserGroupFragment();
				FragmentManager fragManager = getCurrentFragment().getFragmentManager();
		    	final FragmentTransaction frgTrs = fragManager.beginTransaction();
		    	frgTrs.replace(R.id.home_contentframe, userGroup).addToBackStack(backStackName);
		    	// The reply may come after the activity saved its state, once the user has left.
		    	frgTrs.commitAllowingStateLoss();
				Toast.makeText(getActivity(), R.string.toast_creategrpsuccess, Toast.LENGTH_LONG).show();
				
			} else {
				// The form comes back so the user can correct the name and retry.
				showProgressBar(false);
				Toast.makeText(getActivity(), R.string.toast_creategrpfail, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	
}
