package absc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** What a user does on the screens: choose a menu item, pick in a spinner, press a button, read. */
final class Jobs {
    private Jobs() {}

    /** Chooses the popup menu item on the main screen and opens the screen it starts. */
    static <A extends Activity> A open(BsCalendar bs, int itemId, Class<A> screen) {
        shadowOf(bs).clearNextStartedActivities();
        bs.onOptionsItemSelected(bs.popupMenu.getMenu().findItem(itemId));
        Intent started = shadowOf(bs).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        A a = Robolectric.buildActivity(screen, started).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /** The views of a type under root, in layout order. */
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(find(((ViewGroup) root).getChildAt(i), type));
        return out;
    }

    /** The texts of the shown views under root, one a line. */
    static String text(View root) {
        StringBuilder sb = new StringBuilder();
        for (TextView tv : find(root, TextView.class))
            if (tv.isShown()) sb.append(tv.getText()).append('\n');
        return sb.toString();
    }

    /** Presses the view under root whose text is the given one. */
    static void press(View root, String caption) {
        for (TextView tv : find(root, TextView.class))
            if (tv.getText().toString().equals(caption)) { tv.performClick(); ShadowLooper.idleMainLooper(); return; }
        throw new AssertionError("no view shows " + caption);
    }

    /** Picks the item of the spinner that reads so. */
    static void pick(Spinner sp, Object item) {
        for (int p = 0; p < sp.getCount(); p++)
            if (sp.getItemAtPosition(p).toString().trim().equals(item.toString())) { sp.setSelection(p); ShadowLooper.idleMainLooper(); return; }
        throw new AssertionError("no item " + item);
    }

    /** Picks a date (and a time) in spinners in their order: year, month, day[, hour, minute, second]. */
    static void pick(List<Spinner> sp, int... values) {
        for (int i = 0; i < values.length; i++) pick(sp.get(i), values[i]);
    }
}
