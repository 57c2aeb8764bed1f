package mol.android.user.model;

/**
 * Plain bean for a user of the web service. The app uses the account email as the user key.
 */
public class User {

	private String userKey;
	private String email;
	private String firstName;

	public String getUserKey() {
		return userKey;
	}
	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
}
