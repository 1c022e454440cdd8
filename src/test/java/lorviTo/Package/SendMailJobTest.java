/*
 * Robolectric tests of the mail screen. mailScreen reaches it through options item 151 of the main
 * screen, and send fills in the fields, clicks the send button and returns whatever activity was
 * started. With no app registered for text/html sends, a chooser wraps a message/rfc822
 * ACTION_SEND. Once such an app is registered, ACTION_SEND is started directly with a mailto:
 * selector. A blank body shows a toast and starts nothing.
 */
package lorviTo.Package;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import absc.BsCalendar;
import absc.ScriptStart;

@RunWith(RobolectricTestRunner.class)
public class SendMailJobTest {
    static SendMail mailScreen() throws Exception {
        BsCalendar bs = ScriptStart.launch(false);
        bs.onOptionsItemSelected(shadowOf(bs).getOptionsMenu().findItem(151));
        // The screen is built from the intent that the menu item started, and setup() takes it
        // through create, start and resume.
        return Robolectric.buildActivity(SendMail.class, shadowOf(bs).getNextStartedActivity()).setup().get();
    }

    static Intent send(SendMail mail, String body) {
        ((EditText) mail.findViewById(R.id.etMailTo)).setText("dev@example.com");
        ((EditText) mail.findViewById(R.id.etSubject)).setText("Tithi");
        ((EditText) mail.findViewById(R.id.etBody)).setText(body);
        mail.findViewById(R.id.btnSendMail).performClick();
        // This is null when the click started no activity, as with a blank body.
        return shadowOf(mail).getNextStartedActivity();
    }

    @Test
    public void emailUsBuildsMail() throws Exception {
        SendMail mail = mailScreen();
        assertEquals(" Email Page:  Mail to Developer", mail.getTitle().toString());
        Intent chooser = send(mail, "Nice app");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("message/rfc822", sent.getType());
        assertArrayEquals(new String[]{"dev@example.com"}, sent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The app adds "  - BS Patro" to the typed subject, so "Tithi" becomes "Tithi  - BS
        // Patro".
        assertEquals("Tithi  - BS Patro", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is followed by three newlines and a "From App" line with the package name and
        // 1.
        assertEquals("Nice app\n\n\n - From App (lorviTo.Package - 1)", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void emptyBodyRefusedThenMailClientUsed() throws Exception {
        SendMail mail = mailScreen();
        // A body of only spaces and newlines counts as empty.
        assertNull(send(mail, "  \n "));
        assertEquals("Body can not be empty!", ShadowToast.getTextOfLatestToast());

        ResolveInfo client = new ResolveInfo();
        client.activityInfo = new ActivityInfo();
        client.activityInfo.packageName = "mail";
        client.activityInfo.name = "mail.Compose";
        // Registering a resolver for a text/html ACTION_SEND changes the path taken, so the next
        // send starts no chooser.
        shadowOf(mail.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/html"), client);
        Intent sent = send(mail, "Hi");
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("mailto:", sent.getSelector().getDataString());
        assertEquals("Tithi  - BS Patro", sent.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
