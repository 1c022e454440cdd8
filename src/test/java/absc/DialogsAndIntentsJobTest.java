/*
 * Checks the dialogs and outside intents behind the options and popup menu items. The help,
 * disclaimer, about and device info dialogs are checked by title and text, and the rate, share and
 * more apps items by the intents they start. Items are chosen by calling onOptionsItemSelected
 * directly, and results are read back as Robolectric's latest dialog or next started activity. The
 * last part turns on activity checking and registers only a browser, so the rate item must fall
 * back to the web page.
 */
package absc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import lorviTo.Package.R;

@RunWith(RobolectricTestRunner.class)
public class DialogsAndIntentsJobTest {
    /**
     * Store page path of the app, used both in the https link of the share text and in the http
     * fallback of the rate item.
     */
    static final String STORE = "play.google.com/store/apps/details?id=lorviTo.Package";

    /**
     * Returns the latest dialog shown. That is the one this item opened only if the item shows a
     * dialog; otherwise an earlier dialog comes back.
     */
    static AlertDialog choose(BsCalendar bs, Menu menu, int id) {
        bs.onOptionsItemSelected(menu.findItem(id));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The text of a dialog: its message, or the text of the view it shows. */
    static String text(AlertDialog d) {
        CharSequence message = shadowOf(d).getMessage();
        if (message != null && message.length() > 0) return message.toString();
        android.view.View v = shadowOf(d).getView();
        while (v instanceof ViewGroup) v = ((ViewGroup) v).getChildAt(0);
        return ((TextView) v).getText().toString();
    }

    @Test
    public void helpDisclaimerAboutDeviceInfo() throws Exception {
        BsCalendar bs = ScriptStart.launch(false);
        Menu opt = shadowOf(bs).getOptionsMenu();
        AlertDialog help = choose(bs, opt, R.id.menu_help);
        assertEquals("Help (Tithi/Nepal Sambat/Hijri Date", shadowOf(help).getTitle().toString());
        assertTrue(text(help).startsWith("Small numbers on the day cells:"));
        // Popup item 111 opens the same help text as the options menu item.
        assertTrue(text(choose(bs, bs.popupMenu.getMenu(), 111)).startsWith("Small numbers on the day cells:"));
        AlertDialog disclaimer = choose(bs, opt, 114);
        assertEquals("Disclaimer", shadowOf(disclaimer).getTitle().toString());
        assertTrue(text(disclaimer).contains("may differ from the official calendar"));
        AlertDialog about = choose(bs, opt, 115);
        assertEquals("About App", shadowOf(about).getTitle().toString());
        assertEquals("BS Patro (BsCalendar)\n\nVersion: 1.0\n\n \u00A9 2011 - 2012", text(about).trim());
        String device = text(choose(bs, opt, 116));
        // Device info ends with the model, release and API level of the build the test runs on, so
        // the expected tail is built from Build at run time.
        assertTrue(device, device.startsWith("Screen: ") && device.endsWith("Model: " + Build.MODEL + "\nAndroid " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"));

        BsCalendar nep = ScriptStart.launch(true);
        // launch(true) gives the Nepali help text, checked by its opening.
        assertTrue(text(choose(nep, nep.popupMenu.getMenu(), 111)).startsWith("गतेका कोठाका साना अङ्कहरु:"));
    }

    @Test
    public void rateShareMoreApps() throws Exception {
        BsCalendar bs = ScriptStart.launch(false);
        Menu opt = shadowOf(bs).getOptionsMenu();
        bs.onOptionsItemSelected(opt.findItem(112));
        // Rate opens the market URI for the package while any activity can take it.
        assertEquals("market://details?id=lorviTo.Package", shadowOf(bs).getNextStartedActivity().getDataString());
        bs.onOptionsItemSelected(opt.findItem(153));
        Intent chooser = shadowOf(bs).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://" + STORE + "\n"));
        bs.onOptionsItemSelected(opt.findItem(113));
        Intent more = shadowOf(bs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https://play.google.com/store/search?q=pub:Sample+Dev&c=apps", more.getDataString());

        // No store app: the web page of the app is opened instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + STORE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        bs.onOptionsItemSelected(opt.findItem(112));
        assertEquals("http://" + STORE, shadowOf(bs).getNextStartedActivity().getDataString());
    }
}
