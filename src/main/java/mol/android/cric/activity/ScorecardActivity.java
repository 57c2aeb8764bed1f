package mol.android.cric.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;

import mol.android.R;

public class ScorecardActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The scorecard screen is locked to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_scorecard);
		// A re-created activity gets its scorecard fragment back from the saved state.
		if (savedInstanceState != null) {
			return;
		}
		
		// matchislocal defaults to true when the extra is absent. A null back stack name is passed
		// because this fragment is added directly and not pushed. Its Summary and Scorecard tabs
		// show the two views of the match.
		ScorecardFragment scorecardHome = new ScorecardFragment(getIntent().getStringExtra(MatchConstants.MATCHID_PARAMETER) , getIntent().getBooleanExtra(MatchConstants.MATCHISLOCAL_PARAMATER, true), null);
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.scorecard_activity, scorecardHome, "Scorecard");
		transaction.commit();
	}

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {    	
        return super.onCreateOptionsMenu(menu);
    }
}
