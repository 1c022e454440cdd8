package absc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import as.jcal.Calen;
import as.jcal.ICal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The rules under the panchanga screens: adhik masa, eclipse lists, the panchanga table. */
@RunWith(RobolectricTestRunner.class)
public class PanchangaRulesTest {
    private final Panchanga p = new Panchanga();

    /** An earlier test in this JVM may have left the app in Nepali. */
    @Before
    public void english() {
        BsCalendar.isNepali = false;
    }

    private int tithi(int bsY, int bsM, int bsD) {
        return p.getTithi_npsr(new Calen().bstoad(bsY, bsM, bsD));
    }

    /** Adhik Shrawan 2080 ran from 2023-07-18 to 08-16 AD (BS Shrawan 2 to 31). */
    @Test
    public void adhikMasaMonthItsDaysAndTheLastOnly() {
        assertTrue(p.isAdhikMon(2080, 4, 5.75));
        assertFalse(p.isAdhikMon(2080, 5, 5.75));
        assertFalse(p.isAdhikMon(1960, 4, 5.75)); // before the calendar's data
        int[] days = {1, 2, 31, 32};
        boolean[] within = {false, true, true, false}; // the amavasya before it, its ends, the pratipada after
        for (int i = 0; i < days.length; i++)
            assertEquals("Shrawan " + days[i], within[i], p.isWithinAdhik(2080, 4, days[i], 5.75, tithi(2080, 4, days[i])));
        assertFalse(p.isWithinAdhik(2080, 5, 1, 5.75, tithi(2080, 5, 1)));
        ICal.Bs[] lastOnly = p.lastNextAM(2080, 4, 5.75, true);
        assertEquals("2080-04-02", lastOnly[0].strD());
        assertEquals(0, lastOnly[1].yy);
        assertEquals(0, p.adhikMasaInYear_new(2081, 5.75).length);
    }

    /** A BS year takes its eclipses from two AD years; penumbral ones are not seen from Nepal. */
    @Test
    public void eclipseListsOfABsYear() {
        EclipseActivity ea = new EclipseActivity();
        String lunar = ea.getMoonEclipse_1bsY(2080);
        assertTrue(lunar, lunar.startsWith("A. In 2080 BS, there are 3 moonEclipse in Earth:\n 1. 2080-01-22 (AD 2023-05-05)\n    Penumbral"));
        assertTrue(lunar, lunar.contains("\n 3. 2080-12-12 (AD 2024-03-25)\n    Penumbral"));
        assertTrue(lunar, lunar.contains("B. From Nepal region, 1 eclipse can be seen:\n 1. 2080-07-12 AD: 2023-10-29\n   Type (..) = Partial"));
        String solar = ea.getSolarEclipse_1bsY(2081);
        assertTrue(solar, solar.contains(" 2. 2081-12-16 (2025-03-29 AD)\n     Partial:-  max@16:33"));
        assertTrue(ea.getSolarEclipse_1bsY(2080).contains(" 1. 2080-01-07 (2023-04-20 AD)\n     Hybrid:-  max@10:01"));
        assertTrue(ea.getMoonEclipse_1bsY(0).contains("Invalid for Eclipse")); // the screen opened with no year
        // The new moons the solar list starts from end tithi 30, also where the daily sample stepped over it (2024-04-09).
        for (Object nm : p.get_newMoon_in1bsY(2080)) {
            assertEquals(ICal.int2strDT((int[]) nm), 30, p.getTithi((int[]) nm, 5.75));
            assertEquals(1, p.getTithi(ICal.addTime((int[]) nm, 0, 0, 1), 5.75));
        }
    }

    /** The table's rows: names in order (the moon's in time order), the tithi at sunrise and at the asked time. */
    @Test
    public void panchangaFieldsNamesAndTithiRows() {
        String[][] f = p.getFieldNameAndValue(new int[]{2024, 4, 23, 12, 0, 0}, 5.75, 27.72, 85.32, "Ktm", "both");
        assertEquals(Arrays.asList("Time", "BS Date", "AD Date", "Nep.Sambat", "Hijri Date", "TimeZone", "Latitude", "Longitude",
                "localOffset", "Tithi", "Nakshatra", "Yoga", "Karan", "Rashi", "Sunrise", "Sunset", "MoonSet", "MoonRise",
                "dayLength", "thatDay =>", "Tithi", "Nakshatra", "Yoga", "Karan", "Rashi"), Arrays.asList(f[0]));
        assertEquals("Chaitra Sukla Poornima\n(upto nextDay 05:34)", f[1][9]); // full moon 2024-04-23 23:49 UT

        f = p.getFieldNameAndValue(new int[]{2024, 4, 12, 18, 0, 0}, 5.75, 27.72, 85.32, "Ktm", "both");
        assertEquals("Chaitra Sukla Chaturthi (\nupto 13:27)", f[1][9]);
        assertEquals("Panchanga @18:00:00:-", f[1][19]);
        assertEquals("Chaitra Sukla Panchami\n(upto nextDay 12:19)", f[1][20]);

        BsCalendar.isNepali = true;
        try {
            f = p.getFieldNameAndValue(new int[]{2024, 4, 8, 12, 0, 0}, 5.75, 27.72, 85.32, "Ktm", "both");
        } finally {
            BsCalendar.isNepali = false;
        }
        assertEquals(f[0].length, f[1].length);
        assertEquals("तिथि", f[0][9]);
        assertEquals("चैत्र कृष्ण औंशी\n(अर्कोदिन 00:06 सम्म)", f[1][9]); // new moon 2024-04-08 18:21 UT
        assertTrue(f[1][3], f[1][3].endsWith(" (30)"));
    }
}
