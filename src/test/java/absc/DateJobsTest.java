/*
 * Drives the conversion and date difference screens the way a user does, through the Jobs helpers:
 * open a popup menu item, choose a direction radio button, pick year, month and day in spinners,
 * press a button, then match the shown text. Each test starts its own app. The first test sets the
 * hijri preference before launching, so that all four directions are shown.
 */
package absc;

import static absc.Jobs.find;
import static absc.Jobs.open;
import static absc.Jobs.pick;
import static absc.Jobs.press;
import static absc.Jobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Date conversion (menu 30) and date difference / age (menu 40). */
@RunWith(RobolectricTestRunner.class)
public class DateJobsTest {

    @Test
    public void conversionInAllFourDirectionsThenShowCalendar() throws Exception {
        // Written and committed before launch, so the app sees Hijri enabled from its first screen
        // on.
        RuntimeEnvironment.getApplication().getSharedPreferences("BsCalendar", 0).edit().putString("hijri", "Enabled").commit();
        BsCalendar bs = (BsCalendar) AppStart.launch();
        DC_DDA_Activity dc = open(bs, 30, DC_DDA_Activity.class);
        View v = dc.llRet4both;
        List<RadioButton> dirs = find(v, RadioButton.class);
        List<Spinner> date = find(v, Spinner.class);
        for (RadioButton rb : dirs) assertTrue(rb.getText() + " hidden", rb.isShown());

        dirs.get(1).performClick(); // AD to BS
        pick(date, 2026, 4, 14);
        press(v, "Convert Date");
        assertTrue(text(v), text(v).contains("BS => 2083-01-01\n2083 Baisakh 01 Tuesday"));

        dirs.get(2).performClick(); // AD to Hijri, and back
        pick(date, 2024, 7, 7);
        press(v, "Convert Date");
        // Cuts the Hijri result down to "y m d", which is then split and picked back as the AH
        // date; the round trip must return the AD date it started from.
        String hijri = text(v).replaceAll("(?s).*AH => (\\d+)-(\\d+)-(\\d+).*", "$1 $2 $3");
        dirs.get(3).performClick();
        pick(date, java.util.Arrays.stream(hijri.split(" ")).mapToInt(Integer::parseInt).toArray());
        press(v, "Convert Date");
        assertTrue(hijri + ": " + text(v), text(v).contains("AD => 2024-07-07\nSunday, July 07, 2024"));

        dirs.get(0).performClick(); // BS to AD, in the past: with the age line
        pick(date, 2081, 1, 1);
        press(v, "Convert Date");
        assertTrue(text(v), text(v).contains("AD => 2024-04-13\nSaturday, April 13, 2024"));
        assertTrue(text(v), text(v).matches("(?s).*Age: \\d+Y \\d+M \\d+D.*"));

        press(v, "Show Calendar");
        // Show Calendar closes the conversion screen and moves the main screen to the converted BS
        // month.
        assertTrue(dc.isFinishing());
        assertEquals("2081 Baisakh", bs.bsMon.getText().toString());
    }

    @Test
    public void conversionWithASpinnerOnItsHeaderIsRefused() throws Exception {
        DC_DDA_Activity dc = open((BsCalendar) AppStart.launch(), 30, DC_DDA_Activity.class);
        List<Spinner> date = find(dc.llRet4both, Spinner.class);
        // Only year and month are picked, which leaves the day spinner on its header item. The
        // screen refuses this with a toast and shows no result line.
        pick(date, 2081, 1);
        press(dc.llRet4both, "Convert Date");
        assertEquals("Not Int (No/wrong input) !!", ShadowToast.getTextOfLatestToast());
        assertFalse(text(dc.llRet4both).contains("=>"));
    }

    @Test
    public void differenceOfTwoBsDatesAndOfTwoAdDates() throws Exception {
        DC_DDA_Activity dd = open((BsCalendar) AppStart.launch(), 40, DC_DDA_Activity.class);
        View v = dd.llRet4both;
        List<Spinner> sp = find(v, Spinner.class);
        // The first three spinners hold one date and the next three the other.
        pick(sp.subList(0, 3), 2083, 1, 1);
        pick(sp.subList(3, 6), 2081, 12, 15); // 2082 Chaitra has 30 days
        // Trace: day 1 - 15 borrows Chaitra's 30 days to give 16; month 1 - 1 - 12 borrows a year
        // to give 0; year 2083 - 1 - 2081 = 1.
        press(v, "Calculate");
        assertTrue(text(v), text(v).contains("Result:  1 year 0 month 16 day)"));

        // Switching to AD clears the previous result, as the next check shows.
        find(v, RadioButton.class).get(1).performClick(); // AD
        assertFalse(text(v), text(v).contains("year"));
        pick(sp.subList(0, 3), 2024, 3, 5);
        pick(sp.subList(3, 6), 2023, 1, 20); // borrows 2024's February of 29 days
        press(v, "Calculate");
        // Trace: day 5 - 20 borrows February's 29 days to give 14; month 3 - 1 - 1 = 1; year 2024
        // - 2023 = 1.
        assertTrue(text(v), text(v).contains("Result:  1 year 1 month 14 day)"));
    }
}
