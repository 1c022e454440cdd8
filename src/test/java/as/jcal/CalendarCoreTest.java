package as.jcal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The calendar core the date screens rest on: the BS data file, BS<->AD, date_diff and Hijri. */
public class CalendarCoreTest {
    private final Calen cal = new Calen();

    @Test
    public void dataFileGivesKnownNewYearDays() {
        assertArrayEquals(new int[]{1943, 4, 14}, cal.bstoad(2000, 1, 1));
        assertArrayEquals(new int[]{2023, 4, 14}, cal.bstoad(2080, 1, 1));
        assertArrayEquals(new int[]{2024, 4, 13}, cal.bstoad(2081, 1, 1));
        assertArrayEquals(new int[]{2026, 4, 14}, cal.bstoad(2083, 1, 1));
        assertEquals("2081-01-01 is a Saturday", 7, ICal.dow(cal.bstoad(2081, 1, 1)));
        assertArrayEquals(new int[]{2081, 1, 1}, cal.adtobs(2024, 4, 13));
        assertArrayEquals(new int[]{2080, 12, 30}, cal.adtobs(2024, 4, 12));
    }

    /** Every BS day from 2079 to 2083 is the AD day after the one before and converts back. */
    @Test
    public void roundTripsAcrossMonthAndYearEnds() {
        int[] ad = ICal.decrement_date(cal.bstoad(2079, 1, 1));
        for (int y = 2079; y <= 2083; y++)
            for (int m = 1; m <= 12; m++)
                for (int d = 1; d <= cal.days_inbsmon(y, m); d++) {
                    int[] next = cal.bstoad(y, m, d);
                    assertArrayEquals(y + "-" + m + "-" + d, ICal.increment_date(ad), next);
                    assertArrayEquals(new int[]{y, m, d}, cal.adtobs(next));
                    ad = next;
                }
        int[] last = cal.bstoad(2090, 12, cal.days_inbsmon(2090, 12));
        assertArrayEquals(new int[]{2090, 12, cal.days_inbsmon(2090, 12)}, cal.adtobs(last));
        assertArrayEquals(new int[]{1970, 1, 1}, cal.adtobs(cal.bstoad(1970, 1, 1)));
    }

    @Test
    public void outOfRangeDatesGiveNoDay() {
        int[] first = cal.bstoad(1970, 1, 1), after = ICal.increment_date(cal.bstoad(2090, 12, cal.days_inbsmon(2090, 12)));
        assertEquals(0, cal.adtobs(ICal.decrement_date(first))[1]);
        assertEquals(0, cal.adtobs(after[0], after[1], after[2])[1]);
        assertArrayEquals(new int[]{2080, 0, 0}, cal.adtobs(2024, 2, 30));
        assertArrayEquals(new int[3], cal.bstoad(2091, 1, 1));
        assertArrayEquals(new int[3], cal.bstoad(2081, 2, 33));
    }

    /** A smaller later day borrows the month before the later date, BS or AD, in either order. */
    @Test
    public void dateDiffBorrowsAMonth() {
        // Jestha 2081 has 32 days: 2081-02-20 (2024-06-02) to 2081-03-05 (2024-06-19) is 17 days.
        assertArrayEquals(new int[]{0, 2, 17}, ICal.date_diff(new int[]{2081, 3, 5}, new int[]{2080, 12, 20}, true));
        assertArrayEquals(new int[]{0, 0, 15}, ICal.date_diff(new int[]{2080, 12, 20}, new int[]{2081, 1, 5}, true));
        assertArrayEquals(new int[]{1, 1, 14}, ICal.date_diff(new int[]{2024, 3, 5}, new int[]{2023, 1, 20}, false));
        assertArrayEquals(new int[]{0, 3, 14}, ICal.date_diff(new int[]{2023, 11, 20}, new int[]{2024, 3, 5}, false));
        assertArrayEquals(new int[]{0, 0, 16}, ICal.date_diff(new int[]{2024, 1, 5}, new int[]{2023, 12, 20}, false));
        // the earlier day past the borrowed month's end (February 2024 has 29 days)
        assertArrayEquals(new int[]{0, 1, 1}, ICal.date_diff(new int[]{2024, 3, 1}, new int[]{2024, 1, 31}, false));
    }

    /** Taking away a whole minute or day borrows just that unit. */
    @Test
    public void addTimeBackwardsBorrowsWholeUnits() {
        assertArrayEquals(new int[]{2024, 3, 1, 9, 59, 0}, ICal.addTime(new int[]{2024, 3, 1, 10, 0, 0}, 0, 0, -60));
        assertArrayEquals(new int[]{2024, 2, 29, 0, 0, 0}, ICal.addTime(new int[]{2024, 3, 1, 0, 0, 0}, -24, 0, 0));
    }

    /**
     * Ramadan 1445 began on AD 2024-03-12 in Nepal and India (2024-03-11 in Saudi Arabia). The
     * app's default correction (0) gives the first, the "+1day" setting the second.
     */
    @Test
    public void hijriOfKnownDates() {
        Hijri h = new Hijri();
        assertArrayEquals(new int[]{1445, 8, 30}, java.util.Arrays.copyOf(h.gregorian_to_hijri(new int[]{2024, 3, 11}, 0), 3));
        assertArrayEquals(new int[]{1445, 9, 1}, java.util.Arrays.copyOf(h.gregorian_to_hijri(new int[]{2024, 3, 12}, 0), 3));
        assertArrayEquals(new int[]{1445, 9, 1}, java.util.Arrays.copyOf(h.gregorian_to_hijri(new int[]{2024, 3, 11}, 1), 3));
        assertArrayEquals(new int[]{2024, 3, 12}, h.hijri_to_gregorian(new int[]{1445, 9, 1}, 0));
        assertArrayEquals("Eid al-Fitr 1445", new int[]{2024, 4, 10}, h.hijri_to_gregorian(new int[]{1445, 10, 1}, 0));
    }
}
