/*
 * Opens Today/Now from the launched calendar with the zone set to Asia/Kathmandu and checks its
 * text by pattern, since the date, time and panchanga all follow the running clock. The zone is
 * set only after launch and restored in the finally block.
 */
package absc;

import static absc.Jobs.open;
import static absc.Jobs.text;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.TimeZone;

/** Today/Now (menu 20). */
@RunWith(RobolectricTestRunner.class)
public class TodayJobTest {

    @Test
    public void todayShowsDatesTimeTithiSunriseAndPanchangaNow() throws Exception {
        BsCalendar bs = (BsCalendar) AppStart.launch();
        TimeZone machine = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kathmandu"));
        try {
            LocalDate ad = LocalDate.now(ZoneId.of("Asia/Kathmandu"));
            String shown = text(open(bs, 20, TodayActivity.class).vMain);
            // a BS year begins on 13 or 14 April (AD); the weekday is that of the AD date
            int bsYear = ad.getYear() + (ad.isBefore(LocalDate.of(ad.getYear(), 4, 13)) ? 56 : 57);
            String day = ad.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
            String adDate = String.format("%s, %s %02d, %d", day, ad.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH), ad.getDayOfMonth(), ad.getYear());
            // From 1 to 14 April the new year may or may not have begun, so either BS year is
            // accepted.
            boolean aprilEdge = ad.getMonthValue() == 4 && ad.getDayOfMonth() <= 14;
            // (?s) lets .* cross lines. The text must open with the BS date and weekday, then the
            // AD date, a blank line and the standard time.
            assertTrue(shown, shown.matches("(?s)(" + bsYear + (aprilEdge ? "|" + (bsYear - 1) : "") + ") \\w+ \\d\\d " + day + "\n" + adDate + "\n\nTime: Std=\\d\\d:\\d\\d:\\d\\d\n.*"));
            assertTrue(shown, shown.matches("(?s).*\n\\w+ (Sukla|Krishna) \\w+.*"));
            // Kathmandu's sunrise lies between 05:05 and 07:00, its sunset between 17:05 and 19:05
            assertTrue(shown, shown.matches("(?s).*\nSunrise = 0[56]:\\d\\d, Sunset = 1[789]:\\d\\d \\(Ktm\\)\n ?dayLength: 1\\d hour \\d+ min.*"));
            assertTrue(shown, shown.matches("(?s).*\nToday's=>\nPanchanga @\\d\\d:\\d\\d:\\d\\d\nTithi\n.*\nNakshatra\n.*"));
        } finally {
            TimeZone.setDefault(machine);
        }
    }
}
