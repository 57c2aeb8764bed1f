package mol.android.util;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

public class UtilityTest {

	@Test
	public void oversLeftAndRunRates() {
		// the target overs used up, or passed: nothing left
		assertEquals(0f, Utility.getOversDiff(5.0f, 5.0f), 0);
		assertEquals(0f, Utility.getOversDiff(5.1f, 5.0f), 0);
		// no runs is 0.0 whether counted by balls or by overs
		assertEquals("0.0", Utility.getRunRate(0, 12));
		assertEquals("0.0", Utility.getRunRate(0, 2.0f));
		// the required rate: 25 runs off 9 balls, per six balls
		assertEquals("16.67", Utility.getRunRate(25, 9));
	}

	@Test
	public void runsBeforeTheFirstLegalBallGiveNoRunRate() {
		// two wides and no legal ball yet
		assertEquals("0.0", Utility.getRunRate(2, 0.0f));
		assertEquals("0.0", Utility.getRunRate(2, 0));
	}

	@Test
	public void playedOnKeepsTheWallClockAsUtcAndShowsItBackInTheLocalZone() {
		TimeZone zone = TimeZone.getDefault();
		Locale locale = Locale.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
			Locale.setDefault(Locale.US);
			// as MatchCreateActivity reads its date and time fields and stores playedOn
			String day = "Sat, Jan 31, 2015";
			long playedOn = Utility.getUTCDate(Utility.parseStringToDate(day + " 14:30", true), true).getTime();
			Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			utc.clear();
			utc.set(2015, Calendar.JANUARY, 31, 14, 30);
			assertEquals(utc.getTimeInMillis(), playedOn);
			// as the edit screen and the match lists show it
			Date shown = Utility.getLocalDateFromUTCDate(playedOn, true);
			assertEquals(day, Utility.getString(shown));
			assertEquals("14:30", Utility.getTimeString(shown));
			assertEquals(day, Utility.getString(Utility.getLocalDateFromUTCDate(playedOn)));
		} finally {
			TimeZone.setDefault(zone);
			Locale.setDefault(locale);
		}
	}
}
