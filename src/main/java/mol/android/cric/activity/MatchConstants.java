/*
 * Shared constants for recording cricket matches: text values for toss, batsman and bowler states,
 * integer match states, two-letter ball codes, date and time patterns, intent action and extra
 * keys, a match list query with the column names read from match, innings, bowling and batting
 * rows, a loader id and web service parameter names. As interface fields they are implicitly
 * public, static and final.
 */
package mol.android.cric.activity;

public interface MatchConstants {
						
	//Match Detail Constants
	public static final String TOSSDECISION_BATTING = "Batting";
	 public static final String TOSSDECISION_BOWLING= "Bowling";
	 
	 public static final String BATSMAN_STRIKE= "Strike";
	 public static final String BATSMAN_NOTOUT= "NotOut";
	 public static final String BATSMAN_OUT = "Out";
	 public static final String BATSMAN_RETIRED = "Retired";
	 /**
	  * Unlike the other batsman values this one is lower case and contains a space.
	  */
	 public static final String BATSMAN_RUNOUT = "run out";	
	 
	 public static final String BOWLER_CURRENT= "Current";
	 public static final String BOWLER_NONCURRENT= "NonCurrent";
	 
	 /**
	  * In-progress is 0, so an int status field left at its default reads as in progress rather
	  * than created.
	  */
	 public static final int MATCH_INPROGRESS= 0;
	 public static final int MATCH_CREATED= 1;
	 public static final int MATCH_COMPLETE= 2;
	 public static final int MATCH_ABORTED= 3;
	 
	 /**
	  * Each ball type is a two-letter lower-case code.
	  */
	 public static final String BALL_WICKET_ABR= "wk";
	 public static final String BALL_BOUNDARY_ABR= "bo";
	 public static final String BALL_WIDE_ABR= "wd";
	 public static final String BALL_NOBALL_ABR= "nb";
	 public static final String BALL_BYE_ABR= "by";
	 public static final String BALL_LEGBYE_ABR= "lb";
	 
	 public static final String MATCH_TEAMB= "TEAMB";
	 public static final String MATCH_TEAMA= "TEAMA";	 
	
	 /**
	  * Date patterns where MMM and EEE give abbreviated month and day names and HH is the 24-hour
	  * hour.
	  */
	 public static final String INPUTDATEFORMAT= "dd/MM/yyyy";
	 public static final String INPUTDATEFORMAT_DETAIL= "EEE, MMM dd, yyyy";
	 public static final String INPUTDATETIMEFORMAT_DETAIL= "EEE, MMM dd, yyyy HH:mm";
	 public static final String INPUTDATETIMEFORMAT_DETAIL_INSEC= "EEE, MMM dd, yyyy HH:mm:ss";

	 public static final String INPUTTIMEFORMAT="HH:mm";
	 
	 //Activity
	 public final static String SUMMARYACTIVITY="mol.android.cric.SUMMARYACTIVITY";
	 public final static String UPDATEACTIVITY="mol.android.cric.UPDATESCTIVITY";
	 public final static String FULLSCOREACTIVITY="mol.android.cric.FULLSCOREACTIVITY";
	 public final static String MATCHLISTACTIVITY="mol.android.cric.MATCHLISTACTIVITY";
	 
	 public static final String UPDATE_SETTING_TARGET="mol.android.cric.UPDATETARGET";
	 public static final String UPDATE_SETTING_TARGETOVERS="mol.android.cric.UPDATETARGETOVERS";	 	
	 public static final String UPDATE_SETTING_TARGETINNINGSNO="mol.android.cric.UPDATETARGETINNINGSNO";
	 public static final String UPDATE_SETTING_TARGETRUNS="mol.android.cric.UPDATETARGETRUNS";
	 public static final String SETTING_RESULT_TARGETRUNS="mol.android.cric.RESULTTARGETRUNS";
	 public static final String SETTING_RESULT_TARGETOVERS="mol.android.cric.RESULTTARGETOVERS";
		 
	 /**
	  * Extra keys for passing a match's group id, match id and local flag between screens.
	  */
	 public static final String MATCHGROUPID_PARAMETER="mol.android.matchgroupid";
	 public static final String MATCHID_PARAMETER="mol.android.matchid";
	 public static final String MATCHISLOCAL_PARAMATER="mol.android.matchislocal";
	 
	 public static final String groupName="MyGroup";
	 /**
	  * ROWID is aliased to _id, the column Android cursor adapters expect; rows are sorted by
	  * status.
	  */
	 public static final String MATCHLIST_SELECTIONQUERY="SELECT ROWID _id, teama ,teamb,playedon,groupid,matchid,matchDesc,status FROM MatchDetails ORDER BY status";
	 /**
	  * Each of these five names is in the select list of the query above, so all are found in its
	  * cursor.
	  */
	 public final static String[] MATCHLIST_SELECTION={"teama","teamb","playedon","status","matchid"};	 
	 /**
	  * Every one of these four column lists ends with cloudsync, and all but the match list also
	  * carry matchid and inningsno.
	  */
	 public final static String[] MATCH_SEL_COLUMNS={"matchid","groupid","matchDesc","teama","teamb","playedon","playedat","createdBy","createdon",
		 "tosswonby","tossdecision","umpire1","umpire2","umpire3","matchwonby","runfornoball","runforwide","status","curinnings","playerofmatch",
		 "teamaabr","teambabr","cloudid","cloudsync"};		 
	 public final static String[] INNINGS_SEL_COLUMNS={"matchid","inningsno","teamname","totalruns","totalwickets"
			 							,"totalovers","totalextras","noballs","legbyes","byes","wides","target","status","targetover"
			 							,"inningsid","runsperball","runsperover","fallofwickets","cloudsync"};	 
	 public final static String[] BOWLING_SEL_COLUMNS={"matchid","inningsno","name","overs","runs","wickets","wides","noBalls","status"
			 							,"position","rpo","movers","inningsid","bowlingid","cloudsync"};	 
	 
	 public final static String[] BATTING_SEL_COLUMNS={"matchid","inningsno","name","runs","balls","boundary4s","boundary6s","strikeRate","status"
			 							,"position","outdesc","inningsid","battingid","cloudsync"}; 
	 
	 
	 //Android Loader Ids
	 public final static int SCORECARDSUMMARYLOADER=0x1A000001;
	 
	 //Webservice parameter
	 public static final String USER_TYPE_WEBSERVICE_PARAMETER="usertype";
	 public static final String MATCH_STATUS_WEBSERVICE_PARAMETER="matstatus";	 
}
