/*
 * Builds the two screens of this activity: a "today" page with the date, time, tithi, events and
 * panchanga rows, and a forex rate table. Forex rows come from loading the rates web page in an
 * off-screen WebView. Injected JavaScript reads three blocks of page text and hands them to
 * IJavascriptHandler, which parses them into the shared BsCalendar.bs_obj.alForex and forexDate.
 * getForexView_bySelecting only renders whatever that shared list holds at the time, so
 * forexBySelecting must have filled it first. onCreate picks one screen from the "isForex" intent
 * extra.
 */
package absc;

import lorviTo.Package.Pan_Location;
import lorviTo.Package.R;
import lorviTo.Package.Util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import as.jcal.Calen;
import as.jcal.Hijri;
import as.jcal.ICal;

import java.util.ArrayList;

public class TodayActivity extends BaseActivity {
    /**
     * Root of whichever screen onCreate built; onDestroy uses it to reach the parent container and
     * clear it.
     */
    public View vMain;
    /**
     * Set to the forex URL by forexBySelecting; page-progress checks match against it and
     * isForexSiteUrl takes the allowed host from it.
     */
    public String desiredFileId= "";

    //NRB webpage JavaScript codes ------------------------------
    public final void executeForexJS(WebView wv){
        // Each script defines a function returning the innerText of one element found by class
        // name: the first "body-h3" element and the first and second "card-layout" elements.
        String[] jsMethods={
                "function getEmbeddedText0(){var text0 = document.getElementsByClassName('body-h3')[0].innerText;return text0.toString();};",
                "function getEmbeddedText1(){var text1 = document.getElementsByClassName('card-layout')[0].innerText;return text1.toString();};",
                "function getEmbeddedText2(){var text2 = document.getElementsByClassName('card-layout')[1].innerText;return text2.toString();};",
        };
        // The three functions are defined before the final call uses them, so the page must be
        // loaded enough that those elements exist, or the call gets no text.
        wv.loadUrl("javascript:" + jsMethods[0]);
        wv.loadUrl("javascript:" + jsMethods[1]);
        wv.loadUrl("javascript:" + jsMethods[2]);
        // Passes the three texts, in this order, to IJavascriptHandler.processForexContent through
        // the "Android" interface name registered in forexBySelecting.
        wv.loadUrl("javascript:window.Android.processForexContent(getEmbeddedText0(), getEmbeddedText1(), getEmbeddedText2());");
    }

    // forex view accessing/generation...
    @SuppressLint("AddJavascriptInterface")
    public void forexBySelecting(Context cxt, boolean... viewToBeShowed) {
        // Cached data counts as usable when there are at least five rows and a non-empty date;
        // then no page is loaded and the table is shown only if the optional flag is true.
        if (BsCalendar.bs_obj.alForex.size()>=5 && !BsCalendar.bs_obj.forexDate.isEmpty()){
            if (viewToBeShowed.length > 0 && viewToBeShowed[0]) {
                ViewGroup view = getForexView_bySelecting(cxt);
                Util.showView(view, "Forex (NRB)", true);
            }
            return;
        }else {
            try {
                // The WebView is never attached to a layout; it exists only to load the page and
                // run the injected scripts.
                WebView wv = new WebView(cxt);
                wv.getSettings().setJavaScriptEnabled(true);
                // The name "Android" must match the object name used by the script in
                // executeForexJS.
                wv.addJavascriptInterface(new IJavascriptHandler(), "Android");

                String forexUrl = "https://www.nrb.org.np/forex/";
                desiredFileId = forexUrl;

                // The page load is started before the clients are set; rendering is driven by the
                // progress callbacks registered below.
                wv.loadUrl(forexUrl);

                wv.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }//onPageFinished

                    // force the new link to open in the same webview as the link came from
                    //rather than just loading in the users browser (and showing the navigation bar)
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        String target = request.getUrl().toString();
                        if (isForexSiteUrl(target)) view.loadUrl(target);
                        // Returning true in all cases keeps every link out of an external browser;
                        // only https links on the forex host are loaded, in this same view.
                        return true;
                    }
                    // force the new link to open in the same webview as the link came from
                    //rather than just loading in the users browser (and showing the navigation bar)
                    @SuppressWarnings("deprecation")
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (isForexSiteUrl(url)) view.loadUrl(url);
                        return true;
                    }
                });// WebView Client
                wv.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        // Progress fires many times per load, so the scripts may be injected
                        // repeatedly until at least five rows have been parsed.
                        if (view.getUrl() != null) {
                            if (view.getUrl().contains(desiredFileId) ) {
                                if (BsCalendar.bs_obj.alForex.size()<5 ) executeForexJS(view);
                                else if (BsCalendar.bs_obj.alForex.size()>15)
                                    if (viewToBeShowed.length>0 && viewToBeShowed[0]){
                                        // Blanking the page changes the URL, so later progress
                                        // calls no longer match desiredFileId and the view is not
                                        // shown twice.
                                        view.loadUrl("about:blank");
                                        ViewGroup vx=getForexView_bySelecting(cxt);
                                        Util.showView(vx, "Forex (NRB)", true);
                                    }//if
                            }//if (view.getUrl().contains(desiredFileId))
                        }//if (view.getUrl() != null){
                    }//onProgressChanged
                });//WebChromeClient
            } catch (Exception e) {
                // Any failure creating or setting up the WebView is only printed; the caller gets
                // no view and no error.
                e.printStackTrace();
            }//catch

        }//else
    }//forexBySelecting

    /**
     * Accepts only https URLs whose host equals, ignoring case, the host of desiredFileId; null,
     * other schemes and other hosts give false.
     */
    private boolean isForexSiteUrl(String url) {
        if (url == null) return false;
        Uri target = Uri.parse(url);
        String baseHost = Uri.parse(desiredFileId).getHost();
        return "https".equalsIgnoreCase(target.getScheme())
                && baseHost != null && baseHost.equalsIgnoreCase(target.getHost());
    }

    /**
     * Renders the current contents of bs_obj.alForex and forexDate without fetching; an empty list
     * yields only the title and note.
     */
    public ViewGroup getForexView_bySelecting(Context cnxt, boolean... returnUnscrolled) {
        BsCalendar ac = BsCalendar.bs_obj;
        String forexDate=ac.forexDate;
        ArrayList<String[]> alForex=ac.alForex;

        TableLayout tblNew= new TableLayout(cnxt);
        tblNew.setBackgroundResource(R.drawable.boarder_transparent);
        tblNew.setPadding(5,2,5,2);
        tblNew.setStretchAllColumns(true);

        ArrayList <TableRow> trAl =new ArrayList<>();
        ArrayList <TextView[]> tvNewAl=new ArrayList<>();

        // heading
        TextView tvTitle= Util.getCustomTV(cnxt, null, new float[]{20, Color.BLUE});
        TextView tvNote=Util.getCustomTV(cnxt, null, new float[]{13, Util.getMyColor(this, R.color.Azure)});
        String title="Open Market Exchange Rate\n"+forexDate;
        tvTitle.setText(title);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setBackgroundColor(Util.getMyColor(cnxt, R.color.BeauBlue));

        String noteStr="Note: Under the present system the open market exchange rates quoted by different banks may differ.";
        tvNote.setText(noteStr);

        // all row
        for (int i=0; i<alForex.size(); i++){
            trAl.add(new TableRow (cnxt));
            int selectableId=R.drawable.boarder_simple_transparent_new;
            int titleId=R.drawable.boarder_simple_title_lavender;
            // Row 0 is the header row parsed from the page, so it gets the title background and
            // bold text; every other row gets the selectable background.
            int id= i==0?titleId:selectableId;
            trAl.get(i).setBackgroundResource(id);
            tblNew.addView(trAl.get(i));
            // Minimum height is 45 scaled by Util.getD(), so rows keep a similar size across
            // screen densities.
            trAl.get(i).setMinimumHeight((int)(45*Util.getD()));
            trAl.get(i).setGravity(Gravity.CENTER_VERTICAL);
            // Four text views are created per row, and the column loop fills them from that row's
            // string array in order.
            tvNewAl.add(i, new TextView[]{
                    Util.getCustomTV(cnxt), Util.getCustomTV(cnxt), Util.getCustomTV(cnxt), Util.getCustomTV(cnxt)
            });

            // each row column
            for (int col=0; col<alForex.get(i).length; col++ ) {
                trAl.get(i).addView(tvNewAl.get(i)[col]);
                tvNewAl.get(i)[col].setText((alForex.get(i))[col]);
                if (i==0) tvNewAl.get(i)[col].setTypeface(null, Typeface.BOLD);
            }//for col
        }//for rows

        LinearLayout llNew = new LinearLayout(cnxt);
        llNew.setOrientation(LinearLayout.VERTICAL);

        llNew.addView(tvTitle, LinearLayout.LayoutParams.MATCH_PARENT, (int) (62 * Util.getD()));
        llNew.addView(tblNew);
        llNew.addView(tvNote);

        // Passing true returns the bare layout so the caller can wrap or scroll it; otherwise it
        // comes inside a ScrollView.
        if (returnUnscrolled.length>0 && returnUnscrolled[0]) return llNew;
        ScrollView scrollViewNew=new ScrollView(cnxt);
        scrollViewNew.addView(llNew);
        return scrollViewNew;
    }//getForexView_bySelecting
    // forex view accessing/generation over...


    // Today View
    public View getTodayView(){

        // Today's date in the BS calendar and the current AD date and time; the second value of
        // nowtzdst is read as the daylight-saving offset.
        ICal.Ad stdBS = ICal.Bs.bsnow();
        ICal.Ad stdADnow = ICal.Ad.adnow();
        double dst = ICal.nowtzdst(stdADnow.toArray())[1];

        Pan_Location.LocationCo localCoX= MyLocation.localCo;
        // Local coordinates are used only when the stored location is named exactly "Local";
        // otherwise Pan_Location.ktmCo is used.
        Pan_Location.LocationCo locCo= localCoX.name.equals("Local")?localCoX:Pan_Location.ktmCo;



        Panchanga pnch=new Panchanga();
        // The panchanga is computed for today's sunrise at the chosen place, not for the current
        // clock time, so the tithi and month belong to the day as it began.
        ICal.Ad ag = pnch.getSunrise(
                stdADnow.yy, stdADnow.mm, stdADnow.dd,
                locCo.lat, locCo.lon, stdADnow.tz
        );
        ICal.Ad dateNow= new ICal.Ad(stdBS.tz,  ag.toArray());
        pnch.calcPanchanga(dateNow, locCo.lat, locCo.lon, true);


        LinearLayout mainLL = new LinearLayout(this);
        mainLL.setOrientation(LinearLayout.VERTICAL);
        mainLL.setBackgroundColor(ContextCompat.getColor(this, R.color.lightYellow));

        // Local mean time offset in hours: longitude minus the zone's central meridian (tz*15),
        // divided by 15. For lon 85.32 and tz 5.75: (85.32 - 86.25)/15 ≈ -0.062 h.
        double localCorrection=(locCo.lon-stdBS.tz*15)/15.0;/* //hrs */
        // Hours to add to reach the +5.75 offset from the device zone. With tz 5.5 and no DST this
        // is 0.25, which becomes 0 h 15 min in gNepal.
        double corrNpt=5.75-(stdADnow.tz+dst);/* //hrs */
        int[] gaNow = new int[]{stdADnow.yy, stdADnow.mm, stdADnow.dd, stdADnow.th, stdADnow.tm, stdADnow.ts};
        // The fractional hours are split into whole hours, minutes and seconds by truncation. For
        // -0.062 h this gives 0 h, -3 min and -43 s, which addTime applies to the current time.
        int[] gLocal=ICal.addTime(gaNow, (int)localCorrection, (int)(60*(localCorrection-(int)localCorrection)), (int)(60*(60*(localCorrection-(int)localCorrection)-(int)(60*(localCorrection-(int)localCorrection)))));
        int[] gNepal=ICal.addTime(new int[]{stdADnow.yy, stdADnow.mm, stdADnow.dd, stdADnow.th, stdADnow.tm, stdADnow.ts}, (int)corrNpt, (int)(60*(corrNpt-(int)corrNpt)),0);

        // Time Showing heading
        TextView tvDT= Util.getCustomTV(this, null, new float[]{24, Color.BLUE,  1,5,5,5,5});
        tvDT.setGravity(Gravity.CENTER);
        tvDT.setBackgroundColor(ContextCompat.getColor(this, R.color.Wheat));

        mainLL.addView(tvDT);

        String strT_lc0=BsCalendar.isNepali?"समय: प्रामाणिक="+ICal.nepNum(stdBS.strT()):"Time: Std="+ stdBS.strT();
        // The local time is appended only when the location name contains "Local".
        String strT_lc=strT_lc0+ (!locCo.name.contains("Local")?"":(BsCalendar.isNepali?", स्थानिय="+ICal.nepNum(ICal.int2strTime(gLocal[3], gLocal[4], gLocal[5])):", Local="+ICal.int2strTime(gLocal[3], gLocal[4], gLocal[5])));

        String todayData=stdBS.eng(true)+ "<small><br>"+ stdADnow.eng(true)+ "<small><br><br></small>"+strT_lc+"</small></small>";
        if (BsCalendar.isNepali)
            todayData=stdBS.nep(true)+ "<small><br>"+ stdADnow.nep(true)+ "<small><br><br></small>"+strT_lc+"</small></small>";

        // Nepal time is shown only when the standard offset is not already 5.75.
        String todayNepalDT_str=stdBS.tz==5.75?"":"<small><br>"+(BsCalendar.isNepali?"नेपालको समय = "+ ICal.nepNum(ICal.int2strTime(gNepal[3], gNepal[4], gNepal[5])+"</small>"): "Nepal time = "+ ICal.int2strTime(gNepal[3], gNepal[4], gNepal[5])+"</small>");

        tvDT.setText(Util.fromHtml(todayData+ todayNepalDT_str));

        // tithi View
        TextView tvT= Util.getCustomTV(this, BsCalendar.kalimatiFont, new float[]{18, Color.BLUE,  0, 5, 2, 2, 2});
        tvT.setBackgroundColor(ContextCompat.getColor(this, R.color.Wheat));
        tvT.setGravity(Gravity.CENTER);
        mainLL.addView(tvT);


        int[] hmDt=new Hijri().gregorian_to_hijri(new int[]{stdADnow.yy,stdADnow.mm,stdADnow.dd}, BsCalendar.ahCorrection);

        String adhikStr="";
        // When today lies in an adhik month, the month label gets an "Adhik" prefix and 13 is
        // passed as the month index to the event lookup.
        boolean isAdhik= pnch.isWithinAdhik(stdBS.yy, stdBS.mm, stdBS.dd,stdBS.tz, pnch.tithi_idx );
        int cmasaIdx=pnch.cmasa_idx;
        adhikStr+= isAdhik?(BsCalendar.isNepali?"अधिक ":"Adhik "):"";
        // For the first month of the first year in get_bsYrange(), 0 is passed. Otherwise the
        // value is the tithi of the AD day before today.
        int tithiNp1=stdBS.mm==1 && stdBS.yy==((new Calen()).get_bsYrange()[0])? 0:pnch.getTithi_npsr(stdADnow.yy, stdADnow.mm, (new Calen()).bstoad(stdBS.yy, stdBS.mm,stdBS.dd)[2]-1);
        // The tithi of the next AD day is passed to the event lookup together with the previous
        // day's tithi.
        int tithiNp2=pnch.getTithi_npsr(ICal.increment_date(stdADnow.yy, stdADnow.mm,stdADnow.dd));
        String holidayChaity=new Holiday_Event().get1DayEventShort(
                stdBS.yy, stdBS.mm, stdBS.dd, stdADnow.mm, stdADnow.dd,
                isAdhik? 13:cmasaIdx, pnch.tithi_idx,
                tithiNp1, tithiNp2, hmDt,
                BsCalendar.isNepali, false
        );
        String eventStr= String.format("%s %s%s", adhikStr+ICal.cMonName(cmasaIdx, BsCalendar.isNepali), new Panchanga().tithiPaksha(pnch.tithi_idx) , holidayChaity);
        tvT.setText( eventStr);

        // Panchanga View
        TextView tvP= Util.getCustomTV(this,  BsCalendar.currentFont, new float[]{15, Color.BLUE,  0, 5, 2, 2, 2});
        tvP.setGravity(Gravity.CENTER);
        tvP.setBackgroundColor(ContextCompat.getColor(this, R.color.Wheat));
        mainLL.addView(tvP);

        String ssmTstr[];
        // Sunrise, sunset and day length appear only for a local location or when the zone offset
        // is 5.75; otherwise tvP stays empty.
        if (locCo.name.contains("Local")|| stdBS.tz==5.75)
        {
            // The first five characters of each rise and set string are shown. The day length
            // treats the difference of the two values as hours, so 12.5 prints as 12 hours 30
            // minutes.
            ssmTstr= BsCalendar.isNepali?
                    new String[]{"सुर्योदय = "+ pnch.ssmRS_t[0].substring(0,5),
                            ", सुर्यास्त = "+ pnch.ssmRS_t[1].substring(0,5),
                            "दिनमानः "+ (int)(pnch.smRS_jd[1]-pnch.smRS_jd[0])+" घंटा "+(int)(60*(pnch.smRS_jd[1]-pnch.smRS_jd[0]-(int)(pnch.smRS_jd[1]-pnch.smRS_jd[0]))) +" मिनट"}
                    :new String[]{"Sunrise = "+ pnch.ssmRS_t[0].substring(0,5),
                            ", Sunset = "+ pnch.ssmRS_t[1].substring(0,5),
                            "dayLength: "+ (int)(pnch.smRS_jd[1]-pnch.smRS_jd[0])+" hour "+(int)(60*(pnch.smRS_jd[1]-pnch.smRS_jd[0]-(int)(pnch.smRS_jd[1]-pnch.smRS_jd[0]))) +" min."};
            tvP.setText(Util.fromHtml("<font color=#0000FF>"+ ssmTstr[0]+ ssmTstr[1]+ "<small>"+" ("+locCo.name+ ")</small><br> "+ ssmTstr[2]+" </font>"));
        }

        // Namaskar
        TextView tvN= Util.getCustomTV(this, BsCalendar.kalimatiFont, new float[]{16, Color.BLUE,  1});
        tvN.setText(BsCalendar.isNepali?"!!! यहाँको दिन शुभ रहोस !!!":"!!! Have a nice day here !!!");
        tvN.setGravity(Gravity.CENTER);
        tvN.setBackgroundColor(ContextCompat.getColor(this, R.color.Wheat));
        mainLL.addView(tvN);


        // Returns parallel arrays: row 0 holds field names and row 1 the values, indexed by the
        // numbers in idNew.
        String [][]namedPanchanga= new Panchanga().getFieldNameAndValue(
                stdADnow.toArray(), stdBS.tz, locCo.lat, locCo.lon,
                "", "both"
        );


        ArrayList<TextView[]>taNew=new ArrayList<>();
        ScrollView sv=new Util().setup_getSv(this, taNew);
        // Row 0 of the panchanga table is hidden; the rows picked below start at index 1.
        Util.tvHideUnhide(View.GONE, taNew.get(0));

        // <editor-fold defaultstate="collapsed" desc="custom row">
        int[]idNew;
        if (localCoX.name.equals("Local")) {
            // The local location shows two extra fields (indices 6 and 7), which gives 18 rows
            // instead of 16.
            idNew=new int[]{3,4,5,6,7,9,10,11,12,13,16,17,19,20,21,22,23,24};
        }else {
            idNew=new int[]{3,4,5,9,10,11,12,13,16,17,19,20,21,22,23,24};
        }

        int taNewIdx=1;
        for (int i:idNew){
            float textSize= BsCalendar.scrUInch >5.25?16f:15.5f;
            // The label column is 107 density-scaled pixels wide and the value column takes the
            // screen width minus 115 such pixels. Each call is expected to leave a row at taNewIdx
            // for the height matching that follows.
            new Util().addOrSet1row_2tv(this, taNew, new int[]{(int)(107*BsCalendar.density), BsCalendar.scrW -(int)(115*BsCalendar.density)}, textSize, Color.BLACK,
                    namedPanchanga[0][i], namedPanchanga[1][i]);
            Util.matchRowHeightNew(new TextView[][]{taNew.get(taNewIdx)});
            taNewIdx++;
        }//for i

        // </editor-fold>

        int clrValue=Color.MAGENTA;
        String text_today=BsCalendar.isNepali?" अहिले":"Today's";
        // The row six from the end of the table is relabelled as the heading for the current-time
        // panchanga, using the BS time string.
        Util.set_tvTextPars(taNew.get(taNew.size()-1-5)[0], 17, clrValue, text_today+"=>");
        text_today=BsCalendar.isNepali?stdBS.strT()+" बजेको पञ्चाङ्गः":"Panchanga @"+stdBS.strT();
        Util.set_tvTextPars(taNew.get(taNew.size()-1-5)[1], 16.5f, clrValue, text_today);
        taNew.get(taNew.size()-1-5)[0].setGravity(Gravity.END);

        mainLL.addView(sv);

        return mainLL;
    }//getTodayView ended

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_layout);

        // With "isForex" true, the table is built straight from the cached rows without loading
        // the page, so it is only as current as the last fetch.
        boolean isForex= getIntent().getBooleanExtra("isForex", false);
        if (isForex){
            String tt = getTitle().toString();
            setTitle(Util.fromHtml("<font color=#ffffff><sp>"+tt.replace(" (BsCalendar)", ": Forex (NRB)")+ "</font>"));
            vMain= getForexView_bySelecting(this);
            addView_loadAd(vMain);
        }else {
            vMain= getTodayView();
            addView_loadAd(vMain);
            String tt = getTitle().toString();
            setTitle(Util.fromHtml("<font color=#ffffff><sp>" + tt.replace("(BsCalendar)",(BsCalendar.isNepali ? "- आजको दिन" : "- Today")) + "</font>"));
            // Stores a local location if none has been set, for later openings of this screen.
            if (!new MyLocation().isLocalCoSet())
                new MyLocation().setLocalCo(this);
        }


        // Change the ActionBar Color
        if (getActionBar()!=null) {
            Drawable colorDrawable = new ColorDrawable(ContextCompat.getColor(this, R.color.webActivityAB));
            getActionBar().setBackgroundDrawable(colorDrawable);
        }

    }//onCreate

    @Override
    public void onDestroy() {
        super.onDestroy();
        // detach the views from the main view's parent
        ViewGroup vg=((ViewGroup)vMain.getParent());
        vg.removeAllViews();
    }//onDestroy

    /**
     * Its method is called from page JavaScript, not on the UI thread, and it rewrites the shared
     * forex list and date in place.
     */
    public final class IJavascriptHandler{
        @JavascriptInterface
        @SuppressWarnings("unused")
        public void processForexContent(String NrbForexNoticeDetail, String NrbRates, String NrbCurrency) {
            BsCalendar ac= BsCalendar.bs_obj;
            // The date is whatever follows the first 26 characters of the notice text, trimmed.
            ac.forexDate =NrbForexNoticeDetail.substring(26).trim();
            // Keeps the rates text after its first "(", then removes every ")" and newline;
            // splitting on tabs gives the second table row.
            NrbRates=NrbRates.substring(NrbRates.indexOf("(")+1);
            NrbRates=NrbRates.replace(")","").replace("\n","");
            String [] rowsStr=NrbCurrency.split("\n");
            int lastHead=0;
            for (int i = 0; i < rowsStr.length; i++) {
                if (rowsStr[i].contains("Currency")) {
                    lastHead=i;
                    break;
                }
            }//for i

            String headStr=rowsStr[lastHead];
            // The list is cleared only after the text has been split, so the header and rates rows
            // always come first, at indices 0 and 1.
            ac.alForex.clear();
            ac.alForex.add(headStr.split("\t"));
            ac.alForex.add(NrbRates.split("\t"));

            String region="";
            for (int i = lastHead+1; i <rowsStr.length ; i++) {
                if (rowsStr[i].trim().length()<=0) continue;
                // A line containing "(" sets the region to the text between its first "(" and its
                // last character. Other non-blank lines become rows led by that region: after "X
                // (Y)", the line "A\tB" is stored as {"Y","A","B"}.
                if (rowsStr[i].contains("(")) {
                    region=rowsStr[i].trim().substring(rowsStr[i].trim().indexOf("(")+1, rowsStr[i].trim().length()-1);
                }else {
                    ac.alForex.add((region +"\t"+rowsStr[i].trim()).split("\t"));
                }//else
            }//for i

        }//processForexContent
    }//IJavascriptHandler
}//TodayActivity
