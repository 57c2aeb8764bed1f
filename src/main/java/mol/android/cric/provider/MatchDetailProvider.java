/*
 * Exposes the match list to other components through a content URI. It supports reading only. A
 * query on the list URI runs a fixed SQL statement from MatchConstants through a MatchDBHelper and
 * returns the cursor, with notification set on the URI. The numbered item URI is registered but
 * gets no cursor. Insert, update, delete and getType do nothing and return 0 or null.
 */
package mol.android.cric.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import mol.android.cric.activity.MatchConstants;
import mol.android.cric.dao.MatchDBHelper;

public class MatchDetailProvider extends ContentProvider {
	
	private static final String authority = "mol.android.cricmatch.list";
	private static final String path = "match";
	public static final Uri MatchList_URI = Uri.parse("content://" + authority + "/" + path);
	private static final int MatchList = 1;
	private static final int MatchDetails = 2;
	/**
	 * Maps ".../match" to MatchList and ".../match/<digits>" to MatchDetails. Any other URI gives
	 * NO_MATCH.
	 */
	static UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
	private MatchDBHelper db;
	
	static{
		matcher.addURI(authority, path, MatchList);
		matcher.addURI(authority, path + "/#", MatchDetails);
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		// Only the helper is created here. The database itself is first opened by
		// getReadableDatabase inside a query.
		db = new MatchDBHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] selectionList, String selectionCondition,
			String[] selectionValues, String orderBy) {
		Cursor cursor = null;
		// Only the list code yields a cursor. Item URIs and unmatched URIs fall to default, and
		// the query returns null.
		switch(matcher.match(uri)){
			case MatchList:
				cursor = matchListCursorWithNotification(uri, selectionList,selectionCondition,selectionValues, orderBy);
				break;
			default:
				break;
				
		}
		return cursor;
	}

	private Cursor matchListCursorWithNotification(Uri uri, String[] selectionList,
			String selectionCondition, String[] selectionValues, String orderBy) {
		SQLiteDatabase sqlDb = db.getReadableDatabase();
		// The projection, selection, arguments and sort order passed to query are all ignored.
		// Every list query returns the same rows in the order set by the constant SQL.
		Cursor cursor = sqlDb.rawQuery(MatchConstants.MATCHLIST_SELECTIONQUERY, null);
		// Binds the cursor to this URI, so a notifyChange on it tells observers of the cursor to
		// reload.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

}
