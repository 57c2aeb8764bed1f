/*
 * Loads a group's matches of one status in the background. It fetches the cloud list over HTTP,
 * parses it, and reads the local matches for the same group and status through MatchScoreUpdater.
 * combineAllMatches then merges the two into one list, newest first, with duplicate match ids
 * removed. An HTTP failure is toasted and logged, but parsing still runs on the null response and
 * the local matches still reach the merge. The latest result is kept for getLoadedData.
 */
package mol.android.group.loader;

import android.app.Activity;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mol.android.cric.activity.MatchConstants;
import mol.android.cric.dao.MatchDetails;
import mol.android.cric.dao.MatchList;
import mol.android.cric.dao.MatchScoreUpdater;
import mol.android.cric.dao.MatchScoreUpdaterImpl;
import mol.android.net.HttpConstants;
import mol.android.net.HttpServiceException;
import mol.android.net.HttpWebservice;
import mol.android.util.ErrorAdapterForAsyncThread;
import mol.android.util.JsonParser;

/**
* The loader for the matches of a group, combining cloud and local matches
*/
public class GroupViewLoader extends AsyncTaskLoader<List<MatchDetails>> {

private JsonParser jsonParser;
private Context _context;
private MatchScoreUpdater matchUpdater;
/**
 * Written at the end of each loadInBackground and returned by getLoadedData; null until a load has
 * finished.
 */
private List<MatchDetails> loaderData;
private String groupId;
private int matStatus;
private ErrorAdapterForAsyncThread errorAdapter;
		
	/**
	 * Constructor
	 * @param context
	 */
	public GroupViewLoader(Context context, String groupId, Activity activity, int matStatus) {
		super(context);
        jsonParser = new JsonParser();
		_context = context;
		this.groupId = groupId;
		this.matStatus = matStatus;
		matchUpdater = new MatchScoreUpdaterImpl(context);
		errorAdapter = new ErrorAdapterForAsyncThread(activity);
	}

	@Override
	public List<MatchDetails> loadInBackground() {
		HttpWebservice webService;
		String retVal = null;
		try{
        	webService = new HttpWebservice(_context);
		    // The query adds the status as MATCH_STATUS_WEBSERVICE_PARAMETER=matStatus, so a
		    // matStatus of 2 sends that parameter with value 2.
		    retVal = webService.get(HttpConstants.URLTOINVOKE.GROUP_MATCHLIST,  groupId, MatchConstants.MATCH_STATUS_WEBSERVICE_PARAMETER+"="+matStatus);
		} catch (HttpServiceException httpE) {
			if(errorAdapter != null){
				errorAdapter.displayToastOnActivity(httpE.getMessage());
			}
			Log.e(GroupLoaderConstants.GROUP_VIEW_LOGTAG, httpE.getMessage());
		}
		// On a failed request retVal is still null here and the parser gets it; the local matches
		// below are read either way.
		MatchList cloudMatchesList = new MatchList();
		jsonParser.parseJsonToObject(retVal, cloudMatchesList);
		// When the cloud list is non-empty, combineAllMatches calls size on this list, so it must
		// not be null then.
		List<MatchDetails> localMatches = matchUpdater.getMatchDetailsOfGroup(groupId, matStatus);
			
		List<MatchDetails> allMatches = combineAllMatches(cloudMatchesList.getMatchList(), localMatches);
		loaderData = allMatches;
		return allMatches;
	}

	public List<MatchDetails> getLoadedData() {
		return loaderData;
	}

	// merges both lists, ordered by play date descending, keeping each match id once
    private List<MatchDetails> combineAllMatches(List<MatchDetails> cloudMatches, List<MatchDetails> localMatches)
	{
		MatchDetails cloudMatchDetails, localMatchDetails;
		
		// If the cloud list is null or empty the local list comes back as is, and if the local
		// list is empty the cloud list does; in both cases no sorting or de-duplication takes
		// place.
		List<MatchDetails> allMatches = cloudMatches;
		
		if(allMatches == null || allMatches.size() == 0){
			allMatches = localMatches;
		}else{
			if(localMatches.size() != 0){
			
			    int cSize=cloudMatches.size(), lSize = localMatches.size();
					
			    // LinkedHashMap keeps insertion order, so the merge order is kept; keying by match
			    // id lets the first copy of an id win and later ones be skipped.
			    Map<CharSequence, MatchDetails> map = 
			 		new LinkedHashMap<CharSequence, MatchDetails>(cSize+lSize);
			    int cCount=0, lCount=0;
			    // Both inputs must already be sorted by playedOn, newest first. Example: cloud
			    // [100, 90] and local [100, 80], both 100s one match, give local 100, cloud 90, local 80.
			    for(; cCount < cSize && lCount < lSize; ) {
				
				    cloudMatchDetails = cloudMatches.get(cCount);
				    localMatchDetails = localMatches.get(lCount); 
				    // The >= makes local win ties on playedOn, so for one match present in both
				    // lists with the same time the local copy is kept.
				    if(localMatchDetails.getPlayedOn() >= cloudMatchDetails.getPlayedOn()){
				 	    if(!map.containsKey(localMatchDetails.getMatchId())){
				 		    map.put(localMatchDetails.getMatchId(),localMatchDetails);
				 	    }
				 	    lCount++;
				    }else{
				 	    if(!map.containsKey(cloudMatchDetails.getMatchId())){
				 		    map.put(cloudMatchDetails.getMatchId(), cloudMatchDetails);
				 	    }
				 	    cCount++;
				    }
			    } 
			    // The loop above stops when one list runs out, so at most one of these two tail
			    // loops adds anything.
			    for(; lCount < lSize;){
			 	    localMatchDetails = localMatches.get(lCount++);
			 	    if(!map.containsKey(localMatchDetails.getMatchId())){
			 		    map.put(localMatchDetails.getMatchId(),localMatchDetails);
			 	    }
			    }
				    
			    for(; cCount < cSize;){
			 	    cloudMatchDetails = cloudMatches.get(cCount++);
			 	    if(!map.containsKey(cloudMatchDetails.getMatchId())){
			 		    map.put(cloudMatchDetails.getMatchId(), cloudMatchDetails);
			 	    }
				 	    
			    }
			    // Sized exactly to the map and filled in the map's order.
			    List<MatchDetails> newMatches = new ArrayList<MatchDetails>(map.size());
			    for(Map.Entry<CharSequence, MatchDetails> entrySet: map.entrySet()){
			 	    newMatches.add(entrySet.getValue());
			    }
			    allMatches = newMatches;
			}		
	   }
	   return allMatches;
	}
		
}
