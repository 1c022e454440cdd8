package as.jcal;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Bikram Sambat(B.S) Nepali Calendar - gets the A.D. day on which a B.S. Month
 * starts & the number of days in a month of a B.S. year,
 *
 * and also converts any given B.S. Date to corresponding A.D. date and back.
 *<br>
 *
 * functions and it's usage information:<br> 1. isWithin(value, low, high) :
 * {@code boolean} check whether a given value lies within the given range (inclusive).<br> 2. get_totalday12mon() :  {@code int array[]} method to get 12
 * elements array holding number of days of 12 months of BS.year data
 * reside in the passed object variable.<br> 3. get_faddayyear(bsYear) :  {@code int}
 * method to get the day of April (A.D.) on which the BS new year's first day
 * falls.<br> 4. get_faddaymon(bsYear, "Month Number"):  {@code int} method, accepts the BS year and the Month Number
 * (between/including 1-12) and returns the A.D. day on which the corresponding
 * BS month's first day falls.<br> 5.  bstoad : is the main method that converts BS date to A.D. date<br>
 * 6. isOpenSuccess : is a {@code boolean} value to check whether the data file is open successful or not.
 * <br>
 *
 * <b>Important Notes to remember:</b> ~<br> <ul> <li>The A.D. Year months are expressed as 1-12 for months (Jan-Dec).</li>
 * <li>methods that takes BS Year Month(1-12) as int's the order is Month 1 -12,
 * for Month of 'Chaitra' is 12 and first month of 'Baisakh' is 1</li>
 * </ul>
 *
 *
 * @see Hijri
 */
public class Calen implements ICal {

    /**
     * Set by load_localOrJarFile2IS when setFullPath is true; read only to build error messages.
     */
    public static String fileFullPath;
    /**
     * One stream shared by every Calen instance; each open_dataFile call replaces it, even with
     * null when a jar entry fails to open.
     */
    public static InputStream inputStreamCal = null;
    /**
     * A year of 0 means no record is loaded yet; locate, days_inbsmon and the get_fadday methods
     * compare against it before reading the file.
     */
    public int year, firstweekday_of_year;
    public final int[] totalday_mon = new int[12];
    //  A.D. day (of April) on which the corresponding BS.year begins <br>
    public int firstadday_of_year;
    // the number of bytes(46) of a not empty stream which contains 1 year of BS data
    public static int bytes_in1Year = 46;
    public static final URL dataFileUrl = Calen.class.getResource("resources/calstr131n82.dat");

    public Calen() {
    }

    public Calen(int bsYear) {
        locate(bsYear);
    }

    // lower and upper BS year available in the data file
    public static int[] BSYEAR_RANGE = {0, 0};
    /**
     * Becomes true once a stream has opened and is never set back to false here, so it gates only
     * the reset in open_dataFile.
     */
    public static boolean isOpenSuccess = false;

    /**
     * check whether the value lies within the given range (inclusive)
     *
     * @param value value to check
     * @param low lower limit
     * @param high upper limit
     *
     * @return {@code true} if low &lt;= value &lt;= high
     */
    public static boolean isWithin(int value, int low, int high) {
        return value >= low && value <= high;
    }

    /**
     * prints a single object, or the given objects as "name=>  value" pairs
     *
     * @param objs one object or pairs of name and value
     */
    public static void print(Object... objs) {
        // A single argument is printed as it is; otherwise the arguments are read as name, value
        // pairs.
        if (objs.length == 1) {
            System.out.println(objs[0]);
        } else {
            for (int i = 0; i < objs.length; i += 2) {
                System.out.println(objs[i] + "=>  " + objs[i + 1]);
            }
        }
    }

    /**
     * reader of bsYear range from data file
     *
     * @return {@code int[] }as bsYear range in the form {lower, upper}
     *
     */
    public int[] get_bsYrange() {
        // The file is read only while either bound is still 0; afterwards the static array serves
        // every instance.
        if (!(BSYEAR_RANGE[0] != 0 && BSYEAR_RANGE[1] != 0)) {

            // open the file   
            open_dataFile(false);

            //read it
            try {

                // read the lower range bsYear data
                bytes_in1Year = inputStreamCal.read(buffer);
                // The first 5 characters of a record hold the year, padded with spaces.
                BSYEAR_RANGE[0] = Integer.parseInt(new String(buffer).substring(0, 5).trim());

                // read the upper range bsYear data 
                inputStreamCal.skip(inputStreamCal.available() - bytes_in1Year);
                // The skip above leaves exactly one record before the end of the stream, so this
                // read returns the last record, the upper year.
                bytes_in1Year = inputStreamCal.read(buffer);
                BSYEAR_RANGE[1] = Integer.parseInt(new String(buffer).substring(0, 5).trim());

            } catch (FileNotFoundException e) {
                print("get_bsYrange()", " FileNotFound/Unable to open file: " + fileFullPath);
                System.exit(1);
            } catch (IOException e) {
                print("get_bsYrange()", " IOException: Error reading file: " + fileFullPath);
                System.exit(1);
            }
        }

        return BSYEAR_RANGE;
    }

    //  whether BS.year data is found(true) or not(false) <br>
    public static boolean bsYearFound = false;

    /**
     * Locate the line in the input byte stream of data file for the specified
     * bsYear <ul> <li>If the year is not loaded yet it will call
     * open_dataFile()</li> <li>If line not found then returns false</li>
     * </ul>
     *
     * @param bsYear  param bsYear as int
     * @param execute_fromWhere_ optional String parameter for debugging the method name from where this method is called
     *
     * @return boolean
     */
    public final boolean locate(int bsYear, String... execute_fromWhere_) {

        // get_bsYrange() runs first in the condition, so BSYEAR_RANGE[1] is filled before it is
        // compared.
        if ((bsYear >= get_bsYrange()[0] && bsYear <= BSYEAR_RANGE[1])) {
            // If bs Year is already loaded then return true 
            if (Calen.inputStreamCal != null && this.year != 0 && this.year == bsYear) {
                // The assignment also updates the static flag shared by all instances.
                return bsYearFound = true;
            }
            bsYearFound = false;

            // Resets the old stream, then replaces it with a fresh one marked at its start.
            open_dataFile();

            /**
             * Reset if the bsYear to locate is not after the input
             * stream's first bsYear found
             */
            try {
                // Peeks at the first record; when the target year is not after it, the stream goes
                // back to the mark so the search loop sees that record again.
                if (inputStreamCal.read(buffer) != -1) {
                    if (bsYear <= Integer.parseInt(new String(buffer).substring(0, 4).trim())) {
                        inputStreamCal.reset();
                    }

                } else {
                    // buffer has nothing, so reset 
                    inputStreamCal.reset();
                }

            } catch (IOException | NumberFormatException e) {
                // On a read or parse failure the file is reopened without a reset, which again
                // gives a stream at its first record.
                open_dataFile(false);
            }

            try {
                String strYr = "", strCompare = "";
                // Reads one 46-byte record at a time until the year matches or the stream ends.
                do {
                    bytes_in1Year = inputStreamCal.read(buffer);
                    strYr = new String(buffer);
                    strCompare = strYr.substring(0, 4).trim();

                } while ((bytes_in1Year != -1) && (Integer.parseInt(strCompare) != bsYear));

                // At the end of the stream the buffer still holds the last record read, so this is
                // true only if that record was the target.
                if (Integer.parseInt(strCompare) == bsYear) {
                    // if bsYear found then load its data from the String
                    loadData_intoCalenVar(strYr);
                    return bsYearFound = true;
                } else {
                    System.out.printf("Calen.locate():- BS Year '%d' Not found in the data file: '%s' \n", bsYear, fileFullPath);

                    return bsYearFound = false;
                }

            } catch (FileNotFoundException e) {
                System.out.printf("Calen.locate():- FileNotFound/Unable to open file '%s' \n", fileFullPath);
            } catch (IOException e) {
                System.out.printf("Calen.locate():- IOException / Error reading file '%s' \n", fileFullPath);
            } catch (NullPointerException e) {
                System.out.printf("calen.locate():- NullPointerException on reading file '%s \n", fileFullPath);
            }

            return bsYearFound;

        } else {
            System.out.printf("Calen.%s->locate(bsYear): bsYear '%d' is out of range (%d - %d)\n", (execute_fromWhere_.length > 0 ? (execute_fromWhere_[0] + "(.)") : "java"), bsYear, BSYEAR_RANGE[0], BSYEAR_RANGE[1]);
            return bsYearFound = false;
        }

    }

    /**
     * Read one line of data of the data file and load it to local Calen
     * variables
     * <br>
     * [Yr][wd][firstday]// each months data set : [total days of months]
     *
     */
    public final void loadData_intoCalenVar(String strLine) {
        // Record layout: chars 0-4 year, 5-6 first weekday, 7-9 the April day the year starts on,
        // then 12 fields of 3 chars from 10. The last field spans 43-46, matching the 46-byte
        // buffer.
        year = Integer.parseInt(strLine.substring(0, 5).trim());
        firstweekday_of_year = Integer.parseInt(strLine.substring(5, 7).trim());
        firstadday_of_year = Integer.parseInt(strLine.substring(7, 10).trim());
        // read the next 3 chars and so on for  12 months

        int i = 0;
        while (i < 12) {
            int start = (i * 3) + 10;
            totalday_mon[i] = Integer.parseInt(strLine.substring(start, start + 3).trim());
            i++;
        }
    }

    /**
     * Static and shared; each read fills it with exactly one record.
     */
    public static final byte[] buffer = new byte[46];

    /**
     * Load the given resource as an input stream, from the local file system or from the jar.
     *
     * @param resourceName resource path relative to this class
     * @param setFullPath whether to store the resource's path in {@code fileFullPath}
     *
     * @return the input stream or {@code null} if the jar entry could not be opened
     */
    public final InputStream load_localOrJarFile2IS(String resourceName, boolean setFullPath) {
        // The name is resolved relative to this class's package.
        URL resource = getClass().getResource(resourceName);
        InputStream is;
        // A plain file URL is opened directly and a jar URL through JarURLConnection; a missing
        // resource or any other protocol throws IllegalArgumentException.
        if (resource != null && resource.getProtocol().equals("file")) {
            is = getClass().getResourceAsStream(resourceName);
        } else {
            if (resource == null || !resource.getProtocol().equals("jar")) {
                throw new IllegalArgumentException("load_localOrJarFile2IS():- Not a file");
            }
            try {
                is = resource.openConnection().getInputStream();
            } catch (IOException e) {
                System.out.println("e = " + e);
                is = null;
            }
        }
        if (resource != null) {
            String path = resource.getFile();
            if (setFullPath) {
                fileFullPath = path;
            }
        }
        return is;
    }

    /**
     * Open the data file for reading, resetting an already opened stream first.
     *      
     */
    public final void open_dataFile() {
        open_dataFile(true);
    }

    /**
     * Open the data file for reading and mark its beginning.
     *
     * @param resetDefault whether to reset an already opened stream first
     */
    public final void open_dataFile(boolean resetDefault) {

        // Resets only a stream opened earlier; a failing reset is ignored because the stream is
        // replaced just below.
        if (resetDefault && inputStreamCal != null && isOpenSuccess) {
            try {
                inputStreamCal.reset();
            } catch (IOException ioe) {
            }
        }

        InputStream is = load_localOrJarFile2IS("resources/calstr131n82.dat", true);

        Calen.inputStreamCal = is;

        if (is != null) {
            isOpenSuccess = true;

            // Marks position 0 so locate can reset() back to the first record.
            inputStreamCal.mark(0);
        }

    }

    /**
     * Filled lazily by get_adRange and then cached for all instances.
     */
    public static int[] AD_RANGE = {0, 0, 0, 0, 0, 0};

    /**
     * return a six element array {@code int} as AD range in the form {adLow,
     * adHigh, adLowMonth, adHighMonth, adLowDay, adHighDay}
     *
     * @return six elements array
     *
     */
    public int[] get_adRange() {
        if (AD_RANGE[0] == 0 || AD_RANGE[1] == 0) {
            // Baisakh starts in April, so the range runs from April of bsLow - 57 to April of
            // bsHigh - 56. The end day is the day before the next year starts. Example: Chaitra
            // starting March 14 with 30 days gives 30 + 14 - 31 - 1 = 12, April 12.
            AD_RANGE = new int[]{get_bsYrange()[0] - 57, BSYEAR_RANGE[1] - 56, 4, 4, get_faddayyear(BSYEAR_RANGE[0]), (days_inbsmon(BSYEAR_RANGE[1], 12) + get_faddaymon(BSYEAR_RANGE[1], 12) - 31 - 1)};
        }
        return AD_RANGE;
    }

    public final boolean isAdOutOfRange(int adYear, int adMonth, int adDay, String...executing_from_methodName) {
        //check data range & validity
        int[] adRange = get_adRange();
        // Months are compared only against April: the first year excludes earlier months and April
        // days before the first BS day; the last year excludes later months and April days after
        // the last.
        if ((adYear >= adRange[0]
                && !(adYear == adRange[0] && adMonth < 4)
                && !(adYear == adRange[0] && adMonth == 4 && adDay < adRange[4]))
                && (adYear <= adRange[1]
                && !(adYear == adRange[1] && adMonth > 4)
                && !(adYear == adRange[1] && adMonth == 4 && adDay > adRange[5]))) {
            return false;
        }
        System.out.printf("Calen.%s-> AD Date Out of range or Invalid: '%d-%02d-%02d' !\n", executing_from_methodName.length > 0 ? executing_from_methodName[0] : "java", adYear, adMonth, adDay);
        return true;
    }

    /**
     * Get BS to AD converter array to convert BS date to AD date.
     *
     * @param bsYear {@code int} year
     * @param bsMonth {@code int} 1-12 *
     * @param bsDay {@code int} 1-... *
     * @param concatTimeInput any time array to concat like {h, m, s}.
     *
     * @return the {@code int }array in the form of {adYear,adMonth,adDay}
     *
     */
    public int[] bstoad(int bsYear, int bsMonth, int bsDay, int... concatTimeInput) {
        // One or two time values are padded with zeros to {h, m, s}; values beyond the third are
        // dropped.
        return bstoad(concatTimeInput.length >= 3
                ? new int[]{bsYear, bsMonth, bsDay, concatTimeInput[0], concatTimeInput[1], concatTimeInput[2]}
                : concatTimeInput.length == 2
                        ? new int[]{bsYear, bsMonth, bsDay, concatTimeInput[0], concatTimeInput[1], 0}
                        : concatTimeInput.length == 1
                                ? new int[]{bsYear, bsMonth, bsDay, concatTimeInput[0], 0, 0}
                                : new int[]{bsYear, bsMonth, bsDay});
    }

    /**
     * Get BS to AD converter array to convert bsDate(3 elements:- year,month,day) date to AD date.
     * Adds Time(3 elements):- if user targetDate has 6 or more elements then the elements 4-6 are recognized as: {hour, min, sec}
     *
     * @param targetDate bsDate in form bsYear|bsMonth|bsDay|hour|minute|sec.
     *
     * @return the {@code int } array in the form of adDate {adYear,adMonth,adDay[,hour,min,sec]}; case bs date array input as 3 elements i.e {yyyy,mm,dd} result
     * will be {adYyyy, adMm, adDd}, case bs date with time as 6 elements i.e {yyyy, mm, dd, h, m, s} result will be {adYyyy,
     * adMm, adDd, h, m, s}. An empty 3 elements array is returned for an out of range input.
     */
    public int[] bstoad(int[] targetDate) {
        // ICal.isMonth is checked before days_inbsmon, so the month index into totalday_mon stays
        // within 0-11. days_inbsmon also loads the year's record as a side effect.
        if (targetDate.length >= 3 && isWithin(targetDate[0], get_bsYrange()[0], get_bsYrange()[1]) && ICal.isMonth(targetDate[1]) && targetDate[2] >= 1 && targetDate[2] <= days_inbsmon(targetDate[0], targetDate[1])) {
            // get approximate adTargetYear
            int adTargetYear = (targetDate[0]) - ((targetDate[1]) < 10 ? 57 : 56);

            // get adTargetYear's approximate beginning month
            int adTargetMonth = ((targetDate[1]) + 3);
            // BS month m starts in AD month m + 3, wrapped past 12; month 10 gives 13, which
            // becomes January.
            if ((targetDate[1]) + 3 > 12) {
                adTargetMonth -= 12;
            }

            // number of days in approximated adTargetYear & AdTargetMonth
            int adDaysInTargetMonth = ICal.days_inadmon(adTargetYear, adTargetMonth);

            // 1st AdDay of bs_year's <bsTargetMonth> in adTargetYear
            int adCount = this.get_faddaymon(targetDate[0], targetDate[1]) - 1;

            // counts bsDay number up to targeted bs date (from faddaymon)
            int bsTargetDayCount = 0;

            // Main loop that iterates from faddaymon of bs year to the targeted bsDay
            while (bsTargetDayCount != targetDate[2]) {
                // Counting starts one day before the month's first AD day, so bsDay 1 lands on
                // that first day.
                adCount++; // increase the day value to next day
                bsTargetDayCount++;
                // A BS month of at most 32 days that starts inside an AD month moves into the next
                // AD month at most once.
                if (adCount > adDaysInTargetMonth) {
                    adTargetMonth = 1 + adTargetMonth % 12;
                    // Only month 9 starts in December, so only its rollover moves into January of
                    // the next AD year.
                    adTargetYear += (((targetDate[1]) == 9) ? 1 : 0);
                    adCount = 1; //reset the day value to 1st day of next month  and corresponding month of the adTargetYear
                }
            }
            // Time fields are copied only when the input has 6 or more elements.
            return targetDate.length >= 6 ? new int[]{adTargetYear, adTargetMonth, adCount, targetDate[3], targetDate[4], targetDate[5]} : new int[]{adTargetYear, adTargetMonth, adCount};
        } else {
            System.out.printf("Calen.bstoad(.)-> input bs (year/month/day) out of range: '%s'\n", ICal.int2strDate(targetDate));
        }

        return new int[3];

    }

    /**
     * Convert AD date to the BS date
     *
     * @param adY {@code int} year
     * @param adM {@code int} month
     * @param adD {@code int} day
     *
     * @return {@code int} array in the Bs form {bsYear, bsMonth,
     * bsDay}
     *
     */
    public int[] adtobs(int adY, int adM, int adD) {
        //check data range & validity
        if (isAdOutOfRange(adY, adM, adD) || !isWithin(adM, 1, 12) || !isWithin(adD, 1, ICal.days_inadmon(adY, adM))) {
            // Invalid input gives only a year estimate with month and day 0: +56 up to April, +57
            // after.
            return new int[]{adY + (adM <= 4 ? 56 : 57), 0, 0};
        }

        // April to December of an AD year fall in BS year adY + 57.
        int bsYNext = adY + 57;
        int[] bsDate;
        // If Day is smaller than faddayyear() (the April day on which the BS new year falls)
        // then treat this year as previous year
        if (adD < this.get_faddayyear(bsYNext)) {
            // April days before the new year belong to Chaitra (12) of the previous BS year.
            bsDate = new int[]{adY + 56, 12, 1};
        } else {
            bsDate = new int[]{bsYNext, 1, 1};
        }

        // Outside April guess the Bs month by the first AD day of the Bs month starting in the AD month
        if (adM != 4) {
            bsDate[0] = (adM < 4 ? 56 : 57) + adY;
            // (adM + 8) % 12 + 1 is the BS month that starts in adM. Example: adM 7 gives 4, so
            // days before its first day are month 3, and the rest are month 4.
            bsDate[1] = ((adD < get_faddaymon(bsDate[0], (adM + 8) % 12 + 1) ? 8 : 9) + adM - 1) % 12 + 1;
        }

        // AD date of the first day of the guessed Bs month
        int[] adDate = new int[3];
        adDate[0] = bsDate[0] - (bsDate[1] < 10 ? 57 : 56);
        // Same as bsMonth + 3 wrapped into 1-12, giving the AD month in which the guessed BS month
        // starts.
        adDate[1] = (bsDate[1] + 3 - 1) % 12 + 1;
        adDate[2] = get_faddaymon(bsDate[0], bsDate[1]);

        // count the Bs days until the given AD date is reached
        while (!ICal.arrayEquals(adDate, new int[]{adY, adM, adD}, 3) && bsDate[2] <= 45) {
            adDate = ICal.increment_date(adDate);
            bsDate[2]++;
        }

        int daysInBsMon = days_inbsmon(bsDate[0], bsDate[1]);
        // An overshoot rolls into the next BS month, and the year advances when the month wraps to
        // 1.
        if (bsDate[2] > daysInBsMon) {
            System.out.printf("Calen.adtobs(.)<=new : bsDay %d exceeded DayInBsMon %d for inputAD %d-%02d-%02d, BUT corrected !\n", adDate[2], daysInBsMon, adY, adM, adD);
            bsDate[2] -= daysInBsMon;
            bsDate[1] = 1 + (bsDate[1] % 12);
            bsDate[0] += bsDate[1] == 1 ? 1 : 0;
        }

        return bsDate;
    }

    /**
     * Convert AD date to the B.S. date
     *
     * @param timeInt AD date array {year, month, day[, hour, min, sec]}
     *
     * @return {@code int} array in the Bs form
     *
     */
    public int[] adtobs(int[] timeInt) {
        int[] bsDate = adtobs(timeInt[0], timeInt[1], timeInt[2]);
        return timeInt.length >= 6 ? new int[]{bsDate[0], bsDate[1], bsDate[2], timeInt[3], timeInt[4], timeInt[5]} : bsDate;
    }

    /**
     * counts the :
     *
     * @param <b>bsMonth</b> need to be a normal 1-12 format,i.e.: 12 <b> will
     * mean</b> <i>'CHAITRA'</i>
     *
     *
     *
     * @return {@code <b>int</b>} totalday_mon of the BS year and month
     */
    public int days_inbsmon(int bsYear, int bsMonth) {

        // the last month of the year before the data range is taken as 31 days
        if (bsYear == (get_bsYrange()[0] - 1) && bsMonth == 12) {
            // Returns a fixed 31 without reading the file, since the data has no record for the
            // year before the range.
            return 31;
        }

        // locate runs only when another year is loaded and gives 0 if the year is absent. bsMonth
        // must be 1-12.
        return ((this.year != bsYear) && !locate(bsYear, "days_inbsmon")) ? 0
                : totalday_mon[bsMonth - 1];      // -1: months are 1-based, the array is 0-based
    }

    /**
     * Public method to get the A.D. day (of April) on which the BS year
     * starts on
     *
     * @param bsYear the BS year
     *
     * @return the A.D. day on which the B.S. year starts, 0 if the year is not found
     *
     */
    public int get_faddayyear(int bsYear) {

        // the year after the data range starts where the last month of the range ends
        if (bsYear == get_bsYrange()[1] + 1) {
            // The next year starts where Chaitra ends, counted as an April day. Example: Chaitra
            // starting March 14 with 30 days gives 30 + 14 - 31 = 13, April 13.
            int firstAdDay_afterRange = (days_inbsmon(BSYEAR_RANGE[1], 12) + get_faddaymon(BSYEAR_RANGE[1], 12) - 31);
            return firstAdDay_afterRange;
        }

        return ((this.year != bsYear) && !locate(bsYear, "get_faddayyear")) ? 0 : (firstadday_of_year);
    }

    /**
     * public method to get the A.D. day on which the BS month
     * starts on
     *
     * @param bsYear
     * @param bsMonth
     *
     * @return the A.D. day of month on which the B.S. month starts, 0 if the year is not found
     *
     */
    public int get_faddaymon(int bsYear, int bsMonth) {

        // the first month after the data range starts where the last month of the range ends
        if (bsYear == get_bsYrange()[1] + 1 && bsMonth == 1) {
            int firstAdDay_afterRange = (days_inbsmon(BSYEAR_RANGE[1], 12) + this.get_faddaymon(BSYEAR_RANGE[1], 12) - 31);
            return firstAdDay_afterRange;
        }

        // Past this check the instance fields hold bsYear's record.
        if ((this.year != bsYear) && !locate(bsYear, "get_faddaymon")) {
            return 0;
        }

        int totalday_till_prev_month = 0;

        //get the ad Year in which this Bs month starts
        int yrOf_Ad = (bsMonth < 10)
                ? (bsYear) - 57
                : (bsYear) - 56;

        // add the difference b/w BS & AD month days of the previous months to the first ad day of the bs year
        int r;
        // Each earlier BS month moves the start day by its excess over the AD month it began in.
        // Example: Baisakh of 31 days starting April 14 puts Jestha on May 15.
        for (r = 1; r < bsMonth; r++) {
            // Bs month r starts in AD month r + 3 since Baisakh starts in april (AD 4th month)
            int tempMonth = r + 3;

            tempMonth = tempMonth > (12) ? tempMonth - 12 : tempMonth;
            // Only February depends on the year, and it appears only when bsMonth is 12, where
            // yrOf_Ad is already the later AD year.
            totalday_till_prev_month = totalday_till_prev_month + totalday_mon[r - 1] - ICal.days_inadmon(yrOf_Ad, tempMonth);
        }

        return firstadday_of_year + totalday_till_prev_month;
    }

    /**
     * Returns the instance's own array, so writes to it change this object.
     */
    public int[] get_totalday12mon() {
        return totalday_mon;
    }

    /**
     * joins the year, first ad day of year, first day in week
     * and total days of 12 months together in a one-line & returns it
     */
    @Override
    public String toString() {
        // The order here is year, first AD day, weekday, which differs from the record layout.
        String str = year + " " + this.firstadday_of_year + " " + this.firstweekday_of_year;
        int[] arr = get_totalday12mon();
        for (int i : arr) {
            str = str.concat(" " + i);
        }

        return str;

    }

}
