/*
 * Runs HTTP calls on an IntentService worker thread and reports the outcome through a local
 * broadcast. getHttpService, postHttpService and deleteHttpService all call startHttpService. It
 * packs the endpoint URL, key, body, query string, method name and receiver action into intent
 * extras and starts HttpWebAsIntentService. That service unpacks the extras, calls the matching
 * HttpWebservice method and broadcasts the response or error under the given action. Callers must
 * register a LocalBroadcastManager receiver for that action to see a result.
 */
package mol.android.net;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class HttpIntentWebService {

	/**
	 * These extra keys link startHttpService and onHandleIntent; if the two sides use different
	 * keys, the service reads null.
	 */
	private final static String INTENTSERVICE_URLPARAM = "httpservice.url";
	private final static String INTENTSERVICE_KEYPARAM = "httpservice.key";
	private final static String INTENTSERVICE_POSTSTRPARAM = "httpservice.strtopost";
	private final static String INTENTSERVICE_QUERYPARAM = "httservice.qp";
	private final static String INTENTSERVICE_HTTPTYPEPARAM = "httpservice.type";
	private final static String INTENTSERVICE_RECEIVER_ACTION = "httpservice.receiveraction";
	
	/**
	 * A broadcast receiver reads these keys: the response string on success, or the exception
	 * message on failure.
	 */
	public final static String EXTRAS_RESPONSE_INTENTPARAM = "httpreceiver.response";
	public final static String EXTRAS_ERROR_INTENTPARAM = "httpreceiver.error";

	private Activity _activity;

	
	public HttpIntentWebService(Activity parentActivity)
	{
		_activity=parentActivity;
	}
	
	
	public void getHttpService(HttpConstants.URLTOINVOKE molAPIToInvoke, String keyToUse, String queryParams, String receiverAction)
	{
		// GET sends no body, so null goes into the body extra.
		startHttpService(molAPIToInvoke, keyToUse, null, queryParams, receiverAction,"GET");
	}

	public void postHttpService(HttpConstants.URLTOINVOKE molAPIToInvoke, String keyToUse, String postString, String queryParams, String receiverAction)
	{
		startHttpService(molAPIToInvoke, keyToUse,postString, queryParams, receiverAction,"POST");
	}
	
	
	public void deleteHttpService(HttpConstants.URLTOINVOKE molAPIToInvoke, String keyToUse, String deleteString, String queryParams, String receiverAction)
	{
		// The delete body travels in the same extra as a POST body and reaches
		// HttpWebservice.delete as strToPost.
		startHttpService(molAPIToInvoke, keyToUse, deleteString, queryParams, receiverAction,"DELETE");
	}
	
	
	private void startHttpService(HttpConstants.URLTOINVOKE molAPIToInvoke, String keyToUse, String postString, String queryParams, String receiverAction, String httpType)
	{
		// This explicit intent targets the nested service class, which must be declared in the app
		// manifest to start.
		Intent httpIntent = new Intent(_activity,HttpWebAsIntentService.class);
		// The endpoint is resolved here on the caller's side, so the service only sees a full URL
		// string.
		httpIntent.putExtra(INTENTSERVICE_URLPARAM,molAPIToInvoke.getURL());
		httpIntent.putExtra(INTENTSERVICE_KEYPARAM,keyToUse);
		httpIntent.putExtra(INTENTSERVICE_POSTSTRPARAM, postString);
		httpIntent.putExtra(INTENTSERVICE_QUERYPARAM, queryParams);
		httpIntent.putExtra(INTENTSERVICE_HTTPTYPEPARAM, httpType);
		httpIntent.putExtra(INTENTSERVICE_RECEIVER_ACTION, receiverAction);
	
		// IntentService handles queued intents one at a time, so requests run in the order they
		// were started.
		_activity.startService(httpIntent);
	}
	
	/**
	 * 
	 * @see android.app.IntentService
	 */
	public static class HttpWebAsIntentService extends IntentService
	{
		public HttpWebAsIntentService() {
			// The name passed to super labels the worker thread of the IntentService.
			super(HttpWebAsIntentService.class.getName());
		}

		@Override
		protected void onHandleIntent(Intent workIntent) {
			
			String urlToInvoke = workIntent.getStringExtra(INTENTSERVICE_URLPARAM);
			String urlKey = workIntent.getStringExtra(INTENTSERVICE_KEYPARAM);
			String strToPost = workIntent.getStringExtra(INTENTSERVICE_POSTSTRPARAM);
			String queryParams = workIntent.getStringExtra(INTENTSERVICE_QUERYPARAM);
			String httpType = workIntent.getStringExtra(INTENTSERVICE_HTTPTYPEPARAM);
			String receiverAction = workIntent.getStringExtra(INTENTSERVICE_RECEIVER_ACTION);


			Intent httpResponseIntent=null;
			
			//If the receiver action is set then the intent is only broadcasted else not
			if( receiverAction!=null && !"".equals(receiverAction) ){
				httpResponseIntent = new Intent();
				httpResponseIntent.setAction(receiverAction);
				httpResponseIntent.addCategory(Intent.CATEGORY_DEFAULT);		
			}
			
			
			try {
				
				HttpWebservice molHttp = new HttpWebservice(getApplicationContext());				
				// retStr starts empty, so an httpType other than POST, GET or DELETE broadcasts an
				// empty response rather than an error.
				String retStr="";
				
				if ("POST".equals(httpType))
				{
					retStr = molHttp.post(urlToInvoke, urlKey, strToPost, queryParams);
				}else if ("GET".equals(httpType)){
					retStr = molHttp.get(urlToInvoke, urlKey, queryParams);
				}else if ("DELETE".equals(httpType)){
					retStr = molHttp.delete(urlToInvoke, urlKey, strToPost, queryParams);
				}

				//Put the response in the intent
				if(httpResponseIntent!=null)
					httpResponseIntent.putExtra(EXTRAS_RESPONSE_INTENTPARAM, retStr);			

			}catch (HttpServiceException hse) {
				 // Only HttpServiceException is caught here. Any other exception leaves
				 // onHandleIntent before the broadcast, so the receiver hears nothing.
				 if(httpResponseIntent!=null)
					 httpResponseIntent.putExtra(EXTRAS_ERROR_INTENTPARAM, hse.getMessage());			
			}
			
			//Broadcast results
			if(httpResponseIntent!=null)
				LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(httpResponseIntent);			
			
		}
		
		
	}

	
}
