/*
 * Collects a group member's name, id and role for adding or modifying a member, and hands the
 * result to a callback. onCreateDialog inflates the layout and wires its own OK and Cancel
 * buttons. onResume runs after it and fills the fields from the given GroupMembers. It also hides
 * or shows the type choice and id field by role, picks a radio button, and keeps the AlertDialog
 * that the buttons dismiss. OK checks the name length and checks the id against an email pattern
 * from resources; only when both pass is a new GroupMembers sent to addMemberByAsync and the
 * dialog closed. Pausing the fragment dismisses the dialog.
 */
package mol.android.group.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import mol.android.R;
import mol.android.group.model.GroupMembers;
import mol.android.group.model.Groups;
import mol.android.group.model.GroupsConstants;
import mol.android.util.Utility;

public class GroupMemberAddDialog extends DialogFragment {
		
	private GroupMembers groupMembers;
	/**
	 * The group whose getMemberRole decides, in modify mode, whether the type choice and id field
	 * are hidden.
	 */
	private mol.android.group.model.Groups memberGroup;
	private Context _context;
	private GroupMemberDialogCallBack callBack;
	/**
	 * Only OPR_TYPE_MODIFY is tested; any other value, OPR_TYPE_ADD included, skips filling the id
	 * field from the stored key.
	 */
	private String oprType;
    /**
     * Set in onResume and read by the button listeners, so dismissing works once the dialog has
     * been shown.
     */
    private android.app.AlertDialog alertDialog;
    private android.view.View layoutView;
	public static final String OPR_TYPE_ADD = "ADD";
	public static final String OPR_TYPE_MODIFY = "MODIFY";
    /**
     * Decodes the stored member key for display in modify mode.
     */
    private Utility utility = new Utility();
 

  
	//constructor
	public GroupMemberAddDialog(GroupMembers groupMembers,Context context, GroupMemberDialogCallBack refCallBack, Groups memberGroup, String oprType) {
		super();
		this.groupMembers = groupMembers;
		_context= context;
		this.callBack = refCallBack;
		this.memberGroup = memberGroup;
		this.oprType = oprType;
	}



	@Override
	public void onResume() {
		super.onResume();
		
		// eText holds the name field here and is then reused for the id field; every later use of
		// eText in this method refers to the id field.
		EditText eText = (EditText)layoutView.findViewById(R.id.group_newmembername);
		eText.setText(groupMembers.getMemberName());
        eText = (EditText)layoutView.findViewById(R.id.group_newmemberid);
        // Falls back to MEMBER when the group's role is not a number; a null or empty role makes
        // parseInt throw NumberFormatException, which is swallowed here.
        int grpMemRole = GroupsConstants.GROUPMEMBERTYPE.MEMBER.getOwnerTypeVal();
        try {
        	grpMemRole = Integer.parseInt(memberGroup.getMemberRole());
        }catch (NumberFormatException e) {
		}
		// In modify mode, a group whose role is MEMBER hides the type choice and the id field, which
		// still holds the stored key so the edit can be saved. Other roles show the stored key
		// through getDecryptString.
		if(OPR_TYPE_MODIFY.equals(oprType)) {
			GroupsConstants.GROUPMEMBERTYPE grpMemberType = GroupsConstants.GROUPMEMBERTYPE.getOwnerTypeFromVal(grpMemRole);
			// An unknown role value gives null, and then the id field is left as it is.
			if(grpMemberType != null){
				if(grpMemberType == GroupsConstants.GROUPMEMBERTYPE.MEMBER){
					layoutView.findViewById(R.id.group_newmember_type).setVisibility(View.GONE);
					eText.setVisibility(View.GONE);
					eText.setText(utility.getDecryptString(groupMembers.getMemberKey(),""));
				}else {
				    eText.setText(utility.getDecryptString(groupMembers.getMemberKey(),""));
				}
			}
		}
        
        // The member's own role, with the same MEMBER fallback, picks the radio button and, for
        // OWNER, hides the type choice and id field.
        int memberRole = GroupsConstants.GROUPMEMBERTYPE.MEMBER.getOwnerTypeVal();
        try {
        	memberRole = Integer.parseInt(groupMembers.getMemberRole());
        }catch (NumberFormatException e) {
		}
        GroupsConstants.GROUPMEMBERTYPE memberType = GroupsConstants.GROUPMEMBERTYPE.getOwnerTypeFromVal(memberRole);
		RadioButton mRadioButton = (RadioButton) layoutView.findViewById(R.id.groupmem_membertype_radio);
		// MEMBER is checked first, so a member whose role is unknown or MEMBER shows that choice;
		// ADMIN then switches to the admin button.
		mRadioButton.setChecked(true);
		if(memberType != null){
			if(memberType == GroupsConstants.GROUPMEMBERTYPE.OWNER){
				layoutView.findViewById(R.id.group_newmember_type).setVisibility(View.GONE);
				eText.setVisibility(View.GONE);
			}else if(memberType == GroupsConstants.GROUPMEMBERTYPE.ADMIN){
				mRadioButton = (RadioButton) layoutView.findViewById(R.id.groupmem_admintype_radio);
				mRadioButton.setChecked(true);
			}
		}
		// getDialog returns the dialog built in onCreateDialog, which is an AlertDialog, so the
		// cast holds.
		alertDialog = (android.app.AlertDialog) getDialog();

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
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The dialog does not outlive a pause, so typed input is lost when the fragment goes to
		// the background; the state-loss variant avoids the exception a plain dismiss can throw
		// after state is saved.
		dismissAllowingStateLoss();
	}	

	@Override
	public void onStop() {
		super.onStop();
	}
		
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Inflated here with no parent; onResume and validateInput look up every field in this
		// view, so it must exist before either runs.
		layoutView = getActivity().getLayoutInflater().inflate(
				R.layout.activity_groupmemberadd, null);
		// move focus from the member id to the member type selection
		layoutView.findViewById(R.id.group_newmemberid).setNextFocusForwardId(R.id.group_newmember_type);
		// The buttons are views in the layout, not AlertDialog buttons, so a click closes nothing
		// by itself and a failed check keeps the dialog open.
		setDialogButtons();
		android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(getActivity());
		dialogBuilder.setView(layoutView);
		return dialogBuilder.create();
	}
		
	private void setDialogButtons()
	{
		//Button: Ok 
		Button dialogButtonOk = (Button) layoutView.findViewById(R.id.dialog_bowlerselect_buttonok);
		dialogButtonOk.setOnClickListener(new android.view.View.OnClickListener()
		{
		    @Override
            public void onClick(View v) {
		    	validateInput();
			}
		});

		//Button: Cancel 
		Button dialogButtonCancel = (Button) layoutView.findViewById(R.id.dialog_bowlerselect_buttoncancel);
		dialogButtonCancel.setOnClickListener(new android.view.View.OnClickListener()
		{
		    @Override
            public void onClick(View v) {
		    	alertDialog.dismiss();
		    }
		});
	}

	/**
	 * ADMIN or MEMBER comes out of this dialog as the radio buttons say. The owner, whose type
	 * choice is hidden, stays OWNER.
	 */
	private void validateInput() {
		EditText memberName = (EditText) layoutView.findViewById(R.id.group_newmembername);
		EditText memberId = (EditText) layoutView.findViewById(R.id.group_newmemberid);
		GroupsConstants.GROUPMEMBERTYPE memberRole = GroupsConstants.GROUPMEMBERTYPE.MEMBER;
		RadioButton mRadioButton = (RadioButton) layoutView.findViewById(R.id.groupmem_admintype_radio);
		if (mRadioButton.isChecked()) {
			memberRole = GroupsConstants.GROUPMEMBERTYPE.ADMIN;
		} else if ((GroupsConstants.GROUPMEMBERTYPE.OWNER.getOwnerTypeVal()+"").equals(groupMembers.getMemberRole())) {
			memberRole = GroupsConstants.GROUPMEMBERTYPE.OWNER;
		}

		// The || stops at the first failure, so when the name fails the id is not checked and its
		// error mark stays as it was.
		if(!validateMemberName(memberName) || !validateMemberId(memberId)){
			//do nothing
		}else{
			GroupMembers member = new GroupMembers();
		    // The key is sent as typed, not passed through utility, and the new object carries
		    // only key, name and role.
		    member.setMemberKey(memberId.getText().toString());
		    member.setMemberName(memberName.getText().toString());
		    member.setMemberRole(memberRole.getOwnerTypeVal()+"");
		    callBack.addMemberByAsync(member);
		    alertDialog.dismiss();
		}
	}

    private boolean validateMemberName(EditText memberName)
    {
        boolean ret = true;
        //Get the input from the user
        String memName = memberName.getText().toString();
        //Validate the member name as per our criteria
        if(memName.length() < 3){
            memberName.setError(getResources().getString(R.string.validateerror_grpmembername));
            ret = false;
        }else{
            memberName.setError(null);
        }
        return ret;
    }

    private boolean validateMemberId(EditText memberId)
    {
        boolean ret = false;
        //Get the input from the user
        String memId = memberId.getText().toString();
        //Validate the member id as per our criteria
        if(memId.matches(getResources().getString(R.string.validateexp_email))){
            ret = true;
            memberId.setError(null);
        } else {
            memberId.setError(getResources().getString(R.string.validateerror_grpmemberid));
        }
        return ret;
    }
		
    /**
     * GroupMemberDialogCallBack defines the methods
     * for calling back the UI threads
     */
	public interface GroupMemberDialogCallBack {
		/**
		 * Called once for each accepted OK, just before the dialog is dismissed.
		 */
		public void addMemberByAsync(GroupMembers mem);
	}
}
