/*
 * Log tags and distinct integer ids for the group loaders; the loaders here log errors under
 * GROUP_MEM_LOGTAG and GROUP_VIEW_LOGTAG.
 */
package mol.android.group.loader;

public interface GroupLoaderConstants {

	public static final String USER_GROUP_LOGTAG = "mol.android.group.UserGroupLoader";
	public static final String GROUP_VIEW_LOGTAG = "mol.android.group.GroupViewLoader";
	public static final String GROUP_SEARCH_LOGTAG = "mol.android.group.GroupSearchLoader";
	public static final String GROUP_MEM_LOGTAG = "mol.android.group.GroupMemberLoader";

	public static final int USER_GROUP_LOADERID = 50;
	public static final int GROUP_VIEW_LOADERID =  51;
	public static final int GROUP_SEARCH_LOADERID =  53;
	public static final int GROUP_MEMBER_LOADERID =  54;

}
