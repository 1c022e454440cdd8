/*
 * Builds an Android screen that lists the lunar or solar eclipses of one Bikram Sambat year, with
 * radio buttons to switch between the two kinds and a spinner to pick the year. onCreate reads the
 * "bsYear" extra, sets the action bar title and passes the view from getEclipseView to
 * addView_loadAd. Each change of selection rebuilds the text through getMoonEclipse_1bsY or
 * getSolarEclipse_1bsY, which collect EclipseInfo or SolarEclipseInfo records from SunMoonCalc and
 * format them. Both record types shift times by 5.75 hours and judge visibility from Kathmandu
 * coordinates. The listeners read and rewrite the title through ab, so ab is assigned before
 * getEclipseView runs.
 */
package absc;

import lorviTo.Package.Pan_Location;
import lorviTo.Package.R;
import lorviTo.Package.SunMoonCalc;
import lorviTo.Package.Util;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import as.jcal.Calen;
import as.jcal.ICal;

import java.util.ArrayList;

public class EclipseActivity extends BaseActivity {
	public ActionBar ab;
	/**
	 * Nepali danda or a period, chosen once when the instance is built; it closes the Nepal
	 * section when its count is zero.
	 */
	public final String fullstop = BsCalendar.isNepali? " ।" : ".";
	/**
	 * Appended to both the lunar and the solar text; its language is fixed by isNepali when the
	 * activity is constructed.
	 */
	public final String note1 = "\n\n*Note"+(BsCalendar.isNepali? "(नोट)":"")+":\n1. "+(BsCalendar.isNepali?
			"उल्लेखित समय/मितिहरु नेपालको प्रामाणिक समय (NST/utc+05:45) मा छन् । ":
			"Time (& date) used above are in Nepal's Standard Time (NST/utc+05:45)");

	// time of jd as h:m, followed by its BS date when the day differs from that of jd4ref
	public static String T_bsdIfDiffer(double jd, double jd4ref) {
		// Indexes 0–5 of it are year, month, day, hour, minute and second, as the uses below show.
		int[] it = ICal.JD_to_gregorian(jd);
		int[] bsd = new Calen().adtobs(it);

		// Decimal hours, e.g. 14:30:36 gives 14 + 30/60 + 36/3600 = 14.51.
		double decT = it[3]+ ((double) it[4])/60 + ((double) it[5])/3600;
		// Only the day fields are compared; callers that want the bare time take the first five
		// characters of the result.
		return ICal.dble2str_hm(decT) + (( it[2] != ICal.JD_to_gregorian(jd4ref)[2] ) ? "("+ICal.int2strDate(bsd)+")" : "");
	}
	/**
	 * Rounds half up by adding 0.5 and truncating, e.g. value 1.2346 with dec 3 gives 1234.6 + 0.5
	 * = 1235.1, then 1235, then 1.235.
	 */
	public static float round2dec(double value, int dec) {
		return ((float) ((int) (value * Math.pow(10, dec) + 0.5))) / ((float) Math.pow(10, dec));
	}

	/**
	 * One lunar eclipse, with its times moved to Nepal time and the Kathmandu moonrise and moonset
	 * that decide whether it can be seen there.
	 */
	public static class EclipseInfo {
		public String type;
		public int[] maxDT_loc;
		public double max_jd;
		public double begin_jd;
		public double end_jd;
		public double PM, UM;
		public double minPenumbra, minUmbra, minTotality;
		public int[] begDT_loc;
		public double dbegT_loc;
		public double eclipsedMR_jd, eclipsedMS_jd;
		public boolean isFull;
		public boolean isVisible8Nep;

		/**
		 * maxDT holds year, month and day, and maxT holds hour, minute and second; localTime adds
		 * 5.75 hours to them. The optional isfull flag defaults to false.
		 */
		public EclipseInfo(int[] maxDT, int[] maxT, double pRmag, double uRmag, double Pmin, double Umin, double Gmin, boolean... isfull) {
			maxDT_loc = ICal.localTime(new int[]{maxDT[0], maxDT[1], maxDT[2], maxT[0], maxT[1], maxT[2]}, 5.75);
			max_jd = ICal.gregorian_to_JD(maxDT_loc[0], maxDT_loc[1], maxDT_loc[2], maxDT_loc[3], maxDT_loc[4], maxDT_loc[5]);
			PM = pRmag;
			UM = uRmag;
			minPenumbra = Pmin;
			minUmbra = Umin;
			minTotality = Gmin;

			Pan_Location.LocationCo loc = Pan_Location.ktmCo;
			// Umin is a half-duration in minutes, and /1440 turns it into days. For example, Umin
			// = 90 gives ±0.0625 day, so the eclipse spans 3h centred on max. With no umbral
			// phase (UM <= 0) Umin holds the shadow radius, so the penumbral Pmin is taken.
			double halfMin = UM > 0? Umin: Pmin;
			begin_jd = max_jd - halfMin/1440;
			end_jd = max_jd + halfMin/1440;
			begDT_loc = ICal.JD_to_gregorian(begin_jd);
			dbegT_loc = begDT_loc[3]+ ((double) begDT_loc[4])/60 + ((double) begDT_loc[5])/3600;
			SunMoonCalc calc = new SunMoonCalc();
			// Rise and set come from noon of the begin date, index 0 being the rise and index 1
			// the set.
			double[] moonRiseSet = calc.getMoonRiseSet(
					ICal.gregorian_to_JD(begDT_loc[0], begDT_loc[1], begDT_loc[2], 12, 0, 0), loc.lat, loc.lon, 5.75);
			eclipsedMR_jd = moonRiseSet[0];
			eclipsedMS_jd = moonRiseSet[1];
			// For an umbral eclipse whose moonset lies after the begin or end time, the rise is
			// taken from the day before. When the set comes before the rise, the set is taken from
			// the day after instead. Both cases adjust the rise–set interval that the visibility
			// test below compares with the eclipse.
			if(UM > 0 && (eclipsedMS_jd > begin_jd || eclipsedMS_jd > end_jd)) {
				double rsJD = ICal.gregorian_to_JD(begDT_loc[0], begDT_loc[1], begDT_loc[2], 12, 0, 0) -1; // on day-1
				moonRiseSet = calc.getMoonRiseSet(rsJD, loc.lat, loc.lon, 5.75);
				eclipsedMR_jd = moonRiseSet[0];
			} else if(eclipsedMS_jd < eclipsedMR_jd) {
				double rsJD = ICal.gregorian_to_JD(begDT_loc[0], begDT_loc[1], begDT_loc[2], 12, 0, 0) +1; // on day+1
				moonRiseSet = calc.getMoonRiseSet(rsJD, loc.lat, loc.lon, 5.75);
				eclipsedMS_jd = moonRiseSet[1];
			}
			isFull = isfull.length>0 && isfull[0];
			type = getType(BsCalendar.isNepali);
			// The two intervals [begin, end] and [rise, set] overlap when an endpoint of one lies
			// inside the other. Penumbral-only eclipses (UM <= 0) are never marked visible.
			isVisible8Nep = UM > 0 && (
					Util.isBetweenIncl(eclipsedMR_jd, begin_jd, end_jd) || Util.isBetweenIncl(eclipsedMS_jd, begin_jd, end_jd)
					|| Util.isBetweenIncl(begin_jd, eclipsedMR_jd, eclipsedMS_jd) || Util.isBetweenIncl(end_jd, eclipsedMR_jd, eclipsedMS_jd));
		}
		/**
		 * UM > 1 gives total, UM > 0 gives partial, and anything else gives penumbral. For
		 * example, UM = 0.6 gives "Partial". Passing true yields Nepali with English in
		 * parentheses; otherwise the language follows isNepali.
		 */
		public final String getType(boolean... ne) {
			return ne.length>0 && ne[0]?
					(UM > 1 ? "खग्रास (Total)" : (UM > 0 ? "खण्डग्रास (Partial)" : "अदृस्य (Penumbral)"))
						: (BsCalendar.isNepali? (UM > 1 ? "खग्रास" : (UM > 0 ? "खण्डग्रास" : "अदृस्य")):
							(UM > 1 ? "Total" : (UM > 0 ? "Partial" : "Penumbral")));
		}
		/**
		 * One summary entry: BS date, AD date, type, then the begin time and the end time cut to
		 * hh:mm.
		 */
		@Override public String toString() {
			return String.format("%s ("+(BsCalendar.isNepali? "ईसं": "AD")+" %s)\n    %s:- %s - %s", ICal.int2strDate(new Calen().adtobs(begDT_loc)),
					ICal.int2strDate(begDT_loc), type, ICal.dble2str_hm(dbegT_loc), T_bsdIfDiffer(end_jd, begin_jd).substring(0,5));
		}
		/**
		 * Durations double the stored half-durations, e.g. minUmbra = 95 gives 190 min, shown as
		 * "3h 10.0m". Totality under one minute prints "0m". Magnitudes appear only when isFull is
		 * set, and the umbra lines are left out when UM < 0.
		 */
		public String toString(boolean isFinal) {
			return ICal.int2strDate(new Calen().adtobs(begDT_loc))+(BsCalendar.isNepali? " ईसं:":" AD: ") + ICal.int2strDate(begDT_loc)
					+"\n   Type (प्रकार) = "+ (getType(BsCalendar.isNepali))
					+"\n   Begin "+ ("(प्रारम्भ) = "+ICal.dble2str_hm(dbegT_loc))
					+"\n   Max. (मध्य) = "+ (T_bsdIfDiffer(max_jd, begin_jd))
					+"\n   End (अन्त्य) = "+ (T_bsdIfDiffer(end_jd, begin_jd))
					+ (!isFull? ""
							:"\n   penumbralMag = "+round2dec(PM, 3)+ (UM > 0? "\n   umbralMag    = "+ round2dec(UM, 3) : "")
					)+"\n   Duration(अवधि):\n    Penumbra     = "+((int) (minPenumbra*2/60))+"h "+round2dec(minPenumbra*2 - ((int) (minPenumbra*2/60))*60,1)+"m"
					+ (UM < 0? "": "\n    Umbra(ग्र.अवधि)= "
							 +((int) (minUmbra*2/60))+"h "+round2dec(minUmbra*2 - ((int) (minUmbra*2/60))*60,1)+"m"
							 +"\n    Totality       = "+((int) (minTotality*2/60))+"h "+ (minTotality*2 >= 1 ? round2dec(minTotality*2 - ((int) (minTotality*2/60))*60,1) : "0")+"m")
					+"\n  "+(BsCalendar.isNepali? " चन्द्रोदय(नेपाल)= ":" MoonRise(Nepal)= ") + T_bsdIfDiffer(eclipsedMR_jd, begin_jd)
					+"\n  "+(BsCalendar.isNepali? " चन्द्रास्त(नेपाल)= ":" MoonSet(Nepal) = ") + T_bsdIfDiffer(eclipsedMS_jd, begin_jd);
		}
	}

	/**
	 * Returns a vertical layout: a 70dp control bar holding the radio group and the year spinner,
	 * above the text view that shows the eclipse list.
	 */
	public ViewGroup getEclipseView(Context context, int bsY, Typeface myFont) {
		TextView tv = Util.getCustomTV(context, myFont, new float[]{
				(Util.getInch() > 5? 17:15), Color.BLACK, 0, 10,5,5,5
		});
		// The lunar list is shown first because the lunar button is the one checked below.
		tv.setText(getMoonEclipse_1bsY(bsY));
		if(!BsCalendar.isNepali) tv.setLineSpacing(0f, 1.25f);

		RadioGroup rg = new RadioGroup(this);
		RadioButton rbutton1 = new RadioButton(this);
		RadioButton rbutton2 = new RadioButton(this);
		rbutton1.setText(BsCalendar.isNepali? "चन्द्र ग्रहण":"LunarEclipse");
		rbutton2.setText(BsCalendar.isNepali? "सुर्य ग्रहण":"SolarEclipse");
		rbutton1.setTypeface(BsCalendar.currentFont, Typeface.BOLD);
		rbutton2.setTypeface(BsCalendar.currentFont, Typeface.BOLD);

		rg.setOrientation(LinearLayout.HORIZONTAL);
		// Sizes are given in dp and scaled to pixels by BsCalendar.density.
		ViewGroup.MarginLayoutParams rbparm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (75*BsCalendar.density));
		rbparm.setMarginStart((int) (7*BsCalendar.density));
		rg.addView(rbutton1, rbparm);
		rg.addView(rbutton2, rbparm);
		// The button is checked before the change listener is attached, so the listener does not
		// fire here.
		rbutton1.setChecked(true);

		// Spinner years run over the calendar's BS range and start on the requested year, or on
		// today's BS year when that is outside the range.
		int[] edge = {new Calen().get_bsYrange()[0], new Calen().get_bsYrange()[1]};
		Spinner spYearEC = Util.getSimpleSpinner(this, edge[0], edge[1], new int[]{Util.isBetweenIncl(bsY, edge[0], edge[1]) ? bsY : ICal.bstoday()[0]});
		spYearEC.setBackgroundResource(R.drawable.sp_background_dropdown);

		// Rebuilds the text for the chosen kind and writes the whole title, which ends in "<year>
		// BS" as the spinner listener expects.
		rg.setOnCheckedChangeListener((group, checkedId) -> {
			int bsy = Integer.parseInt(spYearEC.getSelectedItem().toString());
			tv.setText(rbutton1.isChecked()? getMoonEclipse_1bsY(bsy) : getSolarEclipse_1bsY(bsy));
			ab.setTitle(" "+(rbutton1.isChecked()? rbutton1.getText(): rbutton2.getText())+" - "+bsy+" BS");
			tv.scrollTo(0,0);
		});
		spYearEC.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				int bsy = Integer.parseInt(spYearEC.getSelectedItem().toString());
				tv.setText(rbutton1.isChecked()? getMoonEclipse_1bsY(bsy) : getSolarEclipse_1bsY(bsy));
				// replace the trailing "yyyy BS" of the title
				ab.setTitle(ab.getTitle().toString().substring(0, ab.getTitle().length()-7)+bsy+" BS");
				// Scrolls back to the top so the new list starts in view.
				tv.scrollTo(0, 0);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}	});

		LinearLayout lnLayout = new LinearLayout(this);
		lnLayout.setBackgroundColor(Util.getMyColor(this, R.color.DimGray));
		ViewGroup.MarginLayoutParams lnLayout_params = new LinearLayout.LayoutParams((int) (70*BsCalendar.density), (int) (75*BsCalendar.density));
		lnLayout_params.setMarginStart((int) (25*BsCalendar.density));
		lnLayout.addView(rg);
		lnLayout.addView(spYearEC, lnLayout_params);

		LinearLayout ln2Layout = new LinearLayout(this);
		ln2Layout.setOrientation(LinearLayout.VERTICAL);
		ln2Layout.addView(lnLayout, ViewGroup.LayoutParams.MATCH_PARENT, (int) (70*BsCalendar.density));
		ln2Layout.addView(tv);

		return ln2Layout;
	}

	/**
	 * A BS year spans parts of two AD years. Lunar eclipses are taken from the AD year of its
	 * first day when they fall on or after that day, and from the AD year of its last day when
	 * they fall on or before that day.
	 */
	public String getMoonEclipse_1bsY(int bsy) {
		Calen cal = new Calen();
		String ecliInfo = "";
		// Years before BS 1957 are refused with a message; the AD year in that message is the BS
		// year minus 57, e.g. 1950 shows as 1893.
		if(bsy < 1957 || bsy < cal.get_bsYrange()[0]) {
			ecliInfo = ecliInfo + "\nBS year = "+bsy+", AD Year = "+(bsy-57) +"\n\nBS Year < "+cal.get_bsYrange()[0]+" or AD Year < 1900 is Invalid for Eclipse in this app !\n";
		} else {
			String note2 = BsCalendar.isNepali? "\n2. ग्रहणका प्रकार, प्रारम्भ, मध्य, अन्त्य, "+
					"Penumbra (विरल छायाँ अवधि), Umbra (सघन छायाँ अवधि/ग्रहण अवधि), Totality (पुरै चन्द्रमा सघन छायाँमा परेको अवधि) आदिका परिमाण (value) हरु कुनै देशको प्रसङ्गमा न भै समग्र पृथ्वीको सन्दर्भमा हुन ।\n":
					"\n2. Eclipse Type, Start, Max., End, Penumbra, Umbra, Totality all are in context of earth (not of any particular country/region).\n";
			int[] bs1stMonD = cal.bstoad(bsy, 1, 1);
			int[] bsLastMonD = cal.bstoad(bsy, 12, cal.days_inbsmon(bsy, 12));
			SunMoonCalc sunmooncalc = new SunMoonCalc();
			ArrayList<EclipseInfo> eclipse1bsy = sunmooncalc.moonEclipse_1adY(bs1stMonD[0]);
			ArrayList<EclipseInfo> eclipse1bsy2 = new ArrayList<>();
			for(EclipseInfo eci : eclipse1bsy) {
				// The eclipse's local maximum can fall outside the AD year that was asked for, so
				// those entries are skipped.
				if(eci.maxDT_loc[0] != bs1stMonD[0])
					continue; // not in this year
				// Keeps eclipses in a later month, or in the same month on or after the first day.
				if(eci.maxDT_loc[1]>bs1stMonD[1] || (eci.maxDT_loc[1] == bs1stMonD[1] && eci.maxDT_loc[2] >= bs1stMonD[2]) )
					eclipse1bsy2.add(eci);
			}
			eclipse1bsy = sunmooncalc.moonEclipse_1adY(bsLastMonD[0]);
			for(EclipseInfo eci : eclipse1bsy) {
				if(eci.maxDT_loc[0] != bsLastMonD[0]) continue; // not in this year
				if(eci.maxDT_loc[1] <bsLastMonD[1] || (eci.maxDT_loc[1] == bsLastMonD[1] && eci.maxDT_loc[2] <= bsLastMonD[2]) )
					eclipse1bsy2.add(eci);
			}
			ecliInfo = ecliInfo + (String.format((BsCalendar.isNepali?
					"क. %s मा पृथ्वीमा %d चन्र्द्र ग्रहण पर्दछन्ः":"A. In %s BS, there are %d moonEclipse in Earth:"),
					bsy, eclipse1bsy2.size()));
			int oc = 1;
			String ecliInfoNep = "";
			int nep = 0;
			for(EclipseInfo eci : eclipse1bsy2) {
				// Clearing isFull keeps the magnitude lines out of the detailed Nepal entries.
				eci.isFull = false;
				ecliInfo = ecliInfo + "\n "+oc + ". " + eci;
				oc++;
				if(eci.isVisible8Nep) ecliInfoNep = ecliInfoNep + "\n "+(++nep) + ". " + eci.toString(true);
			}
			// note2 is added only when at least one eclipse is visible from Nepal.
			String nepPart = String.format((BsCalendar.isNepali?"\n\nख. नेपाल क्षेत्रबाट %d चन्द्र ग्रहण देखिन्छ%s":"\n\nB. From Nepal region, %s eclipse can be seen%s"),
					nep, (nep==0? fullstop: ":")) + ecliInfoNep +"\n"+note1
					+ (nep <=0? "": note2);

			// In English mode, the Nepali words that getType and the detail labels embed are
			// replaced with "..".
			if(!BsCalendar.isNepali) {
				String[] nereplace = {"खग्रास", "खण्डग्रास", "अदृश्य"};
				for(String si: nereplace)
					ecliInfo = ecliInfo.replace(si,"..");
				 nereplace = new String[]{"खग्रास", "खण्डग्रास", "अदृश्य", "प्रकार", "प्रारम्भ", "मध्य", "अन्त्य", "ग्र.अवधि", "अवधि"};
				for( String si: nereplace)
					nepPart = nepPart.replace(si,"..");
			}
			ecliInfo = ecliInfo + nepPart;
		}

		return ecliInfo;
	}

	/**
	 * Each new moon of the year is shifted to UTC and checked by solarEclipse_1day; a null result
	 * means no eclipse on that day.
	 */
	public String getSolarEclipse_1bsY(int bsy) {
		boolean isNep = BsCalendar.isNepali;
		String ecliInfo ="";
		ArrayList<int[]> newMoonInfo = new Panchanga().get_newMoon_in1bsY(bsy);
		ArrayList<SolarEclipseInfo> eclipse1bsy = new ArrayList<>();
		for(int[] newMoonMon : newMoonInfo) {
			int[] utDt = ICal.utcTime(newMoonMon, 5.75);
			SolarEclipseInfo eci = new SunMoonCalc().solarEclipse_1day(utDt);
			if(eci!=null)
				eclipse1bsy.add(eci);
		}
		ecliInfo = ecliInfo + (String.format((isNep?
				"क. बि.सं %s मा पृथ्वीमा %d सुर्य ग्रहण पर्दछन्:":"A. In %s BS, there are %d SolarEclipse in Earth:"),
				bsy, eclipse1bsy.size()));
		int oc = 1;
		String ecliInfoNep = "";
		boolean noNepEcli = true;
		int nep = 0;
		for(SolarEclipseInfo eci : eclipse1bsy) {
			ecliInfo = ecliInfo + String.format("\n %d. %s", oc++, eci);
			if(eci.isVisible8Nep) { ecliInfoNep = ecliInfoNep + String.format("\n  %d. %s", ++nep, eci.toString(true)); }
			// Stays true only if no eclipse of the year is possible from Nepal.
			noNepEcli = noNepEcli && !eci.isPossible8Nepal;
		}
		// With no possible eclipse a fixed zero message is used; otherwise the count and the
		// detail entries follow.
		String nepEci = (noNepEcli? (isNep?"\n\nख. नेपाल क्षेत्रबाट ० सुर्य ग्रहण देखिन्छ।":"\n\nB. From Nepal region, 0 eclipse can be seen."):
		String.format((isNep?"\n\nख. नेपाल क्षेत्रबाट %d सुर्य ग्रहण देखिन्छ%s":"\n\nB. From Nepal region, %d eclipse can be seen%s"),
				nep, (nep==0? fullstop: ":")) + ecliInfoNep);
		ecliInfo = ecliInfo + nepEci +"\n"+note1;

		return ecliInfo;
	}

	/**
	 * One solar eclipse, built from gamma and the umbral offset. It counts as possible from Nepal
	 * when gamma >= 0 and the local maximum lies between Kathmandu sunrise and sunset on that
	 * date.
	 */
	public static class SolarEclipseInfo {
		public int[] ymd_ut; // y, m, d : utc
		public int[] maxT_ut;
		public String type;
		public int[] maxDT_loc;
		public int[] maxT_loc;
		public double deltaT, g, u;
		public double mag, maxDt_loc_jd;
		/**
		 * isNepFont is set before the constructor body runs, so the type text and both toString
		 * forms use the language in force at creation.
		 */
		public boolean isVisible8Nep, isPossible8Nepal, isNepFont = BsCalendar.isNepali;

		public SolarEclipseInfo(int[] ymd, int[] maxT, double gamma, double umbralOffset, double... opts) {
			maxDT_loc = ICal.localTime(new int[]{ymd[0], ymd[1], ymd[2], maxT[0], maxT[1], maxT[2]}, 5.75);
			this.g = gamma;
			this.u = umbralOffset;
			// deltaT is later shown divided by 60 and labelled as minutes.
			deltaT = SunMoonCalc.Utils.ToDeltaT(ymd[0]);
			ymd_ut = ymd; maxT_ut = maxT;
			maxT_loc = new int[]{maxDT_loc[3], maxDT_loc[4], maxDT_loc[5]};
			type = SunMoonCalc.Utils.getSolarEclipseType(this.g, this.u, isNepFont);
			mag = SunMoonCalc.Utils.ToGreatestMagnitude(this.u, this.g);
			maxDt_loc_jd = ICal.gregorian_to_JD(maxDT_loc[0], maxDT_loc[1], maxDT_loc[2], maxDT_loc[3], maxDT_loc[4], maxDT_loc[5]);
			Pan_Location.LocationCo loc = Pan_Location.ktmCo;
			double[] maxSR_SS_jd = new SunMoonCalc().getSunriseSet(
					ICal.gregorian_to_JD(maxDT_loc[0], maxDT_loc[1], maxDT_loc[2], 12, 0, 0), loc.lat, loc.lon, 5.75);
			isPossible8Nepal = this.g >=0 && Util.isBetweenIncl(maxDt_loc_jd, maxSR_SS_jd[0], maxSR_SS_jd[1]);
			isVisible8Nep= isPossible8Nepal;
		}
		/**
		 * The hemisphere is named from the sign of gamma: negative means southern, otherwise
		 * northern.
		 */
		@Override public String toString() {
			return String.format((isNepFont?
					"%s (ईसं %s)\n    %s:- max@%s\n    (%s गोलार्धका केही स्थानबाट देखिने)":
					"%s (%s AD)\n     %s:-  max@%s\n    (Visible from some places\n     of %s hemisphere)"),
				ICal.int2strDate(new Calen().adtobs(maxDT_loc)), ICal.int2strDate(maxDT_loc),
				type, ICal.int2strTime(maxT_loc).substring(0,5),
				(g < 0? (isNepFont? "दक्षिणी" : "SOUTHERN") : (isNepFont? "उत्तरी" : "NORTHERN"))
				);
		}
		public String toString(boolean isFinal) {
			// The detailed block is built only for eclipses visible from Nepal; all others give an
			// empty string.
			return (isVisible8Nep)? String.format((isNepFont?
					"%s (ईसं %s)\r\n    प्रकार (type) = %s\r\n    "+
					"मध्य (Max) = %s\r\n    deltaT (\u0394T) = %.4f मि.\r\n    gamma (\u03B3/g) = %.4f\r\n    mag (@max) = %.3f":
					"%s (%s AD)\r\n    Type = %s\r\n    "+
					"Max = %s\r\n    deltaT (\u0394T) = %.4f min\r\n    gamma (\u03B3/g) = %.4f\r\n    mag (@max) = %.3f"),
				ICal.int2strDate(new Calen().adtobs(maxDT_loc)), ICal.int2strDate(maxDT_loc),
				type,
				ICal.int2strTime(maxT_loc),
				deltaT/60, g, mag
				)
				: "";
		}
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_layout);
		// A missing extra gives year 0. The spinner then starts on today's BS year, while the
		// first lunar text reports an invalid year.
		int bsy = getIntent().getIntExtra("bsYear", 0);
		ab = getActionBar();
		// The title ends in "<year> BS", whose last seven characters the spinner listener replaces
		// when the year is four digits.
		ab.setTitle(" "+ (BsCalendar.isNepali? "चन्द्र ग्रहण":"Lunar Eclipse")+" - " +bsy+" BS");
		((TextView) findViewById(getResources().getIdentifier("action_bar_title", "id", "android"))).setTypeface(BsCalendar.currentFont);

		addView_loadAd(getEclipseView(this, bsy, BsCalendar.currentFont), false);
	}

}
