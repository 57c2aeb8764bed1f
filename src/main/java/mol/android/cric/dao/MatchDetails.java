/*
 * Holds one cricket match's data: the teams and their abbreviations, the toss, the umpires, the
 * runs given for wides and no-balls, the status and current innings, and fields for cloud sync and
 * grouping. Innings data sits in a fixed two-slot array. getClonedObject builds a new instance by
 * passing every field through its setter. Each non-null innings is cloned with its own
 * getClonedObject, but CharSequence and String fields are assigned as they are, so the clone
 * shares those objects with the source.
 */
package mol.android.cric.dao;

public class MatchDetails {
	
	private CharSequence matchId;
	private CharSequence teamA;
	private CharSequence teamB;
	private CharSequence teamaAbr;
	private CharSequence teambAbr;
	private CharSequence matchDesc;
	private long playedOn;
	private CharSequence playedAt;
	private long createdOn;
	private CharSequence createdBy;
	private CharSequence tossWonBy;
	private CharSequence tossDecision;
	private CharSequence matchWonBy;
	private CharSequence umpire1;
	private CharSequence umpire2;
	private CharSequence umpire3;
	private int runForNoBall;
	private int runForWide;
	private int status;
	private int curInnings;
	private String playerOfMatch;
	private String cloudId;
	private int cloudSync;
	private String groupId;
	private boolean localMatch;
	
	/**
	 * Both slots start as null. The indexed setInnings writes into this array, so its position
	 * must be 0 or 1 unless the varargs setter has replaced the array with one of another length.
	 */
	private InningsDetails[] innings = new InningsDetails[2];
	
	
	public CharSequence getMatchId() {
		return matchId;
	}
	public void setMatchId(CharSequence matchId) {
		this.matchId = matchId;
	}

	public CharSequence getTeamA() {
		return teamA;
	}
	public void setTeamA(CharSequence teamA) {
		this.teamA = teamA;
	}
	public CharSequence getTeamB() {
		return teamB;
	}
	public void setTeamB(CharSequence teamB) {
		this.teamB = teamB;
	}
	
	public long getPlayedOn() {
		return playedOn;
	}
	public void setPlayedOn(long playedOn) {
		this.playedOn = playedOn;
	}
	public CharSequence getPlayedAt() {
		return playedAt;
	}
	public void setPlayedAt(CharSequence playedAt) {
		this.playedAt = playedAt;
	}
	public long getCreatedOn() {
		return createdOn;
	}
	public void setCreatedOn(long createdOn) {
		this.createdOn = createdOn;
	}
	public CharSequence getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(CharSequence createdBy) {
		this.createdBy = createdBy;
	}
	public CharSequence getTossWonBy() {
		return tossWonBy;
	}
	public void setTossWonBy(CharSequence tossWonBy) {
		this.tossWonBy = tossWonBy;
	}
	public CharSequence getTossDecision() {
		return tossDecision;
	}
	public void setTossDecision(CharSequence tossDecision) {
		this.tossDecision = tossDecision;
	}
	public CharSequence getMatchWonBy() {
		return matchWonBy;
	}
	public void setMatchWonBy(CharSequence matchWonBy) {
		this.matchWonBy = matchWonBy;
	}
	public CharSequence getUmpire1() {
		return umpire1;
	}
	public void setUmpire1(CharSequence umpire1) {
		this.umpire1 = umpire1;
	}
	public CharSequence getUmpire2() {
		return umpire2;
	}
	public void setUmpire2(CharSequence umpire2) {
		this.umpire2 = umpire2;
	}
	public CharSequence getUmpire3() {
		return umpire3;
	}
	public void setUmpire3(CharSequence umpire3) {
		this.umpire3 = umpire3;
	}
	
	public int getRunForWide() {
		return runForWide;
	}
	public void setRunForWide(int runForWide) {
		this.runForWide = runForWide;
	}
	public int getRunForNoBall() {
		return runForNoBall;
	}
	public void setRunForNoBall(int runForNoBall) {
		this.runForNoBall = runForNoBall;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	public InningsDetails[] getInnings() {
		return innings;
	}
	/**
	 * Replaces the whole array with the argument, so the caller's array is shared rather than
	 * copied into. A call with no arguments leaves a zero-length array, and after that any indexed
	 * setInnings call throws.
	 */
	public void setInnings(InningsDetails...innings) {
		this.innings = innings;
	}
	/**
	 * Throws ArrayIndexOutOfBoundsException when position is outside the current array's bounds.
	 */
	public void setInnings(InningsDetails innings, int position){
		this.innings[position] = innings;
	}
	
	public int getCurInnings() {
		return curInnings;
	}
	public void setCurInnings(int curInnings) {
		this.curInnings = curInnings;
	}
	public String getPlayerOfMatch() {
		return playerOfMatch;
	}
	public void setPlayerOfMatch(String playerOfMatch) {
		this.playerOfMatch = playerOfMatch;
	}
	
	public CharSequence getTeamaAbr() {
		return teamaAbr;
	}
	public void setTeamaAbr(CharSequence teamaAbr) {
		this.teamaAbr = teamaAbr;
	}
	public CharSequence getTeambAbr() {
		return teambAbr;
	}
	public void setTeambAbr(CharSequence teambAbr) {
		this.teambAbr = teambAbr;
	}
	public String getCloudId() {
		return cloudId;
	}
	public void setCloudId(String cloudId) {
		this.cloudId = cloudId;
	}
	
	public int getCloudSync() {
		return cloudSync;
	}
	public void setCloudSync(int cloudSync) {
		this.cloudSync = cloudSync;
	}
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	
	public boolean isLocalMatch() {
		return localMatch;
	}
	public void setLocalMatch(boolean localMatch) {
		this.localMatch = localMatch;
	}
	public CharSequence getMatchDesc() {
		return matchDesc;
	}
	public void setMatchDesc(CharSequence matchDesc) {
		this.matchDesc = matchDesc;
	}
	public MatchDetails getClonedObject(){
		MatchDetails matchD = new MatchDetails();
		matchD.setMatchId(this.matchId);
		matchD.setTeamA(this.teamA);
		matchD.setTeamB(this.teamB);
		matchD.setMatchDesc(this.matchDesc);
		matchD.setPlayedOn(this.playedOn);
		matchD.setPlayedAt(this.playedAt);
		matchD.setCreatedOn(this.createdOn);
		matchD.setCreatedBy(this.createdBy);
		matchD.setTossWonBy(this.tossWonBy);
		matchD.setTossDecision(this.tossDecision);
		matchD.setMatchWonBy(this.matchWonBy);
		matchD.setUmpire1(this.umpire1);
		matchD.setUmpire2(this.umpire2);
		matchD.setUmpire3(this.umpire3);
		matchD.setRunForNoBall(this.runForNoBall);
		matchD.setRunForWide(this.runForWide);
		matchD.setStatus(this.status);
		matchD.setCurInnings(this.curInnings);
		matchD.setCloudId(this.cloudId);
		matchD.setCloudSync(this.cloudSync);
		matchD.setPlayerOfMatch(this.playerOfMatch);
		matchD.setGroupId(this.groupId);
		matchD.setTeamaAbr(this.teamaAbr);
		matchD.setTeambAbr(this.teambAbr);
		matchD.setLocalMatch(this.localMatch);

		// The counter also advances past null slots, so each cloned innings keeps its source
		// index. For example, [null, X] yields a clone whose slot 0 stays null and whose slot 1
		// holds X's clone. The clone's array is a fresh two-slot array, so this loop relies on
		// this.innings having at most two entries.
		int position = 0;
		for(InningsDetails inning : innings){
			if(inning == null){
				position++;
			}
			else{
				InningsDetails clonedInnings = inning.getClonedObject();
				matchD.setInnings(clonedInnings, position++);	
			}
		}
		
		return matchD;
	}
}
