/*
 * Builds and runs a settings screen as a TableLayout of six rows. Rows 0 to 2 hold the script
 * radio group and the two checkboxes owned by bs_obj. Row 2 also holds a vertical panel with the
 * Hijri-correction checkboxes and the Urdu checkbox, and rows 3 to 5 hold checkboxes backed by the
 * "BsCalendar" preferences. Each listener saves its setting, refreshes the calendar or the
 * widgets, and calls disEn_settingItems. That method disables the controls for a moment and
 * re-enables them after a delay. disEn_settingItems and updateSettingItemScript find views by
 * fixed child positions set up in getSettingView, and the static title arrays exist only between
 * getSettingView and onDestroy.
 */
package absc;

import static absc.BsCalendar.ahChanged;
import static absc.BsCalendar.bs_obj;
import static absc.BsCalendar.currentFont;
import static absc.BsCalendar.getBsContext;
import static absc.BsCalendar.isNepali;
import static absc.BsCalendar.isUrduEnabled;
import static lorviTo.Package.Util.console_showToast;
import static lorviTo.Package.Util.fromHtml;
import static lorviTo.Package.Util.getCustomTV;
import static lorviTo.Package.Util.getD;
import static lorviTo.Package.Util.getW;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import lorviTo.Package.R;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class SettingActivity extends BaseActivity {

    /**
     * Six titles per language, one per row index. They are filled by getSettingView, read by
     * updateSettingItemScript and set to null in onDestroy.
     */
    public static String[] itemTitleTxt_nep, itemTitleTxt_eng;

    public ViewGroup getSettingView() {
        final boolean nep = isNepali;

        final RadioGroup rgpScript = bs_obj.getScriptRadioGroup();
        final CheckBox[] cbBoth = bs_obj.getBothCheckBox();

        final int w = getW();
        final float d = getD();

        SharedPreferences mPrefs = getSharedPreferences("BsCalendar", MODE_PRIVATE);

        // Each shared checkbox is enabled only while the other is unchecked, so the user can have
        // at most one checked at a time.
        cbBoth[0].setEnabled(!cbBoth[1].isChecked());
        cbBoth[1].setEnabled(!cbBoth[0].isChecked());

        TableLayout settingView = new TableLayout(SettingActivity.this);
        settingView.setStretchAllColumns(true); // fill out all the screen width

        ArrayList<TableRow> rowList = new ArrayList<>();
        ArrayList<TextView> itemTitleList = new ArrayList<>();
        // Holds the controls for rows 0 to 2, in row order. The double-brace initializer creates
        // an anonymous ArrayList subclass.
        ArrayList<View> itemControlList = new ArrayList<View>() {
            {
                add(rgpScript);
                add(cbBoth[0]);
                add(cbBoth[1]);
            }
        };
        ArrayList<CheckBox> cbIni = new ArrayList<>();
        // Start states for rows 3 to 5. "DefaultTab" reads -1 when missing, so the first box
        // starts checked only when 3 is stored.
        boolean[] cbFlagArr = new boolean[] {mPrefs.getInt("DefaultTab", -1) == 3, mPrefs.getBoolean("AdjustWidgetTextSize", false), mPrefs.getBoolean("NeverHideWidgetClock", false) };

        itemTitleTxt_nep = new String[]{"भाषा/लिपि (Script)", "पात्रोमा नेपाल संबत/तिथि समावेश", "(वा) '' हिजारी संबत(ah) समावेश", "'विविध' ट्याव पुर्वनिर्धारित रहोस्", "विजेट अक्षर-साइज: डिभाइस अनुरुप", "विजेटको घडी कहिल्यै लुप्त नहोस्"};
        itemTitleTxt_eng = new String[]{"Script (Bhasha/Lipi)", "Enable NepalSambat / Tithi:", "(or)  Enable Hijri Calendar(ah)", "Set 'Misc' tab as favorite/default", "Widget TextSize Vary with Device", "Never hide widget clock"};

        LinearLayout addSettingLayout = new LinearLayout(SettingActivity.this);
        addSettingLayout.setOrientation(LinearLayout.VERTICAL);
        addSettingLayout.setPadding(0, (int)(5 * d) ,0 , (int)(5 * d));

        for (int i = 0; i < itemTitleTxt_nep.length; i++) {
            rowList.add(new TableRow(SettingActivity.this));
            rowList.get(i).setBackgroundResource(R.drawable.boarder_tab_selection);
            settingView.addView(rowList.get(i));

            itemTitleList.add(getCustomTV( SettingActivity.this, currentFont, nep ? itemTitleTxt_nep[i] : itemTitleTxt_eng[i], 16, Color.BLACK, 1, 10, 2, 5, 2));
            itemTitleList.get(i).setGravity(Gravity.CENTER_VERTICAL);

            // Row 2 puts the vertical panel in the title column, and that row's title is added
            // into the panel later.
            if(i == 2)
                rowList.get(i).addView(addSettingLayout);
            else
                rowList.get(i).addView(itemTitleList.get(i), w * 3/4, (int)(50*d));

            // For rows 3 to 5, cbIni.size() - 1 gives 0, 1 and 2, which index cbFlagArr. Shared
            // controls are removed from their old TableRow first, because a view can have only one
            // parent and addView would otherwise throw.
            if(i >= 3) {
                cbIni.add(new CheckBox(SettingActivity.this));
                cbIni.get(cbIni.size()-1).setChecked(cbFlagArr[cbIni.size()-1]);
            } else if(itemControlList.get(i).getParent() != null)
                ((TableRow)itemControlList.get(i).getParent()).removeView(itemControlList.get(i));

            // The title column takes 3/4 of w and the control column 1/4.
            rowList.get(i).addView(i < 3 ? itemControlList.get(i) : cbIni.get(cbIni.size()-1), w / 4, WRAP_CONTENT);
        }

        // Sets the panel's child order: 0 title, 1 correction label, 2 correction row, 3 Urdu box.
        // disEn_settingItems and updateSettingItemScript rely on these positions.
        addSettingLayout.addView( itemTitleList.get(2));
        LinearLayout ahCorLayout = new LinearLayout(SettingActivity.this); ahCorLayout.setPadding((int)(d*10),0,0,0);
        TextView tvAhCorrection = getCustomTV(SettingActivity.this, null, "ah Correction:", 17);
        CheckBox[] ahCorChkBoxArr = new CheckBox[3];
        // The boxes are labelled "+1day", "-1day" and "-2day". At most one starts checked, the one
        // equal to BsCalendar.ahCorrection.
        final int[] corArr = new int[]{1, -1, -2};

        for (int i = 0; i < 3; i++) {
            ahCorChkBoxArr[i] = new CheckBox(SettingActivity.this);
            ahCorChkBoxArr[i].setText((i == 0 ? "+" : "") + (corArr[i]) + "day");
            ahCorChkBoxArr[i].setChecked(BsCalendar.ahCorrection == corArr[i]);

            ahCorChkBoxArr[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.25f);
            ahCorLayout.addView(ahCorChkBoxArr[i]);
        }

        // A box is enabled only when neither of the other two is checked, so switching values
        // means unchecking the current one first.
        ahCorChkBoxArr[0].setEnabled(!ahCorChkBoxArr[1].isChecked() && !ahCorChkBoxArr[2].isChecked());
        ahCorChkBoxArr[1].setEnabled(!ahCorChkBoxArr[0].isChecked() && !ahCorChkBoxArr[2].isChecked());
        ahCorChkBoxArr[2].setEnabled(!ahCorChkBoxArr[0].isChecked() && !ahCorChkBoxArr[1].isChecked());

        final CheckBox enableUrduCb = new CheckBox(SettingActivity.this); enableUrduCb.setText("Urdu numbers in ah day");
        enableUrduCb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        enableUrduCb.setChecked(isUrduEnabled);

        addSettingLayout.addView(tvAhCorrection);
        addSettingLayout.addView(ahCorLayout);
        addSettingLayout.addView(enableUrduCb);

        for (int i = 0; i < 3; i++) {
            final int k = i;
            // Unchecking resets the correction to 0. The value is saved as "hijriCor", the
            // calendar is redrawn, and the large widget is updated only if at least one is placed.
            ahCorChkBoxArr[k].setOnCheckedChangeListener((buttonView, isChecked) -> {
                ahChanged = true;
                // Runs before the correction changes, but its delayed re-enable reads the check
                // states later, so it sees the new ones.
                disEn_settingItems();
                if (isChecked)
                    BsCalendar.ahCorrection = corArr[k];
                else
                    BsCalendar.ahCorrection = 0;
                mPrefs.edit().putInt("hijriCor", BsCalendar.ahCorrection).apply();

                bs_obj.updateCalendar();
                if(activeLargeWidgetIds().length > 0)
                    new BsWidget().update_largeWidget(getBsContext());
            });
        }

        enableUrduCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isUrduEnabled = isChecked;
            // Saved as the string "Enabled" or "Disabled", not as a boolean.
            mPrefs.edit().putString("urdu", isChecked ? "Enabled" : "Disabled").apply();
            bs_obj.updateCalendar();
            disEn_settingItems();
        });


        // k 0 stores DefaultTab 3 when checked and 0 when unchecked. k 1 refreshes both widgets,
        // and k 2 refreshes only the large widget. Each widget refresh is posted 100 ms later on
        // the main looper.
        for (int i = 0; i < cbIni.size(); i++) {
            final int k = i;
            cbIni.get(i).setOnCheckedChangeListener((buttonView, isChecked) -> {
                if(k == 0) mPrefs.edit().putInt("DefaultTab", isChecked ? 3 : 0).apply();
                else if(k == 1 || k == 2) {
                    mPrefs.edit().putBoolean(k == 1 ? "AdjustWidgetTextSize" : "NeverHideWidgetClock", isChecked).apply();
                    disEn_settingItems();
                    if(k == 1) {
                        if(isChecked)
                            console_showToast(SettingActivity.this, "fontScale = " + getResources().getConfiguration().fontScale);
                        new Handler(Looper.getMainLooper()).postDelayed(() -> new BsWidget().update_bothWidget(getBsContext()), 100);
                    } else
                        new Handler(Looper.getMainLooper()).postDelayed(() -> new BsWidget().update_largeWidget(getBsContext()), 100);
                }
            });
        }

        return settingView;
    }

    /**
     * Returns the ids of every placed BsWidget_Large instance, which is an empty array when none
     * is placed.
     */
    public final int[] activeLargeWidgetIds() {
        return AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, BsWidget.BsWidget_Large.class));
    }

    /**
     * Sets the layout before building the settings table and passing it to addView_loadAd. The
     * screen is then locked to portrait.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_layout);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        addView_loadAd(getSettingView(), true);

        //set Title for the setting
        String settingTitle = getTitle().toString().replace("(BsCalendar)", "- Setting");

        // If the title does not contain "(BsCalendar)", it is used unchanged, then wrapped in
        // white font markup.
        CharSequence titletxt = fromHtml("<font color=#ffffff><sp>" + settingTitle + "</font>");
        setTitle( titletxt );

        // getActionBar can return null, for example under a theme without an action bar, so the
        // color is set only when one exists.
        if(getActionBar() !=null)
            getActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(SettingActivity.this, R.color.NavyTeal)));
    }

    /**
     * Empties com_svContent and clears both title arrays. After this, updateSettingItemScript
     * would hit null arrays.
     */
    @Override public void onDestroy() {
        super.onDestroy();

        ViewGroup settingParentV =  findViewById(R.id.com_svContent);
        settingParentV.removeAllViews();

        itemTitleTxt_eng = null;
        itemTitleTxt_nep = null;
    }

    /**
     * Disables the script radios, the control column of rows 1 onward, the three correction boxes
     * and the Urdu box. It can optionally relabel the rows, and it schedules a delayed re-enable.
     * It returns at once while the activity is finishing.
     */
    public void disEn_settingItems(boolean... updateScript) {
        if(isFinishing())
            return;

        RadioGroup scriptRadioGroup = bs_obj.getScriptRadioGroup();
        scriptRadioGroup.getChildAt(0).setEnabled(false);
        scriptRadioGroup.getChildAt(1).setEnabled(false);

        // Assumes the radio group sits in row 0 and row 0 sits directly in the table.
        TableLayout settingView = (TableLayout) scriptRadioGroup.getParent().getParent();
        // Starts at row 1 because row 0's control is the radio group, whose buttons are handled
        // one by one above.
        for (int i = 1; i < settingView.getChildCount(); i++)
            ((TableRow)settingView.getChildAt(i)).getChildAt(1).setEnabled(false);

        // Only the first vararg is read, and no argument means no relabeling.
        if (updateScript.length > 0 && updateScript[0])
            updateSettingItemScript();

        LinearLayout ahSetting = (LinearLayout)(((TableRow)settingView.getChildAt(2)).getChildAt(0)); // ahCorrection item ,enableUrduCb
        View[] addSettingItems = new View[4];

        LinearLayout ahCorLayout = (LinearLayout)ahSetting.getChildAt(2);
        for (int i = 0; i < 3; i++)
            (addSettingItems[i] = ahCorLayout.getChildAt(i)).setEnabled(false);  // ah correction checkboxes

        (addSettingItems[3] = ahSetting.getChildAt(3)).setEnabled(false);  // Urdu-checkbox

        // Runs after 1500 ms on API 26 and up, or 2000 ms below that. Each step checks isFinishing
        // again, because the activity may have closed in the meantime.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            scriptRadioGroup.getChildAt(0).setEnabled(true);
            scriptRadioGroup.getChildAt(1).setEnabled(true);

            CheckBox[] cbNep_eng = bs_obj.getBothCheckBox();
            if(!isFinishing() && cbNep_eng[0] != null && cbNep_eng[1] != null) {
                cbNep_eng[0].setEnabled( !cbNep_eng[1].isChecked() );
                cbNep_eng[1].setEnabled( !cbNep_eng[0].isChecked() );
            }

            // Index 3, the Urdu box, is always re-enabled. Indexes 0 to 2 follow the same rule as
            // at setup: enabled only when the other two are unchecked.
            for (int i = 0; i < 4; i++) {
                if(!isFinishing() && addSettingItems[i] != null)
                    addSettingItems[i].setEnabled(i == 3 ? true : i == 0 ? !((CheckBox) addSettingItems[1]).isChecked() && !((CheckBox) addSettingItems[2]).isChecked() : i == 2 ? !((CheckBox) addSettingItems[0]).isChecked() && !((CheckBox) addSettingItems[1]).isChecked() : !((CheckBox) addSettingItems[0]).isChecked() && !((CheckBox) addSettingItems[2]).isChecked());
            }

            // Rows 3 onward are re-enabled unconditionally. Rows 1 and 2 were already restored by
            // the mutual-exclusion rule above.
            for (int i = 3; i < settingView.getChildCount(); i++) {
                if(!isFinishing() && settingView.getChildAt(i) != null && ((TableRow)settingView.getChildAt(i)).getChildCount() > 1)
                    ((TableRow)settingView.getChildAt(i)).getChildAt(1).setEnabled(true);
            }
        }, Build.VERSION.SDK_INT > 25 ? 1500 : 2000);
    }

    /**
     * Resets every row title to the current language and sets it bold. It needs itemTitleTxt_nep
     * and itemTitleTxt_eng set, so it works only after getSettingView and before onDestroy.
     */
    public void updateSettingItemScript() {
        final boolean nep = isNepali;

        TableLayout settingView = (TableLayout) bs_obj.getScriptRadioGroup().getParent().getParent();
        for (int i = 0; i < settingView.getChildCount(); i++) {
            View v = ((TableRow)settingView.getChildAt(i)).getChildAt(0);
            // In row 2 the title is the first child of the vertical panel, not the row's own first
            // child.
            v = i == 2 ? ((LinearLayout)v).getChildAt(0) : v;

            ((TextView)v).setText(nep ? itemTitleTxt_nep[i] : itemTitleTxt_eng[i]);
            ((TextView)v).setTypeface(currentFont, Typeface.BOLD);
        }
    }
}
