package mol.android.cric.activity;

import mol.android.R;

//Constants used for UpdatePlayer of a Team
public interface UpdateScoreConstants {
	//Constant for PlayerSelection Dialog
	public static final String PLAYERSELECTDIALOG = "PlayerSelectDialog";

	//Constants for Result Intent
	public static final String   UPDATESERVICE_SYNC_PARAM= "updatescore.service.sync";
	/**
	 * The match id to sync, under its own key beside the UPDATESERVICE_SYNC_PARAM flag.
	 */
	public static final String   UPDATESERVICE_MATCHID_PARAM= "updatescore.service.matchid";

	//	Constants used for disabling the non_applicable views
	public static final int EXTRAS_IDS[] = { R.id.runs_extra_wide, R.id.runs_extra_noball };
	/**
	 * Leg-bye and bye buttons.
	 */
	public static final int EXTRAS_RUNSMADE_IDS[] = { R.id.runs_extra_lb, R.id.runs_extra_b }; 
	/**
	 * Index i holds the button for i runs, from 0 to 6.
	 */
	public static final int BATSMAN_RUNSMADE_IDS[] = { R.id.runs_made0, R.id.runs_made1,
			R.id.runs_made2, R.id.runs_made3, R.id.runs_made4, 
			R.id.runs_made5, R.id.runs_made6 };
}
