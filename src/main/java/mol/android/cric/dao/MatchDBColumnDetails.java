/*
 * Defines the table and column names of the match database as string constants, with one nested
 * holder per table: members, matches, innings, batting, bowling and teams. MatchDBHelper builds
 * its CREATE and DROP statements from these values, so each string here is the actual name in the
 * SQLite schema. Each holder implements BaseColumns and so also exposes the _ID and _COUNT names.
 * Renaming a value changes the schema only for databases created afterwards. An existing database
 * keeps its old columns unless the version in MatchDBConstants is raised, so that onUpgrade
 * recreates the tables.
 */
package mol.android.cric.dao;

import android.provider.BaseColumns;

public final class MatchDBColumnDetails {

	public MatchDBColumnDetails() {
	}

	/**
	 * Columns of the member table. MatchDBHelper makes mid the autoincrement key, makes name
	 * required and leaves description optional.
	 */
	public static abstract class MemberEntry implements BaseColumns {
		public static final String Member_TableName = "Team_Member";
		public static final String Member_Id = "mid";
		public static final String Member_Name = "name";
		public static final String Member_Desc = "description";
	}

	/**
	 * Every constant below is a column in the MatchDetails CREATE statement. Some values mix case,
	 * as in matchDesc and createdBy; SQLite matches column names case-insensitively, so they work
	 * as written.
	 */
	public static abstract class MatchDetails_Table implements BaseColumns {
		public static final String tableName = "MatchDetails";
		public static final String matchId = "matchid";
		public static final String groupId = "groupid";
		public static final String matchDesc = "matchDesc";
		public static final String teamA = "teama";
		public static final String teamB = "teamb";
		public static final String teamAAbr = "teamaabr";
		public static final String teambabr = "teambabr";
		public static final String playedOn = "playedon";
		public static final String playedAt = "playedat";
		public static final String createdBy = "createdBy";
		public static final String status = "status";
		public static final String createdOn = "createdon";
		public static final String tossWonBy = "tosswonby";
		public static final String tossDecision = "tossdecision";
		public static final String curInnings = "curinnings";
		public static final String matchWonBy = "matchwonby";
		public static final String umpire1 = "umpire1";
		public static final String umpire2 = "umpire2";
		public static final String umpire3 = "umpire3";
		public static final String runForNoBall = "runfornoball";
		public static final String runForWide = "runforwide";
		public static final String cloudId = "cloudid";
		public static final String playerOfMatch = "playerofmatch";
		public static final String cloudSync = "cloudsync";
	}

	/**
	 * Scalar counterpart of InningsDetails: each field except the batsman and bowler lists has a
	 * column here. The matchid, inningsno and inningsid columns also appear in the batting and
	 * bowling tables.
	 */
	public static abstract class InningsDetails_Table implements BaseColumns {
		public static final String tableName = "InningsDetails";
		public static final String matchId = "matchid";
		public static final String inningsNo = "inningsno";
		public static final String totalRuns = "totalruns";
		public static final String teamName = "teamname";
		public static final String totalWickets = "totalwickets";
		public static final String totalOvers = "totalovers";
		public static final String totalExtras = "totalextras";
		public static final String noBalls = "noballs";
		public static final String legByes = "legbyes";
		public static final String byes = "byes";
		public static final String wides = "wides";
		public static final String target = "target";
		public static final String status = "status";
		public static final String targetOver = "targetover";
		public static final String inningsId = "inningsid";
		public static final String cloudSync = "cloudsync";
		public static final String runsPerBall = "runsperball";
		public static final String runsPerOver = "runsperover";
		public static final String fallOfWickets = "fallofwickets";
	}

	/**
	 * Columns for the BattingDetails fields. name and status are NOT NULL in the created table, so
	 * a row needs both set.
	 */
	public static abstract class BattingDetails_Table implements BaseColumns {
		public static final String tableName = "BattingDetails";
		public static final String matchId = "matchid";
		public static final String inningsNo = "inningsno";
		public static final String name = "name";
		public static final String status = "status";
		public static final String runs = "runs";
		public static final String balls = "balls";
		public static final String boundary4s = "boundary4s";
		public static final String boundary6s = "boundary6s";
		public static final String strikeRate = "strikeRate";
		public static final String position = "position";
		public static final String battingId = "battingid";
		public static final String inningsId = "inningsid";
		public static final String cloudSync = "cloudsync";
		public static final String outDesc = "outdesc";

	}

	/**
	 * Columns for the BowlingDetails fields. overs and rpo are NUMERIC while movers is INTEGER,
	 * and name and status are NOT NULL.
	 */
	public static abstract class BowlingDetails_Table implements BaseColumns {
		public static final String tableName = "BowlingDetails";
		public static final String matchId = "matchid";
		public static final String inningsNo = "inningsno";
		public static final String name = "name";
		public static final String status = "status";
		public static final String overs = "overs";
		public static final String runs = "runs";
		public static final String wickets = "wickets";
		public static final String wides = "wides";
		public static final String position = "position";
		public static final String noBalls = "noBalls";
		public static final String mOvers = "movers";
		public static final String rpo = "rpo";
		public static final String bowlingId = "bowlingid";
		public static final String inningsId = "inningsid";
		public static final String cloudSync = "cloudsync";

	}

	/**
	 * Columns of the team table. matchid, team and userid are NOT NULL, while name may be null.
	 */
	public static abstract class TeamDetails_Table implements BaseColumns {
		public static final String tableName = "TeamDetails";
		public static final String matchId = "matchid";
		public static final String team = "team";
		public static final String name = "name";
		public static final String userId = "userid";

	}

}
