package absc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import as.jcal.ICal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules under the month calendar: holiday/red decision, day events, NS year and month, tithi. */
@RunWith(RobolectricTestRunner.class)
public class HolidayRulesTest {
    private final Holiday_Event he = new Holiday_Event();
    /** {lunar month, tithi, previous tithi, next tithi} of a day with no tithi holiday. */
    private static final int[] NO_TITHI = {3, 5, 4, 6};
    private static final int[] NO_BS = {3, 10}, NO_AD = {2024, 6, 24}, NO_AH = {1445, 12, 17};

    @After
    public void english() {
        BsCalendar.isNepali = false;
    }

    @Test
    public void holidayDecision() {
        assertFalse(he.isHoliday(NO_TITHI, NO_BS, NO_AD, NO_AH));
        // Dashami of Aswin; the same tithi again the next day counts once; Saptami skipped between 6 and 8.
        assertTrue(he.isHoliday(new int[]{6, 10, 9, 11}, NO_BS, NO_AD, NO_AH));
        assertFalse(he.isHoliday(new int[]{6, 10, 10, 11}, NO_BS, NO_AD, NO_AH));
        assertTrue(he.isHoliday(new int[]{6, 6, 5, 8}, NO_BS, NO_AD, NO_AH));
        // Fixed BS days (new year, constitution day), AD days (May 1, Christmas), Hijri (Eid ul Fitr, Eid al Adha).
        for (int[] bs : new int[][]{{1, 1}, {6, 3}}) assertTrue(he.isHoliday(NO_TITHI, bs, NO_AD, NO_AH));
        for (int[] ad : new int[][]{{2024, 5, 1}, {2024, 12, 25}}) assertTrue(he.isHoliday(NO_TITHI, NO_BS, ad, NO_AH));
        for (int[] ah : new int[][]{{1445, 10, 1}, {1445, 12, 10}}) assertTrue(he.isHoliday(NO_TITHI, NO_BS, NO_AD, ah));
        // Listed in Sp.Days (isRed) but not red in the grid: Republic day, AD new year, Ram Navami.
        assertFalse(he.isHoliday(NO_TITHI, new int[]{2, 15}, new int[]{2025, 1, 1}, NO_AH));
        assertFalse(he.isHoliday(new int[]{12, 9, 8, 10}, NO_BS, NO_AD, NO_AH));
        assertTrue(he.isHoliday_bsDay(2, 15, true) && he.isHoliday_adDay(1, 1, true) && he.isHoliday_tithi(12, 9, true));
    }

    @Test
    public void dayEvents() {
        assertEquals("", he.get1DayEvents(2081, 3, 10, 6, 24, 3, 5, 4, 6, NO_AH));
        assertEquals("/BijayaDasami", he.get1DayEvents(2081, 6, 26, 10, 12, 6, 10, 9, 11, NO_AH));
        // A BS day event from its year on, and "name@0@/suffix@year" with the suffix from its year.
        assertEquals("/Ganatantra diwas(Republic day)", he.get1DayEvents(2081, 2, 15, 5, 28, 3, 5, 4, 6, NO_AH));
        assertEquals("", he.get1DayEvents(2060, 2, 15, 5, 28, 3, 5, 4, 6, NO_AH));
        assertTrue(he.get1DayEvents(2081, 3, 15, 6, 29, 3, 5, 4, 6, NO_AH).endsWith("/Rastriya Dhan Diwas"));
        assertFalse(he.get1DayEvents(2050, 3, 15, 6, 30, 3, 5, 4, 6, NO_AH).contains("Dhan"));
        // AD day events, in both scripts on the same day; a Hijri event joined to another gets a note.
        assertEquals("/World Hepatitis Day", he.get1DayEvents(2081, 4, 13, 7, 28, 3, 5, 4, 6, NO_AH));
        assertEquals("/International Workers' Day/Eid ul Fitr =>(date may differ)", he.get1DayEvents(2081, 1, 19, 5, 1, 3, 5, 4, 6, new int[]{1445, 10, 1}));
        BsCalendar.isNepali = true;
        assertTrue(he.get1DayEvents(2081, 4, 13, 7, 28, 3, 5, 4, 6, NO_AH).contains("\u0939\u0947\u092a\u093e\u091f\u093e\u0907\u091f\u093f\u0938"));
        assertEquals("", he.get1DayEvents(2081, 4, 8, 7, 23, 3, 5, 4, 6, NO_AH));
        assertEquals("Jestha 1: Vrishabha", "/\u0935\u0943\u0937 \u0938\u0902\u0915\u094d\u0930\u093e\u0928\u094d\u0924\u093f", he.get1DayEvents(2081, 2, 1, 5, 14, 3, 5, 4, 6, NO_AH));
    }

    /** NS months are amanta, so Kartik Shukla 1 to 15 (Sakimana Punhi) is Kachhala of the new year. */
    @Test
    public void nsYearAndMonth() {
        assertArrayEquals(new int[]{1144, 6, 5}, ICal.get_nsYearMon(2081, 1, 12, 5));
        assertArrayEquals(new int[]{1144, 12, 20}, ICal.get_nsYearMon(2081, 7, 7, 20));
        assertArrayEquals(new int[]{1145, 1, 1}, ICal.get_nsYearMon(2081, 7, 7, 1));
        assertArrayEquals(new int[]{1145, 1, 15}, ICal.get_nsYearMon(2081, 7, 7, 15));
        assertArrayEquals(new int[]{1145, 1, 20}, ICal.get_nsYearMon(2081, 8, 8, 20));
        assertArrayEquals(new int[]{1145, 2, 5}, ICal.get_nsYearMon(2081, 8, 8, 5));
        assertArrayEquals(new int[]{1145, 5, 20}, ICal.get_nsYearMon(2081, 12, 12, 20));
        assertArrayEquals(new int[]{1143, 13, 10}, ICal.get_nsYearMon(2080, 5, 13, 10));
    }

    @Test
    public void tithiAndLunarMonth() {
        Panchanga p = new Panchanga();
        assertEquals(1, p.getTithi(100, 100));
        assertEquals(15, p.getTithi(100, 279.9));
        assertEquals(16, p.getTithi(100, 280));
        assertEquals(26, p.getTithi(100, 50));
        // At Kathmandu sunrise: Chaitra Sukla Panchami (BS 2081-01-01), Buddha Purnima, Aswin Navami.
        assertEquals(5, p.getTithi_npsr(2024, 4, 13));
        assertEquals(15, p.getTithi_npsr(2024, 5, 23));
        assertEquals(9, p.getTithi_npsr(2024, 10, 12));
        assertEquals(12, p.getCmasa_npsr(2024, 4, 13));
        assertEquals(6, p.getCmasa_npsr(2024, 10, 12));
        // Purnimanta months turn at Krishna Pratipada, also when it follows a skipped Purnima.
        assertEquals(7, p.updateCmas(6, 16, 15));
        assertEquals(7, p.updateCmas(6, 17, 15));
        assertEquals(1, p.updateCmas(12, 16, 14));
        assertEquals(6, p.updateCmas(6, 16, 0));
    }
}
