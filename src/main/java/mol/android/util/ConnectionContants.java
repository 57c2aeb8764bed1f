/*
 * Empty base class that ConnectionHelper extends; it declares no members.
 */
package mol.android.util;

public class ConnectionContants {
}
