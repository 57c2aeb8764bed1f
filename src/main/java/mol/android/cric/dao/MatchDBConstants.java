/*
 * Database file name, schema version and log tag that MatchDBHelper inherits.
 */
package mol.android.cric.dao;

public interface MatchDBConstants {
	public static final String MATCHDBHELPER = "MATCHDBHELPER";
    public static final String db_Name = "db.myandroidsample";
	public static final int db_Version = 1;
}
