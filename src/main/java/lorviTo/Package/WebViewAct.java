/*
 * Shows web content in a WebView in one of three modes picked from intent extras: an exchange-rate
 * page for isForex, one fixed document for isRashiNakshatraPau, and otherwise one of four
 * documents chosen from an action-bar spinner. desiredFileId is the shared filter: the
 * WebViewClient loads only URLs containing it or about:blank, and the chrome client reveals the
 * view and updates the title only for such URLs. On the exchange-rate page, injected JavaScript
 * hides page parts and returns a heading through the window.Android bridge into the static
 * forexDate, which then fills the title TextView kept as the WebView's first child.
 */
package lorviTo.Package;

import absc.BaseActivity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

public class WebViewAct extends BaseActivity {
    public static String forexDate = ""; //  today's date on Https://www.nrb.org.np/forex/
    /**
     * Set by getUri or by the forex branch of onCreate. It doubles as the substring that decides
     * which URLs get loaded and which progress events count.
     */
    public String desiredFileId = "";
    /**
     * Returned by getProgressBar. It is hidden when a matching page reaches 100% and shown again
     * on each spinner selection.
     */
    public View progressBar;
    public Context mContext;
    /**
     * A single toast is reused for every load, so each show and cancel acts on the same instance.
     */
    public Toast tstLoading;
    /**
     * The forex title first shows this text followed by " . . .", and that placeholder marks the
     * title as not yet updated.
     */
    public final String forexText = "Open Market Exchange Rate\n";

    /**
     * Tints with SRC_ATOP, using BlendModeColorFilter from API 29 and the PorterDuff overload
     * below it.
     */
    public static void setColorFilter(Drawable drawable, final int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            drawable.setColorFilter(new BlendModeColorFilter(  // API 29
                    color, BlendMode.SRC_ATOP));
        } else {
            drawable.setColorFilter(color , PorterDuff.Mode.SRC_ATOP);
        }
    }

    // Custom ProgressBar
    public final View getProgressBar(Context mContext, View mView, boolean... ignoreChild0) {
        // Adds a 100×100 px indeterminate spinner and returns it. When ignoreChild0 is true it
        // goes into mView's parent, which must already exist; otherwise it goes into mView if that
        // is a ViewGroup, else into mView's parent.
        ProgressBar pb = new ProgressBar(mContext, null, android.R.attr.progressBarStyleLarge);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(100, 100);
        if (ignoreChild0.length > 0 && ignoreChild0[0]) {
            ((ViewGroup) mView.getParent()).addView(pb, layoutParams);
        } else {
            if (mView instanceof ViewGroup)
                ((ViewGroup) mView).addView(pb, layoutParams);
            else
                ((ViewGroup) mView.getParent()).addView(pb, layoutParams);
        }
        setColorFilter((pb.getIndeterminateDrawable()), Color.BLUE);
        return pb;
    }

    /**
     * Maps a spinner position from 0 to 3 to a document address; any other position throws. As a
     * side effect it records the chosen id in desiredFileId, so the filters accept the page about
     * to load.
     */
    public final String getUri(int pos) {
        String fName[] = {
                "15w_iYN-M9m47k0mGUobt72UUNOMqWSYc",
                "13VVVY-gZ8I0rg0friV-OHRPBq5pLvHwY",
                "1AT2Iav2r0kPUjsFYg_vHcnlSjFE3K8nD",
                "1UkZhZCgNu54kZt-PAvr_yQKRfkeALVMN"};
        return "https://docs.google.com/document/d/" + (desiredFileId=fName[pos]);
    }

    /**
     * Queues a javascript: URL in the current page that hides the element at index elementPos[0]
     * (0 when omitted) among those with class cName.
     */
    public final void hideElementByClassName(final WebView mWebView, final String cName, int... elementPos) {
        mWebView.loadUrl("javascript:(function() { " +
                "document.getElementsByClassName('" + cName + "')[" + (elementPos.length > 0 ? elementPos[0] : 0) + "].style.display='none'; " +
                "})()");
    }

    /**
     * Builds one script that hides four ids, the first element of each listed class, and the
     * second main-title heading; the class list already covers the first one. The statements run
     * in order, so a lookup that finds nothing throws and skips every hide after it.
     */
    public final void hideUnwantedItems_nrb(final WebView mWebView) {
        String elementIds[] = {"contact", "quicklinks", "spokesperson", "deputy-spokesperson"};
        String elementClsNames[] = {"container", "card-bt-header", "card-bt-body", "card-bt-section",
                "text-info font-weight-semi-bold font-size-s",
                "card-bt card-bt--info mb-3",
                "card-bt card-bt--success mb-3",
                "card-bt-section", "w-100 mt-3",
                "col-lg-8 font-size-xs float-right text-muted",
                "col-lg-4 font-size-xs",
                "body-h3 card-bt-header-title main-title"};
        String js = "javascript:(function() { ";
        for (int eIdx = 0; eIdx < elementIds.length; eIdx++)
            js = js.concat("document.getElementById('" + elementIds[eIdx] + "').style.display='none'; ");
        for (int eclsIdx = 0; eclsIdx < elementClsNames.length; eclsIdx++)
            js = js.concat("document.getElementsByClassName('" + elementClsNames[eclsIdx] + "')[0].style.display='none'; ");
        js = js.concat("document.getElementsByClassName('body-h3 card-bt-header-title main-title')[1].style.display='none';})()");
        mWebView.loadUrl(js);
        // Child 0 is the title TextView that onCreate added to the WebView.
        TextView tvTitle = (TextView) mWebView.getChildAt(0);
        String title = tvTitle.getText().toString();
        // The placeholder is swapped for the date only once the bridge has supplied a value of 11
        // to 19 characters.
        if (title.contains(". . .")  &&  forexDate.length() > 10 && forexDate.length() < 20)
            tvTitle.setText(forexText + forexDate);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState)   {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_layout);
        mContext = this;
        // forexDate is static, so it is cleared here. A date left from an earlier visit would
        // otherwise stop updateTitle_hidePreText from reading the page again.
        forexDate = "";
        Util.showToast(this, " यो feature ले इन्टर्नेट खपत गर्छ !", true);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WVClient());

        addView_loadAd(webView, false, true);

        // Passing true puts the progress bar in the WebView's parent, so the title added next
        // becomes the WebView's child 0, which other methods fetch by index.
        progressBar = getProgressBar(this, webView, true);

        final TextView tvTitle;
        tvTitle = Util.getCustomTV(this, null, new float[]{27, Color.BLACK, 0, 65 * Util.getD(), 5, 5, 5});
        tvTitle.setGravity(Gravity.CENTER_VERTICAL);
        tvTitle.setBackgroundColor(Util.getMyColor(mContext, R.color.WhiteSmoke));
        webView.addView(tvTitle, ViewGroup.LayoutParams.MATCH_PARENT, (int) (60 * Util.getD()));
        tstLoading = Toast.makeText(this, "Loading . . .", Toast.LENGTH_LONG);
        webView.clearCache(true);
        webView.clearHistory();

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setLoadsImagesAutomatically(true);
        // Exposes IJavascriptHandler to page scripts as window.Android; updateTitle_hidePreText
        // calls its processContent.
        webView.addJavascriptInterface(new IJavascriptHandler(this), "Android");
        webSettings.setDomStorageEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Progress for URLs outside desiredFileId is ignored. Above 50% while the
                // placeholder is still shown, extraction and hiding run again on every progress
                // step until a date arrives. At 100% with a non-empty page title, the page is
                // shown and the loading UI removed.
                if (view.getUrl() != null && view.getUrl().contains(desiredFileId)) {
                    if (tvTitle.getText().toString().contains(". . .") && progress > 50)
                        updateTitle_hidePreText(view);
                    if (progress == 100 && view.getTitle() != null && view.getTitle().length() > 0) {
                        view.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        tstLoading.cancel();
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                String currentUrl = view.getUrl();
                if (currentUrl!=null && currentUrl.contains(desiredFileId)) {
                    boolean contains_nrb = currentUrl.contains("www.nrb.org.np");
                    // The view is revealed 1500 ms after the exchange-rate page's title arrives,
                    // and 100 ms after for other pages.
                    new Handler(Looper.getMainLooper()).postDelayed(() ->  view.setVisibility(View.VISIBLE), contains_nrb ? 1500 : 100);

                    if (contains_nrb) {
                        // onProgressChanged and hideUnwantedItems_nrb look for the placeholder set
                        // here.
                        Util.set_tvTextPars(tvTitle, 20, Color.BLUE,  forexText + " . . .",  Gravity.CENTER, null, new int[]{5, 5, 5, 5});
                    } else  tvTitle.setText( title.replace(".docx", " "));
                }
            }
        });

        setTitle(getString(R.string.app_name).substring(0, 8) + ":  ");
        Intent i = getIntent(); boolean bdesiredURL = i.getBooleanExtra("isForex", false);
        if (bdesiredURL) {
            desiredFileId="https://www.nrb.org.np/forex/";
            webView.loadUrl(desiredFileId);
            tvTitle.setBackgroundColor(Util.getMyColor(mContext, R.color.BeauBlue));
            setTitle(Util.fromHtml("<font color=#ffffff><sp>" + getTitle() + "Forex (NRB)</font>"));
            if (getActionBar() != null)
                getActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.webActivityAB)));
            Configuration configuration = getResources().getConfiguration(); // get system's default font-size to wrap under Settings -> font-size
            // Dividing by fontScale cancels the system font size: a zoom of 100 at fontScale 1.3
            // becomes 76 after truncation.
            webSettings.setTextZoom((int) (webSettings.getTextZoom() / configuration.fontScale));
            // Stays hidden until onReceivedTitle or onProgressChanged reveals it.
            webView.setVisibility(View.INVISIBLE);
        } else {
            bdesiredURL = i.getBooleanExtra("isRashiNakshatraPau", false);
            if (bdesiredURL) {
                webView.loadUrl("https://docs.google.com/document/d/1_u61FoQlhwvqw894Z8oh4wHAVj-0kMXo/edit?usp=drive_link&ouid=100000000000000000000&rtpof=true&sd=true");
                // Zoom grows by 10% when Util.getInch() is 6 or more and by 5% otherwise, then is
                // divided by fontScale; for example, 100 × 1.1 / 1.0 gives 110.
                webSettings.setTextZoom((int) (webSettings.getTextZoom() * (Util.getInch() >= 6 ? 1.1 : 1.05)    /    getResources().getConfiguration().fontScale));
                tvTitle.setTextSize(23.5f);
            } else {
                // No URL is loaded in this branch; the spinner's first selection callback loads
                // the first document through getUri.
                setAbContents(webView);
                webSettings.setTextZoom((int) (webSettings.getTextZoom() * (Util.getInch() >= 6 ? 1.3 : 1.2)   /   getResources().getConfiguration().fontScale));
                webSettings.setBlockNetworkImage(true);
                webSettings.setGeolocationEnabled(false);
                webSettings.setNeedInitialFocus(false);
                webSettings.setSaveFormData(false);
            }
        }
    }


    /**
     * Replaces the action bar content with a label and a four-entry spinner. Each selection hides
     * the page, shows the progress bar and loads the matching document.
     */
    public final void setAbContents(final WebView webView) {
        ActionBar ab = getActionBar();  ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor(getString(R.color.webActivityAB))));
        LinearLayout mRlayout = new LinearLayout(this);
        mRlayout.setGravity(Gravity.CENTER);
        ab.setCustomView(mRlayout);
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayUseLogoEnabled(false);
        float[] fs = {17.5f, Color.BLUE, 1, 7, 5, 5, 5};
        TextView tv = Util.getCustomTV(this, Typeface.SERIF, fs);
        tv.setText(" गोत्र =>");
        mRlayout.setBackgroundResource(R.drawable.wv_title_background);
        mRlayout.addView(tv);
        final Spinner spAdhaya = Util.getSimpleSpinner(this, new String[]{"थर-गोत्र सूची", "गोत्र-थर-प्रवर सूची", "गोत्र, प्रवर र शाखा", "गोत्र प्रवर्तक ऋषिहरु"});
        spAdhaya.setBackgroundResource(R.drawable.sp_background_dropdown);
        mRlayout.addView(spAdhaya);
        spAdhaya.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                webView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                // The selected item id is used as the getUri index, so it must lie between 0 and
                // 3. getUri also updates desiredFileId before the load.
                String uRL = getUri((int) spAdhaya.getSelectedItemId());
                uRL = uRL.replace(" ", "%20");
                Util.showToast(webView.getContext(), " Loading . .", true);
                webView.loadUrl(uRL);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Runs from onProgressChanged while the placeholder is shown. With no date yet, it defines
     * getEmbeddedText, which returns the inner text of the first body-h3 element, and sends that
     * text to the bridge. It then hides part of the same page areas as hideUnwantedItems_nrb and
     * sets the title if a date is already known.
     */
    public final void updateTitle_hidePreText(final WebView mWebView) {
        TextView tvTitle;
        if(forexDate.isEmpty()){
            String js = "javascript:";
            String fName="getEmbeddedText";
            String underBodyTag="document.getElementsByClassName('body-h3')[0].innerText";
            js=js.concat( "function "+fName+"(getBy, idOrName, idx){var text = "+underBodyTag+";" + "return text.toString();};");
            mWebView.loadUrl( js );
            // The bridge runs on its own thread and returns later, so the check below may still
            // see an empty forexDate; a later progress step or the page-finished script then sets
            // the title.
            mWebView.loadUrl("javascript:window.Android.processContent("+ fName+"('class','body-h3', 0)"+");");
        }
        String elementClsNames[]={"container","card-bt-header","card-bt-body","card-bt-section",
                "text-info font-weight-semi-bold font-size-s",
                "body-h3 card-bt-header-title main-title"};
        for(int eclsIdx=0  ;  eclsIdx<elementClsNames.length ;  eclsIdx++)
            hideElementByClassName(mWebView,elementClsNames[eclsIdx],  eclsIdx==elementClsNames.length-1 ? 1:0 );
        if(forexDate!=null &&  forexDate.length()>10 && forexDate.length()<20) {
            tvTitle = ((TextView) mWebView.getChildAt(0));
            tvTitle.setText(forexText + forexDate);
        }
    }

    /**
     * Limits navigation to desiredFileId pages and about:blank, runs the hiding script when the
     * exchange-rate page finishes, and turns errors into a retry dialog.
     */
    public class WVClient extends WebViewClient {
        private WVClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.setVerticalScrollBarEnabled(false);
            if (url.contains("https://www.nrb.org.np/forex/"))
                hideUnwantedItems_nrb(view);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            tstLoading.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning true always cancels the WebView's own handling. A matching URL is loaded
            // again by hand, and any other link does nothing.
            if (request.getUrl().toString().contains(desiredFileId) || request.getUrl().toString().contains("about:blank")) {
                view.loadUrl(request.getUrl().toString());
                tstLoading.show();
            }
            return true;
        }

        @Deprecated
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The same rule applies for platforms that call the string overload.
            if (url.contains(desiredFileId) || url.contains("about:blank")) {
                view.loadUrl(url);
                tstLoading.show();
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Forwards to the older overload so both API paths share one handler; a failed image,
            // script or font leaves the page that loaded.
            if (request.isForMainFrame())
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
        }

        @Override
        public void onReceivedError(WebView  view, int errorCode, String description, String failingUrl) {
            // Stops the load, steps back if there is history, then replaces the page with
            // about:blank before asking the user.
            try {
                view.stopLoading();
            } catch (Exception e) {
            }
            if (view.canGoBack()) {
                view.goBack();
            }
            view.loadUrl("about:blank");
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(WebViewAct.this)
                    .setTitle("Error")
                    .setMessage("Something wrong !! \nMay be in your Internet connection.");
            final AlertDialog dialog = alertDialog.create();
            // Try Again finishes this activity and starts it again with the same intent, so the
            // mode extras are kept.
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Try Again", (dialog1, which) -> {
                WebViewAct.this.finish();
                WebViewAct.this.startActivity(getIntent());
            });
            dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Exit", (dialog12, which) -> finish());
            // show can throw once the activity's window is gone, for example after finishing; in
            // that case the dialog is skipped.
            try {
                dialog.show();
            } catch (Exception e) {
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    public static final class IJavascriptHandler {
        public final Context mContext;
        public String  content ="" ;

        public IJavascriptHandler(final Context mContext){
            this.mContext =  mContext;
        }

        // Called from the page's JavaScript with the heading text
        @JavascriptInterface
        public void processContent(final String givenText) {
            // Trims the text, drops its first 8 characters, trims again, and keeps everything from
            // index 18 on as the date. Shorter text throws before forexDate changes. For example,
            // 40 trimmed characters with no inner padding leave 32 and then 14, which passes the
            // 11-to-19 check.
            content = givenText.trim().substring(8).trim();
            forexDate = content.substring(18);
        }
    }
}
