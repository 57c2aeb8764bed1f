/*
 * Shared group constants: a member-type enum that maps to and from the integers 1 to 3, and the
 * tag for the add-member dialog.
 */
package mol.android.group.model;

public interface GroupsConstants {
	public enum GROUPMEMBERTYPE
	{
		ADMIN,
		OWNER,
		MEMBER;
	
		public int getOwnerTypeVal()
		{
			int typeVal;
			switch(this)
			{
			case ADMIN: typeVal = 1; break;
			case OWNER: typeVal = 2; break;
			case MEMBER: typeVal = 3 ; break;
			default: typeVal = -1;break;
			}
			
			return typeVal;
		}
		
		/**
		 * Inverse of getOwnerTypeVal: 1 gives ADMIN, 2 gives OWNER and 3 gives MEMBER. Any other
		 * value, such as 0, gives null, so callers must check for null.
		 */
		public static GROUPMEMBERTYPE getOwnerTypeFromVal(int val)
		{
			GROUPMEMBERTYPE type;
			switch(val)
			{
			case 1: type=ADMIN;break;
			case 2: type=OWNER;break;
			case 3: type=MEMBER;break;
			default: type=null;break;
			}
			return type;
		}
	}

	String GROUP_ADDMEMBER_DIALOG_TAG = "mol.android.group.addmember.tag";
	
}
