/*
 * Plain mutable record for one member of a group: keys for the group and member, a role, a display
 * name, who subscribed the member, and two long values. Each setter stores its argument unchanged,
 * with no checks.
 */
package mol.android.group.model;

public class GroupMembers {

	private String groupKey;
	private String memberKey;
	/**
	 * The role is free text; nothing here ties it to GROUPMEMBERTYPE or checks its value.
	 */
	private String memberRole;
	/**
	 * Both long fields stay 0 until set.
	 */
	private long subscribedOn;
	private long requestedOn;
	private String subscribedBy;
	private String memberName;
	
	public String getGroupKey() {
		return groupKey;
	}
	public void setGroupKey(String groupKey) {
		this.groupKey = groupKey;
	}
	public String getMemberKey() {
		return memberKey;
	}
	public void setMemberKey(String memberKey) {
		this.memberKey = memberKey;
	}
	public String getMemberRole() {
		return memberRole;
	}
	public void setMemberRole(String memberRole) {
		this.memberRole = memberRole;
	}
	public long getSubscribedOn() {
		return subscribedOn;
	}
	public void setSubscribedOn(long subscribedOn) {
		this.subscribedOn = subscribedOn;
	}
	public long getRequestedOn() {
		return requestedOn;
	}
	public void setRequestedOn(long requestedOn) {
		this.requestedOn = requestedOn;
	}
	public String getSubscribedBy() {
		return subscribedBy;
	}
	public void setSubscribedBy(String subscribedBy) {
		this.subscribedBy = subscribedBy;
	}
	public String getMemberName() {
		return memberName;
	}
	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
}
