/*
 * Computes panchanga elements (tithi, paksha, nakshatra, rashi, paau, yoga, karana and lunar
 * month) from sun and moon longitudes supplied by a shared SunMoonCalc, and formats them for
 * display. calcPanchanga writes all results into the public fields of the instance, so each call
 * overwrites the previous result. Start and end times of an element are found by stepping a date
 * array forward or back in hours, then minutes, then seconds, and re-evaluating the element at
 * each step. Lunar months are delimited by tithi 1 start and tithi 30 end; a month whose two ends
 * share a sign is treated as adhik, and the year scans, adhik-day tests and month numbering build
 * on that test. getFieldNameAndValue combines a sunrise panchanga with one at the given time into
 * parallel Nepali or English label and value arrays, chosen by BsCalendar.isNepali.
 */
package absc;

import lorviTo.Package.Pan_Location;
import lorviTo.Package.SunMoonCalc;

import as.jcal.Calen;
import as.jcal.Hijri;
import as.jcal.ICal;

import java.util.ArrayList;

/**
 * One instance holds only the last calcPanchanga result, so getFieldNameAndValue creates separate
 * instances for the sunrise values and the given-time values instead of reusing this one.
 */
public class Panchanga extends Pan_Location{

////////////////////////////////////////////

    public int     cmasa_idx;

    public int 	  tithi_idx;          // tithi 1-30
    public int 	  paksha_idx;          // 0=shukla  1=krishna
    public String spakshaEng;          // Shukla or Krishna
    public String spakshaNep;          // शुक्ल or कृष्ण
    public String stithiEng;

    public String stithiNep;


    /**
     * These three come from getRashiNaks: nakshatra 0 to 26, rashi 0 to 11 and paau 0 to 3 (which
     * quarter of the nakshatra span the moon is in).
     */
    public int 		nakshatra_idx;
    public int 		rashi_idx;
    public int		paau_idx;
    public String   ns_spaksha;		//   "Tho","Gā"
    public String   ns_spakshaNep;		//   "थ्व:","गा:"
    public String   srashiEng="";
    public String srashi;
    public String snakshatraEng;
    public String snakshatra;
    public String spaau;

    /**
     * 0 to 26, as getYog divides a 0 to 360 degree sum into 27 parts.
     */
    public int 		yoga_idx;
    public String 	syoga;
    public String syogaEng;
    public int 	karana_idx;			// 0-10
    public  String skaranaEng;
    public String skarana;
    public String scmasaEng;
    public String scmasaNep;

    public double smRS_jd[]=new double[4];//	sunrise,sunset,moonrise,moonset (hours of day)
    public String ssmRS_t[]=new String[4];// above as hh:mm:ss, or NO RISE / NO SET

    /**
     * Used for every longitude and rise/set calculation made through this instance.
     */
    public final SunMoonCalc smc=new SunMoonCalc();

    /**
     * Returns an empty string unless two months of the BS year are adhik; otherwise it scans the
     * year's new moons at the npsrCo sunrise with UTC offset 5.75 and returns a text report for
     * the first new moon across which the month number computed just before and just after
     * disagree.
     */
    public String KshayaMasaInYear_new(int bYear){
        if(!isDoubleAmYear(bYear))
            return ("");

        int aSt[],aYrEnd[];
        Calen aBsCalx = new Calen();
        aSt=aBsCalx.bstoad(bYear,1,1,0,0,0);			// start of the year
        aYrEnd =aBsCalx.bstoad(bYear,12,aBsCalx.days_inbsmon(bYear,12),23,59,59);	// end of the year
        // Scan step: on a day not in tithi 30 or 1, tithi 28 or 29 advances one day and any lower
        // tithi t advances 29 minus t days, so tithi 10 jumps 19 days to land near the next new
        // moon.
        do {
            int tithi=getTithi_npsr(aSt);
            // Tithi 1 at sunrise means the new moon ended earlier that morning, while tithi 30
            // means it ends later, so each case searches from a different hour of the same day.
            if(tithi==30||tithi==1){
                int[] aBeg,aEnd;
                if(tithi==1){
                    // Writes the hour into aSt in place; later increments keep this hour, which
                    // only matters for searches, since getTithi_npsr reads only the date.
                    aSt[3]=7;
                    aBeg=get_tithiStartTime(1,aSt,5.75);
                    aEnd=          ICal.addTime(aBeg,0,0,-1);				// amavasya ends 1 sec before tithi 1

                } else {
                    aSt[3]=5;
                    aEnd =get_tithiEndTime(30,aSt,5.75);			// exact end of amavasya
                    aBeg=          ICal.addTime(aEnd,0,0,1);				// 1 sec after amavasya ends
                }
                // The month is computed one second before and one second after the new moon, each
                // with the tithi it is known to have, so getCmasa does not re-derive the tithi at
                // the boundary.
                int sank0=getCmasa(aEnd,5.75,30);
                int sank1=getCmasa(aBeg,5.75,1);
                // A mismatch is reported as the first month having its Sukla half and the second
                // month missing its Krishna half, followed by the date one hour into the new
                // month.
                if(sank0!=sank1){
                    int[] amSaranDt=ICal.addTime(aBeg,0,1,0);			// 1 hr after the new month begins
                    return String.format("%s=> %s %s\n" +
                                    " => %s %s %s %s ! \n" +
                                    "%s=> %s %s\n"+
                            "",
                            ICal.int2strDT(new Calen().adtobs(aEnd)).substring(0, 16),
                            ICal.anyMonName(sank0,"cm",BsCalendar.isNepali),tithiPaksha(getTithi(aEnd,5.75)),
                            ICal.anyMonName(sank0,"cm",BsCalendar.isNepali),(BsCalendar.isNepali?"शुक्लपक्ष र":"Sukla &"),ICal.anyMonName(sank1,"cm",BsCalendar.isNepali),(BsCalendar.isNepali?"कृष्णपक्ष छैन":"Krishna missing "),
                            ICal.int2strDT(new Calen().adtobs(amSaranDt)).substring(0, 16),
                            ICal.anyMonName(sank1,"cm",BsCalendar.isNepali),tithiPaksha(getTithi(amSaranDt,5.75))
                    );
                }
                // A whole lunar month is about 29.5 days, so a 27 day jump after a handled new
                // moon stays short of the next one.
                aSt=ICal.increment_date(aSt,27);
            } else aSt=ICal.increment_date(aSt,(tithi>=28?1:29-tithi));
        } while (ICal.gregorian_to_JD(aSt)<=ICal.gregorian_to_JD(aYrEnd));

        return "";

    }

    /**
     * Returns BS year, month and day of the tithi 1 start of each adhik month, three ints per
     * month in month order, or an empty array when none.
     */
    public int[] adhikMasaInYear_new(int bYear, double tzone){

        // Only three rows exist, so a fourth adhik month in one year would not fit.
        int[][] aAmBS=new int[3][3];						// room for up to 3 adhik months

        int cnt=0;
        for(int bm=1;bm<=12;bm++){

            if (isAdhikMon(bYear, bm, tzone)){
                // The search starts from day 4 of the BS month at midnight and steps back to where
                // tithi 1 began, taking the new moon that opens the lunar month in that BS month.
                int[] aAm=get_tithiStartTime(1,new Calen().bstoad(bYear, bm,4,0,0,0),tzone);
                aAmBS[cnt++]=new Calen().adtobs(aAm);
            }
        }
        // copy results to a single 1-D array: y,m,d per adhik month
        final int[] astAdhikM=new int[cnt*3];

        // Flattens row ik into positions 3*ik to 3*ik+2, so two adhik months give a 6 int array.
        for(int ik=0;ik<cnt;ik++){
            int k=ik*3;
            astAdhikM[k++]=aAmBS[ik][0];
            astAdhikM[k++]=aAmBS[ik][1];
            astAdhikM[k++]=aAmBS[ik][2];
        }


        return(astAdhikM);

    }

    /**
     * Fills every result field for the moment in calGreg; rise and set fields are refreshed only
     * when exactly one true flag is passed, otherwise they keep whatever an earlier call stored.
     */
    public void calcPanchanga(ICal.Ad calGreg, double lat, double lon, boolean... withRiseSet) {

        // Index 0 is used as the sun longitude and index 1 as the moon longitude throughout this
        // class.
        double moonSun[]=getSunMoonLong(calGreg.toArray(),calGreg.tz);
        // The ayanamsa depends only on the date, so times within one day share the same value.
        double ayanamsa=calc_ayanamsa(calGreg.yy, calGreg.mm, calGreg.dd);

        tithi_idx=getTithi(moonSun[0],moonSun[1]);
        // Tithis 1 to 15 are the Shukla half and 16 to 30 the Krishna half.
        if(tithi_idx<=15) {
            paksha_idx=0;
            spakshaEng="Shukla ";
            spakshaNep="शुक्ल ";
            ns_spaksha="Tho";
            ns_spakshaNep="थ्व:";
        } else {
            paksha_idx=1; spakshaEng="Krishna ";spakshaNep="कृष्ण ";
            ns_spaksha="Gā";
            ns_spakshaNep="गा:";
        }

        stithiEng=(spakshaEng+getTithiName(tithi_idx,true));
        stithiNep=(spakshaNep+getTithiName(tithi_idx));
        int[] rashiNaksPaau=getRashiNaks(moonSun[1],ayanamsa);
        rashi_idx=rashiNaksPaau[0];srashiEng=getRashiName(rashi_idx,true);srashi=getRashiName(rashi_idx);
        nakshatra_idx=rashiNaksPaau[1];snakshatraEng=getNakshatraName(nakshatra_idx,true);snakshatra=getNakshatraName(nakshatra_idx);
        paau_idx=rashiNaksPaau[2];spaau=getPaauName(nakshatra_idx,paau_idx);

        yoga_idx=getYog(moonSun[0],moonSun[1],ayanamsa);syogaEng=getYogName(yoga_idx,true);syoga=getYogName(yoga_idx);
        karana_idx=getKaran(moonSun[0],moonSun[1]);skaranaEng=getKaranName(karana_idx,true);skarana=getKaranName(karana_idx);
        // The tithi just computed is passed on, so getCmasa skips a second longitude calculation
        // for the same moment.
        cmasa_idx=getCmasa(calGreg.toArray(),calGreg.tz,tithi_idx);
        scmasaEng=ICal.cMonName(cmasa_idx);scmasaNep=ICal.cMonName(cmasa_idx,true);
        if(withRiseSet.length==1&&withRiseSet[0]) {
            // Rise and set are requested for noon of the date, which places the search on that
            // calendar day regardless of the time in calGreg.
            double smR[]=smc.getSunriseSet(ICal.gregorian_to_JD(calGreg.yy,calGreg.mm,calGreg.dd,12,0,0),lat,lon,calGreg.tz);
            double mmR[]=smc.getMoonRiseSet(ICal.gregorian_to_JD(calGreg.yy,calGreg.mm,calGreg.dd,12,0,0),lat,lon,calGreg.tz);
            double smrs_t[]=new double[]{smR[0],smR[1],mmR[0],mmR[1]};
            for(int i1=0;i1<4;i1++) {		// sunrise, sunset, moonrise, moonset
                int[] cADdt=ICal.JD_to_gregorian(smrs_t[i1]);
                // A result of -1 means no rise or set and is kept as -1; otherwise the JD becomes
                // decimal hours, e.g. 06:30:36 gives 6 + 30/60 + 36/3600 = 6.51, and the text uses
                // "NO RISE" for even indices and "NO SET" for odd ones.
                smRS_jd[i1]=smrs_t[i1]==-1?smrs_t[i1]:(cADdt[3]+cADdt[4]/60.0+cADdt[5]/3600.0);
                ssmRS_t[i1]=smrs_t[i1]==-1?("NO "+new String[] {"RISE","SET"}[i1%2]):String.format("%02d:%02d:%02d", cADdt[3],cADdt[4],cADdt[5]);
            }
        }
    }


    /**
     * Returns the ayanamsa in degrees as a negative number, which getRashiNaks and getYog add to
     * tropical longitudes.
     */
    public double calc_ayanamsa(final int iyearad, final int imonthad, final int idateAD) {
        // Julian centuries from the day number of the given date
        final double jd=(iyearad*367-(iyearad+(imonthad+9)/12.0)*7.0/4.0+imonthad*275/9.0+idateAD-730530.0+36523.5)/36525.0;
        // Worked value: for 2000-01-01 the century count comes to about 1.0, so it counts from
        // around 1900; the linear terms then give -85888.02 arcseconds, the two sine terms add
        // about 14.1 and -0.45, and dividing by 3600 gives about -23.85 degrees.
        return (Math.sin((259.183275-1934.142008333206*jd+0.0020777778*jd*jd)*Math.PI/180.0)*17.23
                +Math.sin((36000.76892*jd+279.696678+0.0003025*jd*jd)*2.0*Math.PI/180.0)*1.27
                -(1.11*jd+5025.64)*jd-80861.27)/3600.0;
    }


    /**
     * Steps back one day at a time to the first date sampled in tithi 1 or 2, then returns the
     * exact start of tithi 1; accepting 2 covers a tithi 1 that begins and ends between two daily
     * samples.
     */
    public final int[] getAmavasyaMonthBegin(int[] bkDt, double tzone){
        int[] ady = bkDt.clone();
        int atithi;
        do  {
            atithi = getTithi(ady, tzone);
            // The loop has no lower limit, so it relies on tithi 1 or 2 turning up within about a
            // month of steps.
            if (atithi == 1||atithi==2) break;
            ady = ICal.decrement_date(ady);
        } while (true);

        return get_tithiStartTime( 1, ady,tzone); // start of the lunar month
    }

    /**
     * Steps forward by days to a sample in tithi 29 or 30, then returns the last second of tithi
     * 30; a start in 29 still works because get_tithiEndTime(30, ...) only stops when tithi 1
     * appears.
     */
    public final int[] getAmavasyaMonthEnd(int[] bkDt, double tzone){
        int[] ady = bkDt.clone();
        int atithi;
        do  {
            atithi = getTithi(ady, tzone);
            // Accepting 29 covers a tithi 30 that falls entirely between two daily samples.
            if (atithi == 29||atithi==30) break;
            ady = ICal.increment_date(ady);
        } while (true);

        return get_tithiEndTime( 30, ady,tzone); // end of the lunar month
    }



    /**
     * Computes the lunar month number from the sign at the start of the enclosing lunar month,
     * moving Krishna-half dates to the following number unless the date is inside an adhik month.
     */
    public int getCmasa(int[] bkDt,double tzone,int...gotTithi){

        int[] bb=new Calen().adtobs(bkDt);

        // At the tithi 1 start and the tithi 30 end the moon-sun difference is zero, so the moon's
        // sign from getRashiNaks is also the sun's sign at both instants.
        int[] monBegin=getAmavasyaMonthBegin(bkDt, tzone);
        int[] monEnd=getAmavasyaMonthEnd(bkDt, tzone);
        int mBeginsign=getRashiNaks(monBegin,tzone)[0];
        int mendsign=getRashiNaks(monEnd,tzone)[0];
        boolean vNoKshay=mBeginsign==mendsign;

        int atithi=gotTithi.length==1?gotTithi[0]:getTithi(bkDt,tzone);
        // The adhik test is only made when both ends share a sign, since a sign change within the
        // month rules it out.
        boolean bAm_inIP=vNoKshay&&isAdhikDay(bb[0], bb[1], bb[2], tzone, atithi);
        // Example: start sign 11 on tithi 20 outside an adhik month gives 11 + 1 + 1 = 13, which
        // wraps to 1; the largest possible sum is 13, so the result is always 1 to 12.
        int sank=mBeginsign+1+((atithi>15)&&!bAm_inIP?1:0);
        if(sank>12)sank%=12;
        return sank;
    }

    /**
     * Evaluates the month at sunrise of the given AD date at the npsrCo coordinates with UTC
     * offset 5.75.
     */
    public int getCmasa_npsr(int iy,int im,int id){
        return getCmasa(getSunrise(iy,im,id,npsrCo.lat,npsrCo.lon,5.75).toArray(),5.75);
    }

    /**
     * Returns two parallel arrays of labels and values; sunrise values come from pl1 and
     * given-time values from pl, and each given-time end is searched again only when its element
     * differs from the sunrise one.
     */
    public String[][] getFieldNameAndValue(int[] bkDt, double tzone, double lat, double lon, String locName,String extraInfo){

        String[] ss,svalue;
        int[] aNow=ICal.today(true);
        boolean bnow=ICal.arrayEquals(bkDt,aNow,3);	// same date as today
        // With "dayonlypan" in extraInfo, pl is computed for the current moment when bkDt is
        // today, and all given-time end times are zero arrays when it is not.
        boolean bDayonlyPan=extraInfo.contains("dayonlypan");
        Panchanga pl=new Panchanga();
        Panchanga pl1=new Panchanga();
        // The sunrise of bkDt's date anchors the BS date, Nepal Sambat and Hijri dates and all
        // sunrise-based entries, even when bkDt carries a later time.
        ICal.Ad gregSunrise=new ICal.Ad(tzone, getSunrise(bkDt,lat,lon,tzone).toArray());
        ICal.Ad bikDt_atsr=gregSunrise.toBs();
        pl1.calcPanchanga(new ICal.Ad(tzone, gregSunrise.toArray()), lat,lon,true);		// panchanga at sunrise
        pl.calcPanchanga(bDayonlyPan&&bnow?new ICal.Ad(tzone, ICal.today(true)):new ICal.Ad(tzone,bkDt),lat,lon,false);		// panchanga at the given time

        int[] atithiSrEndDt = get_tithiEndTime(pl1.tithi_idx, gregSunrise.toArray(),gregSunrise.tz);	//upto dt
        int[] anaksSrEndDt = get_naksEndTime(pl1.nakshatra_idx,gregSunrise.toArray(),gregSunrise.tz);			//upto dt
        int[] ayogSrEndDt = get_yogEndTime(pl1.yoga_idx,gregSunrise.toArray(),gregSunrise.tz);										//upto dt
        int[] akaranSrEndDt = get_karanEndTime(pl1.karana_idx,gregSunrise.toArray(),gregSunrise.tz);				//upto dt
        // A given-time element equal to the sunrise one ends at the same instant, so the sunrise
        // result is reused instead of searching again.
        int[] atithiEndtDt = bDayonlyPan&&!bnow?new int[] {0,0,0,0,0,0}:(pl.tithi_idx!=pl1.tithi_idx?get_tithiEndTime(pl.tithi_idx,bkDt,tzone):atithiSrEndDt);	//upto dt
        int[] anaksEndDt = bDayonlyPan&&!bnow?new int[] {0,0,0,0,0,0}:(pl.nakshatra_idx!=pl1.nakshatra_idx?get_naksEndTime(pl.nakshatra_idx,bkDt,tzone):anaksSrEndDt);			//upto dt
        int[] ayogEndDt = bDayonlyPan&&!bnow?new int[] {0,0,0,0,0,0}:(pl.yoga_idx!=pl1.yoga_idx?get_yogEndTime(pl.yoga_idx,bkDt,tzone):ayogSrEndDt);										//upto dt
        int[] akaranEndDt = bDayonlyPan&&!bnow?new int[] {0,0,0,0,0,0}:(pl.karana_idx!=pl1.karana_idx?get_karanEndTime(pl.karana_idx,bkDt,tzone):akaranSrEndDt);				//upto dt

        // Adhik status uses the BS date and tithi at sunrise; get_nsYearMon receives month 13 for
        // an adhik day in place of the lunar month number.
        boolean bAd_inIP=isAdhikDay(bikDt_atsr.yy, bikDt_atsr.mm,bikDt_atsr.dd, gregSunrise.tz,pl1.tithi_idx);
        int[] ansYMN=ICal.get_nsYearMon(bikDt_atsr.yy, bikDt_atsr.mm,bAd_inIP ? 13: pl1.cmasa_idx,pl1.tithi_idx);
        int[] atahijriDt=new Hijri().gregorian_to_hijri(new int[] {gregSunrise.yy,gregSunrise.mm,gregSunrise.dd},BsCalendar.ahCorrection);

        // Each 15 degrees of longitude is one hour of zone time; e.g. lon 85.3 with tz 5.75 gives
        // stdLng 86.25 and an offset of -0.95/15, about -0.063 hours.
        double stdLng=15*gregSunrise.tz;
        String sdayLen=ICal.dble2str_hm(pl1.smRS_jd[1]-pl1.smRS_jd[0]);
        double lmtOffset=(lon-stdLng)/15;// offset of local mean time from zone time, in hours
        String utcStr=" (utc"+ICal.dble2str_hm(gregSunrise.tz, true) +")";
        // A stored moonrise or moonset of exactly 0 gets a "NO RISE" or "NO SET" marker in place
        // of the UTC suffix.
        String mrmS=(pl1.smRS_jd[2]==0)?" (NO RISE !!)":utcStr;
        String mrmE=(pl1.smRS_jd[3]==0)?" (NO SET !!!)":utcStr;

        String[] ssRSLabel=BsCalendar.isNepali?new String[] { "चन्द्रोदय ,,","चन्द्रास्त ,," }:new String[] {"MoonRise","MoonSet"};
        String[] ssRSTime=new String[] {ICal.dble2str_hm(pl1.smRS_jd[2])+mrmS,	ICal.dble2str_hm(pl1.smRS_jd[3])+mrmE};

        // When moonset comes earlier in the day than moonrise, labels and times are swapped
        // together so the two entries appear in time order.
        if((pl1.smRS_jd[2]>pl1.smRS_jd[3])&&pl1.smRS_jd[3]!=0) {		//when moon sets first
            ssRSLabel= new String[] {ssRSLabel[1],ssRSLabel[0]};
            ssRSTime= new String[] {ssRSTime[1],ssRSTime[0]};
        }
        // Entries of ss and svalue are matched by position, so adding, removing or reordering one
        // requires the same change in the other array.
        if(BsCalendar.isNepali) {
            ss=new String[]{"समय", "वि.सं\u200d.", "ई.सं.", "ने.सं.", "हि.सं.", "समय क्षेत्र", "अक्षांश ", "देशान्तर ", "स्था.समयान्तर",
                    "तिथि", "नक्षत्र", "योग", "करण", "राशी",
                    "सुर्योदय(स्था.)", "सुर्यास्त  ,,",ssRSLabel[0],ssRSLabel[1],
                    "दिन मान", (!bnow?"सोदिन"	  :					new StringBuilder().append(	bkDt[3]==aNow[3]?"अहिले":"आज"	).append(	" =>").toString()),

                    "तिथि",
                    "नक्षत्र",
                    "योग",
                    "करण",
                    "राशी"

            };
            // "Next day" markers compare only the day of month of an end time with bkDt's; the
            // day-length text assumes dble2str_hm gives a two-digit hour, one separator and then
            // the minutes.
            svalue = new String[]{
                    ICal.int2strDT( bkDt ),	//समय
                    bikDt_atsr.nep()+" "+ICal.weekName(gregSunrise.dow,true),
                    gregSunrise.nep(),
                    new StringBuilder().append(ansYMN[0]).append(" ").append( bAd_inIP?"अनला":(ICal.nsMonName(ansYMN[1],true))).append((pl1.tithi_idx<=15?"थ्व: ":"गा: ")).append(getTithiName(pl1.tithi_idx)).append(" (").append(pl1.tithi_idx).append(")").toString(),

                    Hijri.ahNep_wdF(atahijriDt, BsCalendar.ahCorrection),	//हिजरी
                    ICal.dble2str_hm(gregSunrise.tz,true),
                    ""+(float)lat,
                    ""+(float)lon,
                    (lmtOffset!=0?ICal.dble2strTime(lmtOffset):"na"),
                    new StringBuilder().append(!bAd_inIP ? "" : "अधिक ").append(ICal.cMonName(pl1.cmasa_idx,true)).append( " ").append(tithiPaksha(pl1.tithi_idx)).append( "\n(").append( (atithiSrEndDt[2]==bkDt[2]?"":"अर्कोदिन ")	).append( ICal.int2strDT(atithiSrEndDt).substring(11, 16)).append(" सम्म)").toString(),
                    new StringBuilder().append( pl1.snakshatra).append(" - ").append(pl1.paau_idx+1).append(" (").append(pl1.spaau).append(")").append( "\n(").append( (anaksSrEndDt[2]==bkDt[2]?"":"अर्कोदिन ")	).append( ICal.int2strDT(anaksSrEndDt).substring(11, 16)).append(" सम्म)").toString(),
                    new StringBuilder().append( pl1.syoga	).append( (ayogSrEndDt[2]==bkDt[2]?" (":"\n(अर्कोदिन ")).append( ICal.int2strDT(ayogSrEndDt).substring(11, 16)).append(" सम्म)").toString(),
                    new StringBuilder().append( pl1.skarana	).append( (akaranSrEndDt[2]==bkDt[2]?" (":"\n(अर्कोदिन ")).append( ICal.int2strDT(akaranSrEndDt).substring(11, 16)).append(" सम्म)").toString(),
                    pl1.srashi,
                    new StringBuilder().append( ICal.dble2str_hm(pl1.smRS_jd[0])).append(utcStr).toString(),	//sunrise
                    ICal.dble2str_hm(pl1.smRS_jd[1]	)+utcStr,	//sunset
                    ssRSTime[0],
                    ssRSTime[1],
                    sdayLen.substring(0, 2) + " घं. " + sdayLen.substring(3) + " मि.",
                    String.format("%02d:%02d:%02d बजेको पञ्चाङ्ग:", bkDt[3],	bkDt[4],bkDt[5]),
                    (	    new StringBuilder().append(
                            isAdhikDay(bikDt_atsr.yy,bikDt_atsr.mm,bikDt_atsr.dd,gregSunrise.tz,pl.tithi_idx)?"अधिक ":"").append(
                            ICal.cMonName(pl.cmasa_idx,true)).append(" ").append(tithiPaksha(pl.tithi_idx)).append(

                            pl.tithi_idx==pl1.tithi_idx?"":
                                    new StringBuilder().append("\n(").append(
                                            (atithiEndtDt[2]==bkDt[2]?"":"अर्कोदिन ")).append(
                                            ICal.int2strDT(atithiEndtDt).substring(11, 16)).append(" सम्म)").toString()
                    ).toString()),
                    new StringBuilder().append(pl.snakshatra).append(" - ").append(pl.paau_idx+1).append(" (").append(pl.spaau).append(")").append( (pl.nakshatra_idx==pl1.nakshatra_idx?"":("\n("+(anaksEndDt[2]==bkDt[2]?"":"अर्कोदिन ")+ICal.int2strDT( anaksEndDt).substring(11, 16)+" सम्म)"))).toString(),
                    new StringBuilder().append(pl.syoga	).append( (pl.yoga_idx==pl1.yoga_idx?"":(ayogEndDt[2]==bkDt[2]?" (":"\n(अर्कोदिन ")+ICal.int2strDT( ayogEndDt).substring(11, 16)+" सम्म)")).toString(),
                    new StringBuilder().append(pl.skarana).append( (pl.karana_idx==pl1.karana_idx?"" :((akaranEndDt[2]==bkDt[2]?" (":"\n(अर्कोदिन ")+ICal.int2strDT( akaranEndDt).substring(11, 16)+" सम्म)"))).toString(),
                    pl.srashi

            };

        } else {
            // English labels follow the same order as the Nepali list, with the given-time section
            // starting after the day-length entry.
            ss= new String[]{"Time","BS Date","AD Date", "Nep.Sambat","Hijri Date","TimeZone","Latitude","Longitude","localOffset",
                    "Tithi","Nakshatra","Yoga","Karan","Rashi",	"Sunrise","Sunset",ssRSLabel[0],ssRSLabel[1], "dayLength",(bnow?"Today =>":"thatDay =>"),

                    "Tithi","Nakshatra","Yoga","Karan","Rashi"};
            svalue = new String[]{
                    ICal.int2strDT( bkDt ),
                    ICal.weekName(gregSunrise.dow)+", "+bikDt_atsr.eng(),
                    gregSunrise.eng(),
                    new StringBuilder().append(ansYMN[0]).append(" ").append(bAd_inIP?"AnaLā":(ICal.nsMonName(ansYMN[1]))).append((pl1.tithi_idx<=15?"Tha ":"Gā ")).append( getNsDay(pl1.tithi_idx,true)).append( " (").append(pl1.tithi_idx).append(")").toString(),
                    Hijri.ahEng_wdF(atahijriDt, BsCalendar.ahCorrection),// formatted date
                    ICal.dble2str_hm(gregSunrise.tz,true),
                    ""+(float)lat,
                    ""+(float)lon,
                    (lmtOffset!=0?ICal.dble2strTime(lmtOffset):"na"),
                    new StringBuilder().append(!bAd_inIP ? "" : "Adhik ").append(ICal.cMonName(pl1.cmasa_idx)).append(" ").append(tithiPaksha(pl1.tithi_idx)).append(
                            (atithiSrEndDt[2]==bkDt[2]?" (\nupto ":"\n(upto nextDay ")).append(ICal.int2strDT(atithiSrEndDt).substring(11, 16)).append(")").toString(),
                    new StringBuilder().append(pl1.snakshatraEng).append(" - ").append(pl1.paau_idx+1).append((anaksSrEndDt[2]==bkDt[2]?" (upto ":"\n(upto nextDay ")).append(ICal.int2strDT(anaksSrEndDt).substring(11, 16)).append(")").toString(),
                    new StringBuilder().append(pl1.syogaEng		).append((ayogSrEndDt[2]==bkDt[2]?" (upto ":"\n(upto nextday ")).append(ICal.int2strDT( ayogSrEndDt).substring(11, 16)).append(")").toString(),
                    new StringBuilder().append(pl1.skaranaEng		).append((akaranSrEndDt[2]==bkDt[2]?" (upto ":" (upto nextday ")).append(ICal.int2strDT(akaranSrEndDt).substring(11, 16)).append(")").toString(),
                    pl1.srashiEng,
                    ICal.dble2str_hm(pl1.smRS_jd[0]	)+utcStr,	//sunrise
                    ICal.dble2str_hm(pl1.smRS_jd[1]	)+utcStr,	//sunset
                    ssRSTime[0],
                    ssRSTime[1],
                    sdayLen.substring(0, 2) + " hr. " + sdayLen.substring(3) + " min.",
                    (String.format("Panchanga @%02d:%02d:%02d:-", bkDt[3],bkDt[4],bkDt[5])),
                    (	    new StringBuilder(  ).append(
                            isAdhikDay(bikDt_atsr.yy,bikDt_atsr.mm,bikDt_atsr.dd,bikDt_atsr.tz,pl.tithi_idx)?"Adhik ":"").append(
                            ICal.cMonName(pl.cmasa_idx)).append(" ").append(tithiPaksha(pl.tithi_idx)).append(

                            pl.tithi_idx==pl1.tithi_idx?"":
                                    new StringBuilder("\n(upto ").append(
                                            (atithiEndtDt[2]==bkDt[2]?"":"nextDay ")).append(
                                            ICal.int2strDT(atithiEndtDt).substring(11, 16)).append(")").toString()
                    ).toString()),
                    new StringBuilder().append(pl.snakshatraEng).append(" - ").append(pl.paau_idx+1).append( pl.nakshatra_idx==pl1.nakshatra_idx?"":("\n(upto "+(anaksEndDt[2]==bkDt[2]?"":"nextDay ")+ICal.int2strDT( anaksEndDt).substring(11, 16)+")")).toString(),
                    new StringBuilder().append(pl.syogaEng	).append( pl.yoga_idx==pl1.yoga_idx?"":("\n(upto "+(ayogEndDt[2]==bkDt[2]?"":"nextday ")+ICal.int2strDT( ayogEndDt).substring(11, 16)+")")).toString(),
                    new StringBuilder().append(pl.skaranaEng		).append( pl.karana_idx!=pl1.karana_idx?(" (upto "+(akaranEndDt[2]==bkDt[2]?"":"nextday ")+ICal.int2strDT( akaranEndDt).substring(11, 16)+")"):"").toString(),
                    pl.srashiEng
            };

        }

        // Index 0 holds the labels and index 1 the values.
        return new String[][] {ss,svalue};

    }

    /**
     * Divides the moon-sun difference into sixty 6 degree parts: part 0 gives 10, parts 57 to 59
     * give 7 to 9, and parts 1 to 56 cycle 0 to 6; e.g. a 100 degree difference is part 16, giving
     * (16 - 1) % 7 = 1.
     */
    public int getKaran(final double jdLon_sun, final double jdLon_moon) {

        // Adding 360 when the moon is behind the sun keeps the difference in 0 to 360.
        final int jdLon_diff=((int)((jdLon_moon + (jdLon_moon < jdLon_sun ?360:0)- jdLon_sun)/6.0));
        final int karan =jdLon_diff>=57?jdLon_diff-50:(jdLon_diff==0?10:(jdLon_diff-1)%7);
        return (karan);

    }

    /**
     * Evaluates the karana at a date array by computing fresh longitudes.
     */
    public int   getKaran(final int[] bkDt, double tzone) {
        final double[] sunMoonLong = getSunMoonLong(bkDt,tzone);
        return getKaran(sunMoonLong[0],sunMoonLong[1]);

    }

    /**
     * Example: a sidereal longitude of 100 degrees gives rashi 3, nakshatra value 7.5 so nakshatra
     * 7, and paau (int)(4 * 0.5) = 2.
     */
    public int[] getRashiNaks(final double jdLon_moon, final double ayanamsa)	{// {rashi, nakshatra, paau}
        final int[] iout=new int[3];
        // REV brings the sum back into one turn, so a negative ayanamsa cannot push the longitude
        // below zero.
        final double sidLon=SunMoonCalc.REV(jdLon_moon+ayanamsa);
        // 3/40 is 1/13.333, the width of one of 27 nakshatras in degrees.
        final double snakD=3.0*sidLon/40.0;
        final int snak=(int)(snakD);
        iout[0]=(int) (sidLon/30.0);//0to 11
        iout[1]=snak;
        iout[2]=(int)(4*(snakD-snak));
        return(iout);
    }


    /**
     * Uses the moon longitude only; the ayanamsa is taken from the optional argument when exactly
     * one is given, otherwise it is computed from the date.
     */
    public int[] getRashiNaks(final int[] bdt, double tzone,double... ayan)	{
        double ayanamsa=ayan.length==1?ayan[0]:calc_ayanamsa(bdt[0],bdt[1],bdt[2]);
        return(getRashiNaks(getSunMoonLong(bdt, tzone)[1],ayanamsa));

    }

    /**
     * Converts the date array to a JD and returns the calculator's longitudes for that moment and
     * offset.
     */
    public double[] getSunMoonLong(final int[] adt,double tzone) {
        double dtjd=ICal.gregorian_to_JD(adt);

        return smc.getSunMoonLong(dtjd,tzone);

    }

    /* sunrise of the given date */
    public ICal.Ad getSunrise(final int ye,final int im,final int id,double lat,double lon,double tzone) {
        // Only year, month and day are used, so any time in the caller's array is ignored.
        double jd=ICal.gregorian_to_JD(ye, im, id,12,0,0);				// noon of the given day
        double[] smRS_jd=smc.getSunriseSet(jd,lat,lon,tzone,true);
        return(new ICal.Ad(tzone,ICal.JD_to_gregorian(smRS_jd[0])));
    }

    public ICal.Ad getSunrise(final int[] dt,double lat,double lon,double tzone) {
        return getSunrise(dt[0],dt[1],dt[2],lat, lon,tzone);
    }


    /**
     * Each tithi is 12 degrees of moon-sun difference, numbered from 1; e.g. sun 100 and moon 50
     * give 310 / 12 = 25.8, so tithi 26.
     */
    public final int getTithi(double jdLon_sun, double jdLon_moon) {
        return (int)((jdLon_moon + (jdLon_moon < jdLon_sun?360:0)- jdLon_sun)/12.0)+1;

    }

    /**
     * Evaluates the tithi at the exact moment in bkDt, not at sunrise.
     */
    public int   getTithi(final int[] bkDt, double tzone) {
        final double[] sunMoonLong=getSunMoonLong(bkDt,tzone);
        return getTithi(sunMoonLong[0],sunMoonLong[1]);

    }

    /**
     * Both overloads evaluate the tithi at sunrise of the date at the npsrCo coordinates with UTC
     * offset 5.75.
     */
    public int   getTithi_npsr(int iy, int im, int id) {

        return(getTithi(getSunrise(iy,im,id,npsrCo.lat,npsrCo.lon,5.75).toArray(),5.75));
    }

    public int   getTithi_npsr(int[] adt) {

        return(getTithi(getSunrise(adt,npsrCo.lat,npsrCo.lon,5.75).toArray(),5.75));
    }

    /**
     * The ayanamsa is added twice because both longitudes need the sidereal correction; e.g. a
     * corrected sum of 200 degrees gives (int)(200 * 3 / 40) = 15.
     */
    public int   getYog(double jdLon_sun, double jdLon_moon, double ayan) {
        final double sum=SunMoonCalc.REV(jdLon_moon+jdLon_sun+ayan*2.0);
        return (int)(sum*3.0/40.0);

    }

    /**
     * The optional ayan argument is used only when exactly one value is given.
     */
    public int getYog(final int[] bkDt, double tzone,double... ayan) {
        final double[] sunMoonLong=getSunMoonLong(bkDt,tzone);
        double ayanamsa=ayan.length==1?ayan[0]:calc_ayanamsa(bkDt[0],bkDt[1],bkDt[2]);
        return getYog(sunMoonLong[0],sunMoonLong[1],ayanamsa);

    }


    // end times are found by stepping hours, then minutes, then seconds
    public int[] get_karanEndTime(int ki_karan, int[] bkDt,double tzone) {

        // Karana numbers repeat within a month, so the search stops on any change of value rather
        // than on a larger number; each stage ends one step back, giving the last second still in
        // ki_karan.
        int[] dt=bkDt.clone();
        do{
            dt=ICal.addTime(dt,1,0,0);
        } while(getKaran(dt,tzone)==ki_karan);
        dt=ICal.addTime(dt,-1,0,0);
        do{
            dt=ICal.addTime(dt,0,1,0);
        } while(getKaran(dt,tzone)==ki_karan);
        dt=ICal.addTime(dt,0,-1,0);
        do{
            dt=ICal.addTime(dt,0,0,1);
        } while(getKaran(dt,tzone)==ki_karan);
        dt=ICal.addTime(dt,0,0,-1);
        return(dt);
    }

    /**
     * Returns the last second in which the moon is in nakshatra ki_naks, refined from hour steps
     * to minute steps to second steps.
     */
    public int[] get_naksEndTime(final int ki_naks, final int[] bkDt,double tzone) {

        int naks;
        int[] dt=bkDt.clone();
        do{
            dt=ICal.addTime(dt,1,0,0);
            naks=getRashiNaks(dt,tzone)[1];
            // Stopping only on a larger number lets a start in an earlier nakshatra run forward
            // until ki_naks is passed; the 26 to 0 check handles the wrap at the end of the cycle.
            if(naks>ki_naks) break;
            if(ki_naks==26&&naks==0) break;	//Revati-Ashwini
        } while(true);
        dt=ICal.addTime(dt,-1,0,0);
        do{
            dt=ICal.addTime(dt,0,1,0);
            naks=getRashiNaks(dt,tzone)[1];
            if(naks>ki_naks) break;
            if(ki_naks==26&&naks==0) break;	//Revati-Ashwini

        } while(true);
        dt=ICal.addTime(dt,0,-1,0);
        do{
            dt=ICal.addTime(dt,0,0,1);
            naks=getRashiNaks(dt,tzone)[1];
            if(naks>ki_naks) break;
            if(ki_naks==26&&naks==0) break;	//Revati-Ashwini

        } while(true);
        dt=ICal.addTime(dt,0,0,-1);
        return(dt);
    }

    /**
     * Lists the tithi 30 end times at UTC offset 5.75 for new moons whose daily sample falls
     * between the first and last day of the BS year.
     */
    public ArrayList get_newMoon_in1bsY(int bYear) {

        ArrayList<int[]> amavasyaList =new ArrayList<int[]> ();

        int[] aYrS,aYrE;

        Calen aBsCalx = new Calen();
        aYrS=aBsCalx.bstoad(bYear,1,1,1);			// start of the year
        aYrE =aBsCalx.bstoad(bYear,12,aBsCalx.days_inbsmon(bYear,12),0);
        // Seeding the previous day's tithi lets a tithi 1 on the year's first day register a new
        // moon that fell between the two samples.
        int aTitiLast_npsr=getTithi(ICal.decrement_date(aYrS),5.75);				// tithi of the previous day
        do {
            int aTithi_npsr=getTithi(aYrS,5.75);
            // A step from 29 straight to 1 means tithi 30 lay wholly between the two samples.
            boolean amStart=aTithi_npsr==30||(aTitiLast_npsr==29&&aTithi_npsr==1);
            // A second consecutive sample still in tithi 30 is skipped, so each new moon is added
            // once. A stepped-over tithi 30 is searched from the day before, still short of it.
            if(amStart&&aTithi_npsr!=aTitiLast_npsr){
                amavasyaList.add(get_tithiEndTime(30,aTithi_npsr==1?ICal.decrement_date(aYrS):aYrS,5.75));
            }
            // Mid-month tithis jump 29 minus t days, e.g. tithi 5 advances 24 days; the previous
            // tithi is then recomputed because the skipped days were never sampled.
            if(aTithi_npsr>1&&aTithi_npsr<29) {
                aYrS=ICal.increment_date(aYrS,(29-aTithi_npsr));		// jump close to the next amavasya
                aTitiLast_npsr=getTithi(ICal.decrement_date(aYrS),5.75);
            } else {
                aYrS=ICal.increment_date(aYrS);
                aTitiLast_npsr=aTithi_npsr;
            }
        } while (aYrS[0]<aYrE[0]||aYrS[0]==aYrE[0]&&aYrS[1]<aYrE[1]||aYrS[0]==aYrE[0]&&aYrS[1]==aYrE[1]&&aYrS[2]<=aYrE[2]);

        return(amavasyaList);

    }
    /**
     * Returns the last second of tithi ki_tithi, searched forward from bkDt; when bkDt is already
     * past that tithi the first step stops at once and bkDt itself is returned.
     */
    public int[] get_tithiEndTime(int ki_tithi, int[] bkDt,double tzone) {

        int tithi;
        int[] dt=bkDt.clone();
        // An hour step is short enough that a whole tithi is never stepped over, which the later
        // minute and second stages rely on.
        do{
            dt=ICal.addTime(dt,1,0,0);
            tithi=getTithi(dt,tzone);
            if(tithi>ki_tithi) break;
            if(ki_tithi==30&&tithi==1) break;
        } while(true);
        // Each refinement steps back one unit to the last point still inside the tithi, so the
        // result is accurate to one second.
        dt=ICal.addTime(dt,-1,0,0);
        do{
            dt=ICal.addTime(dt,0,1,0);
            tithi=getTithi(dt,tzone);
            if(tithi>ki_tithi) break;
            if(ki_tithi==30&&tithi==1) break;
        } while(true);
        dt=ICal.addTime(dt,0,-1,0);
        do{
            dt=ICal.addTime(dt,0,0,1);
            tithi=getTithi(dt,tzone);
            if(tithi>ki_tithi) break;
            if(ki_tithi==30&&tithi==1) break;
        } while(true);
        dt=ICal.addTime(dt,0,0,-1);
        return(dt);
    }

    /**
     * Steps back hourly until a tithi before ki_tithi appears (tithi 30 counts as the one before
     * 1), then returns one second after that tithi ends.
     */
    public int[] get_tithiStartTime(int ki_tithi, final int[] bkDt,double tzone) {

        int[] dt=bkDt.clone();
        int tithi;
        do{
            dt=ICal.addTime(dt,-1,0,0);	// step back hourly into the previous tithi
            tithi=getTithi(dt,tzone);
        } while(tithi>=ki_tithi&&(ki_tithi!=1||tithi!=30));
        return(ICal.addTime(get_tithiEndTime(tithi,dt,tzone),0,0,1));	// previous tithi end +1 sec
    }

    /**
     * Same three-stage search as get_naksEndTime, with yoga 26 wrapping to 0.
     */
    public int[] get_yogEndTime(int ki_yog, final int[] bkDt,double tzone) {

        int yog;
        int[] dt=bkDt.clone();
        do{
            dt=ICal.addTime(dt,1,0,0);
            yog=getYog(dt,tzone);
            if(yog>ki_yog) break;
            if(ki_yog==26&&yog==0) break;	// last yoga wraps to the first
        } while(true);
        dt=ICal.addTime(dt,-1,0,0);
        do{
            dt=ICal.addTime(dt,0,1,0);
            yog=getYog(dt,tzone);
            if(yog>ki_yog) break;
            if(ki_yog==26&&yog==0) break;	// last yoga wraps to the first
        } while(true);
        dt=ICal.addTime(dt,0,-1,0);
        do{
            dt=ICal.addTime(dt,0,0,1);
            yog=getYog(dt,tzone);
            if(yog>ki_yog) break;
            if(ki_yog==26&&yog==0) break;	// last yoga wraps to the first
        } while(true);
        dt=ICal.addTime(dt,0,0,-1);
        return(dt);
    }

    /**
     * Decides whether a BS date with the given tithi is counted inside an adhik lunar month.
     */
    public boolean isAdhikDay(int iyear, int imonth, int idate,double tzone, int tithi) {

        final boolean bNp,bNt;
        int bYearpt,bMonpt;

        // The previous BS month also needs checking because an adhik lunar month can run into the
        // first days of the following BS month.
        bYearpt=imonth==1?iyear-1:iyear;
        bMonpt=imonth==1?12:imonth-1;       // previous month
        bNp=(idate<=3&&tithi>=28);
        bNt=(idate>=29)&&(tithi>=1&&tithi<=3);
        // Example: in an adhik BS month, day 2 with tithi 29 is excluded as the tail of the
        // preceding lunar month, and day 30 with tithi 2 as the start of the next one; day 1 or 2
        // with tithi 30 counts when the previous BS month was adhik.
        return( (isAdhikMon(bYearpt, bMonpt,tzone)&&idate<=2&&tithi==30)||(isAdhikMon(iyear, imonth ,tzone )&&!bNp&&!bNt) );
    }

    /**
     * Converts noon of BS day 5 to AD and tests the lunar month enclosing it.
     */
    public boolean isAdhikMon(int bYear,int bMon,final double tzone) {		// checked at noon of the 5th day
        Calen aBsCalx=new Calen();
        // Years before the converter's range are never adhik.
        if(bYear<aBsCalx.get_bsYrange()[0]) return false;
        return isAdhikMon_adIn(aBsCalx.bstoad(bYear, bMon,5,12,0,0),tzone);
    }

    public boolean isAdhikMon_adIn(final int [] bkDt,double tzone) {

        // Noon of the given date replaces any time in bkDt, so the result depends on the date
        // alone.
        int[] adt=new int[] {bkDt[0],bkDt[1],bkDt[2],12,0,0};	// noon of the given date
        int[] monBegin=getAmavasyaMonthBegin(adt, tzone);
        int[] monEnd=getAmavasyaMonthEnd(adt, tzone);
        int msign=getRashiNaks(monBegin,tzone)[0];
        int msign1=getRashiNaks(monEnd,tzone)[0];
        int atithi=getTithi(adt,tzone);
        // A noon that falls in tithi 30 or 1 is never reported adhik, whatever the signs.
        return msign==msign1
                &&atithi!=30&&atithi!=1;	// same sun sign at both ends of the lunar month
    }

    /**
     * Returns true as soon as a second adhik month follows the first one found, using UTC offset
     * 5.75; a year whose first adhik month has no later partner returns false.
     */
    public boolean isDoubleAmYear(int iyear) {
        for (int im=1;im<=12;im++){
            boolean bAd_inIPYr=isAdhikMon(iyear,im,5.75);
            if(bAd_inIPYr) {
                for (int im1=im+1;im1<=12;im1++){
                    boolean 	bAd_inIPYr1=isAdhikMon(iyear,im1,5.75);
                    if(bAd_inIPYr1) {
                        return true;
                    }
                }
                break;
            }
        }
        return(false);

    }

    /**
     * Unlike isAdhikDay, when the previous BS month is adhik and the day is 1 or 2 the answer
     * depends only on that case: true just for day 1 with tithi 30, without checking the current
     * month.
     */
    public boolean isWithinAdhik(int iyear, int imonth, int idate,double tzone, int tithi) {

        int bYearpt,bMonpt;
        bYearpt=iyear-(imonth==1?1:0); bMonpt=imonth==1?12:imonth-1;	// previous month

        if(isAdhikMon(bYearpt, bMonpt ,tzone)&&idate<=2) {
            return tithi==30&&idate==1;
        }
        // The last two terms are the negations of isAdhikDay's end-of-month exclusions, e.g. day
        // 30 with tithi 2 gives false.
        return isAdhikMon(iyear, imonth ,tzone)&&(idate>3||tithi<28)&&(idate<29||tithi<1||tithi>3);
    }

    /**
     * Applies the same exclusions to an adhik flag the caller has already computed.
     */
    public boolean isWithinAdhik(int idate, int tithi, boolean bAd_inIP) {

        boolean bNp,bNt;

        bNp=(idate<=3&&tithi>=28);bNt=(idate>=29)&&(	tithi>=1&&tithi<=3);
        return(
                (bAd_inIP&&!bNp&&!bNt) );
    }

    /**
     * The backward search includes imonth itself, the forward one starts at the month after. [0]
     * is the tithi 1 start of the last adhik month, [1] that of the next one, or an empty Bs when
     * only_last_am is true or the search leaves the years of the data file.
     */
    public ICal.Bs[] lastNextAM(int iyear, int imonth, double tzone, boolean... only_last_am) {
        ICal.Bs[] lastNextAm;
        Calen aBsCalx = new Calen();

        int bYearpt=iyear,bMon0=imonth;
        int[] bsYrange=aBsCalx.get_bsYrange();
        boolean bAd_inIP;
        // Backward search: starts with imonth itself and wraps from month 1 to month 12 of the
        // previous year, stopping at the first adhik month or once the year falls below the
        // converter's range.
        do{
            bAd_inIP=isAdhikMon(bYearpt, bMon0,tzone);
            if(!bAd_inIP) {bMon0--;if(bMon0==0){bMon0=12;bYearpt--;}}
        }while(!bAd_inIP&&bYearpt>=bsYrange[0]);
        lastNextAm = new ICal.Bs[2];
        // An empty Bs built from a zero-length array marks "not found"; otherwise the tithi 1
        // start is searched back from day 4 of the adhik BS month.
        lastNextAm[0]=!bAd_inIP?new ICal.Bs(0.0, new int[0]):new ICal.Ad(tzone, get_tithiStartTime(1,aBsCalx.bstoad(bYearpt, bMon0,4,0,0,0),tzone)).toBs();
        if(only_last_am.length==1&&only_last_am[0]) {
            lastNextAm[1]=new ICal.Bs(0.0, new int[0]);
        } else {
            // Forward search changes the local copies of imonth and iyear, starting one month
            // after the given one and stopping past the last year of the range.
            do{
                imonth++;if(imonth==13){imonth=1;iyear++;}
                bAd_inIP=isAdhikMon(iyear, imonth,tzone);
            }while(!bAd_inIP&&iyear<=bsYrange[1]);
            lastNextAm[1]=!bAd_inIP?new ICal.Bs(0.0, new int[0]):new ICal.Ad(tzone, get_tithiStartTime(1,aBsCalx.bstoad(iyear, imonth,4,0,0,0),tzone)).toBs();
        }
        return(lastNextAm);

    }


    /**
     * Example: tithi 18 in English gives "Krishna " followed by the tithi name, prefixed by the
     * month name and a space when a month number is passed.
     */
    public String tithiPaksha(int tithin, int... acmasa) {

        String sPr,sT,sC;
        // Tithis outside 1 to 30 return a message string rather than throwing.
        if(tithin<1||tithin>30) return "Invalid तिथी!: "+tithin;
        sPr=(BsCalendar.isNepali?(tithin<=15?"शुक्ल":"कृष्ण"):(tithin<=15?"Sukla":"Krishna"));
        sT=BsCalendar.isNepali?getTithiName(tithin):getTithiName(tithin,true);
        sC=acmasa.length==0?"":(BsCalendar.isNepali?ICal.cMonName(acmasa[0],true)+" ":ICal.cMonName(acmasa[0])+" ");
        return sC+sPr+" "+sT;
    }


    /**
     * Advances the month number when the tithi moves into the Krishna half, either from 1 to 15 to
     * tithi 16, or from 15 straight to 17 when 16 was skipped; a curTithi of 0 never triggers the
     * first case.
     */
    public int updateCmas(int cmasa, int tithi, int curTithi) {
        // Example: cmasa 12, tithi 16, curTithi 14 gives 1, since 12 wraps to 1.
        return (tithi==16&&curTithi<16&&curTithi!=0)||
                (curTithi==15&&tithi==17)?(cmasa==12?1:cmasa+1):cmasa;
    }

}
