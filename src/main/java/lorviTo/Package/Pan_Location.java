/*
 * Holds fixed coordinate tables for places in Nepal, plus Nepali and English name tables for
 * district, rashi, nakshatra, yoga, tithi, karana and paau lookups. Static constants are built
 * once through co, while every instance getter builds its array anew on each call and indexes it,
 * so out-of-range indexes throw ArrayIndexOutOfBoundsException. getDistrictCo and getDistrictName
 * are parallel by index, and getKtmCoIndex searches the former by name. LocationCo carries a name,
 * latitude and longitude in public mutable fields, and the two comparators order such points by
 * latitude or longitude.
 */
package lorviTo.Package;

import java.util.Comparator;

// Location Database
public class Pan_Location {

    //Nepal Standard Time Latitude, Longitude
    public static final LocationCo npStdCo = co(27.95, 86.25, "npStd");
    //Kathmandu Latitude, Longitude
    public static final LocationCo ktmCo = co(27.72, 85.32, "Ktm");
    /**
     * Same object as ktmCo, not a copy, so a write to a public field through either name is seen
     * through both.
     */
    public static final LocationCo npsrCo = ktmCo;

    /**
     * Index 0 holds the southernmost entry and index 1 the northernmost; these values are written
     * here directly rather than read from the district table.
     */
    public static final LocationCo[] npExtremeLatCo = new LocationCo[]{
            co(26.45, 87.40, "Morang"), //Min
            co(30.60, 81.63, "Humla")}; //Max


    /**
     * Index 0 is the westernmost entry and index 1 the easternmost, by longitude.
     */
    public static final LocationCo[] npExtremeLonCo = new LocationCo[]{
            co(29.00000, 80.17, "Kanchanpur"), //Min
            co(26.58, 88.01, "Jhapa")}; // Max

    /**
     * The name goes in as a single varargs element, which is the only case where LocationCo keeps
     * it instead of storing "".
     */
    public static LocationCo co(double lat, double lon, String str) {
        return new LocationCo(lat, lon, str);
    }

    /**
     * Rebuilds the whole district array on each call just to return one element, so calling it in
     * a loop costs one full array per step.
     */
    public LocationCo getDistrictCo(int ind) {
        return getDistrictCo()[ind];
    }

    /**
     * Index 0 is a "District:" header at (0, 0) and indexes 1 to 77 are districts, so valid
     * indexes run from 0 to 77.
     */
    public LocationCo[] getDistrictCo() {
        return new LocationCo[]{co(.00, .00, "District:")
                , co(27.13, 87.77, "Panchther"), co(27.03, 87.68, "Taplejung")
                , co(26.92, 87.92, "Ilam"), co(26.58, 88.07, "Jhapa")
                , co(27.37, 87.22, "Sankhuwasava"), co(27.17, 87.07, "Bhojpur")
                , co(27.13, 87.53, "Terhathum"), co(26.97, 87.33, "Dhankuta")
                , co(26.60, 87.15, "Sunsari"), co(26.45, 87.28, "Morang")
                , co(27.50, 86.60, "Solukhumbu"), co(27.32, 86.53, "Okhaldhunga")
                , co(27.22, 86.80, "Khotang"), co(26.78, 86.53, "Udayapur")
                , co(26.65, 86.22, "Siraha"), co(26.53, 86.75, "Saptari")
                , co(26.72, 85.93, "Dhanusha"), co(26.85, 85.55, "Sarlahi")
                , co(26.65, 85.80, "Mahottari"), co(27.03, 85.03, "Bara")
                , co(26.98, 85.87, "Parsa"), co(26.85, 85.30, "Rautahat")
                , co(27.68, 86.05, "Dolakha"), co(27.45, 86.10, "Ramechhap")
                , co(26.72, 86.92, "Sinduli"), co(28.12, 85.30, "Rasuwa")
                , co(27.90, 85.90, "Dhading"), co(27.88, 85.13, "Nuwakot")
                , co(27.78, 85.72, "Sindhupalchowk"), co(27.62, 85.57, "Kavrepalanchowk")
                , co(27.70, 85.32, "Kathmandu"), co(27.68, 85.33, "Latitpur")
                , co(27.67, 85.43, "Bhaktapur"), co(27.43, 85.03, "Makawanpur")
                , co(27.67, 84.43, "Chitwan"), co(28.00, 84.60, "Gorkha")
                , co(27.97, 84.28, "Tanahu"), co(28.55, 84.25, "Manang")
                , co(28.23, 84.38, "Lamjung"), co(28.22, 83.98, "Kaski")
                , co(28.10, 83.88, "Shyanja"), co(28.78, 83.73, "Mustang")
                , co(28.35, 83.57, "Myagdi"), co(28.27, 83.60, "Baglung")
                , co(28.23, 83.70, "Parbat"), co(27.32, 83.40, "Nawalpur(N.P.East)")
                , co(28.02, 83.25, "Gulmi"), co(27.97, 83.13, "Arghakhanchi")
                , co(27.87, 83.88, "Palpa"), co(27.55, 83.05, "Kapilvastu")
                , co(27.53, 83.65, "Nawalparasi(w)"), co(27.50, 83.45, "Rupandehi")
                , co(28.36, 82.36, "Rukum-East"), co(28.30, 82.63, "Rolpa")
                , co(28.08, 82.90, "Pyuthan"), co(28.03, 82.48, "Dang")
                , co(28.07, 81.63, "Banke"), co(28.20, 81.33, "Bardiya")
                , co(28.62, 82.45, "Rukum-West"), co(28.38, 82.17, "Salyan")
                , co(28.83, 81.72, "Dailekh"), co(28.70, 81.20, "Jajarkot")
                , co(28.60, 81.65, "Surkhet"), co(29.97, 81.82, "Humla")
                , co(29.55, 82.17, "Mugu"), co(29.28, 82.18, "Jumla")
                , co(29.15, 81.60, "Kalikot"), co(28.93, 82.90, "Dolpa")
                , co(29.55, 81.20, "Bajhang"), co(29.45, 81.48, "Bajura")
                , co(29.27, 80.98, "Doti"), co(29.13, 81.25, "Achham")
                , co(29.85, 80.55, "Darchula"), co(29.55, 80.27, "Baitadi")
                , co(29.30, 80.58, "Dadeldhura"), co(28.68, 80.60, "Kailali")
                , co(28.95, 80.18, "Kanchanpur")};
    }

    /**
     * Parallel to getDistrictCo, so the same index gives the same district. Index 0 is the header,
     * and index 78 holds "?", one entry past the last district. eng[0] gives getDistrictCo's
     * English name.
     */
    public String getDistrictName(int ind, boolean... eng) {
        // Only the Nepali array has index 78; with eng[0] true the call goes to getDistrictCo,
        // where 78 is out of range and throws.
        return eng.length > 0 && eng[0] ? getDistrictCo(ind).name : new String[]{"जिल्ला:", "पाँचथर", "ताप्लेजुङ्ग", "इलाम", "झापा"
                , "संखुवासभा", "भोजपुर", "तेह्रथुम", "धन्कुटा", "सुन्सरी"
                , "मोरङ्ग", "सोलुखुम्वु", "ओखलढुङ्गा", "खोटाङ", "उदयपुर"
                , "सिराहा", "सप्तरी", "धनुषा", "सर्लाही", "महोत्तरी"
                , "बारा", "पर्सा", "रौतहट", "दोलखा", "रामेछाप"
                , "सिन्दुली", "रसुवा", "धादिङ", "नुवाकोट", "सिन्धुपाल्चोक"
                , "काभ्रेपलान्चोक", "काठमाण्डौ", "ललितपुर", "भक्तपुर", "मकवानपुर"
                , "चितवन", "गोर्खा", "तनहु", "मनाङ्ग", "लमजुङ्ग"
                , "कास्की", "स्याङ्जा", "मुस्ताङ्ग", "म्याग्दी", "बाग्लुङ्ग"
                , "पर्वत", "नवलपुर(न.प.पु.)", "गुल्मी", "अर्घाखाँची", "पाल्पा"
                , "कपिलवस्तु", "नवलपरासी(प.)", "रुपल्देही", "रुकुम-पुर्व", "रोल्पा"
                , "प्युठान", "दाङ्ग", "बाँके", "बर्दिया", "रुकुम(प.)"
                , "सल्यान", "दैलेख", "जाजरकोट", "सुर्खेत", "हुम्ला"
                , "मुगु", "जुम्ला", "कालिकोट", "डोल्पा", "बझाङ्ग"
                , "बाजुरा", "डोटी", "आछाम", "दार्चुला", "बैतडी"
                , "डडेलधुरा", "कैलाली", "कन्चनपुर", "?"
        }[ind];
    }

    /**
     * Returns a fresh LocationCo equal in value to ktmCo but never the same reference, so mutating
     * it leaves the static constant unchanged.
     */
    public LocationCo getnpSrCo() {
        return getKtmCo();
    }

    public LocationCo getKtmCo() {
        return co(27.72, 85.32, "Ktm");
    }

    /**
     * Scans districts from index 0 upward with a pre-increment, so ret moves from -1 to 0 on the
     * first test; the first name containing "Kathmandu" sits at 31, which is returned, and every
     * step rebuilds the array through getDistrictCo(int).
     */
    public int getKtmCoIndex() {
        int ret = -1;
        while (!getDistrictCo(++ret).name.contains("Kathmandu"))
            ;
        return ret;

    }



    /**
     * The table has 27 rows of 4 syllables each, so p ranges over 0 to 26 and q over 0 to 3; for
     * example p=2, q=1 gives "इ".
     */
    public String getPaauName(int p, int q, boolean... valid) {
        String[][] paauAll = new String[][]{{"चु", "चे", "चो", "ला"}, {"लि", "लु", "ले", "लो"}, {"अ", "इ", "उ", "ए"}
                , {"ओ", "वा", "वि", "वु"}, {"वे", "वो", "का", "कि"}, {"कु", "घ", "ङ", "छ"}, {"के", "को", "ह", "हि"}
                , {"हु", "हे", "हो", "डा"}, {"डि", "डु", "डे", "डो"}, {"मा", "मि", "मु", "मे"}, {"मो", "टा", "टि", "टु"}
                , {"टे", "टो", "पा", "पि"}, {"पू", "ष", "ण", "ठ"}, {"पे", "पो", "रा", "रि"}, {"रु", "रे", "रो", "ता"}
                , {"ति", "तु", "ते", "तो"}, {"ना", "नि", "नु", "ने"}, {"नो", "या", "यि", "यू"}, {"ये", "यो", "भा", "भि"}
                , {"भू", "ध", "फ", "ढ"}, {"भे", "भो", "जा", "जी"}, {"खि", "खु", "खे", "खो"}, {"गा", "गि", "गु", "गे"}
                , {"गो", "सा", "सि", "सू"}, {"से", "सो", "दा", "दि"}, {"दु", "थ", "झ", "ञ"}, {"दे", "दो", "चा", "ची"}};

        //p: Paau num   q: index(0-3) of Akshar [paau:p, akshar:q]
        return paauAll[p][q];
    }

    /**
     * Twelve names in each language, so indRashi must be 0 to 11; English is chosen only when the
     * first flag is present and true.
     */
    public String getRashiName(int indRashi, boolean... isEnglish) {
        return (isEnglish.length >= 1 && isEnglish[0]) ?
                new String[]{"Mesha", "Vrishabha", "Mithuna", "Karkata", "Simha", "Kanya"
                        , "Tula", "Vrischika", "Dhanu", "Makara", "Kumbha", "Meena"}[indRashi] :
                new String[]{"मेष", "वृष", "मिथुन", "कर्कट", "सिंह", "कन्या"
                        , "तुला", "वृश्चिक", "धनु", "मकर", "कुम्भ", "मीन"}[indRashi];
    }

    /**
     * Both arrays hold 27 names, so indNak runs from 0 to 26 and the same index names the same
     * nakshatra in either language.
     */
    public String getNakshatraName(int indNak, boolean... isEnglish) {
        return (isEnglish.length >= 1 && isEnglish[0]) ?
                new String[]{"Ashwini", "Bharani", "Krittika", "Rohini", "Mrigashira", "Ardhra"
                        , "Punarvasu", "Tishya", "Ashlesa", "Magha", "Poorva Phalguni", "Uttara Phalguni"
                        , "Hasta", "Chitra", "Swathi", "Vishaka", "Anuradha", "Jyeshtha"
                        , "Mula", "Poorva Ashada", "Uttara Ashada", "Sravana", "Dhanishta", "Shatabisha"
                        , "Poorva Bhadra", "Uttara Bhadra", "Revathi"}[indNak] :
                new String[]{"अश्विनी", "भरणी", "कृतिका", "रोहिणी", "मृगशिरा", "आर्द्रा", "पुनर्वसु"
                        , "तिष्य", "अश्लेषा", "मघा", "पूर्व फाल्गुनी", "उत्तर फाल्गुनी", "हस्ता", "चित्रा", "स्वाती", "विशाखा"
                        , "अनुराधा", "ज्येष्ठा", "मूल", "पुर्व षाडा", "उत्तर षाडा", "श्रवण", "धनिष्ठा", "शतभिषा", "पूर्व भाद्र"
                        , "उत्तर भाद्र", "रेवती"}[indNak];
    }

    /**
     * Maps days 1 to 30 to local day names, treating 1 and 16 alike and 2 and 17 alike, since each
     * pair is the same day in the two halves of the month.
     */
    public String getNsDay(int npDay,boolean... isEnglish) {
        int[] ind1 = new int[]{1, 16}, ind2 = new int[]{2, 17}, ind4 = new int[]{4, 19};
        // The English branch has no case for 4 or 19, so those days fall through to
        // getTithiName(npDay, true); npDay 19 gives "Chaturthi" here, while the Nepali branch
        // gives "चौथी".
        if ((isEnglish.length >= 1) && (isEnglish[0]))
            return (npDay == ind1[0] || npDay == ind1[1]) ? "Paru" :
                    (npDay == ind2[0] || npDay == ind2[1]) ? "Dwitiya" :
                                (npDay == 15) ? "Punhi" : (npDay == 29) ? "Chanhe" : (npDay == 30) ? "Aamai" :
                                        getTithiName(npDay, true);
        else
            //For Nepali
            return (npDay == ind1[0] || npDay == ind1[1]) ? "पारु" :
                    (npDay == ind2[0] || npDay == ind2[1]) ? "दुतीया" :
                    (npDay == ind4[0] || npDay == ind4[1]) ? "चौथी" : (npDay == 15) ? "पुन्हि" : (npDay == 29) ? "चःन्हे" :
                                (npDay == 30) ? "आमै" : getTithiName(npDay);
    }

    /**
     * Twenty-seven yoga names per language, indexed from 0 to 26.
     */
    public String getYogName(int indYog, boolean... isEnglish) {
        return (isEnglish.length >= 1 && isEnglish[0]) ?
                new String[]{"Vishkambha", "Priti", "Ayushman", "Saubhagya"
                        , "Shobhana", "Atiganda", "Sukarman", "Dhrithi", "Shoola", "Ganda"
                        , "Vridhi", "Dhruva", "Vyaghata", "Harshana", "Vajra", "Siddhi"
                        , "Vyatipata", "Variyan", "Parigha", "Shiva", "Siddha", "Sadhya"
                        , "Shubha", "Shukla", "Bramha", "Indra", "Vaidhruthi"}[indYog] :

                new String[]{"विष्कुम्भ", "प्रीति", "आयुष्मान", "सौभाग्य"
                        , "शोभन", "अतिगण्ड", "सुकर्मा", "धृति", "शूल", "गण्ड"
                        , "वृद्धि", "ध्रुव", "व्याघात", "हर्षण", "वज्र", "सिद्धि"
                        , "व्यातीपात", "वरीयान", "परिघ", "शिव", "सिद्ध"
                        , "साध्य", "शुभ", "शुक्ल", "ब्रह्म", "इन्द्र", "वैधृति"}[indYog];
    }

    /**
     * Index 0 is "Error!" so that day numbers map directly: 1 to 15 cover the first half ending in
     * the full-moon name at 15, 16 to 29 repeat the names, and 30 is the new-moon name.
     */
    public String getTithiName(int indDay, boolean... isEnglish) {
        return (isEnglish.length >= 1 && isEnglish[0]) ?
                new String[]{"Error!", "Pratipada", "Dwitiya", "Tritiya"
                        , "Chaturthi", "Panchami", "Shashti", "Saptami", "Ashtami", "Navami", "Dashami", "Ekadashi"
                        , "Dwadashi", "Trayodashi", "Chaturdashi", "Poornima", "Pratipada", "Dwitiya"
                        , "Tritiya", "Chaturthi", "Panchami", "Shashti", "Saptami", "Ashtami"
                        , "Navami", "Dashami", "Ekadashi", "Dwadashi", "Trayodashi", "Chaturdashi", "Aushi"}[indDay] :
                new String[]{"Error!", "प्रतिपदा", "द्वितीया", "तृतीया"
                        , "चतुर्थी", "पञ्चमी", "षष्टी", "सप्तमी", "अष्टमी", "नवमी", "दशमी", "एकादशी"
                        , "द्बादशी", "त्रयोदशी", "चतुर्दशी", "पुर्णीमा", "प्रतिपदा", "द्वितीया", "तृतीया"
                        , "चतुर्थी", "पन्चमी", "षष्टी", "सप्तमी", "अष्टमी", "नवमी", "दशमी"
                        , "एकादशी", "द्वादशी", "त्रयोदशी", "चतुर्दशी", "औंशी"}[indDay];
    }

    /**
     * Unlike the other getters this tests length == 1, so passing two flags selects Nepali even
     * when the first one is true; indKarana runs from 0 to 10.
     */
    public String getKaranName(int indKarana, boolean... isEnglish) {
        return (isEnglish.length == 1 && isEnglish[0]) ?
                new String[]{"Bava", "Balava", "Kaulava", "Taitula"
                        , "Gara (Garija)", "Vanija", "Vadra (Visti)", "Sakuni"
                        , "Chatuspada", "Naga", "Kimstughna"}[indKarana] :
                new String[]{"बव", "बालव", "कौलव", "तैतिल"
                        , "गर (गरिजा)", "वणिज", "भद्रा (विष्टि)", "शकुनि"
                        , "चतुष्पाद", "नाग", "किंस्तुघ्न"}[indKarana];
    }

    /**
     * Plain mutable point with public fields; the static constants share these objects, so callers
     * can change them in place.
     */
    public static class LocationCo {
        public String name;
        public double lat;
        public double lon;

        public LocationCo() {
            name = "";
            lat = 0.0;
            lon = 0.0;
        }

        /**
         * A name is kept only when exactly one string is passed; zero or several strings leave
         * name as "".
         */
        public LocationCo(double latitude, double longitude, String... loc) {
            lat = latitude;
            lon = longitude;
            name = (loc.length == 1) ? loc[0] : "";
        }

        @Override
        public String toString() {
            // Rounds both coordinates to two decimals, so ktmCo prints as "Ktm(27.72, 85.32)".
            return String.format("%s(%.2f, %.2f)", name, lat, lon);
        }
    }

    /**
     * Raw Comparator: arguments are cast to LocationCo, so sorting a list that holds other types
     * throws ClassCastException.
     */
    public static class compareByLat implements Comparator{
        public int compare(Object a, Object b) {
            // Double.compare gives a total order, putting NaN after all numbers and -0.0 before
            // 0.0, which a plain < test would not do.
            return Double.compare(((LocationCo)a).lat, ((LocationCo)b).lat);
        }
    }

    /**
     * Typed counterpart to compareByLat that orders points from west to east by longitude with the
     * same Double.compare rules.
     */
    public static class compareByLon implements Comparator<LocationCo> {
        public int compare(LocationCo a, LocationCo b) {
            return Double.compare(a.lon, b.lon);
        }
    }

}
