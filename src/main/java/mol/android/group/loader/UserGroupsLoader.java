/*
 * Loads the signed-in user's groups in the background, keyed by the email held in SessionManager,
 * with userType added as a query value. With no stored email no request is made, and the list of a
 * fresh GroupsList is returned. On an HTTP error the failure is toasted and logged, and the list
 * of the unfilled GroupsList is returned.
 */
package mol.android.group.loader;

import android.app.Activity;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.util.Log;

import java.util.List;

import mol.android.auth.SessionManager;
import mol.android.cric.activity.MatchConstants;
import mol.android.group.model.Groups;
import mol.android.group.model.GroupsList;
import mol.android.net.HttpConstants;
import mol.android.net.HttpServiceException;
import mol.android.net.HttpWebservice;
import mol.android.util.ErrorAdapterForAsyncThread;
import mol.android.util.JsonParser;

public class UserGroupsLoader extends AsyncTaskLoader<List<Groups>> {

private JsonParser jsonParser;
private Context _context;
private String userId;
private ErrorAdapterForAsyncThread errorAdapter;
private SessionManager userSession;
private int userType;
		
	/**
	 * userType is sent as the usertype query value.
	 */
	public UserGroupsLoader(Context context, String userId, Activity activity, int userType) {
		super(context);
        jsonParser = new JsonParser();
		_context = context;
		this.userId = userId;
        this.userType = userType;
		errorAdapter = new ErrorAdapterForAsyncThread(activity);
		userSession = new SessionManager(_context);
	}

	@Override
	public List<Groups> loadInBackground() {
		HttpWebservice webService;
		String retVal = null;
		GroupsList gList = new GroupsList();
		List<Groups> retList = null;
		// An email that is null or empty skips the request.
		if(userSession.getUserEmail()!= null  &&  !"".equals(userSession.getUserEmail())){
			try{
        	    webService = new HttpWebservice(_context);
		        retVal = webService.get(HttpConstants.URLTOINVOKE.USER_GROUPLIST,  userSession.getUserEmail(), MatchConstants.USER_TYPE_WEBSERVICE_PARAMETER+"="+userType);
		        // Inside the try, so parsing runs only after get returns without throwing.
		        jsonParser.parseJsonToObject(retVal, gList);
		    } catch (HttpServiceException httpE) {
                if(errorAdapter != null){
			        errorAdapter.displayToastOnActivity(httpE.getMessage());
				}
				Log.e(GroupLoaderConstants.GROUP_VIEW_LOGTAG, httpE.getMessage());
		     }
		     retList = gList.getGroupsList();
		}else return gList.getGroupsList();
		
		return retList;
	}
}
