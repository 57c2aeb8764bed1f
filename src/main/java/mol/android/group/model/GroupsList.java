/*
 * Holds a list of Groups beans, empty until replaced.
 */
package mol.android.group.model;

import java.util.ArrayList;
import java.util.List;

public class GroupsList {

	List<Groups> groupsList = new ArrayList<Groups>();

	public List<Groups> getGroupsList() {
		return groupsList;
	}

	public void setGroupsList(List<Groups> groupsList) {
		// Stores the caller's list itself, not a copy.
		this.groupsList = groupsList;
	}
}
