/*
 * Holds the string keys for the session username and email parameters.
 */
package mol.android.auth;

public interface AuthConstants {
	public static final String SESS_USERNAME_PARAM = "mol.auth.param.username";
	public static final String SESS_USEREMAIL_PARAM = "mol.auth.param.email";
}
