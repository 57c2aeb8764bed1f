/*
 * Aggregates one innings: team totals, extras, target and summary strings, plus the lists of
 * batting and bowling records that belong to it. The scalar fields match the columns of
 * MatchDBColumnDetails.InningsDetails_Table. The two lists have no column there; batting and
 * bowling rows have tables of their own. Records are added with addBatsman and addBowler or
 * replaced wholesale with the list setters. getClonedObject produces a deep copy of the innings
 * and of each record in it.
 */
package mol.android.cric.dao;

import java.util.ArrayList;
import java.util.List;

public class InningsDetails {

	private CharSequence matchId;
	private int inningsNo;
	private int totalRuns;
	private int totalWickets;
	private float totalOvers;
	private int totalExtras;
	private int noBalls;
	private int legByes;
	private int byes;
	private int wides;
	private int target;
	private int status;
	/**
	 * Both lists start empty. The 15 and 11 are initial capacities, not limits, so more entries
	 * can be added.
	 */
	private List<BattingDetails> batsmans = new ArrayList<BattingDetails>(15);
	private List<BowlingDetails> bowlers = new ArrayList<BowlingDetails>(11);
	private CharSequence teamName;
	private float targetOver;
	private String inningsId;
	private int cloudSync;
	private String runsPerBall;
	private String runsPerOver;
	private String fallOfWickets;

	public CharSequence getMatchId() {
		return matchId;
	}

	public void setMatchId(CharSequence matchId) {
		this.matchId = matchId;
	}

	public int getInningsNo() {
		return inningsNo;
	}

	public void setInningsNo(int inningsNo) {
		this.inningsNo = inningsNo;
	}

	public int getTotalRuns() {
		return totalRuns;
	}

	public void setTotalRuns(int totalRuns) {
		this.totalRuns = totalRuns;
	}

	public int getTotalWickets() {
		return totalWickets;
	}

	public void setTotalWickets(int totalWickets) {
		this.totalWickets = totalWickets;
	}

	public float getTotalOvers() {
		return totalOvers;
	}

	public void setTotalOvers(float totalOvers) {
		this.totalOvers = totalOvers;
	}

	public int getTotalExtras() {
		return totalExtras;
	}

	public void setTotalExtras(int totalExtras) {
		this.totalExtras = totalExtras;
	}

	public int getNoBalls() {
		return noBalls;
	}

	public void setNoBalls(int noBalls) {
		this.noBalls = noBalls;
	}

	public int getLegByes() {
		return legByes;
	}

	public void setLegByes(int legByes) {
		this.legByes = legByes;
	}

	public int getByes() {
		return byes;
	}

	public void setByes(int byes) {
		this.byes = byes;
	}

	public int getWides() {
		return wides;
	}

	public void setWides(int wides) {
		this.wides = wides;
	}

	public int getTarget() {
		return target;
	}

	public void setTarget(int target) {
		this.target = target;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Returns the live list, not a copy, so adding or removing through the result changes this
	 * innings directly.
	 */
	public List<BattingDetails> getBatsmans() {
		return batsmans;
	}

	/**
	 * Replaces the list reference, so later addBatsman calls go into the caller's list. Passing
	 * null makes addBatsman and getClonedObject throw NullPointerException.
	 */
	public void setBatsmans(List<BattingDetails> batsmans) {
		this.batsmans = batsmans;
	}

	public List<BowlingDetails> getBowlers() {
		return bowlers;
	}

	public void setBowlers(List<BowlingDetails> bowlers) {
		this.bowlers = bowlers;
	}

	public void addBatsman(BattingDetails batsman) {
		this.batsmans.add(batsman);
	}

	public void addBowler(BowlingDetails bowler) {
		this.bowlers.add(bowler);
	}
	
	public CharSequence getTeamName() {
		return teamName;
	}

	public void setTeamName(CharSequence teamName) {
		this.teamName = teamName;
	}

	public float getTargetOver() {
		return targetOver;
	}

	public void setTargetOver(float targetOver) {
		this.targetOver = targetOver;
	}

	public String getInningsId() {
		return inningsId;
	}

	public void setInningsId(String inningsId) {
		this.inningsId = inningsId;
	}

	public int getCloudSync() {
		return cloudSync;
	}

	public void setCloudSync(int cloudSync) {
		this.cloudSync = cloudSync;
	}

	public String getRunsPerBall() {
		return runsPerBall;
	}

	public void setRunsPerBall(String runsPerBall) {
		this.runsPerBall = runsPerBall;
	}

	public String getRunsPerOver() {
		return runsPerOver;
	}

	public void setRunsPerOver(String runsPerOver) {
		this.runsPerOver = runsPerOver;
	}

	public String getFallOfWickets() {
		return fallOfWickets;
	}

	public void setFallOfWickets(String fallOfWickets) {
		this.fallOfWickets = fallOfWickets;
	}

	/**
	 * Copies every scalar field by assignment, then rebuilds both lists from clones of each entry,
	 * so editing a cloned batsman or bowler leaves this innings untouched. matchId and teamName
	 * remain shared CharSequence references.
	 */
	public InningsDetails getClonedObject() {
		InningsDetails inningsD = new InningsDetails();

		inningsD.setMatchId(this.matchId);
		inningsD.setInningsNo(this.inningsNo);
		inningsD.setTeamName(this.teamName);
		inningsD.setTotalRuns(this.totalRuns);
		inningsD.setTotalWickets(this.totalWickets);
		inningsD.setTotalOvers(this.totalOvers);
		inningsD.setTotalExtras(this.totalExtras);
		inningsD.setNoBalls(this.noBalls);
		inningsD.setLegByes(this.legByes);
		inningsD.setByes(this.byes);
		inningsD.setWides(this.wides);
		inningsD.setTarget(this.target);
		inningsD.setStatus(this.status);
		inningsD.setTargetOver(this.targetOver);
		inningsD.setInningsId(this.inningsId);
		inningsD.setCloudSync(this.cloudSync);
		inningsD.setRunsPerBall(this.runsPerBall);
		inningsD.setRunsPerOver(this.runsPerOver);
		inningsD.setFallOfWickets(this.fallOfWickets);
		
		// Null entries are skipped, so the copy can be shorter than the source. A batsman list of
		// [a, null, b] clones to [a', b'], and the list index of each later entry shifts down by
		// one. The capacity of 12 is only a sizing hint.
		List<BattingDetails> clonedBatsmanList = new ArrayList<BattingDetails>(
				12);

		for (BattingDetails batsman : this.batsmans) {
			if (batsman != null) {
				BattingDetails clonedBatsman = batsman.getClonedObject();
				clonedBatsmanList.add(clonedBatsman);
			}
		}
		inningsD.setBatsmans(clonedBatsmanList);

		List<BowlingDetails> clonedBowlerList = new ArrayList<BowlingDetails>(
				12);

		for (BowlingDetails bowler : this.bowlers) {
			if (bowler != null) {
				BowlingDetails clonedBowler = bowler.getClonedObject();
				clonedBowlerList.add(clonedBowler);
			}
		}
		inningsD.setBowlers(clonedBowlerList);

		return inningsD;
	}
}
