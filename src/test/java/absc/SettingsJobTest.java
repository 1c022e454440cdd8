/*
 * Opens the Settings screen from a launched BsCalendar and checks that each control changes both
 * its stored preference in "BsCalendar" and the live main screen or home-screen widgets. Each test
 * runs with the JVM default zone set to GMT+05:45, and the zone captured in a field is restored
 * afterwards. Controls are pressed through click, which waits out the lock Settings puts on its
 * items after each change. Checkboxes are addressed by their position in the scroll content.
 */
package absc;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.TimeZone;

import as.jcal.ICal;
import lorviTo.Package.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

/** The Settings screen, opened from the app's start, and what each setting changes. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {
    /**
     * Captured per test instance before nepalTime replaces the default, so restoreZone can put it
     * back.
     */
    final TimeZone tz = TimeZone.getDefault();

    @Before
    public void nepalTime() { TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:45")); } // the first run picks English

    @After
    public void restoreZone() { TimeZone.setDefault(tz); }

    /** Opens Settings from the popup menu, or with the Misc grid's "Setting" button. */
    static SettingActivity openSettings(BsCalendar bs, boolean viaMisc) {
        if (viaMisc) {
            bs.myTab.getTab(3).performClick();
            bs.miscSettingBtn.performClick();
        } else bs.onOptionsItemSelected(bs.popupMenu.getMenu().findItem(103));
        Intent i = shadowOf(bs).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), i.getComponent().getClassName());
        // Settings is built from the intent the main screen started, extras included.
        return Robolectric.buildActivity(SettingActivity.class, i).setup().get();
    }

    /** Clicks a control of the Settings screen, then lets the 1.5 s lock of disEn_settingItems pass. */
    static void click(View v) {
        assertTrue("control is locked", v.isEnabled());
        v.performClick();
        // Advancing 1600 ms of looper time passes the 1.5 s lock, so the next control is enabled
        // again.
        ShadowLooper.idleMainLooper(1600, MILLISECONDS);
    }

    static String smallNumbers(BsCalendar bs) {
        StringBuilder s = new StringBuilder();
        // Joins every small-number cell, empty ones included, each followed by a comma, so
        // splitting keeps cell positions aligned between calls.
        for (TextView[] row : bs.tvsTithi) for (TextView t : row) s.append(t.getText()).append(',');
        return s.toString();
    }

    @Test
    public void scriptSwitchesAllTexts() throws Exception {
        BsCalendar bs = (BsCalendar) AppStart.launch();
        bs.myTab.getTab(1).performClick();
        SettingActivity st = openSettings(bs, false);
        click(st.findViewById(R.id.scriptRadioGrp_Nep_Id0));
        // The Panchang tab follows the next month in the new script.
        click(((ViewGroup) bs.adMon1.getParent()).getChildAt(3));
        assertEquals("ई.सं.", bs.tvsPanTab.get(1)[0].getText().toString().trim());
        assertTrue(bs.tvsPanTab.get(0)[1].getText().toString().contains(ICal.bsMonName(BsCalendar.bsmon_inDisplay, true)));
        assertTrue(BsCalendar.isNepali);
        assertEquals(BsCalendar.bsyear_inDisplay + " " + new String[]{"बैशाख", "जेठ", "असार", "साउन", "भदौ", "असोज",
                "कात्तिक", "मंसिर", "पुस", "माघ", "फागुन", "चैत"}[BsCalendar.bsmon_inDisplay - 1], bs.bsMon.getText().toString());
        assertEquals("आइत", bs.tvWeek[0].getText().toString());
        assertEquals("इभेन्ट्", bs.myTab.getTab(0).getText().toString());
        assertEquals("विविध", bs.myTab.getTab(3).getText().toString());
        // Menu item 161 is visible in Nepali and hidden again in English.
        assertTrue(bs.popupMenu.getMenu().findItem(20).getTitle().toString().startsWith("आजको दिन"));
        assertTrue(bs.popupMenu.getMenu().findItem(161).isVisible());
        assertEquals("भाषा/लिपि (Script)", ((TextView) ((ViewGroup) bs.rgpScript.getParent()).getChildAt(0)).getText().toString());
        // The chosen script is stored under "script" at once.
        assertEquals("Nepali", st.getSharedPreferences("BsCalendar", 0).getString("script", ""));

        click(st.findViewById(R.id.scriptRadioGrp_Eng_Id1));
        assertFalse(BsCalendar.isNepali);
        assertEquals("Sun", bs.tvWeek[0].getText().toString());
        assertEquals("Events", bs.myTab.getTab(0).getText().toString());
        assertEquals("Today ()", bs.popupMenu.getMenu().findItem(20).getTitle().toString());
        assertFalse(bs.popupMenu.getMenu().findItem(161).isVisible());
    }

    @Test
    public void smallNumbersHijriCorrectionAndUrdu() throws Exception {
        BsCalendar bs = (BsCalendar) AppStart.launch();
        SettingActivity st = openSettings(bs, false);
        // In screen order: tithi, +1, -1, -2, Urdu, Hijri, Misc, size, clock.
        List<CheckBox> cb = Jobs.find(st.findViewById(R.id.com_svContent), CheckBox.class);
        // There are nine checkboxes in the order noted above, and the indexes below rely on it.
        assertEquals(9, cb.size());
        assertEquals("", smallNumbers(bs).replace(",", ""));
        click(cb.get(0));
        for (TextView[] row : bs.tvsTithi) for (TextView t : row)
            if (t.length() > 0) assertTrue(t.getText().toString(), Integer.parseInt(t.getText().toString()) <= 15 || t.getText().toString().equals("30"));
        // Tithi and Hijri numbers use the same cells, so each box locks the other while it is on.
        assertFalse("Hijri box must be locked while tithi is on", cb.get(5).isEnabled());
        assertTrue(bs.tvNsMon.getText().toString().startsWith("(NS: "));
        click(cb.get(0));
        click(cb.get(5));
        assertFalse(cb.get(0).isEnabled());
        String label = bs.tvNsMon.getText().toString();
        // The label shows a Hijri month with a 14xx year, or two such months when the BS month
        // spans both.
        assertTrue(label, label.matches("\\([A-Za-z /-]+ 14\\d\\d(/[A-Za-z -]+ 14\\d\\d)?\\)"));
        String[] ah = smallNumbers(bs).split(",");

        click(cb.get(1)); // +1 day
        SharedPreferences p = st.getSharedPreferences("BsCalendar", 0);
        assertEquals(1, p.getInt("hijriCor", 0));
        assertFalse(cb.get(2).isEnabled());
        String[] ah1 = smallNumbers(bs).split(",");
        // A +1 correction raises each Hijri day by one. Days 29 and 30 are skipped, since they can
        // wrap into a new month.
        for (int i = 0; i < ah.length; i++)
            if (!ah[i].isEmpty() && Integer.parseInt(ah[i]) < 29) assertEquals(Integer.parseInt(ah[i]) + 1, Integer.parseInt(ah1[i]));
        click(cb.get(1));
        // Turning the box off writes 0 back, and the default of 9 proves the key exists.
        assertEquals(0, p.getInt("hijriCor", 9));

        click(cb.get(4)); // Urdu digits
        String[] urdu = smallNumbers(bs).split(",");
        for (int i = 0; i < ah.length; i++)
            if (!ah[i].isEmpty()) {
                int d = Integer.parseInt(ah[i]);
                // Each Hijri day becomes two digits, tens then units, each picked from the string
                // by its value. For example, 7 takes the characters at 0 and 7, so a leading zero
                // is kept.
                assertEquals("۰۱۲۳۴۵۶۷۸۹".charAt(d / 10) + "" + "۰۱۲۳۴۵۶۷۸۹".charAt(d % 10), urdu[i]);
            }
        assertEquals("Enabled", p.getString("urdu", ""));
    }

    @Test
    public void miscDefaultTabAndWidgetSettings() throws Exception {
        // The main screen opens the Misc tab anyway after 20:00: keep the local hour at 10.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 10 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        Context app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager wm = shadowOf(AppWidgetManager.getInstance(app));
        // Binding ids 1 and 2 to the small and large widget providers gives the settings something
        // to update, and getViewFor reads back each one's rendered views.
        wm.bindAppWidgetId(1, new ComponentName(app, BsWidget.class));
        wm.bindAppWidgetId(2, new ComponentName(app, BsWidget.BsWidget_Large.class));
        BsCalendar bs = (BsCalendar) AppStart.launch();
        SettingActivity st = openSettings(bs, true);
        SharedPreferences p = st.getSharedPreferences("BsCalendar", 0);
        // In screen order: tithi, +1, -1, -2, Urdu, Hijri, Misc, size, clock.
        List<CheckBox> cb = Jobs.find(st.findViewById(R.id.com_svContent), CheckBox.class);
        TextView small = wm.getViewFor(1).findViewById(R.id.bswidget_textView);
        float fixed = small.getTextSize();
        // Box 7 turns on text size adjustment, which must change the small widget's fixed text
        // size.
        click(cb.get(7));
        assertTrue(p.getBoolean("AdjustWidgetTextSize", false));
        assertNotEquals(fixed, small.getTextSize(), 0.01f);
        View clock = wm.getViewFor(2).findViewById(R.id.text_clock);
        clock.setVisibility(View.GONE); // as a long event hides it
        click(cb.get(8));
        assertTrue(p.getBoolean("NeverHideWidgetClock", false));
        // With the never-hide box on, the widget update makes the clock visible again.
        assertEquals(View.VISIBLE, clock.getVisibility());

        click(cb.get(6));
        // Box 6 stores the Misc tab, index 3, as the tab to open on start.
        assertEquals(3, p.getInt("DefaultTab", -1));
        BsCalendar.isFirstRun = false; // the next start is a new process
        assertEquals(3, ((BsCalendar) AppStart.launch()).myTab.getCurrentTabId());
    }
}
