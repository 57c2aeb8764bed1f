/*
 * Holds one bowler's figures in an innings as plain fields with accessors, one per column that
 * MatchDBColumnDetails.BowlingDetails_Table names. Nothing here computes rpo from runs and overs;
 * callers set every value themselves. InningsDetails.getClonedObject relies on getClonedObject to
 * copy each bowler.
 */
package mol.android.cric.dao;

public class BowlingDetails {
	private CharSequence matchId;
	private int inningsNo;
	private CharSequence name;
	/**
	 * overs is a float and mOvers an int. They are stored in separate columns (overs NUMERIC,
	 * movers INTEGER), and nothing in this class keeps the two consistent.
	 */
	private float overs;
	private int runs;
	private int wickets;
	private int wides;
	private int noBalls;
	private CharSequence status;
	private int position;
	private String bowlingId;
	private int cloudSync;
	private String inningsId;
	private float rpo;
	private int mOvers;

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

	public CharSequence getName() {
		return name;
	}

	public void setName(CharSequence name) {
		this.name = name;
	}

	public float getOvers() {
		return overs;
	}

	public void setOvers(float overs) {
		this.overs = overs;
	}

	public int getRuns() {
		return runs;
	}

	public void setRuns(int runs) {
		this.runs = runs;
	}

	public int getWickets() {
		return wickets;
	}

	public void setWickets(int wickets) {
		this.wickets = wickets;
	}

	public int getWides() {
		return wides;
	}

	public void setWides(int wides) {
		this.wides = wides;
	}

	public int getNoBalls() {
		return noBalls;
	}

	public void setNoBalls(int noBalls) {
		this.noBalls = noBalls;
	}

	public CharSequence getStatus() {
		return status;
	}

	public void setStatus(CharSequence status) {
		this.status = status;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getBowlingId() {
		return bowlingId;
	}

	public void setBowlingId(String bowlingId) {
		this.bowlingId = bowlingId;
	}

	public int getCloudSync() {
		return cloudSync;
	}

	public void setCloudSync(int cloudSync) {
		this.cloudSync = cloudSync;
	}

	public String getInningsId() {
		return inningsId;
	}

	public void setInningsId(String inningsId) {
		this.inningsId = inningsId;
	}

	public float getRpo() {
		return rpo;
	}

	public void setRpo(float rpo) {
		this.rpo = rpo;
	}

	public int getmOvers() {
		return mOvers;
	}

	public void setmOvers(int mOvers) {
		this.mOvers = mOvers;
	}

	/**
	 * Builds a new BowlingDetails and copies each of the fifteen fields through its setter.
	 * Numeric fields and the String ids become independent, while matchId, name and status keep
	 * pointing at the same CharSequence objects as the source. Every field must be listed here;
	 * one left out would come back as zero or null in the copy.
	 */
	public BowlingDetails getClonedObject() {

		BowlingDetails bowlingD = new BowlingDetails();

		bowlingD.setMatchId(this.matchId);
		bowlingD.setInningsNo(this.inningsNo);
		bowlingD.setName(this.name);
		bowlingD.setOvers(this.overs);
		bowlingD.setRuns(this.runs);
		bowlingD.setWickets(this.wickets);
		bowlingD.setWides(this.wides);
		bowlingD.setNoBalls(this.noBalls);
		bowlingD.setStatus(this.status);
		bowlingD.setPosition(this.position);
		bowlingD.setBowlingId(this.bowlingId);
		bowlingD.setCloudSync(this.cloudSync);
		bowlingD.setInningsId(this.inningsId);
		bowlingD.setRpo(this.rpo);
		bowlingD.setmOvers(this.mOvers);

		return bowlingD;

	}

}
