/*
 * Lets the user write a message and hands it to an external mail app. The send button checks the
 * body, builds an ACTION_SEND intent with recipient, subject and body, and starts it for result
 * with request code 525. onStop and onResume toggle mailClientOpened, so onActivityResult closes
 * this screen only when the mail app actually covered it.
 */
package lorviTo.Package;

import absc.BsCalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import java.util.List;

public class SendMail extends Activity {
    public Context appCtx;
    public boolean mailClientOpened = false;

    /**
     * Reports whether any activity accepts an ACTION_SEND of text/html. The lookup uses
     * MATCH_DEFAULT_ONLY from API 33 and no flags below that, and any exception counts as no
     * client.
     */
    public static boolean isMailClientPresent(Context context) {
        final List<ResolveInfo> matches;
        int flags;
        boolean found;
        Intent mailWithStream = new Intent(Intent.ACTION_SEND);
        mailWithStream.setType("text/html");
        found = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                flags = PackageManager.MATCH_DEFAULT_ONLY;
            } else {
                flags = 0;
            }
            matches = context.getPackageManager().queryIntentActivities(mailWithStream, flags);
            found = matches.size() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return found;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // onActivityResult runs before onResume, so mailClientOpened still holds the true that
        // onStop set when a mail app covered this screen; if nothing stopped the activity, the
        // page stays open.
        if (requestCode == 525 && mailClientOpened) {
            Util.console_showToast(this, "Closing M-Client ..");
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_mail);
        appCtx = BsCalendar.getBsContext();
        setTitle(" Email Page:  Mail to Developer");
        Button btnSendMail = findViewById(R.id.btnSendMail);
        btnSendMail.setOnClickListener(v -> {
            EditText etBody = findViewById(R.id.etBody);
            // The footer is added before the check below, so emptiness is judged on the typed text
            // alone, and whitespace-only input is rejected.
            String sBody = etBody.getText().toString() + "\n\n\n - From App (" + getPackageName() + " - " + BsCalendar.curVerCode + ")";
            if (etBody.getText().toString().trim().length() == 0) {
                Util.console_showToast(SendMail.this, "Body can not be empty!");
                return;
            }
            EditText etTo = findViewById(R.id.etMailTo);
            String[] sendMailID = {etTo.getText().toString()};
            EditText etSubject = findViewById(R.id.etSubject);
            // Appends the first 8 characters of the app name, so the name must be at least 8
            // characters long.
            String sSubject = etSubject.getText().toString() + "  - " + getString(R.string.app_name).substring(0, 8);
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_EMAIL, sendMailID);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, sSubject);
            sendIntent.putExtra(Intent.EXTRA_TEXT, sBody);
            if (isMailClientPresent(appCtx)) {
                try {
                    // The mailto: selector narrows resolution to mail apps, while the send intent
                    // keeps its extras.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:"));
                    sendIntent.setSelector(intent);
                    startActivityForResult(sendIntent, 525); // may appear dialog asking to choose mail clients.
                } catch (Exception e) {
                    Util.console_showToast(SendMail.this, "e = " + e);
                }
            } else {
                // With no matching client, an rfc822 type and an explicit chooser are used instead
                // of the selector.
                sendIntent.setType("message/rfc822");
                startActivityForResult(Intent.createChooser(sendIntent, "Choose an Email client:"), 525);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mailClientOpened = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        mailClientOpened = true;
    }
}
