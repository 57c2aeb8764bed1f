/*
 * Checks JsonParser in both directions on MatchDetails. Written values read back unchanged,
 * covering floats, long times and bowler rows. Parsing into an existing object overwrites only the
 * fields present. A single object where a list or the innings array is expected fills one entry,
 * and a null bowler list still converts.
 */
package mol.android.util;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

import mol.android.cric.dao.BattingDetails;
import mol.android.cric.dao.BowlingDetails;
import mol.android.cric.dao.InningsDetails;
import mol.android.cric.dao.MatchDetails;

public class JsonParserTest {

	/**
	 * The target object is returned, so fields set before the parse can be checked after it.
	 */
	private static MatchDetails parse(String json, MatchDetails into) {
		new JsonParser().parseJsonToObject(json, into);
		return into;
	}

	@Test
	public void floatsLongsAndBowlersReadBackAsWritten() {
		BowlingDetails bowler = new BowlingDetails();
		bowler.setName("Sam");
		bowler.setOvers(4.3f);
		BattingDetails batsman = new BattingDetails();
		batsman.setStrikeRate(140.5f);
		InningsDetails innings = new InningsDetails();
		innings.setTotalOvers(4.3f);
		innings.setBatsmans(Arrays.asList(batsman));
		innings.setBowlers(Arrays.asList(bowler));
		MatchDetails match = new MatchDetails();
		// This value is above the int range, so truncation to int would change it.
		match.setPlayedOn(1422714600000L);
		match.setInnings(innings, 0);

		MatchDetails read = parse(new JsonParser().convertToJson(match), new MatchDetails());
		assertEquals(1422714600000L, read.getPlayedOn());
		InningsDetails first = read.getInnings()[0];
		// A delta of 0 demands the exact float value back.
		assertEquals(4.3f, first.getTotalOvers(), 0);
		assertEquals(140.5f, first.getBatsmans().get(0).getStrikeRate(), 0);
		assertEquals("Sam", first.getBowlers().get(0).getName().toString());
		assertEquals(4.3f, first.getBowlers().get(0).getOvers(), 0);
	}

	@Test
	public void singleObjectsFillOneSlotAndMissingFieldsKeepTheirValues() {
		MatchDetails match = new MatchDetails();
		match.setTeamB("Tigers");
		match.setStatus(3);
		// All values are strings, and innings and batsmans are single objects rather than arrays.
		parse("{\"teamA\":\"Lions\",\"innings\":{\"inningsNo\":\"1\",\"batsmans\":{\"name\":\"Rao\",\"runs\":\"42\"}}}", match);
		assertEquals("Lions", match.getTeamA().toString());
		assertEquals("Tigers", match.getTeamB().toString());
		assertEquals(3, match.getStatus());
		// The innings array keeps its two slots, and only slot 0 is filled.
		assertEquals(2, match.getInnings().length);
		assertNull(match.getInnings()[1]);
		InningsDetails first = match.getInnings()[0];
		assertEquals(1, first.getInningsNo());
		assertEquals(1, first.getBatsmans().size());
		assertEquals(42, first.getBatsmans().get(0).getRuns());
		// Absent bowlers read back as an empty list, not null.
		assertTrue(first.getBowlers().isEmpty());
	}

	@Test
	public void inningsWithoutBowlerListConverts() {
		InningsDetails innings = new InningsDetails();
		innings.setTotalRuns(12);
		// Converting must not fail on the null list, and the read-back gives an empty one.
		innings.setBowlers(null);
		MatchDetails match = new MatchDetails();
		match.setInnings(innings, 0);

		MatchDetails read = parse(new JsonParser().convertToJson(match), new MatchDetails());
		assertEquals(12, read.getInnings()[0].getTotalRuns());
		assertTrue(read.getInnings()[0].getBowlers().isEmpty());
	}
}
