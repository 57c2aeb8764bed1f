/*
 * Wraps a mutable list of MatchDetails that starts empty. The setter swaps in the caller's own
 * list.
 */
package mol.android.cric.dao;

import java.util.ArrayList;
import java.util.List;

public class MatchList {

	List<MatchDetails> matchList = new ArrayList<MatchDetails>();

	public List<MatchDetails> getMatchList() {
		return matchList;
	}
	public void setMatchList(List<MatchDetails> matchList) {
		this.matchList = matchList;
	}
	
	
}
