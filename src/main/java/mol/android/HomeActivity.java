package mol.android;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import mol.android.MOLConstants.NavConstants;
import mol.android.auth.AuthValidationActivity;
import mol.android.cric.activity.MatchListFragment;
import mol.android.group.activity.CreateGroupFragment;
import mol.android.group.activity.UserGroupFragment;
import mol.android.user.UserProfileFragment;
import mol.android.util.ApplicationLogs;

/**
 * Home screen. Shows the screen named by the int extra "mol.android.home.loadfrg" (a
 * NavConstants nav value, by default the on-device match list) and lets the options menu switch
 * screens. Menu screens go on the back stack; the first screen does not, so Back from it leaves.
 */
public class HomeActivity extends AuthValidationActivity {
	private static final String LOADFRG_EXTRA = "mol.android.home.loadfrg";
	private static final String HOME_BACKSTACK = "mol.android.home.backstack";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		// After a recreate the fragment manager restores the shown screen itself.
		if (savedInstanceState == null) {
			int navValue = getIntent().getIntExtra(LOADFRG_EXTRA,
					NavConstants.ONDEVICE_MATCHLIST.getNavValue());
			getFragmentManager().beginTransaction()
					.replace(R.id.home_contentframe, createScreen(NavConstants.getNavFromValue(navValue)))
					.commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_home, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		NavConstants nav;
		switch (item.getItemId()) {
		case R.id.menu_home_ondevice:
			nav = NavConstants.ONDEVICE_MATCHLIST;
			break;
		case R.id.menu_home_mygroups:
			nav = NavConstants.MYGROUPS;
			break;
		case R.id.menu_home_newmatch:
			nav = NavConstants.NEWMATCH;
			break;
		case R.id.menu_home_creategroup:
			nav = NavConstants.CREATEGROUP;
			break;
		case R.id.menu_home_profile:
			nav = NavConstants.USERPROFILE;
			break;
		case R.id.menu_home_sendlogs:
			new ApplicationLogs(getApplicationContext(), this).sendLogFile();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
		getFragmentManager().beginTransaction()
				.replace(R.id.home_contentframe, createScreen(nav))
				.addToBackStack(HOME_BACKSTACK).commit();
		return true;
	}

	/**
	 * A null or unknown nav gives the on-device match list.
	 */
	private Fragment createScreen(NavConstants nav) {
		if (nav == null) {
			nav = NavConstants.ONDEVICE_MATCHLIST;
		}
		switch (nav) {
		case MYGROUPS:
			return new UserGroupFragment(HOME_BACKSTACK, false, true);
		case NEWMATCH:
			// In select-group mode a tapped group starts MatchCreateActivity for it.
			return new UserGroupFragment(HOME_BACKSTACK, true, true);
		case CREATEGROUP:
			return new CreateGroupFragment(HOME_BACKSTACK);
		case USERPROFILE:
			return new UserProfileFragment(HOME_BACKSTACK);
		default:
			return new MatchListFragment(HOME_BACKSTACK);
		}
	}
}
