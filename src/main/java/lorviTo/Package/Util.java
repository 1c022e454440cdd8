package lorviTo.Package;

import absc.BsCalendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Screen, message, view and spinner helpers shared by the screens and the widgets. Text sizes
 * are in dp throughout.
 */
public class Util {

    /** True on an emulator: its build names hold "generic", "emulator" or "sdk". */
    public static final boolean isEmulator = containsAny((Build.FINGERPRINT + " " + Build.MODEL + " " + Build.PRODUCT).toLowerCase(Locale.US),
            new String[]{"generic", "emulator", "sdk"});

    // Screen and device: the display of the device, so no Context is needed.
    public static float getD() { return Resources.getSystem().getDisplayMetrics().density; }
    public static int getW() { return Resources.getSystem().getDisplayMetrics().widthPixels; }
    public static int getH() { return Resources.getSystem().getDisplayMetrics().heightPixels; }
    public static float getInch() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return (float) Math.hypot(dm.widthPixels / dm.xdpi, dm.heightPixels / dm.ydpi);
    }
    public static float getWInch() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dm.widthPixels / dm.xdpi;
    }

    /** One of three sizes: a step down below 4.5 inches, a step up above 6 inches. */
    public static float txtSz1of3(float size) {
        float inch = getInch();
        return inch < 4.5f ? size - 1 : inch > 6f ? size + 1 : size;
    }

    /**
     * The size scaled by the screen's shorter side against a 360 dp phone; maxPercent bounds the
     * change either way (40 keeps it within 60% to 140%).
     */
    public static float adjustableSize(Context ctx, float size, int maxPercent) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        float f = Math.min(dm.widthPixels, dm.heightPixels) / dm.density / 360f;
        return size * Math.max(1 - maxPercent / 100f, Math.min(1 + maxPercent / 100f, f));
    }
    /** As adjustableSize, for dp units, which ignore the user's font scale: it is taken in here. */
    public static float adjustableSize4DIP(Context ctx, float size, int maxPercent) {
        return adjustableSize(ctx, size * ctx.getResources().getConfiguration().fontScale, maxPercent);
    }

    /** The screen lines of "Device Info"; "Ret", the only form used, returns them for the dialog. */
    public static String getScreenInfo(Context ctx, String form) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        return String.format(Locale.US, "Screen: %d x %d px (%d x %d dp)\nDensity: %.2f (%d dpi)\nSize: %.1f inch, width %.1f inch",
                dm.widthPixels, dm.heightPixels, (int) (dm.widthPixels / dm.density), (int) (dm.heightPixels / dm.density),
                dm.density, dm.densityDpi, getInch(), getWInch());
    }
    public static String brand_os_platform() {
        return String.format(Locale.US, "Brand: %s\nModel: %s\nAndroid %s (API %d)", Build.BRAND, Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) BsCalendar.getBsContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    // Messages and text
    public static void showToast(Context ctx, String s, boolean... isLong) {
        Toast.makeText(ctx, s, isLong.length > 0 && isLong[0] ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
    public static void console_showToast(Context ctx, String s) {
        Log.i(ctx.getClass().getSimpleName(), s);
        showToast(ctx, s);
    }

    public static void msg(String text, Context ctx, String title) {
        new AlertDialog.Builder(ctx).setTitle(title).setMessage(text).setPositiveButton("OK", null).show();
    }
    public static void msg(String text, Context ctx, String title, Typeface tf, int[] textSize) {
        AlertDialog d = new AlertDialog.Builder(ctx).setTitle(title).setMessage(text).setPositiveButton("OK", null).show();
        TextView tv = d.findViewById(android.R.id.message);
        tv.setTypeface(tf);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize[0]);
    }
    public static void msgBox(String text, Context ctx, String title) { msgBox(text, ctx, title, null, 16f); }
    public static void msgBox(String text, Context ctx, String title, Typeface tf, float textSize) {
        float d = getD();
        ScrollView sv = new ScrollView(ctx);
        sv.addView(getCustomTV(ctx, tf, text, textSize, Color.BLACK, 0, 20 * d, 10 * d, 20 * d, 5 * d));
        new AlertDialog.Builder(ctx).setTitle(title).setView(sv).setPositiveButton("OK", null).show();
    }
    /** A ready view in a dialog; fullWidth (the forex table) spreads the dialog over the screen width. */
    public static void showView(View view, String title, boolean... fullWidth) {
        AlertDialog d = new AlertDialog.Builder(view.getContext()).setTitle(title).setView(view).setPositiveButton("OK", null).show();
        if (fullWidth.length > 0 && fullWidth[0]) d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        return Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html);
    }

    public static TextView getCustomTV(Context ctx) { return new TextView(ctx); }
    /** p = {text size, colour, style, padding left, top, right, bottom (px)}, as many as given. */
    public static TextView getCustomTV(Context ctx, Typeface tf, float[] p) {
        TextView tv = new TextView(ctx);
        tv.setTypeface(tf, p.length > 2 ? (int) p[2] : Typeface.NORMAL);
        if (p.length > 0) tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, p[0]);
        if (p.length > 1) tv.setTextColor((int) p[1]);
        if (p.length > 6) tv.setPadding((int) p[3], (int) p[4], (int) p[5], (int) p[6]);
        return tv;
    }
    public static TextView getCustomTV(Context ctx, Typeface tf, String text, float... p) {
        TextView tv = getCustomTV(ctx, tf, p);
        tv.setText(text);
        return tv;
    }

    public static void set_tvTextPars(TextView tv, float size, int colour, String text) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        tv.setTextColor(colour);
        tv.setText(text);
    }
    public static void set_tvTextPars(TextView tv, float size, int colour, String text, int gravity, Typeface tf, int[] padding) {
        set_tvTextPars(tv, size, colour, text);
        tv.setGravity(gravity);
        tv.setTypeface(tf);
        tv.setPadding(padding[0], padding[1], padding[2], padding[3]);
    }

    public static int getMyColor(Context ctx, int colourRes) { return ContextCompat.getColor(ctx, colourRes); }

    // Tables, rows and views

    /** A ScrollView holding a two-column table; its header row is added as rows.get(0). */
    public ScrollView setup_getSv(Context ctx, ArrayList<TextView[]> rows) {
        ScrollView sv = new ScrollView(ctx);
        TableLayout tl = new TableLayout(ctx);
        TextView[] header = {getCustomTV(ctx), getCustomTV(ctx)};
        TableRow tr = new TableRow(ctx);
        for (TextView tv : header) tr.addView(tv);
        tl.addView(tr);
        sv.addView(tl);
        rows.add(0, header);
        return sv;
    }

    /**
     * s = {left, right[, row index]}: an index of an existing row sets that row, otherwise a new
     * row is appended to the table of rows.get(0) (an empty one when s is empty).
     */
    public void addOrSet1row_2tv(Context ctx, ArrayList<TextView[]> rows, int[] widths, float size, int colour, String... s) {
        int idx = s.length > 2 ? Integer.parseInt(s[2].trim()) : -1;
        TextView[] row;
        if (idx >= 0 && idx < rows.size()) row = rows.get(idx);
        else {
            row = new TextView[]{getCustomTV(ctx), getCustomTV(ctx)};
            TableRow tr = new TableRow(ctx);
            for (int i = 0; i < 2; i++) tr.addView(row[i], new TableRow.LayoutParams(widths[i], ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TableLayout) rows.get(0)[0].getParent().getParent()).addView(tr);
            rows.add(row);
        }
        int pad = (int) (3 * getD());
        for (int i = 0; i < 2; i++) {
            row[i].getLayoutParams().width = widths[i];
            row[i].setPadding(pad, pad, pad, pad);
            set_tvTextPars(row[i], size, colour, s.length > 1 ? s[i] : "");
        }
    }

    /** The cells fill their row's height, so the row's tallest cell sets the height of all. */
    public static void matchRowHeightNew(TextView... row) {
        for (TextView tv : row) {
            ViewGroup.LayoutParams lp = tv.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            tv.setLayoutParams(lp);
        }
    }
    public static void matchRowHeightNew(TextView[][] rows) {
        for (TextView[] row : rows) matchRowHeightNew(row);
    }

    /** Shows or hides a row: its cells and the table row holding them. */
    public static void tvHideUnhide(int visibility, TextView... row) {
        for (TextView tv : row) {
            tv.setVisibility(visibility);
            ((View) tv.getParent()).setVisibility(visibility);
        }
    }

    public static void doClick(View v) { v.performClick(); }

    // Spinners
    public static Spinner getSimpleSpinner(Context ctx, String[] items) {
        Spinner sp = new Spinner(ctx);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(adapter);
        return sp;
    }
    /** The years from..to, with the year selected[0] chosen. */
    public static Spinner getSimpleSpinner(Context ctx, int from, int to, int[] selected) {
        String[] years = new String[to - from + 1];
        for (int y = from; y <= to; y++) years[y - from] = "" + y;
        Spinner sp = getSimpleSpinner(ctx, years);
        sp.setSelection(selected[0] - from);
        return sp;
    }

    /** Limits the drop-down list's height; Spinner has no public setter, so its popup is reached. */
    public static void setSpinnerHeight(Spinner sp, int height) {
        try {
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            Object window = popup.get(sp);
            if (window instanceof ListPopupWindow) ((ListPopupWindow) window).setHeight(height);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.w("Util", "setSpinnerHeight: " + e);
        }
    }

    /**
     * Date spinners ([0] year, month, day) and, unless dateOnly, [1] hour, minute, second and
     * [2] the time zone; each starts on its header (see setUpdate_spDateTimeTz).
     */
    public static Spinner[][] get_spDateTimeTz(int[] yearRange, Context ctx, String calendar, boolean dateOnly) {
        int[] counts = dateOnly ? new int[]{3} : new int[]{3, 3, 1};
        Spinner[][] sp = new Spinner[counts.length][];
        for (int kind = 0; kind < counts.length; kind++) {
            sp[kind] = new Spinner[counts[kind]];
            for (int i = 0; i < counts[kind]; i++) sp[kind][i] = new Spinner(ctx);
            setUpdate_spDateTimeTz(sp[kind], yearRange, calendar, kind);
        }
        return sp;
    }

    /**
     * Refills the spinners of one kind: 0 date (year, month, day), 1 time (hour, minute, second),
     * 2 time zone. Position 0 of each is a header that is not a number. Year position p is
     * yearRange[0]+p-1; month and day items are their numbers, so position = value; the days run
     * to 32 for "bs", 31 for "ad", 30 for "ah". Hours 0-23 and minutes/seconds 0-59 sit at
     * value+1. Time-zone items are decimal hours ("5.75", "-5.0") for Double.parseDouble.
     * select = {year offset from yearRange[0], month, day} for a date ({hour, minute, second}
     * for a time); without it the headers stay selected.
     */
    public static void setUpdate_spDateTimeTz(Spinner[] sp, int[] yearRange, String calendar, int kind, int... select) {
        String[] head = {calendar.toUpperCase(Locale.US) + " Year", "Month", "Day", "Hour", "Min", "Sec", "TimeZone"};
        int[][] range = {{yearRange[0], yearRange[1]}, {1, 12}, {1, calendar.equals("bs") ? 32 : calendar.equals("ah") ? 30 : 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < sp.length; i++) {
            int k = kind * 3 + i;
            List<String> items = new ArrayList<>();
            items.add(head[k]);
            if (k < 6) for (int v = range[k][0]; v <= range[k][1]; v++) items.add("" + v);
            else for (double tz : new double[]{-12, -11, -10, -9.5, -9, -8, -7, -6, -5, -4, -3.5, -3, -2, -1, 0, 1, 2, 3, 3.5, 4, 4.5,
                    5, 5.5, 5.75, 6, 6.5, 7, 8, 8.75, 9, 9.5, 10, 10.5, 11, 12, 12.75, 13, 14}) items.add("" + tz);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(sp[i].getContext(), android.R.layout.simple_spinner_item, items);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp[i].setAdapter(adapter);
            if (select.length > i) sp[i].setSelection(kind == 0 && i > 0 ? select[i] : select[i] + 1);
        }
    }

    // Checks
    public static boolean isBetweenIncl(double v, double low, double high) { return v >= low && v <= high; }
    public static boolean isInt(String s) {
        try { Integer.parseInt(s.trim()); return true; } catch (NumberFormatException e) { return false; }
    }
    /** Digits only: a day cell's "05", not an empty cell's " *". */
    public static boolean isInteger(String s) { return s.matches("[0-9]+"); }
    public static boolean isInBsRange(int year) { return isBetweenIncl(year, BsCalendar.bsyRange[0], BsCalendar.bsyRange[1]); }
    public static boolean isMonth(int m) { return m >= 1 && m <= 12; }
    public static boolean isDay(int d) { return d >= 1 && d <= 32; }
    public static boolean containsAny(String s, String[] parts) {
        for (String p : parts) if (s.contains(p)) return true;
        return false;
    }

    public static class FileIO {
        /** The whole raw resource as UTF-8 text ("" if it cannot be read). */
        public static String readTextFile(Context ctx, int rawRes) {
            try (InputStream in = ctx.getResources().openRawResource(rawRes)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                return out.toString("UTF-8");
            } catch (IOException e) { return ""; }
        }
        public static String paddingRight(String s, int width) { return String.format("%-" + width + "s", s); }
    }

    /**
     * A strip of tabs above a content area. Each tab's view sits in the content area; only the
     * current tab's is shown, and the current tab is marked by its colours.
     */
    public static class MyTabClass {
        private final Activity act;
        private final TextView[] tabs;
        private final View[] views;
        private final FrameLayout content;
        private int current = 0;

        public MyTabClass(Activity act, int count) {
            this.act = act;
            tabs = new TextView[count];
            views = new View[count];
            content = new FrameLayout(act);
            int pad = (int) (6 * getD());
            for (int i = 0; i < count; i++) {
                tabs[i] = new TextView(act);
                tabs[i].setGravity(Gravity.CENTER);
                tabs[i].setPadding(2, pad, 2, pad);
            }
            onClickBasicTask(0);
        }
        /** A vertical layout: the row of tabs, then the content area. */
        public LinearLayout createTabLayout() {
            LinearLayout ll = new LinearLayout(act), tabRow = new LinearLayout(act);
            ll.setOrientation(LinearLayout.VERTICAL);
            for (TextView tab : tabs) tabRow.addView(tab, (getW() - 2) / tabs.length, ViewGroup.LayoutParams.WRAP_CONTENT);
            ll.addView(tabRow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ll.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return ll;
        }
        public TextView getTab(int i) { return tabs[i]; }
        public void setTabName(int i, String name) { tabs[i].setText(name); }
        public void setTabTextSize(int i, float size, boolean bold) {
            tabs[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            tabs[i].setTypeface(Typeface.DEFAULT, bold ? Typeface.BOLD : Typeface.NORMAL);
        }
        /** Puts tab i's view in the content area, replacing its earlier one. */
        public void addReplaceContentView(int i, View v) {
            if (views[i] != null) content.removeView(views[i]);
            views[i] = v;
            content.addView(v);
            v.setVisibility(i == current ? View.VISIBLE : View.GONE);
        }
        public View getView(int i) { return views[i]; }
        /** Makes tab i current: its view shown, the others hidden, the tab marked. */
        public void onClickBasicTask(int i) {
            current = i;
            for (int k = 0; k < tabs.length; k++) {
                if (views[k] != null) views[k].setVisibility(k == i ? View.VISIBLE : View.GONE);
                tabs[k].setBackgroundColor(k == i ? Color.rgb(80, 160, 175) : Color.LTGRAY);
                tabs[k].setTextColor(k == i ? Color.WHITE : Color.BLACK);
            }
        }
        public int getCurrentTabId() { return current; }
        public int getSize() { return tabs.length; }
    }

    /**
     * execute() runs onPreExecute on the UI thread, doInBackground on a new thread, one task at a
     * time, then onPostExecute on the UI thread unless the task was cancelled first.
     * publishProgress does nothing unless overridden.
     */
    public abstract static class AsyncBGTask {
        private final Activity act;
        public volatile boolean cancelled;

        public AsyncBGTask(Activity act) { this.act = act; }
        public abstract void onPreExecute();
        public abstract void doInBackground();
        public abstract void onPostExecute();
        public void publishProgress(String... progress) { }
        public void execute() {
            act.runOnUiThread(() -> {
                onPreExecute();
                new Thread(() -> {
                    synchronized (AsyncBGTask.class) { doInBackground(); }
                    act.runOnUiThread(() -> { if (!cancelled) onPostExecute(); });
                }).start();
            });
        }
    }
}
