/*
 * Home-screen widget providers that show today's Bikram Sambat date, using either English or
 * Nepali numerals depending on the "script" preference in the "BsCalendar" shared preferences. The
 * small provider writes month, day and year. The nested large provider adds the lunar month and
 * tithi, a Nepal Sambat or Hijri date, the Gregorian date, sunrise and sunset, day length and,
 * where space allows, the day's event. Each provider's onUpdate redraws the widget ids it is
 * given, then schedules an alarm broadcast one second after the next midnight carrying its own
 * action string. onReceive routes that action, date changes and time-zone changes back to
 * onUpdate, so each refresh arms the next.
 */
package absc;

import lorviTo.Package.Pan_Location;
import lorviTo.Package.R;
import lorviTo.Package.Util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import as.jcal.Hijri;
import as.jcal.ICal;

import java.util.Calendar;
import java.util.Objects;

public class BsWidget extends AppWidgetProvider {
    /**
     * Only acts on Android 12 (S) and later; if exact alarms are not yet allowed, it opens the
     * system screen that asks for that permission for this package.
     */
    public static void checkAskAlarmPermission14(Context context) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
            return;
        if(!isScheduleExactAlarmPermitted(context))
            context.startActivity(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:" + context.getPackageName())));
    }
    /**
     * Alarm and system broadcasts carry no widget ids, so the receivers use this to look up every
     * placed instance of the given provider class.
     */
    public static int[] getActiveWidgetIds(Context context, Class<?> widgetClass) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        return appWidgetManager.getAppWidgetIds(new ComponentName(context, widgetClass));
    }
    public static boolean isScheduleExactAlarmPermitted(Context context) {
        // Before S exact alarms needed no permission, so this is true there; from S on,
        // AlarmManager answers.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ((AlarmManager)context.getSystemService(Context.ALARM_SERVICE)).canScheduleExactAlarms();
    }
    public static void scheduleNextUpdate(Context context, Intent updateIntent, String intentAction) {
        AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // The action set here is what onReceive matches; each provider passes its own, so the two
        // alarms stay apart.
        updateIntent.setAction(intentAction);
        // Same context, request code 0 and an equal intent give a matching PendingIntent, and
        // AlarmManager replaces an alarm already set for it, so repeated calls keep one pending
        // alarm per provider. FLAG_IMMUTABLE only exists from M, hence 0 below it.
        PendingIntent pendingUpdate = PendingIntent.getBroadcast(context, 0, updateIntent, Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? 0 : PendingIntent.FLAG_IMMUTABLE);
        // Set the clock to tomorrow at 00:00:01
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 1);
        calendar.set(Calendar.MILLISECOND, 0);
        // Called at 15:42 on any day, this yields 00:00:01 of the following day, so the date read
        // when the alarm fires is already the new one.
        calendar.add(Calendar.DAY_OF_YEAR, + 1);
        // Below S setExact needs no permission.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            alarmMgr.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingUpdate);
            return;
        }
        // Without the exact-alarm permission it falls back to set, which may fire some time after
        // midnight.
        if(isScheduleExactAlarmPermitted(context))
            alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingUpdate);
        else
            alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingUpdate);
    }
    /**
     * Redraws one small widget. ICal.bstoday supplies [0] year, [1] month and [2] day, which are
     * packed into HTML and converted by Util.fromHtml for the text view.
     */
    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        int[] nepDateToday = ICal.bstoday();
        SharedPreferences sharedPrefs = context.getSharedPreferences("BsCalendar", Context.MODE_PRIVATE);
        String widgetText;
        // A missing "script" key yields "", which takes the Nepali branch: serif font, month name
        // from the two-argument bsMonName, digits through ICal.nepNum.
        if (Objects.requireNonNull(sharedPrefs.getString("script", "")).contains("English"))
            widgetText = "<font color=#ffffff face='sans'>" + ICal.bsMonName(nepDateToday[1]) +
                    "<small><small><small><br><br></small></small></small>" +
                    "<b><big>" + nepDateToday[2] + "</big></b>" +
                    "<small><small><small><br><br></small></small></small>" +
                    "<small>" + nepDateToday[0] + "</small></font>";
        else
            widgetText = "<font color=#ffffff face='serif'>" + ICal.bsMonName(nepDateToday[1],true) +
                    "<br><b><big>" + ICal.nepNum(nepDateToday[2]) +
                    "</big></b><br><small>" + ICal.nepNum(nepDateToday[0]) +
                    "</small></font>";

        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.bs_widget);
        views.setTextViewText(R.id.bswidget_textView, String.valueOf(appWidgetId));
        views.setTextViewText(R.id.bswidget_textView, Util.fromHtml(widgetText));
        Intent intent = new Intent(context, BsCalendar.class);
        // Tapping the text opens BsCalendar. The ternary binds after the bitwise or, so below M
        // the flags are 0 and FLAG_UPDATE_CURRENT is dropped too.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? 0 : PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.bswidget_textView, pendingIntent);

        sharedPrefs = context.getSharedPreferences("BsCalendar", Context.MODE_PRIVATE);
        boolean isAdjust = sharedPrefs.getBoolean("AdjustWidgetTextSize", false);
        // Example: on a screen over 5 inches with English script, 15.5 + 0.75 - 1.75 = 14.5 dp.
        // With AdjustWidgetTextSize on, that size and 40 go through Util.adjustableSize4DIP
        // instead.
        float size = 15.5f + (Util.getInch() > 5.0 ? 0.75f : 0f);
        if (Objects.requireNonNull(sharedPrefs.getString("script", "")).contains("English"))
            size -= 1.75f;
        views.setTextViewTextSize(R.id.bswidget_textView, TypedValue.COMPLEX_UNIT_DIP, !isAdjust ? size : Util.adjustableSize4DIP(context, size, 40));
        // The title size goes through Util.adjustableSize4DIP whatever the preference says.
        views.setTextViewTextSize(R.id.bswidget_bsTitle, TypedValue.COMPLEX_UNIT_DIP, Util.adjustableSize4DIP(context, 12.5f, 40));

        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
    /**
     * Redraws one large widget. Only the first varargs value is read; calling with none gives the
     * compact layout.
     */
    public static void updateWidget_large(Context context, AppWidgetManager appWidgetManager, int appWidgetId, boolean... showMoreInfo) {
        boolean widgetExpand = showMoreInfo.length > 0 && showMoreInfo[0];
        double inch = Util.getInch();
        ICal.Ad bsNow = ICal.Bs.bsnow();
        ICal.Ad adNow = ICal.Ad.adnow();
        Panchanga panchanga = new Panchanga();

        SharedPreferences sharedPrefs = context.getSharedPreferences("BsCalendar", Context.MODE_PRIVATE);
        boolean isEngNum = Objects.requireNonNull(sharedPrefs.getString("script", "")).contains("English");
        int tithi_npsr = panchanga.getTithi_npsr(adNow.yy, adNow.mm, adNow.dd);
        int cmasa_npsr = panchanga.getCmasa_npsr(adNow.yy, adNow.mm, adNow.dd);
        // 13 marks an adhik day and is passed on as the month index for the Nepal Sambat and event
        // lookups; otherwise -1, which makes the event lookup use panchanga.cmasa_idx.
        int adhikMasa = panchanga.isAdhikDay(bsNow.yy, bsNow.mm, bsNow.dd, bsNow.tz, tithi_npsr) ? 13 : -1;
        boolean useHijri = Objects.requireNonNull(sharedPrefs.getString("hijri", "")).contains("Enable");
        int[] nsYearMonDay = ICal.get_nsYearMon(bsNow.yy, bsNow.mm, adhikMasa == 13 ? 13 : cmasa_npsr, tithi_npsr);
        // Stored day correction for the Hijri conversion, 0 when unset.
        int hijriCor = sharedPrefs.getInt("hijriCor", 0);
        int[] hijri = new Hijri().gregorian_to_hijri(new int[]{adNow.yy, adNow.mm, adNow.dd}, hijriCor);
        String hijriFull = Hijri.ahNep(hijri);
        // Nepali strings are built first and overwritten below for English. Tithi 1 to 15 gets the
        // Sukla (Tho) wording, anything higher Krishna (Gā).
        String nsFull = ICal.nepNum(nsYearMonDay[0]) + " " + (adhikMasa == 13 ? "अनला" : ICal.nsMonName(nsYearMonDay[1], true)) + (tithi_npsr <= 15 ? "थ्व " : "गाः ") + panchanga.getNsDay(tithi_npsr);
        String cMasaFull = (adhikMasa == 13 ? "अधिक " : "") + ICal.cMonName(cmasa_npsr, true) + " " + (tithi_npsr <= 15 ? "शुक्लपक्ष " : "कृष्णपक्ष ") + panchanga.getTithiName(tithi_npsr);
        if (isEngNum) {
            hijriFull = Hijri.ahEng(hijri);
            cMasaFull = (adhikMasa == 13 ? "Adhik " : "") + ICal.cMonName(cmasa_npsr) + " " + (tithi_npsr <= 15 ? "Sukla " : "Krishna ") + panchanga.getTithiName(tithi_npsr, true);
            nsFull = nsYearMonDay[0] + " " + (adhikMasa == 13 ? "AnaLā" : ICal.nsMonName(nsYearMonDay[1])) + (tithi_npsr <= 15 ? "Tho " : "Gā ") + panchanga.getNsDay(tithi_npsr, true);
        }

        String sizeEngBegin, sizeEngEnd, sizeNepBegin, sizeNepEnd;
        // On screens of 6.5 inches and up, the English header part gets two big tags and the
        // Nepali part no small tag.
        if (Util.getInch() >= 6.5) {
            sizeEngBegin = "<big><big>"; sizeEngEnd = "</big></big>";
            sizeNepBegin=""; sizeNepEnd="";
        } else {
            sizeEngBegin = "<big>"; sizeEngEnd = "</big>";
            sizeNepBegin = "<small>"; sizeNepEnd = "</small>";
        }

        String bsMonDay = ICal.bsMonName(bsNow.mm, !isEngNum) + " " + (isEngNum ? "" + bsNow.dd : ICal.nepNum(bsNow.dd));
        String weekDay = ICal.weekName(adNow.dow, !isEngNum);
        String bsYear = isEngNum ? bsNow.yy + "" : ICal.nepNum(bsNow.yy);
        // English lines are separated by a shrunken double break, Nepali by a plain break.
        String newLine = isEngNum ? "<small><small><small><br><br></small></small></small>" : "<br>";
        String header = "<font color=#ffffff face='sans'>" + "<b>" +
                sizeEngBegin + bsMonDay + "</b> "+
                sizeEngEnd + weekDay +
                sizeNepBegin + ", " + bsYear +
                sizeNepEnd + "</small></font>";

        String additionalInfo = header + "<font color=#ffffff face='sans'>" + sizeNepBegin +
                newLine + cMasaFull +
                "<small><small><small>" + newLine + "</small></small>" +
                (Util.getW() > 1000 ? adNow.eng() : ICal.adMonName(adNow.mm).substring(0,3) + " " + adNow.dd + ", " + adNow.yy) +
                " / (" + (useHijri ? hijriFull : nsFull) + ")" + sizeNepEnd + "</small></font>";


        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.bs_widget_large);

        // Use the local position and time zone instead of Nepal's when it is plausible
        Pan_Location.LocationCo locCo = new MyLocation().getnpSrCo();
        // Defaults to the coordinates from getnpSrCo with a zone of 5.75 hours.
        double lat = locCo.lat, lon = locCo.lon, timeZone = 5.75;
        locCo = MyLocation.localCo;
        // Local coordinates replace them only when the location name contains "Local", the device
        // zone differs from 5.75, and zone times 15 degrees lies within 50 degrees of the
        // longitude. Example: zone 1.0 gives 15, so longitude 13 (difference 2) is accepted and
        // longitude 85 (difference 70) is rejected.
        if (locCo.name.contains("Local") && adNow.tz != 5.75 && Math.abs(adNow.tz * 15 - locCo.lon) < 50) {
            lat = locCo.lat;
            lon = locCo.lon;
            timeZone = adNow.tz;
        }

        // calcPanchanga runs at today's sunrise for the chosen place and zone. It fills cmasa_idx,
        // tithi_idx, smRS_jd and ssmRS_t, so it must come before any of them is read.
        ICal.Ad sunriseTime = new ICal.Ad(timeZone, panchanga.getSunrise(adNow.yy, adNow.mm, adNow.dd, lat, lon, timeZone).toArray());
        boolean npSrCalc = true;
        panchanga.calcPanchanga(sunriseTime, lat, lon, npSrCalc);
        // Tithi of yesterday and tomorrow, passed to the event lookup with today's.
        int tithi_np1 = panchanga.getTithi_npsr(ICal.decrement_date(adNow.toArray()));
        int tithi_np2 = panchanga.getTithi_npsr(ICal.increment_date(adNow.yy, adNow.mm, adNow.dd));

        // Treated as hours: the whole part is printed as hours and the fraction times 60 as
        // truncated minutes, so 12.5 becomes 12 hour 30 min.
        double dayLength = panchanga.smRS_jd[1] - panchanga.smRS_jd[0];
        // Only the first five characters of each time string are shown.
        String sunTime = isEngNum ? "Sunrise = " + panchanga.ssmRS_t[0].substring(0, 5) + ", Sunset = " + panchanga.ssmRS_t[1].substring(0, 5) : "सूर्योदय = " + ICal.nepNum(panchanga.ssmRS_t[0].substring(0, 5)) + ", सूर्यास्त = " + ICal.nepNum(panchanga.ssmRS_t[1].substring(0, 5));
        String dayLengthTime = isEngNum ? " Day length: " + (int)(dayLength) + " hour " + (int)((dayLength - (int) dayLength)*60) + " min" : " दिनमानः " + ICal.nepNum((int) dayLength) + " घंटा " + ICal.nepNum((int) ((dayLength - (int) dayLength)*60)) + " मिनट";
        String event = "";
        boolean hideClock = false;
        // The expanded layout always fetches the event and shows it in orange with its first "/"
        // removed, then sunrise and sunset and day length on their own lines.
        if (widgetExpand) {
            event = new Holiday_Event().get1DayEventShort(bsNow.yy, bsNow.mm, bsNow.dd, adNow.mm, adNow.dd, adhikMasa < 13 ? panchanga.cmasa_idx : adhikMasa, panchanga.tithi_idx, tithi_np1, tithi_np2, hijri, !isEngNum, false);
            additionalInfo += "<small><small><small><small><small><br><br></small></small></small></small></small>";
            if (event.length() != 0)
                additionalInfo += "<font color=#FF9F00><small><b>" +
                        (isEngNum ? event : ICal.nepNum(event)).replaceFirst("/", "") +
                        "</b><br></small></font>";
            additionalInfo += "<font color=#ffffff><small>" + sunTime + "<br>" + dayLengthTime + "</small></font>";
        } else {
            String holidayFull = "";
            // The compact layout only fetches an event on screens over 5.5 inches.
            if (inch > 5.5) {
                event = new Holiday_Event().get1DayEventShort(bsNow.yy, bsNow.mm, bsNow.dd, adNow.mm, adNow.dd, adhikMasa < 13 ? panchanga.cmasa_idx : adhikMasa, panchanga.tithi_idx, tithi_np1, tithi_np2, hijri, !isEngNum, false);
                if (event.length() != 0)
                    holidayFull = "<font color=#FFA500><small>" + newLine +
                            (isEngNum ? event : ICal.nepNum(event)).replaceFirst("/", "") +
                            "</small></color></font>";
                // A long event text needs the space of the clock
                if (event.length() > (isEngNum ? 35 : 45) && !sharedPrefs.getBoolean("NeverHideWidgetClock", false))
                    hideClock = true;
            }
            additionalInfo += holidayFull;
            // The compact day length is written as hours:minutes without padding, so 12.5 becomes
            // "12:30".
            additionalInfo += "<font color=#ffffff><small><small>" + newLine + sunTime +
                    ", " + (isEngNum ? " Day: " + (int) (dayLength) + ":" + (int) ((dayLength - (int) dayLength) * 60) :
                    " दिन: " + ICal.nepNum((int) (dayLength)) + ":" + ICal.nepNum((int) ((dayLength - (int) (dayLength)) * 60))) +
                    "</small></small></color></font>";
        }
        views.setTextViewText(R.id.widget2_mainInfo, Util.fromHtml(additionalInfo));
        Intent intent = new Intent(context, BsCalendar.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? 0 : PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget2_mainInfo, pendingIntent);

        float size=0, timeSize=0;
        // Example: a 6-inch screen, compact layout, 42-character event, English script gives 17.35
        // - 1 = 16.35 dp. The same screen gets a clock size of 26.
        if (inch > 5.5) size = (!widgetExpand && event.length() >= 40) ? 17.35f : 18f; else if (inch > 4.75) size = 17f; else size = 16f;
        if (isEngNum) size -= 1f;
        if (inch > 8) timeSize = 32f; else if (inch > 7.5) timeSize = 30f; else if (inch > 7) timeSize = 28f; else if (inch > 6) timeSize = 26f; else if (inch > 4.75) timeSize = 22f; else timeSize = 20f;
        boolean isAdjust = sharedPrefs.getBoolean("AdjustWidgetTextSize", false);
        // With AdjustWidgetTextSize off, fixed sizes are used; with it on, they pass through
        // Util.adjustableSize4DIP with 50 when expanded, or 35 for the title and 30 for the main
        // text when compact.
        views.setTextViewTextSize(R.id.widget2_bsTitle, TypedValue.COMPLEX_UNIT_DIP, !isAdjust ? (widgetExpand ? 11.5f : 10.25f) : Util.adjustableSize4DIP(context, widgetExpand ? 11.5f : 10.25f, widgetExpand ? 50 : 35));
        views.setTextViewTextSize(R.id.widget2_mainInfo, TypedValue.COMPLEX_UNIT_DIP, !isAdjust ? size : Util.adjustableSize4DIP(context, size, widgetExpand ? 50 : 30));
        // Visibility is set on every update in both directions, and the clock size is only applied
        // while the clock is shown.
        if (hideClock)
            views.setViewVisibility(R.id.text_clock, View.GONE);
        else {
            views.setViewVisibility(R.id.text_clock, View.VISIBLE);
            views.setTextViewTextSize(R.id.text_clock, TypedValue.COMPLEX_UNIT_DIP, timeSize);
        }

        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds)
            updateAppWidget(context, appWidgetManager, appWidgetId);
        // Scheduling after the redraw arms the next midnight refresh each time onUpdate runs,
        // including refreshes the alarm itself triggered.
        scheduleNextUpdate(context, new Intent(context, BsWidget.class), "absc.BsWidget.SCHEDULED_UPDATE");
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without an action throws here. The three listed actions fall through to one
        // refresh of all small widgets; every broadcast still reaches super, which handles the
        // standard widget broadcasts.
        switch (Objects.requireNonNull(intent.getAction())) {
            case Intent.ACTION_TIMEZONE_CHANGED:
            case Intent.ACTION_DATE_CHANGED:
            case "absc.BsWidget.SCHEDULED_UPDATE":
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                int[] appWidgetIds = getActiveWidgetIds(context, BsWidget.class);
                onUpdate(context, appWidgetManager, appWidgetIds);
        }
        super.onReceive(context, intent);
    }

    // Refreshes both the small and the large widgets
    public void update_bothWidget(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, BsWidget.class));
        onUpdate(context, appWidgetManager, appWidgetIds);
        // The large provider is refreshed through a fresh instance, which also re-arms its own
        // alarm.
        update_largeWidget(context);
    }
    public void update_largeWidget(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, BsWidget_Large.class));
        new BsWidget_Large().onUpdate(context, appWidgetManager, appWidgetIds);
    }

    public static class BsWidget_Large extends AppWidgetProvider {
        /**
         * Converts the widget's minimum height into rows: add 30, then divide by 75 on screens
         * over 7 inches, otherwise by 70. Example: a minimum of 110 gives 140 / 70 = 2 rows, so
         * expanded; 100 gives 1. If the key is absent, getInt yields 0, giving 0 rows.
         */
        public static int getRowSize(AppWidgetManager appWidgetManager, int appWidgetId) {
            Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
            int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT) + 30;
            return minHeight / (Util.getInch() > 7 ? 75 : 70);
        }
        @Override
        public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
            // Show the expanded content when the widget is at least two rows tall
            updateWidget_large(context, appWidgetManager, appWidgetId, getRowSize(appWidgetManager, appWidgetId) >= 2);
        }
        @Override
        public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
            // Each instance is sized on its own, so one widget can be expanded while another stays
            // compact.
            for (int appWidgetId : appWidgetIds)
                updateWidget_large(context, appWidgetManager, appWidgetId, getRowSize(appWidgetManager, appWidgetId) >= 2);
            // Uses an action distinct from the small widget's, so the two alarms neither replace
            // each other nor get routed to the wrong receiver.
            scheduleNextUpdate(context, new Intent(context, BsWidget_Large.class), "absc.BsWidget.BsWidget_Large.SCHEDULED_UPDATE");
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            // Same routing as the small provider, matched on this provider's own scheduled action;
            // a missing action throws here too.
            switch (Objects.requireNonNull(intent.getAction())) {
                case Intent.ACTION_TIMEZONE_CHANGED:
                case Intent.ACTION_DATE_CHANGED:
                case "absc.BsWidget.BsWidget_Large.SCHEDULED_UPDATE":
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                    int[] appWidgetIds = getActiveWidgetIds(context, BsWidget_Large.class);
                    onUpdate(context, appWidgetManager, appWidgetIds);
            }
            super.onReceive(context, intent);
        }
    }
}
