package mol.android.user.model;

/**
 * Plain bean for the login terms the web service sends to a new user.
 */
public class UserLoginTerms {

	private String loginTerms;

	public String getLoginTerms() {
		return loginTerms;
	}
	public void setLoginTerms(String loginTerms) {
		this.loginTerms = loginTerms;
	}
}
