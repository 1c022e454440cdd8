/*
 * Checks how location permission and a last known network fix change what the app shows. That
 * covers local solar times on the Today screen, the district preselected in PanDiaActivity, the
 * large widget's sunrise under a GMT zone, and the closest district rule. Each test fakes the fix
 * through the shadow LocationManager and grants or withholds permissions on the shadow
 * application. The default time zone is set to Nepal time before each test and restored after it,
 * when the app's location fix and permission flag are also cleared.
 */
package absc;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lorviTo.Package.Pan_Location.LocationCo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/** The location permission and the last known fix give local times and the nearest district. */
@RunWith(RobolectricTestRunner.class)
public class LocationJobTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default zone as found, restored after each test.
     */
    final TimeZone tz = TimeZone.getDefault();

    @Before
    public void nepalTime() { TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:45")); } // the first run picks English

    @After
    public void forgetFix() { // the fix is static: other tests must not see it
        TimeZone.setDefault(tz);
        // Puts the fix back to 0, 0 with an empty name and drops the permission flag.
        new MyLocation().setLocalCo(new double[]{0, 0}, "");
        MyLocation.location_permitted = false;
    }

    /**
     * Location must be enabled and the network provider switched on for the last known fix to be
     * returned.
     */
    void lastKnownFix(double lat, double lon) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    /**
     * Converts label=HH:MM:SS in the text to seconds since midnight; for example, Std=06:10:05
     * gives 6*3600 + 10*60 + 5 = 22205. The assertion fails the test when the label is absent.
     */
    static int seconds(String text, String label) {
        Matcher m = Pattern.compile(label + "=(\\d\\d):(\\d\\d):(\\d\\d)").matcher(text);
        assertTrue(text, m.find());
        return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Integer.parseInt(m.group(3));
    }

    @Test
    public void fixGivesLocalTimeAndNearestDistrict() throws Exception {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        lastKnownFix(28.21, 83.99); // Pokhara, in Kaski
        BsCalendar bs = (BsCalendar) AppStart.launch();

        String today = Jobs.text(Jobs.open(bs, 20, TodayActivity.class).findViewById(lorviTo.Package.R.id.com_flContent));
        // Solar time at 83.99 E runs (83.99 - 86.25) / 15 h = 9 min 2 s behind Nepal time (86.25 E).
        int diff = seconds(today, "Std") - seconds(today, "Local");
        // Adding a day before the modulo keeps the difference within 0 to 86399 when the two times
        // fall on either side of midnight; the check allows 2 s around 542 s for rounding.
        assertTrue(today, Math.abs((diff + 86400) % 86400 - 542) <= 2);
        assertTrue(today, today.contains("Sunrise = ") && today.contains("(Local)"));

        PanDiaActivity pan = Jobs.open(bs, 50, PanDiaActivity.class);
        // The same fix selects Kaski as the district on the panchanga screen.
        assertEquals("Kaski", pan.spDistrict.getSelectedItem().toString());
    }

    @Test
    public void todayAsksPermissionThenUsesTheFix() throws Exception {
        lastKnownFix(28.21, 83.99);
        BsCalendar bs = (BsCalendar) AppStart.launch();
        TodayActivity t = Jobs.open(bs, 20, TodayActivity.class);
        ShadowActivity.PermissionsRequest req = shadowOf(t).getLastRequestedPermission();
        // Without a grant, opening Today asks for both location permissions with request code 999,
        // and in the meantime shows Kathmandu times only.
        assertEquals(999, req.requestCode);
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, req.requestedPermissions);
        String today = Jobs.text(t.findViewById(lorviTo.Package.R.id.com_flContent));
        assertFalse(today, today.contains("Local="));
        assertTrue(today, today.contains("(Ktm)"));

        // The user allows, goes back to the main screen and opens Today again.
        shadowOf(app).grantPermissions(req.requestedPermissions);
        // Calling onResume stands for coming back to the main screen; after the grant, the next
        // Today screen shows local times.
        bs.onResume();
        assertTrue(Jobs.text(Jobs.open(bs, 20, TodayActivity.class).findViewById(lorviTo.Package.R.id.com_flContent)).contains("Local="));
    }

    @Test
    public void largeWidgetAbroadUsesTheFix() throws Exception {
        // A GMT default zone for this test only; the @After method restores the saved zone.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        lastKnownFix(51.51, -0.13); // London
        // Binds widget id 2 to the large widget provider, so the update has a widget to fill.
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(2, new ComponentName(app, BsWidget.BsWidget_Large.class));
        AppStart.launch();
        // The time-zone broadcast starts the widget refresh here; idling the looper lets the
        // update finish before its text is read.
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        ShadowLooper.idleMainLooper();
        // London's sunrise lies between 03:40 and 08:10 GMT all year; Kathmandu's is before 01:30 GMT.
        Matcher m = Pattern.compile("Sunrise = (\\d\\d):(\\d\\d)").matcher(((TextView) shadowOf(AppWidgetManager.getInstance(app)).getViewFor(2).findViewById(lorviTo.Package.R.id.widget2_mainInfo)).getText());
        assertTrue(m.find());
        int min = Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2));
        // 220 and 490 minutes are 03:40 and 08:10.
        assertTrue(m.group(), min >= 220 && min <= 490);
    }

    @Test
    public void closestDistrictRule() {
        MyLocation loc = new MyLocation();
        // Outside Nepal (Delhi): Kathmandu, with a toast.
        assertEquals(loc.getKtmCoIndex(), loc.get_closestDistrictIdx(app, new LocationCo(28.61, 77.21, "Local")));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Out of Nepal Range"));
        // A district's own point, and a place north of every district near its longitude (Lo Manthang).
        assertEquals("Kathmandu", loc.getDistrictCo(loc.get_closestDistrictIdx(app, new LocationCo(27.70, 85.32, "Local"))).name);
        assertEquals("Mustang", loc.getDistrictCo(loc.get_closestDistrictIdx(app, new LocationCo(29.18, 83.96, "Local"))).name);
    }
}
