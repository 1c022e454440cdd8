package absc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

/** The app's start for a returning user who chose a script (no first-run prompts). */
public final class ScriptStart {
    private ScriptStart() { }

    /** Launches BsCalendar with the stored script and drops the activities started on the way. */
    public static BsCalendar launch(boolean nepali) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("BsCalendar", Context.MODE_PRIVATE).edit()
                .putBoolean("is_first_run", false).putInt("AppVersionCode", 1)
                .putString("script", nepali ? "Nepali" : "English").commit();
        BsCalendar bs = (BsCalendar) AppStart.launch();
        shadowOf(bs).clearNextStartedActivities();
        return bs;
    }
}
