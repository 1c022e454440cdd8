/*
 * Supplies launch(), which the other tests use to start the app the way the home screen does. It
 * also has a start() test that prints the launched main screen as plain text: the month heading
 * with its AD span, the weekday row, each visible week of day cells, the tab strip, and the
 * visible texts of the open tab. launch() idles the main looper before it returns, so the views
 * printed here already hold what startup work posted to them.
 */
package absc;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in its host, Robolectric: the launcher activity is resolved from the manifest's
 * MAIN/LAUNCHER intent, created and resumed as a tap on the icon would, and what its main screen
 * shows is printed. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /** The activity that the launcher intent resolves to, started as the launcher starts it. */
    public static Activity launch() throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        // Limiting the intent to the app's own package keeps resolution to this manifest's
        // launcher entry.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        ResolveInfo ri = ctx.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no launcher activity in the manifest", ri);
        // The explicit component and the NEW_TASK flag make the intent match one sent from the
        // home screen.
        intent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setup() drives the activity through create, start, resume and becoming visible, so views
        // filled in onResume are ready.
        Activity a = Robolectric.buildActivity(Class.forName(ri.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
        // Runs work posted to the main thread during startup; without it, views set by posted
        // tasks would still hold their layout defaults.
        ShadowLooper.idleMainLooper();
        return a;
    }

    @Test
    public void start() throws Exception {
        // The cast fails unless the launcher entry is BsCalendar, whose view fields the printing
        // reads directly.
        BsCalendar bs = (BsCalendar) launch();
        System.out.println("Launched " + bs.getComponentName().getClassName());
        System.out.println("Month: " + bs.bsMon.getText() + "   " + bs.tvNsMon.getText()
                + "   AD: " + bs.adMon1.getText().toString().replace('\n', ' ') + " - " + bs.adMon2.getText().toString().replace('\n', ' '));
        StringBuilder week = new StringBuilder();
        // Each cell is left-aligned in nine characters, so weekday names and day columns line up.
        for (TextView t : bs.tvWeek) week.append(String.format("%-9s", t.getText()));
        System.out.println(week);
        for (int w = 0; w < 6; w++) {
            // The grid has six week rows; rows the month does not reach are not visible and are
            // skipped.
            if (bs.mainRow[w].getVisibility() != View.VISIBLE) continue;
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < 7; i++) {
                String day = bs.tvsDay[w][i].getText().toString();
                // A cell reading "*" prints as a dot. Any other prints as BS day/AD day, and a "!"
                // marks the cell whose id equals todaysCell_id.
                row.append(String.format("%-9s", day.trim().equals("*") ? "  ." : day + "/" + bs.tvsAdDay[w][i].getText()
                        + (bs.tvsDay[w][i].getId() == bs.todaysCell_id ? "!" : "")));
            }
            System.out.println(row);
        }
        StringBuilder tabs = new StringBuilder("Tabs:");
        // The selected tab is wrapped in brackets.
        for (int i = 0; i < bs.myTab.getSize(); i++)
            tabs.append(i == bs.myTab.getCurrentTabId() ? " [" : "  ").append(bs.myTab.getTab(i).getText()).append(i == bs.myTab.getCurrentTabId() ? "]" : "");
        System.out.println(tabs);
        System.out.println("Current tab shows:");
        printTexts(bs.myTab.getView(bs.myTab.getCurrentTabId()), "  ");
    }

    /**
     * Walks the view tree depth first and prunes any subtree whose root is not VISIBLE. A TextView
     * prints its text trimmed and on one line, empty texts are skipped, and every depth uses the
     * same indent.
     */
    static void printTexts(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            String s = ((TextView) v).getText().toString().replace('\n', ' ').trim();
            if (!s.isEmpty()) System.out.println(indent + s);
        } else if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i), indent);
        }
    }
}
