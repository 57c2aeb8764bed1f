/*
 * Uploads one match to a web endpoint on the worker thread of an IntentService, which handles
 * queued intents one at a time. It reads a sync flag and a match id from the intent. It then loads
 * either the full match details or the cloud-sync subset, converts them to JSON and posts them to
 * the endpoint for that mode. After a successful post it marks the match as uploaded.
 * HttpServiceException is logged, and the updater is closed in every case.
 */
package mol.android.cric.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import mol.android.cric.activity.UpdateScoreConstants;
import mol.android.cric.dao.MatchDetails;
import mol.android.cric.dao.MatchScoreUpdater;
import mol.android.cric.dao.MatchScoreUpdaterImpl;
import mol.android.net.HttpConstants;
import mol.android.net.HttpServiceException;
import mol.android.net.HttpWebservice;
import mol.android.util.JsonParser;

public class CloudScoreUpdaterService extends IntentService implements UpdateScoreConstants {
	
	private static final String CLOUDSCORE_UPDATERSERVICE = "CloudScoreUpdaterService"; 

	public CloudScoreUpdaterService() {
		super(CloudScoreUpdaterService.class.getName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		MatchScoreUpdater matchUpdater = null;
		try {
			matchUpdater = new MatchScoreUpdaterImpl(getApplicationContext());
			// If the extra is absent, sync defaults to false, which selects the subset fetch and
			// the CRIC_POSTMATCH endpoint.
			boolean sync = intent.getBooleanExtra(UPDATESERVICE_SYNC_PARAM,false);
			String matchId = intent.getStringExtra(UPDATESERVICE_MATCHID_PARAM);
			MatchDetails matchDetails;
			if(sync){
				matchDetails = matchUpdater.getFullMatchDetails(matchId);
			}
			else{
				matchDetails = matchUpdater.getCloudSyncMatchDetail(matchId);
			}
			HttpWebservice molHttp = new HttpWebservice(getApplicationContext());
			String jsonStr = new JsonParser().convertToJson(matchDetails);
			HttpConstants.URLTOINVOKE postMatchType = HttpConstants.URLTOINVOKE.CRIC_POSTMATCH;
			if(sync){
				postMatchType = HttpConstants.URLTOINVOKE.CRIC_POSTMATCH_ALL;
			}
			molHttp.post(postMatchType, matchId, jsonStr, null);
			// This is reached only if post returns without throwing, so after an
			// HttpServiceException the match is not marked as uploaded.
			matchUpdater.setMatchDetailAsUpdatedOnCloud(matchDetails);
		} catch (HttpServiceException e) {
			Log.e(CLOUDSCORE_UPDATERSERVICE, "UpdateScore sync error.", e);
		}finally{
			// matchUpdater is still null if its constructor threw. That exception is not caught
			// here, but this block still runs before it propagates.
			if(matchUpdater != null)
				matchUpdater.closeMatchDetails();
		}
	}

	
}
