/*
 * Opens PanDiaActivity from the launched calendar through popup items 50 and 60. Each test fills
 * the district, coordinate and date-time inputs with the Jobs helpers, presses Show Panchanga and
 * reads the resulting tvsPan rows. It first checks a refusal for bad or missing input, then one or
 * more valid requests.
 */
package absc;

import static absc.Jobs.open;
import static absc.Jobs.pick;
import static absc.Jobs.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import lorviTo.Package.Pan_Location;

/** District panchang (menu 50) and panchang anywhere (menu 60): PanDiaActivity. */
@RunWith(RobolectricTestRunner.class)
public class PanchangJobsTest {

    /** Each "name = value" is the start of a row of the panchanga table. */
    private static void assertRows(PanDiaActivity pd, String... rows) {
        StringBuilder table = new StringBuilder();
        // Every row is joined as "\nname = value", so contains("\n" + r) matches only at a row
        // start, while a value spanning lines can still be matched by a prefix.
        for (TextView[] r : pd.tvsPan) table.append('\n').append(r[0].getText()).append(" = ").append(r[1].getText());
        for (String r : rows) assertTrue(r + " not in" + table, table.toString().contains("\n" + r));
    }

    /** Presses "Show Panchanga"; a refusal shows its toast and leaves the table empty. */
    private static void show(PanDiaActivity pd, String... refusal) {
        press(pd.findViewById(android.R.id.content), "Show Panchanga");
        if (refusal.length == 0) return;
        assertEquals(refusal[0], ShadowToast.getTextOfLatestToast());
        // A refused request leaves tvsPan with a single row.
        assertEquals(1, pd.tvsPan.size());
    }

    /** Picks an AD date and hour (at 00 minutes, 00 seconds). */
    private static void pickDateTime(PanDiaActivity pd, int... ymdH) {
        // spDtTz[0] holds the year, month and day, and spDtTz[1] the hour, minute and second; the
        // last two are always picked as 0.
        Jobs.pick(Arrays.asList(pd.spDtTz[0][0], pd.spDtTz[0][1], pd.spDtTz[0][2], pd.spDtTz[1][0], pd.spDtTz[1][1], pd.spDtTz[1][2]),
                ymdH[0], ymdH[1], ymdH[2], ymdH[3], 0, 0);
    }

    @Test
    public void districtPanchangOfAFullMoonDay() throws Exception {
        PanDiaActivity pd = open((BsCalendar) AppStart.launch(), 50, PanDiaActivity.class);
        assertEquals("Kathmandu", pd.spDistrict.getSelectedItem().toString().trim());
        // Pan_Location maps the default spinner position back to Kathmandu, so the spinner order
        // and the location table agree.
        assertEquals("Kathmandu", new Pan_Location().getDistrictName(pd.spDistrict.getSelectedItemPosition(), true));
        // With position 0 selected, Show Panchanga refuses with the district toast.
        pd.spDistrict.setSelection(0);
        show(pd, "Select a district !!");

        pick(pd.spDistrict, "Kathmandu");
        pickDateTime(pd, 2024, 4, 23, 12);
        show(pd);
        assertRows(pd, "Kathmandu = Panchanga", "BS Date = Tuesday, 2081 Baisakh 11", "Tithi = Chaitra Sukla Poornima", "Sunrise = 05:3");
    }

    @Test
    public void panchangAnywhereOfANewMoonDay() throws Exception {
        PanDiaActivity pd = open((BsCalendar) AppStart.launch(), 60, PanDiaActivity.class);
        assertEquals("27.72", pd.etLat.getText().toString());
        pd.etLat.setText("");
        show(pd, "Latitude/Longitude/TimeZone is not a number !!");

        pd.etLat.setText("27.7");
        pd.etLon.setText("85.3");
        // spDtTz[2][0] is the time zone in hours, and 5.75 stands for UTC+05:45.
        pick(pd.spDtTz[2][0], 5.75);
        pickDateTime(pd, 2024, 4, 8, 12);
        show(pd);
        assertRows(pd, "27.70, 85.30 = Panchanga", "Latitude = 27.7\n", "Tithi = Chaitra Krishna Aushi", "Nep.Sambat = 1144 ChilLāGā Aamai (30)");

        // East of the date line the panchanga is still taken at that day's sunrise.
        pd.etLat.setText("-21.13");
        pd.etLon.setText("-175.2");
        // A +13 hour zone puts 2024-06-21 12:00 local at 2024-06-20 23:00 UTC, a day behind the
        // asked date.
        pick(pd.spDtTz[2][0], 13.0);
        pickDateTime(pd, 2024, 6, 21, 12);
        show(pd);
        assertRows(pd, "Sunrise = 07:17", "Tithi = Jestha Sukla Chaturdashi (\nupto 15:02)");
    }
}
