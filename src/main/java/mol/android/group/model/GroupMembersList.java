/*
 * Holds a list of GroupMembers records that starts empty.
 */
package mol.android.group.model;

import java.util.ArrayList;
import java.util.List;

public class GroupMembersList {

	/**
	 * setMemberList stores the given reference as is, and getMemberList returns that same list
	 * object.
	 */
	List<GroupMembers> memberList = new ArrayList<GroupMembers>();

	public List<GroupMembers> getMemberList() {
		return memberList;
	}

	public void setMemberList(List<GroupMembers> memberList) {
		this.memberList = memberList;
	}
	
	
}
