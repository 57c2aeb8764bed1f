package mol.android.group.loader;

import android.app.Activity;
import android.content.AsyncTaskLoader;
import android.util.Log;

import java.util.List;

import mol.android.group.model.GroupMembers;
import mol.android.group.model.GroupMembersList;
import mol.android.net.HttpConstants;
import mol.android.net.HttpServiceException;
import mol.android.net.HttpWebservice;
import mol.android.util.ErrorAdapterForAsyncThread;
import mol.android.util.JsonParser;

/**
* The loader for the members of a group
*/
public class GroupMemberLoader extends AsyncTaskLoader<List<GroupMembers>> {

private JsonParser jsonParser;
private Activity _activity;
private String groupId;
		
	public GroupMemberLoader(Activity context, String groupId) {
		super(context);
        jsonParser = new JsonParser();
		_activity = context;
		this.groupId = groupId;
	}

	/**
	 * On an HTTP error the failure is logged and shown to the user. retVal stays null and still
	 * goes to the parser, so the caller gets whatever an unfilled GroupMembersList holds.
	 */
	@Override
	public List<GroupMembers> loadInBackground() {
		HttpWebservice webService;
		String retVal = null;
        try{
        	webService = new HttpWebservice(_activity);
            retVal = webService.get(HttpConstants.URLTOINVOKE.GROUP_MEMBERLIST,  groupId, null);
		} catch (HttpServiceException httpE) {
			new ErrorAdapterForAsyncThread(_activity).displayToastOnActivity(httpE.getMessage());
			Log.e(GroupLoaderConstants.GROUP_MEM_LOGTAG, httpE.getMessage());
		}
		GroupMembersList groupMembersList = new GroupMembersList();
		jsonParser.parseJsonToObject(retVal, groupMembersList);
		return groupMembersList.getMemberList();
	}

}
