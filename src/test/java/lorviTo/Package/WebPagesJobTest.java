/*
 * Robolectric tests of the menu entries that open documents in WebViewAct. open selects a
 * popup-menu item, checks that WebViewAct was started, builds it from that intent and runs the
 * main looper. url then reads the last URL loaded by the WebView inside the content frame. Item
 * 161 shows only when the launch argument is true, and its screen offers a section spinner that
 * switches the loaded document.
 */
package lorviTo.Package;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import absc.BsCalendar;
import absc.ScriptStart;

@RunWith(RobolectricTestRunner.class)
public class WebPagesJobTest {
    static final String DOC = "https://docs.google.com/document/d/";

    static WebViewAct open(BsCalendar bs, int menuId) {
        // The item is taken from popupMenu, not from the options menu, yet it is handled by
        // onOptionsItemSelected.
        bs.onOptionsItemSelected(bs.popupMenu.getMenu().findItem(menuId));
        Intent i = shadowOf(bs).getNextStartedActivity();
        assertEquals(WebViewAct.class.getName(), i.getComponent().getClassName());
        WebViewAct web = Robolectric.buildActivity(WebViewAct.class, i).setup().get();
        // Running the looper lets posted work, such as the first page load, finish before the URL
        // is read.
        ShadowLooper.idleMainLooper();
        return web;
    }

    static String url(WebViewAct web) {
        // The WebView is expected to be the first child of com_flContent.
        return shadowOf((WebView) ((ViewGroup) web.findViewById(R.id.com_flContent)).getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void gotraListsInNepaliOnly() throws Exception {
        assertFalse(ScriptStart.launch(false).popupMenu.getMenu().findItem(161).isVisible());
        BsCalendar bs = ScriptStart.launch(true);
        assertTrue(bs.popupMenu.getMenu().findItem(161).isVisible());
        WebViewAct web = open(bs, 161);
        assertEquals("BS Patro:  ", web.getTitle().toString());
        ViewGroup bar = (ViewGroup) web.getActionBar().getCustomView();
        // The section spinner is the second child of the action bar's custom view. It holds four
        // entries, and the first entry is selected at start.
        Spinner sections = (Spinner) bar.getChildAt(1);
        assertEquals(4, sections.getCount());
        assertEquals("थर-गोत्र सूची", sections.getSelectedItem());
        assertEquals(DOC + "15w_iYN-M9m47k0mGUobt72UUNOMqWSYc", url(web));
        sections.setSelection(3);
        // The selection listener runs only once the looper runs, and then the URL changes.
        ShadowLooper.idleMainLooper();
        assertEquals(DOC + "1UkZhZCgNu54kZt-PAvr_yQKRfkeALVMN", url(web));
    }

    @Test
    public void rashiNakshatraPau() throws Exception {
        WebViewAct web = open(ScriptStart.launch(false), 163);
        assertEquals("BS Patro:  ", web.getTitle().toString());
        // Only the start of the URL, up to /edit, is checked, so anything after it may differ.
        assertTrue(url(web).startsWith(DOC + "1_u61FoQlhwvqw894Z8oh4wHAVj-0kMXo/edit"));
    }
}
