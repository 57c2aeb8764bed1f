/*
 * Shows a dialog that welcomes a new user by name, shows the login terms, and lets the user accept
 * or decline. OK hands registration back to the LoginActivity given to the constructor, but only
 * when the accept box is ticked. Cancel asks that activity to disconnect the user. Any pause
 * dismisses the dialog, so it does not stay open when the screen is left.
 */
package mol.android.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import mol.android.R;
import mol.android.auth.LoginActivity;
import mol.android.user.model.UserLoginTerms;

public class UserTermsDialog extends DialogFragment {
	
	private LoginActivity loginActivity;
	private UserLoginTerms loginTerms;
	private String loginUserName;
	private View layoutView;
	
	public UserTermsDialog (LoginActivity loginActivity, UserLoginTerms loginTerms,
			String loginUserName) {
		this.loginActivity = loginActivity;
		this.loginTerms = loginTerms;
		this.loginUserName = loginUserName;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Depends on onCreateDialog having inflated layoutView first, which the dialog lifecycle
		// does before onResume.
		TextView userLoginView = (TextView) layoutView.findViewById(R.id.dialog_userterms);
		userLoginView.setText(loginTerms.getLoginTerms());
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onAttach (Activity activity) {
		super.onAttach(activity);
	}
    
    @Override
    public void onStop() {
    	super.onStop();
    }
    
    @Override
    public void onSaveInstanceState(Bundle state) {
    	super.onSaveInstanceState(state);
    }
    
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		// A null root is passed because the AlertDialog provides the parent for the inflated view.
		layoutView = getActivity().getLayoutInflater().inflate(R.layout.alert_newuserterm, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setView(layoutView);
		
		// Replaces the "#user" marker with the login name, so "Welcome #user!" with name "guest"
		// becomes "Welcome guest!".
		String welcomeMsgTitle = getResources().getString(R.string.alert_welcomenewusertitle)
								.replace("#user", loginUserName);
		
		TextView dialogTitle = (TextView) layoutView.findViewById(R.id.dialogtitle);
		dialogTitle.setText(welcomeMsgTitle);

		CheckBox userAccept = (CheckBox) layoutView.findViewById(R.id.dialog_newusertermsaccept);
		// The listener does nothing. The box's state is read only when OK is clicked.
		userAccept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
			}
		});

		Button buttonOk = (Button) layoutView.findViewById(R.id.dialog_buttonok);
		buttonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				registerNewUser();
			}
		});
		
		Button buttonCancel = (Button) layoutView.findViewById(R.id.dialog_buttoncancel);
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				disconnectLoggedInUser();
			}
		});
		
		
		return builder.create();
	}
	
	private void disconnectLoggedInUser() {
		// The activity is told first, then the dialog is closed.
		loginActivity.disconnectLoggedUser();
		getDialog().dismiss();
	}
	
	private void registerNewUser() {
		CheckBox userAccept = (CheckBox) layoutView.findViewById(R.id.dialog_newusertermsaccept);
		
		// When unchecked, shows a toast and keeps the dialog open so the user can tick the box and
		// retry.
		if (userAccept.isChecked()) {
			loginActivity.registerNewUser();
			getDialog().dismiss();
		}
		else  {
			Log.e("cz.LoginActivity", "Terms and condition checkbox is not selected.");
			Toast toast = Toast.makeText(loginActivity, R.string.toast_userterms_notaccept, Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// dismissAllowingStateLoss avoids the exception a plain dismiss can throw once state is
		// saved. The dialog therefore closes on any pause, such as switching apps.
		dismissAllowingStateLoss();
	}
	
}
