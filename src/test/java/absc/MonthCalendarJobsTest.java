/*
 * Drives the launched BsCalendar screen as a user would: it picks a year and month through the
 * spinners, clicks header arrows, tabs, day cells and Misc buttons, and reads the text views the
 * activity exposes as fields. The static helpers at the top are shared by every test, and select,
 * click and pressBack all idle the main looper after acting, so the views are rebuilt before any
 * assertion reads them. The tests cover the month grid and its colours, the Events, Panchang,
 * Sp.Days and Misc tabs, the Saait view, the Hijri label turned on through Settings, and the Back
 * sequence that leaves Saait and then asks for a second press.
 */
package absc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lorviTo.Package.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** From the app's start: month grid, Events, Panchang, Sp.Days, Misc and Back. */
@RunWith(RobolectricTestRunner.class)
public class MonthCalendarJobsTest {

    /**
     * Launches the app's start screen and moves it to the given BS year and month, with month
     * counted from 1 as in select.
     */
    static BsCalendar show(int year, int month) throws Exception {
        return select((BsCalendar) AppStart.launch(), year, month);
    }

    static BsCalendar select(BsCalendar bs, int year, int month) {
        // The year spinner is offset by one: bsyRange[0] lands at position 1, so 2081 sits at 2081
        // - bsyRange[0] + 1. Month numbers go straight in as positions, with 1 for Baisakh.
        bs.spYear.setSelection(year - BsCalendar.bsyRange[0] + 1);
        bs.spMonth.setSelection(month);
        // Runs the work queued by the two selections, so the grid, header and tabs show the new
        // month before the caller asserts.
        ShadowLooper.idleMainLooper();
        return bs;
    }

    static void click(View v) {
        v.performClick();
        // Idling after the click lets any posted redraw or tab switch finish first.
        ShadowLooper.idleMainLooper();
    }

    static String row(List<TextView[]> rows, int i) {
        // Column 0 is the label and column 1 the value. Only the label is trimmed, so a row reads
        // like "Baisakh 01 = B.S. New year 2081 start".
        return rows.get(i)[0].getText().toString().trim() + " = " + rows.get(i)[1].getText();
    }

    /** The Sp.Days tab's rows as "name = value". */
    static List<String> holidayRows(BsCalendar bs) {
        List<String> rows = new ArrayList<>();
        // Takes every row of tvsHolidayTab, including the header at index 0, without checking
        // visibility.
        for (int i = 0; i < bs.tvsHolidayTab.size(); i++) rows.add(row(bs.tvsHolidayTab, i));
        return rows;
    }

    @Test
    public void monthGrid() throws Exception {
        BsCalendar bs = (BsCalendar) AppStart.launch();
        // Today's month opens; today's cell follows from the AD date of its day 01.
        int c0 = 0;
        while (!bs.tvsDay[0][c0].getText().toString().equals("01")) c0++;
        // adMon1 holds the month and the year on two lines, e.g. "Apr\n2024", which gives mon[0] =
        // "Apr" and mon[1] = "2024".
        String[] mon = bs.adMon1.getText().toString().split("\n");
        // Builds the AD date of BS day 01 from that header and the AD day shown under it, e.g.
        // "2024 Apr 13". Locale.US keeps the month abbreviation parseable whatever the machine
        // locale.
        LocalDate first = LocalDate.parse(mon[1] + " " + mon[0] + " " + bs.tvsAdDay[0][c0].getText(), DateTimeFormatter.ofPattern("yyyy MMM d", Locale.US));
        // day is today's offset from BS day 01, and d is its grid index once the c0 leading cells
        // are counted. For example, c0 = 6 with today two days after day 01 gives d = 8, which is
        // row 1, column 1.
        int day = (int) ChronoUnit.DAYS.between(first, LocalDate.now()), d = day + c0;
        assertEquals("" + LocalDate.now().getDayOfMonth(), bs.tvsAdDay[d / 7][d % 7].getText().toString());
        // Today's cell is marked by its background colour, which is read back through a
        // ColorDrawable.
        assertEquals(ContextCompat.getColor(bs, R.color.today_new), ((ColorDrawable) bs.tvsDay[d / 7][d % 7].getBackground()).getColor());
        // Event rows start with a header at index 0, so day n of the month is at index n, here day
        // + 1.
        assertTrue(bs.tvsEventTab.get(day + 1)[1].getText().toString().endsWith(" =>(today)"));

        select(bs, 2081, 1);
        assertEquals("2081 Baisakh", bs.bsMon.getText().toString());
        assertEquals("Apr\n2024", bs.adMon1.getText().toString());
        // 2081 Baisakh 01 falls in the last column, 6, of the first week row, against AD 13.
        assertEquals("01", bs.tvsDay[0][6].getText().toString());
        assertEquals("13", bs.tvsAdDay[0][6].getText().toString());
        assertEquals("(NS: \u0967\u0967\u096a\u096a ChauL\u0101/BachhaL\u0101)", bs.tvNsMon.getText().toString());
        assertEquals("19", bs.tvsDay[3][3].getText().toString());
        // Row 3, column 3 is grid index 24, which is day 24 - 6 + 1 = 19. Counting from 13 April,
        // that is 1 May, so the red comes from an AD date, while the cell before it stays black.
        assertEquals("May 1 is red", Color.RED, bs.tvsDay[3][3].getCurrentTextColor());
        assertEquals(Color.BLACK, bs.tvsDay[3][2].getCurrentTextColor());

        // Among the header's children are the arrows: child 3 moves one month forward and child 1
        // one month back, as the next steps show.
        ViewGroup header = (ViewGroup) bs.adMon1.getParent();
        select(bs, 2081, 12);
        assertEquals("2081 Chaita", bs.bsMon.getText().toString());
        // Moving forward from Chaita crosses the year end into 2082 Baisakh, and moving back
        // returns to 2081 Chaita.
        click(header.getChildAt(3));
        assertEquals("2082 Baisakh", bs.bsMon.getText().toString());
        click(header.getChildAt(1));
        assertEquals("2081 Chaita", bs.bsMon.getText().toString());

        // Hijri on through Settings: 2081 Chaitra starts on 2025-03-14, 14 Ramadan 1446.
        bs.onOptionsItemSelected(bs.popupMenu.getMenu().findItem(103));
        // Item 103 only starts the Settings intent. Building that intent into an activity creates
        // the Settings screen whose Hijri box is clicked next.
        Robolectric.buildActivity(SettingActivity.class, shadowOf(bs).getNextStartedActivity()).setup();
        click(bs.cbHijri);
        // With Hijri on, the label under the month shows Hijri months in place of the NS month,
        // here two months of 1446.
        assertEquals("(Ramadan / Shawwal 1446)", bs.tvNsMon.getText().toString());
    }

    @Test
    public void eventsTab() throws Exception {
        BsCalendar bs = show(2081, 2);
        click(bs.myTab.getTab(0));
        // Index 32 holds day 32, with the short month name and the day number on two lines.
        assertEquals("Jestha 2081 has 32 days", "Jetha\n32", bs.tvsEventTab.get(32)[0].getText().toString());
        select(bs, 2081, 6);
        assertEquals("Asoj: Tithi/Events", bs.tvsEventTab.get(0)[1].getText().toString());
        assertEquals("Asoj\n26", bs.tvsEventTab.get(26)[0].getText().toString());
        assertEquals("Aswin Sukla Navami/BijayaDasami", bs.tvsEventTab.get(26)[1].getText().toString());
        assertEquals(Color.RED, bs.tvsEventTab.get(26)[1].getCurrentTextColor());
        assertEquals(Color.BLUE, bs.tvsEventTab.get(28)[1].getCurrentTextColor());
        // The list has rows for up to 32 days. Rows past the month's last day have their parent
        // row set to GONE, so day 30 stays visible and day 31 does not.
        assertEquals(View.VISIBLE, ((View) bs.tvsEventTab.get(30)[0].getParent()).getVisibility());
        assertEquals("Asoj 2081 has 30 days", View.GONE, ((View) bs.tvsEventTab.get(31)[0].getParent()).getVisibility());
    }

    @Test
    public void panchangTab() throws Exception {
        BsCalendar bs = show(2081, 1);
        // Clicking a day cell opens the Panchang tab, id 1, for that date.
        click(bs.tvsDay[0][6]);
        assertEquals(1, bs.myTab.getCurrentTabId());
        String all = "";
        // Only visible rows are joined. Inside a row, newlines become spaces, and rows are
        // separated by "\n", so each expected string below must begin at a row start.
        for (int i = 0; i < bs.tvsPanTab.size(); i++) if (bs.tvsPanTab.get(i)[0].getVisibility() == View.VISIBLE) all += row(bs.tvsPanTab, i).replace("\n", " ") + "\n";
        assertTrue(all, all.startsWith("BS Date = Saturday, 2081 Baisakh 01\nAD Date = April 13, 2024\n"));
        // The first four entries are prefixes because their values continue with an ending time;
        // the last spans three whole rows.
        for (String s : new String[]{"Tithi = Chaitra Sukla Panchami (", "Nakshatra = Mrigashira - 1 (", "Yoga = Shobhana (", "Karan = Balava (",
                "Rashi = Vrishabha\nSunrise = 05:41 (utc+05:45)\nSunset = 18:28 (utc+05:45)\n"}) assertTrue(s, all.contains("\n" + s));
        // Rows labelled for today are hidden when the selected date is another day.
        assertFalse("today's rows are hidden for another day", all.contains("Today's"));
    }

    @Test
    public void spDaysTab() throws Exception {
        BsCalendar bs = show(2081, 1);
        // Tab 2 is Sp.Days, which lists the special days of the whole displayed BS year rather
        // than only the month.
        click(bs.myTab.getTab(2));
        List<String> rows = holidayRows(bs);
        assertEquals("Special = Days/Festivals in 2081:", rows.get(0));
        assertEquals("Baisakh 01 = B.S. New year 2081 start", rows.get(1));
        assertTrue(rows.contains("Asoj 26 = BijayaDasami"));
        assertTrue(rows.contains("Kartik 15 = Kukur Tihar/LaxiPuja"));
        assertTrue(rows.contains("Kartik 18 = Vai Tika"));
        // Changing the year rebuilds the list, so the rows must be read again.
        select(bs, 1970, 1);
        rows = holidayRows(bs);
        assertEquals("Special = Days/Festivals in 1970:", rows.get(0));
        // A fixed AD date such as Christmas is converted into the BS year, here 1913-12-25 to Push
        // 11.
        assertTrue("1913-12-25 is BS 1970-09-11", rows.contains("Push 11 = Christmas Day"));
        // Bhadra sukla 2 holds on Bhadau 9 and 10 of 2063: Teej on the 11th does not list the 9th.
        select(bs, 2063, 1);
        rows = holidayRows(bs);
        assertTrue(rows.contains("Bhadau 11 = Haritalika teej"));
        assertFalse(rows.toString(), rows.contains("Bhadau 09 = Dar khane"));
    }

    @Test
    public void miscGridAndSaait() throws Exception {
        BsCalendar bs = show(2082, 1);
        click(bs.myTab.getTab(3));
        ViewGroup grid = (ViewGroup) ((ViewGroup) bs.myTab.getView(3)).getChildAt(0);
        // Each pair is a button label and the prefix of what its click starts: the short activity
        // class name plus its extras, or a URI. A null means only the label is checked.
        String[][] expected = {{"Today/Now", "TodayActivity null"}, {"Saait", null}, {"Date Conversion", "DC_DDA_Activity Bundle[{isDC=true}]"},
                {"Date Diff(Age)", "DC_DDA_Activity Bundle[{isDC=false}]"}, {"District Panchang", "PanDiaActivity Bundle[{isPanAny=false}]"},
                {"Panchang Any", "PanDiaActivity Bundle[{isPanAny=true}]"}, {"Adhik Masa", "AmKmActivity Bundle[{android.intent.extra.TEXT=\nBefore 2082-01 => "},
                {"Eclipse", "EclipseActivity Bundle[{bsYear="}, {"Forex Rate", "WebViewAct Bundle[{isForex=true}]"}, {"Setting", "SettingActivity null"},
                {"Gotra & Gotra-List", null}, {"More Apps", "https://play.google.com/store/search?q=pub:Sample+Dev&c=apps"}};
        for (int i = 0; i < expected.length; i++) {
            // The grid is made of rows of two buttons, so entry i is row i / 2, column i % 2. For
            // example, Gotra at i = 10 is row 5, column 0.
            Button b = (Button) ((ViewGroup) grid.getChildAt(i / 2)).getChildAt(i % 2);
            assertEquals(expected[i][0], b.getText().toString());
            if (expected[i][1] == null) continue;
            click(b);
            Intent in = shadowOf(bs).getNextStartedActivity();
            // An intent with no component, such as the store search, is read by its data string.
            // Any other intent is read by its class name without the package, plus its extras
            // bundle.
            String got = in.getComponent() == null ? in.getDataString() : in.getComponent().getClassName().replaceAll(".*\\.", "") + " " + in.getExtras();
            // Matching by prefix leaves out extras that change with the shown year, such as
            // Eclipse's bsYear and the Adhik Masa text.
            assertTrue(got, got.startsWith(expected[i][1]));
        }
        assertFalse("Gotra is Nepali only", ((ViewGroup) grid.getChildAt(5)).getChildAt(0).isEnabled());

        // Saait, at row 0, column 1, starts no activity; it fills tvsSaaitTab inside the Misc tab.
        click(((ViewGroup) grid.getChildAt(0)).getChildAt(1));
        assertEquals("Vibah Suva Saait of 2082:", bs.tvsSaaitTab[0][0].getText().toString());
        assertTrue(bs.tvsSaaitTab[0][1].getText().toString().startsWith("Baisakh: 6, 21, 29\nJetha: 7, 9, 11\n"));
        // Row 7 of the Saait table holds a second list for the same year.
        assertEquals("SamayaSuddhi(Udayasta) Suva Saait of 2082:", bs.tvsSaaitTab[7][0].getText().toString());
        assertTrue(bs.tvsSaaitTab[7][1].getText().toString().startsWith("Asadh: 12 (SukraAsta)"));
    }

    /** The Baisakh new-year greeting follows the JVM clock (ICal.bstoday), so it is not tested here. */
    @Test
    public void backReturnsFromSaaitThenExitsOnDoublePress() throws Exception {
        BsCalendar bs = (BsCalendar) AppStart.launch();
        click(bs.myTab.getTab(3));
        ViewGroup grid = (ViewGroup) ((ViewGroup) bs.myTab.getView(3)).getChildAt(0);
        // Opens Saait, which replaces the Misc grid in tab 3.
        click(((ViewGroup) grid.getChildAt(0)).getChildAt(1));
        pressBack(bs);
        // The first Back restores the grid, whose first child is again a TableRow, and shows no
        // toast.
        assertTrue(((ViewGroup) ((ViewGroup) bs.myTab.getView(3)).getChildAt(0)).getChildAt(0) instanceof android.widget.TableRow);
        assertEquals(0, ShadowToast.shownToastCount());
        pressBack(bs);
        // The second Back only warns; the third, pressed right after, finishes the activity.
        assertEquals("Press BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(bs.isFinishing());
        pressBack(bs);
        assertTrue(bs.isFinishing());
    }

    static void pressBack(BsCalendar bs) {
        // Back is sent as a down event and then an up event, the pair a hardware key gives, before
        // idling for the handlers it triggers.
        bs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        bs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }
}
