package mol.android.group.model;

/**
 * Plain bean for one group. memberRole is the signed-in user's role in the group, kept as text
 * like GroupMembers.memberRole. publicGroup is 1 for a public group and 0 for a private one.
 */
public class Groups {

	private String _key;
	private String name;
	private int publicGroup;
	private String createdBy;
	private String createdByName;
	private String memberRole;

	public String get_key() {
		return _key;
	}
	public void set_key(String _key) {
		this._key = _key;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getPublicGroup() {
		return publicGroup;
	}
	public void setPublicGroup(int publicGroup) {
		this.publicGroup = publicGroup;
	}
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	public String getCreatedByName() {
		return createdByName;
	}
	public void setCreatedByName(String createdByName) {
		this.createdByName = createdByName;
	}
	public String getMemberRole() {
		return memberRole;
	}
	public void setMemberRole(String memberRole) {
		this.memberRole = memberRole;
	}
}
