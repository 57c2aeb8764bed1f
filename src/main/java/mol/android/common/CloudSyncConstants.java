/*
 * Integer cloud sync states: 0 not completed, 1 completed, 2 in progress.
 */
package mol.android.common;

public interface CloudSyncConstants {
	public int SYNC_NOTCOMPLETED = 0;
	public int SYNC_COMPLETED = 1;
	public int SYNC_INPROGRESS = 2;
}
