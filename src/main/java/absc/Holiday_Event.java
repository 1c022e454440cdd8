/*
 * Builds day labels and holiday verdicts for a Nepali calendar view from four sources: per-day
 * tables keyed by BS month and day, by AD month and day, by Hijri month and day, and by lunar
 * month and tithi. The tithi source is adjusted by Panchanga readings taken at set hours on
 * neighbouring days. get1DayEvents and get1DayHoliday gather these for one day, keep each entry
 * only from its "@year" on, join the parts with slashes and turn marker characters into notes
 * through replaceIf. getHolidaysOfYear runs get1DayHoliday over a whole BS year. The isNep field,
 * set by those two entry points, picks the language of every table lookup, and get_tithiEvents
 * sets the festival-name fields that hinduParba_spCase later matches.
 */
package absc;

import lorviTo.Package.Util;

import as.jcal.Calen;
import as.jcal.Hijri;
import as.jcal.ICal;

/**
 * Instances carry state between calls (isNep and the festival names), so a result depends on which
 * entry point last ran on the same instance.
 */
public class Holiday_Event {

	/**
	 * Source of every tithi and lunar-month reading used here: the tithi at a date or at a date
	 * and hour, the lunar month of a date, month updates across a skipped tithi, and adhik-month
	 * tests.
	 */
	public final Panchanga pan = new Panchanga();

	/**
	 * Copy of BsCalendar.isHijriChecked, refreshed on each Hijri lookup.
	 */
	public boolean isHijri = false;

	/**
	 * Chooses the Nepali or English table in every lookup. Only get1DayEvents and get1DayHoliday
	 * set it, so direct calls to the table methods use whatever the last of those left, or false
	 * on a new instance.
	 */
	public boolean isNep;

	/**
	 * Filled in the current language by get_tithiEvents on each call. hinduParba_spCase adds or
	 * strips these exact strings, so it finds them only when get_tithiEvents ran before it in the
	 * same language; before the first such call they are null.
	 */
	public String holi, fagu, laxmiPuja, shivaRatri, krisnaAstami;

	/**
	 * Maps a Hijri month (1–12) and day to a Nepali-script label, or null. Month 1 day 1, month 9
	 * day 1, month 10 day 1 and month 12 days 8 and 10 always get a label; the other entries
	 * appear only while BsCalendar.isHijriChecked is set. Months 2, 4, 5, 6 and 11 have no
	 * entries.
	 */
	public final String ahEvents_Holiday(final int month2, final int day2) {

		// The static flag is read once, so the whole lookup and the isHijri copy see the same
		// value.
		final boolean isHijriChecked = BsCalendar.isHijriChecked;

		isHijri = isHijriChecked;

		switch (month2) {

		// Muharram
		case 1:

			switch (day2) {
			case 1:
				// A year of 0 is left out of the label, giving "हि.सं. (Muharram) आरम्भ".
				final int ahnewyear = BsCalendar.ahnewyear;
				return "हि.सं." + (ahnewyear == 0 ? "" : ahnewyear) + " (Muharram) आरम्भ";

			case 10:

				if (isHijriChecked)
					return "आशूरा(Ashura)";
				else
					return null;

			default:
				return null;
			}

		case 3:

			if (isHijriChecked) {// if isHijriChecked
				switch (day2) {

				case 17:
					return "इस्ना अशरी";

				case 12:
					return "मीलाद ए नबी(१२ रवि उल अवल)";

				default:
					return null;
				}
			}
			return null;

		case 7:

			if (isHijriChecked) {// if isHijriChecked
				switch (day2) {

				case 22:
					return "सफ़्रे को फ़ातिहा";

				case 27:
					return "Isra and Mi'raj (Shab e Meraj)";

				default:
					return null;
				}
			}
			return null;
		case 8:

			// This switch has no braces but returns on every path, so the return after it runs
			// only when the flag is off.
			if (isHijriChecked) // if isHijriChecked
				switch (day2) {

				case 15:
					return "Mid Sha'ban";

				default:
					return null;
				}
			return null;

		case 9:

			switch (day2) {

			case 1:
				return "रमजान(Ramadan) प्रारम्भ";

			case 27:
				return (isHijriChecked ? "लैलतुल क़द्र(Nuzul al Qur'an)" : null);

			default:
				return null;
			}

		case 10:// shawwal

			switch (day2) {

			case 1:
				return "इद उल फितर^";

			default:
				return null;
			}

		case 12:// Zil-hijja

			switch (day2) {

			case 8:
				return "हज (Hajj) (मक्का आरम्भ)";

			case 9:
				return (isHijriChecked ? "Day of Arafa" : null);

			case 10:
				return "बकर ईद(Eid al Adha)^";

			default:
				return null;
			}

		}
		return null;

	}

	/**
	 * English twin of ahEvents_Holiday, with the same months, days and flag conditions.
	 * get1DayEvents and get1DayHoliday choose between the two by isNep.
	 */
	public final String ahEvents_Holiday_eng(final int month2, final int day2) {

		final boolean isHijriChecked = BsCalendar.isHijriChecked;

		isHijri = isHijriChecked;

		switch (month2) {

		// Muharram
		case 1:

			switch (day2) {
			case 1:
				final int ahnewyear = BsCalendar.ahnewyear;
				return "AH " + (ahnewyear == 0 ? "" : ahnewyear) + " (Muharram) start";
			case 10:
				if (isHijriChecked)
					return "Ashura";
				else
					return null;

			default:
				return null;
			}

		case 3:

			if (isHijriChecked) {// if isHijriChecked
				switch (day2) {
				case 17:
					return "Isna ashari";

				case 12:
					return "Mawlid al Nawi (12 Rabi ul Awal)";

				default:
					return null;
				}
			}
			return null;

		case 7:

			if (isHijriChecked) {// if isHijriChecked
				switch (day2) {
				case 22:
					return "Sufre Fatiha?";
				case 27:
					return "Isra and Mi'raj (Shab e Meraj)";

				default:
					return null;
				}
			}
			return null;
		case 8:

			if (isHijriChecked) // if isHijriChecked
				switch (day2) {
				case 15:
					return "Mid Sha'ban (Shab e Barat)";

				default:
					return null;
				}
			return null;

		case 9:

			switch (day2) {
			case 1:
				return "Ramadan start";
			case 27:
				return (isHijriChecked ? "Lyalat al Qadr (Nuzul al Qur'an)" : null);

			default:
				return null;
			}

		case 10:// shawwal
			switch (day2) {

			case 1:
				return "Eid ul Fitr^";

			default:
				return null;
			}

		case 12:// Zil-hijja

			switch (day2) {
			case 8:
				return "Hajj starting day(Macaw)";
			case 9:
				return (isHijriChecked ? "Day of Arafa" : null);

			case 10:
				return "Eid al Adha/Eid ul Joha^";

			default:
				return null;
			}

		}
		return null;

	}

	// indexed by day of month; index 0 holds the month label
	public final String get_adEvents(final int month2, final int day2) {

		// Returns the AD fixed-date entry for month2 (1–12) and day2, or null. day2 indexes the
		// chosen table directly, so a day outside its bounds throws ArrayIndexOutOfBoundsException
		// rather than returning null. Entries may carry "@year" parts; this method returns them
		// unparsed for the callers to compare with a BS year.
		String[] events = null;

		switch (month2) {

		case 1:
			final int adnewyear = BsCalendar.adnewyear;
			// When adnewyear is 0, the current AD year from ICal.today() is used.
			if (isNep)
				events = new String[] { "१.जनवरि", "ई.सं." + (adnewyear == 0 ? ICal.today()[0] : adnewyear) + " प्रारम्भ", null, null, null, null, null, null,
						null, null, null, null, null, null, null, null,
						null, null, null, null, null, null, null, null,
						null, null, "अन्तर्राष्ट्रिय भन्सार दिवस@2008", null, null, null, null, null };
			else
				events = new String[] { "1.Jan", "A.D. " + (adnewyear == 0 ? ICal.today()[0] : adnewyear) + " Start", null, null, null, null, null, null,
						null, null, null, null, null, null, null, null,
						null, null, null, null, null, null, null, null,
						null, null, "International Customs Day@2008", null, null, null, null, null };
			break;

		case 2:

			if (isNep)
				events = new String[] { "२.फेब्रुअरि", null, "विश्व सिमसार दिवस@2028", null, "विश्व क्यान्सर दिवस@2056", null, null, null,
						null, null, null, null, null, null, "भ्यालेन्टाइन डे", null,
						"विश्व मातृभाषा दिवस@2008", null, null, null, "अन्तर्राष्ट्रिय सामाजिक न्याय दिवस@2065", null, null, null,
						null, null, null, null, null, null, null, null };
			else
				events = new String[] { "2.Feb", null, "World Wetlands Day@2028", null, "World Cancer Day@2056", null, null, null,
						null, null, null, null, null, null, "Valentine's Day", null,
						"International Mother Language Day@2008", null, null, null, "World Day of Social Justice@2065", null, null, null,
						null, null, null, null, null, null, null, null };
			break;

		case 3:

			if (isNep)
				events = new String[] { "३.मार्च:", null, null, null, null, null, null, null,
						"अन्तर्राष्ट्रिय नारी दिवस@1965", null, null, null, null, null, null, "विश्व उपभोक्ता दिवस@2018",
						null, null, null, null, "विश्व मुख स्वास्थ्य दिवस@2069", "अन्तर्राष्ट्रिय जातिय उत्पीडन बिरुद्ध दिवस@2016",
						"विश्व पानी दिवस@2009", "विश्व मौषम विज्ञान दिवस@2017",
						"अन्तर्राष्ट्रिय क्षयरोग दिवस@2037", null, null, "विश्व रंगमञ्च दिवस@2017", null, null, null, null };
			else
				events = new String[] { "3.Mar:", null, null, null, null, null, null, null,
						"International Women's Day$@1965", null, null, null, null, null, null, "World Consumers Rights Day@2018",
						null, null, null, null, "World Oral Health Day@2069", "Int'l Day for the Elimination of Racial Discrimination@2016",
						"World Water Day@2009", "World Meteorological Day@2017",
						"World T.B. Day@2037", null, null, "World Theatre Day@2017", null, null, null, null };
			break;

		case 4:

			if (isNep) {
				events = new String[] { "४.अप्रिल!", "विश्व मुर्ख दिवस", null, null, null, null, null, "विश्व स्वास्थ्य दिवस@2004",
						null, null, null, null, null, null, null, null,
						null, null, null, null, null, null, "पृथ्वी दिवस", "विश्व पुस्तक दिवस@2052",
						null, "विश्व औलो दिवस@2065", null, null, null, "विश्व नृत्य दिवस@2039", null, null };
			} else {
				events = new String[] { "4.Apr!", "April Fool", null, null, null, null, null, "World Health Day@2004",
						null, null, null, null, null, null, null, null,
						null, null, null, null, null, null, "Earth Day", "World Book Day@2052",
						null, "World Malaria Day@2065", null, null, null, "International Dance Day@2039", null, null };
			}
			break;

		case 5:

			if (isNep) {
				events = new String[] { "५.मे!", "अन्तर्राष्ट्रिय श्रमिक दिवस@1942", null, "प्रेस स्वतन्त्रता दिवस@2050", null, null, null, null,
						"विश्व रेडक्रस दिवस", null, null, null, "विश्व नर्स दिवस", null, null, "विश्व परिवार दिवस@2050",
						null, "विश्व दुरसंचार दिवस@2030", null, null, null, null, null, null,
						null, null, null, "जैविक विविधता दिवस@1998", null, "सगरमाथा दिवस@2010", null, "विश्व धुम्रपान रहित दिवस@2044" };
			} else {
				events = new String[] { "5.May!", "International Workers' Day@1942", null, "World Press Freedom Day@2050", null, null, null, null,
						"World Red Cross Day", null, null, null, "International Nurses Day", null, null, "International Family Day@2050",
						null, "World Telecommunication Day@2030", null, null, null, null, null, null,
						null, null, null, "International Day for Biological Diversity@1998", null, "Mt. Everest Day@2010", null,
						"World No Tobacco Day@2044" };
			}

			break;

		case 6:
			if (isNep) {
				events = new String[] { "६.जुन!", null, null, null, "निर्दोष बालबालिकामाथि अत्याचार बिरुद्धको दिवस@2039",
						"विश्व वातावरण दिवस@2030", null, null,
						null, null, null, null, "वालश्रम बिरुद्ध दिवस@2059", null, "रक्तदान दिवस@2061", null,
						null, "विश्व खडेरी बिरुद्धको दिवस@2052", null, null, null, "विश्व योग दिवस@2074", null, null,
						null, null, "अन्तर्राष्ट्रिय लागु पदार्थ तथा अवैध तस्करी विरुद्ध दिवस@2044", null, null, null, null, null };
			} else {
				events = new String[] { "6.Jun!", null, null, null, "Int'l Day of Innocent Children Victims of Aggression@2039",
						"World Environment Day@2030", null, null,
						null, null, null, null, "World Day Against Child Labour@2059", null, "World Blood Donor Day@2061", null,
						null, "World Day to Combat Desertification and Drought@2052", null, null, null, "International Day of Yoga@2074",
						null, null,
						null, null, "Int'l Day against Drug Abuse and Illicit Trafficking@2044", null, null, null, null, null };
			}
			break;

		case 7:
			if (isNep) {
				events = new String[] { "७.जुलाइ!", "विश्व सहकारी दिवस@1922", "विश्व खेलकुद दिवस", null, null, null, null, null,
						null, null, null, "विश्व जनसंख्या दिवस@2046", null, null, null, null,
						null, null, null, null, null, null, null, null,
						null, null, null, null, "विश्व हेपाटाइटिस विरुद्धको दिवस@2065", null, null, null };

			}
			else {
			events = new String[] { "7.Jul!", "International Day of Cooperatives@1922", "World Sports day", null, null, null, null, null,
					null, null, null, "World Population Day@2046", null, null, null, null,
					null, null, null, null, null, null, null, null,
					null, null, null, null, "World Hepatitis Day@2065", null, null, null };
			}
			break;

		case 8:
			if (isNep) {
				events = new String[] { "८.अगस्त!", null, null, null, null, null, null, null,
						"विश्व भू-संरक्षण दिवस@1976", "विश्व आदिवासी दिवस@2051", null, null, null, "अन्तर्राष्ट्रिय युवा दिवस@2056", null, null,
						null, null, null, null, null, null, null, null,
						null, null, null, null, null, "विश्व आणविक परिक्षण बिरुद्धको दिवस@2066", "विश्व बेपत्ता बिरुद्धको दिवस@2038",
						null };
			} else {
				events = new String[] { "8.Aug!", null, null, null, null, null, null, null,
						"World Land conservation day@1976", "World Tribal Day@2051", null, null, null, "International Youth Day@2056", null,
						null,
						null, null, null, null, null, null, null, null,
						null, null, null, null, null, "Int'l Day Against Nuclear Tests@2066", "Int'l Day of the Disappeared@2038",
						null };
			}
			break;

		case 9:
			if (isNep) {
				events = new String[] { "९.सेप्टेम्बर!", null, null, null, null, null, null, null,
						"विश्व फिजियोथेरापी दिवस@2009@/विश्व शिक्षा तथा साक्षरता दिवस@2022", null, null, "प्राथमिक उपचार दिवस@2057",
						null, null, null, null,
						"विश्व ओजन तह बचाऊ दिवस@2052", null, null, null, null, "विश्व शान्ति दिवस@2039", null, null,
						null, null, null, "विश्व पर्यटन दिवस@2037", "विश्व मुटु दिवस@2056", null, null, null };
			} else {
				events = new String[] { "9.Sep!", null, null, null, null, null, null, null,
						"World Physiotherapy Day@2009@/Int'l Literacy Day@2022", null, null, "World First Aid Day@2057", null, null,
						null, null,
						"Int'l Day for the Preservation of the Ozone Layer@2052", null, null, null, null, "Int'l Day of Peace@2039", null,
						null,
						null, null, null, "World Tourism Day@2037", "World Heart Day@2056", null, null, null };
			}
			break;

		case 10:
			if (isNep) {
				events = new String[] { "१०.अक्टोबर!", "विश्व श्रेष्ठ नागरिक दिवस@2047", "विश्व अहिंसा दिवस@2064", null,
						"विश्व पशु दिवस@1986", "विश्व शिक्षक दिवस@2051", null, null,
						null, "विश्व हुलाक दिवस@2026", "विश्व मानसिक स्वास्थ्य दिवस@2049", null, null,
						"विश्व प्राकृतिक प्रकोप नियन्त्रण दिवस@2046", null, "विश्व हात धुने दिवस@2065",
						"विश्व खाद्य दिवस@2038", "विश्व गरिबी निवारण दिवस@2050", null, null, null, null, null, null,
						"संयुक्त राष्ट्रसंघ दिवस@2002", null, null, null, null, null, null, null };
			} else {
				events = new String[] { "10.Oct!", "World Senior Citizen's Day@2047", "Int'l Day of Non-Violence@2064", null,
						"World Animal Day@1986", "World Teachers' Day@2051", null, null,
						null, " World Post Day@2026", "World Mental Health Day@2049", null, null,
						"Int'l Day for Disaster Reduction@2046", null, "Global Hand Washing Day@2065",
						"World Food Day@2038", "Int'l Day for the Eradication of Poverty@2050", null, null, null, null, null, null,
						"United Nations Day@2002", null, null, null, null, null, null, null };
			}
			break;

		case 11:
			if (isNep) {
				events = new String[] { "११.नोभेम्बर!", null, null, null, null, null, null, null,
						null, "विश्व गुणस्तर दिवस@2017", "विश्व विज्ञान दिवस@2058", null, null, null, "विश्व मधूमेह दिवस@2048", null,
						null, null, null, "विश्व शौचालय दिवस@2069", "विश्व बालअधिकार दिवस@2011", "टेलिभिजन दिवस@2053", null, null,
						null, "महिला हिंसा अन्त्य दिवस@2056", null, null, null, null, null, null };
			} else {
				events = new String[] { "11.Nov!", null, null, null, null, null, null, null,
						null, "World Quality Day@2017", "world science day@2058", null, null, null, "World Diabetes Day@2048", null,
						null, null, null, "World Toilet Day@2069", "Child Rights Day@2011", "World Television Day@2053", null, null,
						null, "Int'l Day for the Elimination of Violence against Women@2056", null, null, null, null, null, null };
			}

			break;

		case 12:
			if (isNep) {
				events = new String[] { "१२.डिसेम्बर!", "विश्व एड्स दिवस@2045", "अन्तर्राष्ट्रिय दासता उन्मुलन दिवस@2006",
						"अन्तर्राष्ट्रिय अपाङ्ग दिवस@2049", null, "अन्तर्राष्ट्रिय स्वयम् सेवक दिवस", null,
						"अन्तर्राष्ट्रिय नागरिक उड्ययन दिवस@2051",
						null, "विश्व भ्रष्टाचार बिरुद्धको दिवस@2060", "अन्तर्राष्ट्रिय मानव अधिकार दिवस@2005", "विश्व पर्वत दिवस@2060", null,
						"विश्व आप्रवासन दिवस@2047", null, null,
						null, null, null, null, null, "विश्व ध्यान दिवस@2081", null, null,
						null, "क्रिसमस डे ^", null, null, null, null, null, null };
			} else {
				events = new String[] { "12.Dec!", "World AIDS Day@2045", "Int'l Day for the Abolition of Slavery@2006",
						"Int'l Disabled Day@2049", null, "International Volunteer Day", null, "Int'l Civil Aviation Day@2051",
						null, "Int'l Anti-Corruption Day@2060", "Human Rights Day@2005", "Int'l Mountain Day@2060", null,
						"International Migrants Day@2047", null, null,
						null, null, null, null, null, "World Meditation Day@2081", null, null,
						null, "Christmas Day^", null, null, null, null, null, null };
			}
			break;
		default:
			return null;
		}


		// Day 1 is index 1 because index 0 holds the label. For example, month 12, day 25 in
		// English gives "Christmas Day^".
		return events[day2];

	}

	// indexed by day of month; index 0 holds the month label
	public final String get_bsEvents(final int month2, final int day2) {

		// Returns the BS fixed-date entry for month2 (1–12) and day2, or null. The tables run to
		// index 32, so days up to 32 are accepted, and day2 is used as the index with no bounds
		// check. Year parts after "@" are returned for the caller to test.
		String[] events = null;

		switch (month2) {

		case 1:
			// With bsyear_inDisplay at 0, ICal.bstoday()[0] supplies the year shown in the
			// new-year label.
			final int bsyear_inDisplay = BsCalendar.bsyear_inDisplay;
			if (isNep) {
				events = new String[] { "१.बैशाख:", "मेष संक्रान्ति/नयाँ बर्ष(बि.सं.) " + (bsyear_inDisplay == 0 ? ICal.bstoday()[0] : bsyear_inDisplay) + " प्रारम्भ",
						null, null, null, null, null, null,
						"छन्द दिवस@2053", null, null, "लोकतन्त्र दिवस@2063", null, null, null, null,
						null, null, null, null, null, null, null, null,
						"किरात समाज सुधार दिवस@1988", null, "कानुन दिवस@2009", null, null, null, null, null,
						null };
			} else {
				events = new String[] { "1. Baisakh:", "B.S. New year " + (bsyear_inDisplay == 0 ? ICal.bstoday()[0] : bsyear_inDisplay) + " start",
						null, null, null, null, null, null,
						"Chhanda Diwas@2053", null, null, "Loktantra diwas(Democracy day)@2063", null, null, null, null,
						null, null, null, null, null, null, null, null,
						"Kirat SamajSudhar Diwas@1988", null, "Kanun diwas@2009", null, null, null, null, null,
						null };
			}
			break;

		case 2:

			if (isNep) {
				events = new String[] { "२.जेष्ठ:", "वृष संक्रान्ति", null, "मदन-आश्रित स्मृति दिवस@2050", null, null, null, null,
						null, null, null, null, null, null, null, "गणतन्त्र दिवस@2065",
						null, null, null, null, null, null, null, null,
						null, null, null, null, null, null, null, null,
						null };
			} else {
				events = new String[] { "2. Jestha:", "Brish sakranti", null, "Madan-Ashrit Memorial Day@2050", null, null, null, null,
						null, null, null, null, null, null, null, "Ganatantra diwas(Republic day)@2065",
						null, null, null, null, null, null, null, null,
						null, null, null, null, null, null, null, null,
						null };
			}

			break;

		case 3:

			if (isNep) {
				events = new String[] { "३.आषाढ:", "मिथुन संक्रान्ति", null, null, null, null, null, null,
						null, null, null, null, null, null, null, "दहि चिउरा खाने दिन@0@/राष्ट्रिय धान दिवस@2061",
						null, null, null, null, null, null, null, null,
						null, null, null, null, null, "भानु जयन्ती", null, null,
						null };
			} else {
				events = new String[] { "3. Asadh:", "Mithun sakranti", null, null, null, null, null, null,
						null, null, null, null, null, null, null, "Dahi Chyura Khane Din@0@/Rastriya Dhan Diwas@2061",
						null, null, null, null, null, null, null, null,
						null, null, null, null, null, "Bhanu Jayanti", null, null,
						null };
			}

			break;

		case 4:

			if (isNep) {
				events = new String[] { "४.श्रावण:", "कर्कट संक्रान्ति/लुतो फाल्ने दिन", null, null, null, null, null, null,
						null, null, null, null, null, null, null, "खीर खाने दिन/तुलसीदास जयन्ती@1590",
						null, null, null, null, null, null, null, null,
						null, "सामुदायिक वन दिवस@2073", null, null, null, null, null, null,
						null };
			} else {
				events = new String[] { "4. Srawan:", "Karkat Sakranti", null, null, null, null, null, null,
						null, null, null, null, null, null, null, "Tulasidas birthday@1590",
						null, null, null, null, null, null, null, null,
						null, "Samudaik ban diwas@2073", null, null, null, null, null, null,
						null };
			}

			break;

		case 5:
			if (isNep) {
				events = new String[] { "५.भाद्र:", "सिंह संक्रान्ति", null, null, null, null, null, null,
						null, "राष्ट्रिय धर्मसभा दिवस@2066", null, null, null, null, null, null,
						null, null, null, null, null, null, "निजामती कर्मचारी दिवस@2062", null,
						null, null, null, null, null, "राष्ट्रिय बाल दिवस@2063", null, null,
						null };
			} else {
				events = new String[] { "5. Bhadra:", "Sinha Sakranti", null, null, null, null, null, null,
						null, "DharmaSava diwas@2066", null, null, null, null, null, null,
						null, null, null, null, null, null, "Nepal Nijamati Karmachari diwas@2062", null,
						null, null, null, null, null, "Bal diwas@2063", null, null,
						null };
			}

			break;

		case 6:

			if (isNep) {
				events = new String[] { "६.आश्विन:", "कन्या संक्रान्ति/विश्वकर्मा दिवस/राष्ट्रिय चलचित्र दिवस@2057", null,
						"संविधान दिवस@2072", null, null, "सामाजिक सेवा दिवस@2036", null,
						null, null, null, null, null, null, null, null,
						null, null, null, null, null, null, null, null,
						null, "गैर आवासीय दिवस@2060", null, null, null, null, null, null,
						null };
			} else {
				events = new String[] { "6. Aswin:",
						"Kanya Sakranti/Biswakarma diwas/Rastriya Chalachitra diwas@2057", null,
						"Sambidhan diwas (Constitutional Day)@2072", null, null, "SamajikSewa Diwas@2036", null,
						null, null, null, null, null, null, null, null,
						null, null, null, null, null, null, null, null,
						null, "Gair-Abasiya diwas(Non-residential day)@2060", null, null, null, null, null, null,
						null };
			}
			break;

		case 7:

			if (isNep) {
				events = new String[] { "७.कार्तिक:", "तुला संक्रान्ति", null, null, null, null, null, "सशस्त्र प्रहरी दिवस@2058",
						null, null, null, null, null, null, null, null,
						null, null, null, null, null, null, null, null,
						null, "फाल्गुनानन्द जयन्ती@2005", null, null, null, null, null, null,
						null };
			} else {
				events = new String[] { "7. Kartik:", "Tula Sakranti", null, null, null, null, null, "Sasastra Prahari diwas@2058",
						null, null, null, null, null, null, null, null,
						null, null, null, null, null, null, null, null,
						null, "Falgunananda's birthday@2005", null, null, null, null, null, null,
						null };
			}
			break;

		case 8:

			if (isNep) {
				events = new String[] { "८.मंसिर:", "वृश्चिक संक्रान्ति", null, null, null, null, null, null,
						null, null, null, null, null, "राष्ट्रिय क्षयरोग दिवस@2010", null, null,
						null, null, null, null, null, null, null, null,
						null, null, null, null, null, null, null, null,
						null };
			} else {
				events = new String[] { "8. Mansir:", "Brischik Sakranti", null, null, null, null, null, null,
						null, null, null, null, null, "Rastriya Kchyayarog diwas(National T.B. day)@2010", null, null,
						null, null, null, null, null, null, null, null,
						null, null, null, null, null, null, null, null,
						null };
			}
			break;

		case 9:

			if (isNep) {
				events = new String[] { "९.पौष:", "धनु संक्रान्ति", null, null, null, null, null, null,
						null, null, null, null, null, null, null, "तमु ल्होसार^",
						"राष्ट्रिय मेलमिलाप दिवस@2033", null, null, null, null, null, null, null,
						"नेपाल ज्योतिष परिषद स्थापना दिवस@2055", null, null, "पृथ्वी जयन्ती तथा राष्ट्रिय एकता दिवस", null, null, null,
						null,
						null };
			} else {
				events = new String[] { "9. Paus:", "Dhanu Sakranti", null, null, null, null, null, null,
						null, null, null, null, null, null, null, "Tamu Lhosar^",
						"RastryaMelmilap diwas@2033", null, null, null, null, null, null, null,
						"Nepal Jyotis parisad diwas@2055", null, null, "Prithvi Jayanti/Ekata diwas", null, null, null, null,
						null };
			}
			break;

		case 10:

			if (isNep) {
				events = new String[] { "१०.माघ:", "मकर(माघे) संक्रान्ति^/घ्यू चाकु खाने दिन@0@/राष्ट्रिय योग दिवस@2072",
						"राष्ट्रिय भूकम्प सुरक्षा दिवस@2054", null, null, null, null, null,
						null, null, null, null, null, null, null, "नेपाल नर्सिङ दिवस@2018",
						"शहिद दिवस@1997", null, null, null, null, null, null, null,
						null, null, null, null, null, null, null, null,
						null };
			} else {
				events = new String[] { "10. Magh:", "Makar Sakranti/Maghi Parba^@0@/National Yoga day@2072",
						"National Earthquake protection day@2054", null, null, null, null, null,
						null, null, null, null, null, null, null, "Nepal nursing day@2018",
						"Sahid diwas@1997", null, null, null, null, null, null, null,
						null, null, null, null, null, null, null, null,
						null };
			}
			break;

		case 11:

			if (isNep) {
				events = new String[] { "११.फाल्गुण:", "कुम्भ संक्रान्ति", null, null, null, null, null, "प्रजातन्त्र दिवस@2007",
						null, null, null, null, null, null, null, null,
						null, null, null, null, null, null, null, null,
						null, null, null, null, null, null, null, null,
						null };
			} else {
				events = new String[] { "11. Phangun:", "Kumbha Sakranti", null, null, null, null, null,
						"Prajatantra diwas(democracy day)@2007",
						null, null, null, null, null, null, null, null,
						null, null, null, null, null, null, null, null,
						null, null, null, null, null, null, null, null,
						null };
			}

			break;

		case 12:

			if (isNep) {
				events = new String[] { "१२.चैत्र:", "मीन संक्रान्ति", null, null, null, null, null, null,
						null, null, null, null, null, null, null, null,
						null, null, null, null, null, null, null, null,
						null, null, null, null, null, null, null, null,
						null };
			} else {
				events = new String[] { "12. Chaitra:", "Min Sakranti", null, null, null, null, null, null,
						null, null, null, null, null, null, null, null,
						null, null, null, null, null, null, null, null,
						null, null, null, null, null, null, null, null,
						null };
			}

			break;
		default:
			return null;

		}
		// As in get_adEvents, day2 is the direct index. For example, month 2 day 15 in Nepali
		// gives "गणतन्त्र दिवस@2065".
		return events[day2];

	}

	/**
	 * Adds an English ordinal suffix to num. It takes the digits from index 2 on as the tail, so
	 * the tail is the last two digits only for four-digit numbers. A two-digit num leaves the tail
	 * empty and parseInt throws NumberFormatException; a one-digit num makes substring throw.
	 * Tails in the 11–13 range checked by Util.isBetweenIncl get "th". Examples: 2568 gives tail
	 * 68 and last digit 8, so "2568th"; 2561 gives "2561st"; 2512 gives tail 12, so "2512th".
	 */
	public final String first2nd3rd4th(final int num) {

		String string = String.valueOf(num);

		int tailDigits = Integer.parseInt(string.substring(2).trim());

		if (Util.isBetweenIncl(tailDigits, 11, 13)) {
			return num + "th";
		}

		char lastChr = string.charAt(string.length() - 1);

		String th = lastChr == '1' ? "st"
				: lastChr == '2' ? "nd" : lastChr == '3' ? "rd" : "th";

		return string + th;

	}

	/**
	 * Short form of get1DayEvents with the same arguments. It drops both Hijri date notes and the
	 * five marker characters. The markers survive get1DayEvents only when two display flags are
	 * passed, which skips replaceIf; otherwise replaceIf has already turned them into notes or
	 * spaces, and those stay. The result still starts with "/" or is empty.
	 */
	public String get1DayEventShort(final int year_, final int month_, final int day_,
			final int month2, final int day2, final int mas, final int tithi,
			final int prevTithi, final int nextTithi, final int[] ahDate,
			final boolean... isNepaliDisplay) {

		// The removed strings match the notes get1DayEvents appends, including the "=>" joiner and
		// its unspaced Nepali spelling.
		String s = get1DayEvents(year_, month_, day_, month2, day2, mas, tithi,
				prevTithi, nextTithi, ahDate, isNepaliDisplay).replace("=>(मिति फरक पर्नसक्छ)", "")
				.replace("=>(date may differ)", "");

		for (String s2 : new String[] { "^", "%", "#", "*", "$" })
			s = s.replace(s2, "");

		return s;

	}

	public String get1DayEvents(final int year_, final int month_, final int day_,
			final int month2, final int day2, final int mas, final int tithi,
			final int prevTithi, final int nextTithi, final int[] ahDate,
			final boolean... isNepaliDisplay) {

		// A true first display flag forces Nepali, but a false one still falls back to
		// BsCalendar.isNepali. The flag has to be set here, before the table lookups below read
		// it.
		isNep = isNepaliDisplay.length >= 1 && isNepaliDisplay[0] || BsCalendar.isNepali;

		// The tithi array has the layout {lunar month, tithi, previous day's tithi, next day's
		// tithi}, which get1DayTithiEvent and get_tithiEvents expect.
		String event = get1DayTithiEvent(
				new int[] { year_, month_, day_ },
				new int[] { mas, tithi, prevTithi, nextTithi });

		final String bsEvent = get_bsEvents(month_, day_);

		// "name@fromYear[@suffix@fromYear]": shown only from the given year on
		if (bsEvent != null) {

			final String[] _bsEvent = bsEvent.split("@");

			// An entry with no "@" part always shows; otherwise the BS year must reach the stated
			// year. For example, "लोकतन्त्र दिवस@2063" on BS 1/11 shows for 2063 and later but not
			// for 2062.
			if (_bsEvent.length == 1 || year_ >= Integer.parseInt(_bsEvent[1].trim())) {

				event = event == null ? _bsEvent[0] : event + "/" + _bsEvent[0];

				// A third part is an extra suffix that already starts with "/". With no fourth
				// part it is always added; with one, it is added only from that year. For example,
				// "Dahi Chyura Khane Din@0@/Rastriya Dhan Diwas@2061" gives the first name alone
				// in 2060 and "Dahi Chyura Khane Din/Rastriya Dhan Diwas" from 2061.
				if (_bsEvent.length == 3 || _bsEvent.length > 3 && year_ >= Integer.parseInt(_bsEvent[3].trim()))
					event += _bsEvent[2];
			}
		}

		final String adDayEvent = get_adEvents(month2, day2);

		if (adDayEvent != null) {

			final String[] _adDayEvent = adDayEvent.split("@");

			// AD entries follow the same "@" rules but are tested against the BS year year_, not
			// an AD year.
			if (_adDayEvent.length == 1 || year_ >= Integer.parseInt(_adDayEvent[1])) {

				event = event == null ? _adDayEvent[0] : event + "/" + _adDayEvent[0];

				if (_adDayEvent.length == 3 || _adDayEvent.length > 3 && year_ >= Integer.parseInt(_adDayEvent[3].trim()))
					event += _adDayEvent[2];
			}
		}

		final String ahDayEvent;

		// The Hijri lookup also refreshes isHijri from BsCalendar.isHijriChecked.
		if (isNep)
			ahDayEvent = ahEvents_Holiday(ahDate[1], ahDate[2]);

		else
			ahDayEvent = ahEvents_Holiday_eng(ahDate[1], ahDate[2]);

		// A Hijri label joined to other events gets a "=>" note that its date may differ. A Hijri
		// label on its own is used without the note.
		if (ahDayEvent != null)
			event = event != null ? event + "/" + ahDayEvent + "=>"
					+ (isNep ? "(मिति फरक पर्नसक्छ)" : "(date may differ)") : ahDayEvent;

		// With exactly two display flags the markers are left raw; otherwise replaceIf rewrites
		// them according to year_. For example, "Christmas Day^" in BS year 2080 in English
		// becomes "Christmas Day " and is returned as "/Christmas Day ".
		return event != null ? "/" + (isNepaliDisplay.length == 2 ? event : replaceIf(event, year_)) : "";

	}

	/**
	 * Returns the holiday-only text for one day, or null. The tithi, BS and AD parts are kept only
	 * when their isHoliday_* test passes with isRed true; the Hijri part is used as
	 * ahEvents_Holiday(_eng) returns it. bsDate2 is {BS year, month, day}, adDate is {AD year,
	 * month, day}, and prevCurNextTithi has the layout {lunar month, tithi, previous tithi, next
	 * tithi}. Parts are joined with " / ".
	 */
	public String get1DayHoliday(final int[] bsDate2, final int[] adDate, final int[] prevCurNextTithi) {

		// Unlike get1DayEvents, this method takes the language from BsCalendar.isNepali alone.
		isNep = BsCalendar.isNepali;

		// This is the lunar month pan.updateCmas assigns to the tithi after today's. It matters
		// only when that tithi is skipped.
		final int p_cmasa = pan.updateCmas(prevCurNextTithi[0], incrementTithi(prevCurNextTithi[1], 1), prevCurNextTithi[1]);

		String tithiEvent = null;

		// The second test covers a following tithi that is skipped before tomorrow's reading. It
		// passes no date, so the date-dependent cases in isHoliday_tithi give their no-date
		// result.
		if (isHoliday_tithi(prevCurNextTithi[0], prevCurNextTithi[1], true, adDate)
				|| (incrementTithi(prevCurNextTithi[1], 2) == prevCurNextTithi[3] && isHoliday_tithi(p_cmasa, incrementTithi(prevCurNextTithi[1], 1), true)))
			tithiEvent = get1DayTithiEvent(bsDate2, prevCurNextTithi);

		String bsDayEvent = null, adDayEvent = null;

		// The assignment inside the condition runs only when the BS holiday test passes; on other
		// days the text stays the tithi event alone.
		if (isHoliday_bsDay(bsDate2[1], bsDate2[2], true)
				&& (bsDayEvent = get_bsEvents(bsDate2[1], bsDate2[2])) != null) {

			final String[] _bsDayEvent = bsDayEvent.split("@");

			// Only the name before the first "@" is used here, so an "@/..." suffix is never
			// added. The start year is checked against the BS year.
			if (_bsDayEvent.length == 1 || bsDate2[0] >= Integer.parseInt(_bsDayEvent[1].trim()))
				bsDayEvent = tithiEvent == null ? _bsDayEvent[0] : tithiEvent + " / " + _bsDayEvent[0];
			else
				bsDayEvent = tithiEvent;

		} else
			bsDayEvent = tithiEvent;

		// The AD entry gets the same filtering, built on top of the BS text and again tested
		// against the BS year bsDate2[0].
		if (isHoliday_adDay(adDate[1], adDate[2], true)
				&& (adDayEvent = get_adEvents(adDate[1], adDate[2])) != null) {

			final String[] _adDayEvent = adDayEvent.split("@");

			if (_adDayEvent.length == 1 || bsDate2[0] >= Integer.parseInt(_adDayEvent[1].trim()))
				adDayEvent = bsDayEvent == null ? _adDayEvent[0] : bsDayEvent + " / " + _adDayEvent[0];
			else
				adDayEvent = bsDayEvent;

		} else
			adDayEvent = bsDayEvent;

		// The Hijri date is computed here from the AD date, using BsCalendar.ahCorrection; indices
		// 1 and 2 of the result are the month and day.
		final int[] ad2ah = new Hijri().gregorian_to_hijri(adDate, BsCalendar.ahCorrection);

		String ahEvent = null;

		if (isNep)
			ahEvent = ahEvents_Holiday(ad2ah[1], ad2ah[2]);

		else
			ahEvent = ahEvents_Holiday_eng(ad2ah[1], ad2ah[2]);

		// A Hijri label joined to other text gets the "=>" date note; alone it stands as is. With
		// no Hijri label, the text built so far is kept, even when it is null.
		String result = ahEvent != null ? adDayEvent != null ? adDayEvent + " / " + ahEvent + "=>"
				+ (isNep ? "(मिति फरक पर्न सक्छ)" : "(date may differ)") : ahEvent
				: adDayEvent;

		// replaceIf passes null through, so a day with nothing returns null, and getHolidaysOfYear
		// skips it.
		result = replaceIf(result, bsDate2[0]);

		return result;

	}

	/**
	 * Returns the tithi event for the day and adds the event of a skipped tithi. Lunar months
	 * outside 1–13 give null. Example: tithi 10 today and 12 tomorrow means 11 is skipped. Its
	 * event is looked up under the month pan.updateCmas gives it and appended after a "/".
	 */
	public final String get1DayTithiEvent(final int[] bsDate2, final int[] prevCurNextTithi) {

		String tithiEvent = null;

		if (prevCurNextTithi[0] > 0 && prevCurNextTithi[0] <= 13) {

			tithiEvent = get_tithiEvents(prevCurNextTithi[0], prevCurNextTithi[1], bsDate2,
					new int[] { prevCurNextTithi[2], prevCurNextTithi[3] });

			// the following tithi is skipped: add its event too
			if (prevCurNextTithi[3] == incrementTithi(prevCurNextTithi[1], 2)) {

				final int tip1 = incrementTithi(prevCurNextTithi[1], 1);

				final int p_cmasa = pan.updateCmas(prevCurNextTithi[0], tip1, prevCurNextTithi[1]);

				// For the skipped tithi, today's tithi stands in as its previous day's tithi.
				// Since tip1 never equals it, the repeat-day rule in get_tithiEvents never clears
				// that event.
				final String tithiEvent_next = get_tithiEvents(p_cmasa, tip1, bsDate2,
						new int[] { prevCurNextTithi[1], prevCurNextTithi[3] });

				if (tithiEvent_next != null)
					tithiEvent = (tithiEvent != null ? tithiEvent + "/" : "") + tithiEvent_next;
			}
		}

		return tithiEvent;

	}

	/**
	 * Lists every holiday of a BS year, one line each: the month name and two-digit day padded to
	 * 11 characters, then "-", then the get1DayHoliday text. It steps one AD day per BS day and
	 * carries the previous, current and next tithi forward, so each day needs only one new tithi
	 * reading. It tracks the lunar month across new-moon resets, the 15 to 16 crossing and adhik
	 * months.
	 */
	public String getHolidaysOfYear(final int bsyear) {

		final Calen sdc = new Calen(bsyear);

		// ad2 starts at the AD date of BS 1/1 and is the day being processed; ad1 is reused for
		// the day before it.
		int[] ad1 = sdc.bstoad(bsyear, 1, 1), ad2 = ad1;

		final int[] totalday12mon = sdc.get_totalday12mon();

		// The lunar month in force on the first day; later days change it only through the steps
		// below.
		int cmasa = pan.getCmasa_npsr(ad1[0], ad1[1], ad1[2]);

		int prevTithi;

		// For the first year of BsCalendar.bsyRange the previous day is not read and prevTithi
		// stays 0. The crossing step below treats 0 as unknown and does not advance the month on
		// it.
		if (bsyear <= BsCalendar.bsyRange[0])
			prevTithi = 0;
		else {
			ad1 = ICal.decrement_date(ad1);
			prevTithi = pan.getTithi_npsr(ad1);
		}

		int curTithi = pan.getTithi_npsr(ad2);

		final StringBuilder sb = new StringBuilder();

		for (int bsmon = 1; bsmon <= 12; bsmon++) {

			// adk marks a BS month that has an adhik month, and pad marks one whose preceding BS
			// month has one. Baisakh looks back to Chaitra of the previous year.
			boolean adk = pan.isAdhikMon(bsyear, bsmon, BsCalendar.curtz);

			final boolean pad = pan.isAdhikMon(bsmon == 1 ? bsyear - 1 : bsyear,
					bsmon == 1 ? 12 : bsmon - 1, BsCalendar.curtz);

			boolean isAdhikDay = false;

			for (int bsday = 1; bsday <= totalday12mon[bsmon - 1]; bsday++) {

				// The next day's date and tithi are read once here and shifted into ad2 and
				// curTithi at the end of the loop.
				final int[] ad3 = ICal.increment_date(ad2);

				final int nextTithi = pan.getTithi_npsr(ad3);

				final String bsmonName = ICal.anyMonName(bsmon, "bs", BsCalendar.isNepali);

				final String dayLabel = bsmonName + " "
						+ String.format("%02d", bsday);

				// new lunar month: tithi went from 29/30 to 1/2
				if ((prevTithi == 29 || prevTithi == 30)
						&& (curTithi == 1 || curTithi == 2))
					cmasa = pan.getCmasa_npsr(ad2[0], ad2[1], ad2[2]);

				// Adhik handling comes first. In the first two days after a month with an adhik
				// month, only day 1 with tithi 30 counts as adhik. In a month with one,
				// pan.isWithinAdhik decides. Only otherwise does crossing from below 16 to 16, or
				// from 15 straight to 17, advance cmasa by one, wrapping 12 to 1 and leaving 0 at
				// 0. Example: cmasa 12, prevTithi 15, curTithi 17 gives 12 − 11 = 1.
				if (pad && bsday <= 2)
					isAdhikDay = curTithi == 30 && bsday == 1;
				else if (adk)
					isAdhikDay = pan.isWithinAdhik(bsday,
							curTithi, true);

				else if (curTithi == 16 && prevTithi < 16 && prevTithi != 0
						|| prevTithi == 15 && curTithi == 17)
					cmasa += cmasa == 12 ? -11 : cmasa == 0 ? 0 : 1;

				// An adhik day is passed as lunar month 13, which selects the adhik table in
				// get_tithiEvents. The array order {month, tithi, previous, next} is what
				// get1DayHoliday expects.
				final String result = get1DayHoliday(new int[] {
						bsyear, bsmon, bsday
				}, ad2, new int[] { isAdhikDay ? 13 : cmasa, curTithi, prevTithi, nextTithi });

				// Days with no holiday text give null and add no line.
				if (result != null)
					sb.append(Util.FileIO.paddingRight(dayLabel, 11) + "-" + result + "\n");

				// The three-day window shifts by one day, so the next iteration reuses both
				// readings.
				prevTithi = curTithi;
				ad2 = ad3;
				curTithi = nextTithi;
			}
		}
		return sb.toString();

	}

	// indexed by tithi; index 0 holds the lunar month label
	public final String get_tithiEvents(final int cmasa, final int tithi, final int[] bsDate2,
			final int[] prevNextTithi) {

		// Returns the tithi event for lunar month cmasa (1–12, or 13 for adhik) and tithi (1–30).
		// The repeat-day rule and the date-based moves of hinduParba_spCase and hinduParba_genCase
		// are applied first. bsDate2 is {BS year, month, day} and is converted to AD for those
		// moves.
		if (cmasa < 1 || cmasa > 13)
			return null;

		// This is the day's BS year plus 487. For 2081 it gives 2568, the count in the Buddha
		// Jayanti label.
		final int buddhaYear = bsDate2[0] + 487;

		// These fields are rewritten on every call, before the tables that embed them are built,
		// so the tables and hinduParba_spCase compare the same strings.
		krisnaAstami = isNep ? "श्रीकृष्ण जन्माष्टमी" : "Krishna Janmastami";
		laxmiPuja = isNep ? "लक्ष्मी पूजा" : "LaxiPuja";

		shivaRatri = isNep ? "महाशिवरात्री" : "MahaShivaratri";

		fagu = (isNep ? "फागु पुर्णिमा (होली:पहाडमा)%" : "Phagu Purnima(Holi:pahad ma)%");

		holi = (isNep ? "होली(तराईमा)%" : "Holi (Tarai)%");

		String[] events;

		switch (cmasa) {

		// Baisakh
		case 1:

			if (isNep)
				events = new String[] { "१.बैशाख:", null, null, "अक्षय तृतीया", null, null, null, null,
						null, "सीता नवमी/सीता जयन्ती", null, "मोहिनी एकादशी", null, null, null,
						buddhaYear + " औ बुद्ध जयन्ती/उभौली पर्व",
						null, null, null, null, null, null, null, null,
						null, null, "वरुथिनी एकादशी", null, null, null, "माता तिर्थ औँशी(आमाको मुख हेर्ने दिन)" };
			else
				events = new String[] { "1.Baisakh:", null, null, "Akchyaya tritiya", null, null, null, null,
						null, "Sita Jayanti", null, "Mohini Ekadashi", null, null, null,
						first2nd3rd4th(buddhaYear) + " birthday of Lord Buddha/UvauliParba",
						null, null, null, null, null, null, null, null,
						null, null, "Baruthini Ekadashi", null, null, null, "Matatirtha Ausi(Amako mukh herne)" };

			break;

		case 2:

			if (isNep)
				events = new String[] { "२.जेष्ठ:", null, null, null, null, null, null, null,
						null, null, null, "निर्जला एकादशी", null, null, null, null,
						null, null, null, null, null, null, null, null,
						null, null, "अपरा एकादशी", null, null, null, null };
			else
				events = new String[] { "2.Jestha:", null, null, null, null, null, null, null,
						null, null, null, "Nijhala Ekadashi", null, null, null, null,
						null, null, null, null, null, null, null, null,
						null, null, "Apara Ekadashi", null, null, null, null };
			break;

		case 3:

			if (isNep)
				events = new String[] { "३.आषाढ:", null, null, null, null, null, null, null,
						null, null, null, "हरिशयनी एकादशी", null, null, null, "गुरु पुर्णिमा",
						null, null, null, null, null, null, null, null,
						null, null, "योगिनी एकादशी", null, null, null, null };
			else
				events = new String[] { "3.Asadha:", null, null, null, null, null, null, null,
						null, null, null, "Harisayani Ekadashi", null, null, null, "Guru Purnima",
						null, null, null, null, null, null, null, null,
						null, null, "Yogini Ekadashi", null, null, null, null };
			break;

		case 4:

			if (isNep)
				events = new String[] { "४.श्रावण:", null, null, null, null, "नाग पञ्चमी", null, null,
						null, null, null, "पुत्रदा एकादशी", null, null, null, "जनै पुर्णिमा(रक्षा बन्धन)",
						null, null, null, null, null, null, null, null,
						null, null, "कामिनी एकादशी", null, null, null, null };
			else
				events = new String[] { "4.Srawan:", null, null, null, null, "Nag panchami", null, null,
						null, null, null, "Ptrada Ekadashi", null, null, null, "Janai Purnima",
						null, null, null, null, null, null, null, null,
						null, null, "Kamini Ekadashi", null, null, null, null };
			break;

		case 5:

			if (isNep)
				events = new String[] { "५.भाद्र:", null, "दर खाने दिन", "हरितालिका तिज($)", "गणेश चतुर्थी", "ऋषिपन्चमी", null, null,
						"गौरा पर्व", null, null, "हरिपर्वतनी एकादशी", null, null, "इन्द्र जात्रा*",
						"सोह्र श्राद्ध शुरु/चेपांग चोनाम पर्व?",
						"गाईजात्रा*", null, null, null, null, null, null, krisnaAstami,
						null, null, "अजा एकादशी", null, null, null, "कुशे औशी(बुवाको मुख हेर्ने दिन)/मोति जयन्ति" };
			else
				events = new String[] { "5.Bhadra:", null, "Dar khane", "Haritalika teej", "Ganesh Chaturthi", "RishiPanchami", null, null,
						"Gaura parba", null, null, "Haiparbatani Ekadashsi", null, null, "Indra Jatra*", "Sorha shraddha praramva",
						"GaiJatra*", null, null, null, null, null, null, krisnaAstami,
						null, null, "Aja Ekadashi", null, null, null, "Kuse Ausi(bubako mukh herne)/Moti jayanti" };
			break;

		case 6:

			if (isNep)
				events = new String[] { "६.आश्विन:", "घटस्थापना", null, null, null, null, null, "फुलपाती",
						"महाअष्टमी", "महानवमी", "विजयादशमी (टिका)", "पापाङ्कुशा एकादशी", null, null, "(अनन्त चतुर्दशी)/जितिया पर्व",
						"कोजाग्रत पुर्णिमा",
						null, null, null, null, null, null, null, null,
						null, null, "इन्दिरा एकादशी", null, null, null, "पितृ विसर्जन" };
			else
				events = new String[] { "6.Aswin:", "Ghatasthapana", null, null, null, null, null, "Fulpati",
						"MahaAstami", "MahaNawami", "BijayaDasami", "Papakush Ekadasi", null, null, "(Ananta Chaturthi)/Jitiya parba",
						"Kojagrat Purnima",
						null, null, null, null, null, null, null, null,
						null, null, "Indira Ekadashi", null, null, null, null };
			break;

		case 7:

			if (isNep)
				events = new String[] { "७.कार्तिक:",
						"गोरुतिहार/म्हः,वलि, गोबर्धन पूजा/ने.सं." + (BsCalendar.nsnewyear == 0 ? "" : BsCalendar.nsnewyear) + " प्रारम्भ",
						"भाई टिका/किजा पूजा", null, null, null, "छट पर्ब ^", null,
						null, null, null, "हरिबोधिनी एकादशी", null, null, null, "गुरु नानक जयन्ति^",
						null, null, null, null, null, null, null, null,
						null, null, "रमा एकादशी", null, "कागतिहार/धन्वन्तरी जयन्ती", "नरकचतुर्दशी/कुकुरतिहार",
						"गाई तिहार/" + laxmiPuja + "/महाकवी लक्ष्मीप्रसाद देवकोटाको जन्म जयन्ती" };
			else
				events = new String[] { "7.Kartik:",
						"Goru Tihar/Gobardhan Puja/N.S." + (BsCalendar.nsnewyear == 0 ? "" : BsCalendar.nsnewyear) + " start",
						"Vai Tika", null, null, null, "Chhat Parba^", null,
						null, null, null, "Haribodhani Ekadasi", null, null, null, "Guru Nanak Jayanti^",
						null, null, null, null, null, null, null, null,
						null, null, "Rama Ekadashi", null, "Kaga Tihar/Dhanwantari Jayanti", "Kukur Tihar",
						"GaiTihar/LaxiPuja" };
			break;

		case 8:

			if (isNep)
				events = new String[] { "८.मार्ग:", null, null, null, null, "बिवाह पञ्चमी", null, null,
						null, null, null, "मोक्षदा एकादशी", null, null, null, "उधौली पर्व/य.मरि पुन्हि/ज्यापू दिवस",
						null, null, null, null, null, null, null, null,
						null, null, "उत्पत्तिका एकादशी", null, null, "(बाला चतुर्दशी)", null };
			else
				events = new String[] { "8.Marga:", null, null, null, null, "Bivah Panchami", null, null,
						null, null, null, "Mokshada Ekadashi", null, null, null, "Uvauli parba/Jyapu diwas",
						null, null, null, null, null, null, null, null,
						null, null, "Utpatika Ekadashi", null, null, "Bala chaturdasi", null };
			break;

		case 9:

			if (isNep)
				events = new String[] { "९.पौष:", "तोल ल्होसार", null, null, null, "षडानन्द जयन्ती", null, null,
						null, null, null, "पुत्रदा एकादशी", null, null, null, "श्री स्वस्थानी व्रत प्रारम्भ",
						null, null, null, null, null, null, null, null,
						null, null, "सफला एकादशी", null, null, null, null };
			else
				events = new String[] { "9.Paus:", "Tola Lhosar", null, null, null, "Shadananda birthday anniversary", null, null,
						null, null, null, "Putrada Ekadashi", null, null, null, "Swasthani brata aramva",
						null, null, null, null, null, null, null, null,
						null, null, "Safala Ekadashi", null, null, null, null };
			break;

		case 10:

			if (isNep)
				events = new String[] { "१०.माघ:", "सोनाम ल्होसार^", null, null, null, "वसन्त पन्चमी(सरस्वती पूजा)#", null, null,
						null, null, null, "भिमा एकादशी", null, null, null, "श्री स्वस्थानी व्रत समाप्त",
						null, null, null, null, null, null, null, null,
						null, null, "षट्तिला एकादशी", null, null, null, null };
			else
				events = new String[] { "10.Magha:", "Sonam Lhosar^", null, null, null, "Saraswati Puja", null, null,
						null, null, null, "Bhima Ekadashi", null, null, null, "Swasthani brata samapta",
						null, null, null, null, null, null, null, null,
						null, null, "Shattila Ekadashi", null, null, null, null };
			break;

		case 11:

			if (isNep)
				events = new String[] { "११.फाल्गुण:", "ग्याल्बो ल्होसार^", null, null, null, null, null, null,
						null, null, null, "आमलकी एकादशी", null, null, null, fagu,
						null, null, null, null, null, null, null, null,
						null, null, "विजया एकादशी", null, null, shivaRatri, null };
			else
				events = new String[] { "11.Falgun:", "Gwalbo Lhosar^", null, null, null, null, null, null,
						null, null, null, "Amalaki Ekadashi", null, null, null, fagu,
						null, null, null, null, null, null, null, null,
						null, null, "Bijaya Ekadashi", null, null, shivaRatri, null };

			break;

		case 12:

			if (isNep)
				events = new String[] { "१२.चैत्र:", null, null, null, null, null, null, null,
						null, "राम नवमी/चैते दशैं", null, "कामदा एकादशी", null, "महावीर जयन्ती", null, "हनुमान जयन्ती",
						holi, null, null, null, null, null, null, null,
						null, null, "पापमोचनी एकादशी", null, null, null, "घोडेजात्रा*" };
			else
				events = new String[] { "12.Chaitra:", null, null, null, null, null, null, null,
						null, "RamNawami", null, "Kamada Ekadashi", null, "Mahabir's birthday", null, "Hanuman's birthday",
						holi, null, null, null, null, null, null, null,
						null, null, "Papamochani Ekadashi", null, null, null, "GhodeJatra*" };
			break;

		case 13:

			if (isNep)
				events = new String[] { "१३.अधिक:", null, null, null, null, null, null, null,
						null, null, null, "पद्मिनी एकादशी", null, null, null, null,
						null, null, null, null, null, null, null, null,
						null, null, "परमा एकादशी", null, null, null, null };
			else
				events = new String[] { "12.Chaitra:", null, null, null, null, null, null, null,
						null, null, null, "Padmini Ekadashi", null, null, null, null,
						null, null, null, null, null, null, null, null,
						null, null, "Parama Ekadashi", null, null, null, null };
			break;

		default:
			return null;

		}

		// Here prevNextTithi holds {previous day's tithi, next day's tithi}. When one tithi
		// spans two days, only the first day keeps its event. The array is built fresh on each
		// call, so nulling an entry has no lasting effect.
		if (tithi == prevNextTithi[0]) // same tithi as the previous day
			events[tithi] = null;

		// Festival days with their own rules (see isSpCaseTithi) go to hinduParba_spCase with the
		// AD date from Calen().bstoad. Its result replaces the table lookup entirely.
		if (isSpCaseTithi(cmasa, tithi))
			return hinduParba_spCase(new Calen().bstoad(bsDate2), cmasa,
					tithi,
					events[tithi]);

		// General-case tithis are adjusted only when the tithi does not continue into the next
		// day. incrementTithi(30, 1) is 1, so for tithi 30 the "next" event comes from index 1 of
		// the same month's table.
		if (isGenCaseTithi(cmasa, tithi) && tithi != prevNextTithi[1])
			return hinduParba_genCase(new Calen().bstoad(bsDate2), cmasa, tithi,
					events[tithi], events[incrementTithi(tithi, 1)]);

		return events[tithi];

	}

	/**
	 * Decides from tithi readings at fixed hours on the day before, the day itself and the day
	 * after whether the day shows jstOfTithi and whether it also takes the next tithi's event
	 * nxtOfTithi. offset2, when it has at least three values, gives those hours (12.5 means
	 * 12:30); otherwise defaults are used.
	 */
	public final String hinduParba_genCase(final int[] ad, final int mas, final int tithi,
			final String jstOfTithi, final String nxtOfTithi, final float... offset2) {

		float[] offset = offset2;

		// Without a usable AD date the table event is returned unchanged.
		if (ad.length < 3 || ad[0] == 0)
			return jstOfTithi;

		// One date-specific set of hours covers AD year 2025, lunar month 6, tithis 14 and 15.
		// Tithi 14 reads the previous day at 0:00, today at 12:45 and tomorrow at 12:30; tithi 15
		// reads 12:45, 12:30, 12:30. Every other date uses 12:30 on all three days.
		if (ad[0] == 2025 && mas == 6 && (tithi == 14 || tithi == 15)) {
			if (offset2.length < 3)
				offset = new float[] {
						tithi == 15 ? 12.75f : 0f,
						tithi == 15 ? 12.5f : 12.75f,
						12.5f
				};

		} else if (offset2.length < 3)
			offset = new float[] { 12.5f, 12.5f, 12.5f };

		// True when the next AD day's tithi from getTithi_npsr is two ahead of this one, so tithi
		// + 1 is never read on either day.
		final boolean nextTithiSkipped = pan.getTithi_npsr(ICal
				.increment_date(ad)) == incrementTithi(tithi, 2);

		// Each of the three days is read at its own hour from offset.
		final int[] pmTithi = prevCurNextTithiPM(ad, offset[0],
				offset[1],
				offset[2]);

		String holidayEvent = null;

		// The day keeps its own event unless yesterday at the check hour already had this tithi
		// and today at that hour no longer has it. Example in lunar month 6: tithi 9 with 8 read
		// yesterday, 10 read today and 11 read tomorrow keeps "MahaNawami", and since 10 holds
		// today, not tomorrow, and is not skipped, it becomes "MahaNawami/BijayaDasami".
		if (tithi != pmTithi[0] || tithi == pmTithi[1])
			holidayEvent = jstOfTithi;

		// next tithi's event when it holds today but not tomorrow
		if (nxtOfTithi != null)
			if (pmTithi[1] == incrementTithi(tithi, 1)
					&& !(pmTithi[2] == incrementTithi(tithi, 1))
					&& !nextTithiSkipped)
				holidayEvent = (holidayEvent != null ? holidayEvent + "/" : "")
						+ nxtOfTithi;

		return holidayEvent;

	}

	/**
	 * Moves a festival label between neighbouring days for the tithis isSpCaseTithi accepts. It
	 * reads at 22:00 in lunar month 5, at 21:00 and 22:00 in month 7, at 21:00 for month 11 tithis
	 * 14–15, at 23:00 for tithis 28–29, and at 21:00 two days back in month 12. A label added on
	 * an earlier tithi is stripped by the next tithi's case under the matching condition. It
	 * relies on the festival fields set by get_tithiEvents.
	 */
	public final String hinduParba_spCase(final int[] ad, final int mas, final int tithi,
			final String jstOfTithi) {

		if (ad.length < 3 || ad[0] == 0)
			return jstOfTithi;

		// Computed before the switch; only the adding cases (tithis 22, 29, 14 and 28) use it.
		final boolean nextTithiSkipped = pan
				.getTithi_npsr(ICal.increment_date(ad)) == incrementTithi(tithi, 2);

		String holidayStr = jstOfTithi;

		switch (mas) {

		// Krishna Janmastami
		case 5:

			switch (tithi) {

			case 22:

				// The Krishna label moves onto tithi 22 when 23 is read at 22:00 today, 23 is not
				// read at 22:00 tomorrow, and tomorrow's tithi does not skip 23.
				if (prevCurNextTithiPM(ad, 22f, 22f, 22f, false,
						true,
						false)[1] != 23)
					return jstOfTithi;

				if (prevCurNextTithiPM(ad, 22f, 22f, 22f, false,
						false,
						true)[2] == 23)
					return jstOfTithi;

				if (nextTithiSkipped)
					return jstOfTithi;

				return (jstOfTithi != null ? jstOfTithi + "/" : "") + krisnaAstami;

			case 23:

				if (jstOfTithi == null)
					return jstOfTithi;

				// On tithi 23 the label is removed when yesterday at 22:00 already read 23 and
				// today at 22:00 does not, which is when tithi 22's day took it.
				if (prevCurNextTithiPM(ad, 22f, 22f, 22f,
						true, false,
						false)[0] != 23)
					return jstOfTithi;

				if (prevCurNextTithiPM(ad, 22f, 22f, 22f, false,
						true,
						false)[1] == 23)
					return jstOfTithi;

				// The table entry for tithi 23 is the label itself, so here the day is left with
				// no event. A longer entry instead loses the label and its slash.
				if (jstOfTithi.equals(krisnaAstami))
					return null;

				return jstOfTithi.replace("/" + krisnaAstami, "")
						.replace(krisnaAstami, "");

			default:
				return jstOfTithi;

			}

		// Laxmi Puja
		case 7:

			switch (tithi) {

			case 29: {

				// Laxmi Puja joins tithi 29 when today at 21:00 reads 30, tomorrow at 22:00 does
				// not, and 30 is not skipped. Only the current and next readings are made; the
				// previous slot stays 0.
				final int[] pmTithi = prevCurNextTithiPM(ad, 21f, 21f,
						22f, false, true,
						true);

				if (pmTithi[1] != 30 || pmTithi[2] == 30 || nextTithiSkipped)
					return jstOfTithi;

				return (jstOfTithi != null ? jstOfTithi + "/" : "") + laxmiPuja;
			}

			case 30: {

				final int[] pmTithi = prevCurNextTithiPM(ad, 21f, 21f,
						22f, true, true,
						false);

				// On tithi 30 the label is stripped when yesterday at 21:00 read 30 and today does
				// not. English "GaiTihar/LaxiPuja" becomes "GaiTihar". In the Nepali entry the
				// label sits between two parts, and removing "/" + laxmiPuja leaves them joined by
				// one slash.
				if (jstOfTithi == null || pmTithi[0] != 30 || pmTithi[1] == 30)
					return jstOfTithi;

				return jstOfTithi.replace("/" + laxmiPuja, "")
						.replace(laxmiPuja, "");
			}

			default:
				return jstOfTithi;

			}

		// Fagu and Shiva ratri
		case 11:

			switch (tithi) {

			case 14:

				// Fagu follows the Krishna Janmastami add rule at 21:00: tithi 14 takes it when 15
				// is read today, 15 is not read tomorrow, and 15 is not skipped.
				if (prevCurNextTithiPM(ad, 21f, 21f, 21f,
						false, true,
						false)[1] != 15)
					return jstOfTithi;

				if (prevCurNextTithiPM(ad, 21f, 21f, 21f, false,
						false,
						true)[2] == 15)
					return jstOfTithi;

				if (nextTithiSkipped)
					return jstOfTithi;

				return (jstOfTithi != null ? jstOfTithi + "/" : "") + fagu;

			case 15:

				// When yesterday at 21:00 read 15 and today does not, tithi 15's day gives up fagu
				// and shows holi instead. Otherwise the entry is unchanged.
				if (prevCurNextTithiPM(ad, 21f, 21f, 21f,
						true, false,
						false)[0] == 15
						&& prevCurNextTithiPM(ad, 21f, 21f, 21f, false,
								true,
								false)[1] != 15) {

					if (jstOfTithi != null) {

						// From get_tithiEvents the entry here is fagu or null, so the result is
						// holi alone.
						holidayStr = jstOfTithi.equals(fagu) ? null : jstOfTithi
								.replace(
										"/" + fagu, "")
								.replace(fagu, "");

					}

					return (holidayStr != null ? holidayStr + "/" : "") + holi;
				}

				return jstOfTithi;

			case 28:

				// Shiva Ratri uses the same pair of rules at 23:00 between tithis 28 and 29.
				if (prevCurNextTithiPM(ad, 23f, 23f, 23f,
						false, true,
						false)[1] != 29)
					return jstOfTithi;

				if (prevCurNextTithiPM(ad, 23f, 23f, 23f,
						false, false,
						true)[2] == 29)
					return jstOfTithi;

				if (nextTithiSkipped)
					return jstOfTithi;

				return (jstOfTithi != null ? jstOfTithi + "/" : "") + shivaRatri;

			case 29:

				if (jstOfTithi == null)
					return jstOfTithi;

				if (prevCurNextTithiPM(ad, 23f, 23f, 23f,
						true, false,
						false)[0] != 29)
					return jstOfTithi;

				if (prevCurNextTithiPM(ad, 23f, 23f, 23f, false,
						true,
						false)[1] == 29)
					return jstOfTithi;

				if (jstOfTithi.equals(shivaRatri))
					return null;

				return jstOfTithi.replace("/" + shivaRatri, "")
						.replace(shivaRatri, "");

			default:
				return jstOfTithi;

			}

		// Holi
		case 12:

			switch (tithi) {

			case 16: {

				// Reads the tithi two days back at 21:00 with the 5.75 offset prevCurNextTithiPM
				// also uses. Holi is removed from tithi 16 only when that reading is 15 and
				// yesterday at 21:00 is not 15; isHoliday_tithi uses the inverse of this test.
				final int[] _ad = ICal.decrement_date(ad, 2);

				final int tithiAtPM21 = pan.getTithi(new int[] {
						_ad[0], _ad[1], _ad[2], 21, 0, 0
				}, 5.75);

				if (jstOfTithi == null || tithiAtPM21 != 15
						|| prevCurNextTithiPM(ad, 21f, 21f, 21f, true, false, false)[0] == 15)
					return jstOfTithi;

				if (jstOfTithi.equals(holi))
					return null;

				return jstOfTithi.replace("/" + holi, "")
						.replace(holi, "");
			}

			default:
				return jstOfTithi;

			}

		default:
			return jstOfTithi;

		}

	}

	/**
	 * Steps a tithi forward n places on the 1–30 cycle and maps a remainder of 0 to 30. For
	 * example, incrementTithi(29, 1) is 30, incrementTithi(30, 1) is 1 and incrementTithi(29, 2)
	 * is 1.
	 */
	public final int incrementTithi(final int tithi, final int n) {

		int i;
		return (i = (tithi + n) % 30) != 0 ? i : 30;

	}

	/**
	 * Marks the tithis get_tithiEvents sends to hinduParba_genCase: lunar month 6 tithis 6–15,
	 * month 7 tithis up to 6, and month 12 tithis from 29. Every other month gives false.
	 */
	public final boolean isGenCaseTithi(final int cmas, final int tithi) {

		switch (cmas) {

			case 6:// ashwin

				return tithi < 6 || tithi > 15 ? false
						: true;

			case 7:// kartik

				return tithi > 6 ? false : true;


			case 12:// chaitra

				if (tithi < 29)
					return false;

				return true;

			default:
				return false;

			}

	}

	/**
	 * True when any source marks the day: the tithi or a skipped next tithi, the BS date, the AD
	 * date or the Hijri date. All tests run with isRed false, so only entries that are true
	 * without it, or through their date checks, count. prevCurNextTithi has the layout {lunar
	 * month, tithi, previous tithi, next tithi}.
	 */
	public boolean isHoliday(final int[] prevCurNextTithi, final int[] bsDate2,
			final int[] adDate, final int[] ahDate) {

		boolean tithiEvent = false;

		// The tithi test is skipped when today repeats yesterday's tithi, unless the previous
		// tithi is 0, so a tithi spanning two days counts only once.
		if (prevCurNextTithi[1] != prevCurNextTithi[2] || prevCurNextTithi[2] == 0)
			tithiEvent = isHoliday_tithi(prevCurNextTithi[0],
					prevCurNextTithi[1], false, adDate);

		// A skipped next tithi is tested under its own lunar month from pan.updateCmas, with the
		// same AD date.
		if (!tithiEvent)
			if (prevCurNextTithi[3] == incrementTithi(prevCurNextTithi[1], 2)) {

				final int p_cmasa = pan.updateCmas(prevCurNextTithi[0], incrementTithi(prevCurNextTithi[1], 1), prevCurNextTithi[1]);

				tithiEvent = isHoliday_tithi(p_cmasa, incrementTithi(prevCurNextTithi[1], 1),
						false, adDate);
			}

		boolean bsDayEvent = false, adDayEvent = false, ahDayEvent = false;

		bsDayEvent = isHoliday_bsDay(bsDate2[0], bsDate2[1], false);

		adDayEvent = isHoliday_adDay(adDate[1], adDate[2], false);

		// Hijri holidays come from isHoliday_ahDay, not from the ahEvents tables.
		ahDayEvent = isHoliday_ahDay(ahDate);

		return tithiEvent || bsDayEvent || adDayEvent || ahDayEvent;

	}


	/**
	 * AD fixed-date holiday test. 8 March, 1 May and 25 December are always true; 1 January is
	 * true only when isRed is set; any other date is false.
	 */
	public boolean isHoliday_adDay(final int month2, final int day2, final boolean isRed) {

		switch (month2) {

		case 1: {
			switch (day2) {

			case 1:
				return isRed;

			default:
				return false;
			}
		}

		case 3:

			switch (day2) {

			case 8:
				return true;

			default:
				return false;
			}

		case 5:

			switch (day2) {

			case 1:
				return true;

			default:
				return false;
			}

		case 12:

			switch (day2) {

			case 25:
				return true;

			default:
				return false;
			}

		default:
			return false;
		}

	}

	/**
	 * True only for Hijri month 10 day 1 and month 12 day 10; ahDate2 holds the month at index 1
	 * and the day at 2.
	 */
	public boolean isHoliday_ahDay(final int[] ahDate2) {

		switch (ahDate2[1]) {
		// Shawwal
		case 10: {
			switch (ahDate2[2]) {
			case 1:
				return true;

			default:
				return false;
			}
		}

		// Dhul-Hijja

		case 12: {

			switch (ahDate2[2]) {
			case 10:
				return true;

			default:
				return false;
			}
		}

		default:
			return false;
		}

	}

	/**
	 * BS fixed-date holiday test. Month 1 day 1, month 6 day 3, month 9 day 15 and month 10 day 1
	 * are always true. Month 1 day 11, month 2 day 15, month 9 day 27, month 10 day 16 and month
	 * 11 day 7 are true only with isRed.
	 */
	public boolean isHoliday_bsDay(final int month2, final int day2, final boolean isRed) {

		switch (month2) {

		case 1: {

			switch (day2) {
			case 1:
				return true;
			case 11:
				return isRed;
			default:
				return false;
			}
		}

		case 2:

			switch (day2) {
			case 15:
				return isRed;
			default:
				return false;
			}

		case 6:// ashwin
			switch (day2) {
			case 3:
				return true;
			default:
				return false;
			}

		case 9:// paush
			switch (day2) {
			case 15:
				return true;
			case 27:
				return isRed;

			default:
				return false;
			}

		case 10:// magh
			switch (day2) {
			case 1:
				return true;
			case 16:
				return isRed;
			default:
				return false;
			}

		case 11:// falgun

			switch (day2) {

			case 7:
				return isRed;

			default:
				return false;
			}

		default:
			return false;
		}

	}

	/**
	 * Tithi holiday test by lunar month month2 and tithi day2. Fixed entries return true or isRed.
	 * Festivals whose day moves read tithis through prevCurNextTithiPM at the hours
	 * hinduParba_spCase and hinduParba_genCase use, and need at least three values in ad. Without
	 * a date those checks give false, except month 12 tithi 16, which gives true. Months 2, 3, 8,
	 * 9 and 13 have no holidays.
	 */
	public boolean isHoliday_tithi(final int month2, final int day2, final boolean isRed,
			final int... ad) {

		switch (month2) {

			case 1:

				return day2 == 15;

			case 4:

				switch (day2) {

				case 5:
				case 15:

					return isRed;

				default:

					return false;
				}

			case 5:

				switch (day2) {

				case 3:
				case 14:

					return true;

				case 5:
				case 16:
				case 23:
				case 30:

					return isRed;

				case 22:

					// Mirrors the Krishna Janmastami move in hinduParba_spCase: tithi 22 counts
					// only with isRed set, when 23 is read at 22:00 today but not tomorrow.
					return isRed && ad.length >= 3
							&& prevCurNextTithiPM(ad, 22f, 22f, 22f, false, true, false)[1] == 23
							&& prevCurNextTithiPM(ad, 22f, 22f, 22f, false, false, true)[2] != 23;

				default:
					return false;
				}

			case 6:

				switch (day2) {

				case 1:
				case 14:
				case 15:

					return isRed;

				case 7:
				case 8:
				case 9:
				case 10:

					return true;

				case 11:

					// Tithi 11 counts with isRed, or when 11 is read at 12:30 today and not
					// tomorrow, the default hour of hinduParba_genCase.
					return isRed || ad.length >= 3
							&& prevCurNextTithiPM(ad, 12.5f, 12.5f, 12.5f, false, true, false)[1] == 11
							&& prevCurNextTithiPM(ad, 12.5f, 12.5f, 12.5f, false, false, true)[2] != 11;

				default:
					return false;
				}

			case 7:

				switch (day2) {

				case 1:
				case 2:
				case 30:

					return true;

				case 5:
				case 6:
				case 28:

					return isRed;

				case 29:

					// Tithi 29 counts with isRed, or under the Laxmi Puja move test: 30 read at
					// 21:00 today and not at 22:00 tomorrow.
					return isRed || ad.length >= 3
							&& prevCurNextTithiPM(ad, 21f, 21f, 22f, false, true, false)[1] == 30
							&& prevCurNextTithiPM(ad, 21f, 21f, 22f, false, false, true)[2] != 30;

				default:

					return false;
				}

			case 10:

				return day2 == 1 || day2 == 5;

			case 11:

				switch (day2) {

				case 1:
				case 15:

					return true;

				case 14:

					return ad.length >= 3
							&& prevCurNextTithiPM(ad, 21f, 21f, 21f, false, true, false)[1] == 15
							&& prevCurNextTithiPM(ad, 21f, 21f, 21f, false, false, true)[2] != 15;

				case 28:

					return ad.length >= 3
							&& prevCurNextTithiPM(ad, 23f, 23f, 23f, false, true, false)[1] == 29
							&& prevCurNextTithiPM(ad, 23f, 23f, 23f, false, false, true)[2] != 29;

				case 29:

					// Tithi 29 is true when yesterday at 23:00 was not 29 or today at 23:00 still
					// is. This is the inverse of the Shiva Ratri strip test in hinduParba_spCase.
					return ad.length >= 3
							&& (prevCurNextTithiPM(ad, 23f, 23f, 23f, true, false, false)[0] != 29
									|| prevCurNextTithiPM(ad, 23f, 23f, 23f, false, true, false)[1] == 29);

				default:

					return false;
				}

			case 12:

				switch (day2) {

				case 9:

					return isRed;

				case 16: {

					// Without a date tithi 16 counts; with one, the test below is the inverse of
					// the Holi strip test in hinduParba_spCase.
					if (ad.length < 3)
						return true;

					final int[] _ad = ICal.decrement_date(ad, 2);

					final int tithiAtPM21 = pan.getTithi(new int[] {
							_ad[0], _ad[1], _ad[2], 21, 0, 0
					}, 5.75);

					return tithiAtPM21 != 15
							|| prevCurNextTithiPM(ad, 21f, 21f, 21f, true, false, false)[0] == 15;
				}

				case 29:
				case 30:

					// Tithis 29 and 30 count with isRed, or when 30 is read at 12:30 today and not
					// tomorrow.
					return isRed || ad.length >= 3
							&& prevCurNextTithiPM(ad, 12.5f, 12.5f, 12.5f, false, true, false)[1] == 30
							&& prevCurNextTithiPM(ad, 12.5f, 12.5f, 12.5f, false, false, true)[2] != 30;

				default:

					return false;
				}

			default:

				return false;
			}

	}

	/**
	 * Lists the tithis hinduParba_spCase handles: lunar month 5 tithis 22–23, month 7 tithis
	 * 29–30, month 11 tithis 14, 15, 28 and 29, and month 12 tithi 16. get_tithiEvents checks this
	 * before isGenCaseTithi.
	 */
	public final boolean isSpCaseTithi(final int cmas, final int tithi) {

		switch (cmas) {

		case 12:

			if (tithi != 16)
				return false;

			return true;

		case 11:

			if (tithi != 28 && tithi != 29 && tithi != 14 && tithi != 15)
				return false;

			return true;

		case 5:

			if (tithi != 23 && tithi != 22)
				return false;

			return true;

		case 7:

			if (tithi != 30 && tithi != 29)
				return false;

			return true;

		default:
			return false;
		}

	}

	// tithi of the previous, current and next day at the given hours (5.75 = UTC+5:45)
	public final int[] prevCurNextTithiPM(final int[] ad, final float pt, final float ct,
			final float nt, final boolean... isPCN) {

		// Returns the tithi of the previous, current and next day around ad, each read at its own
		// hour. In pt, ct and nt the fractional part becomes minutes, so 12.75 reads at 12:45 and
		// 21.0 at 21:00, with seconds 0. isPCN must be empty, which reads all three, or hold three
		// flags; with one or two flags the missing index throws. Slots not read stay 0, which
		// never equals a tithi in 1–30.
		final int[] val = new int[3];

		// Both neighbouring dates are computed even when their readings are not requested.
		final int[] p = ICal.decrement_date(ad);
		final int[] n = ICal.increment_date(ad);

		if (isPCN.length == 0 || isPCN[0])
			val[0] = pan.getTithi(new int[] {
					p[0], p[1], p[2], (int) pt, (int) ((pt - (int) pt) * 60.0), 0
			}, 5.75);

		if (isPCN.length == 0 || isPCN[1])
			val[1] = pan.getTithi(new int[] {
					ad[0], ad[1], ad[2], (int) ct, (int) ((ct - (int) ct) * 60.0), 0
			}, 5.75);

		if (isPCN.length == 0 || isPCN[2])
			val[2] = pan.getTithi(new int[] {
					n[0], n[1], n[2], (int) nt, (int) ((nt - (int) nt) * 60.0), 0
			}, 5.75);

		return val;

	}

	/**
	 * Turns the markers *, #, $, ^ and % into notes: bracketed Nepali notes when
	 * BsCalendar.isNepali is set, and a single space otherwise. When a year is given and it is
	 * below 2064, every marker is removed instead. Null passes through. Example: "इद उल फितर^" in
	 * Nepali gives "इद उल फितर{पर्ब मनाउनेलाई बिदा}" with year 2080 and "इद उल फितर" with year
	 * 2060.
	 */
	public final String replaceIf(String s, final int... yr) {

		if (s == null)
			return null;

		final String[][] n;

		// The language here comes from BsCalendar.isNepali, not isNep, so it can differ from the
		// language of the event names.
		if (BsCalendar.isNepali)
			n = new String[][] {
					{ "*", "{उपत्यका बिदा}" }, { "#", "{शिक्षण संस्था बिदा}" },
					{ "$", "{महिलालाई बिदा}" }, { "^", "{पर्ब मनाउनेलाई बिदा}" }, { "%", "{सो स्थान (क्षेत्र)मा बिदा}" }

			};
		else
			n = new String[][] {
					{ "*", " " }, { "#", " " }, { "$", " " }, { "^", " " }, { "%", " " }
			};

		// Each marker is replaced wherever it occurs. With no year argument the notes always
		// apply.
		for (String[] v : n)

			s = s.replace(v[0], yr.length > 0 && yr[0] < 2064 ? "" : v[1]);

		return s;
	}

}
