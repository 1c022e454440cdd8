package as.jcal;

/**
 * A Java class to convert Hijri date to Gregorian date and convert Gregorian date to Hijri date manually.
 *
 * @see Calen
 *
 */
public class Hijri {

/**
     * Get the day of the week (Integer between 1 and 7)
     *
     * @param aHdate a 03-sized Hijri date
     * @param advanceDayRiseFromSunHr day offset
     * @return the week day as week order 1-7
     */
    public static int gdow(int[] aHdate, int advanceDayRiseFromSunHr) {
        // The double modulo keeps the result in 0-6 even for a negative absolute day; +1 gives
        // 1-7.
        return (((new Hijri()).hijri_to_absolute(aHdate[0], aHdate[1], aHdate[2], advanceDayRiseFromSunHr) % 7) + 7) % 7 + 1;
    }

    /**
     * Get the day of the week and the date in English
     *
     * @param aHdate a 03-sized Hijri date
     * @param advanceDayRiseFromSunHr
     *
     * @return the english string in the format "weekday, dd month, year"
     */
    public static String ahEng_wdF(int[] aHdate, int advanceDayRiseFromSunHr) {
        int dywk = gdow(aHdate, advanceDayRiseFromSunHr);

        return String.format("%s, %02d %s, %d", ICal.ahWeek(dywk), aHdate[2], ICal.ahMonName(aHdate[1]), aHdate[0]);
    }

    /**
     * Get the day of the week and the date in nepali
     *
     * @param aHdate a 3-sized Hijri date
     * @param advanceDayRiseFromSunHr
     * @param isNepaliNumForm
     *
     * @return the Nepali string in the format "weekday, dd month, year"
     */
    public static String ahNep_wdF(int[] aHdate, int advanceDayRiseFromSunHr, boolean... isNepaliNumForm) {
        int dywk = gdow(aHdate, advanceDayRiseFromSunHr);
        // A missing isNepaliNumForm counts as false.
        return String.format("%s, %02d %s, %d", ICal.ahWeek(dywk, true, isNepaliNumForm.length > 0 && isNepaliNumForm[0]), aHdate[2],
                     ICal.ahMonName(aHdate[1], true, (isNepaliNumForm.length > 0 && isNepaliNumForm[0])), aHdate[0]);
    }

    public static String ahEng(int[] aHdate) {
        return String.format("%02d %s, %d", aHdate[2], ICal.ahMonName(aHdate[1]), aHdate[0]);
    }

    public static String ahNep(int[] aHdate, boolean... isNepaliNumForm) {
        return String.format("%02d %s, %d", aHdate[2], ICal.ahMonName(aHdate[1], true, isNepaliNumForm.length > 0 && isNepaliNumForm[0]), aHdate[0]);
    }

    /**
     * Get the hijri day of the date.
     *
     * @param year year in Hijri year
     * @param month month ranging from 1 to 12
     * @param day day ranging from 1 to 30 (depending on the month)
     *
     * @return day number of the date
     */
    // Convert day, year (within Hijri year), and month to
    // own Hijri epoch day
    public final int hijri_day_number(int year, int month, int day) {
        return hijri_days_before_month(year, month) + day;
    }

    /**
     * Returns the number of days of hijri months before the specified hijri month in the specified hijri year.
     *
     * @param year year in Hijri year
     * @param month month ranging from 1 to 12
     *
     * @return number of days of hijri months before the specified hijri month in the specified year
     */
    // Number of days in all months < month of the month-th
    // month in year Hijri year
    public final int hijri_days_before_month(int year, int month) {
        int days = 0;
        // Month lengths follow a 360-month cycle in which 191 months have 30 days: 191*30 + 169*29
        // = 10631 days. Example: year 1, month 1 gives 49*191 = 9359, and 9359 % 360 = 359, so 29
        // days.
        int rem = ((((year - 1) * 12) + 1) + 48) * 191;
        for (int m = 1; m < month; m++) {
            if ((rem % 360) < 191) {
                days = days + 30;
            } else {
                days = days + 29;
            }
            rem = rem + 191;
        }
        return days;
    }

    /**
     * Returns the number of days in a specified hijri month in specified hijri year.
     *
     * @param year year in hijri year
     * @param month month ranging 1 to 12
     *
     * @return number of days in the hijri month of the specified hijri year
     */
    public int hijri_month_days(int year, int month) {
        int length;
        int rem;
        // Uses the same month index as hijri_days_before_month, so both give the same month
        // lengths.
        int months_passed = (((year - 1) * 12) + month) + 48;
        rem = months_passed * 191;
        if ((rem % 360) < 191) {
            length = 30;
        } else {
            length = 29;
        }
        return length;
    }

    /**
     * Returns the number of days in the specified hijri year.
     *
     * @param year year in hijri year
     *
     * @return number of days in the specified year
     */
    // Number of days in year h_year
    public final int hijri_year_days(int year) {
        // Month 13 makes the loop sum all 12 months.
        return hijri_days_before_month(year, 13);
    }

    /**
     * Convert hijri date aHdate = [year, month, day] to Gregorian date.
     *
     * @param aHdate 3-sized date array with the Hijri date where aHdate[0]= year, aHdate[1]= month and aHdate[2]=day
     * @param advanceDayRiseFromSunHr the number of days subtracted from the absolute day of the Hijri date
     *
     * @return gregorian date array where aGdate[0]= year, aGdate[1]= month and aGdate[2]=day
     */
    // Convert hijri date aHdate to Gregorian date.
    public int[] hijri_to_gregorian(int[] aHdate, int advanceDayRiseFromSunHr) {

        return absolute_to_gregorian(hijri_to_absolute(aHdate[0], aHdate[1], aHdate[2], advanceDayRiseFromSunHr));
    }

    /**
     * Returns the absolute value of the date.
     *
     * @param year year in hijri era
     * @param month month value ranging from 1 to 12
     * @param day day ranging and depending on he month
     *
     * @return absolute value of Hijri date
     */
    // Absolute date of hijri date specified
    public final int hijri_to_absolute(int year, int month, int day, int... day_diff_from_day_counter_modification) {
        int month_passed = (((year - 1) * 12));
        // Whole 360-month (30-year) cycles are removed first. Example: year 31 gives 360 months,
        // so the loop below runs for year 1 only.
        int refMonthIdx = month_passed - (month_passed % 360);
        year = (year - (refMonthIdx / 12));
        // Each cycle adds 360*29 + 191 = 10631 days; 227015 is the absolute day of 1 Muharram 1.
        month_passed = (((refMonthIdx * 29) + ((refMonthIdx * 191) / 360) + 227015)); // days 
        for (int n = 1; n < year; n++) {
            month_passed = month_passed + hijri_year_days(n);
        }
        // The cycle years are added back so month lengths use the original month index. The offset
        // is subtracted only when exactly one value is given.
        return month_passed + (hijri_day_number(year + (refMonthIdx / 12), month, day) - 1) + (day_diff_from_day_counter_modification.length == 1 ? ((-1) * day_diff_from_day_counter_modification[0]) : 0); // subtract the given day offset
    }

    /**
     * Convert gregorian date aGdate = [year, month, day] to Hijri date.
     *
     * @param aGdate 3-sized date array with the Gregorian date where aGdate[0]= year, aGdate[1]= month and aGdate[2]=day
     * @param advanceDayRiseFromSunHr the number of days added to the absolute day of the Gregorian date
     *
     * @return Hijri date array where aHdate[0]= year, aHdate[1]= month and aHdate[2]=day
     */
    public int[] gregorian_to_hijri(int[] aGdate, int advanceDayRiseFromSunHr) {
        int aDate = gregorian_to_absolute(aGdate[0], aGdate[1], aGdate[2]);
        return absolute_to_hijri(aDate, advanceDayRiseFromSunHr);
    }

    /**
     * Returns the absolute value of a gregorian date
     *
     * @param adY year in the Gregorian calendar
     * @param adM month value ranging from 1 to 12
     * @param adD day ranging and depending on the month
     *
     * @return absolute value of the Gregorian date
     */
    public static int gregorian_to_absolute(int adY, int adM, int adD) {

        int year_day = new Calen().day_of_adyear(adY, adM, adD);

        int tenure = (adY - 1);
        // Leap days before adY; for adY 2001, tenure 2000 gives 500 - 20 + 5 = 485.
        int leap_days = ((tenure) >> 2) - ((tenure) / 100) + ((tenure) / 400);
        return year_day + (tenure) * 365 + leap_days;     // each 4 years for one leap year and then - every 100th year is removed but not 400s
    }

    /**
     * Convert absolute date to the Gregorian date
     *
     * @param aDate absolute day number, 1 being 1 Jan 0001.
     *
     * @return Gregorian date
     */
    // Gregorian date of absolute day aDate
    public final int[] absolute_to_gregorian(int aDate) {
        int year;
        int month;
        int day;
        // The cycles are 146097 days per 400 years, 36524 per 100, 1461 per 4 and 365 per year.
        int d0 = aDate - 1;
        int n400 = d0 / 146097;
        int d1 = d0 % 146097;
        int n100 = d1 / 36524;
        int d2 = d1 % 36524;
        int n4 = d2 / 1461;
        int d3 = (d2 % 1461);
        int n1 = d3 / 365;
        year = (400 * n400) + (100 * n100) + (4 * n4) + n1;
        // n100 or n1 reaches 4 only on the last day of a 400- or 4-year cycle, which is December
        // 31.
        if ((n100 == 4) || (n1 == 4)) {
            return new int[]{year, 12, 31};
        } else {
            year = year + 1;
            month = 1;
            // Scans month starts until one passes aDate; the month before it holds the date.
            while (aDate >= gregorian_to_absolute(year, month, 1)) {
                month = month + 1;
            }
            month = month - 1;
            day = (aDate - gregorian_to_absolute(year, month, 1)) + 1;
            return new int[]{year, month, day};
        }
    }

    /**
     * Convert absolute date aDate to hijri date.
     *
     * @param aDate absolute date ranging from 227015 representing 1 Muharram 1
     * @param advanceDayRiseFromSunHr the number of days added to the absolute date
     *
     * @return Hijri date array {year, month, day, shifted absolute date}
     */
    // Hijri date of absolute day gdate
    // (0 if aDate is not a true element of Hijri calendar)
    public final int[] absolute_to_hijri(int aDate, int advanceDayRiseFromSunHr) {
        int year;
        int month;
        int day;
        // The offset is added before the epoch check and is returned as the fourth element.
        aDate = aDate + advanceDayRiseFromSunHr;
        if (aDate < 227015) {
            return new int[]{0, 0, 0, aDate};
        } else {
            int d0 = aDate - 227015 + 1;
            // Estimates the elapsed months from 10631 days per 360 months; an estimate one month
            // ahead is corrected below.
            int n30 = (d0 * 360) / 10631;
            year = (n30 / 12) + 1;
            month = 1 + (n30 % 12);
            int d1 = hijri_to_absolute(year, month, 1);
            if (aDate < d1) {
                month = month - 1;
                if (month == 0) {
                    month = 12;
                    year = year - 1;
                }
                d1 = d1 - hijri_month_days(year, month);
            }
            // The day is aDate minus the month's first absolute day, plus 1.
            day = ((aDate + 1) - d1);
            return new int[]{year, month, day, aDate};
        }
    }

}
