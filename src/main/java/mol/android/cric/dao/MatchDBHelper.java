/*
 * Creates and versions the SQLite database through SQLiteOpenHelper, using DDL strings built from
 * MatchDBColumnDetails names when the class loads. The framework calls onCreate when the database
 * does not yet exist, and onUpgrade when the stored version is below db_Version. Both paths end in
 * onCreate, which drops all six tables and then creates them again. As a result, an upgrade and
 * dropTable_Members each discard the stored rows of every table, not only the tables they name.
 * The database is not opened here; the first getReadableDatabase or getWritableDatabase call
 * triggers these callbacks.
 */
package mol.android.cric.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class  MatchDBHelper extends SQLiteOpenHelper implements
		MatchDBConstants {

	/**
	 * mid is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it on insert when it is omitted
	 * and does not reuse the values of deleted rows.
	 */
	private static final String CREATE_MEMBER_TABLE = "create table "
			+ MatchDBColumnDetails.MemberEntry.Member_TableName + " ("
			+ MatchDBColumnDetails.MemberEntry.Member_Id
			+ " INTEGER PRIMARY KEY    AUTOINCREMENT,"
			+ MatchDBColumnDetails.MemberEntry.Member_Name
			+ " varchar(255) NOT NULL,"  
			+ MatchDBColumnDetails.MemberEntry.Member_Desc + " text)";

	/**
	 * matchid has no NOT NULL, key or unique constraint, so duplicate or missing match ids are
	 * accepted; teama, teamb, playedon and createdon must be given. SQLite does not enforce the
	 * varchar lengths, which only give TEXT affinity, and datetime gets NUMERIC affinity.
	 */
	private static final String CREATE_MATCHDETAILS_TABLE = "create table "
			+ MatchDBColumnDetails.MatchDetails_Table.tableName + " (" + MatchDBColumnDetails.MatchDetails_Table.matchId
			+ " varchar(255) ," + MatchDBColumnDetails.MatchDetails_Table.groupId
			+ " varchar(100)" + " , " + MatchDBColumnDetails.MatchDetails_Table.matchDesc
			+ " varchar(100)" + " , "
			+ MatchDBColumnDetails.MatchDetails_Table.teamA + " varchar(20) NOT NULL,"
			+ MatchDBColumnDetails.MatchDetails_Table.teamB + " varchar(20) NOT NULL,"
			+ MatchDBColumnDetails.MatchDetails_Table.playedOn + " datetime NOT NULL,"
			+ MatchDBColumnDetails.MatchDetails_Table.playedAt + " varchar(30) ,"
			+ MatchDBColumnDetails.MatchDetails_Table.createdOn + " datetime NOT NULL,"
			+ MatchDBColumnDetails.MatchDetails_Table.createdBy + " varchar(30) ,"
			+ MatchDBColumnDetails.MatchDetails_Table.tossWonBy + " varchar(20) ,"
			+ MatchDBColumnDetails.MatchDetails_Table.tossDecision + " varchar(20) ,"
			+ MatchDBColumnDetails.MatchDetails_Table.matchWonBy + " varchar(20) ,"
			+ MatchDBColumnDetails.MatchDetails_Table.umpire1 + " varchar(20) ,"
			+ MatchDBColumnDetails.MatchDetails_Table.umpire2 + " varchar(20) ,"
			+ MatchDBColumnDetails.MatchDetails_Table.umpire3 + " varchar(20) ,"
			+ MatchDBColumnDetails.MatchDetails_Table.status + " int ,"
			+ MatchDBColumnDetails.MatchDetails_Table.runForNoBall + " int ,"
			+ MatchDBColumnDetails.MatchDetails_Table.curInnings + " int,"
			+ MatchDBColumnDetails.MatchDetails_Table.runForWide + " int,"
			+ MatchDBColumnDetails.MatchDetails_Table.playerOfMatch + " varchar(30) ,"
			+ MatchDBColumnDetails.MatchDetails_Table.teamAAbr + " varchar(10) ,"
			+ MatchDBColumnDetails.MatchDetails_Table.teambabr + " varchar(10) , "
			+ MatchDBColumnDetails.MatchDetails_Table.cloudId + " text," 
			+ MatchDBColumnDetails.MatchDetails_Table.cloudSync + " int)";

	/**
	 * No key or unique constraint is declared, so two rows with the same matchid and inningsno can
	 * coexist. totalovers and targetover are NUMERIC, so a value such as 12.3 is stored as a real
	 * number rather than as text.
	 */
	private static final String CREATE_INNINGSDETAILS_TABLE = "create table "
			+ MatchDBColumnDetails.InningsDetails_Table.tableName + " ("
			+ MatchDBColumnDetails.InningsDetails_Table.matchId
			+ " varchar(255) NOT NULL,"
			+ MatchDBColumnDetails.InningsDetails_Table.inningsNo
			+ " INTEGER NOT NULL,"
			+ MatchDBColumnDetails.InningsDetails_Table.totalRuns
			+ " INTEGER ,"
			+ MatchDBColumnDetails.InningsDetails_Table.teamName
			+ " varchar(100) ,"
			+ MatchDBColumnDetails.InningsDetails_Table.totalWickets
			+ " INTEGER ,"
			+ MatchDBColumnDetails.InningsDetails_Table.totalOvers
			+ " NUMERIC ,"
			+ MatchDBColumnDetails.InningsDetails_Table.totalExtras
			+ " INTEGER ,"
			+ MatchDBColumnDetails.InningsDetails_Table.status
			+ " int ,"
			+ MatchDBColumnDetails.InningsDetails_Table.target
			+ " INTEGER ,"
			+ MatchDBColumnDetails.InningsDetails_Table.noBalls
			+ " INTEGER ,"
			+ MatchDBColumnDetails.InningsDetails_Table.legByes
			+ " INTEGER ,"
			+ MatchDBColumnDetails.InningsDetails_Table.byes
			+ " INTEGER ,"
			+ MatchDBColumnDetails.InningsDetails_Table.wides
			+ " INTEGER,"
			+ MatchDBColumnDetails.InningsDetails_Table.targetOver
			+ " NUMERIC,"
			+ MatchDBColumnDetails.InningsDetails_Table.inningsId
			+ " varchar(255),"
			+ MatchDBColumnDetails.InningsDetails_Table.runsPerBall
			+ " varchar(255),"
			+ MatchDBColumnDetails.InningsDetails_Table.runsPerOver
			+ " text,"
			+ MatchDBColumnDetails.InningsDetails_Table.fallOfWickets
			+ " varchar(255),"
			+ MatchDBColumnDetails.InningsDetails_Table.cloudSync
			+ " int)";

	/**
	 * Rows are tied to an innings only by matching matchid, inningsno and inningsid values. No
	 * foreign key is declared, so deleting an innings row leaves its batting rows in place.
	 */
	private static final String CREATE_BATTINGDETAILS_TABLE = "create table "
			+ MatchDBColumnDetails.BattingDetails_Table.tableName + " ("
			+ MatchDBColumnDetails.BattingDetails_Table.matchId
			+ " varchar(255) NOT NULL,"
			+ MatchDBColumnDetails.BattingDetails_Table.inningsNo
			+ " INTEGER NOT NULL,"
			+ MatchDBColumnDetails.BattingDetails_Table.name
			+ " VARCHAR(30) NOT NULL ,"
			+ MatchDBColumnDetails.BattingDetails_Table.status
			+ " VARCHAR(10) NOT NULL ,"
			+ MatchDBColumnDetails.BattingDetails_Table.runs
			+ " INTEGER ,"
			+ MatchDBColumnDetails.BattingDetails_Table.balls
			+ " INTEGER ,"
			+ MatchDBColumnDetails.BattingDetails_Table.boundary4s
			+ " INTEGER ,"
			+ MatchDBColumnDetails.BattingDetails_Table.boundary6s
			+ " INTEGER ,"
			+ MatchDBColumnDetails.BattingDetails_Table.position
			+ " int,"
			+ MatchDBColumnDetails.BattingDetails_Table.strikeRate
			+ " NUMERIC ,"
			+ MatchDBColumnDetails.BattingDetails_Table.battingId
			+ " varchar(255),"
			+ MatchDBColumnDetails.BattingDetails_Table.inningsId
			+ " varchar(255),"
			+ MatchDBColumnDetails.BattingDetails_Table.outDesc
			+ " varchar(255),"
			+ MatchDBColumnDetails.BattingDetails_Table.cloudSync + " int)";

	/**
	 * Same shape as the batting table, with movers as INTEGER and overs and rpo as NUMERIC; name
	 * and status are required.
	 */
	private static final String CREATE_BOWLINGDETAILS_TABLE = "create table "
			+ MatchDBColumnDetails.BowlingDetails_Table.tableName + " ("
			+ MatchDBColumnDetails.BowlingDetails_Table.matchId
			+ " varchar(255) NOT NULL,"
			+ MatchDBColumnDetails.BowlingDetails_Table.inningsNo
			+ " INTEGER NOT NULL,"
			+ MatchDBColumnDetails.BowlingDetails_Table.name
			+ " VARCHAR(30) NOT NULL ,"
			+ MatchDBColumnDetails.BowlingDetails_Table.status
			+ " VARCHAR(10) NOT NULL ,"
			+ MatchDBColumnDetails.BowlingDetails_Table.overs
			+ " NUMERIC ,"
			+ MatchDBColumnDetails.BowlingDetails_Table.runs
			+ " INTEGER ,"
			+ MatchDBColumnDetails.BowlingDetails_Table.wickets
			+ " INTEGER ,"
			+ MatchDBColumnDetails.BowlingDetails_Table.wides
			+ " INTEGER ,"
			+ MatchDBColumnDetails.BowlingDetails_Table.position
			+ " int,"
			+ MatchDBColumnDetails.BowlingDetails_Table.noBalls
			+ " INTEGER ,"
			+ MatchDBColumnDetails.BowlingDetails_Table.mOvers
			+ " INTEGER ,"
			+ MatchDBColumnDetails.BowlingDetails_Table.rpo
			+ " NUMERIC ,"
			+ MatchDBColumnDetails.BowlingDetails_Table.bowlingId
			+ " varchar(255),"
			+ MatchDBColumnDetails.BowlingDetails_Table.inningsId
			+ " varchar(255),"
			+ MatchDBColumnDetails.BowlingDetails_Table.cloudSync + " int)";

	/**
	 * The VARCHAR(10) on userid is not enforced; SQLite accepts longer strings.
	 */
	private static final String CREATE_TEAMDETAILS_TABLE = "create table "
			+ MatchDBColumnDetails.TeamDetails_Table.tableName + " ("
			+ MatchDBColumnDetails.TeamDetails_Table.matchId
			+ " varchar(255) NOT NULL,"
			+ MatchDBColumnDetails.TeamDetails_Table.team
			+ " varchar(20) NOT NULL,"
			+ MatchDBColumnDetails.TeamDetails_Table.name
			+ " VARCHAR(30)  ,"
			+ MatchDBColumnDetails.TeamDetails_Table.userId
			+ " VARCHAR(10) NOT NULL) ";

	/**
	 * IF EXISTS makes each drop a no-op when the table is absent, which lets onCreate run these
	 * statements on a brand-new database without failing.
	 */
	private static final String DROP_MATCHDETAILS_TABLE = "DROP TABLE IF EXISTS "
			+ MatchDBColumnDetails.MatchDetails_Table.tableName;

	private static final String DROP_INNINGSDETAILS_TABLE = "DROP TABLE IF EXISTS "
			+ MatchDBColumnDetails.InningsDetails_Table.tableName;

	private static final String DROP_BATTINGDETAILS_TABLE = "DROP TABLE IF EXISTS "
			+ MatchDBColumnDetails.BattingDetails_Table.tableName;

	private static final String DROP_BOWLINGDETAILS_TABLE = "DROP TABLE IF EXISTS "
			+ MatchDBColumnDetails.BowlingDetails_Table.tableName;

	private static final String DROP_TEAMDETAILS_TABLE = "DROP TABLE IF EXISTS "
			+ MatchDBColumnDetails.TeamDetails_Table.tableName;

	private static final String DROP_MEMBER_TABLE = "DROP TABLE IF EXISTS "
			+ MatchDBColumnDetails.MemberEntry.Member_TableName;

	/**
	 * Passes a null CursorFactory, so the default cursor is used. The database file named db_Name
	 * is opened lazily, on first access.
	 */
	public MatchDBHelper(Context context) {
		super(context, db_Name, null, db_Version);
	}

	// Called when the database is first created; drops and recreates all
	// tables.
	@Override
	public void onCreate(SQLiteDatabase myDB) {
		Log.i(MATCHDBHELPER, "In oncreate tables.");

		// Drops run before creates because the CREATE statements lack IF NOT EXISTS. A CREATE
		// would throw if its table still existed, which is the case when onUpgrade or
		// dropTable_Members calls this method.
		myDB.execSQL(DROP_MEMBER_TABLE);
		myDB.execSQL(DROP_MATCHDETAILS_TABLE);
		myDB.execSQL(DROP_INNINGSDETAILS_TABLE);
		myDB.execSQL(DROP_BATTINGDETAILS_TABLE);
		myDB.execSQL(DROP_BOWLINGDETAILS_TABLE);
		myDB.execSQL(DROP_TEAMDETAILS_TABLE);
		myDB.execSQL(CREATE_MEMBER_TABLE);
		myDB.execSQL(CREATE_MATCHDETAILS_TABLE);
		myDB.execSQL(CREATE_INNINGSDETAILS_TABLE);
		myDB.execSQL(CREATE_BATTINGDETAILS_TABLE);
		myDB.execSQL(CREATE_BOWLINGDETAILS_TABLE);
		myDB.execSQL(CREATE_TEAMDETAILS_TABLE);

	}

	/**
	 * Ignores oldVersion and newVersion. Any version increase, say from 1 to 2, wipes all six
	 * tables and recreates them empty with the current schema.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(MATCHDBHELPER, "In upgrading tables.");
		onCreate(db);
	}

	/**
	 * Drops the member table and then calls onCreate, which drops and recreates every table, so
	 * match, innings, batting, bowling and team rows are deleted too.
	 */
	public void dropTable_Members(SQLiteDatabase db) {
		db.execSQL(DROP_MEMBER_TABLE);
		onCreate(db);
	}

	/**
	 * Runs the member CREATE without IF NOT EXISTS, so it throws SQLException when Team_Member
	 * already exists. Call it only after that table has been dropped.
	 */
	public void createTable(SQLiteDatabase db) {
		db.execSQL(CREATE_MEMBER_TABLE);
	}

}
