/*
 * Holds one batsman's line in an innings as plain fields with getters and setters, one field for
 * each column that MatchDBColumnDetails.BattingDetails_Table names. Nothing here derives a value.
 * strikeRate is stored as given and is never recomputed from runs and balls, so a caller that
 * changes either must set it too. getClonedObject builds an independent record, and
 * InningsDetails.getClonedObject calls it when it copies a whole innings.
 */
package mol.android.cric.dao;

public class BattingDetails {

	private CharSequence matchId;
	private int inningsNo;
	private CharSequence name;
	private int runs;
	private int balls;
	private int boundary4s;
	private int boundary6s;
	private float strikeRate;
	private CharSequence status;
	private int position;
	private String battingId;
	private int cloudSync;
	private String inningsId;
	private String outDesc;
	
	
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
	public int getRuns() {
		return runs;
	}
	public void setRuns(int runs) {
		this.runs = runs;
	}
	public int getBalls() {
		return balls;
	}
	public void setBalls(int balls) {
		this.balls = balls;
	}
	public int getBoundary4s() {
		return boundary4s;
	}
	public void setBoundary4s(int boundary4s) {
		this.boundary4s = boundary4s;
	}
	public int getBoundary6s() {
		return boundary6s;
	}
	public void setBoundary6s(int boundary6s) {
		this.boundary6s = boundary6s;
	}
	public float getStrikeRate() {
		return strikeRate;
	}
	public void setStrikeRate(float strikeRate) {
		this.strikeRate = strikeRate;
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
	public String getBattingId() {
		return battingId;
	}
	public void setBattingId(String battingId) {
		this.battingId = battingId;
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
	public String getOutDesc() {
		return outDesc;
	}
	public void setOutDesc(String outDesc) {
		this.outDesc = outDesc;
	}
	
	/**
	 * Returns a new record with every field copied by assignment. The ints and the float are
	 * independent afterwards, and the String fields are immutable. matchId, name and status,
	 * however, are CharSequence references shared with this object, so a mutable CharSequence such
	 * as a StringBuilder changed later shows up in both. A field added to the class must also be
	 * added here, or the copy leaves it at its default.
	 */
	public BattingDetails getClonedObject(){
		BattingDetails battingD = new BattingDetails();
		
		battingD.setMatchId(this.matchId);
	    battingD.setInningsNo(this.inningsNo);
	    battingD.setName(this.name);
	    battingD.setRuns(this.runs);
	    battingD.setBalls(this.balls);
	    battingD.setBoundary4s(this.boundary4s);
	    battingD.setBoundary6s(this.boundary6s);
	    battingD.setStrikeRate(this.strikeRate);
	    battingD.setStatus(this.status);
	    battingD.setPosition(this.position);
	    battingD.setInningsId(this.inningsId);
	    battingD.setBattingId(this.battingId);
	    battingD.setCloudSync(this.cloudSync);
	    battingD.setOutDesc(this.outDesc);
		
		return battingD;
	}
}
