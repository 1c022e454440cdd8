/*
 * Robolectric tests that bind the app's two widget providers, launch the app and check what the
 * widgets show, which midnight alarms they set and how they redraw on broadcasts. Each test
 * instance holds the application context, shadows of the widget and alarm managers, and the
 * default time zone as it was at construction. The @Before method replaces that zone and the
 * @After method restores it. placeWidgets must run before the app is launched or a broadcast is
 * sent, so that both providers have widget ids to draw into.
 */
package absc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import lorviTo.Package.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

/** The small and large home-screen widgets, their midnight alarm and their broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobTest {
    final Context app = RuntimeEnvironment.getApplication();
    final ShadowAppWidgetManager wm = shadowOf(AppWidgetManager.getInstance(app));
    final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    final TimeZone tz = TimeZone.getDefault();

    /**
     * A fixed offset of 5 h 45 min with no daylight saving, so the expected dates and alarm times
     * do not move during a run. A test that needs another zone sets it in its own body.
     */
    @Before
    public void nepalTime() { TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:45")); } // the first run picks English

    @After
    public void restoreZone() { TimeZone.setDefault(tz); }

    /** Places the small widget as id 1 and the large one as id 2, as the launcher does from the manifest. */
    void placeWidgets() throws Exception {
        // The two arrays are paired by index: provider 0 is bound as widget id 1 with the small
        // layout, provider 1 as id 2 with the large one.
        Class<?>[] cls = {BsWidget.class, BsWidget.BsWidget_Large.class};
        int[] layout = {R.layout.bs_widget, R.layout.bs_widget_large};
        for (int i = 0; i < 2; i++) {
            ComponentName cn = new ComponentName(app, cls[i]);
            XmlResourceParser x = app.getPackageManager().getReceiverInfo(cn, PackageManager.GET_META_DATA)
                    .loadXmlMetaData(app.getPackageManager(), AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
            while (x.next() != XmlResourceParser.START_TAG) ;
            // The default 0 is returned when the android:initialLayout attribute is absent, so a
            // missing attribute fails the check as well as a wrong layout.
            assertEquals(layout[i], x.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0));
            wm.bindAppWidgetId(i + 1, cn);
        }
    }

    /**
     * Looks up the view in the widget's latest RemoteViews. The cast fails if viewId is not a
     * TextView.
     */
    String text(int widgetId, int viewId) {
        return ((TextView) wm.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    @Test
    public void firstRunDrawsWidgetsAndSetsMidnightAlarm() throws Exception {
        // When exact alarms are not allowed, the first run starts the system settings page checked
        // below.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        placeWidgets();
        BsCalendar bs = (BsCalendar) AppStart.launch();
        // Without the exact-alarm grant the first run opens the system page that gives it.
        Intent ask = shadowOf(bs).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, ask.getAction());
        // The request is aimed at this app by a package: URI.
        assertEquals("package:lorviTo.Package", ask.getDataString());

        // The widgets show the date that the main screen marks as today.
        String[] ym = bs.bsMon.getText().toString().split(" ");
        // The main screen's month heading is split at spaces. The small widget text, with runs of
        // whitespace collapsed, must read second word, today's BS day, then first word.
        assertEquals(ym[1] + " " + BsCalendar.bsDay_today + " " + ym[0], text(1, R.id.bswidget_textView).trim().replaceAll("\\s+", " "));
        LocalDate today = LocalDate.now();
        String large = text(2, R.id.widget2_mainInfo);
        assertTrue(large, large.startsWith(ym[1] + " " + BsCalendar.bsDay_today + " " + today.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US) + ", " + ym[0]));
        // For example, the large text holds "Mar 5, 2024 / (", the AD date written with a US
        // abbreviated month.
        assertTrue(large, large.contains(today.format(DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US)) + " / ("));
        // The lunar half and the Nepal Sambat half come from the same tithi: Sukla goes with Tho.
        assertEquals(large, large.contains(" Sukla "), large.contains("Tho "));
        assertTrue(large, large.contains("Sunrise = ") && large.contains(", Sunset = "));

        // One alarm per provider, at 00:00:01 of the next day.
        long next = today.plusDays(1).atStartOfDay(ZoneId.systemDefault()).plusSeconds(1).toInstant().toEpochMilli();
        List<ShadowAlarmManager.ScheduledAlarm> list = alarms.getScheduledAlarms();
        // Two alarms, one for each bound provider.
        assertEquals(2, list.size());
        for (ShadowAlarmManager.ScheduledAlarm a : list) {
            assertEquals(AlarmManager.RTC_WAKEUP, a.getType());
            assertEquals(next, a.getTriggerAtMs());
        }
    }

    @Test
    public void largeWidgetAbroadWithoutFixShowsKathmandusSunTimes() throws Exception {
        // UTC+14, set before launch so that the widget is drawn in a zone far from Nepal's.
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
        placeWidgets();
        AppStart.launch();
        // In Nepal time Kathmandu's sunrise lies between 05:05 and 06:50 all year, its sunset between 17:00 and 19:05.
        String large = text(2, R.id.widget2_mainInfo);
        // The hour ranges come from the comment above: sunrise at 05 or 06, sunset at 17 to 19,
        // and a day length of 10 to 14 hours.
        assertTrue(large, Pattern.compile("Sunrise = 0[56]:\\d\\d, Sunset = 1[789]:\\d\\d,\\s+Day: 1[0-4]:").matcher(large).find());
    }

    @Test
    public void dateTimeZoneAndAlarmBroadcastsRedraw() throws Exception {
        placeWidgets();
        // The large widget two rows tall shows more; the Hijri setting replaces the Nepal Sambat date.
        Bundle twoRows = new Bundle();
        twoRows.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 110);
        AppWidgetManager.getInstance(app).updateAppWidgetOptions(2, twoRows);
        // Preferences are written before the broadcast, so the redraw reads English script and
        // Hijri enabled.
        app.getSharedPreferences("BsCalendar", 0).edit().putString("script", "English").putString("hijri", "Enabled").apply();
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        // The broadcast is only queued until the main looper is run, and running it delivers it to
        // the providers.
        ShadowLooper.idleMainLooper();
        assertFalse(text(1, R.id.bswidget_textView).isEmpty());
        String large = text(2, R.id.widget2_mainInfo);
        assertTrue(large, large.contains("Day length: "));
        // This matches the Hijri date in the form " / (dd month-name, 14xx)".
        assertTrue(large, Pattern.compile(" / \\(\\d\\d [A-Za-z -]+, 14\\d\\d\\)").matcher(large).find());
        // After the date-change redraw there are still two alarms.
        assertEquals(2, alarms.getScheduledAlarms().size());

        // A null action stands for firing each scheduled alarm in place of sending a broadcast.
        for (String action : new String[]{Intent.ACTION_TIMEZONE_CHANGED, null}) {
            ((TextView) wm.getViewFor(1).findViewById(R.id.bswidget_textView)).setText("");
            ((TextView) wm.getViewFor(2).findViewById(R.id.widget2_mainInfo)).setText("");
            // Both texts were cleared just before this, so a non-empty text afterwards shows that
            // this trigger caused a redraw.
            if (action != null) app.sendBroadcast(new Intent(action));
            else for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) alarms.fireAlarm(a);
            ShadowLooper.idleMainLooper();
            assertFalse(action, text(1, R.id.bswidget_textView).isEmpty());
            assertFalse(action, text(2, R.id.widget2_mainInfo).isEmpty());
        }
    }
}
