/*
 * Tests the forex feature end to end. When offline, the popup menu item starts nothing and shows a
 * net problem dialog. When online with no table held, it opens the rates web page, and once page
 * text has been passed to the JavaScript bridge it opens TodayActivity showing the held table.
 * Other tests feed the bridge sample text directly to check how it parses rows, and call the
 * page's WebViewClient to check which links load and how load errors are handled. Network state is
 * faked through the shadow ConnectivityManager, and the parsed date and rows are read back through
 * the main screen's fields.
 */
package absc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import lorviTo.Package.R;
import lorviTo.Package.WebViewAct;

@RunWith(RobolectricTestRunner.class)
public class ForexJobTest {
    /**
     * Heading and rates line in the form the bridge receives them. The date is taken from the end
     * of HEAD, and the tab-separated labels inside the parentheses of RATES become a row.
     */
    static final String HEAD = "Foreign Exchange Rates on 2024-04-13", RATES = "Rates in Nepalese Rupees (Buying\tSelling)";
    /**
     * Sections are a header line ending in a parenthesised region, followed by tab-separated
     * currency rows, and the blank line is skipped. Parsed, this gives six rows: the column
     * header, the buying/selling labels and four currencies.
     */
    static final String TABLE = "Open Market Rates\nCurrency\tBuying\tSelling\nAsia (SAARC)\nIndian Rupee 100\t160.00\t160.15\n\n"
            + "Asia (Other)\nJapanese Yen 10\t8.90\t8.94\nChinese Yuan 1\t18.30\t18.38\nAmerica (North)\nU.S. Dollar 1\t133.20\t133.80\n";

    /**
     * Connected installs an active Wi-Fi network in the CONNECTED state; disconnected sets no
     * active network at all.
     */
    static void setNet(Context ctx, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Chooses popup item 152 and returns the intent it started, or null when it started none.
     */
    static Intent forexMenu(BsCalendar bs) {
        bs.onOptionsItemSelected(bs.popupMenu.getMenu().findItem(152));
        return shadowOf(bs).getNextStartedActivity();
    }

    @Test
    public void forexRatesPageThenHeldTable() throws Exception {
        setNet(RuntimeEnvironment.getApplication(), true);
        BsCalendar bs = ScriptStart.launch(false); // onResume starts a forex fetch when connected
        assertNotEquals(View.VISIBLE, bs.findViewById(R.id.m_adView).getVisibility());
        setNet(bs, false);
        // Offline, the item starts nothing and shows a dialog instead.
        assertEquals(null, forexMenu(bs));
        assertEquals("Net Problem", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        setNet(bs, true);
        Intent page = forexMenu(bs);
        assertEquals(WebViewAct.class.getName(), page.getComponent().getClassName());
        WebViewAct web = Robolectric.buildActivity(WebViewAct.class, page).setup().get();
        WebView wv = (WebView) ((ViewGroup) web.findViewById(R.id.com_flContent)).getChildAt(0);
        // With no table held yet, the item opens the rates page in a WebView, which loads the
        // forex URL.
        assertEquals("https://www.nrb.org.np/forex/", shadowOf(wv).getLastLoadedUrl());
        assertEquals("BS Patro: Forex (NRB)", web.getTitle().toString());

        // Feeding the bridge directly stands for the page having delivered its text; after this,
        // the same item opens the held table instead of the page.
        new TodayActivity().new IJavascriptHandler().processForexContent(HEAD, RATES, TABLE);
        Intent held = forexMenu(bs);
        assertEquals(TodayActivity.class.getName(), held.getComponent().getClassName());
        TodayActivity today = Robolectric.buildActivity(TodayActivity.class, held).setup().get();
        assertEquals("BS Patro: Forex (NRB)", today.getTitle().toString());
        assertNotEquals(View.VISIBLE, today.findViewById(R.id.adView).getVisibility());
        ViewGroup ll = (ViewGroup) ((ViewGroup) today.vMain).getChildAt(0);
        assertEquals("Open Market Exchange Rate\n2024-04-13", ((TextView) ll.getChildAt(0)).getText().toString());
        // Row 5: row 0 is the column header, row 1 the rates labels, then Indian Rupee, Yen, Yuan
        // and U.S. Dollar, each prefixed with the region from its section's parentheses.
        TableRow usd = (TableRow) ((TableLayout) ll.getChildAt(1)).getChildAt(5);
        assertEquals("North|U.S. Dollar 1|133.20|133.80", cells(usd));
    }

    @Test
    public void pageTextParsing() throws Exception {
        BsCalendar bs = ScriptStart.launch(false);
        TodayActivity.IJavascriptHandler bridge = new TodayActivity().new IJavascriptHandler();
        bridge.processForexContent(HEAD, RATES, TABLE);
        // The call must throw when the heading has no date at its end.
        assertThrows(StringIndexOutOfBoundsException.class, () -> bridge.processForexContent("Foreign Exchange Rates", RATES, TABLE));
        assertEquals("2024-04-13", bs.forexDate); // a short heading leaves the held table as it was
        assertEquals(6, bs.alForex.size());
        // Trailing spaces on the heading still yield the same date, and the blank and
        // whitespace-only lines are dropped. Pound, which has no section header of its own, keeps
        // EU from the last one. The resulting four rows replace the six held before.
        bridge.processForexContent(HEAD + "  ", "Buy\tSell\n", "Currency\tRate\n\nEurope (EU)\nEuro 1\t145.10\n  \nPound 1\t170.00");
        assertEquals("2024-04-13", bs.forexDate);
        String[][] rows = bs.alForex.toArray(new String[0][]);
        assertEquals("[[Currency, Rate], [Buy, Sell], [EU, Euro 1, 145.10], [EU, Pound 1, 170.00]]", java.util.Arrays.deepToString(rows));
    }

    @Test
    public void linkRules() throws Exception {
        ScriptStart.launch(false);
        WebViewAct web = Robolectric.buildActivity(WebViewAct.class, new Intent().putExtra("isForex", true)).setup().get();
        WebView wv = (WebView) ((ViewGroup) web.findViewById(R.id.com_flContent)).getChildAt(0);
        WebViewClient client = shadowOf(wv).getWebViewClient();
        String[] links = {"https://www.nrb.org.np/forex/?d=1", "https://example.com/ad", "about:blank", "https://www.nrb.org.np/contact/"};
        StringBuilder loaded = new StringBuilder();
        for (String link : links) {
            // The client takes over every link, and the last loaded URL shows what it then loaded:
            // the forex link and about:blank load, while the off-site ad and the same-site contact
            // page do not.
            assertTrue(client.shouldOverrideUrlLoading(wv, link));
            loaded.append(shadowOf(wv).getLastLoadedUrl()).append(' ');
        }
        assertEquals("https://www.nrb.org.np/forex/?d=1 https://www.nrb.org.np/forex/?d=1 about:blank about:blank ", loaded.toString());

        // A failed image leaves the page that loaded; a failed page gives way to a blank one and the error dialog.
        WebResourceError failed = new WebResourceError() {
            @Override public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            @Override public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        client.shouldOverrideUrlLoading(wv, links[0]);
        // An error on a request that is not for the main frame leaves the page as it is.
        client.onReceivedError(wv, request("https://www.nrb.org.np/logo.png", false), failed);
        assertEquals(links[0], shadowOf(wv).getLastLoadedUrl());
        // A main-frame error loads about:blank and shows an error dialog.
        client.onReceivedError(wv, request(links[0], true), failed);
        assertEquals("about:blank", shadowOf(wv).getLastLoadedUrl());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        TodayActivity today = new TodayActivity();
        today.desiredFileId = "https://www.nrb.org.np/forex/";
        // The private check is called through reflection, with the page URL set as desiredFileId.
        Method onForexSite = TodayActivity.class.getDeclaredMethod("isForexSiteUrl", String.class);
        onForexSite.setAccessible(true);
        StringBuilder kept = new StringBuilder();
        for (String link : new String[]{"https://WWW.NRB.org.np/x", "http://www.nrb.org.np/forex/", "https://www.nrb.org.np.example.com/", "https://nrb.org.np/", null})
            kept.append(onForexSite.invoke(today, link)).append(' ');
        // Only the https link on the site's host passes, with its host matched regardless of case.
        // The http link, a longer host ending elsewhere, the bare domain and null are refused.
        assertEquals("true false false false false ", kept.toString());
    }

    /**
     * The dynamic proxy answers getUrl with the parsed URL and every other method with mainFrame.
     * It therefore serves only while the other methods the client asks return a boolean, such as
     * isForMainFrame.
     */
    static WebResourceRequest request(String url, boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (proxy, m, args) -> m.getName().equals("getUrl") ? Uri.parse(url) : mainFrame);
    }

    /**
     * Joins the texts of a row's cells with "|", as in the expected U.S. Dollar row.
     */
    static String cells(TableRow row) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) s.append(i > 0 ? "|" : "").append(((TextView) row.getChildAt(i)).getText());
        return s.toString();
    }
}
