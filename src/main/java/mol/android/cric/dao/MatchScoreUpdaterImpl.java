/*
 * Stores and reads cricket match data in a local SQLite database reached through MatchDBHelper,
 * across the MatchDetails, InningsDetails, BattingDetails, BowlingDetails and TeamDetails tables.
 * Every public method opens the shared database handle on demand: a read handle for queries, and a
 * write handle for changes. Methods that issue several writes wrap them in one transaction, so an
 * exception before setTransactionSuccessful rolls all of them back. Reads turn each cursor row
 * into a MatchDetails, InningsDetails, BattingDetails or BowlingDetails object through a
 * reflection step that calls the setter matching each column name. The upload methods move rows
 * with cloudsync "0" to SYNC_INPROGRESS, read back rows whose cloudsync is "2", and later set
 * those rows to SYNC_COMPLETED.
 */
package mol.android.cric.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import mol.android.common.CloudSyncConstants;
import mol.android.cric.activity.MatchConstants;
import mol.android.util.Utility;

public class MatchScoreUpdaterImpl implements MatchScoreUpdater, MatchConstants {

	/**
	 * Shared handle used by every query and write in this class. Methods reopen it when it is null
	 * or closed. Write paths also reopen it when it is read-only, so a read handle is swapped for
	 * a writable one before the first change.
	 */
	private SQLiteDatabase database;
	/**
	 * Opens the database for both handle kinds; closeMatchDetails closes it together with the
	 * handle.
	 */
	private MatchDBHelper helper;
	private Context _context;
	
	public MatchScoreUpdaterImpl(Context context){
		
		_context = context;
		if(helper == null){
			helper = new MatchDBHelper(_context);			
		}
	}

	/**
	 * Replaces the shared handle. The public methods call this only when the current handle is
	 * null or closed, so an open handle is kept.
	 */
	public void openMatchDetailsForRead(){
		database = helper.getReadableDatabase();
	}
	
	/**
	 * Replaces the shared handle with a writable one. Write methods call this when the current
	 * handle is null, closed or read-only.
	 */
	public void openMatchDetailsForWrite(){
		database = helper.getWritableDatabase();
	}
	
	/**
	 * Drops one reference on the handle, but only when the calling thread holds the database lock;
	 * otherwise nothing happens.
	 */
	private void checkAndReleaseLock(){
		if(database != null && database.isDbLockedByCurrentThread()){
			database.releaseReference();
		}
	}
	
	/**
	 * Closes the handle and then the helper. A later call reopens through the helper, because the
	 * null-or-closed check in each method then fails over to the open methods.
	 */
	public void closeMatchDetails(){
		if(database != null && database.isOpen()){
			database.close();
		}
		if(helper != null) helper.close();
	}

	public List<MatchDetails> getMatchDetailsOfGroup(CharSequence groupId, int matStatus){

		// Returns this group's matches, newest first, each flagged as a local match; an empty list
		// when none match.
		List<MatchDetails> matDetails = null;
		String selection = "groupid = ? ";
		// groupId must be a String at run time; a different CharSequence type makes this cast
		// throw ClassCastException.
		String[] selectionArgs = {(String) groupId};
		// The status filter depends on matStatus. At or above MATCH_COMPLETE, every status from
		// that value up is kept. From 0 up to just below MATCH_COMPLETE, the status must match
		// exactly. For a negative value below MATCH_COMPLETE, only the group filter applies.
		if(matStatus >= MATCH_COMPLETE){
			selection += " AND "+"status"+">= ?";
			selectionArgs = new String[]{(String)groupId,matStatus+""};
		}else if(matStatus >= 0){
			selection += " AND "+"status"+"= ?";
			selectionArgs = new String[]{(String)groupId,matStatus+""};
		}

		if(database == null || !database.isOpen())openMatchDetailsForRead();
		Cursor dbCursor = database.query("MatchDetails",MATCH_SEL_COLUMNS, selection, selectionArgs, null, null, "playedon DESC");
		// The list is sized from the cursor's row count, so it does not grow while being filled.
		matDetails = new ArrayList<MatchDetails>(dbCursor.getCount());
		MatchDetails matchDetail;
		while(dbCursor.moveToNext()){
			matchDetail = new MatchDetails();
			setObjectPropertiesFromCursor(MatchDetails.class,  matchDetail, dbCursor);
			matDetails.add(matchDetail);
			// Objects built from rows of this database are marked local, as getAndSetMatchDetails
			// does for single matches.
			matchDetail.setLocalMatch(true);
		}
		dbCursor.close();
		return matDetails;
	}

	public MatchDetails getMatchDetails(CharSequence matchId, String status) {

		String selection = "matchid= ? AND status = ?";
		String[] selectionArgs = {(String) matchId,status};
		// getAndSetMatchDetails never returns null, so when no row has this id and status the
		// caller gets an empty MatchDetails, not null.
		MatchDetails matchDetails = getAndSetMatchDetails(matchId,
				selection, selectionArgs);
		return matchDetails == null ? null : matchDetails;
	}
	
	public MatchDetails getMatchSummary(CharSequence matchId){

		if(database == null || !database.isOpen())openMatchDetailsForRead();
		// Only a match whose status column is "0" has a summary here; canStartNewMatch searches
		// for the same status value.
		String selection = "matchid= ? AND status = ?";
		String[] selectionArgs = {(String) matchId,"0"};
		MatchDetails summaryDetails = getAndSetMatchDetails(matchId,
				selection, selectionArgs);
		
		// Returns null when the loaded object carries no match id. This stops the inning lookups
		// below from running with a null id.
		if(summaryDetails == null || summaryDetails.getMatchId() == null) 
			return null;
		
		// Adds all inning rows, the batsmen at the crease and the current bowler of the current
		// inning to the summary.
		getInprogressMatchDetails(summaryDetails);		
		return summaryDetails;
	}

	/**
	 * Fill the object through its setters from the columns of the current cursor row
	 * @param c
	 * @param instantObj
	 * @param dbCursor
	 */
	private void setObjectPropertiesFromCursor(Class<?> c, Object instantObj, Cursor dbCursor) {
		
		// Copies one cursor row into instantObj. Each column name is turned into a setter name and
		// looked up among the setters declared on c. The column's SQLite type picks the cursor
		// getter, and the value is passed to the setter by reflection. Columns with no matching
		// setter, or whose setter rejects the value, are skipped without error. The variable i
		// tracks the cursor column position alongside colNames.
		String capitalizedColName;
		int i = 0;
		String[] colNames = dbCursor.getColumnNames();
		//get all methods of obj
		Method methodObj;
		Method methodToInvoke;
		List<Method> setMethodsOfClass = new ArrayList<Method>(20);
		// getDeclaredMethods sees only methods declared on c itself, so setters inherited from a
		// superclass are never called here.
		Method[] declaredMethodsInClass = c.getDeclaredMethods();
		for (Method declaredMethod : declaredMethodsInClass) {
			if(declaredMethod.getName().startsWith("set")){
				setMethodsOfClass.add(declaredMethod);
			}
		}
		
		for (String colName : colNames) {
			
			methodToInvoke = null;
			// An empty column name would make the index below throw; column names are expected to
			// be non-empty.
			char[] colArray = colName.toCharArray();
			colArray[0] = Character.toUpperCase(colArray[0]);
			capitalizedColName = new String(colArray);
			
			//find the method name
			for (Iterator<Method> iterator = setMethodsOfClass.iterator(); iterator.hasNext();) {
				methodObj = iterator.next();
				// The match ignores case, so column "teama" finds setTeamA and "playedon" finds
				// setPlayedOn. When two setters share a name, as with overloads, the first one in
				// the list is used.
				if(methodObj.getName().equalsIgnoreCase("set"+capitalizedColName)){
					methodToInvoke = methodObj;
					break;
				}			
			}
			
			// i must advance for skipped columns too. Otherwise every later column would be read
			// from the wrong cursor position.
			if(methodToInvoke == null){
				i ++;
				continue;
			}
			
			//get the column type
			switch (dbCursor.getType(i)) {
			case Cursor.FIELD_TYPE_FLOAT:
				try {				
					// invoke unboxes the Float and can widen it to a double parameter. Any
					// failure, such as an int parameter, leaves the field unset.
					methodToInvoke.invoke(instantObj, dbCursor.getFloat(i));
				} catch (Exception e) {
				}
				break;
			case Cursor.FIELD_TYPE_INTEGER:
				try {
					// invoke will not narrow a long to an int parameter and throws
					// IllegalArgumentException. The retry with getInt therefore serves int
					// setters: a stored 3 is first tried as 3L, then as 3.
					methodToInvoke.invoke(instantObj, dbCursor.getLong(i));				
				} catch (Exception e) {
					try {
						methodToInvoke.invoke(instantObj, dbCursor.getInt(i));
					} catch (Exception e1) {
					}
				}
				break;
			case Cursor.FIELD_TYPE_STRING:
				try {
					// A string column whose setter takes another type throws inside invoke and is
					// skipped.
					methodToInvoke.invoke(instantObj, dbCursor.getString(i));
				} catch (Exception e) {
				}
				break;

			default:
				break;
			}
			i++;
		}
	}
	
	public String createNewMatch(MatchDetails scorecardDetails){
		return createNewMatch(scorecardDetails, true);
		
	}
	
	/**
	 * Upserts the match row: it updates by matchid and inserts only when no row changed. With
	 * transaction false the caller owns the transaction, as in startNewMatch.
	 */
	private String createNewMatch(MatchDetails scorecardDetails, boolean transaction) {
		if(database == null || !database.isOpen() || database.isReadOnly()) openMatchDetailsForWrite();
		long noOfRowsupdated;
		try {
			if(transaction) database.beginTransaction();
			ContentValues values = new ContentValues();
			/* Store all Match Properties */
			values.put("matchid", scorecardDetails.getMatchId().toString());
			values.put("groupid", scorecardDetails.getGroupId());
			values.put("matchDesc", scorecardDetails.getMatchDesc().toString());
			values.put("teama", scorecardDetails.getTeamA().toString()); //never insert null for Strings ex: Sqlite returns column value as not initialized
			values.put("teamb", scorecardDetails.getTeamB().toString());
			values.put("playedon", scorecardDetails.getPlayedOn());
			values.put("createdBy", scorecardDetails.getCreatedBy().toString());
			values.put("createdon", scorecardDetails.getCreatedOn());
			values.put("tosswonby", scorecardDetails.getTossWonBy().toString());
			values.put("tossdecision",
					scorecardDetails.getTossDecision().toString());
			values.put("umpire1", scorecardDetails.getUmpire1().toString());
			values.put("umpire2", scorecardDetails.getUmpire2().toString());
			values.put("umpire3", Utility.getString(scorecardDetails.getUmpire3()));
			values.put("runfornoball", scorecardDetails.getRunForNoBall());
			values.put("runforwide", scorecardDetails.getRunForWide());
			values.put("status", scorecardDetails.getStatus());
			values.put("curinnings", scorecardDetails.getCurInnings());
			values.put("playerofmatch", scorecardDetails.getPlayerOfMatch());
			values.put("teamaabr", scorecardDetails.getTeamaAbr().toString());
			values.put("teambabr", scorecardDetails.getTeambAbr().toString());
			values.put("cloudsync", scorecardDetails.getCloudSync());

			String selection = "matchid= ?";
			// The match id must be a String at run time for this cast to succeed.
			String[] selectionArgs = {(String) scorecardDetails.getMatchId()};
			// update returns the number of changed rows, so 0 here means this match id has no row
			// yet.
			noOfRowsupdated = database.update("MatchDetails", values,
					selection, selectionArgs);
			if (noOfRowsupdated == 0) {
				noOfRowsupdated = database.insert("MatchDetails", null,
						values);
			}
			if(transaction) database.setTransactionSuccessful();
		} finally{
			if(transaction) database.endTransaction();
		}
		// Only a failed insert yields -1. An update that changed rows, or a successful insert,
		// returns "sucess".
		return noOfRowsupdated == -1 ? "Error In Inserting the Match" : "sucess";
	}

	/**
	 * Writes the match row and its first inning row in one transaction. Both inner calls are
	 * passed false so they run inside this transaction, and an exception in either rolls back
	 * both.
	 */
	@Override
	public void startNewMatch(MatchDetails scorecardDetails) {
		
		if(database == null || !database.isOpen() || database.isReadOnly()) openMatchDetailsForWrite();
		try {		
			database.beginTransaction();
			createNewMatch(scorecardDetails, false);			
			//store the first Inning Details of the match
			updateMatchSettings(scorecardDetails, false);
			database.setTransactionSuccessful();				
		} finally{
			database.endTransaction();			
		}
	}
	
	public void updateMatchSettings(MatchDetails scorecardDetails){
		updateMatchSettings(scorecardDetails, true);
	}
	
	/**
	 * Insert the details of the match's current inning
	 * @param scorecardDetails
	 * @param transaction
	 */
	private void updateMatchSettings(MatchDetails scorecardDetails, boolean transaction) {

		// Always inserts a new InningsDetails row for the current inning, with no update attempt;
		// updateMatchAndInningsDetails is the method that upserts.
		if(database == null || !database.isOpen() || database.isReadOnly()) openMatchDetailsForWrite();
		try {
			if(transaction) database.beginTransaction();
			InningsDetails inningsDetail = null;
			ContentValues values = new ContentValues();
			// curInnings is 1-based: 1 reads innings[0], and 0 would index -1 and throw.
			inningsDetail = scorecardDetails.getInnings()[scorecardDetails.getCurInnings() - 1];

			values.put("matchid", inningsDetail.getMatchId().toString());
			values.put("inningsno", inningsDetail.getInningsNo());
			values.put("totalruns", inningsDetail.getTotalRuns());
			values.put("totalwickets", inningsDetail.getTotalWickets());
			values.put("totalovers", inningsDetail.getTotalOvers());
			values.put("totalextras", inningsDetail.getTotalExtras());
			values.put("noballs", inningsDetail.getNoBalls());
			values.put("legbyes", inningsDetail.getLegByes());
			values.put("byes", inningsDetail.getByes());
			values.put("wides", inningsDetail.getWides());
			values.put("target", inningsDetail.getTarget());
			values.put("status", inningsDetail.getStatus());
			// Concatenating with "" stores a null team name as the text "null" rather than SQL
			// NULL.
			values.put("teamname", inningsDetail.getTeamName()+"");
			values.put("targetover", inningsDetail.getTargetOver());
			values.put("inningsid", inningsDetail.getInningsId());
			values.put("cloudsync", inningsDetail.getCloudSync());		
			database.insert("InningsDetails", null, values);
			if(transaction) database.setTransactionSuccessful();
		} finally{
			if(transaction) database.endTransaction();
		}		
	}
	
	public void modifyBatsman(BattingDetails battingDetails){
		
		// Renames a batsman in BattingDetails and TeamDetails in one transaction. The same
		// whereArgs serve both updates, because addNewBatsman stores the batting id as the
		// TeamDetails userid.
		if(database == null || !database.isOpen() || database.isReadOnly()) openMatchDetailsForWrite();
		try {
			database.beginTransaction();
			ContentValues values = new ContentValues();
		
			// matchid is written with the same value it is matched on, so in effect only the name
			// changes.
			values.put("matchid", battingDetails.getMatchId().toString());
			values.put("name", battingDetails.getName()+"");

			//update the batting table
			String whereClause = "matchid= ? AND battingid = ?";
			String[] whereArgs = {(String) battingDetails.getMatchId(),battingDetails.getBattingId()};
			database.update("BattingDetails", values, whereClause, whereArgs);
			
			//Update the team table
			values = new ContentValues();
			values.put("name", battingDetails.getName()+"");
			
			whereClause = "matchid= ? AND userid = ?";
			// whereArgs still holds match id and batting id, which line up with matchid and userid
			// in this clause.
			database.update("TeamDetails", values, whereClause, whereArgs);
		
			database.setTransactionSuccessful();
		}finally{
			database.endTransaction();
		}
	}
	
	public void addNewBatsman(List<BattingDetails> newBatsmans, String teamName, boolean addToTeam){
		// Inserts every batsman of the list, plus a TeamDetails row for each when addToTeam is
		// set, in one transaction. Either all rows commit or none do; an empty list commits an
		// empty transaction.
		if(database == null || !database.isOpen() || database.isReadOnly()) openMatchDetailsForWrite();
		try {
			database.beginTransaction();
			ContentValues values = null;
			BattingDetails battingDetails;
			for(int i = 0; i<newBatsmans.size();i++){
				battingDetails = newBatsmans.get(i);
				values = new ContentValues();
				//Insert the new Batsman
				values.put("matchid", battingDetails.getMatchId().toString());
				values.put("inningsno", battingDetails.getInningsNo());
				values.put("name", battingDetails.getName()+"");
				values.put("runs", battingDetails.getRuns());
				values.put("balls", battingDetails.getBalls());
				values.put("boundary4s", battingDetails.getBoundary4s());
				values.put("boundary6s", battingDetails.getBoundary6s());
				values.put("strikeRate", battingDetails.getStrikeRate());
				// status is stored as text; a null status becomes "null".
				values.put("status", battingDetails.getStatus()+"");
				values.put("position", battingDetails.getPosition());
				values.put("inningsid", battingDetails.getInningsId());
				values.put("battingid", battingDetails.getBattingId());
				values.put("cloudsync", battingDetails.getCloudSync());
				database.insert("BattingDetails", null, values);
				
				if(addToTeam){
					//Insert to the Team table
					values = new ContentValues();
					values.put("matchid", battingDetails.getMatchId().toString());
					values.put("team", teamName);
					values.put("name", battingDetails.getName()+"");
					// The batting id is used as the team userid, which modifyBatsman relies on
					// when renaming.
					values.put("userid", battingDetails.getBattingId());
					database.insert("TeamDetails", null, values);
				}
			}
			database.setTransactionSuccessful();
		}finally{
			database.endTransaction();
		}
	}
	
	/**
	 * Modify the existing bowler details
	 * @param bowlingDetails
	 */
	public void modifyBowler(BowlingDetails bowlingDetails){
		
		// Same two-table rename as modifyBatsman, keyed by bowling id, which addNewBowler stores
		// as the TeamDetails userid.
		if(database == null || !database.isOpen() || database.isReadOnly()) openMatchDetailsForWrite();
		try {
			database.beginTransaction();
			ContentValues values = new ContentValues();
		
			values.put("matchid", bowlingDetails.getMatchId().toString());
			values.put("name", bowlingDetails.getName()+"");

			//update the bowling table
			String whereClause = "matchid= ? AND bowlingid = ?";
			String[] whereArgs = {(String) bowlingDetails.getMatchId(),bowlingDetails.getBowlingId()};
			database.update("BowlingDetails", values, whereClause, whereArgs);
			
			//Update the team table
			values = new ContentValues();
			values.put("name", bowlingDetails.getName()+"");
			
			whereClause = "matchid= ? AND userid = ?";
			// whereArgs still holds match id and bowling id, matched here against matchid and
			// userid.
			database.update("TeamDetails", values, whereClause, whereArgs);
		
			database.setTransactionSuccessful();
		}finally{
			database.endTransaction();
		}
	}
	
	/**
	 * Add a new bowler to the match
	 * @param bowlingDetails
	 * @param teamName
	 * @param addToTeam
	 */
	public void addNewBowler(BowlingDetails bowlingDetails, String teamName, boolean addToTeam){
		// Inserts one bowler row and, when addToTeam is set, its TeamDetails entry, both in one
		// transaction.
		if(database == null || !database.isOpen() || database.isReadOnly()) openMatchDetailsForWrite();
		try {
			database.beginTransaction();
			ContentValues values = new ContentValues();
			//Insert the new Bowler
			values.put("matchid", bowlingDetails.getMatchId().toString());
			values.put("inningsno", bowlingDetails.getInningsNo());
			values.put("name", bowlingDetails.getName()+"");
			values.put("runs", bowlingDetails.getRuns());
			values.put("overs", bowlingDetails.getOvers());
			values.put("wickets", bowlingDetails.getWickets());
			values.put("wides", bowlingDetails.getWides());
			// The column is noBalls, the name that updateScoreForBall and undoCurrentUpdate also
			// write for bowlers.
			values.put("noBalls", bowlingDetails.getNoBalls());
			values.put("status", bowlingDetails.getStatus()+"");
			values.put("position", bowlingDetails.getPosition());
			values.put("inningsid", bowlingDetails.getInningsId());
			values.put("bowlingid", bowlingDetails.getBowlingId());
			values.put("cloudsync", bowlingDetails.getCloudSync());
			
			database.insert("BowlingDetails", null, values);
				
			if(addToTeam){
				//Insert to the Team table
				values = new ContentValues();
				values.put("matchid", bowlingDetails.getMatchId().toString());
				values.put("team", teamName);
				values.put("name", bowlingDetails.getName()+"");
				values.put("userid", bowlingDetails.getBowlingId());
				database.insert("TeamDetails", null, values);
			}
			
			database.setTransactionSuccessful();
		}finally{
			database.endTransaction();
		}
				
	}
	
	/**
	 * Change the status of the bowlers of an inning from the old status to the new one
	 * @param matchId
	 * @param inningsId
	 * @param updateStatus
	 * @param oldStatus
	 */
	public void swapBowlerStatus(String matchId, String inningsId, String updateStatus, String oldStatus){
		 
		// A single update with no transaction. Every bowler of the inning whose status equals
		// oldStatus gets updateStatus, so all rows holding oldStatus change together.
		if(database == null || !database.isOpen() || database.isReadOnly()) openMatchDetailsForWrite();
		//update the new bowler with current
		ContentValues values = new ContentValues();
		values.put("status", updateStatus);
		String selection = "matchid= ? AND inningsid = ? AND status = ?";
		String[] selArgs = {matchId,inningsId, oldStatus};
		database.update("BowlingDetails", values, selection, selArgs);			
	}
	
	public String canStartNewMatch(String userId){
		
		// Returns the match id of the first row whose status is "0", or null when there is none.
		if(database == null || !database.isOpen())openMatchDetailsForRead();
		String tableName = "MatchDetails";
		String[] selectionColumn = {"matchid"};
		String selection = "status = ?";
		String[] selectionArgs = {"0"};
		
		Cursor dbCursor = database.query(tableName,selectionColumn,selection,selectionArgs,null,null,null);
		// Only the first matching row is read; any further matches with status "0" are ignored.
		String matchId = dbCursor.moveToFirst() ? dbCursor.getString(0) : null;
		dbCursor.close();
		return matchId;
		
	}
	
	/**
	 * Undo the current update with the old match details
	 * @param currentMatchDetails
	 * @param undoMatchDetails
	 */
	public void undoCurrentUpdate(MatchDetails currentMatchDetails, MatchDetails undoMatchDetails){
		
		// Rolls the current inning back to the snapshot in undoMatchDetails, in one transaction.
		// Snapshot batsmen and bowlers overwrite their rows, and rows absent from the snapshot are
		// deleted. The snapshot's inning totals are written back. If the snapshot is in an earlier
		// inning, the newer inning row is deleted and curinnings is moved back.
		if(database == null || !database.isOpen() || database.isReadOnly()) openMatchDetailsForWrite();
		try {
			database.beginTransaction();
			
			ContentValues values = new ContentValues();
			int curInningsPos = currentMatchDetails.getCurInnings()-1; 
			int undoInningsPos = undoMatchDetails.getCurInnings()-1;
			// The match id must be a String at run time for this cast to succeed.
			String matchId = (String) currentMatchDetails.getMatchId();
			
			//Get Batting update to the old values
			String tableName = "BattingDetails";
			String whereClause = "matchid= ? AND inningsno = ? AND battingid = ?";
			String whereArgs[];
			
			// Collects ",id" for each restored batsman, for example ",b1,b2", for the membership
			// test in the delete loop.
			String updatedIds = "";
			for(BattingDetails batsman: undoMatchDetails.getInnings()[undoInningsPos].getBatsmans()){
				whereArgs = new String[]{matchId, undoMatchDetails.getCurInnings()+"",batsman.getBattingId()};
				updatedIds += ","+batsman.getBattingId();
				// values is reused. Each pass overwrites the same seven keys, so nothing from an
				// earlier batsman carries over.
				values.put("runs", batsman.getRuns());
				values.put("balls", batsman.getBalls());
				values.put("boundary4s",  batsman.getBoundary4s());
				values.put("boundary6s", batsman.getBoundary6s());
				values.put("strikeRate", batsman.getStrikeRate());
				values.put("status", batsman.getStatus()+"");
				values.put("cloudsync", batsman.getCloudSync());
				database.update(tableName, values, whereClause, whereArgs);
			}
			
			//Delete not exist batsman
			for(BattingDetails batsman:  currentMatchDetails.getInnings()[curInningsPos].getBatsmans()){
				// Every id restored from the snapshot was appended as ",id". A current batsman
				// whose ",id," is not found in that list plus a closing comma was added after the
				// snapshot, so that row is deleted.
				// The delete uses the current inning number, while the restore above uses the
				// snapshot's inning number.
				if((updatedIds+",").indexOf(","+batsman.getBattingId()+",") <= -1){
					whereArgs = new String[]{matchId, currentMatchDetails.getCurInnings()+"",batsman.getBattingId()};
					database.delete(tableName, whereClause, whereArgs);
				}
			}
			
			//Get Bowling update to the old values
			tableName = "BowlingDetails";
			whereClause = "matchid= ? AND inningsno = ? AND bowlingid = ?";
			
			// The id list is reset so that bowling ids are tested only against bowling ids.
			updatedIds = "";
			// bowlerValues is reused across bowlers; each pass overwrites all seven keys.
			ContentValues bowlerValues = new ContentValues();
			for(BowlingDetails bowler: undoMatchDetails.getInnings()[undoInningsPos].getBowlers()){
				whereArgs = new String[]{matchId, undoMatchDetails.getCurInnings() + "", bowler.getBowlingId()};
				//Bowler update
				updatedIds += ","+bowler.getBowlingId();
				bowlerValues.put("runs", bowler.getRuns());
				bowlerValues.put("overs", bowler.getOvers());
				bowlerValues.put("wickets", bowler.getWickets());
				bowlerValues.put("wides", bowler.getWides());
				bowlerValues.put("noBalls", bowler.getNoBalls());
				bowlerValues.put("status", bowler.getStatus()+"");
				bowlerValues.put("cloudsync", bowler.getCloudSync());
				database.update(tableName, bowlerValues, whereClause, whereArgs);
			}
			
			//Delete not exist bowler
			for(BowlingDetails bowler: currentMatchDetails.getInnings()[curInningsPos].getBowlers()){
				// Same ",id," membership test as for batsmen, this time over the restored bowling
				// ids.
				if((updatedIds+",").indexOf(","+bowler.getBowlingId()+",") <= -1){
					whereArgs = new String[]{matchId, currentMatchDetails.getCurInnings()+"",bowler.getBowlingId()};
					database.delete(tableName, whereClause, whereArgs);
				}
			}
						
			//Update the Innings
			values = new ContentValues();
			// The snapshot's inning totals are restored by match id and that inning's own number.
			InningsDetails undoInnings = undoMatchDetails.getInnings()[undoInningsPos];
			values.put("totalruns", undoInnings.getTotalRuns());
			values.put("totalwickets", undoInnings.getTotalWickets());
			values.put("totalovers", undoInnings.getTotalOvers());
			values.put("totalextras", undoInnings.getTotalExtras());
			values.put("noballs", undoInnings.getNoBalls());
			values.put("legbyes", undoInnings.getLegByes());
			values.put("byes", undoInnings.getByes());
			values.put("wides", undoInnings.getWides());
			values.put("target", undoInnings.getTarget());
			values.put("status", undoInnings.getStatus());
			values.put("cloudsync", undoInnings.getCloudSync());
			
			whereClause = "matchid = ? AND inningsno = ? ";
			whereArgs = new String[]{undoInnings.getMatchId().toString(), undoInnings.getInningsNo()+""};
			
			database.update("InningsDetails", values, whereClause, whereArgs);
			
			
			// Example: the current inning is 2 (position 1) and the snapshot is in inning 1
			// (position 0). The inning 2 row is deleted and curinnings is set back to "1".
			if(undoInningsPos != curInningsPos){
							
				//Since we are going back to the prev inning we need to remove the recently added Inning Details and 
				//update the cur inning id
				InningsDetails curInnings = currentMatchDetails.getInnings()[curInningsPos];
				//delete the recent inning update
				whereClause = "matchid = ? AND inningsno = ? ";
				whereArgs = new String[]{curInnings.getMatchId().toString(), curInnings.getInningsNo()+""};
				
				database.delete("InningsDetails", whereClause, whereArgs);
				
				//set the new cur inning
				values = new ContentValues();
				// curinnings is stored as the text of the 1-based number, so position 0 becomes
				// "1".
				values.put("curinnings", (undoInningsPos+1)+"");
				values.put("cloudsync", undoMatchDetails.getCloudSync()+"");
				whereClause = "matchid = ? ";
				whereArgs = new String[]{""+undoMatchDetails.getMatchId()};
				
				database.update("MatchDetails", values, whereClause, whereArgs);		
			}
			
			database.setTransactionSuccessful();
		}finally{
			database.endTransaction();
		}
		
	}
	
	public void updateScoreForBall(MatchDetails matchDetails) {

		// Writes the state after one ball in one transaction. The match row is written only when
		// its status equals MATCH_COMPLETE. Then every bowler and batsman of the current inning is
		// written, and finally the inning totals.
		if(database == null || !database.isOpen() || database.isReadOnly()) openMatchDetailsForWrite();
		try {
			database.beginTransaction();
			
			//UPDATE THE MATCH DETAILS
			ContentValues values = new ContentValues();
			
			if(MATCH_COMPLETE == matchDetails.getStatus()){
				
				values.put("status", matchDetails.getStatus()+"");
				values.put("matchwonby", matchDetails.getMatchWonBy()+"");
				values.put("cloudsync", matchDetails.getCloudSync()+"");
				
				String whereClause = "matchid = ? ";
				String[] whereArgs = new String[]{""+matchDetails.getMatchId()};
				
				database.update("MatchDetails", values, whereClause, whereArgs);	
			}
			// bowlerValues is reused across bowlers; each pass overwrites all nine keys.
			ContentValues bowlerValues = new ContentValues();
			// The current inning is read at curInnings - 1; a curInnings of 0 would throw before
			// any row is written.
			InningsDetails curInnings = matchDetails.getInnings()[matchDetails.getCurInnings() - 1];
	
			//UPDATE THE BOWLER DETAILS
			String whereClause = "matchid = ? AND inningsno = ? AND position = ? AND bowlingid = ?";
			String[] whereArgs;
			List<BowlingDetails> bowlingDetails = curInnings.getBowlers();
			for(BowlingDetails currentBowler: bowlingDetails){
				bowlerValues.put("runs", currentBowler.getRuns());
				bowlerValues.put("overs", currentBowler.getOvers());
				bowlerValues.put("wickets", currentBowler.getWickets());
				bowlerValues.put("wides", currentBowler.getWides());
				bowlerValues.put("noBalls", currentBowler.getNoBalls());
				bowlerValues.put("status", currentBowler.getStatus()+"");
				bowlerValues.put("rpo", currentBowler.getRpo()+"");
				bowlerValues.put("movers", currentBowler.getmOvers()+"");
				bowlerValues.put("cloudsync", currentBowler.getCloudSync());
				
				whereArgs = new String[]{currentBowler.getMatchId().toString(), currentBowler.getInningsNo()+"",currentBowler.getPosition()+"", currentBowler.getBowlingId()};
				database.update("BowlingDetails", bowlerValues, whereClause, whereArgs);
			}
			
			//UPDATE THE BATSMAN DETAILS
			whereClause = "matchid = ? AND inningsno = ? AND position = ? AND battingid = ? ";
			ContentValues batsmanValues = new ContentValues();
			List<BattingDetails> battingDetails = curInnings.getBatsmans();
			for(BattingDetails currentBatsman: battingDetails){
				batsmanValues.put("runs", currentBatsman.getRuns());
				batsmanValues.put("balls", currentBatsman.getBalls());
				batsmanValues.put("boundary4s", currentBatsman.getBoundary4s());
				batsmanValues.put("boundary6s", currentBatsman.getBoundary6s());
				batsmanValues.put("strikeRate", currentBatsman.getStrikeRate());
				batsmanValues.put("status", currentBatsman.getStatus()+"");
				batsmanValues.put("outdesc", currentBatsman.getOutDesc()+"");
				batsmanValues.put("cloudsync", currentBatsman.getCloudSync());
				whereArgs = new String[]{currentBatsman.getMatchId().toString(), currentBatsman.getInningsNo()+"",currentBatsman.getPosition()+"", currentBatsman.getBattingId()};
				database.update("BattingDetails", batsmanValues, whereClause, whereArgs);
			}
					
			//UPDATE THE INNINGS DETAILS	
			ContentValues inningsValues = new ContentValues();			
			inningsValues.put("totalruns", curInnings.getTotalRuns());
			inningsValues.put("totalwickets", curInnings.getTotalWickets());
			inningsValues.put("totalovers", curInnings.getTotalOvers());
			inningsValues.put("totalextras", curInnings.getTotalExtras());
			inningsValues.put("noballs", curInnings.getNoBalls());
			inningsValues.put("legbyes", curInnings.getLegByes());
			inningsValues.put("byes", curInnings.getByes());
			inningsValues.put("wides", curInnings.getWides());
			inningsValues.put("target", curInnings.getTarget());
			inningsValues.put("status", curInnings.getStatus());
			inningsValues.put("runsperball", curInnings.getRunsPerBall());
			inningsValues.put("runsperover", curInnings.getRunsPerOver());
			// fallofwickets is written only here, alongside the rate columns runsperball and
			// runsperover.
			inningsValues.put("fallofwickets", curInnings.getFallOfWickets());		
			inningsValues.put("cloudsync", curInnings.getCloudSync());
			whereClause = "matchid = ? AND inningsno = ? ";
			whereArgs = new String[]{curInnings.getMatchId().toString(), curInnings.getInningsNo()+""};
			
			database.update("InningsDetails", inningsValues, whereClause, whereArgs);	
			
			database.setTransactionSuccessful();
		}finally{
			database.endTransaction();	
		}
		
	}
	
	public int getTotalBatsmanCount(CharSequence matchId, int inningsNo){
		
		if(database == null || !database.isOpen())openMatchDetailsForRead();
		
		String query = "SELECT count(matchid) batsmancount FROM BattingDetails WHERE matchid= ? AND inningsno = ?";
		Cursor dbCursor = database.rawQuery(query, new String[]{String.valueOf(matchId), String.valueOf(inningsNo)});
		// A count query returns one row, so the 0 fallback covers only an empty cursor.
		int count = dbCursor.moveToFirst() ? dbCursor.getInt(0) : 0;
		dbCursor.close();
		return count;
	}
	
	public int getTotalBowlerCount(CharSequence matchId, int inningsNo){
		
		if(database == null || !database.isOpen())openMatchDetailsForRead();
		
		// Counts bowlers; the alias is the same as in the batsman count, and only column 0 is
		// read.
		String query = "SELECT count(matchid) batsmancount FROM BowlingDetails WHERE matchid= ? AND inningsno = ?";
		Cursor dbCursor = database.rawQuery(query, new String[]{String.valueOf(matchId), String.valueOf(inningsNo)});
		int count = dbCursor.moveToFirst() ? dbCursor.getInt(0) : 0;
		dbCursor.close();
		return count;
	}
	
	public List<BowlingDetails> getTotalBowlers(CharSequence matchId, int inningsNo){
		
		if(database == null || !database.isOpen())openMatchDetailsForRead();
		
		List<BowlingDetails> bowlers = new ArrayList<BowlingDetails>();
		
		String selection = "matchid= ? AND inningsno = ?";
		String[] selectionArgs = {(String)matchId,inningsNo+""};
		// Only BOWLING_SEL_COLUMNS are fetched, so setters for other columns are not called.
		Cursor dbCursor = database.query("BowlingDetails", BOWLING_SEL_COLUMNS, selection, selectionArgs, null,null,null);

		BowlingDetails bowlingDetails;		
		while(dbCursor.moveToNext()){
			
			bowlingDetails = new BowlingDetails();
			setObjectPropertiesFromCursor(BowlingDetails.class, bowlingDetails, dbCursor);
			bowlers.add(bowlingDetails);
		}
		dbCursor.close();
		return bowlers;
	}
	
	public List<BattingDetails> getTotalBatsmans(CharSequence matchId, int inningsNo){
		
		if(database == null || !database.isOpen())openMatchDetailsForRead();
		
		List<BattingDetails> batsmans = new ArrayList<BattingDetails>();
		
		// SELECT * passes every column to the reflection step, so every column with a matching
		// setter is filled.
		String query = "SELECT * FROM BattingDetails WHERE matchid= ? AND inningsno = ?";
		Cursor dbCursor = database.rawQuery(query, new String[]{String.valueOf(matchId), String.valueOf(inningsNo)});	

		BattingDetails battingDetails;		
		while(dbCursor.moveToNext()){
			
			battingDetails = new BattingDetails();
			setObjectPropertiesFromCursor(BattingDetails.class, battingDetails, dbCursor);
			batsmans.add(battingDetails);
		}
		dbCursor.close();
		return batsmans;
	}

	public List<BattingDetails> getRetiredBatsmans(CharSequence matchId, int inningsNo) {

		if(database == null || !database.isOpen())openMatchDetailsForRead();
		
		List<BattingDetails> batsmans = new ArrayList<BattingDetails>();		
		String selection = "matchid= ? AND inningsno = ? AND status = ?";
		// Keeps only batsmen of the inning whose status equals BATSMAN_RETIRED.
		String[] selectionArgs = {(String)matchId,inningsNo+"", BATSMAN_RETIRED};
		Cursor dbCursor = database.query("BattingDetails", BATTING_SEL_COLUMNS, selection, selectionArgs, null,null,null);
		BattingDetails battingDetails;		
		while(dbCursor.moveToNext()){
			
			battingDetails = new BattingDetails();
			setObjectPropertiesFromCursor(BattingDetails.class, battingDetails, dbCursor);
			batsmans.add(battingDetails);
		}
		dbCursor.close();
		return batsmans;
	}
	
	public void abortMatch(MatchDetails matchDetails){
				
		// Writes the match status and the current inning's status, each with its cloudsync value,
		// in one transaction.
		if(database == null || !database.isOpen() || database.isReadOnly()) openMatchDetailsForWrite();
		try {
			database.beginTransaction();		
			
			ContentValues values = new ContentValues();
			values.put("status", matchDetails.getStatus()+"");
			values.put("cloudsync", matchDetails.getCloudSync()+"");
			database.update("MatchDetails",values,"matchid = ?",new String[]{matchDetails.getMatchId()+""});			
			
			InningsDetails inningsDetail = matchDetails.getInnings()[matchDetails.getCurInnings() - 1];
			values = new ContentValues();
			values.put("status", inningsDetail.getStatus());
			values.put("cloudsync", inningsDetail.getCloudSync());
			database.update("InningsDetails",values,"matchid = ? AND inningsno = ?",new String[]{inningsDetail.getMatchId()+"", inningsDetail.getInningsNo()+""});
			
			database.setTransactionSuccessful();
		}finally{
			database.endTransaction();
		}
	}
	
	public void completeMatch(MatchDetails matchDetails){
		
		// Same as abortMatch, but the match row also gets matchwonby.
		if(database == null || !database.isOpen() || database.isReadOnly()) openMatchDetailsForWrite();
		try {
			database.beginTransaction();		
			
			ContentValues values = new ContentValues();
			values.put("status", matchDetails.getStatus()+"");
			values.put("matchwonby", matchDetails.getMatchWonBy()+"");
			values.put("cloudsync", matchDetails.getCloudSync()+"");
			database.update("MatchDetails",values,"matchid = ?",new String[]{matchDetails.getMatchId()+""});			
			
			InningsDetails inningsDetail = matchDetails.getInnings()[matchDetails.getCurInnings() - 1];
			values = new ContentValues();
			values.put("status", inningsDetail.getStatus());
			values.put("cloudsync", inningsDetail.getCloudSync());
			database.update("InningsDetails",values,"matchid = ? AND inningsno = ?",new String[]{inningsDetail.getMatchId()+"", inningsDetail.getInningsNo()+""});
			
			database.setTransactionSuccessful();
		}finally{
			database.endTransaction();
		}
	}
	
	public void updateMatchAndInningsDetails(MatchDetails matchDetails){
		
		// Stores curinnings on the match row, then upserts every non-null entry of the innings
		// array. Each entry is updated by match and inning number and inserted when no row
		// matched. Null slots are skipped.
		if(database == null || !database.isOpen() || database.isReadOnly()) openMatchDetailsForWrite();
		try {
			database.beginTransaction();		
			
			ContentValues values = new ContentValues();
			values.put("curinnings", matchDetails.getCurInnings());
			values.put("cloudsync", matchDetails.getCloudSync());
			database.update("MatchDetails", values, "matchid = ?", new String[]{matchDetails.getMatchId()+""});
		
			for(InningsDetails inningsDetail : matchDetails.getInnings()){
					if(inningsDetail == null) continue;
					values = new ContentValues();
					values.put("matchid", inningsDetail.getMatchId().toString());
					values.put("inningsno", inningsDetail.getInningsNo());
					values.put("totalruns", inningsDetail.getTotalRuns());
					values.put("totalwickets", inningsDetail.getTotalWickets());
					values.put("totalovers", inningsDetail.getTotalOvers());
					values.put("totalextras", inningsDetail.getTotalExtras());
					values.put("noballs", inningsDetail.getNoBalls());
					values.put("legbyes", inningsDetail.getLegByes());
					values.put("byes", inningsDetail.getByes());
					values.put("wides", inningsDetail.getWides());
					values.put("target", inningsDetail.getTarget());
					values.put("status", inningsDetail.getStatus());
					values.put("teamname", inningsDetail.getTeamName()+"");
					values.put("targetover", inningsDetail.getTargetOver());
					values.put("inningsid", inningsDetail.getInningsId());
					values.put("cloudsync", inningsDetail.getCloudSync());		
					int updateCount = database.update("InningsDetails", values, "matchid = ? AND inningsno = ?",new String[]{inningsDetail.getMatchId()+"", inningsDetail.getInningsNo()+""});
					// An insert happens only for inning numbers that have no row yet, so running
					// this twice leaves one row per inning.
					if(updateCount == 0)database.insert("InningsDetails", null, values);
			}
			database.setTransactionSuccessful();
		}finally{
			database.endTransaction();
		}
	}
		
	
	/**
	 *Get the summary of a viewable match
	 * @param matchId
	 * @return
	 */
	public MatchDetails getViewSummary(CharSequence matchId){

		// Loads the match by id whatever its status. A match whose status is anything other than
		// MATCH_INPROGRESS gets only its inning rows; an in-progress match also gets its batsmen
		// at the crease and its current bowler.
		if(database == null || !database.isOpen())openMatchDetailsForRead();
		String selection = "matchid= ?";
		String[] selectionArgs = {(String) matchId};
		MatchDetails summaryDetails = getAndSetMatchDetails(matchId,
				selection, selectionArgs);

		if (summaryDetails.getStatus() != MATCH_INPROGRESS)
			getCompletedMatchDetails(summaryDetails);
		else
			getInprogressMatchDetails(summaryDetails);
		return summaryDetails;

	}
	
	/**
	 *Get the Full Scorecard of a single Viewable match
	 * @param matchId
	 * @return
	 */	
	public MatchDetails getFullMatchDetails(CharSequence matchId){
		
		if(database == null || !database.isOpen())openMatchDetailsForRead();
		String selection = "matchid= ?";
		String[] selectionArgs = {(String) matchId};
		MatchDetails summaryDetails = getAndSetMatchDetails(matchId,
				selection, selectionArgs);
		// Attaches every inning, batsman and bowler row of the match.
		setFullscorecardMatchDetails(summaryDetails);
		return summaryDetails;
	}
	
	/**
	 * Set the cloud sync flag to updated
	 * @param matchDetail
	 */
	public void setMatchDetailAsUpdatedOnCloud(MatchDetails matchDetail) {

		// Sets cloudsync to SYNC_COMPLETED on rows of this match whose cloudsync is "2", in the
		// match, innings, batting and bowling tables, all in one transaction. TeamDetails is not
		// touched here, and the row counts are not checked.
		if(database == null || !database.isOpen())openMatchDetailsForWrite();
		String matchId = (String) matchDetail.getMatchId();
		try {
			database.beginTransaction();
			String tableName = "MatchDetails";

			ContentValues values = new ContentValues();
			values.put("cloudsync", CloudSyncConstants.SYNC_COMPLETED);

			String selection = "matchid= ? AND cloudsync = ?";
			String[] selectionArgs = { matchId, "2" };

			long noOfRowsupdated = database.update(tableName, values, selection,
					selectionArgs);

			tableName = "InningsDetails";
			noOfRowsupdated = database.update(tableName, values, selection,
					selectionArgs);

			tableName = "BattingDetails";
			noOfRowsupdated = database.update(tableName, values, selection,
					selectionArgs);

			tableName = "BowlingDetails";
			noOfRowsupdated = database.update(tableName, values, selection,
					selectionArgs);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}

	}

	/**
	 * Mark the not yet synced match rows as sync started and return them
	 * @param matchId
	 * @return
	 */
	public MatchDetails getCloudSyncMatchDetail(String matchId) {

		// Marks this match's rows with cloudsync "0" as SYNC_INPROGRESS and reads them back, in
		// one transaction, so the flag change and the read commit together.
		if(database == null || !database.isOpen())openMatchDetailsForWrite();
		MatchDetails summaryDetails;
		try {
			database.beginTransaction();
			String tableName = "MatchDetails";
			ContentValues values = new ContentValues();
			values.put("cloudsync", CloudSyncConstants.SYNC_INPROGRESS);

			String selection = "matchid= ? AND cloudsync = ?";
			String[] selectionArgs = { matchId, "0" };
			long noOfRowsUpdated = database.update(tableName, values, selection,
					selectionArgs);

			// When exactly one match row moved from "0", it is reloaded by cloudsync "2".
			// Otherwise, for example when the match row's cloudsync was not "0", the object
			// carries only the id. Either way, the child tables are still scanned for rows with
			// cloudsync "0".
			if (noOfRowsUpdated == 1) {
				selection = "matchid= ? AND cloudsync = ?";
				selectionArgs = new String[] { matchId, "2" };
				summaryDetails = getAndSetMatchDetails(matchId, selection, selectionArgs);
			} else {
				summaryDetails = new MatchDetails();
				summaryDetails.setMatchId(matchId);
			}
			setCloudSyncInningsDetails(summaryDetails);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}

		return summaryDetails;
	}
	
	private void setCloudSyncInningsDetails(MatchDetails matchDetails){

		Cursor dbCursor;
		String selection;
		String[] selectionArgs;
		String matchId = (String) matchDetails.getMatchId();
		// Repeats one pattern for each table: set cloudsync from "0" to SYNC_INPROGRESS, then,
		// only if a row changed, read back the rows whose cloudsync is "2". It runs inside
		// getCloudSyncMatchDetail's transaction on the write handle that method opened.
		ContentValues values = new ContentValues();
		values.put("cloudsync", CloudSyncConstants.SYNC_INPROGRESS);
		
		//set all innings to sync start
		String tableName = "InningsDetails";
		selection = "matchid= ? AND cloudsync = ?";
		selectionArgs = new String[] {matchId, "0"};
		long noOfRowsupdated = database.update(tableName, values, selection,
				selectionArgs);
		if(noOfRowsupdated > 0){
			selection = "matchid= ? AND cloudsync = ?";
			selectionArgs = new String[] {matchId, "2"};

			dbCursor = database.query(tableName, INNINGS_SEL_COLUMNS,
					selection, selectionArgs, null, null, null);
			InningsDetails inningDetails;
			while (dbCursor.moveToNext()) {

				inningDetails = new InningsDetails();
				setObjectPropertiesFromCursor(InningsDetails.class,
						inningDetails, dbCursor);
				// Innings go to slot inningsNo - 1 here, unlike the read-order slots used by the
				// view methods, so inning 2 lands at index 1 even when inning 1 had no row to
				// claim.
				matchDetails.setInnings(inningDetails, inningDetails.getInningsNo() - 1);
			}
			dbCursor.close();
		}
		
		
		values = new ContentValues();
		values.put("cloudsync", CloudSyncConstants.SYNC_INPROGRESS);
		
		//set all batting details
		tableName = "BattingDetails";
		selection = "matchid= ? AND cloudsync = ?";
		selectionArgs = new String[] {matchId, "0"};
		noOfRowsupdated = database.update(tableName, values, selection,
				selectionArgs);
		if(noOfRowsupdated > 0){
			selection = "matchid= ? AND cloudsync = ?";
			selectionArgs = new String[] {matchId, "2"};

			dbCursor = database.query(tableName, BATTING_SEL_COLUMNS,
					selection, selectionArgs, null, null, null);
			BattingDetails battingDetails;
			while (dbCursor.moveToNext()) {
				battingDetails = new BattingDetails();
				setObjectPropertiesFromCursor(BattingDetails.class, battingDetails, dbCursor);
				// Cursor column 1 is taken as the inning number. A batsman whose inning slot is
				// empty gets a fresh InningsDetails in that slot, so it still has a holder.
				InningsDetails inningD = matchDetails.getInnings()[dbCursor.getInt(1) - 1];
				if(inningD == null){
					inningD = new InningsDetails();
					matchDetails.setInnings(inningD, dbCursor.getInt(1) - 1);
				}
				inningD.addBatsman(battingDetails);
			}
			dbCursor.close();
		}
		
		values = new ContentValues();
		values.put("cloudsync", CloudSyncConstants.SYNC_INPROGRESS);
		
		//set all bowling details
		tableName = "BowlingDetails";
		selection = "matchid= ? AND cloudsync = ?";
		selectionArgs = new String[] {matchId, "0"};
		noOfRowsupdated = database.update(tableName, values, selection,
				selectionArgs);
		if(noOfRowsupdated > 0){
			selection = "matchid= ? AND cloudsync = ?";
			selectionArgs = new String[] { matchId, "2" };

			dbCursor = database.query(tableName, BOWLING_SEL_COLUMNS,
					selection, selectionArgs, null, null, null);
			BowlingDetails bowlingDetails;		
			while(dbCursor.moveToNext()){
				
				bowlingDetails = new BowlingDetails();
				setObjectPropertiesFromCursor(BowlingDetails.class, bowlingDetails, dbCursor);
				// Bowlers are placed the same way, creating an empty inning in the slot when none
				// was loaded.
				InningsDetails inningD = matchDetails.getInnings()[dbCursor.getInt(1) - 1];
				if(inningD == null){
					inningD = new InningsDetails();
					matchDetails.setInnings(inningD, dbCursor.getInt(1) - 1);
				}
				inningD.addBowler(bowlingDetails);
			}
			dbCursor.close();
		}
	}
	
	private void setFullscorecardMatchDetails(MatchDetails matchDetails){
		
		Cursor dbCursor;
		String selection;
		String[] selectionArgs;
		String matchId = (String) matchDetails.getMatchId();
		
		String tableName = "InningsDetails";
		selection = "matchid= ?";
		selectionArgs = new String[] {matchId};
		// Inning rows fill slots 0, 1 and so on in the order the query returns them.
		dbCursor = database.query(tableName, INNINGS_SEL_COLUMNS, selection,
				selectionArgs, null, null, null);
		InningsDetails inningDetails;
		int innPos = 0;
		while (dbCursor.moveToNext()) {
			inningDetails = new InningsDetails();
			setObjectPropertiesFromCursor(InningsDetails.class,
					inningDetails, dbCursor);
			matchDetails.setInnings(inningDetails, innPos++);
		}
		dbCursor.close();
		
		//Get batting details
		tableName = "BattingDetails";
		selection = "matchid= ? ";
		selectionArgs = new String[] {matchId};
		dbCursor = database.query(tableName, BATTING_SEL_COLUMNS, selection, selectionArgs, null,null,null);
		BattingDetails battingDetails;
		while (dbCursor.moveToNext()) {
			battingDetails = new BattingDetails();
			setObjectPropertiesFromCursor(BattingDetails.class, battingDetails, dbCursor);
			// Batting rows are placed by the inning number in cursor column 1, so n goes to slot
			// n-1. That slot must already hold an inning, or this call throws
			// NullPointerException.
			matchDetails.getInnings()[dbCursor.getInt(1) - 1].addBatsman(battingDetails);			
		}
		dbCursor.close();
		
		//Get Bowling details
		tableName = "BowlingDetails";
		selection = "matchid= ? ";
		selectionArgs = new String[] {matchId};
		dbCursor = database.query(tableName, BOWLING_SEL_COLUMNS, selection, selectionArgs, null,null,null);
		BowlingDetails bowlingDetails;		
		while(dbCursor.moveToNext()){	
			bowlingDetails = new BowlingDetails();
			setObjectPropertiesFromCursor(BowlingDetails.class, bowlingDetails, dbCursor);
			// Bowling rows use the same slot rule and need the same filled slot.
			matchDetails.getInnings()[dbCursor.getInt(1) - 1].addBowler(bowlingDetails);
		}
		dbCursor.close();
	}
	
	private MatchDetails getAndSetMatchDetails(CharSequence matchId,
			String selection, String[] selectionArgs) {

		// A null or empty matchId returns an empty MatchDetails without a query. Otherwise only
		// the first matching row is copied, and the local flag is set only when a row was found.
		MatchDetails summaryDetails = new MatchDetails();
		if (matchId != null && ! "".equals(matchId)) {

			if(database == null || !database.isOpen())openMatchDetailsForRead();
			String tableName = "MatchDetails";
			Cursor dbCursor = database.query(tableName, MATCH_SEL_COLUMNS,
					selection, selectionArgs, null, null, null);
			if (dbCursor.moveToFirst()) {
				setObjectPropertiesFromCursor(MatchDetails.class,
						summaryDetails, dbCursor);
				summaryDetails.setLocalMatch(true);				
			}
			dbCursor.close();
		}

		return summaryDetails;
	}
		
	private void getInprogressMatchDetails(MatchDetails summaryDetails){
		
		Cursor dbCursor;
		String selection;
		InningsDetails inningDetails;
		// The current position is computed before the inning rows are loaded. The query must
		// return that inning, because batsmen and bowlers are added to this slot.
		int curInningsPos = summaryDetails.getCurInnings() - 1;
		String matchId = (String) summaryDetails.getMatchId();
		// This array is replaced before use; both assignments hold only the match id.
		String[] selectionArgs = {matchId};
		
		String tableName = "InningsDetails";
		selection = "matchid= ? ";
		selectionArgs = new String[] {matchId};
		dbCursor = database.query(tableName, INNINGS_SEL_COLUMNS, selection, selectionArgs, null,null,null);
		int inningsPos = 0;
		while (dbCursor.moveToNext()) {
			inningDetails = new InningsDetails();
			setObjectPropertiesFromCursor(InningsDetails.class, inningDetails, dbCursor);
			summaryDetails.setInnings(inningDetails, inningsPos++);
		}
		dbCursor.close();
		
		
		//Get batting details of the batsmen at the crease
		tableName = "BattingDetails";
		
		BattingDetails battingDetails;
		// Loads only rows of the current inning whose status is 'NotOut' or 'Strike'.
		String query = "SELECT * FROM "+tableName+" WHERE matchid= ? AND inningsno = ? AND status IN ('NotOut','Strike')";
		dbCursor = database.rawQuery(query, new String[]{String.valueOf(matchId), String.valueOf(summaryDetails.getCurInnings())});	
		while (dbCursor.moveToNext()) {
			battingDetails = new BattingDetails();
			setObjectPropertiesFromCursor(BattingDetails.class, battingDetails, dbCursor);
			summaryDetails.getInnings()[curInningsPos].addBatsman(battingDetails);
		}
		dbCursor.close();
		
		
		//Get Bowling details
		tableName = "BowlingDetails";
		selection = "matchid= ? AND inningsno = ? AND status = ?";
		// Only bowlers whose status equals BOWLER_CURRENT are attached to the current inning.
		selectionArgs = new String[] {matchId,summaryDetails.getCurInnings()+"", BOWLER_CURRENT};
		BowlingDetails bowlingDetails;		
		dbCursor = database.query(tableName, BOWLING_SEL_COLUMNS, selection, selectionArgs, null,null,null);
		while(dbCursor.moveToNext()){			
			bowlingDetails = new BowlingDetails();
			setObjectPropertiesFromCursor(BowlingDetails.class, bowlingDetails, dbCursor);
			summaryDetails.getInnings()[curInningsPos].addBowler(bowlingDetails);
		}
		dbCursor.close();	
	}
	
	/**
	 * Get the Match Details of a completed Match
	 * @param summaryDetails
	 */
	private void getCompletedMatchDetails(MatchDetails summaryDetails) {
		
		InningsDetails inningDetails;
		int inningsPosition = 0;
		//Get Innings for the Summary
		String tableName = "InningsDetails";
		// Loads inning rows only, into slots in query order; no batsmen or bowlers are attached.
		String selection = "matchid= ? ";
		String [] selectionArgs = {(String) summaryDetails.getMatchId()};
		Cursor dbCursor = database.query(tableName, INNINGS_SEL_COLUMNS,
				selection, selectionArgs, null, null, null);
		while (dbCursor.moveToNext()) {
			inningDetails = new InningsDetails();
			setObjectPropertiesFromCursor(InningsDetails.class, inningDetails, dbCursor);
			summaryDetails.setInnings(inningDetails, inningsPosition++);
		}
		dbCursor.close();
		
	}

	/**
	 * Update the status of the current Batsmen
	 * @param currentBatsmans
	 */
	public void changeCurrentBatsmanStatus(List<BattingDetails> currentBatsmans) {
		
		// Writes status and cloudsync for each listed batsman in one transaction. values is
		// reused, and both keys are overwritten on each pass.
		if(database == null || !database.isOpen() || database.isReadOnly()) openMatchDetailsForWrite();
		try {
			database.beginTransaction();
			
			ContentValues values = new ContentValues();
			String tableName = "BattingDetails";
			String whereClause = "matchid= ? AND inningsno = ? AND battingid = ?";
			for(BattingDetails batsman: currentBatsmans){
				String whereArgs[] = {(String)batsman.getMatchId(),batsman.getInningsNo()+"",batsman.getBattingId()};							
				values.put("status", batsman.getStatus()+"");
				values.put("cloudsync", batsman.getCloudSync());
				database.update(tableName, values, whereClause, whereArgs);						
			}
			database.setTransactionSuccessful();
		}finally{
			database.endTransaction();
		}
	}

	/**
	 * Maps userid to name for one team of a match. A repeated userid keeps the name from the last
	 * row read, and an unknown team gives an empty map.
	 */
	@Override
	public HashMap<String, String> getUsersFromTeam(String matchId, String teamName) {
		
		if(database == null || !database.isOpen())openMatchDetailsForWrite();
		String tableName = "TeamDetails";
		String selection = "matchid= ? AND team = ? ";
		String[] selectionArgs = {matchId,teamName};
		String[] columns = new String[]{"name", "userid"};
		Cursor dbCursor = database.query(tableName, columns, selection, selectionArgs, null,null,null);
		HashMap<String, String> teamDetails = new HashMap<String,String>();
		while(dbCursor.moveToNext()){	
			// Column 1 is userid and column 0 is name, following the columns array.
			teamDetails.put(dbCursor.getString(1), dbCursor.getString(0));
		}
		dbCursor.close();
		return teamDetails;
	}

	/**
	 * Deletes this match's rows from TeamDetails, BowlingDetails, BattingDetails, InningsDetails
	 * and then MatchDetails in one transaction. It returns true whenever no exception is thrown,
	 * even when the match had no rows.
	 */
	@Override
	public boolean deleteMatch(String matchId) {
		
		if(database == null || !database.isOpen() || database.isReadOnly()) openMatchDetailsForWrite();
		try {
			database.beginTransaction();
			String whereClause = "matchid = ?";
			String argsClause[] = new String[]{matchId};
			String tableName = "TeamDetails";
			 
			database.delete(tableName, whereClause, argsClause);
			tableName = "BowlingDetails";
			database.delete(tableName, whereClause, argsClause);
			tableName = "BattingDetails";
			database.delete(tableName, whereClause, argsClause);
			tableName = "InningsDetails";
			database.delete(tableName, whereClause, argsClause);
			tableName = "MatchDetails";
			database.delete(tableName, whereClause, argsClause);
			database.setTransactionSuccessful();
		}finally{
			database.endTransaction();
		}
		return true;
	}

	/**
	 * A single update with no transaction: it sets targetover for that inning, and changes nothing
	 * when no row matches.
	 */
	public void updateMatchTargetOver(String matchId, int inningsNo, float newTargetOvrs) {
		
		if(database == null || !database.isOpen() || database.isReadOnly()) openMatchDetailsForWrite();
		ContentValues values = new ContentValues();
		values.put("targetover", newTargetOvrs);

		String whereClause = "matchid = ? AND inningsno = ?";
		String[] whereArgs = new String[]{matchId, Integer.toString(inningsNo)};
		
		database.update("InningsDetails", values, whereClause, whereArgs);	
		
	}
	
	
	/**
	 * A single update with no transaction: it sets target for that inning, and changes nothing
	 * when no row matches.
	 */
	public void updateMatchTargetRuns(String matchId, int inningsNo, int targetRuns) {

		if(database == null || !database.isOpen() || database.isReadOnly()) openMatchDetailsForWrite();
		ContentValues values = new ContentValues();
		values.put("target", targetRuns);

		String whereClause = "matchid = ? AND inningsno = ?";
		String[] whereArgs = new String[]{matchId, Integer.toString(inningsNo)};

		database.update("InningsDetails", values, whereClause, whereArgs);	
	}
}
