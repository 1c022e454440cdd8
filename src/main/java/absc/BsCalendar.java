/*
 * Shows one BS month at a time as a 6×7 grid of day cells, each carrying the matching AD day and
 * optionally a tithi or Hijri day, with four tabs below it for events, panchanga, special days and
 * miscellaneous tools. The year and month spinners feed updateCalendar, which calls showCalendar.
 * showCalendar fills the grid and the event rows, stores the displayed year and month in static
 * fields, and then refreshes whichever tab is open. Many members are public static and are pointed
 * at the live activity in onCreate, onResume and onConfigurationChanged, so other classes read
 * isNepali, currentFont, screen metrics and today's BS date from here. Popup menu items, option
 * menu items and Misc tab buttons all end in onOptionsItemSelected, which dispatches on numeric
 * item ids.
 */
package absc;

import lorviTo.Package.BsSpinner;
import lorviTo.Package.Pan_Location;
import lorviTo.Package.R;
import lorviTo.Package.SendMail;
import lorviTo.Package.Util;
import lorviTo.Package.WebViewAct;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import as.jcal.Calen;
import as.jcal.Hijri;
import as.jcal.ICal;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

public class BsCalendar extends Activity {
	/**
	 * Set when the Hijri option or the script changes. While it is true, update_holidayTab
	 * rebuilds the list even for the year already shown, and then clears the flag.
	 */
	public static boolean ahChanged;
	/**
	 * Day correction handed to every gregorian_to_hijri call. It is loaded from the hijriCor
	 * preference at the end of setCalendar.
	 */
	public static int ahCorrection;
	public static int ahnewyear;
	public static Context bsContext;
	/**
	 * BS year and month last drawn by showCalendar. They stay 0 until the first draw, and the
	 * Saait button in getMiscTabView falls back to bstoday[0] in that case.
	 */
	public static int bsyear_inDisplay, bsmon_inDisplay;
	/**
	 * Today's BS date from ICal.bstoday, read as year, month and day at indices 0, 1 and 2 (the
	 * day is checked for the new-year greeting).
	 */
	public static int bstoday[];
	/**
	 * First and last BS year that Calen supports. The year spinner lists exactly this range, and
	 * showCalendar returns without drawing for years outside it.
	 */
	public static int bsyRange[];
	public static int curVerCode;
	public static Typeface kalimatiFont, currentFont;
	/**
	 * Offset from ICal.nowtz, passed to both isAdhikMon checks in showCalendar.
	 */
	public static double curtz;
	public static float density;
	/**
	 * Added as fontScale*2 to a 13.25 dip base for the week-day header. While it is 0, the header
	 * is 13.25 dip.
	 */
	public static float fontScale;
    /**
     * The newScript4* flags are raised by onScriptChange so the panchanga, saait and holiday tabs
     * redraw in the new script. update_panTab, updateSaait and update_holidayTab each clear their
     * own flag.
     */
    public static boolean isNepali, isHijriChecked, isUrduEnabled, newScript4ptab, newScript4stab, newScript4htab;
	public static boolean location_available;
	public static Menu mainMenu;
	/**
	 * Static, so the new-year message in onCreate appears once per process even when the activity
	 * is recreated.
	 */
	public static boolean newYearGreetingDone;
	public static int scrW, scrH;
	public static float scrUInch;
    /**
     * Reassigned to the running activity in onCreate, onConfigurationChanged and the settings case
     * of onOptionsItemSelected. The instance created here is replaced on the first onCreate.
     */
    public static BsCalendar bs_obj = new BsCalendar();
	public static boolean isFirstRun = false, isUpdate = false;
	/**
	 * Becomes true once a result for request code 999 has been handled, whether the permission was
	 * granted or not.
	 */
	public static boolean locPermission_asked_n_result = false;
	/**
	 * Day of the displayed month that is today, or 0 when today lies outside it. Index 0 of
	 * tvsEventTab is the header row, so scrolling to row bsDay_today lands on the header in that
	 * case.
	 */
	public static int adnewyear = 0, nsnewyear = 0, bsDay_today = 0;
    /**
     * Each flag lets one checkbox listener suppress the other's updateCalendar while it runs, so
     * toggling both in a row redraws the calendar once.
     */
    public static boolean cbTithi_updatesCal = true, cbHijri_updatesCal = true;
	public static Context getBsContext() {
		return bsContext;
	}
    public static boolean is1stRun(){return  isFirstRun;}
    public static boolean isUpdate(){return  isUpdate;}
    /**
     * Tries the store scheme first. If no activity handles it, ActivityNotFoundException makes it
     * open the web URL with the same package name appended.
     */
    public static void openMarketOrWeb(String urlPlay, String urlStr, Context ctx, String pName) {
        try { ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlPlay.trim() + pName.trim()))); }
        catch (ActivityNotFoundException ne) {ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr.trim() + pName.trim())));}   
    }
	/**
	 * A type string containing "PopupMenu" gets the twelve paired ids and names. Any other string
	 * gets the seven fixed option-menu entries.
	 */
	public void addMoreMenuItems(Menu amenu, String menuTypeS) {
		String smenu[] = menuItemNames();
		int mid[] = getMenuIds();
		if (menuTypeS.contains("PopupMenu")){            
			for (int i = 0; i < mid.length; i++) amenu.add(0, mid[i], 0, smenu[i]);
			// The item with id 161 sits at index 10 of both arrays and is shown only in Nepali;
			// its English name is a blank.
			amenu.findItem(161).setVisible(isNepali);
            //Hidden test item, toggled by a long click on the popup button
            amenu.add(99, 901, Menu.NONE, "T e s t").setVisible(false);
		}else {
			// These ids also reach onOptionsItemSelected. The Misc tab's "More Apps" button looks
			// up id 113 here through mainMenu.
			amenu.add(0, 112, 0, "Update / Rate apps");
            amenu.add(0, 153, 0, "Share App");            
			amenu.add(0, 113, 0, "More Apps");
			amenu.add(0, 114, 0, "Disclaimer");
            amenu.add(0, 151, 0, "Email Us");
			amenu.add(0, 116, 0, "Device Info");
			amenu.add(0, 115, 0, "About App");
		}
	} 
    public final void exit() {
        //Release activity from recently used tasks
        finishAndRemoveTask();
    }    
    /**
     * Exits only when the previous back press was under 2000 ms ago. For example, a press at 10000
     * ms followed by one at 11500 ms exits, because 12000 > 11500. The time is recorded on every
     * press, so a late third press starts a new window.
     */
    public void exitOnDoublePressed(){if (mBackPressed + 2000 > System.currentTimeMillis()) {exit();}
        else {Toast.makeText(getBaseContext(), "Press BACK again to exit", Toast.LENGTH_SHORT).show();}
        mBackPressed = System.currentTimeMillis();    }
	/**
	 * Rescales every title to the given relative size. A colour is applied only when exactly one
	 * colour argument is passed, so the option menu call with none keeps the default colour.
	 */
	public final void formatMenuItemText(Menu amenu, float size, int...color) {
		for (int i = 0; i < amenu.size(); i++) {
			SpannableString s = new SpannableString(amenu.getItem(i).getTitle().toString());
			s.setSpan(new RelativeSizeSpan(size), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (color.length == 1) {
				s.setSpan(new ForegroundColorSpan(color[0]), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			amenu.getItem(i).setTitle(s);
		}
	}
    /**
     * From Android P on, the long version code is cast to int, which keeps only its low 32 bits.
     * Earlier versions read the int field directly.
     */
    public final int getAppVerCode(PackageInfo p) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int)p.getLongVersionCode() : p.versionCode;
	}    
	public CheckBox[] getBothCheckBox(){return new CheckBox[]{cbTithi,cbHijri} ;}
	/**
	 * Uses the installer-name call before Android R and InstallSourceInfo from R on. Any exception
	 * yields null, which openMarket treats like the default Play Store case.
	 */
	public final String getInstaller() {
		try {return Build.VERSION.SDK_INT < Build.VERSION_CODES.R?getPackageManager().getInstallerPackageName(getPackageName()):getPackageManager().getInstallSourceInfo(getPackageName()).getInstallingPackageName();}
		catch(Exception e){return null;}
	}
	public final int []getMenuIds() {
		// Order must match menuItemNames index by index; addMoreMenuItems and onScriptChange pair
		// the two arrays by position.
		return new int[]{20, 30, 40, 50, 60, 101, 102, 152, 111, 103, 161, 163};
	}
    /**
     * Builds the Misc tab as a two-column grid of twelve buttons inside a ScrollView and sets
     * isMiscInView. onBackPressed and the tab-3 click use that flag to tell this grid from the
     * Saait view that can replace it.
     */
    public final ViewGroup getMiscTabView() {
        isMiscInView=true;
        TableLayout tl=new TableLayout(this);
        tl.setStretchAllColumns(true);
        List<TableRow> tRow=new ArrayList<>();
        // btnId and btnS pair by index. Id 1 is handled locally as Saait; the other ids are menu
        // item ids looked up at click time.
        int btnId[]={20, 1, 30, 40, 50, 60, 101, 102, 152, 103, 161, 113};
        String btnS[]=isNepali?new String[]{"\u0906\u091C\u0915\u094B \u0926\u093F\u0928/\u0905\u0939\u093F\u0932\u0947","\u0938\u093E\u0907\u0924", "\u092E\u093F\u0924\u093F \u0930\u0941\u092A\u093E\u0928\u094D\u0924\u0930\u0923", "\u092E\u093F\u0924\u093F \u0905\u0928\u094D\u0924\u0930(\u0909\u092E\u0947\u0930)", "\u091C\u093F\u0932\u094D\u0932\u093E\u0917\u0924 \u092A\u091E\u094D\u091A\u093E\u0919\u094D\u0917",
                "\u092A\u091E\u094D\u091A\u093E\u0919\u094D\u0917(\u0905\u0928\u094D\u092F\u0924\u094D\u0930)","\u0905\u0927\u093F\u0915\u092E\u093E\u0938/\u0915\u094D\u0937\u092F\u092E\u093E\u0938"," \u0917\u094D\u0930\u0939\u0923 ","\u0935\u093F\u0928\u093F\u092E\u092F \u0926\u0930",
                "\u0938\u0947\u091F\u093F\u0919\u094D\u0917 (Setting)","\u0917\u094B\u0924\u094D\u0930 \u0930 \u0917\u094B\u0924\u094D\u0930-\u0938\u0942\u091A\u0940", 
                "\u0905\u0928\u094D\u092F \u090F\u092A\u0939\u0930\u0941"}:new String[]{"Today/Now", "Saait","Date Conversion", "Date Diff(Age)", "District Panchang",
                "Panchang Any", "Adhik Masa", "Eclipse","Forex Rate","Setting","Gotra & Gotra-List","More Apps"};
        List<Button> btn=new ArrayList<>();
        // j is the parity of i, and k is the row index. A new TableRow starts on each even i, and
        // k advances after each odd i, so the twelve buttons fill six rows of two.
        for (int i = 0,k=0,j=0; i < btnS.length; i++,j=i%2) {
            if(j==0){tRow.add(k,new TableRow(this));tl.addView(tRow.get(k));}
            btn.add(i,new Button(this));
            tRow.get(k).addView(btn.get(i),scrW/2,(int)(density*65));
			btn.get(i).setText(btnS[i]);
            btn.get(i).setTypeface(currentFont,Typeface.BOLD);
            // (i/2)%2 alternates the two backgrounds per row: buttons 0 and 1 use the first
            // drawable, 2 and 3 the second, and so on.
            btn.get(i).setBackgroundResource(((i/2)%2==0?R.drawable.btn_background_dcyan:R.drawable.btn_background_blue));
            btn.get(i).setTextColor(Color.WHITE);
            btn.get(i).setTextSize(TypedValue.COMPLEX_UNIT_DIP, Util.getInch() > 5.5? 19f:18f);
            btn.get(i).setPadding(1,1,1,1);
            k+=(j==1?1:0);
            final int k1=i;
            btn.get(i).setOnClickListener(v-> {
				// The Saait button swaps tab 3's content for a new Saait view and fills it for the
				// displayed year, or for today's year if nothing is displayed yet. Clearing
				// isMiscInView lets Back and a tab-3 click return to this grid.
				if(k1==1) {
					isMiscInView=false;
					myTab.addReplaceContentView(3,getSaaitView(BsCalendar.this, bsyear_inDisplay==0?bstoday[0]:bsyear_inDisplay, true));
					int saaityr=bsyear_inDisplay==0?bstoday[0]:bsyear_inDisplay;
					updateSaait(BsCalendar.this, saaityr);
				}else onOptionsItemSelected((k1==11)?mainMenu.findItem(btnId[k1]):popupMenu.getMenu().findItem(btnId[k1]));
			});
        }
        // Mirrors the hidden popup item 161: its button is greyed out and disabled outside Nepali
        // mode.
        if(!isNepali){
            btn.get(10).setEnabled(false);
            btn.get(10).setTextColor(Color.GRAY);
        }
        ScrollView sv=new ScrollView(this);
        sv.setVerticalScrollBarEnabled(false);
        sv.setPadding(1,20,1,1);
        sv.addView(tl);
        // Button 9 carries the settings id 103 and is kept in miscSettingBtn.
        miscSettingBtn=btn.get(9);
        return sv;
    }
	/**
	 * Creates eight header/body TextView pairs in a one-column grid inside a ScrollView. The
	 * bodies start empty; updateSaait relabels the headers and fills the bodies.
	 */
	public ScrollView getSaaitView(Context saaitC, int bsyr, boolean updateSvArray){        
		String []saaitKey={"\u092C\u093F\u0935\u093E\u0939", "\u092C\u094D\u0930\u0924\u092C\u0928\u094D\u0927", "\u092A\u093E\u0938\u094D\u0928\u0940","\u0939\u094B\u092E",
			"\u0930\u0941\u0926\u094D\u0930\u0940", "\u0917\u0943\u0939\u093E\u0930\u092E\u094D\u092D", "\u0917\u0943\u0939 \u092A\u094D\u0930\u0935\u0947\u0936", "\u0938\u092E\u092F\u0936\u0941\u0926\u094D\u0927\u093F(\u0909\u0926\u092F\u093E\u0938\u094D\u0924)"};
		ScrollView sv4saait = new ScrollView(saaitC);
		GridLayout gl4saaitTab = new GridLayout(saaitC);
		gl4saaitTab.setColumnCount(1);
		gl4saaitTab.setPadding(5,5,5,5);
		sv4saait.addView(gl4saaitTab);

		// Eight pairs, one per saaitKey entry. Index 0 of each pair is the header and index 1 is
		// the body.
		TextView[][] tvsNew = new TextView[8][2];
		for (int i = 0; i < tvsNew.length; i++) {
			tvsNew[i][0] = Util.getCustomTV(saaitC, kalimatiFont, new float[]{Util.getInch() > 5.0 ? 16.0f : 15.5f, Color.BLACK, Typeface.BOLD, 15.0f, 1f, 1f, 1f});
			tvsNew[i][0].setBackgroundColor(ContextCompat.getColor(this,R.color.moreLightSkyBlue4));
			tvsNew[i][0].setText(bsyr + " \u0915\u093E " + saaitKey[i] + "\u0915\u093E \u0938\u093E\u0907\u0924\u0939\u0930\u0941:");
			tvsNew[i][0].setWidth(scrW);
			gl4saaitTab.addView(tvsNew[i][0], ViewGroup.LayoutParams.MATCH_PARENT, (int) (density * 25));
			tvsNew[i][1] = Util.getCustomTV(saaitC, kalimatiFont, new float[]{Util.getInch() > 5.0 ? 14.5f : 13.25f, Color.BLACK});
			gl4saaitTab.addView(tvsNew[i][1]);
		}

		// Only when asked does the new array replace tvsSaaitTab, which updateSaait iterates. A
		// view built with false is not filled by updateSaait.
		if(updateSvArray)tvsSaaitTab = tvsNew;
		return sv4saait;
	}
    public RadioGroup getScriptRadioGroup() {return rgpScript;}
	/**
	 * Creates the event ScrollView once. With onlyInit true it stops there; otherwise it writes
	 * header row 0 with the displayed year and the month name for bsMon.
	 */
	public final void initEventTab(int bsMon, boolean...onlyInit) {
		if (svEventTab == null) svEventTab=new Util().setup_getSv(this, tvsEventTab);
        if (onlyInit.length>=1 && onlyInit[0]) return;
        new Util().addOrSet1row_2tv(this, tvsEventTab,new int[]{(int) (70*density),scrW-(int)(density*80)}, 18f,Color.MAGENTA,
                " "+bsyear_inDisplay, ICal.bsMonName(bsMon, isNepali)+(isNepali?": \u0924\u093F\u0925\u093F/\u0907\u092D\u0947\u0928\u094D\u091F\u094D\u0938\u094D":": Tithi/Events"),"0");
        tvsEventTab.get(0)[0].setGravity(Gravity.END);
	}
    /**
     * Creates the holiday list and its ScrollView on first use, then writes header row 0 for the
     * given year. An optional reductionW replaces the default second-column width of scrW minus
     * 105 dp.
     */
    public final void initHolidayTab(int yr4Hd, int...reductionW) {
        if(tvsHolidayTab==null){tvsHolidayTab=new ArrayList<>();}
        if (svHolidayTab == null) svHolidayTab=new Util().setup_getSv(this, tvsHolidayTab);
        new Util().addOrSet1row_2tv(this, tvsHolidayTab,new int[]{(int) (96*density), ((reductionW.length>0)?reductionW[0]:scrW-(int)(density*105))}, 18f,Color.MAGENTA,(isNepali?yr4Hd+" \u0915\u093E ":" Special "), (isNepali?"\u092E\u0939\u0924\u094D\u0935\u092A\u0942\u0930\u094D\u0923 \u0926\u093F\u0928/\u091A\u093E\u0921-\u092A\u0930\u094D\u0935\u0939\u0930\u0941:":"Days/Festivals in "+yr4Hd+":"),"0");
        tvsHolidayTab.get(0)[0].setGravity(Gravity.END);
    }
	/**
	 * Lazily creates the panchanga row list and its ScrollView. update_panTab calls it before
	 * writing rows.
	 */
	public final void initPanTab() {
		if (tvsPanTab == null) tvsPanTab = new ArrayList<TextView[]>();
		if (svPanTab == null) svPanTab=new Util().setup_getSv(this, tvsPanTab);
	}
	/**
	 * Returns twelve localized titles in the same order as getMenuIds. Reordering either array
	 * mislabels the popup items.
	 */
	public final String[] menuItemNames() {
        String smenu[];
        String dateConversion,panchangAnywhere,todayNow,eclipse,age,dcPan,adhikM,forexRate,help,setting,rashiNakshatraPau,gotra;
        if(isNepali){
            dateConversion="\u092E\u093F\u0924\u093F \u0930\u0941\u092A\u093E\u0928\u094D\u0924\u0930\u0923";
			panchangAnywhere="\u092A\u091E\u094D\u091A\u093E\u0919\u094D\u0917 (\u0905\u0928\u094D\u092F\u0924\u094D\u0930)";
			dcPan="\u091C\u093F\u0932\u094D\u0932\u093E\u0917\u0924 \u092A\u091E\u094D\u091A\u093E\u0919\u094D\u0917";
			age="\u092E\u093F\u0924\u093F\u0915\u094B \u092B\u0930\u0915(\u0909\u092E\u0947\u0930)";
			eclipse="\u0917\u094D\u0930\u0939\u0923 (Eclipse)";
			gotra="\u0917\u094B\u0924\u094D\u0930 \u0924\u0925\u093E \u0917\u094B\u0924\u094D\u0930-\u0938\u0942\u091A\u0940";
			forexRate="\u0935\u093F\u0928\u093F\u092E\u092F \u0926\u0930 (Forex)";
			todayNow="\u0906\u091C\u0915\u094B \u0926\u093F\u0928 (Today)";
			adhikM="\u0905\u0927\u093F\u0915\u092E\u093E\u0938/\u0915\u094D\u0937\u092F\u092E\u093E\u0938";
            help="Help (\u0924\u093F\u0925\u093F/\u0928\u0947.\u0938\u0902./\u0939\u093F.\u0938\u0902.)";
			setting="\u0938\u0947\u091F\u093F\u0919\u094D\u0917\u0938\u094D (Settings )";
			rashiNakshatraPau="\u0928\u093E\u092E\u0915\u094B \u092A\u0939\u093F\u0932\u094B \u0905\u0915\u094D\u0937\u0930-\u0928\u0915\u094D\u0937\u0924\u094D\u0930-\u0930\u093E\u0936\u0940";        }
        else{
          dateConversion="Date Conversion";         
          panchangAnywhere="Panchanga(Anywhere)";
          dcPan="District(np) Panchanga";
          age="Date Difference(Age)";     
          eclipse="Moon Eclipse()";
          forexRate="Forex Rate";
          todayNow="Today ()";
          adhikM="Adhik Masa()"; 
          help="Help (third calendar)";
          setting="Settings ()";
          // The English gotra title is a blank; item 161 is hidden outside Nepali mode, so the
          // blank is not shown.
          gotra=" ";
          rashiNakshatraPau="Rashi-Nakshatra-Pau";
        }  
        smenu=new String[]{todayNow,dateConversion,age,dcPan, panchangAnywhere,
                adhikM,
                eclipse,forexRate,help,setting, gotra, rashiNakshatraPau};
		return smenu;
	}
    /**
     * On tab 3 with the Saait view showing, Back clicks tab 3, which rebuilds the Misc grid.
     * Otherwise the double-press exit rule applies.
     */
    @Override public void onBackPressed() {
        if (myTab.getCurrentTabId() == 3 && !isMiscInView) Util.doClick(myTab.getTab(3));
        else exitOnDoublePressed();
    }
    
	/**
	 * Moves the single main layout to the container for the new orientation, then recomputes
	 * widths from Util.getW(). The three tab lists must already hold their header rows, because
	 * get(0) is read on each.
	 */
	@Override public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
        bsContext = this;
        bs_obj = this;
        FrameLayout targetView4rotation;
        ((ViewGroup) llMainLayout.getParent()).removeView(llMainLayout);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ScrollView sv = findViewById(R.id.m_svContainer);
            sv.addView(llMainLayout);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            targetView4rotation=findViewById(R.id.m_flContainer);
            targetView4rotation.addView(llMainLayout);
        }
        // After at least one ad has loaded, the flag is rearmed so the next onAdLoaded makes the
        // banner visible again.
        if (adcount > 0) {isAdLoading1stTime = true;}		
			// Each of the seven day cells gets (w1-2)/7 and each tab gets (w1-2)/tab count. For
			// example, w1 = 1080 gives 154 px per cell and 269 px per tab for four tabs.
			int w1 = Util.getW();
			for (TableRow tr0 : mainRow) {
				for (int i = 0; i < tr0.getChildCount(); i++) {
					tr0.getChildAt(i).getLayoutParams().width = (w1 - 2) / 7;
				}
			}
			for (int k = 0; k < myTab.getSize(); k++)
				myTab.getTab(k).getLayoutParams().width = (w1 - 2) / myTab.getSize();
			((View) tvsEventTab.get(0)[0].getParent()).getLayoutParams().width = w1;
			((View) tvsPanTab.get(0)[0].getParent()).getLayoutParams().width = w1;
			((View) tvsHolidayTab.get(0)[0].getParent()).getLayoutParams().width = w1;
			// Event rows keep 70 dp for the label and the remainder minus 80 dp for the text. The
			// text is trimmed so stale padding does not affect re-measuring.
			for (TextView[] tva : tvsEventTab){
				for (int k = 0; k < 2; k++){
					tva[k].getLayoutParams().width=(k==0)?(int)(density*70):w1-(int) (density*80);
					tva[k].setText(tva[k].getText().toString().trim());
				}}
			for (TextView[] tva : tvsPanTab){
				tva[0].getLayoutParams().width=(int)(density*96);
				tva[1].getLayoutParams().width=w1-(int) (density*106);
			}
			// Holiday rows are resized only when there is more than the header row, with 105 dp
			// for the label column.
			if(tvsHolidayTab.size()>1)for (TextView[] tva : tvsHolidayTab){
				for (int k = 0; k < 2; k++){
					tva[k].getLayoutParams().width=(k==0)?(int)(density*105):w1-(int) (density*115);
					tva[k].setText(tva[k].getText().toString().trim());
				}}
			// Row heights are re-matched after the width change because wrapped text heights
			// change with width.
			for(TextView[] tva:tvsEventTab)Util.matchRowHeightNew(tva[0],tva[1]);
			for(TextView[] tva:tvsHolidayTab)Util.matchRowHeightNew(tva[0],tva[1]);
		}

	/**
	 * Order matters: preferences and the spinners must exist before setCalendar, setCalendar
	 * before setGetTabLayout, and the tab layout before updateCalendar, which writes into the tab
	 * rows.
	 */
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
        if(scrUInch>4.3) new Thread(() -> {
            // Initialize the Google Mobile Ads SDK on a background thread.
            MobileAds.initialize(BsCalendar.this,initializationStatus -> {
            });
        }).start();
		// Version info feeds the first-run and update checks below. A NameNotFoundException leaves
		// curVerCode at 0 and curVerName null.
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			curVerCode = getAppVerCode(pi);
			curVerName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) { }
        bsContext = this;
        bs_obj = this;
		// Range, today's date, zone and screen metrics are computed before any view is sized,
		// because setCalendar and the spinners read them.
		bsyRange = new Calen().get_bsYrange();
		bstoday = ICal.bstoday();
        curtz = ICal.nowtz(new int[6]);
		scrW = Util.getW();
		scrH = Util.getH();
        scrUInch = Util.getInch();
		density = Util.getD();
		kalimatiFont = Typeface.createFromAsset(getAssets(), "fonts/kalimati.ttf");
		// The script radio group is built here and its listener is attached in setCalendar. It is
		// handed out through getScriptRadioGroup.
		rgpScript = new RadioGroup(this);
		rbNep = new RadioButton(this);
		rbEng = new RadioButton(this);
		rbNep.setId(R.id.scriptRadioGrp_Nep_Id0);
		rbEng.setId(R.id.scriptRadioGrp_Eng_Id1);
		rbEng.setText("English");
		rbNep.setTextColor(Color.BLACK);
		rbEng.setTextColor(Color.BLACK);
		rbEng.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Util.txtSz1of3(13.25f));
		rbNep.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Util.txtSz1of3(14.5f));
		rgpScript.addView(rbEng, ViewGroup.LayoutParams.MATCH_PARENT, (int)(density * 40));
		rgpScript.addView(rbNep, ViewGroup.LayoutParams.MATCH_PARENT, (int)(density * 40));
        rgpScript.setOrientation(RadioGroup.VERTICAL);
        //Versions
        sPref = getSharedPreferences("BsCalendar", MODE_PRIVATE);
        // AppVersionCode holds the code seen at the last launch, and PrevVersionCode the one
        // before an update. Both default to 0.
        storedVerCode = sPref.getInt("AppVersionCode", 0);
        prevVerCode = sPref.getInt("PrevVersionCode", 0);
        // First launch: the flag is cleared, the current version code stored, and the script
        // chosen from the default time-zone display name. Nepali is chosen when that name contains
        // Nepal or Bhutan, English otherwise.
        if(sPref.getBoolean("is_first_run", true))  {
            sPref.edit().putBoolean("is_first_run",false).apply();
            sPref.edit().putInt("AppVersionCode", this.storedVerCode=curVerCode).apply();
            String locationStamp=TimeZone.getDefault().getDisplayName();
            if(Util.containsAny(locationStamp, new String[]{"Nepal","Bhutan"}))sPref.edit().putString("script", "Nepali").apply();
            else {
                sPref.edit().putString("script", "English").apply();
                // The English-mode tip about choosing Nepali is skipped for a few zone ids and
                // display names listed here.
                if(!Util.containsAny(TimeZone.getDefault().getID(),new String[]{"America","Singapore","Hong_Kong","Muscat"}) &&
                        !Util.containsAny(locationStamp, new String[]{"China","Pakistan"}))
                    Util.msg("You can select Nepali(..) in setting menu", this, "For Nepali:");
            }
            isFirstRun=true;
			new BsWidget().update_bothWidget(this);            
        }else if(storedVerCode != curVerCode)  {
            isUpdate=true;
            sPref.edit().putInt("PrevVersionCode",this.prevVerCode=this.storedVerCode).apply();   sPref.edit().putInt("AppVersionCode",this.storedVerCode=curVerCode).apply();
            sPref.edit().putBoolean("DontAskGpsAgain",false).apply();
        }        
		// isNepali is true unless the stored script contains "English". An absent preference reads
		// as "" and also yields Nepali.
		rbNep.setChecked(isNepali=!Objects.requireNonNull(sPref.getString("script", "")).contains("English"));
		rbEng.setChecked(!isNepali);
		rbNep.setText((isNepali?"\u0928\u0947\u092A\u093E\u0932\u0940":"Nepali"));
		currentFont = (isNepali ? kalimatiFont : Typeface.SANS_SERIF);
		// Table 0 holds the month header row, table 1 the week-day names, and table 2 the six-week
		// grid; setCalendar fills all three.
		TableLayout tl[] = new TableLayout[3];
		for (int i = 0; i < 3; i++) {
			tl[i] = new TableLayout(this);
			tl[i].setStretchAllColumns(true);
			tl[i].setPadding(2, 1, 2, 0);
		}
		spYear = new BsSpinner(this);
		spMonth = new BsSpinner(this);
		// Position 0 of the year spinner is a header, so position p holds year bsyRange[0]+p-1.
		// For example, a range starting at 2000 puts today's year 2081 at position 82. The month
		// spinner's position equals the month number.
		setUpdateSp_YM(spYear, true, bstoday[0] - bsyRange[0] + 1);
		setUpdateSp_YM(spMonth, false, bstoday[1]);
		spYear.setPadding(2, 0, 2, 0);
		spMonth.setPadding(5, 0, 1, 0);
		// setCalendar reads sPref, rgpScript, spYear and spMonth, so all of them are set up before
		// this call.
		setCalendar(tl);
		ActionBar ab = getActionBar();
        ViewGroup v = (ViewGroup) getLayoutInflater().inflate(R.layout.actionbar_img_view, null);
		ab.setCustomView(v, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (density * 35)));
		ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor(getString(R.color.abColor).trim())));
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayUseLogoEnabled(false);
        ab.setDisplayShowHomeEnabled(false);
		TextView bsTv=new TextView(this);bsTv.setTypeface(kalimatiFont);bsTv.setText(Util.fromHtml("<font color=#0000FF face='sans'><b>BS</b></font><font color =#0000ff><big><big>\u092A\u093E\u0924\u094D\u0930\u094B</big></big></font>"));
		bsTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scrUInch > 5.5?16:15);
        v.addView(bsTv,(int)(density*90),(int)(density*35));
        // Spinner widths in px, 71 and 88 dp by default. Screens above 5.0 inches also get a
        // dropdown background and widths of 80 and 90 dp.
        int wx[]={(int)(71*density),(int)(density*88)};
        if(scrUInch > 5.0){
            spYear.setBackgroundResource(R.drawable.sp_background_dropdown);
            spMonth.setBackgroundResource(R.drawable.sp_background_dropdown);
            wx=new int[]{(int)(80*density),(int)(density*90)};
        }
			v.addView(spYear,wx[0],(int)(density*35));
			v.addView(spMonth,wx[1],(int)(density*35));
		ImageButton b=v.findViewById(R.id.popupmenu_imgbutton);
		// Kept in popupMenu so onScriptChange can retitle its items and the Misc buttons can look
		// up ids in it.
		PopupMenu popup = new PopupMenu(this, b);popupMenu=popup;
		addMoreMenuItems(popup.getMenu(), "PopupMenu");
		formatMenuItemText(popup.getMenu(), 0.85f, Color.BLUE);
		b.setOnClickListener(v1 -> {try{popup.show();}catch(Exception e){}});
		popup.setOnMenuItemClickListener(itm->{onOptionsItemSelected(itm);return true;});
        // The hidden item 901 toggles visibility only on an emulator or on the listed device
        // models.
        b.setOnLongClickListener(x->{
            if(Util.isEmulator || Build.MODEL.equals("Redmi 3")|| Build.MODEL.equals("SM-A057F") || Build.MODEL.equals("SM-T295") || Build.MODEL.equals("220333QBI")) popup.getMenu().findItem(901).setVisible(!popup.getMenu().findItem(901).isVisible());
            return false;
        });
        // One vertical layout holds the three tables and the tab layout. onConfigurationChanged
        // moves it between containers.
        llMainLayout=new LinearLayout(this);
        llMainLayout.setOrientation(LinearLayout.VERTICAL);//default is horizontal
        llMainLayout.addView(tl[0]);
        llMainLayout.addView(tl[1]);
        llMainLayout.addView(tl[2]);                
        llMainLayout.addView(setGetTabLayout(this));
        // Same container choice as onConfigurationChanged: a ScrollView in landscape, the
        // FrameLayout otherwise.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ScrollView sv = findViewById(R.id.m_svContainer);
            sv.addView(llMainLayout);
        } else {
            FrameLayout targetView4rotation = findViewById(R.id.m_flContainer);
            targetView4rotation.addView(llMainLayout);
        }
        // During BS month 1 the greeting appears once per process: as a dialog on day 1, as a
        // toast on the later days of the month.
        if((bstoday[1] == 1) && !newYearGreetingDone){
            String str=isNepali?"\u0928\u092F\u093E\u0901 \u092C\u0930\u094D\u0937 "+ICal.nepNum(bstoday[0])+" \u0915\u094B \u092E\u0902\u0917\u0932\u092E\u092F \u0936\u0941\u092D\u0915\u093E\u092E\u0928\u093E !":"Happy New Year "+bstoday[0]+" BS !";
            if(bstoday[2]==1) Util.msgBox("\n"+str+"\n", this, "Happy New Year "+bstoday[0], null,scrUInch < 4.95?18f:20f);
            else Util.showToast(this, str,true);
            newYearGreetingDone=true;
        }        
        // First draw of the month selected in the spinners. It also fills the event tab and
        // refreshes the open tab.
        updateCalendar();
		BsCalendar.bs_obj=this;
        // The banner is requested only on screens above 4.3 inches. The first onAdLoaded makes it
        // visible, and adcount counts loads for onConfigurationChanged.
        if (scrUInch > 4.3) {
            adView_bscBanner = findViewById(R.id.m_adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView_bscBanner.loadAd(adRequest);
            adView_bscBanner.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {if(isAdLoading1stTime) {isAdLoading1stTime = false; adView_bscBanner.setVisibility(View.VISIBLE);}
                    adcount++;}
            });
        }    
		// The alarm-permission check runs only on a first run or right after an update.
		if(isFirstRun ||isUpdate)
            BsWidget.checkAskAlarmPermission14(this);
    }
	/**
	 * Inflates the XML menu, appends the seven extra items at 0.9 size, and keeps the menu in
	 * mainMenu for onKeyUp and the Misc tab.
	 */
	@Override public boolean onCreateOptionsMenu(Menu amenu) {
		getMenuInflater().inflate(R.menu.main_menu, amenu);
		addMoreMenuItems(amenu, "OptionMenu");
		formatMenuItemText(amenu, 0.9f);
		mainMenu = amenu;
		return super.onCreateOptionsMenu(amenu);
	}
	@Override public void onDestroy() {
		super.onDestroy();
		try { Calen.inputStreamCal.close(); } catch (Exception e) { }
		if(adView_bscBanner!=null)adView_bscBanner.destroy();
	}
    /**
     * The hardware menu key opens the overflow item of mainMenu, once it exists.
     */
    @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_MENU) && mainMenu!=null)
            mainMenu.performIdentifierAction(R.id.menu_overflow,0);
        return super.onKeyUp(keyCode, event);
    }
	/**
	 * Dispatches every action of the option menu, popup menu and Misc tab by item id. The XML help
	 * item is checked first because its id is a resource id, not one of the numeric cases.
	 */
	@Override public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.menu_help) { showHelp(); return true; }
		switch (itemId) {
            case 20:
                startActivity(new Intent(this,TodayActivity.class));
                return true;
            case 30:
            // Ids 30 and 40 open the same activity, and the isDC extra is true only for 30. Ids 50
            // and 60 work the same way with isPanAny true only for 60.
            case 40: startActivity(new Intent(this, DC_DDA_Activity.class).putExtra("isDC", item.getItemId()==30)); return true;
            case 50: 
            case 60: startActivity(new Intent(this, PanDiaActivity.class).putExtra("isPanAny",item.getItemId()==60)); return true;
            // Allowed only for the selected year at least two years inside the supported range.
            // For a range of 2000–2100, that means 2002 to 2098; other years get a toast.
            case 101: if (Integer.parseInt(spYear.getSelectedItem().toString().trim()) >= bsyRange[0] + 2 && Integer.parseInt(spYear.getSelectedItem().toString().trim()) <= bsyRange[1] - 2) {
                    // lastNextAM returns two dates: amas[0] is reported as before the selected
                    // year-month and amas[1] as after it, both with BS month names.
                    ICal.Bs[] amas = new Panchanga().lastNextAM(Integer.parseInt(spYear.getSelectedItem().toString().trim()), (int) spMonth.getSelectedItemId(), 5.75);
					String amStr = String.format("\nBefore %s-%02d => %s - %s", spYear.getSelectedItem().toString(), (int) spMonth.getSelectedItemId(), amas[0].yy, ICal.anyMonName(amas[0].mm, "bs", isNepali));
					amStr += String.format("\n After %s-%02d => %s - %s\n", spYear.getSelectedItem().toString(), (int) spMonth.getSelectedItemId(), amas[1].yy, ICal.anyMonName(amas[1].mm, "bs", isNepali));
                    startActivity(new Intent(this, AmKmActivity.class).putExtra(Intent.EXTRA_TEXT, amStr));
				} else Util.showToast(this, "Adhik Masa for this year is Not Available.");
				return true;
            case 102:
                startActivity(new Intent(this, EclipseActivity.class).putExtra("bsYear", bstoday[0]));
				return true;
            // bs_obj is pointed at this activity before SettingActivity starts.
            case 103: BsCalendar.bs_obj = this; Intent intent = new Intent(this, SettingActivity.class); startActivity(intent); if (BsCalendar.bs_obj == null) BsCalendar.bs_obj = this; return true;
            case 163: startActivity(new Intent(this, WebViewAct.class).putExtra("isRashiNakshatraPau",true)); return true;
            case 161:
                if(Util.isNetAvailable()){startActivity(new Intent(this,WebViewAct.class).putExtra("isForex",false));}else{Util.msg("Connection Problem !\nNet is necessary for this Feature ! ", this, "Net Problem");}
				return true;            
			case 111: showHelp(); return true;
			case 112: openMarket(this, getPackageName()); return true;
			case 113: startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:Sample+Dev&c=apps"))); return true;
			case 114: Util.msg(Util.FileIO.readTextFile(this, R.raw.bsdisclaimer_utf8), this, "Disclaimer", null, new int[]{16}); return true;
			case 115:
				TextView aboutTv=Util.getCustomTV(this, null, new float[]{18f});
				aboutTv.setText("\n\n"+this.getTitle()+"\n\nVersion: "+ curVerName+"\n\n \u00A9 2011 - 2012\n");
				aboutTv.setGravity(Gravity.CENTER);
				Util.showView(aboutTv, "About App"); return true;			
			case 116: Util.msgBox(Util.getScreenInfo(this, "Ret")+"\n"+Util.brand_os_platform(), this, "Device Info:"); return true;
            case 151: startActivity(new Intent(this, SendMail.class)); return true;
			// Opens TodayActivity when forex data is already cached (a non-empty date and more
			// than five rows), otherwise WebViewAct. Both need a network connection.
			case 152: if(Util.isNetAvailable()){startActivity(((!forexDate.isEmpty() && alForex.size()>5)? new Intent(this,TodayActivity.class):new Intent(this,WebViewAct.class)).putExtra("isForex",true));}else{Util.msg("Connection Problem !\nNet is necessary for this Feature ! ", this, "Net Problem");} return true;
            case 153: shareApp(); return true;
            case 901:
                // Toast with the previous, current and stored version codes, the version name, and
                // the screen sizes in inches.
                Util.console_showToast(this,String.format("%s(%s-%s)%s\nUScreenSz = %.1f \", wInch = %.1f \"",prevVerCode,curVerCode,curVerName, sPref.getInt("AppVersionCode", 0),Util.getInch(), Util.getWInch()));
                return true;
            default: return super.onOptionsItemSelected(item);
        }
	}
	/**
	 * Reads the Nepali or English help text from raw resources and shows it in the current font.
	 */
	private void showHelp() {
		Util.msgBox(Util.FileIO.readTextFile(this, isNepali?R.raw.tithi_help_nep:R.raw.tithi_help_eng), this, "Help (Tithi/Nepal Sambat/Hijri Date", currentFont,15.5f);
	}
	/**
	 * For request code 999, a grant whose first result is PERMISSION_GRANTED sets
	 * location_permitted, re-checked against ACCESS_FINE_LOCATION on Android M and later. A denial
	 * clears it and shows a toast.
	 */
	@Override public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults) {
		if (requestCode == 999) {//location permission request
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                    MyLocation.location_permitted = true;
			}
			else { MyLocation.location_permitted = false; Util.showToast(this, "Location permission not available"); }
			locPermission_asked_n_result = true;
		}
	}
	/**
	 * Refetches forex data when fewer than five rows or no date are cached and the network is up.
	 * It sets local coordinates only when none are set and location is accessible.
	 */
	@Override public void onResume() {
		super.onResume();
        bsContext = this;
		if ((alForex.size() < 5 || forexDate.isEmpty()) && Util.isNetAvailable())
			new TodayActivity().forexBySelecting(this, false);
		MyLocation mylocation = new MyLocation();
		if(!mylocation.isLocalCoSet()) if (mylocation.isLocationAccessible(this)) mylocation.setLocalCo(this);
		if (adView_bscBanner != null)	adView_bscBanner.resume();
	}
	/**
	 * Re-renders everything that shows script-dependent text after isNepali has been changed by
	 * the radio listener. Raising the three newScript flags and ahChanged makes the tabs rebuild.
	 */
	public final void onScriptChange() {
		ahChanged=true;
		newScript4ptab=true;
		newScript4stab=true;
		newScript4htab=true;
		rbNep.setText((BsCalendar.isNepali ? "\u0928\u0947\u092A\u093E\u0932\u0940" : "Nepali"));
		// The spinner positions are captured before the adapters are replaced, then restored, so
		// the displayed month survives the change.
		int m=(int)spMonth.getSelectedItemId();
		int y=(int)spYear.getSelectedItemId();
		// Shortens the week names the same way setCalendar does: the first three characters in
		// English, or the name minus its last three characters in Nepali.
		for (int i = 0; i <= 6; i++) {tvWeek[i].setText(ICal.weekName(i + 1, BsCalendar.isNepali).subSequence(0 ,BsCalendar.isNepali?ICal.weekName(i + 1, true).length()-3:3));}
		// Resetting yearInHolidayTab to 0 forces update_holidayTab past its same-year check.
		yearInHolidayTab=0;
		setUpdateSp_YM(spYear, true, y);
		setUpdateSp_YM(spMonth, false, m);
		updateCalendar();
        String tabCapt[] = {isNepali?"\u0907\u092D\u0947\u0928\u094D\u091F\u094D":"Events", isNepali?"\u092A\u091E\u094D\u091A\u093E\u0919\u094D\u0917":"Panchang",isNepali?"\u092C\u093F\u0926\u093E/\u092A\u0930\u094D\u0935":"Sp.Days",isNepali?"\u0935\u093F\u0935\u093F\u0927":"Misc"};
		for (int i = 0; i < tabCapt.length; i++){
            myTab.getTab(i).setText(tabCapt[i]);
        }
		// The Misc grid is rebuilt because its button labels are fixed when it is created.
		myTab.addReplaceContentView(3,getMiscTabView());
		int smenuId[]=getMenuIds();
		String smenu[] = menuItemNames();
		// Titles are reassigned by position using the paired id and name arrays, then rescaled and
		// recoloured, because setTitle drops the earlier spans.
		for(int i=0;i<smenuId.length; i++)			popupMenu.getMenu().findItem(smenuId[i]).setTitle(smenu[i]);
		formatMenuItemText(popupMenu.getMenu(), 0.85f, Color.BLUE);
		popupMenu.getMenu().findItem(161).setVisible(BsCalendar.isNepali);
        new BsWidget().update_bothWidget(this);
    }
	/**
	 * Picks the store URI scheme and web URL from the installer package: two alternative store
	 * installers get their own pair, and everything else, including a null installer, uses the
	 * Play Store.
	 */
	public void openMarket(Context context, String pName) {
		String urlPlay, urlStr;
		String installerPackageName = getInstaller();
		if ("com.amazon.venezia".equals(installerPackageName)) {
			urlPlay = "amzn://apps/android?p=";
			urlStr = "http://www.amazon.com/gp/mas/dl/android?p=";
		} else if (installerPackageName!=null && (installerPackageName.toLowerCase().contains("samsung")||installerPackageName.toLowerCase().contains("galaxy"))) {
			urlPlay = "samsungapps://ProductDetail/";
			urlStr = "http://www.samsungapps.com/appquery/appDetail.as?appId=";
		} else {
			urlPlay = "market://details?id=";
			urlStr = "http://play.google.com/store/apps/details?id=";
		}
		openMarketOrWeb(urlPlay, urlStr, context, pName);
	}
	/**
	 * Creates the four tab views (events, panchanga, special days, Misc), names them and wires
	 * their click handlers. The event tab is only initialised here because showCalendar fills it
	 * later.
	 */
	public final void prepareTab(Util.MyTabClass tabHost) {
        initEventTab(spMonth.getSelectedItemPosition(),true);//only initializes
		initPanTab();
        initHolidayTab(Integer.parseInt(spYear.getSelectedItem().toString().trim()));
		// The view order must match tabCapt and the click switch: 0 events, 1 panchanga, 2 special
		// days, 3 Misc.
		ViewGroup []tabViews={svEventTab,svPanTab,svHolidayTab, getMiscTabView() };
		String tabCapt[] = {isNepali?"\u0907\u092D\u0947\u0928\u094D\u091F\u094D":"Events", isNepali?"\u092A\u091E\u094D\u091A\u093E\u0919\u094D\u0917":"Panchang",isNepali?"\u092C\u093F\u0926\u093E/\u092A\u0930\u094D\u0935":"Sp.Days",isNepali?"\u0935\u093F\u0935\u093F\u0927":"Misc"};
		for (int i = 0; i < tabHost.getSize(); i++) {
			tabHost.setTabName(i, tabCapt[i]);
			myTab.setTabTextSize(i,scrUInch > 5.0?17:15 , true);
			tabHost.addReplaceContentView(i, tabViews[i]);
			final int k=i;
			// Each click first runs the tab class's basic handling, then refreshes and scrolls the
			// chosen content.
			tabHost.getTab(i).setOnClickListener(v -> {
				myTab.onClickBasicTask(k);
				switch (k) {
					case 0:
						// Scrolls the event list to today's row, or to header row 0 when today is
						// not in the displayed month.
						svEventTab.setScrollY(tvsEventTab.get(bsDay_today)[0].getTop());
						break;
					case 1:
						update_panTab();
						svPanTab.fullScroll(View.FOCUS_UP);
						break;
					case 2:
						// Refreshes for the selected year, then resizes both columns to 105 dp and
						// the remaining width minus 115 dp.
						update_holidayTab(Integer.parseInt(spYear.getSelectedItem().toString().trim()));
						for (TextView[] tva : tvsHolidayTab){
							tva[0].getLayoutParams().width=(int) (density*105);
							tva[1].getLayoutParams().width=Util.getW()-(int) (density*115);
						}
						svHolidayTab.smoothScrollTo(0,0);
						break;
					case 3:
                        // If the Misc grid is showing, it scrolls to the top; if the Saait view is
                        // showing, the grid replaces it.
                        if(isMiscInView) ((ScrollView) myTab.getView(3)).fullScroll(View.FOCUS_UP);
						else myTab.addReplaceContentView(3,getMiscTabView());
                        break;
					default: break;
				}
			});
		}
	}
	/**
	 * Clears all 42 cells to a placeholder with default colours and no click listener. The
	 * placeholder is not an integer, so it is also rejected by the cell click check.
	 */
	public final void resetTvsDay() {
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 7; j++) {
				tvsDay[i][j].setBackgroundColor(Color.TRANSPARENT);
				tvsDay[i][j].setText(" *");
				tvsAdDay[i][j].setText("");
                tvsTithi[i][j].setText("");
                tvsDay[i][j].setTextColor(Color.BLACK);
                tvsAdDay[i][j].setTextColor(Color.BLACK);
				tvsDay[i][j].setOnClickListener(null);
				if (isNepali){
					tvsDay[i][j].setTypeface(kalimatiFont, Typeface.BOLD);
					tvsTithi[i][j].setTypeface(kalimatiFont);
				}else tvsDay[i][j].setTypeface(null, Typeface.BOLD);
			}
		}
	}
	/**
	 * Builds the month header (AD month labels, prev/next buttons, BS month with an NS or Hijri
	 * line), the week-day row and the 6×7 grid. It also wires the script group, both spinners and
	 * both checkboxes; sPref must already be loaded.
	 */
	public final void setCalendar(TableLayout[] tableL) {
        TableRow tRow0=new TableRow(this), tRow1=new TableRow(this);
		adMon1= new TextView(this);
		adMon2= new TextView(this);
		bsMon= new TextView(this);
        adMon1.setGravity(Gravity.CENTER);
        adMon1.setTextColor(Color.WHITE);
        adMon1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12); 
        adMon1.setPadding(4,0,0,1);
        bsMon.setTextSize(TypedValue.COMPLEX_UNIT_DIP,19.5f);
        bsMon.setTextColor(Color.WHITE);
        bsMon.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout rl=new RelativeLayout(this);
        tvNsMon = new TextView(this);
        tvNsMon.setTextColor(Color.WHITE);
        // The BS month title and the smaller NS/Hijri line share a RelativeLayout, and the line is
        // pinned to its bottom.
        rl.addView(bsMon,(int)(density*185),(int)(density*30));
        rl.addView(tvNsMon,(int)(200*density),(int)(density*(scrUInch > 5.5?15.75f:14.5f)));
        tvNsMon.setTextSize(TypedValue.COMPLEX_UNIT_DIP,scrUInch>5.5?11.25f: 10.5f);
        rl.setGravity(Gravity.CENTER_HORIZONTAL);
        tvNsMon.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams nsMonParams = (RelativeLayout.LayoutParams)tvNsMon.getLayoutParams();
        nsMonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tvNsMon.setLayoutParams(nsMonParams);
        rl.setPadding(0,0,0,0);
        tvNsMon.setPadding(0,0,0,0);
        ImageButton prev = new ImageButton(this);
		ImageButton next = new ImageButton(this);
        prev.setImageResource(R.drawable.icon_prev_24x24png);
        next.setImageResource(R.drawable.icon_next_24x24png);
        prev.setBackgroundColor(Color.TRANSPARENT);
        next.setBackgroundColor(Color.TRANSPARENT);
		tRow0.setBackgroundColor(Color.rgb(80, 160, 175));
		prev.setOnClickListener(view -> showPrevMon());
		next.setOnClickListener(view -> showNextMon());
        adMon2.setGravity(Gravity.CENTER);
        adMon2.setTextColor(Color.WHITE);
        adMon2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12); 
        adMon2.setPadding(0,0,4,1);
        tRow0.setGravity(Gravity.CENTER);
        tRow0.setPadding(3,1,3,1);
        tRow0.addView(adMon1);
        tRow0.addView(prev,(int)(density*35),(int)(density*35));
        tRow0.addView(rl,(int)(185*density),(int)(density*42));
        tRow0.addView(next,(int)(density*35),(int)(density*35)); 
        tRow0.addView(adMon2);
		tableL[0].addView(tRow0);
		for (int i = 0; i <= 6; i++) {
			tvWeek[i] = new TextView(this);
			String weekS = ICal.weekName(i + 1, isNepali);
			tvWeek[i].setText(weekS.subSequence(0 ,!isNepali?3:weekS.length()-3));
			tvWeek[i].setTypeface(kalimatiFont, Typeface.BOLD);
			tvWeek[i].setTextColor((i == 6) ? Color.RED : Color.WHITE);
			tvWeek[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontScale*2f+13.25f);
			tvWeek[i].setGravity(Gravity.CENTER_HORIZONTAL);
			tvWeek[i].setBackgroundResource(R.drawable.week_background);
			tRow1.addView(tvWeek[i]);
		}
		tableL[1].addView(tRow1);
		// Each cell is a RelativeLayout holding the BS day in the centre, the AD day at bottom
		// right and the tithi or Hijri day at top right.
		RelativeLayout cells[][] = new RelativeLayout[6][7];
		for (int i = 0; i < 6; i++) {
			mainRow[i] = new TableRow(this);
			for (int j = 0; j < 7; j++) {
				tvsDay[i][j] = new TextView(this);
				tvsAdDay[i][j] = new TextView(this);
				tvsTithi[i][j] = new TextView(this);
				cells[i][j] = new RelativeLayout(this);
				// Cell width is scrW/7 (integer division) minus 8 dp. For example, scrW 1080 at
				// density 3 gives 154 - 24 = 130 px.
				cells[i][j].setLayoutParams(new TableRow.LayoutParams((int)(scrW / 7 - 8 * density), (int) (density * 40)));
				cells[i][j].setBackgroundResource(R.drawable.daycell_background);
				// The day number's width is based on the smaller screen side, so it does not grow
				// in landscape.
				cells[i][j].addView(tvsDay[i][j], (int)((Math.min(scrH,scrW)/7) -17*density),(int)(density*30));
				cells[i][j].addView(tvsAdDay[i][j], (int)(density*15),(int)(density*15));
				cells[i][j].addView(tvsTithi[i][j],(int) (density*16), (int) (density*16));
				tvsDay[i][j].setGravity(Gravity.CENTER);
				// getDimension returns pixels; dividing by density converts back to dip for
				// setTextSize.
				tvsDay[i][j].setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.getResources().getDimension(R.dimen.bsday_text_size)/density);
				RelativeLayout.LayoutParams adDayParams = (RelativeLayout.LayoutParams) tvsAdDay[i][j].getLayoutParams();
                adDayParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                adDayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                tvsAdDay[i][j].setLayoutParams(adDayParams);
				tvsAdDay[i][j].setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.getResources().getDimension(R.dimen.adday_text_size)/density);
				tvsAdDay[i][j].setPadding(1, 0, 1, 0);
				tvsAdDay[i][j].setGravity(Gravity.CENTER);
				tvsTithi[i][j].setPadding(0,-1, 0, 0);//negative padding centers the tithi
				tvsTithi[i][j].setGravity(Gravity.CENTER);
				RelativeLayout.LayoutParams pt = (RelativeLayout.LayoutParams) tvsTithi[i][j].getLayoutParams();
				pt.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				pt.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				tvsTithi[i][j].setLayoutParams(pt);
				tvsTithi[i][j].setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getDimension(R.dimen.tithi_text_size)/density);
				mainRow[i].addView(cells[i][j]);
			}
			tableL[2].addView(mainRow[i]);
		}
		// isNepali and currentFont are updated before the checked-id test. The preference write
		// and onScriptChange run only when checkedId names a button in this group, so a cleared
		// group (-1) does not persist anything.
		rgpScript.setOnCheckedChangeListener((RadioGroup rgp, int checkedId) -> {
			BsCalendar.currentFont = ((BsCalendar.isNepali = rbNep.isChecked()) ? kalimatiFont : Typeface.DEFAULT);
			new SettingActivity().disEn_settingItems(true);
			if (checkedId > -1 && rgp.findViewById(checkedId) != null) {
				sPref.edit().putString("script",isNepali?"Nepali":"English").apply();
				onScriptChange();
			}});
		// Both spinners redraw only when their listener reports fromLayout. The month listener
		// draws the month at the selected position directly.
		spYear.setOnItemSelectedListener(new BsSpinner.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView parent, View view, int position, long id, boolean fromLayout) {
                if(fromLayout) updateCalendar();}
            @Override public void onNothingSelected(AdapterView parent) {}
        });
		spMonth.setOnItemSelectedListener(new BsSpinner.OnItemSelectedListener() {
			@Override public void onItemSelected(AdapterView parent, View view, int position, long id, boolean fromLayout) {
                if(fromLayout) showCalendar(Integer.parseInt(spYear.getSelectedItem().toString().trim()), position);}
			@Override public void onNothingSelected(AdapterView parent) {}
		});
        // Each checkbox starts from its stored "Enabled"/"Disabled" string, where any value
        // containing "Enable" counts as checked.
        cbTithi=new CheckBox(this);cbTithi.setTextColor (Color.BLACK);
		cbTithi.setChecked(Objects.requireNonNull(sPref.getString("tithi", "")).contains("Enable"));
		cbTithi.setOnCheckedChangeListener((CompoundButton cb, boolean isChecked) -> {
			cbHijri_updatesCal=false;
			sPref.edit().putString("tithi", isChecked ? "Enabled" : "Disabled").apply();
			if(cbTithi_updatesCal)updateCalendar();
			cbHijri_updatesCal=true;
			new SettingActivity().disEn_settingItems();
		});
		cbHijri=new CheckBox(this);
		cbHijri.setChecked(Objects.requireNonNull(sPref.getString("hijri", "")).contains("Enable"));
		isHijriChecked=cbHijri.isChecked();
		// The Hijri listener also refreshes the large widget and the holiday tab. Raising
		// ahChanged first makes update_holidayTab rebuild for the same year.
		cbHijri.setOnCheckedChangeListener((CompoundButton cb, boolean isChecked) -> {
			ahChanged=true;
			cbTithi_updatesCal=false;
			isHijriChecked=cbHijri.isChecked();
            sPref.edit().putString("hijri", isChecked ? "Enabled" : "Disabled").apply();
            new BsWidget().update_largeWidget(bsContext);
            if(cbHijri_updatesCal)updateCalendar();
			cbTithi_updatesCal=true;
            update_holidayTab(Integer.parseInt(spYear.getSelectedItem().toString().trim()));
            new SettingActivity().disEn_settingItems();			
		});
        isUrduEnabled=Objects.requireNonNull(sPref.getString("urdu", "")).contains("Enable");
        ahCorrection = sPref.getInt("hijriCor",0);
	}
	/**
	 * Creates the four-tab control, fills it via prepareTab, and returns its layout for
	 * llMainLayout.
	 */
	public final View setGetTabLayout(Context ctx) {
		myTab = new Util.MyTabClass(this,4);
		final LinearLayout ll = myTab.createTabLayout();
		prepareTab(myTab);
		//Misc tab first when chosen as default, late in the evening, or on first run/update
		if(sPref.getInt("DefaultTab", -1)==3 ||Calendar.getInstance().get(Calendar.HOUR_OF_DAY)>20||isFirstRun||isUpdate)
            Util.doClick(myTab.getTab(3));
		return ll;
	}
	
	/**
	 * Fills a spinner with a header at position 0 followed by the years or months. The adapter
	 * disables position 0 so it cannot be picked from the dropdown.
	 */
	public final void setUpdateSp_YM(BsSpinner sp, final boolean isY, int... defaultPos_bsy) {
		List<String> ym = new ArrayList<>();
		// The year list has bsyRange[1]-bsyRange[0]+2 entries; for example, 2000–2100 gives 102
		// items including the header.
		if (isY){ ym.add(isNepali?"\u0938\u093E\u0932:":"Year:"); for (int k = bsyRange[0]; k <= bsyRange[1]; k++) { ym.add(Integer.toString(k));
        }} else		for (int k = 0; k <= 12; k++) {
            ym.add(ICal.anyMonName(k, "bs", isNepali));
        }
		 
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ym) {
			@Override public View getDropDownView(int pos, View cnvtView, ViewGroup prnt) {
				View v = super.getDropDownView(pos, cnvtView, prnt);
				TextView tv = (TextView) v;
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isY ? 15f : 16f);
				tv.setTextColor(pos == 0 ? Color.BLUE : Color.BLACK);
                if(isNepali)
                    tv.setTypeface(kalimatiFont,Typeface.BOLD);
				return v;
			}
			@Override public View getView(int pos, View cnvtView, ViewGroup prnt) {
				View v = super.getView(pos, cnvtView, prnt);
				TextView tv = (TextView) v;
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isY & isNepali ?14.5f:16f);
                if(isNepali)
					 tv.setTypeface(kalimatiFont,Typeface.BOLD);
				return v;
			}
			//position 0 is the header item
			@Override public boolean isEnabled(int pos) {return pos != 0;}
		};
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp.setAdapter(dataAdapter);
		// On Android N and later the dropdown height is capped at the screen height minus 80.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Util.setSpinnerHeight(sp, scrH - 80);
		// The optional position is applied with setSelectionOnly.
		if (defaultPos_bsy.length > 0) sp.setSelectionOnly(defaultPos_bsy[0]);
	}

	/**
	 * Sends a plain-text share with the package name as subject and a Play Store link in the body.
	 * Any failure is only printed.
	 */
	public final void shareApp() {
		try {    Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT, getPackageName()).
				putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application:\n\n" + "https://play.google.com/store/apps/details?id="+ getPackageName()+"\n\n");
			startActivity(Intent.createChooser(share, "choose one"));
		} catch (Exception e) {             e.printStackTrace();        }
	}
	/**
	 * Draws BS month bsm of year bsy. It walks the AD dates from the month's first day while
	 * keeping a sliding window of previous, current and next tithi, and fills the grid cells and
	 * the event rows together. The optional toDay names a day whose cell is clicked after drawing.
	 */
	public void showCalendar(final int bsy, int bsm, int... toDay) {
		// Years outside bsyRange and months outside 1–12 return before any state changes.
		if(!Util.isBetweenIncl(bsy,bsyRange[0],bsyRange[1]) || !Util.isBetweenIncl(bsm, 1, 12))return;
		bsyear_inDisplay=bsy;
		bsmon_inDisplay=bsm;
		int adDate[], nextAD[];
		final Calen calen = new Calen();
		Holiday_Event holiday_event = new Holiday_Event();
		final Panchanga panchanga = new Panchanga();
		bsMon.setTypeface(currentFont, Typeface.BOLD);
		adDate = calen.bstoad(bsy, bsm, 1);
		nextAD = ICal.increment_date(adDate);
        adMon1.setText(ICal.adMonName(adDate[1]).substring(0, 3)+"\n"+adDate[0]);
		// The second label shows the month after the first day's AD month, wrapping 12 to 1. Its
		// year is incremented only for BS month 9.
		adMon2.setText(ICal.adMonName(adDate[1] % 12 + 1).substring(0, 3)+"\n"+(adDate[0]+(bsm==9?1:0)));
		bsMon.setText(bsy + " "  + ICal.anyMonName(bsm, "bs", isNepali));
		int bsdowAD = ICal.dow(adDate);
		int cbsd=1;
		int bsdim = calen.days_inbsmon(bsy, bsm);
        ICal.days_inadmon(adDate[0],adDate[1]);
		int cmasa_npsr =panchanga.getCmasa_npsr(adDate[0],adDate[1],adDate[2]);
		boolean isAdhikmas_thatForRange = panchanga.isAdhikMon(bsy, bsm, curtz);
		boolean isAdhikmas_thatForADMon = panchanga.isAdhikMon_adIn(new int[]{adDate[0], adDate[1],adDate[2]-5}, curtz);
        // Tithis of the first day, the day before it, the next day and the month's last day. The
        // last one decides the NS label below.
        int tithi = panchanga.getTithi_npsr(adDate), tithi_p = panchanga.getTithi_npsr(adDate[0], adDate[1], adDate[2]-1), tithi_n=panchanga.getTithi_npsr(nextAD),
            tithi_am=panchanga.getTithi_npsr(calen.bstoad(bsy, bsm, bsdim));
		Hijri hijri_con=new Hijri();
		// Cell ids from the previous draw are discarded because every cell gets a new click
		// listener.
		todaysCell_id=0;
		prevClickedCell_id=0;
		int ahDate[]=hijri_con.gregorian_to_hijri(new int[]{adDate[0], adDate[1],adDate[2]},ahCorrection);
		
        // nepNewY holds the NS year and month for the first day, derived from the BS date, lunar
        // month and tithi.
        int nepNewY[]=ICal.get_nsYearMon(bsy,bsm, cmasa_npsr, tithi);
        //NS year of the following month: changes within Kartik
        int nsYearNext=nepNewY[0]+((bsm==7 &&(cmasa_npsr==7 || (cmasa_npsr==6 && Util.isBetweenIncl(tithi_am, 1, 16))))?1:0);
		if (cbHijri.isChecked()){
			String temp;
			// When Hijri month 12 is the starting month, the label spans the year change: month 12
			// of year Y, then month 1 of Y+1. Otherwise it shows two consecutive months of the
			// same year.
			if(ahDate[1]==12)temp=ICal.ahMonName(ahDate[1])+" "+ahDate[0]+"/"+ICal.ahMonName(1)+" "+(ahDate[0]+1);
			else temp=ICal.ahMonName(ahDate[1])+" / "+ICal.ahMonName(ahDate[1] % 12 + 1)+" "+ahDate[0];
			tvNsMon.setText(String.format("(%s)",temp));
		}else{
			String mainNsY=ICal.nepNum(nepNewY[0]) + " " + ICal.nsMonName(nepNewY[1], isNepali);
			mainNsY+=isAdhikmas_thatForRange?(isNepali?"/\u0905\u0928\u0932\u093E":"/AnaL\u0101"):"";
			// By operator precedence, the next NS month is appended when the month is not adhik
			// and the first day's tithi is above 2, or when the last day's tithi is below 29. The
			// NS year is added only if it changes.
			if(!isAdhikmas_thatForRange && tithi > 2 || tithi_am < 29)
				mainNsY+="/"+(nsYearNext>nepNewY[0]?ICal.nepNum(nsYearNext)+" ":"")+ICal.nsMonName(nepNewY[1]%12+1,isNepali);
			tvNsMon.setText(String.format((isNepali?"(\u0928\u0947.\u0938\u0902.":"(NS")+": %s)", mainNsY));
		}
		// Year of the next AD new year: for BS months up to 9 it is the following AD year, from
		// month 10 on it is the current one.
		adnewyear = adDate[0]+(bsm<=9?1:0);
		// Adds one to the Hijri year when the month's first day is in the same Hijri year as BS
		// day 1 of month 1.
		ahnewyear = ahDate[0]+(ahDate[0]==hijri_con.gregorian_to_hijri(calen.bstoad(bsy, 1, 1),ahCorrection)[0]?1:0);
		// Before lunar month 7 or BS month 7, the next NS year is simply one more than the
		// current; otherwise nsYearNext is used.
		nsnewyear = (cmasa_npsr<7 || bsm < 7) ? (nepNewY[0]+1):nsYearNext;
        tvDay4Click=null;
        int todayAD[] = ICal.today();
        String today=isNepali?"\u0906\u091C":"today";
		// Grid cells are cleared and event header row 0 rewritten before any day is placed.
		resetTvsDay();
		initEventTab(bsm);
		bsDay_today=0;
		boolean isAdhikDay=false;
		int w=0;
		// w is the grid row. The first row starts at the column of the first day's weekday (dow
		// minus 1), later rows at column 0. For example, dow 4 with 31 days fills rows 0–4, and
		// dow 7 needs row 5.
		while (cbsd <= bsdim) {
			for (int i = w == 0 ? bsdowAD - 1 : 0; i < 7 && cbsd <= bsdim; i++) {
				// Event row cbsd is created when the list is too short; otherwise the existing row
				// is reset to blue normal text and unhidden.
				if(tvsEventTab.size()<=cbsd){
					new Util().addOrSet1row_2tv(this, tvsEventTab,new int[]{(int) (density*70),scrW-(int)(density*80)}, scrUInch > 5.0?16f:15.5f,Color.BLUE);
					tvsEventTab.get(cbsd)[0].setGravity(Gravity.CENTER);
				} else {
					for(TextView t:tvsEventTab.get(cbsd)){t.setTextColor(Color.BLUE);t.setTypeface(currentFont,Typeface.NORMAL);}
					Util.tvHideUnhide(0,tvsEventTab.get(cbsd));
				}
				
                // Id is 1000 + w*10 + i, unique for the 6×7 grid; for example, row 2, column 3
                // gives 1023. The click handler finds the previous cell by this id.
                tvsDay[w][i].setId(w*10+ (i+1000));
				tvsDay[w][i].setText(String.format("%02d", cbsd));
				tvsAdDay[w][i].setText(String.format("%s", adDate[2]));
				// A new lunar month is read again whenever the tithi wraps from 29 or 30 to 1 or
				// 2.
				if((tithi_p==29 || tithi_p==30)&&(tithi==1||tithi==2))
					cmasa_npsr=panchanga.getCmasa_npsr(adDate[0],adDate[1],adDate[2]);
				// In an adhik month that starts within this AD month, only day 1 with tithi 30 is
				// adhik. In a month that is adhik as a whole, every day is adhik except the first
				// three days with tithi 28 or more and days 29 and later with tithi 1–3. Otherwise
				// the lunar month advances when the tithi crosses 16 (or jumps 15 to 17), wrapping
				// 12 to 1 and leaving 0 unchanged.
				if(isAdhikmas_thatForADMon && cbsd<=2) isAdhikDay=(tithi==30&&cbsd==1);
				else if(isAdhikmas_thatForRange) isAdhikDay=!(cbsd<=3 &&  tithi>=28 || (cbsd>=29 && tithi>=1 && tithi<=3));
				else if(cbsd>1 && tithi==16 && tithi_p<16&&tithi_p!=0 || tithi_p==15&&tithi==17)cmasa_npsr+=(cmasa_npsr==12?-11:(cmasa_npsr==0?0:1));
				
				String cMasaS = (isAdhikDay?(isNepali?"\u0905\u0927\u093F\u0915 ":"Adhik "):"")+ICal.anyMonName(cmasa_npsr, "cm", isNepali);
				// The cell matching today's AD date gets the today background, its id is stored,
				// and its event row turns bold orange.
				if(ICal.arrayEquals(adDate, todayAD, 3)){
					bsDay_today = cbsd;
					tvsDay[w][i].setBackgroundColor(ContextCompat.getColor(this, R.color.today_new));
					todaysCell_id=tvsDay[w][i].getId();
					tvsEventTab.get(cbsd)[0].setTextColor(ContextCompat.getColor(this, R.color.k_orange1));
					tvsEventTab.get(cbsd)[1].setTextColor(ContextCompat.getColor(this, R.color.k_orange1));
					tvsEventTab.get(cbsd)[0].setTypeface(currentFont,Typeface.BOLD);
					tvsEventTab.get(cbsd)[1].setTypeface(currentFont,Typeface.BOLD);
				}
				
				// Today's row gets a "today" suffix. In Nepali, every other row gets its day
				// offset from today, for example 4 on day 14 when today is day 10.
				String todayLabel=cbsd==bsDay_today?" =>("+today+")":(bsDay_today>0&&isNepali?" ("+(cbsd-bsDay_today) + " \u0926\u093F\u0928 \u092A\u091B\u093F)":"");
				tvsEventTab.get(cbsd)[0].setText(String.format("%s\n%02d", ICal.anyMonName(bsm, "bs", isNepali),cbsd));
				// Event text is the lunar month label, the paksha tithi and the day's events.
				// Adhik days pass 13 as the lunar month to get1DayEvents and isHoliday.
				tvsEventTab.get(cbsd)[1].setText(String.format("%s %s%s%s%s", cMasaS,panchanga.tithiPaksha(tithi),"",holiday_event.get1DayEvents(bsy,bsm, cbsd, adDate[1], adDate[2], (isAdhikDay?13:cmasa_npsr), tithi, tithi_p,tithi_n, ahDate),todayLabel));
				Util.matchRowHeightNew(new TextView[][]{tvsEventTab.get(cbsd)});
				tvsEventTab.get(cbsd)[1].setMinLines(2);
				// Holidays are coloured red only for years after today's BS year minus 20; for
				// example, from 2062 on when today is 2081.
				if(bsy>bstoday[0]-20){
					if (holiday_event.isHoliday(new int[]{isAdhikDay?13:cmasa_npsr, tithi, tithi_p,tithi_n}, new int[]{bsm, cbsd}, new int[]{adDate[0], adDate[1], adDate[2]}, ahDate)) {
						tvsEventTab.get(cbsd)[0].setTextColor( Color.RED);
						tvsEventTab.get(cbsd)[1].setTextColor( Color.RED);
						tvsDay[w][i].setTextColor(Color.RED);
					}
				}
				// The tithi checkbox takes precedence over the Hijri one; with neither checked
				// nothing is written here.
				if(cbTithi.isChecked())thirdCalendar(w,i,tithi);
				else if(cbHijri.isChecked())thirdCalendar(w,i,ahDate[2]);				
				// Column 6 is red for both the BS and AD day; column 0 only for the AD day.
				if (i == 6 ) {tvsDay[w][i].setTextColor( Color.RED); tvsAdDay[w][i].setTextColor( Color.RED);
				} else if(i == 0) {tvsAdDay[w][i].setTextColor( Color.RED); }
				if (toDay.length > 0 && toDay[0] == cbsd) {tvDay4Click=tvsDay[w][i];}
				cbsd++;
				
				// Advances the AD date and shifts the tithi window one day, fetching the tithi two
				// days ahead.
				adDate = nextAD;
				nextAD = ICal.increment_date(adDate);
				int tithi_nn=panchanga.getTithi_npsr(nextAD);
                ahDate= hijri_con.gregorian_to_hijri(new int[]{adDate[0], adDate[1], adDate[2]},ahCorrection);
				// Clicking a day highlights it yellow unless it is today, clears the previously
				// clicked cell unless that was today, switches to tab 1 and shows that day's
				// panchanga. Clicking the same cell again shows today (or day 1) and resets the
				// tracked cell to today's id.
				tvsDay[w][i].setOnClickListener(v -> {
					if (Util.isInteger(((TextView) v).getText().toString())){
						if (v.getId()!= todaysCell_id) v.setBackgroundColor(Color.YELLOW);
						if(prevClickedCell_id !=todaysCell_id && (findViewById(prevClickedCell_id) != null))findViewById(prevClickedCell_id).setBackgroundColor(Color.TRANSPARENT);
						Util.doClick(myTab.getTab(1));
						int date4panTab[]=new int[3];
						date4panTab[0]=bsyear_inDisplay;
						date4panTab[1]=bsmon_inDisplay;
						date4panTab[2]=prevClickedCell_id!= v.getId()?Integer.parseInt(((TextView) v).getText().toString().trim()):(bsDay_today!=0?bsDay_today:1);
                        update_panTab(date4panTab);
						prevClickedCell_id = (prevClickedCell_id != v.getId())? v.getId():todaysCell_id;
					}});	
				tithi_p =tithi; tithi = tithi_n;
				tithi_n=tithi_nn;
			}
			w++;
		}	
		// The sixth grid row is hidden when the month ends within five rows.
		mainRow[5].setVisibility(w < 6 ? View.GONE : View.VISIBLE);
			
		// Event rows past the last day keep their views but are hidden.
		for(int i=cbsd; i< tvsEventTab.size() ;i++) Util.tvHideUnhide(View.GONE, tvsEventTab.get(i));
		// A requested day is clicked. Otherwise the open tab is refreshed: panchanga only when its
		// year, month or script is stale, the holiday tab always, and Saait only when its view,
		// not the Misc grid, is showing.
		if(tvDay4Click!=null) Util.doClick(tvDay4Click);
		else if(myTab.getCurrentTabId()==1 && (yearInPanTab != bsyear_inDisplay || monInPanTab != bsmon_inDisplay || newScript4ptab)) update_panTab();
		else if (myTab.getCurrentTabId() == 2) update_holidayTab(bsyear_inDisplay);
        else if (myTab.getCurrentTabId() == 3 && !isMiscInView) updateSaait(this,bsyear_inDisplay);
		prevYearDisp =bsy;	
		// After the next layout pass, today's event row (or header row 0) is scrolled into view in
		// portrait. The listener then removes itself, so it runs once.
		tvsEventTab.get(bsDay_today)[0].getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                    svEventTab.setScrollY((tvsEventTab.get(bsDay_today)[0]).getTop());
                tvsEventTab.get(bsDay_today)[0].getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }});
	}
    /**
     * Month 12 moves the month to 1 with setSelectionOnly and advances the year, wrapping from the
     * last position to position 1. The year listener's updateCalendar then reads both spinners.
     */
    public void showNextMon() {
        if ((int) spMonth.getSelectedItemId() == 12) {
            spMonth.setSelectionOnly(1, true);
            spYear.setSelection((int) spYear.getSelectedItemId() != spYear.getCount() - 1 ? 1 + (int) spYear.getSelectedItemId() : 1);
        } else spMonth.setSelection((int) spMonth.getSelectedItemId() + 1);
    }
    /**
     * Month 1 first moves the year back, wrapping from position 1 to the last, then the month goes
     * to 12. Any other month just steps back by one.
     */
    public void showPrevMon() {
        if ((int) spMonth.getSelectedItemId() == 1) {
            int y = (int) spYear.getSelectedItemId();
            spYear.setSelection(y == 1 ? spYear.getCount() - 1 : (int) spYear.getSelectedItemId() - 1);
        }
        spMonth.setSelection((int) spMonth.getSelectedItemId() == 1 ? 12 : (int) spMonth.getSelectedItemId() - 1);
    }
    /**
     * Converts a BS year to its spinner position (one past the offset from bsyRange[0], for the
     * header) and selects both spinners with setSelectionOnly.
     */
    public void spUpdateOnly(int bsy, int bsm) {
        spYear.setSelectionOnly(bsy - bsyRange[0] + 1);
        spMonth.setSelectionOnly(bsm);
    }
    /**
     * Tithis above 15 and below 30 are shown minus 15, so 20 shows as 5 while 15 and 30 stay as
     * they are. Values up to 15 are drawn green and the rest blue. Hijri days are drawn blue in
     * the default typeface.
     */
    public final void thirdCalendar(int row, int col, int dayValue) {
        if (cbTithi.isChecked()) {
            tvsTithi[row][col].setTypeface(currentFont);
            tvsTithi[row][col].setText(String.format("%s", dayValue > 15 && dayValue < 30 ? dayValue - 15 : dayValue));
            if (dayValue <= 15) {
                tvsTithi[row][col].setTextColor(Color.rgb(0, 200, 150));
                return;
            }
        } else {
            if (!cbHijri.isChecked()) {
                tvsTithi[row][col].setText("");
                return;
            }
            // With Urdu enabled the day is written as two digits, tens then units; for example, 7
            // becomes urduDigit(0) followed by urduDigit(7).
            tvsTithi[row][col].setText(String.format("%s", isUrduEnabled ? ICal.urduDigit(dayValue / 10) + ICal.urduDigit(dayValue % 10) : Integer.valueOf(dayValue)));
            tvsTithi[row][col].setTypeface(null);
        }
        tvsTithi[row][col].setTextColor(Color.BLUE);
    }
    /**
     * Both spinners must be past their header position 0. The year is taken from the item text and
     * the month from its id, which equals its position.
     */
    public void updateCalendar() {
        if ((int) spYear.getSelectedItemId() > 0 && (int) spMonth.getSelectedItemId() > 0)
            showCalendar(Integer.parseInt(spYear.getSelectedItem().toString().trim()), (int) spMonth.getSelectedItemId());
    }
    /**
     * Fills the eight Saait bodies for a BS year from the raw saait resource. It expects
     * tvsSaaitTab to come from a getSaaitView call with updateSvArray true.
     */
    public final void updateSaait(Context ctx, int bsYrInsaaitTab) {
        newScript4stab=false;
        for(TextView[] t:tvsSaaitTab) {
            String temp=t[0].getText().toString();
            // The first four characters of each header are replaced by the year; for example, a
            // header built for 2080 becomes one for 2081. The headers are fully rewritten again
            // below.
            temp=temp.replace(temp.substring(0, 4), ""+bsYrInsaaitTab);
            t[0].setText(temp);
            t[1].setText("");
        }
        yearInSaait=bsYrInsaaitTab;
        String[] yearlySaait = {"\n"},saaits;
        boolean yearFound = false;
        // The resource is split into yearly chunks at "#NextYear:". The first chunk that contains
        // the year and is longer than 300 characters is split at "#NextSaait:", and it is accepted
        // only with more than five pieces; otherwise the search continues.
        String[] saaitArray= Util.FileIO.readTextFile(ctx, R.raw.saait).split("#NextYear:");
        for (String sC : saaitArray) {
            if (sC.contains("" + bsYrInsaaitTab)&& sC.length()>300) {
                if (!sC.contains("" + bsYrInsaaitTab))sC = "\n";
                yearlySaait = sC.split("#NextSaait:");
                if (yearlySaait.length>5) {yearFound = true;break;}
            }
        }
        // A year without a list keeps its bodies empty; the headers are still relabelled below.
        if(yearFound)
        for (int ii=0; ii<tvsSaaitTab.length;ii++) {
            tvsSaaitTab[ii][0].setTypeface(currentFont);
            tvsSaaitTab[ii][1].setTypeface(currentFont);
            // Category ii reads piece ii, splits it at ";\n" and skips part 0. Each remaining
            // non-blank entry starts with a two-character BS month number.
            saaits = yearlySaait[ii].split(";\n");
            for(int j=1; j<saaits.length; j++) {
                saaits[j]=saaits[j].trim();if(saaits[j].isEmpty())continue;
                //first two characters hold the bs month number
                tvsSaaitTab[ii][1].append(ICal.bsMonName(Integer.parseInt(saaits[j].substring(0,2).trim()),isNepali));
                // For example, an entry "03:5,12" becomes month 3's name followed by ": 5, 12".
                tvsSaaitTab[ii][1].append(saaits[j].substring(2).replaceFirst(":", ": ").replace(",", ", "));
                if(j<saaits.length-1)tvsSaaitTab[ii][1].append("\n");
            }
        }
        // Headers are rewritten from fixed arrays in the current script, so they are correct even
        // when no year was found.
        for(int i=0;i<tvsSaaitTab.length;++i){
            if(!isNepali) tvsSaaitTab[i][0].setText(new String[]{"Vibah", "Bratabandha", "Pasni","Hom", "Rudri", "Griharanva", "GrihaPrabes", "SamayaSuddhi(Udayasta)","",""}[i]+" Suva Saait of "+yearInSaait+":");
            else tvsSaaitTab[i][0].setText(""+yearInSaait+" \u0915\u093E "+new String[]{"\u092C\u093F\u0935\u093E\u0939", "\u092C\u094D\u0930\u0924\u092C\u0928\u094D\u0927", "\u092A\u093E\u0938\u094D\u0928\u0940","\u0939\u094B\u092E", "\u0930\u0941\u0926\u094D\u0930\u0940", "\u0917\u0943\u0939\u093E\u0930\u092E\u094D\u092D", "\u0917\u0943\u0939 \u092A\u094D\u0930\u0935\u0947\u0936", "\u0938\u092E\u092F\u0936\u0941\u0926\u094D\u0927\u093F(\u0909\u0926\u092F\u093E\u0938\u094D\u0924)"}[i]+"\u0915\u093E \u0938\u093E\u0907\u0924\u0939\u0930\u0941:");
        }
        // In English mode, four Devanagari parenthesised labels in the eighth body are replaced
        // with their Latin forms.
        if(!isNepali) tvsSaaitTab[7][1].setText(tvsSaaitTab[7][1].getText().toString().replace("(\u0936\u0941\u0915\u094D\u0930 \u0905\u0938\u094D\u0924)", "(SukraAsta)").replace("(\u0936\u0941\u0915\u094D\u0930 \u0909\u0926\u092F)", "(SukraUdaya)").replace("(\u0917\u0941\u0930\u0941 \u0905\u0938\u094D\u0924)", "(GuruAsta)").replace("(\u0917\u0941\u0930\u0941 \u0909\u0926\u092F)", "(GuruUdaya)"));
    }
    
	/**
	 * Skips work when the same year is shown and neither the script nor the Hijri option has
	 * changed. Otherwise each line of getHolidaysOfYear becomes row t+1 after header row 0.
	 */
	public void update_holidayTab(int yearValue, int... lowerWidth) {
		if (yearInHolidayTab == yearValue && !newScript4htab && !ahChanged) return;
		yearInHolidayTab = yearValue;
		ahChanged=false;
		newScript4htab=false;
		Util util=new Util();
		String holidayDataOf[] = new Holiday_Event().getHolidaysOfYear(yearValue).split("\n");
		initHolidayTab(yearValue, lowerWidth);
		for (int t = 0, i = 1; t < holidayDataOf.length; t++, i++) {
			// Each line is split at '-'; part 0 goes to the label column and part 1 to the text
			// column.
			String s0[] = holidayDataOf[t].split("-");
			util.addOrSet1row_2tv(this, tvsHolidayTab,new int[]{(int)(96*density), ((lowerWidth.length>0)?lowerWidth[0]:scrW-(int)(density*105))}, scrUInch > 5.0?16f:15.5f,Color.BLUE, s0[0], s0[1],""+i);
			Util.matchRowHeightNew(new TextView[][]{tvsHolidayTab.get(i)});
		}
		// Rows left over from a longer year are hidden and removed from the list. For example,
		// going from 15 lines to 10 removes rows 11–15.
		if(tvsHolidayTab.size()>holidayDataOf.length){
			for(int k=holidayDataOf.length+1; k<tvsHolidayTab.size(); k++) Util.tvHideUnhide(View.GONE,tvsHolidayTab.get(k));
			tvsHolidayTab.subList(holidayDataOf.length+1,tvsHolidayTab.size()).clear();
		}svHolidayTab.setScrollY(0);
	}
	/**
	 * Shows the panchanga for a BS date and time. Three values get the current time appended.
	 * Fewer than six values otherwise fall back to the displayed month on today's day (or day 1),
	 * or to the current moment when nothing valid is displayed. Six values are used as given.
	 */
	public void update_panTab(int...ampmDate) {
		ICal.Ad g = ICal.Bs.bsnow();
		newScript4ptab=false;
		if (ampmDate.length < 6) if(ampmDate.length==3) ampmDate = new int[] { ampmDate[0],ampmDate[1],ampmDate[2],g.th, g.tm, g.ts };
            else if(Util.isInBsRange(bsyear_inDisplay) && Util.isMonth(bsmon_inDisplay))ampmDate = new int[] { bsyear_inDisplay,bsmon_inDisplay,Util.isDay(bsDay_today)?bsDay_today:1,g.th, g.tm, g.ts };
            else ampmDate = g.toArray();
		// The BS date and time are converted to AD values for getFieldNameAndValue, using the same
		// 5.75 constant passed to it and to lastNextAM.
		int bsGYMD[] =new ICal.Bs(5.75,ampmDate).toAd().toArray();
		// The BS year and month shown, compared with the displayed ones in showCalendar.
		yearInPanTab = ampmDate[0];
		monInPanTab = ampmDate[1];
		Panchanga pan = new Panchanga();
		Pan_Location.LocationCo npsrCo = Pan_Location.npsrCo;
		String data2D[][] = pan.getFieldNameAndValue(bsGYMD, 5.75, npsrCo.lat, npsrCo.lon, "na", "dayonlypan");
		initPanTab();
		// 21 field indices are copied in order, so field panTinfoArray[k] lands in row k.
		int panTinfoArray[] ={1, 2, 3, 4, 5, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24};
		for (int k = 0; k < panTinfoArray.length; k++) {
			int i=panTinfoArray[k];
			new Util().addOrSet1row_2tv(this, tvsPanTab,new int[]{(int) (density*107), scrW-(int)(density*115)}, 16f,Color.BLUE,data2D[0][i],data2D[1][i],""+k);
			Util.matchRowHeightNew(new TextView[][]{tvsPanTab.get(k)});
		}
		tvsPanTab.get(0)[0].setTextColor( Color.MAGENTA);
		tvsPanTab.get(0)[1].setTextColor( Color.MAGENTA);		
		// The sixth row from the end becomes a header carrying the current time. It and the rows
		// after it are visible only when the date shown is today.
		Util.set_tvTextPars(tvsPanTab.get(tvsPanTab.size()- 6)[0], 17f, Color.MAGENTA,(isNepali?"\u0905\u0939\u093F\u0932\u0947":"Today's")+" =>");
		tvsPanTab.get(tvsPanTab.size()- 6)[0].setGravity(Gravity.END);
		Util.set_tvTextPars(tvsPanTab.get(tvsPanTab.size()- 6)[1],16f,  Color.MAGENTA, (!isNepali?"Panchanga @"+g.strT(): g.strT()+" \u092C\u091C\u0947\u0915\u094B \u092A\u091E\u094D\u091A\u093E\u0919\u094D\u0917\u0903"));	
		//the last six rows are shown only for today's date
		boolean isToday=ICal.arrayEquals(bsGYMD, ICal.today(), 3);
		for (int i = tvsPanTab.size()- 6; i < tvsPanTab.size(); i++) Util.tvHideUnhide(isToday?View.VISIBLE:View.GONE,tvsPanTab.get(i));
		svPanTab.setScrollY(0);
	}
	/**
	 * Both checkboxes are built in setCalendar and exposed through getBothCheckBox. Their states
	 * select which third value thirdCalendar writes in each cell.
	 */
	public CheckBox cbTithi, cbHijri;
	public String curVerName;
    public PopupMenu popupMenu;
	public BsSpinner spYear, spMonth;
	public RadioButton rbNep, rbEng;
	public TextView tvDay4Click = null, adMon1, adMon2, bsMon,tvNsMon;
	public RadioGroup rgpScript;
	public boolean isMiscInView, isAdLoading1stTime=true;
	public Util.MyTabClass myTab;
	public AdView adView_bscBanner;
	public SharedPreferences sPref;
	public ScrollView svEventTab,svPanTab;
	public ScrollView svHolidayTab;
	public LinearLayout llMainLayout;
	/**
	 * Row 0 is the month header and row n holds day n. Rows are reused between months and hidden
	 * past the month's last day.
	 */
	public final ArrayList<TextView[]> tvsEventTab = new ArrayList<>(33);
	/**
	 * Row 0 of tvsHolidayTab is the year header. tvsPanTab rows follow panTinfoArray order.
	 */
	public ArrayList<TextView[]> tvsPanTab, tvsHolidayTab;
	public Button miscSettingBtn;
	public String forexDate = "";
	public final ArrayList<String[]> alForex = new ArrayList<>();
	/**
	 * prevYearDisp records the year of the last showCalendar draw; adcount counts loaded banner
	 * ads.
	 */
	public int prevYearDisp = 0, adcount = 0;
	public int storedVerCode, prevVerCode;
	/**
	 * Eight header/body pairs for the Saait view, replaced whenever getSaaitView is called with
	 * updateSvArray true.
	 */
	public TextView[][] tvsSaaitTab;
	/**
	 * mainRow, tvWeek and the three cell arrays are filled once in setCalendar and reused for
	 * every month.
	 */
	public final TableRow[] mainRow = new TableRow[6];
	public final TextView[] tvWeek = new TextView[7];
	public final TextView[][] tvsDay = new TextView[6][7];
	public final TextView[][] tvsAdDay = new TextView[6][7];
	public final TextView[][] tvsTithi = new TextView[6][7];
	/**
	 * View ids from the 1000 + row*10 + column scheme. 0 means no cell is tracked.
	 */
	public int prevClickedCell_id = 0,  todaysCell_id = 0;
    /**
     * The year and month each tab last showed. showCalendar and the tab handlers compare them with
     * the displayed values to skip redundant rebuilds.
     */
    public int yearInPanTab = 0, monInPanTab = 0, yearInHolidayTab = 0, yearInSaait = 0;
    /**
     * Time of the last Back press in milliseconds, used by exitOnDoublePressed.
     */
    public long mBackPressed;
}
