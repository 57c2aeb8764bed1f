/*
 * Shared HTTP settings: request header names, connect and read timeouts, and a base URL read from
 * the system property mol.baseurl, with a fallback. URLTOINVOKE names each server endpoint, and
 * getURL builds the full address by appending a fixed path to baseURL. HttpIntentWebService calls
 * getURL and sends the result to its service.
 */
package mol.android.net;

public interface HttpConstants {

	 static final String REQHEADER_AUTH1="MOL_Auth";
	 static final String REQHEADER_AUTH2="MOL_Auth1";	
	 static final String REQHEADER_GENERATED_AT="MOL_RequestGenerated";
	 static final String REQHEADER_USER="MOL_UserName";
	 static final  String REQHEADER_APPVERSION="MOL_APPv";


	 static final int CONN_TIMEOUT = 15000;
	 static final int CONN_READ_TIMEOUT = 10000;
	 /**
	  * The value is read once, when the interface is initialized, so changing the property later
	  * does not change the URLs built afterwards.
	  */
	 public final static String baseURL = System.getProperty("mol.baseurl", "https://scoreapp.example");


	public static enum URLTOINVOKE{
		
		CRIC_GETMATCH,CRIC_POSTMATCH,GROUP_CREATE,
		USER_GROUPLIST,GROUP_MATCHLIST,CRIC_GETMATCHSUMM,
		CRIC_POSTMATCH_ALL,GROUP_MEMBERLIST,SEARCH_GROUPNAME,
		GROUP_MEMBERUPDATE,GROUP_MEMDELETE,USER_REGISTERNEW,
		USER_UNREGISTER,USER_CHECKEXISTS,USER_LOGINTERM,
		MATCH_WEBURL;
		
		public String getURL()
		{
			String providedURL ;
			switch(this)
			{
			case CRIC_GETMATCH : providedURL=baseURL+"/services/cricmatch/detail/"; break;
			case CRIC_POSTMATCH : providedURL=baseURL+"/services/cricmatch/update/"; break;
			case GROUP_CREATE : providedURL=baseURL+"/services/group/create/"; break;
			case USER_GROUPLIST : providedURL=baseURL+"/services/group/getusergroups/"; break;
			case GROUP_MATCHLIST : providedURL=baseURL+"/services/cricmatch/list/group/";break;
			case CRIC_GETMATCHSUMM : providedURL=baseURL+"/services/cricmatch/summ/";break;
			case CRIC_POSTMATCH_ALL : providedURL=baseURL+"/services/cricmatch/updateall/";break;
			case GROUP_MEMBERLIST : providedURL=baseURL+"/services/group/memberslist/";break;
			case SEARCH_GROUPNAME : providedURL= baseURL+"/services/group/list/";break;
			case GROUP_MEMBERUPDATE : providedURL= baseURL+"/services/group/updatemember/";break;
			case GROUP_MEMDELETE : providedURL= baseURL+"/services/group/deletegrpmem/";break;
			case USER_REGISTERNEW : providedURL= baseURL+"/services/user/registernewuser/";break;
			case USER_UNREGISTER : providedURL= baseURL+"/services/user/unregisteruser/";break;
			case USER_CHECKEXISTS : providedURL= baseURL+"/services/user/checkuserexists/";break;
			case USER_LOGINTERM : providedURL= baseURL+"/services/user/loginterms";break;
			case MATCH_WEBURL : providedURL= baseURL+"/cricmat/";break;
			
			default : providedURL=null; break;
			}
			return providedURL;
		}
		
	}

	
}
