/*
 * Robolectric tests that drive the adhik masa and eclipse screens the way a user would. Each test
 * launches the app, sets the year and month spinners, and opens menu item 101 or 102 through Jobs.
 * It then checks the text that is shown. Lists built on a background thread are awaited by polling
 * the screen for their closing line.
 */
package absc;

import static absc.Jobs.open;
import static absc.Jobs.pick;
import static absc.Jobs.press;
import static absc.Jobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Adhik masa (menu 101) and eclipses (menu 102). */
@RunWith(RobolectricTestRunner.class)
public class AdhikEclipseJobsTest {

    /** Presses a button whose list is made on a background thread and waits for its last line. */
    private static String list(AmKmActivity am, String button, String end) throws InterruptedException {
        press(am.findViewById(android.R.id.content), button);
        // Polls for up to 1200 × 50 ms = 60 s, idling the main looper each round so posted UI work
        // can run; on timeout, whatever text is there is returned, and the caller's assertion
        // shows it.
        for (int i = 0; i < 1200 && !am.contentView.getText().toString().contains(end); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return am.contentView.getText().toString();
    }

    @Test
    public void adhikMasaLastNextAndAllAdhikAndKshayaMasa() throws Exception {
        // Year 2082 with month position 1, which the expected "2082-01" shows to be month 01.
        BsCalendar bs = (BsCalendar) AppStart.launch();
        pick(bs.spYear, 2082);
        bs.spMonth.setSelection(1);
        AmKmActivity am = open(bs, 101, AmKmActivity.class);
        // The last and next adhik summary arrives as the intent's EXTRA_TEXT and must also be what
        // the screen shows.
        String lastNext = am.getIntent().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(lastNext, lastNext.contains("Before 2082-01 => 2080 - Sawan") && lastNext.contains("After 2082-01 => 2083 - Jetha"));
        assertEquals(lastNext, am.contentView.getText().toString());

        String all = list(am, "Show All\nAdhikMasa", "End of Listing");
        // adhik Ashwin 2020, Shrawan 2023, Jyeshtha 2026 AD
        for (String s : new String[]{"2077-06-01", "2080-04-02", "2083-02-03"}) assertTrue(all, all.contains(s));
        String kshaya = list(am, "Kshyaya\nMasa", "--- End of Listing ---");
        // kshaya Paush 1963 and Magh 1983 AD
        assertTrue(kshaya, kshaya.contains("2020-09-01 07:52=> Marga Krishna Aushi") && kshaya.contains("2039-11-01 06:18=> Magh Krishna Aushi"));

        // A list chosen before the one shown has ended replaces it: none of the first list's lines stay.
        press(am.findViewById(android.R.id.content), "Show All\nAdhikMasa");
        // Pressed at once, while the adhik list is still being built.
        kshaya = list(am, "Kshyaya\nMasa", "--- End of Listing ---");
        // The text must open with the wait line followed directly by the first kshaya entry, so no
        // adhik line was kept.
        assertTrue(kshaya, kshaya.startsWith("\n Wait Until 'End of Listing'..\n\n2020-09-01") && !kshaya.contains("End of Listing !!!"));
    }

    @Test
    public void adhikMasaOfAYearNearTheRangeEndIsNotAvailable() throws Exception {
        BsCalendar bs = (BsCalendar) AppStart.launch();
        // One year below the top of the range: the screen is refused with a toast.
        pick(bs.spYear, BsCalendar.bsyRange[1] - 1);
        // Cleared so that the null check sees only what menu 101 starts.
        shadowOf(bs).clearNextStartedActivities();
        bs.onOptionsItemSelected(bs.popupMenu.getMenu().findItem(101));
        assertEquals("Adhik Masa for this year is Not Available.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(bs).getNextStartedActivity());
        // The last year offered: past adhik Bhadau 2088 the data holds no next one.
        pick(bs.spYear, BsCalendar.bsyRange[1] - 2);
        // Position 6 is month 06, as the expected "2088-06" shows.
        bs.spMonth.setSelection(6);
        String lastNext = open(bs, 101, AmKmActivity.class).txtTask_input;
        // "0 - " is how a missing next adhik masa appears.
        assertTrue(lastNext, lastNext.contains("Before 2088-06 => 2088 - Bhadau") && lastNext.contains("After 2088-06 => 0 - "));
    }

    @Test
    public void eclipsesOfAYearLunarThenSolar() throws Exception {
        EclipseActivity ea = open((BsCalendar) AppStart.launch(), 102, EclipseActivity.class);
        View v = ea.findViewById(android.R.id.content);
        // The first Spinner on the screen is the year.
        pick(Jobs.find(v, Spinner.class).get(0), 2082);
        assertEquals(" Lunar Eclipse - 2082 BS", ea.ab.getTitle().toString());
        assertTrue(text(v), text(v).contains("2 moonEclipse in Earth:\n 1. 2082-05-22 (AD 2025-09-07)\n    Total:- 22:10"));
        pick(Jobs.find(v, Spinner.class).get(0), 2083);
        // penumbral only (2027-02-20 UT): its span is the penumbral phase, about 02:57 to 06:58 Nepal time
        assertTrue(text(v), text(v).matches("(?s).*2027-02-21\\)\n    Penumbral:- 02:5\\d - 06:5\\d.*"));

        // Opened for another year, the screen shows that year's eclipses.
        EclipseActivity of2080 = Robolectric.buildActivity(EclipseActivity.class, new Intent().putExtra("bsYear", 2080)).setup().get();
        // Lets the new screen's posted work finish before its title is read.
        ShadowLooper.idleMainLooper();
        assertEquals(" Lunar Eclipse - 2080 BS", of2080.ab.getTitle().toString());
        assertTrue(text(of2080.findViewById(android.R.id.content)).contains("A. In 2080 BS, there are 3 moonEclipse"));
        press(v, "SolarEclipse");
        // The year is picked again so the solar list is built for 2080.
        pick(Jobs.find(v, Spinner.class).get(0), 2080);
        assertEquals(" SolarEclipse - 2080 BS", ea.ab.getTitle().toString());
        assertTrue(text(v), text(v).contains("2080-06-27 (2023-10-14 AD)\n     Annular:-  max@23:44"));
        assertTrue(text(v), text(v).contains("2080-12-27 (2024-04-09 AD)\n     Total:-  max@00:02"));
        assertTrue(text(v), text(v).contains("From Nepal region, 0 eclipse can be seen."));
        pick(Jobs.find(v, Spinner.class).get(0), 2079);
        // Searches only from section B onward, so the date must appear among the eclipses seen
        // from Nepal.
        String nepal = text(v).substring(text(v).indexOf("B. From Nepal region, 1 eclipse can be seen:"));
        assertTrue(nepal, nepal.contains("2022-10-25"));
    }
}
