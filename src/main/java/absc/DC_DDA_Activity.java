/*
 * Builds one of two date tools on one screen, chosen in onCreate by the boolean isDC extra:
 * converting dates between BS, AD and optionally Hijri, or finding the year-month-day difference
 * between two dates. Each builder lays out radio buttons, year/month/day spinners, buttons and
 * result views in two columns, wires listeners that close over local arrays, and returns
 * llRet4both, which onConfigurationChanged later re-orients. The radio listener refills the
 * spinners, the spinner listener decides which button is enabled, and the convert button fills the
 * results and bsOfConverted, which the show-calendar button passes to BsCalendar.bs_obj.
 */
package absc;

import lorviTo.Package.R;
import lorviTo.Package.Util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import as.jcal.Calen;
import as.jcal.Hijri;
import as.jcal.ICal;

import java.util.ArrayList;

public class DC_DDA_Activity extends BaseActivity
{
	public boolean  isDC;
	/**
	 * Each constant's ordinal indexes the dRange rows, the dcIds array and the calendar-code array
	 * in the radio listener, so reordering constants means reordering those too. The labels are
	 * built once in the constructor, e.g. BSTOAD gives "BS to AD" and "बि.सं बाट ई.सं".
	 */
	public enum DC { BSTOAD("BS","AD","बि.सं","ई.सं"), ADTOBS("AD","BS","ई.सं","बि.सं"), ADTOAH("Gregorian","Hijri","ई.सं","हि.सं"), AHTOAD("Hijri","Gregorian","हि.सं","ई.सं"); public final String from, to, nepfrom, nepto,dc_eng, dc_nep;
		DC(String from, String to, String nepfrom, String nepto) {this.from=from; this.to=to;this.nepfrom=nepfrom; this.nepto=nepto;dc_eng= from + " to "+to;dc_nep= nepfrom + " बाट "+nepto;}		
		public String dc_eng() {return dc_eng;}	}
	/**
	 * Static, so the value outlives a single screen; dateConversion resets dcSelected, while
	 * last_DC keeps the direction of the last successful conversion for the spinner listener to
	 * compare against.
	 */
	public static DC dcSelected =DC.BSTOAD, last_DC=dcSelected; 
	/**
	 * BS form of the last converted date, whatever the direction; the age line is measured from it
	 * and the show-calendar button opens the calendar at it.
	 */
	public int[] bsOfConverted=new int[3];
	/**
	 * Root of whichever screen was built; onConfigurationChanged changes its orientation, so a
	 * builder must have run first.
	 */
	public LinearLayout llRet4both;
	public ViewGroup dateConversion(Context context)
	{
		setTitle(Util.fromHtml("<font color=#ffffff><sp>"+ getTitle().toString().replace("(BsCalendar)", BsCalendar.isNepali?"- मिति रुपान्तरण":"- Date Conversion")+"</font>"));
    		// Rows follow DC ordinal. The BS range is computed once and cached in
    		// BsCalendar.bsyRange; the ADTOBS row is that range moved back 56 and 57 years, e.g.
    		// BS 2000–2090 gives AD 1944–2033.
    		int[][] dRange={{(BsCalendar.bsyRange!=null? BsCalendar.bsyRange: (BsCalendar.bsyRange=new Calen().get_bsYrange()))[0], BsCalendar.bsyRange[1]}, {BsCalendar.bsyRange[0]-56,BsCalendar.bsyRange[1]-57}, {1800, 2200}, {1214, 1627}};// year range for each DC
    		RadioGroup rg=new RadioGroup(context);
    		RadioButton[] rB=new RadioButton[DC.values().length];
    		// One id per DC ordinal, so this array needs exactly as many entries as the enum has
    		// constants.
    		int[] dcIds=new int[] {R.id.dc_id0, R.id.dc_id1, R.id.dc_id2, R.id.dc_id3};
    		for(DC dc: DC.values()) {
    			rB[dc.ordinal()]=new RadioButton(context);
    			rB[dc.ordinal()].setText(dc.dc_eng() + (BsCalendar.isNepali? " ("+dc.dc_nep+")":""));
    			rg.addView(rB[dc.ordinal()]);
    			rB[dc.ordinal()].setId(dcIds[dc.ordinal()]);
    		}
    		if(!BsCalendar.isHijriChecked) {
    			rB[DC.ADTOAH.ordinal()].setVisibility(View.GONE);//hide ADTOAH
    			rB[DC.AHTOAD.ordinal()].setVisibility(View.GONE);}//hide AHTOAD
    		// Reset before the label is built, because the static field may still hold the
    		// direction chosen on an earlier screen.
    		dcSelected=DC.BSTOAD;
    		TextView dateConTV=Util.getCustomTV(context, BsCalendar.currentFont,new  float[]{15, Color.MAGENTA , 0, 10, 15f, 5f,0});
    		dateConTV.setText((BsCalendar.isNepali? dcSelected.nepfrom+ " चयन गर्नुहोस" :"Select "+dcSelected.from+" Date") + ":");
    		Button  btnDateConvert=new Button(context), btnShwCal=new Button(context);
    		btnDateConvert.setText(BsCalendar.isNepali? "मिति रूपान्तरण": "Convert Date");
		btnShwCal.setText(BsCalendar.isNepali? "पात्रोमा हेरौ": "Show Calendar");btnShwCal.setEnabled(false);
    		GridLayout dtCalBtnGrid=new GridLayout(context);
    		dtCalBtnGrid.setColumnCount(2);
    		dtCalBtnGrid.addView(btnShwCal, (int)(150*BsCalendar.density), (int)(50*BsCalendar.density));
    		dtCalBtnGrid.addView(btnDateConvert, (int)(135*BsCalendar.density), (int)(50*BsCalendar.density));
    		dtCalBtnGrid.setPadding(1, 8, 1, 14);    		
    		TextView[] tvMsgRes=new TextView[2];
    		for(int i=0; i<tvMsgRes.length;i++) {
    			tvMsgRes[i]=Util.getCustomTV(context, BsCalendar.currentFont,new  float[]{i<1?17:13, i<1?Color.BLUE:Color.BLACK , 0, 10, 5f,5f,5f});
    			tvMsgRes[i].setVisibility(View.INVISIBLE);
    			tvMsgRes[i].setGravity(Gravity.CENTER); tvMsgRes[i].setBackgroundColor(Color.LTGRAY);}
    		GridLayout dpGl=new GridLayout(context);
    		dpGl.setColumnCount(3);    		
    		// Filled for the BS range here; rg.check at the end fires the radio listener, which
    		// refills them for the selected direction.
    		Spinner[] spDate= Util.get_spDateTimeTz( dRange[0],context, "bs", true)[0];
    		for(int i=0; i<3;i++)  {	dpGl.addView(spDate[i],  (int)(i==0? 90*BsCalendar.density : 85*BsCalendar.density), (int)(44*BsCalendar.density));}
    		ArrayList<LinearLayout> lLcalDtlist= new ArrayList<>();
    		for(int i=0; i< 2; i++) {lLcalDtlist.add(new  LinearLayout(context)); lLcalDtlist.get(i).setOrientation(LinearLayout.VERTICAL);}
    		lLcalDtlist.get(0).addView(rg);
    		lLcalDtlist.get(0).addView(dateConTV);
    		lLcalDtlist.get(0).addView(dpGl);
    		lLcalDtlist.get(1).addView(dtCalBtnGrid);
    		for( TextView tvMsg: tvMsgRes) {lLcalDtlist.get(1).addView(tvMsg);}
    		lLcalDtlist.get(1).setPadding(10, 10, 2, 2);
    		llRet4both = new LinearLayout(context);
    		llRet4both.addView(lLcalDtlist.get(0));
    		llRet4both.addView(lLcalDtlist.get(1));
    		// Columns sit side by side only in landscape when Hijri is on or the screen is under
    		// 5.8 inches; otherwise they stack.
    		llRet4both.setOrientation(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE && (BsCalendar.isHijriChecked || BsCalendar.scrUInch<5.8)? LinearLayout.HORIZONTAL: LinearLayout.VERTICAL);
    		rg.setOnCheckedChangeListener(new  RadioGroup.OnCheckedChangeListener(){
			public void  onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton rb=group.findViewById(checkedId);
				if (null != rb && checkedId > -1) {
					// The button text is dc_eng plus an optional Nepali suffix, and no dc_eng
					// contains another, so the first match is the button's own direction.
					for(DC dc: DC.values()) {if(rb.getText().toString().contains(dc.dc_eng())) {dcSelected=dc; break;}}
					// Calendar codes follow the ordinal: BSTOAD reads BS input, ADTOBS and ADTOAH
					// read AD input, AHTOAD reads AH input.
					Util.setUpdate_spDateTimeTz(spDate, dRange[dcSelected.ordinal()],new String[]{"bs","ad","ad","ah"}[dcSelected.ordinal()], 0);
				}
				// The Nepali label keeps dc_nep up to its first space, which is the nepfrom text.
				dateConTV.setText((BsCalendar.isNepali?dcSelected.dc_nep.substring(0, dcSelected.dc_nep.indexOf(" "))+" चयन गर्नुहोस" :"Select "+dcSelected.from+" Date")+":" );
			}
		});
    		// Shared by the click and spinner listeners; it starts as zeros, so no selection
    		// matches it until a conversion has run.
    		int[] last_givenDate= new int[]{0,0,0}; // last entered date
    		String md=BsCalendar.isNepali?" म. ":"M ", dd=BsCalendar.isNepali?" दि.": "D ",agePre=BsCalendar.isNepali? " अवधि/उमेरः ": "Age: ", byr=BsCalendar.isNepali?" ब. ": "Y ";
    		String[] ageStr=new String[] { agePre, byr, md, dd};
    		btnDateConvert.setOnClickListener(new  View.OnClickListener() {
			public void  onClick(View v) {
				boolean allInt=true;
				// If any spinner's selected item does not parse as an integer, nothing is
				// converted and the toast is shown.
				for(Spinner sp:spDate) { if(!Util.isInt(sp.getSelectedItem().toString())) allInt=false;}
				if(allInt) {
					int[] ymd={0,0,0};
					// Each value goes both to ymd and to last_givenDate; ymd is then overwritten
					// with the converted date.
					for(int ii=0; ii<3; ii++) { last_givenDate[ii] =ymd[ii]=Integer.parseInt(spDate[ii].getSelectedItem().toString().trim());}
					Calen  cal =new Calen();					
					// Each branch leaves the target date in ymd and a BS date in bsOfConverted:
					// the input itself for BS input, adtobs of the input for AD input, and adtobs
					// of the Gregorian result for Hijri input.
					if(rB[DC.BSTOAD.ordinal()].isChecked()) {bsOfConverted=last_givenDate;ymd=cal.bstoad(last_givenDate);}
					else if(rB[DC.ADTOBS.ordinal()].isChecked()) {ymd=cal.adtobs(last_givenDate);bsOfConverted=ymd;}
					else if(rB[DC.ADTOAH.ordinal()].isChecked()) {ymd=new Hijri().gregorian_to_hijri(last_givenDate, BsCalendar.ahCorrection);bsOfConverted=cal.adtobs(last_givenDate);}
					else if(rB[DC.AHTOAD.ordinal()].isChecked()) {ymd=new Hijri().hijri_to_gregorian(last_givenDate, BsCalendar.ahCorrection);bsOfConverted=cal.adtobs( ymd);}
					// The target code is the constant name after its fourth character, e.g. ADTOAH
					// gives "AH"; it labels the result and selects the long format in
					// longDate_any.
					tvMsgRes[0].setText(String.format("%s => %s\n%s", BsCalendar.isNepali? dcSelected.dc_nep.substring(dcSelected.dc_nep.length()-5).trim(): dcSelected.name().substring(4).trim(), ICal.int2strDate(ymd),longDate_any(ymd, dcSelected.name().substring(4),false)));
					// The age line is shown only when today's BS date is later than the converted
					// date, as for a birth date; otherwise it is set to GONE.
					if(ICal.isDate1greater(ICal.bstoday(), bsOfConverted)) {
						tvMsgRes[1].setVisibility(View.VISIBLE);
						int[] ymdArr=ICal.date_diff(ICal.bstoday(), bsOfConverted,true);
						 tvMsgRes[1].setText(ageStr[0]+ymdArr[0]+ageStr[1]+ymdArr[1]+ageStr[2]+ymdArr[2]+ageStr[3]);}
					else  tvMsgRes[1].setVisibility(View.GONE);
					tvMsgRes[0].setVisibility(View.VISIBLE);
					// After a conversion only show-calendar is usable until the direction or the
					// date changes.
					btnShwCal.setEnabled(true); btnDateConvert.setEnabled(false);
					last_DC= dcSelected;
				} else {Util.showToast(context,  "Not Int (No/wrong input) !!");}
			}
		});
    		for(Spinner dpSp: spDate) {
    			dpSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { @Override public void onItemSelected(AdapterView<?> adapter, View v,int pos, long id) {
    				// Runs only once no spinner is at position 0.
    				if(spDate[0].getSelectedItemPosition()>0 && spDate[1].getSelectedItemPosition()>0 && spDate[2].getSelectedItemPosition()>0) {
    					// Year position 1 is the range start, so the year is position plus start
    					// minus 1: start 2000 and position 5 give 2005. Month and day are their
    					// positions.
    					int[] givenDate={spDate[0].getSelectedItemPosition()+dRange[dcSelected.ordinal()][0]-1,spDate[1].getSelectedItemPosition(),spDate[2].getSelectedItemPosition()};
					// Convert is disabled only when direction and date both equal the last
					// conversion, whose result is still on screen; show-calendar is always the
					// opposite.
					btnDateConvert.setEnabled(!(last_DC==dcSelected && last_givenDate[0]==givenDate[0] && last_givenDate[1]==givenDate[1] && last_givenDate[2]==givenDate[2]));
					btnShwCal.setEnabled(!btnDateConvert.isEnabled());
					// The age line that the conversion hid stays hidden.
					for(TextView tv: tvMsgRes) {if(tv.getVisibility()!=View.GONE) tv.setVisibility(btnDateConvert.isEnabled()?View.INVISIBLE:View.VISIBLE);}
    				}
    			}
    			@Override public void onNothingSelected(AdapterView<?> adapterView){} });
    		}
    		// Closes this screen, then moves the main calendar's spinners to the converted BS year
    		// and month and shows that BS date.
    		btnShwCal.setOnClickListener(new  View.OnClickListener() { @Override public void  onClick(View v) { finish(); BsCalendar.bs_obj.spUpdateOnly(bsOfConverted[0], bsOfConverted[1]); BsCalendar.bs_obj.showCalendar(bsOfConverted[0], bsOfConverted[1], bsOfConverted[2]);}});
    		// Checking BSTOAD fires the radio listener, so the spinners and the label are set for
    		// BS before display.
    		rg.check(rB[DC.BSTOAD.ordinal()].getId());
    		return llRet4both;
    	}
	public ViewGroup dateDiff(Context context)
	{
		setTitle(Util.fromHtml("<font color=#ffffff><sp>"+ getTitle().toString().replace("(BsCalendar)", BsCalendar.isNepali?"- मितिको फरक/उमेर":"- Date Difference/Age")+"</font>"));
    		// Row 0 is the BS range, cached as in dateConversion, and row 1 the AD range; the BS
    		// radio button selects row 0.
    		int[][] dRange={{(BsCalendar.bsyRange!=null? BsCalendar.bsyRange: (BsCalendar.bsyRange=new Calen().get_bsYrange()))[0], BsCalendar.bsyRange[1]}, {1800, 2200}};// year range for BS and AD
    		RadioGroup rg=new RadioGroup(context);
    		RadioButton bsRB=new RadioButton(context), adRB= new RadioButton(context);
    		bsRB.setText("BS"+(BsCalendar.isNepali? " (बि.सं.)":""));
    		adRB.setText("AD"+(BsCalendar.isNepali? " (ई.सं.)":"")); 
    		rg.addView(bsRB, BsCalendar.scrW-15, (int)(45*BsCalendar.density));
    		rg.addView(adRB, BsCalendar.scrW-15, (int)(45*BsCalendar.density));
    		bsRB.setId( R.id.dateDiff_id0); adRB.setId( R.id.dateDiff_id1);
    		Button btnDDcal=new Button(context); btnDDcal.setText("Calculate");
		TextView tvDateUpper=Util.getCustomTV(context, null,new  float[]{ 15, Color.MAGENTA , 0, 10, 10f, 5f ,0});
		tvDateUpper.setText((BsCalendar.isNepali? "मिति चयन गर्नुहोस" : "Select Dates")+" (upper > lower):");
		TextView tvRes=Util.getCustomTV(context, null,new  float[]{ 16.5f, Color.BLUE , 0, 8, 5f, 5f ,1});
		tvRes.setText("Result: ");		
		tvRes.setBackgroundResource(R.drawable.boarder_common);
		GridLayout dpDD =new GridLayout(context);
		dpDD.setColumnCount(3);
		Spinner[] spinPre= Util.get_spDateTimeTz(dRange[0],context, "bs", true)[0];
		Spinner[] spinPost=new Spinner[3];
		for(int i=0; i< 3; i++) spinPost[i] =new  Spinner(context);
		Util.setUpdate_spDateTimeTz(spinPost,dRange[0],"bs", 0, ICal.bstoday()[0]-BsCalendar.bsyRange[0], 1,1);// preselect this year
		for(int i=0; i<3; i++) {dpDD.addView(spinPre[i], (int)( 85*BsCalendar.density), (int)(45*BsCalendar.density)); }
		for(int i=0; i <3; i++) {dpDD.addView(spinPost[i], (int)( 85*BsCalendar.density), (int)(45*BsCalendar.density)); }
		ArrayList<LinearLayout> lLddList=new ArrayList<>();
		for(int i=0; i<2; i++) {
			lLddList.add(new  LinearLayout(context)); lLddList.get(i).setOrientation(LinearLayout.VERTICAL);
			lLddList.get(i).setPadding(10, 8, 2, 2);
		}		
		lLddList.get(0).addView(rg);
		lLddList.get(0).addView(tvDateUpper);
		lLddList.get(0).addView(dpDD);
		lLddList.get(1).addView(btnDDcal, (int)(275*BsCalendar.density), (int)(50*BsCalendar.density));
		lLddList.get(1).addView(tvRes,(int)(275*BsCalendar.density), (int)(80*BsCalendar.density));
		llRet4both = new LinearLayout(context);
		llRet4both.addView(lLddList.get(0));
		llRet4both.addView(lLddList.get(1));
		// Unlike the conversion screen, only landscape on a screen under 5.8 inches puts the
		// columns side by side.
		llRet4both.setOrientation(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE && BsCalendar.scrUInch<5.8? LinearLayout.HORIZONTAL: LinearLayout.VERTICAL);
		rg.setOnCheckedChangeListener(new  RadioGroup.OnCheckedChangeListener(){
			public void  onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton rb=group.findViewById(checkedId);
				if (null != rb && checkedId > -1) {
					tvRes.setText("Result: ");
					// Switching calendar clears the result and refills both rows for the chosen
					// range; the lower row also gets the upper year spinner's position minus one.
					Util.setUpdate_spDateTimeTz(spinPre, dRange[bsRB.isChecked()? 0:1], bsRB.isChecked() ? "bs": "ad", 0);
					Util.setUpdate_spDateTimeTz(spinPost, dRange[bsRB.isChecked()? 0:1], !bsRB.isChecked() ? "ad": "bs", 0, spinPre[0].getSelectedItemPosition()-1, 1,1);
				}
			}
		});
		btnDDcal.setOnClickListener(new  View.OnClickListener() {
			public void  onClick(View v) {
				// Any exception from reading the spinners or from date_diff ends in the same
				// invalid-input toast.
				try{
					// Years again come from position plus range start minus 1, while month and day
					// come from the selected item ids; date_diff takes the upper row first and
					// whether the dates are BS.
					int[] datePre = new int[]{spinPre[0].getSelectedItemPosition()+ dRange[bsRB.isChecked()? 0: 1][0]-1,(int)spinPre[1].getSelectedItemId(),(int)spinPre[2].getSelectedItemId()} ,
					datePost = new int[]{spinPost[0].getSelectedItemPosition()+ dRange[bsRB.isChecked()? 0: 1][0]-1,(int)spinPost[1].getSelectedItemId(),(int)spinPost[2].getSelectedItemId()} ,
					diffArr = ICal.date_diff(datePre, datePost, bsRB.isChecked());
					// In Nepali mode the same three numbers are appended on a further line,
					// converted with ICal.nepNum.
					tvRes.setText("Result: "+" " + diffArr[0] + " year " + diffArr[1] + " month " + diffArr[2] + " day)"+(BsCalendar.isNepali? "\n\n         "+ICal.nepNum(diffArr[0])+" बर्ष  "+ICal.nepNum(diffArr[1],true)+" महिना  "+ICal.nepNum(diffArr[2],true)+" दिन ।":""));
				}catch (Exception e){Util.showToast(context,  "Not Int (No/wrong input) !!");}
			}
		});
		// Checking BS fires the listener, so both rows start on the BS range.
		rg.check(bsRB.getId());
		return llRet4both;
	}	
	/**
	 * calCode is matched by substring against "BS", "AD" and "AH". Any other value returns null.
	 */
	public String longDate_any(int[] ymd, String calCode, boolean isEnglish) {
		// The checks run in BS, AD, AH order, so the first code found in calCode decides the
		// format.
		if( calCode.contains("BS"))
			{ICal.Ad bs=new ICal.Bs(0.0, ymd);
			  return BsCalendar.isNepali? bs.nep(true):bs.eng(true);
			}
		else if(calCode.contains("AD")) {
			ICal.Ad ad=new ICal.Ad(0.0, ymd);
			return BsCalendar.isNepali? ad.nep(true):ad.eng(true);
		} else if(calCode.contains("AH"))
		{
			return BsCalendar.isNepali? Hijri.ahNep_wdF(ymd, BsCalendar.ahCorrection): Hijri.ahEng_wdF(ymd, BsCalendar.ahCorrection);
		}
		return null;
	}
	 @Override public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Same rule as the builders, except that the Hijri condition counts only on the conversion
		// screen, which isDC records.
		llRet4both.setOrientation(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE && ((isDC && BsCalendar.isHijriChecked) || BsCalendar.scrUInch<5.8)? LinearLayout.HORIZONTAL: LinearLayout.VERTICAL);
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in=getIntent();
        // A missing extra reads as false, so the difference screen is the default.
        isDC= in.getBooleanExtra("isDC", false);
        setContentView(R.layout.common_layout);
        if(getActionBar()!=null) {
	        getActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.NavyTeal)));
        }
        // The builder runs after setContentView and sets llRet4both; its returned root is passed
        // to addView_loadAd.
        addView_loadAd( isDC? dateConversion(this): dateDiff(this));
    }
}
