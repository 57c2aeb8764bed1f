/*
 * Declares the storage operations for matches, innings, batsmen and bowlers. They cover creating,
 * starting, per-ball updating, undoing, completing, aborting and deleting a match, plus queries
 * keyed by match id, innings number or group id. Several methods take the whole MatchDetails
 * object and others take only ids and a single value. In the service shown, a caller builds an
 * implementation, fetches details for cloud upload, marks them as uploaded and finally calls
 * closeMatchDetails.
 */
package mol.android.cric.dao;

import java.util.HashMap;
import java.util.List;

public interface MatchScoreUpdater {

	public MatchDetails getMatchSummary(CharSequence matchId);

	public MatchDetails getMatchDetails(CharSequence matchId, String status);

	public HashMap<String,String> getUsersFromTeam(String matchId, String teamName);

	public String createNewMatch(MatchDetails matchDetail);
	
	public void startNewMatch(MatchDetails matchDetail);

	public MatchDetails getViewSummary(CharSequence matchId);

	public void changeCurrentBatsmanStatus(List<BattingDetails> value);

	public void addNewBatsman(List<BattingDetails> newBatsmans, String teamName,
			boolean addToTeam);

	public void addNewBowler(BowlingDetails bowlingDetails, String teamName,
			boolean addToTeam);

	public void updateMatchAndInningsDetails(MatchDetails value);
	
	public List<BattingDetails> getTotalBatsmans(CharSequence matchId, int curInnings);

	public int getTotalBatsmanCount(CharSequence matchId, int curInnings);
	
	public List<BattingDetails> getRetiredBatsmans(CharSequence matchId, int curInnings);

	public List<BowlingDetails> getTotalBowlers(CharSequence matchId, int curInnings);

	public int getTotalBowlerCount(CharSequence matchId, int curInnings);

	public void modifyBatsman(BattingDetails curBatsman);

	public void modifyBowler(BowlingDetails curBowler);

	public String canStartNewMatch(String groupId);

	public void undoCurrentUpdate(MatchDetails curUpdate, MatchDetails prevUpdate);

	public void abortMatch(MatchDetails value);

	public void completeMatch(MatchDetails value);

	public List<MatchDetails> getMatchDetailsOfGroup(CharSequence groupId,
			int matchStatus);

	public boolean deleteMatch(String matchId);

	public void swapBowlerStatus(String matchId, String inningsId, String updateStatus,
			String oldStatus);

	public void updateScoreForBall(MatchDetails value);

	public void updateMatchSettings(MatchDetails value);

	public MatchDetails getFullMatchDetails(CharSequence matchId);

	/**
	 * The upload service calls this when no full sync is requested and calls getFullMatchDetails
	 * otherwise. It then posts the result as JSON and passes the same object to
	 * setMatchDetailAsUpdatedOnCloud.
	 */
	public MatchDetails getCloudSyncMatchDetail(String matchId);

	public void setMatchDetailAsUpdatedOnCloud(MatchDetails matchD);

	public void updateMatchTargetRuns(String matchId, int curInnings,
			int targetRuns);

	public void updateMatchTargetOver(String matchId, int curInnings,
			float targetOver);

	public void openMatchDetailsForWrite();

	public void openMatchDetailsForRead();

	/**
	 * The upload service calls this in a finally block, after the fetch and marking calls and
	 * without calling either open method first.
	 */
	public void closeMatchDetails();

}
