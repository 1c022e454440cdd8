/*
 * Lets the user pick a place, an AD date and time, and then shows the panchanga for that moment in
 * a two-column table. onCreate reads the "isPanAny" extra, which chooses the place inputs. With it
 * set, the user types latitude and longitude and picks a time-zone spinner; otherwise a district
 * spinner is shown. getPanDiaView builds the spinners and the table and keeps them in fields. The
 * button's showPanchanga reads those fields, validates them, asks Panchanga for parallel name and
 * value arrays, and writes them into the rows of tvsPan.
 */
package absc;

import lorviTo.Package.Pan_Location;
import lorviTo.Package.R;
import lorviTo.Package.Util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import as.jcal.ICal;

import java.util.ArrayList;

/**
 * District panchang (extra "isPanAny" false) and panchang anywhere (true): a place, an AD date and
 * time, and the panchanga of that moment in a two-column table.
 */
public class PanDiaActivity extends BaseActivity {
    public boolean isPanAny;
    public Spinner spDistrict;
    public EditText etLat, etLon;
    public Spinner[][] spDtTz;
    /**
     * Row 0 is the table's header pair added by setup_getSv, and data rows follow at 1, 2 and so
     * on; the table itself is reached through row 0's parent.
     */
    public final ArrayList<TextView[]> tvsPan = new ArrayList<>();

    public ViewGroup getPanDiaView(Context context) {
        boolean isNep = BsCalendar.isNepali;
        MyLocation myLoc = new MyLocation();
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setPadding(10, 5, 2, 2);
        // AD year span derived from the BS span; for example, bsyRange {2000, 2090} gives AD 1944
        // to 2033.
        int[] adRange = {BsCalendar.bsyRange[0] - 56, BsCalendar.bsyRange[1] - 57};
        // [0] is year, month and day, [1] is hour, minute and second, and [2][0] is the time zone;
        // each spinner's position 0 is a non-numeric header.
        spDtTz = Util.get_spDateTimeTz(adRange, context, "ad", false);
        GridLayout placeGl = new GridLayout(context);
        placeGl.setColumnCount(2);
        if (isPanAny) {
            // Latitude and longitude start at the local fix when one is known, else at Kathmandu.
            Pan_Location.LocationCo co = myLoc.isLocalCoSet() ? MyLocation.localCo : Pan_Location.ktmCo;
            etLat = new EditText(context);
            etLon = new EditText(context);
            etLat.setText("" + co.lat);
            etLon.setText("" + co.lon);
            // Signed decimal input, so southern latitudes and western longitudes can be typed as
            // negatives.
            for (EditText et : new EditText[]{etLat, etLon}) et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            String[] labels = isNep ? new String[]{"अक्षांश:", "देशान्तर:", "समय क्षेत्र:"} : new String[]{"Latitude:", "Longitude:", "TimeZone:"};
            // The time-zone spinner sits in the place grid only in this mode; the district mode
            // never shows it and uses a fixed zone.
            View[] fields = {etLat, etLon, spDtTz[2][0]};
            for (int i = 0; i < 3; i++) {
                TextView tv = Util.getCustomTV(context, BsCalendar.currentFont, new float[]{15, Color.MAGENTA});
                tv.setText(labels[i]);
                placeGl.addView(tv, (int) (110 * BsCalendar.density), (int) (45 * BsCalendar.density));
                placeGl.addView(fields[i], (int) (150 * BsCalendar.density), (int) (45 * BsCalendar.density));
            }
            // The device's own zone is chosen when the list holds it.
            for (int p = 1; p < spDtTz[2][0].getCount(); p++)
                if (Double.parseDouble(spDtTz[2][0].getItemAtPosition(p).toString().trim()) == BsCalendar.curtz) spDtTz[2][0].setSelection(p);
        } else {
            // Position 0 is the header; names follow getDistrictCo's order.
            Pan_Location.LocationCo[] districts = myLoc.getDistrictCo();
            String[] names = new String[districts.length];
            for (int i = 0; i < names.length; i++) names[i] = isNep ? myLoc.getDistrictName(i) : districts[i].name;
            spDistrict = Util.getSimpleSpinner(context, names);
            // Starts on the district closest to the local fix when one is known, else on
            // Kathmandu's index.
            spDistrict.setSelection(myLoc.isLocalCoSet() ? myLoc.get_closestDistrictIdx(context, MyLocation.localCo) : myLoc.getKtmCoIndex());
            placeGl.addView(spDistrict, (int) (260 * BsCalendar.density), (int) (45 * BsCalendar.density));
        }
        ll.addView(placeGl);
        // Date and time start at now.
        int[] now = ICal.today(true);
        // Selects {year offset, month, day}; the year lands at offset+1 past the header, so with
        // 2025 and adRange[0] 1944 the offset is 81, position 82 holds "2025", and the month and
        // day positions equal their values.
        Util.setUpdate_spDateTimeTz(spDtTz[0], adRange, "ad", 0, now[0] - adRange[0], now[1], now[2]);
        GridLayout dtGl = new GridLayout(context);
        dtGl.setColumnCount(3);
        for (int r = 0; r < 2; r++)
            for (int i = 0; i < 3; i++) {
                // Time items sit at value+1 past the header, so 14:05:09 selects positions 15, 6
                // and 10.
                if (r == 1) spDtTz[1][i].setSelection(now[3 + i] + 1);
                dtGl.addView(spDtTz[r][i], (int) (90 * BsCalendar.density), (int) (44 * BsCalendar.density));
            }
        ll.addView(dtGl);
        Button btnPan = new Button(context);
        btnPan.setText(isNep ? "पञ्चाङ्ग हेरौं" : "Show Panchanga");
        ll.addView(btnPan, (int) (200 * BsCalendar.density), (int) (50 * BsCalendar.density));
        ll.addView(new Util().setup_getSv(context, tvsPan));
        // Every press recomputes from whatever the spinners and fields hold at that moment.
        btnPan.setOnClickListener(v -> showPanchanga(context));
        return ll;
    }

    public void showPanchanga(Context context) {
        double lat, lon, tz;
        String placeName;
        int[] dt = new int[6];
        for (int i = 0; i < 6; i++) {
            // i/3 and i%3 walk date then time, so i = 4 reads spDtTz[1][1], the minute.
            String s = spDtTz[i / 3][i % 3].getSelectedItem().toString();
            // A spinner still on its header (such as "Month") is not an int, so nothing is
            // computed.
            if (!Util.isInt(s)) { Util.showToast(context, "Not Int (No/wrong input) !!"); return; }
            dt[i] = Integer.parseInt(s.trim());
        }
        if (isPanAny) {
            try {
                lat = Double.parseDouble(etLat.getText().toString().trim());
                lon = Double.parseDouble(etLon.getText().toString().trim());
                tz = Double.parseDouble(spDtTz[2][0].getSelectedItem().toString().trim());
            } catch (NumberFormatException e) { Util.showToast(context, "Latitude/Longitude/TimeZone is not a number !!"); return; }
            placeName = String.format("%.2f, %.2f", lat, lon);
        } else {
            int idx = spDistrict.getSelectedItemPosition();
            // Position 0 is the header, not a district.
            if (idx < 1) { Util.showToast(context, "Select a district !!"); return; }
            // The spinner position is used as the district index, matching the order in which the
            // names were listed.
            Pan_Location.LocationCo co = new Pan_Location().getDistrictCo(idx);
            lat = co.lat;
            lon = co.lon;
            // Districts all use 5.75 hours, Nepal's UTC+5:45.
            tz = 5.75;
            placeName = spDistrict.getSelectedItem().toString();
        }
        // data2D[0] holds field names and data2D[1] their values, at the same index k.
        String[][] data2D = new Panchanga().getFieldNameAndValue(dt, tz, lat, lon, placeName, "both");
        // A 107 dp label column, and the rest of the screen less 115 dp for values; density 2 and
        // scrW 720 give 214 and 490 px.
        int[] widths = {(int) (107 * BsCalendar.density), BsCalendar.scrW - (int) (115 * BsCalendar.density)};
        Util util = new Util();
        // Index "0" rewrites the header row instead of appending one.
        util.addOrSet1row_2tv(context, tvsPan, widths, 17f, Color.MAGENTA, placeName, BsCalendar.isNepali ? "पञ्चाङ्ग" : "Panchanga", "0");
        for (int k = 0; k < data2D[0].length; k++) {
            // Index k+1 appends on the first press (1 is not below a size of 1) and overwrites the
            // same row on later presses.
            util.addOrSet1row_2tv(context, tvsPan, widths, 16f, Color.BLUE, data2D[0][k], data2D[1][k], "" + (k + 1));
            Util.matchRowHeightNew(new TextView[][]{tvsPan.get(k + 1)});
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before getPanDiaView, whose layout branches on it.
        isPanAny = getIntent().getBooleanExtra("isPanAny", false);
        setContentView(R.layout.common_layout);
        if (getActionBar() != null)
            getActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.NavyTeal)));
        // Swaps "(BsCalendar)" in the title for the mode's name, in white.
        setTitle(Util.fromHtml("<font color=#ffffff><sp>" + getTitle().toString().replace("(BsCalendar)", isPanAny
                ? (BsCalendar.isNepali ? "- पञ्चाङ्ग (अन्यत्र)" : "- Panchanga(Anywhere)")
                : (BsCalendar.isNepali ? "- जिल्लागत पञ्चाङ्ग" : "- District Panchanga")) + "</font>"));
        addView_loadAd(getPanDiaView(this));
    }
}
