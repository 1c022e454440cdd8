package as.jcal;

import java.util.Calendar;

public interface ICal {

    /**
     * @param year AD year
     * @return true if the AD year is a leap year
     */
    default boolean isAdLeapYear (int year) {
        // && binds tighter than ||. So 1900 is not a leap year, and 2000 is.
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
    }

    /**
     * Returns the day number within the AD year
     * @param year AD year
     * @param month 1-12
     * @param day day of the month
     * @return day of the year
     */
    default int day_of_adyear (int year, int month, int day) {
        // Month lengths are summed as if every month had 31 days, then the integer term subtracts
        // the shortfall of the months before. Example: March 1 gives 1+62-(12+23)/10 = 60, and
        // December 31 gives 31+341-71/10 = 365. The leap day counts only from March on, since
        // February 29 lies after any January or February date.
        return month < 3 ? day+(month-1)*31 : day+(month-1)*31-((month<<2)+23)/10+((isAdLeapYear(year)) ? 1 : 0);
    }

    static class Ad {

        public int yy = 0, mm = 0, dd = 0, th = 0, tm = 0, ts = 0, dow = 0;

        public boolean isBs = false;

        /**
         * Time zone in hours
         */
        public double tz;

        /**
         * @param timeZone Time zone in hours
         * @param args YEAR, MONTH, DAY and optionally HOUR, MINUTE, SECOND
         */
        public Ad(double timeZone, int... args) {
            // With fewer than three args the date stays 0-0-0. With three to five args the time
            // stays 00:00:00.
            if(args.length >= 3){
                yy = args[0];
                mm = args[1];
                dd = args[2];
            }
            if(args.length >= 6){
                th = args[3];
                tm = args[4];
                ts = args[5];
            }
            this.tz = timeZone;
            setdow();
        }

        /**
         * @param iDate The date to copy
         * @param bs true if the copy is a BS date
         */
        public Ad (Ad iDate, boolean bs) {
            yy = iDate.yy;
            mm = iDate.mm;
            dd = iDate.dd;
            th = iDate.th;
            tm = iDate.tm;
            ts = iDate.ts;
            tz = iDate.tz;
            isBs  = bs;
            setdow();
        }

        /**
         * @return The current local date and time
         */
        public static Ad adnow() {
            int[] a = new int[6];
            // Both arguments are evaluated before the constructor runs, so nowtz has already
            // filled a when Ad reads it.
            return new Ad(nowtz(a), a);
        }

        /**
         * @param time true to include the weekday name
         * @return The date in English
         */
        public String eng(final boolean... time) {
            return (isBs ? String.format("%d %s %02d%s", yy, bsMonName(mm), dd, (time.length > 0 && time[0] ? " " + weekName(dow) : "")) : (time.length > 0 && time[0] ? weekName(dow) + ", " : "") + String.format("%s %02d, %d", adMonName(mm), dd, yy));
        }

        /**
         * @param time true to include the weekday name
         * @return The date in Devanagari
         */
        public String nep(final boolean... time) {
            return (isBs ? String.format("%s %s %s", ICal.nepNum(yy), bsMonName(mm, true), ICal.nepNum(dd, true)) + (time.length > 0 && time[0] ? " " + weekName(dow, true) : "") : (time.length > 0 && time[0] ? weekName(dow, true) + ", " : "") + String.format("%s %s, %s", adMonName(mm, true), ICal.nepNum(dd, true), ICal.nepNum(yy)));
        }

        /**
         * Sets the day of the week; a BS date outside the supported range keeps the previous value
         */
        public void setdow() {
            if(isBs) {
                Calen calen = new Calen();
                // Calendar only knows AD, so a BS date is converted first.
                if(yy < calen.get_bsYrange()[0] || yy > Calen.BSYEAR_RANGE[1]) return;
                dow = ICal.dow(calen.bstoad(yy, mm, dd));
            }
            else dow = ICal.dow(yy, mm, dd);
        }

        /**
         * @return YEAR-MONTH-DAY
         */
        public String strD() {
            return String.format("%d-%02d-%02d", yy, mm, dd);
        }

        /**
         * @param timeZone true to append the time zone
         * @return HOUR:MINUTE:SECOND
         */
        public String strT(boolean... timeZone) {
            // The zone is appended only when exactly one true flag is passed.
            return String.format("%02d:%02d:%02d", th, tm, ts) + (timeZone.length == 1 && timeZone[0] ? " " + this.tz : "");
        }

        /**
         * @return YEAR, MONTH, DAY, HOUR, MINUTE, SECOND
         */
        public int[] toArray() {
            return new int[] {yy, mm, dd, th, tm, ts};
        }

        /**
         * @return The date converted to BS
         */
        public Bs toBs() {
            return new Bs(tz, new Calen().adtobs(this.toArray()));
        }

        @Override
        public String toString() {
            return strD() + " " + strT(true);
        }
    }

    static class Bs extends Ad {

        /**
         * @param timeZone Time zone in hours
         * @param arg YEAR, MONTH, DAY and optionally HOUR, MINUTE, SECOND
         */
        public Bs(double timeZone, int... arg) {
            super(timeZone, arg);
            isBs = true;
            // super already ran setdow while isBs was still false, which read the BS numbers as an
            // AD date. The call is repeated so dow comes from the BS conversion.
            setdow();
        }

        /**
         * @param date The date to copy
         */
        public Bs(Bs date) {
            // Passing true makes the copy constructor compute dow through the BS path.
            super(date, true);
        }

        /**
         * @return The current local date and time in BS
         */
        public static Bs bsnow () {
            return Ad.adnow().toBs();
        }

        /**
         * @return A copy of this date
         */
        public Bs copy () {
            return new Bs (this);
        }

        /**
         * @return The date converted to AD
         */
        public Ad toAd() {
            return new Ad (tz, new Calen().bstoad(this.toArray()));
        }

        @Override
        public Bs toBs() {
            // This returns a copy, so changes to the result do not reach this date.
            return copy();
        }
    }

    /**
     * JD 2299161 is 1582-10-15, the first Gregorian day. Below it no century correction is
     * applied. Example: JD 2451545.0 gives z=2451545, alpha=15, b=2453082, c=6715, e=14, day=1.5,
     * which is 2000-01-01 12:00:00.
     */
    public static int[] JD_to_gregorian(final double JD, final boolean ... gre) {
        double z = Math.floor (JD+0.5), a = z;
        if(z >= 2299161){
            int alpha = (int)((z-1867216.25)/36524.25);
            a += (1+alpha-alpha/4);
        }
        int b = (int)(a+1524);
        int c = (int)((b-122.1)/365.25);
        int d = (int)(365.25*c);
        int e = (int)((b-d)/30.6001);

        // The fraction of day is the time of day. The +0.5 is there because a Julian day starts at
        // noon.
        double day = JD+0.5-z+b-d-(int)(30.6001*e);
        int mon = e < 14 ? e - 1 : e - 13;
        int yr = mon > 2 ? c - 4716 : c - 4715;

        if(gre.length == 1 && gre[0]) return new int[]{yr, mon, (int)day};
        else{
            // dom is the day of the month. The hours come from the fraction, so the result is
            // year, month, day, hour, minute, second.
            int dom = (int)day;
            double hourF = (day-dom)*24.0;
            int hour = (int)hourF;
            double minF = (hourF-hour)*60.0;
            int minute = (int)minF;
            return new int[]{yr, mon, dom, hour, minute, (int)((minF-minute)*60.0)};
        }
    }

    /**
     * Returns month name
     * @param month Month number (1-12)
     * @param mon Sets month type
     *            <br>mon[0] -> Nepali month names
     * @return name of the Gregorian(AD) month
     */
    public static String adMonName (final int month, final boolean... mon) {
        // The second flag wins over the first. Index 0 holds a placeholder so months 1-12 index
        // directly, and any other value throws ArrayIndexOutOfBoundsException.
        if(mon.length >= 2 && mon[1])
            return new String[]{"Error!",
                "hgj/L",      "km]a|\"j/L",  "df{r",  "clk|n",     "d]",        "h\"g",
                "h\"nfO",     "cu:t",        ";]K^]Da/", "cS^f]a/",  "gf]e]Da/", "l*;]Da/"}[month];
        else if(mon.length >= 1 && mon[0])
            return new String[]{"Error!",
                "जनवरी",      "फेब्रुवरी",  "मार्च",  "अप्रिल",     "मे",        "जुन",
                "जुलाई",      "अगस्त",       "सेप्टेम्बर", "अक्टोबर",  "नोभेम्बर", "डिसेम्बर"}[month];
        else return new String[]{"Error!",
            "January",    "February",    "March", "April",    "May",       "June",
            "July",       "August",      "September", "October", "November", "December"}[month];
    }

    /**
     * @param time The original time
     * @param h Hour (24-hour)
     * @param m Minutes
     * @param s Seconds
     * @param bs true to count days by BS month lengths
     * @return The added time, or the original time if the signs are mixed
     */
    public static int[] addTime (final int[] time, final int h, final int m, final int s, final boolean... bs) {
        // All three values zero take the plusTime path. With mixed signs the same array comes
        // back, not a copy.
        if(h >= 0 && m >= 0 && s >= 0)
            return plusTime(time.clone(), h, m, s, bs);
        if(h <= 0 && m <= 0 && s <= 0)
            return minusTime(time.clone(), -h, -m, -s, bs);
        else return time;
    }

    /**
     * Returns the name of Muslim months
     * @param month The month index (1-12)
     * @param mon mon[0] -> for Hindi <br>
     * @return name of the month in English if none of the optional args are provided
     */
    public static String ahMonName (final int month, final boolean... mon) {
        if(mon.length >= 2 && mon[1])
            return new String[]{"", "d\"x/d", ";km/", "/aL cn cJjn", "/aL cn clv/",  "hdfb cn cJjn",
            "hdfb cn cflv/",     "/Hha",         "zfjfg",             "/dhfg",               "zJjfn",
            "h' cn sfbf",        "h' cn xHhf"}[month];
        else if(mon.length >= 1 && mon[0])
            return new String[]{"Error!", "मुहरम", "सफर", "रबी अल-अव्वल", "रबी अल-आखिर",  "जमादी अल-अव्वल",
            "जमादी अल-आखिर",     "रज्जब",        "शआबान",      "रमजान",               "शव्वाल",
            "जुअल-कादा",        "जुअल-हज्जा"}[month];
        else return new String[]{"Error!", "Muharram", "Safar", "Rabi al-Awwal", "Rabi al-Akhir",  "Jamadi ul Awwal",
            "Jumadi-ul-Akhir",     "Rajab",        "Shaban",      "Ramadan",               "Shawwal",
            "Zulqaida",        "Dhu al-Hijja"}[month];
    }

    /**
     * Returns Arabic weekdays
     * @param day number of the day
     * @param nep nep[0] true -> Hindi <br> otherwise -> English
     * @return name of weekday on English, and on Hindi if true
     */
    public static String ahWeek (final int day, final boolean... nep) {
        if(nep.length >= 2 && nep[1])
            return new String[]{"O//", "cxb","Oygfog","y\"nfyf","c/laof","v;Ld","h\"d\"cf",";At"}[day];
        else if(nep.length >= 1 && nep[0])
            return new String[]{"Error!", "अहद", "इथनायन", "थुलाथा", "अरबिया", "खमीस", "जुमुआ", "सब्त"}[day];
        else return new String[]{"Error!", "Ahad", "Ithnyan", "Thulatha", "Arbaa", "Khams", "Jumuah", "Sabt"}[day];
    }

    public static String anyMonName (final int month, final String cal, final String lang) {
        // eng selects the names with no flags. Otherwise
        // the second flag is true only for "him". A calendar other than bs, cm or ad falls back to
        // BS names with the first flag.
        boolean eng = lang.contains("eng"), nep = lang.contains("him");
        if(cal.contains("bs"))
            return eng ? ICal.bsMonName (month) : ICal.bsMonName (month, true, nep);
        else if(cal.contains("cm"))
            return eng ? ICal.cMonName (month) : ICal.cMonName(month, true, nep);
        else if(cal.contains("ad"))
            return eng ? ICal.adMonName(month) : ICal.adMonName(month, true, nep);
        else return ICal.bsMonName (month, true);
    }

    /**
     * Returns the name of the month
     * @param month Month number
     * @param cal  "bs", "cm" or "ad"
     * @param hindi false -> English names
     * @param nep nep[0] -> "him" names
     * @return name of the month
     */
    public static String anyMonName (final int month, final String cal, final boolean hindi, final boolean... nep) {
        // The value "nep" contains neither "eng" nor "him", so it gets the first-flag names.
        return anyMonName(month, cal, hindi ? (nep.length > 0 && nep[0] ? "him" : "nep") : "eng");
    }

    /**
     *
     * @param arr1 The first array
     * @param arr2 The second array
     * @param len The comparison length
     * @return false if an array is null or shorter than len, or the first 'len' values are different
     */
    public static boolean arrayEquals (final int[] arr1, final int[] arr2, final int len) {
        // Lengths are checked before the loop so indexing cannot go out of bounds. A len of 0 with
        // two arrays gives true.
        if(arr1 == null || arr2 == null || arr1.length < len || arr2.length < len) return false;
        for(int i=0; i<len; i++) {
            if(arr1[i] != arr2[i]) return false;
        }
        return true;
    }

    /**
     * Returns month name
     * @param month Month number (1-12)
     * @param mon Sets month type
     *            <br>mon[0] -> Nepali month names
     * @return Name of the Vikram Samvat(BS) month
     */
    public static String bsMonName (final int month, final boolean... mon) {
        if(mon.length >= 2 && mon[1])
            return new String[]{"dlxgfM",   "a}zfv",    "h]&",      "c;f/",     ";fpg",    "ebf}",
            "c;f]h",    "sflQs",   "d+l;/",    "k\";",    "df#",    "kmfu\"g",   "r}t"}[month];
        else if(mon.length >= 1 && mon[0])
            return new String[]{"महिना:",  "बैशाख",    "जेठ",      "असार",     "साउन",    "भदौ",
            "असोज",    "कात्तिक",  "मंसिर",    "पुस",      "माघ",   "फागुन",   "चैत"}[month];
        else return new String[]{"Month:",  "Baisakh",  "Jetha",    "Asadh",    "Sawan",    "Bhadau",
            "Asoj",    "Kartik",   "Mansir",    "Push",    "Magh",  "Fagun",   "Chaita"}[month];
    }

    /**
     * @param p p[0] true -> include the time
     * @return today's bikram sambat date as returned by Calen.adtobs
     */
    public static int[] bstoday (final boolean... p) {
        return new Calen().adtobs(today(p));
    }

    /**
     * Returns month-name in the cm calendar
     * @param month Month number (1-13)
     * @param mon Sets month type
     *            <br>mon[0] -> Nepali month names
     * @return cm month names
     */
    public static String cMonName (final int month, final boolean... mon) {
        // Index 13 is valid here, unlike the 12-month tables.
        if(mon.length >= 2 && mon[1])
            return new String[]{"rdf", "a}zfv", "h]i&", "cfiff(", ">fj)f", "efb|",
            "cflZjg", "sflt{ts", "dfu{", "kf}if", "df#", "kmfNu\')f", "r}q", "clws"}[month];
        if(mon.length >= 1 && mon[0])
        return new String[]{"चै.मा.", "बैशाख", "जेष्ठ", "आषाढ", "श्रावण", "भाद्र", "आश्विन", "कार्तिक",
        "मार्ग", "पौष", "माघ", "फाल्गुण", "चैत्र", "अधिक"}[month];
        else return new String[]{"cmon", "Baisakh", "Jestha", "Asadh", "Shrawan", "Bhadra", "Aswin", "Kartik",
            "Marga", "Paus", "Magh", "Falgun", "Chaitra", "Adhik"}[month];
    }

    /**
     * Difference between two dates
     * @param d1 Starting Date
     * @param d2 Ending Date
     * @param nep true -> BS dates <br> false -> AD dates
     * @return YEAR, MONTH and DAY difference between two dates in following order: years, months and days
     */
    public static int[] date_diff (final int[] d1, final int[] d2, final boolean nep) {
            int[] d11 = d1.clone(), d22 = d2.clone();
            // The dates are swapped so d11 is the later one, so argument order never changes the
            // result. Working on clones leaves the caller's arrays untouched.
            if(isDate1greater(d2, d1)) {
                    int[] tmp = d11;
                    d11 = d22;
                    d22 = tmp;
            }
            int days;
            // When the later day is smaller, a month is borrowed and its length added. Example: AD
            // 2024-03-05 and 2024-01-20 borrow February (29 days), giving 5-20+29 = 14 days, 1
            // month and 0 years. The earlier day counts at most to the borrowed month's end, so
            // 2024-01-31 to 2024-03-01 is 1 month 1 day.
            if(d11[2] >= d22[2]) days = d11[2]-d22[2];
            else {
                    // borrow the days of the previous month
                    int mon = d11[1];
                    d11[0] -= mon == 1 ? 1 : 0;
                    d11[1] = mon == 1 ? 12 : mon - 1;
                    int monDays = nep ? new Calen().days_inbsmon(d11[0], d11[1]) : days_inadmon(d11[0], d11[1]);
                    days = d11[2] - Math.min(d22[2], monDays) + monDays;
            }

            int month;
            if(d11[1] >= d22[1]) month = d11[1]-d22[1];
            else {
                    // A month borrow takes one year from the later date.
                    month = d11[1] + 12 - d22[1];
                    d11[0]--;
            }
            return new int[] {d11[0]-d22[0],month,days};
    }

    /**
     * Returns number of days in an AD month
     * @param year AD year
     * @param month AD month (1-12)
     * @return Days on a month
     */
    public static int days_inadmon (final int year, final int month) {
        switch(month) {
        // This repeats the isAdLeapYear rule, because a static method cannot call a default method
        // without an instance.
        case 2:return year%4 == 0 && year%100 != 0 || year%400 == 0 ? 29 :28;
        case 4:
        case 6:
        case 9:
        case 11:return 30;
        }
        return 31;
    }

    /**
     * Subtracts days from a date, stepping back at most one month
     * @param date The original date
     * @param days Number of days to subtract
     * @param bs true -> BS month lengths
     * @return The new date
     */
    public static int[] decrement_date (final int[] date, final int days, final boolean... bs) {
        int[] new_date = date.clone();
        new_date[2] -= days;
        // Only one month is stepped back. Example: 2024-03-01 minus 1 gives day 0, then month 2
        // with 29 days, so 2024-02-29. January steps back to December of the year before.
        if(new_date[2] < 1) {
            int mon = new_date[1];
            new_date[0] -= mon == 1 ? 1 : 0;
            new_date[1] = mon == 1 ? 12 : mon - 1;
            new_date[2] += bs.length == 1 && bs[0] ? new Calen().days_inbsmon(new_date[0], new_date[1]) : days_inadmon(new_date[0], new_date[1]);
        }
        return new_date;
    }

    /**
     * Decrements date by 1
     * @param date The original date
     * @return The new date
     */
    public static int[] decrement_date (final int[] date, final boolean... bs) {
        return decrement_date(date, 1, bs);
    }

    /**
     * Splits decimal hours into hours, minutes and seconds
     * @param hours Decimal hours
     * @param round round[0] -> round the minutes, carrying full hours
     * @return HOUR, MINUTE, SECOND
     */
    public static int[] dble2intTime (double hours, final boolean... round) {
        // Minutes and seconds come from the absolute value, so only the hours element carries the
        // sign. Example: 5.75 gives {5, 45, 0}.
        float min = (float) ((Math.abs(hours) - (int) Math.abs(hours)) * 60.0);
        float sec = (float) ((min - (int) min) * 60.0);
        if(round.length == 1 && round[0] && hours != 0.0) {
            // The carry takes the sign of hours and is added to the double, which is only
            // truncated at the return, so 0.9999 gives 01:00. Minutes are then reduced modulo 60.
            hours += Math.signum(hours) * (Math.round(min) / 60);
            min = Math.round(min) % 60;
        }
        return new int[]{(int) hours, (int) min, Math.round(sec)};
    }

    /**
     * @param hours Decimal hours
     * @param sign sign[0] -> prefix positive values with "+"
     * @return [+|-]HH:MM:SS
     */
    public static String dble2strTime (final double hours, final boolean... sign) {
        int[] hms = dble2intTime(hours);
        // The sign is taken from hours, not hms[0]. For -0.5 the hour part is 0, and the output is
        // still "-00:30:00".
        return String.format("%s%02d:%02d:%02d", hours < 0.0 ? "-" : sign.length == 1 && sign[0] ? "+" : "", Math.abs(hms[0]), hms[1], hms[2]);
    }

    /**
     * @param hours Decimal hours
     * @param sign sign[0] -> prefix positive values with "+"
     * @return [+|-]HH:MM with rounded minutes
     */
    public static String dble2str_hm (final double hours, final boolean... sign) {
        int[] hms = dble2intTime(hours, true);
        return String.format((hours < 0.0 ? "-" : sign.length == 1 && sign[0] ? "+" : "") + "%02d:%02d", Math.abs(hms[0]), hms[1]);
    }

    /**
     * Returns the NS year, month and day for a date
     * @param year
     * @param dow
     * @param m
     * @param d
     * @return YEAR, MONTH, DAY
     */
    public static int[] get_nsYearMon (final int year, final int dow, final int m, final int d) {
        // A month above 12 maps to 13. Month 7 splits after day 15: up to it gives 1, otherwise 12.
        // Other months shift by 7, plus 1 up to day 15. Example: (2080, 6, 8, 10) gives month 2
        // and year 2080-936 = 1144.
        int mon = m > 12 ? 13 : (m==7 ? (d <= 15 ? 1 : 12) : ((m < 7 ? m+12-7 : m-7)+(d > 15 ? 0 : 1)));
        return new int[]{m >= 7 && dow >= 6 && (m != 7 || d <= 15) ? year-936 : year-937, mon, d};
    }

    /**
     * Returns day of the week (1-7) of an AD date
     * @param year
     * @param month 1-12
     * @param day
     * @return the week number
     */
    public static int dow (final int year, final int month, final int day) {
            Calendar cal = Calendar.getInstance();
            // Calendar months are 0-based. The time-of-day fields keep the current time, and
            // DAY_OF_WEEK gives 1 for Sunday through 7 for Saturday, matching weekName.
            cal.set(year, month - 1, day);
            return cal.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Returns day of the week (1-7)
     * @param date A [YEAR, MONTH, DAY]
     * @return the week number
     */
    public static int dow (final int[] date) {
            return dow(date[0], date[1], date[2]);
    }

    /**
     * Converts gregorian date to julian day
     * @param year
     * @param month 1-12
     * @param day
     * @param hour
     * @param minute
     * @param second
     * @return
     */
    public static double gregorian_to_JD(final int year, final int month, final int day, final int hour, final int minute, final int second) {
        // dates before 1582-10-15 are julian calendar dates
        boolean julian = !(year >= 1582 && (year != 1582 || month >= 10) && (year != 1582 || month != 10 || day >= 15));
        int yr = year, mon = month;
        // January and February count as months 13 and 14 of the previous year, so the leap day
        // falls at the end of the counted year. Example: 2000-01-01 12:00:00 uses yr=1999, mon=13
        // and correction -13. That gives 0.5+2452653+428+1-13-1524.5 = 2451545.0, which
        // JD_to_gregorian turns back into the same date.
        if(month < 3) {
            yr--;
            mon += 12;
        }
        int century = yr/100;
        int correction = julian ? 0 : 2 - century + century/4;

        double julday = (hour+(minute+second/60.0)/60.0)/24.0+
                        (int) ((yr+4716)*365.25)+
                        (int) ((mon+1)*30.6001)+
                        day + correction - 1524.5;
        return julday;
    }

    /**
     * Converts a date and time to julian day
     * @param date YEAR, MONTH, DAY, HOUR, MINUTE, SECOND
     * @return
     */
    public static double gregorian_to_JD (int[] date) {
        return gregorian_to_JD(date[0], date[1], date[2], date[3], date[4], date[5]);
    }

    /**
     * Returns the next date
     * @param year
     * @param month
     * @param day
     * @param bs
     * @return Array: YEAR, MONTH, DAY, 0, 0, 0
     */
    public static int[] increment_date (int year, int month, int day, final boolean... bs) {
        // The returned array has six elements, with the time set to zero.
        return increment_date (new int[]{year, month, day, 0, 0, 0}, 1, bs);
    }

    /**
     * @param date The original date
     * @param days Number of days in the future of the original date, stepping at most one month
     * @param bs bs[0] -> BS month lengths
     * @return The new date
     */
    public static int[] increment_date (final int[] date, final int days, final boolean... bs) {
        // A true flag here selects BS month lengths, and it only counts when exactly one flag is
        // passed.
        int dytm = bs.length == 1 && bs[0] ? new Calen().days_inbsmon(date[0], date[1]) : days_inadmon(date[0], date[1]);
        int[] new_date = date.clone();
        new_date[2] += days;
        // Only one rollover is handled, measured against the starting month's length, so days
        // should not carry past the next month.
        if(new_date[2] > dytm) {  // if day is greater than number of days
            new_date[2] -= dytm;
            // new_date[1]/12.0 reaches 1 only for month 12. December 31 plus 1 becomes January 1
            // of the next year, while other months just add 1.
            new_date[0] += (int) (new_date[1]/12.0);
            new_date[1] = 1 + new_date[1]%12;
        }
        return new_date;
    }

    /**
     * Increments date by 1
     * @param date The original date
     * @return The new date
     */
    public static int[] increment_date(final int[] date, final boolean... bs) {
        return increment_date(date, 1, bs);
    }

    /**
     * Converts integer array to date string
     * @param datetime  YEAR, MONTH, DAY, HOUR, MINUTE, SECOND
     * @return  |YEAR|-|MONTH|-|DAY| |HOUR|:|MINUTE|:|SECOND|
     */
    public static String int2strDT(final int[] datetime) {
        // Without a time part the result still ends with a space.
        return String.format("%d-%02d-%02d %s", datetime[0], datetime[1], datetime[2],datetime.length >= 6 ? String.format("%02d:%02d:%02d", datetime[3], datetime[4], datetime[5]) : "");
    }

    /**
     * Converts integer array to date string
     * @param date  YEAR, MONTH, DAY
     * @return  [Y]Y-[M]M-[D]D
     */
    public static String int2strDate(final int... date) {
        // Fewer than three values give "0".
        return date.length >= 3 ? String.format("%d-%02d-%02d", date[0], date[1], date[2]) : "0";
    }

    /**
     * Converts integer array to time string
     * @param time  HOUR, MINUTE, SECOND
     * @return  [H]H:[M]M:[S]S
     */
    public static String int2strTime (final int... time) {
        return  time.length >= 3 ? String.format("%02d:%02d:%02d", time[0], time[1], time[2]) : "0";
    }

    /**
     * @param date1 [YEAR, MONTH, DAY]
     * @param date2 [YEAR, MONTH, DAY]
     * @return true if date1 is greater than date2
     */
    public static boolean isDate1greater (final int[] date1, final int[] date2) {
            // This compares year, then month, then day. Equal dates give false.
            return date2[0] < date1[0] || date2[0] == date1[0] && date2[1] < date1[1] || date2[0] == date1[0] && date2[1] == date1[1] && date2[2] < date1[2];
    }

    /**
     * @param str
     * @return true if every character is a digit
     */
    public static boolean isInteger(final String str) {
        boolean isInteger = true;
        // An empty string gives true.
        for(char c: str.toCharArray()) isInteger = isInteger && Character.isDigit(c);
        return isInteger;
    }

    /**
     * @param i
     * @return true if i is in 1-12
     */
    public static boolean isMonth(final int i) {
        return i >= 1 && i <= 12;
    }

    /**
     * Converts UTC time to local time
     * @param time  UTC Time
     * @param tz Time zone
     * @return      The converted time
     */
    public static int[] localTime (final int[] time, final double tz) {
        // The offset is split into hours and minutes with one shared sign, so addTime sees no
        // mixed signs. Example: 5.75 becomes +5 h +45 m, and -3.5 becomes -3 h -30 m. Seconds of
        // the offset are dropped.
        int sgn = tz >= 0 ? 1:-1;
        double temp = Math.abs(tz);
        int h = (int) temp, m = (int) (60.0*(temp-h));
        return addTime(time, sgn*h, sgn*m, 0);
    }

    /**
     * @param time The original time
     * @param h Hour (24-hour)
     * @param m Minutes
     * @param s Seconds
     * @param bs true to count days by BS month lengths
     * @return The subtracted time
     */
    public static int[] minusTime(final int[] time, final int h, final int m, final int s, final boolean... bs) {
        // The array is modified in place. Example: 10:00:05 minus 10 s gives -5, so 55 seconds and
        // one minute borrowed.
        time[5] -= s;
        if(time[5] < 0) {
            int delm = (59-time[5])/60;
            time[5] += delm*60;
            time[4] -= delm;
        }
        time[4] -= m;
        if(time[4] < 0) {
            int delh = (59-time[4])/60;
            time[4] += delh*60;
            time[3] -= delh;
        }
        time[3] -= h;
        if(time[3] < 0) {
            // This is the number of whole days to step back. decrement_date moves at most one
            // month per call.
            int dely = (23-time[3])/24;
            time[3] += dely*24;
            int[] tmp = decrement_date(new int[]{time[0], time[1], time[2]}, dely, bs);
            time[0] = tmp[0];
            time[1] = tmp[1];
            time[2] = tmp[2];
        }
        return time;
    }

    /**
     * Returns the Devanagari digit
     * @param num The digit (0-9)
     * @return The digit in Devanagari
     */
    public static String nepDigit (final int num) {
        return new String[]{"०","१","२","३","४","५","६","७","८","९"}[num];
    }

    /**
     * Writes the digits of a number in Devanagari
     * @param nep The number
     * @param s s[0] -> pad values below 10 with a zero
     * @return The number in Devanagari digits
     */
    public static String nepNum(final Object nep, final boolean... s) {
        // The padding check parses nep as a number only when s[0] is true. Non-digit characters
        // such as '-' or '.' are copied unchanged. Example: 5 with padding gives "०५".
        String nepNum = (s.length > 0 && s[0] && Double.parseDouble(""+nep) < 10 ? "0" : "") + nep, num = "";
        for(int i=0; i<nepNum.length(); i++) {
            String ch = nepNum.substring(i, i+1);
            num += isInteger(ch) ? nepDigit(Integer.parseInt(ch)) : ch;
         }
        return num;
    }

    /**
     * Puts the current [year, month, day, hour, minute, second] in the supplied array
     * @return the time zone offset in hours
     */
    public static float nowtz (final int[] tm) {
        return nowtzdst(tm)[0];
    }

    /**
     * @param tm Receives the current [year, month, day, hour, minute, second]
     * @return [time zone offset, DST offset] in hours
     */
    public static float[] nowtzdst (final int[] tm) {
        Calendar cal = Calendar.getInstance();
        // tm needs at least 6 elements, or arraycopy throws. Calendar months are 0-based.
        System.arraycopy(new int[]{cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DATE),cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND)}, 0, tm, 0, 6);
        // The offsets are in milliseconds. Example: 20700000 / 3600000 gives 5.75 hours. nowtz
        // returns only the zone part, without DST.
        return new float[]{(float)(cal.get(Calendar.ZONE_OFFSET)/3600000.0), (float)(cal.get(Calendar.DST_OFFSET)/3600000.0)};
    }

    /**
     * Returns the NS month name
     * @param month The month (1-13)
     * @param nep nep[0] -> Devanagari names
     * @return name of the month
     */
    public static String nsMonName(final int month, final boolean... nep) {
        if(nep.length >= 2 && nep[1])
            return new String[]{"Error!", "s%nf", "ly+nf", "kf]x]nf", "l;Nnf", "lrNnf", "rf}nf", "a%nf", "t%nf", "lbNnf", "u\"+nf", "`+nf", "sf}nf", "cgfnf"}[month];
        else if(nep.length >= 1 && nep[0])
            return new String[]{"Error!", "कछला", "थिंला", "पोहेला", "सिल्ला", "चिल्ला", "चौला", "बछला", "तछला", "दिल्ला", "गुंला", "ञंला", "कौला", "अनाला"}[month];
        else return new String[]{"Error!", "KachhaLā", "ThinLā", "PoheLā", "SilLā", "ChilLā", "ChauLā", "BachhaLā", "TachhaLā", "DilLā", "GoonLā", "YenLā", "KauLā", "AnaLa"}[month];
    }

    /**
     * @param time The original time
     * @param h Hour (24-hour)
     * @param m Minutes
     * @param s Seconds
     * @param bs true to count days by BS month lengths
     * @return The added time
     */
    public static int[] plusTime(final int[] time, final int h, final int m, final int s, final boolean... bs) {
        // The array passed in is modified in place. addTime passes a clone.
        time[5] += s;
        // Each carry is taken before the modulo. Example: 23:59:50 plus 20 s gives 70 s, so minute
        // 60, then hour 24. The day then advances and the hour becomes 0.
        time[4] += m + (int) (time[5]/60.0);
        time[5] %= 60;
        time[3] += h + (int) (time[4]/60.0);
        time[4] %= 60;
        if(time[3] >= 24) {
            int[] tmp = increment_date(time, (int) (time[3]/24.0), bs);
            time[0] = tmp[0];
            time[1] = tmp[1];
            time[2] = tmp[2];
            time[3] %= 24;
        }
        return time;
    }

    /**
     * Returns the current date, and the time if hms[0] is true
     * @return An array containing: YEAR MONTH DAY [HOUR MINUTE SECOND]
     */
    public static int[] today(final boolean... hms) {
        Calendar today = Calendar.getInstance();
        return  hms.length == 1 && hms[0] ?
                new int[]{today.get(Calendar.YEAR), today.get(Calendar.MONTH)+1, today.get(Calendar.DATE), today.get(Calendar.HOUR_OF_DAY), today.get(Calendar.MINUTE), today.get(Calendar.SECOND)} :
                new int[]{today.get(Calendar.YEAR), today.get(Calendar.MONTH)+1, today.get(Calendar.DATE)};
    }

    /**
     * Returns the Extended Arabic-Indic digit
     * @param num The digit (0-9)
     * @return The digit in Urdu
     */
    public static String urduDigit(int num) {
        return new String[]{"۰","۱","۲","۳","۴","۵","۶","۷","۸","۹"}[num];
    }

    /**
     * Converts local time to UTC time
     * @param time  Local Time
     * @param tz Time zone
     * @return      The converted time
     */
    public static int[] utcTime(final int[] time, final double tz) {
        // The sign is the reverse of localTime, so 5.75 subtracts 5 h 45 m. A zero offset adds
        // nothing either way.
        int sgn = tz > 0 ? -1:+1;
        double temp = Math.abs(tz);
        int h = (int) temp, m = (int) (60.0*(temp-h));
        return addTime(time, sgn*h, sgn*m, 0);
    }


    /**
     * Returns the name of the day
     * @param day The week number (1-7)
     * @param nep nep[0] -> Nepali names
     * @return
     */
    public static String weekName(final int day, final boolean... nep) {
        if(nep.length >= 2 && nep[1])
            return new String[]{"Error!", "cfOtaf/",";f]daf/","d+unaf/","a\"waf/","ljlxaf/","z\"qmaf/","zlgaf/"}[day];
        else if (nep.length >= 1 && nep[0])
            return new String[]{"बार:", "आइतबार","सोमबार","मंगलबार","बुधबार","विहिबार","शुक्रबार","शनिबार"}[day];
        // Index 1 is Sunday, matching Calendar.DAY_OF_WEEK.
        return new String[]{"Error!", "Sunday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday"}[day];
    }
}
