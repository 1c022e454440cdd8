/*
 * Shows the launching intent's text under an Adhika Masa heading, or fills the screen with a list
 * built year by year over the BS year range from Calen. The list holds either Adhika Masa entries
 * or Kshaya Masa entries. Three buttons and a long-press context menu on the heading both pass an
 * action id (100, 101 or 102) to onMenuItemClick. Before switching, onMenuItemClick flags the task
 * held in the shared listing field as cancelled. That task's loop and its UI appends check the
 * flag, so an older listing stops writing into contentView.
 */
package absc;

import lorviTo.Package.R;
import lorviTo.Package.Util;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import as.jcal.Calen;

import java.util.ArrayList;
import java.util.Locale;

public class AmKmActivity extends BaseActivity {

    /**
     * Text from the launching intent's EXTRA_TEXT, redisplayed each time action 100 runs; it is
     * null when the intent carries no such extra.
     */
    public String  txtTask_input;
    public TextView contextView;
    public TextView contentView;
    public Context  ctx;
    /**
     * The Nepali suffix is fixed when the activity is constructed, from BsCalendar.isNepali at
     * that moment.
     */
    public final String amText = "Adhika Masa "+(BsCalendar.isNepali? "(अधिकमास): " : "");
    // The listing still running, cancelled by the next choice so that two never share contentView.
    public Util.AsyncBGTask listing;

    /**
     * Menu items carry ids 100 to 102, so they take the same path as the buttons; the Close item
     * is added without an id and falls to the default branch, returning false.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return onMenuItemClick(item.getItemId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txtTask_input = getIntent().getStringExtra(Intent.EXTRA_TEXT);

        ctx = this;

        contextView = Util.getCustomTV(this, null, new float[]{20, Color.BLUE});
        // Larger text (17 rather than 15) is used when Util.getInch reports more than 5.
        contentView = Util.getCustomTV(ctx, BsCalendar.currentFont, new float[]{(Util.getInch() > 5f) ? 17f : 15f, Color.BLACK, 0f,8f, 1f, 1f, 15f});
        contentView.setGravity(Gravity.BOTTOM);

        setext(amText, txtTask_input);

        // Long-pressing the heading opens the menu built in onCreateContextMenu.
        registerForContextMenu(contextView);

        LinearLayout ll= new LinearLayout(ctx);
        ll.setOrientation(LinearLayout.VERTICAL);

        // A LinearLayout defaults to horizontal, so the buttons sit in one row above the heading
        // and content.
        LinearLayout hl= new LinearLayout(this);
        ll.addView(hl);
        ll.addView(contextView );
        ll.addView(contentView);

        String[] buttonText;
        if(BsCalendar.isNepali){
            buttonText = new String[]{"अधिकमास\n(निकट)","अधिकमास\n(सबै)","क्षयमास\n(सबै)"};
        } else {
            buttonText =  new String[]{"Last/Next\nAdhik Masa","Show All\nAdhikMasa","Kshyaya\nMasa"};
        }
        ArrayList<Button> buttonList = new ArrayList<>();
        for(int i=0; i<buttonText.length; i++){
             final int index = i;
             buttonList.add(new Button(this));
             buttonList.get(i).setText(buttonText[i]);
             buttonList.get(i).setTextSize(Util.adjustableSize(this, 16, 40));
             buttonList.get(i).setTypeface(BsCalendar.currentFont);
             buttonList.get(i).setOnClickListener( view -> {
                  // Button position maps to an action id, e.g. index 1 becomes 101 (show all
                  // Adhika Masa).
                  onMenuItemClick(new int[]{100, 101, 102}[index])    ;
                  // Only the pressed button is disabled, and every other button is re-enabled;
                  // pressing index 2 leaves buttons 0 and 1 usable.
                  for (int j=0; j< buttonList.size(); j++) buttonList.get(j).setEnabled(j!=index);
             });
             hl.addView(buttonList.get(i));
        }

        // The layout must be set before addView_loadAd, which looks up its containers and ad view
        // by id in it.
        setContentView(R.layout.common_layout);
        addView_loadAd(ll);

        setTitle(Util.fromHtml("<font color=#ffffff><sp>" + getTitle().toString().replace("(BsCalendar)", "- AdhikMasa"+(BsCalendar.isNepali?"(अधिकमास/क्षयमास)":"")) + "</font>"));

        if (getActionBar() != null) {
            ActionBar actionBar = getActionBar();
            actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.NavyTeal)));
        }
        // The intent text for action 100 is already shown by setext above, so its button starts
        // disabled; the context menu can still trigger 100.
        buttonList.get(0).setEnabled(false); //disabled last/next button.
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.add(0, 100, 0, "Last/Next AdhikMasa ");
        menu.add(0, 101, 0, "Show All AdhikMasa");
        menu.add(0, 102, 0, "KshyayaMasa "+(BsCalendar.isNepali?"(क्षयमास)":""));
        menu.add("C l o s e");
    }

    public final boolean onMenuItemClick(int action) {
        // Runs for every action, including 100, so no earlier listing keeps appending to the new
        // content.
        if (listing != null) listing.cancelled = true;
        switch (action) {
            case 100:
                setext(amText, txtTask_input);
                return true;

            case 101:
                getAmList();
                return true;

            case 102:
                getKmList();
                return true;
            default: return false;
        }
    }

    public final void setext(String context, String content){
        // A newline is placed before the heading text to push it down from the button row.
        contextView.setText("\n"+context);
        contentView.setText(content);
    }

    public final void getAmList(){
        (listing = new Util.AsyncBGTask(this){
            public void doInBackground(){
                // Used as an inclusive pair, index 0 as the first year and index 1 as the last;
                // the loop also stops early once cancelled is set.
                int[] rStartEnd= new Calen().get_bsYrange();
                for(int i=rStartEnd[0];i<=rStartEnd[1] && !cancelled;i++){
                    int[] AmArray=new Panchanga().adhikMasaInYear_new(i,5.75);
                    if(AmArray.length>0){
                        String t="";
                        // The result is read in groups of three, each formatted as zero-padded
                        // dashed numbers, e.g. {2072, 3, 1} gives "2072-03-01 \t"; years with an
                        // empty result publish nothing.
                        for(int ia=0;ia<AmArray.length;ia+=3)
                            t=t.concat(String.format(Locale.getDefault(),"%04d-%02d-%02d \t", AmArray[ia], AmArray[ia+1], AmArray[ia+2]));
                        publishProgress(t);
                    }
                }}
            public void onPreExecute(){ setext(amText,""); }
            public void publishProgress(String... arg) {
                // A newline is added only when content already has text, so entries are separated
                // without a leading blank line.
                runOnUiThread(()-> { if (!cancelled) contentView.append((contentView.getText().toString().isEmpty()?"":"\n")+arg[0]); });
            }
            // Appends the closing marker after the year loop ends.
            public void onPostExecute(){ contentView.append("\n\t\t !!! "+(BsCalendar.isNepali? "समाप्त" : "End of Listing")+" !!!\n"); }
        }).execute();
    }

    public final void getKmList(){
         listing=new Util.AsyncBGTask(this) {
             public void doInBackground(){
                 int[] rStartEnd= new Calen().get_bsYrange();
                 for(int i=rStartEnd[0];i<=rStartEnd[1] && !cancelled;i++){
                     String kmText=new Panchanga().KshayaMasaInYear_new(i);
                     // Years returning an empty string are skipped.
                     if(kmText.length()>0) publishProgress(kmText);
                 }
             }
             // The wait hint stays at the top; entries are appended after it.
             public void onPreExecute(){ setext("KshyayaMasa "+(BsCalendar.isNepali? "(क्षयमास): " : ""),"\n Wait Until 'End of Listing'..\n\n"); }
             public void publishProgress(String... arg) {
                 // Each entry ends with its own newline, unlike the Adhika Masa list, which puts
                 // newlines between entries.
                 runOnUiThread(()-> { if (!cancelled) contentView.append(arg[0]+"\n"); });
             }
             public void onPostExecute(){ contentView.append("\t\t\t--- End of Listing ---\n"); }
         };
         listing.execute();
    }

}
