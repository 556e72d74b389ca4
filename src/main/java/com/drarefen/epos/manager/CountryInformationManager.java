/*
 * Holds one process-wide table from the EPCountry enum to Country records, each built from a
 * display name, a lowercase identifier, a time-zone ID, a small integer, two postal-code patterns,
 * a two-letter code, a sample postal code and a city. getInstance builds the single instance
 * lazily, and its constructor fills the table through initialize and setupCountries. clear empties
 * the table and a later initialize call refills it. Lookups either go straight through the map by
 * enum key or scan all entries, matching a string against getApiName or, ignoring case, against
 * getIsoCode. Deprecated per-field getters wrap the same lookup and turn a missing entry into an
 * empty string or -1.
 */
package com.drarefen.epos.manager;

import com.drarefen.epos.models.Country;

import java.util.HashMap;

/**
 * Implements EPOSManager through the initialize and clear overrides below; the table is the only
 * instance state, and every caller of getInstance shares it.
 */
public class CountryInformationManager implements EPOSManager {

    /**
     * Created lazily in getInstance and never reset here, so clear leaves this same object in
     * place with an empty table.
     */
    private static CountryInformationManager sInstance;
    /**
     * Keyed by enum constant. After setupCountries, every EPCountry constant has exactly one
     * non-null value, so getCountry returns null only after clear has run without a later
     * initialize. HashMap iteration order is unspecified, which matters to the scanning lookups
     * below.
     */
    private HashMap<EPCountry, Country> countries = new HashMap<>();

    /**
     * Private, so getInstance is the only way to get an instance; the table is filled before the
     * constructor returns, so the first caller never sees an empty map.
     */
    private CountryInformationManager() {
        initialize();
    }

    @Override
    public void initialize() {
        // setupCountries calls put for every constant, so running it again on a full table
        // replaces each value with a new Country rather than adding entries; after clear it
        // restores the whole table.
        setupCountries();
    }

    @Override
    public void clear() {
        // Empties the table for every holder of the instance. Until initialize runs again,
        // getCountry returns null, the deprecated getters return empty strings or -1, and the
        // scanning lookups return null or "fr" without ever calling equals.
        countries.clear();
    }

    public static CountryInformationManager getInstance() {
        // Double-checked creation: the unsynchronized test skips locking once the instance exists,
        // and the second test inside the lock stops two threads that both saw null from building
        // two instances.
        if (sInstance == null) {
            synchronized (CountryInformationManager.class) {
                if (sInstance == null)
                    sInstance = new CountryInformationManager();
            }
        }
        return sInstance;
    }

    /**
     * Each call passes, in order, a display name, a lowercase identifier that differs for every
     * entry, a time-zone ID, the integer 1 or 2, two postal-code patterns, a two-letter lowercase
     * code, a sample postal code and a city. The first pattern is usually the looser one and
     * accepts partial input that the second rejects: for Albania, "12" matches \d{1,4} but not
     * \d{4}, while "1000" matches both.
     */
    private void setupCountries() {
        countries.put(EPCountry.EPCountryAlbania, new Country("Albania", "albania", "Europe/Paris", 2, "\\d{1,4}", "\\d{4}", "al", "1000", "Tirana"));

        countries.put(EPCountry.EPCountryAlgeria, new Country("Algeria", "algeria", "Europe/Paris", 2, "\\d{1,5}", "\\d{5}", "dz", "16000", "Alger"));

        // The looser pattern lets the AD prefix be typed in part or skipped, but at least one
        // digit is still required. So "A" alone fails while "AD0" and "0" pass, whereas the
        // stricter pattern needs AD plus exactly three digits, as in AD001.
        countries.put(EPCountry.EPCountryAndorra, new Country("Andorra", "andorra", "Europe/Paris", 1, "A?D?\\d{1,3}", "AD\\d{3}", "ad", "AD001", "Andorra"));

        // In the tz database, Etc/GMT-N names a zone N hours ahead of UTC and Etc/GMT+N one N
        // hours behind. So Etc/GMT-4 here is UTC+4, and the Etc/GMT+3 used for Chile below is
        // UTC-3; these fixed zones have no daylight-saving shifts.
        countries.put(EPCountry.EPCountryArmenia, new Country("Armenia", "armenia", "Etc/GMT-4", 1, "\\d{1,4}", "\\d{4}", "am", "0054", "Yerevan"));

        // Australia gets one key per time zone. The six entries differ only in identifier and
        // time-zone ID and all share the code "au", so getEpCountryFromIsoCode("au") may return
        // any of them, depending on map iteration order.
        countries.put(EPCountry.EPCountryAustraliaAWST, new Country("Australia", "australia_awst", "Australia/Perth", 2, "\\d{1,4}", "\\d{4}", "au", "2601", "Canberra"));
        countries.put(EPCountry.EPCountryAustraliaACWST, new Country("Australia", "australia_acwst", "Australia/Eucla", 2, "\\d{1,4}", "\\d{4}", "au", "2601", "Canberra"));
        countries.put(EPCountry.EPCountryAustraliaACST, new Country("Australia", "australia_acst", "Australia/Darwin", 2, "\\d{1,4}", "\\d{4}", "au", "2601", "Canberra"));
        countries.put(EPCountry.EPCountryAustraliaAEST, new Country("Australia", "australia_aest", "Australia/Brisbane", 2, "\\d{1,4}", "\\d{4}", "au", "2601", "Canberra"));
        countries.put(EPCountry.EPCountryAustraliaACDT, new Country("Australia", "australia_acdt", "Australia/Adelaide", 2, "\\d{1,4}", "\\d{4}", "au", "2601", "Canberra"));
        countries.put(EPCountry.EPCountryAustraliaAEDT, new Country("Australia", "australia_aedt", "Australia/Sydney", 2, "\\d{1,4}", "\\d{4}", "au", "2601", "Canberra"));

        countries.put(EPCountry.EPCountryAustria, new Country("Austria", "austria", "Europe/Vienna", 2, "\\d{1,4}", "\\d{4}", "at", "1010", "Vienna"));

        countries.put(EPCountry.EPCountryAzerbaijan, new Country("Azerbaijan", "azerbaijan", "Etc/GMT-4", 2, "\\d{1,4}", "\\d{4}", "az", "1005", "Baku"));

        countries.put(EPCountry.EPCountryBelarus, new Country("Belarus", "belarus", "Etc/GMT-3", 2, "\\d{1,6}", "\\d{6}", "by", "220000", "Minsk"));

        countries.put(EPCountry.EPCountryBelgium, new Country("Belgium", "belgium", "Europe/Brussels", 2, "\\d{1,4}", "\\d{4}", "be", "1000", "Brussels"));

        countries.put(EPCountry.EPCountryBosniaAndHerzegovina, new Country("BosniaAndHerzegovina", "bosniaandherzegovina", "Etc/GMT-1", 2, "\\d{1,5}", "\\d{5}", "ba", "71000", "Sarajevo"));

        // As whole-string matches, the looser pattern lets the hyphen be left out: "12345678"
        // passes \d{1,5}-?\d{0,3} (12345, no hyphen, 678), yet only "12345-678" passes the
        // stricter pattern.
        countries.put(EPCountry.EPCountryBrazil, new Country("Brazil", "brazil", "America/Sao_Paulo", 1, "\\d{1,5}-?\\d{0,3}", "\\d{5}-\\d{3}", "br", "00000-000", "Sao Paulo"));

        countries.put(EPCountry.EPCountryBulgaria, new Country("Bulgaria", "bulgaria", "Europe/Sofia", 2, "\\d{1,4}", "\\d{4}", "bg", "1000", "Sofia"));

        // Each letter is guarded by a lookahead that rejects D, F, I, O, Q and U in either case,
        // as well as digits and whitespace, before [A-Za-z] consumes it. The first pattern allows
        // zero or one space in the middle and the second needs exactly one, so "K0A1A0" passes
        // only the first while "K0A 1A0" passes both.
        countries.put(EPCountry.EPCountryCanada, new Country("Canada", "canada", "", 1, "(?=[^DdFfIiOoQqUu\\d\\s])[A-Za-z]\\d(?=[^DdFfIiOoQqUu\\d\\s])[A-Za-z]\\s{0,1}\\d(?=[^DdFfIiOoQqUu\\d\\s])[A-Za-z]\\d", "(?=[^DdFfIiOoQqUu\\d\\s])[A-Za-z]\\d(?=[^DdFfIiOoQqUu\\d\\s])[A-Za-z]\\s{1}\\d(?=[^DdFfIiOoQqUu\\d\\s])[A-Za-z]\\d", "ca", "K0A 1A0", "Ottawa"));

        countries.put(EPCountry.EPCountryChile, new Country("Chile", "chile", "Etc/GMT+3", 2, "\\d{1,7}", "\\d{7}", "cl", "1000000", "Santiago"));

        // Passes .* for both patterns, which any string matches; Hong Kong, Singapore and Vietnam
        // below do the same.
        countries.put(EPCountry.EPCountryChina, new Country("China", "china", "Asia/Shanghai", 1, ".*", ".*", "cn", "", "Beijing"));

        countries.put(EPCountry.EPCountryCroatia, new Country("Croatia", "croatia", "Europe/Zagreb", 2, "\\d{1,5}", "\\d{5}", "hr", "10000", "Zagreb"));

        countries.put(EPCountry.EPCountryCyprus, new Country("Cyprus", "cyprus", "Europe/Athens", 2, "\\d{1,4}", "\\d{4}", "cy", "2561", "Nicosia"));

        countries.put(EPCountry.EPCountryCzechRepublic, new Country("CzechRepublic", "czech_republic", "Europe/Prague", 1, "\\d{1,3}\\s?\\d{0,2}", "\\d{3} \\d{2}", "cz", "110 00", "Prague"));

        countries.put(EPCountry.EPCountryDenmark, new Country("Denmark", "denmark", "Europe/Copenhagen", 2, "\\d{1,4}", "\\d{4}", "dk", "1800", "Copenhagen"));

        countries.put(EPCountry.EPCountryEgypt, new Country("Egypt", "egypt", "Etc/GMT-2", 2, "\\d{1,5}", "\\d{5}", "eg", "11311", "Cairo"));

        countries.put(EPCountry.EPCountryEstonia, new Country("Estonia", "estonia", "Europe/Bucharest", 2, "\\d{1,5}", "\\d{5}", "ee", "10111", "Talinn"));

        // Fiji passes null for both patterns, as Qatar and United Arab Emirates do below; the
        // United Kingdom passes null only for the first pattern.
        countries.put(EPCountry.EPCountryFiji, new Country("Fiji", "fiji", "Pacific/Fiji", 2, null, null, "fj", "", "Suva"));

        countries.put(EPCountry.EPCountryFinland, new Country("Finland", "finland", "Europe/Helsinki", 2, "\\d{1,5}", "\\d{5}", "fi", "00100", "Helsinki"));

        countries.put(EPCountry.EPCountryFrance, new Country("France", "france", "Europe/Paris", 2, "\\d{1,5}", "\\d{5}", "fr", "75001", "Paris"));

        // The looser pattern takes any one to five digits, but the stricter one fixes the prefix,
        // so "97310" passes both while "97510" passes only \d{1,5}. Guadeloupe, Martinique,
        // Mayotte and Monaco follow the same scheme with 971, 972, 976 and 980.
        countries.put(EPCountry.EPCountryFrenchGuiana, new Country("French Guiana", "french_guiana", "Etc/GMT+3", 2, "\\d{1,5}", "973\\d{2}", "gf", "97300", "Cayenne"));

        countries.put(EPCountry.EPCountryFrenchPolynesia, new Country("French Polynesia", "french_polynesia", "Etc/GMT+10", 2, "\\d{1,5}", "\\d{5}", "pf", "98714", "Papeete"));

        countries.put(EPCountry.EPCountryGeorgia, new Country("Georgia", "georgia", "Etc/GMT-4", 2, "\\d{1,4}", "\\d{4}", "ge", "0110", "Tbilisi"));

        countries.put(EPCountry.EPCountryGermany, new Country("Germany", "germany", "Europe/Berlin", 2, "\\d{1,5}", "\\d{5}", "de", "10245", "Berlin"));

        countries.put(EPCountry.EPCountryGreece, new Country("Greece", "greece", "Europe/Athens", 1, "\\d{1,3}\\s?\\d{0,2}", "\\d{3}\\s{0,1}\\d{2}", "gr", "105 56", "Athènes"));

        countries.put(EPCountry.EPCountryGuadeloupe, new Country("Guadeloupe", "guadeloupe", "Etc/GMT+4", 2, "\\d{1,5}", "971\\d{2}", "gp", "97110", "Pointe-à-Pitre"));

        countries.put(EPCountry.EPCountryHungary, new Country("Hungary", "hungary", "Europe/Budapest", 2, "\\d{1,4}", "\\d{4}", "hu", "1051", "Budapest"));

        countries.put(EPCountry.EPCountryHongKong, new Country("Hong Kong", "hong_kong", "Asia/Hong_Kong", 1, ".*", ".*", "hk", "", "Hong-Kong"));

        countries.put(EPCountry.EPCountryIndia, new Country("India", "india", "Asia/Kolkata", 2, "\\d{1,6}", "\\d{6}", "in", "400001", "Mumbai"));

        countries.put(EPCountry.EPCountryIndonesia, new Country("Indonesia", "indonesia", "Etc/GMT-7", 2, "\\d{1,5}", "\\d{5}", "id", "10110", "Jakarta"));

        // The stricter pattern covers only a letter, a digit and then a letter or digit, so the
        // sample "D01" matches it while a longer string such as "D01 AB12" does not; the looser
        // pattern is .*.
        countries.put(EPCountry.EPCountryIreland, new Country("Ireland", "ireland", "Europe/London", 1, ".*", "[A-Za-z]\\d([A-Za-z]|\\d)", "ie", "D01", "Dublin"));

        countries.put(EPCountry.EPCountryIsrael, new Country("Israel", "israel", "Etc/GMT-3", 2, "\\d{1,7}", "\\d{7}", "il", "91000", "Jerusalem"));

        countries.put(EPCountry.EPCountryItaly, new Country("Italy", "italy", "Europe/Rome", 2, "\\d{1,5}", "\\d{5}", "it", "00100", "Roma"));

        countries.put(EPCountry.EPCountryJapan, new Country("Japan", "japan", "Asia/Tokyo", 2, "\\d{1,3}-\\d{1,4}", "\\d{3}-\\d{4}", "jp", "100-0000", "Tokyo"));

        countries.put(EPCountry.EPCountryJordan, new Country("Jordan", "jordan", "Etc/GMT-3", 2, "\\d{1,5}", "\\d{5}", "jo", "11110", "Amman"));

        countries.put(EPCountry.EPCountryKazakhstan, new Country("Kazakhstan", "kazakhstan", "Etc/GMT-6", 2, "\\d{1,6}", "\\d{6}", "kz", "010000", "Nursultan"));

        countries.put(EPCountry.EPCountryKuwait, new Country("Kuwait", "kuwait", "Etc/GMT-3", 2, "\\d{1,5}", "\\d{5}", "kw", "", "Koweït"));

        countries.put(EPCountry.EPCountryKyrgyzstan, new Country("Kyrgyzstan", "kyrgyzstan", "Etc/GMT-6", 2, "\\d{1,6}", "\\d{6}", "kg", "720000", "Bishkek"));

        countries.put(EPCountry.EPCountryLatvia, new Country("Latvia", "latvia", "Europe/Bucharest", 2, "\\d{1,4}", "\\d{4}", "lv", "1001", "Riga"));

        countries.put(EPCountry.EPCountryLebanon, new Country("Lebanon", "lebanon", "Asia/Beirut", 1, "\\d{1,4}\\s?\\d{0,4}", "\\d{4}\\s{0,1}\\d{4}", "lb", "2038 3054", "Beirut"));

        countries.put(EPCountry.EPCountryLiechtenstein, new Country("Liechtenstein", "liechtenstein", "Europe/Paris", 2, "\\d{1,4}", "\\d{4}", "li", "9400", "Vaduz"));

        countries.put(EPCountry.EPCountryLithuania, new Country("Lithuania", "lithuania", "Europe/Bucharest", 2, "\\d{1,5}", "\\d{5}", "lt", "10001", "Vilnius"));

        countries.put(EPCountry.EPCountryLuxembourg, new Country("Luxembourg", "luxembourg", "Europe/Paris", 2, "\\d{1,4}", "\\d{4}", "lu", "1009", "Luxembourg"));

        countries.put(EPCountry.EPCountryMacedonia, new Country("Macedonia", "macedonia", "Europe/Bucharest", 2, "\\d{1,4}", "\\d{4}", "mk", "1000", "Skopje"));

        countries.put(EPCountry.EPCountryMalaysia, new Country("Malaysia", "malaysia", "Asia/Kuala_Lumpur", 2, "\\d{1,5}", "\\d{5}", "my", "50000", "Kuala Lumpur"));

        countries.put(EPCountry.EPCountryMalta, new Country("Malta", "malta", "Europe/Paris", 1, "[A-Za-z]{1,3}", "[A-Za-z]{3}", "mt", "VLT", "Valletta"));

        countries.put(EPCountry.EPCountryMartinique, new Country("Martinique", "martinique", "Etc/GMT+4", 2, "\\d{1,5}", "972\\d{2}", "mq", "97200", "Fort-de-France"));

        countries.put(EPCountry.EPCountryMauritiusIsland, new Country("Mauritius Island", "mauritius_island", "Etc/GMT-4", 2, "\\d{1,5}", "\\d{5}", "mu", "11000", "Port-Louis"));

        countries.put(EPCountry.EPCountryMayotte, new Country("Mayotte", "mayotte", "Etc/GMT-3", 2, "\\d{1,5}", "976\\d{2}", "yt", "97600", "Mamoudzou"));

        countries.put(EPCountry.EPCountryMexico, new Country("Mexico", "mexico", "America/Mexico_City", 2, "\\d{1,5}", "\\d{5}", "mx", "09010", "Mexico city"));

        // Even the looser pattern needs the MD- prefix, with the letters in either case, followed
        // by up to four digits. So "md-" passes it but "2001" does not, while the stricter pattern
        // needs exactly four digits, as in MD-2001.
        countries.put(EPCountry.EPCountryMoldova, new Country("Moldova", "moldova", "Europe/Bucharest", 2, "[Mm][Dd][-]\\d{0,4}", "[Mm][Dd][-]\\d{4}", "md", "MD-2001", "Chișinău"));

        countries.put(EPCountry.EPCountryMonaco, new Country("Monaco", "monaco", "Europe/Paris", 2, "\\d{1,5}", "980\\d{2}", "mc", "98001", "Monaco"));

        countries.put(EPCountry.EPCountryMontenegro, new Country("Montenegro", "montenegro", "Europe/Bucharest", 2, "\\d{1,5}", "\\d{5}", "me", "81000", "Podgorica"));

        countries.put(EPCountry.EPCountryMorocco, new Country("Morocco", "morocco", "Africa/Casablanca", 2, "\\d{1,5}", "\\d{5}", "ma", "10000", "Rabat"));

        countries.put(EPCountry.EPCountryNetherlands, new Country("Netherlands", "netherlands", "Europe/Amsterdam", 2, "\\d{1,4}", "\\d{4}", "nl", "1000", "Amsterdam"));

        countries.put(EPCountry.EPCountryNewCaledonia, new Country("New Caledonia", "new_caledonia", "Etc/GMT-11", 2, "\\d{1,5}", "\\d{5}", "nc", "98800", "Nouméa"));

        // Like Australia, New Zealand has two keys that share the code "nz" and differ only in
        // identifier and time-zone ID, so getEpCountryFromIsoCode("nz") can yield either one.
        countries.put(EPCountry.EPCountryNewZealand, new Country("New Zealand", "new_zealand", "Pacific/Auckland", 1, "\\d{1,4}", "\\d{4}", "nz", "6021", "Wellington"));
        countries.put(EPCountry.EPCountryNewZealandChatham, new Country("New Zealand", "new_zealand_chatham", "Pacific/Chatham", 1, "\\d{1,4}", "\\d{4}", "nz", "6021", "Wellington"));

        countries.put(EPCountry.EPCountryNorway, new Country("Norway", "norway", "Europe/Oslo", 2, "\\d{1,4}", "\\d{4}", "no", "0001", "Oslo"));
        countries.put(EPCountry.EPCountryStateOfPalestine, new Country("StateOfPalestine", "state_of_palestine", "Europe/Athens", 2, "\\d{1,5}", "\\d{5}", "ps", "18015", "Bethlehem"));
        countries.put(EPCountry.EPCountryRepublicOfThePhilippines, new Country("RepublicOfThePhilippines", "republic_of_the_philippines", "Etc/GMT-8", 2, "\\d{1,4}", "\\d{4}", "ph", "1000", "Manila"));


        // In the looser pattern, [-\s]? lets the separator be a hyphen, any whitespace or nothing.
        // The stricter [- ]{0,1} allows only a hyphen or a plain space, so "00-001", "00 001" and
        // "00001" all pass it; Portugal below uses the same separators.
        countries.put(EPCountry.EPCountryPoland, new Country("Poland", "poland", "Europe/Warsaw", 1, "\\d{1,2}[-\\s]?\\d{0,3}", "\\d{2}[- ]{0,1}\\d{3}", "pl", "00-001", "Warsaw"));

        countries.put(EPCountry.EPCountryPortugal, new Country("Portugal", "portugal", "Europe/Lisbon", 1, "\\d{1,4}[-\\s]?\\d{0,3}", "\\d{4}[- ]{0,1}\\d{3}", "pt", "1000-001", "Lisbon"));

        countries.put(EPCountry.EPCountryQatar, new Country("Qatar", "qatar", "Etc/GMT-3", 1, null, null, "qa", "", "Doha"));

        countries.put(EPCountry.EPCountryReunionIsland, new Country("Reunion Island", "reunion_island", "Etc/GMT-4", 2, "\\d{1,5}", "\\d{5}", "re", "97400", "Saint-Denis"));

        countries.put(EPCountry.EPCountryRomania, new Country("Romania", "romania", "Europe/Bucharest", 2, "\\d{1,6}", "\\d{6}", "ro", "060274", "Bucarest"));

        countries.put(EPCountry.EPCountryRussia, new Country("Russia", "russia", "Europe/Moscow", 2, "\\d{1,6}", "\\d{6}", "ru", "101000", "Moscow"));

        countries.put(EPCountry.EPCountrySaintBarthelemy, new Country("Saint Barthelemy", "saint_barthelemy", "Etc/GMT+4", 2, "\\d{1,5}", "\\d{5}", "bl", "97130", "Gustavia"));

        // The optional group lets a four-digit extension follow the five digits. The stricter
        // pattern needs one hyphen before it, so "12345" and "12345-6789" pass but "123456789"
        // does not, while the looser pattern accepts all three; the USA entry below follows the
        // same scheme.
        countries.put(EPCountry.EPCountrySaudiArabia, new Country("SaudiArabia", "saudi_arabia", "Etc/GMT-3", 1, "\\d{1,5}(-?\\d{0,4})?", "\\d{5}(-{1}\\d{4})?", "sa", "", "Riyadh"));

        countries.put(EPCountry.EPCountrySerbia, new Country("Serbia", "serbia", "Europe/Belgrade", 2, "", "", "rs", "", "Belgrade"));

        countries.put(EPCountry.EPCountrySingapore, new Country("Singapore", "singapore", "Asia/Singapore", 1, ".*", ".*", "sg", "", "Singapore"));

        countries.put(EPCountry.EPCountrySlovakia, new Country("Slovakia", "slovakia", "Europe/Bratislava", 1, "\\d{1,3}\\s?\\d{0,2}", "\\d{3} \\d{2}", "sk", "01-899", "Bratislava"));

        countries.put(EPCountry.EPCountrySlovenia, new Country("Slovenia", "slovenia", "Europe/Paris", 1, ".*", "(SI-)?\\d{4}", "si", "1000", "Ljubljana"));

        countries.put(EPCountry.EPCountrySouthAfrica, new Country("SouthAfrica", "south_africa", "Etc/GMT-2", 2, "\\d{1,4}", "\\d{4}", "za", "0801", "Pretoria"));

        countries.put(EPCountry.EPCountrySpain, new Country("Spain", "spain", "Europe/Madrid", 2, "\\d{1,5}", "\\d{5}", "es", "28001", "Madrid"));

        countries.put(EPCountry.EPCountrySweden, new Country("Sweden", "sweden", "Europe/Stockholm", 1, "\\d{1,3}\\s?\\d{0,2}", "\\d{3} \\d{2}", "se", "114 48", "Stockholm"));

        countries.put(EPCountry.EPCountrySwitzerland, new Country("Switzerland", "switzerland", "Europe/Zurich", 2, "\\d{1,4}", "\\d{4}", "ch", "8001", "Zurich"));

        countries.put(EPCountry.EPCountryTaiwan, new Country("Taiwan", "taiwan", "Asia/Taipei", 2, "\\d{1,3}\\s?\\d{0,3}", "\\d{3}\\s{0,1}\\d{3}", "tw", "100000", "Taipei"));

        countries.put(EPCountry.EPCountryTajikistan, new Country("Tajikistan", "tajikistan", "Etc/GMT-5", 2, "\\d{1,6}", "\\d{6}", "tj", "734013", "Dushanbe"));

        countries.put(EPCountry.EPCountryThailand, new Country("Thailand", "thailand", "Asia/Bangkok", 2, "\\d{1,5}", "\\d{5}", "th", "10150", "Bangkok"));

        countries.put(EPCountry.EPCountryTunisia, new Country("Tunisia", "tunisia", "Etc/GMT-1", 2, "\\d{1,4}", "\\d{4}", "tn", "1000", "Tunis"));

        countries.put(EPCountry.EPCountryTurkey, new Country("Turkey", "turkey", "Europe/Istanbul", 2, "\\d{1,5}", "\\d{5}", "tr", "06750", "Ankara"));

        countries.put(EPCountry.EPCountryUkraine, new Country("Ukraine", "ukraine", "Europe/Kiev", 2, "\\d{1,5}", "\\d{5}", "ua", "03134", "Kiev"));

        countries.put(EPCountry.EPCountryUnitedArabEmirates, new Country("UnitedArabEmirates", "united_arab_emirates", "Etc/GMT-4", 1, null, null, "ae", "", "Abu Dhabi"));

        // Tracing the stricter pattern on the sample "CT2 7BQ": [A-Za-z]{1,2} takes CT, \d takes
        // 2, the optional letter-or-digit is absent, \s takes the space, \d takes 7 and
        // [A-Za-z]{2} takes BQ.
        countries.put(EPCountry.EPCountryUnitedKingdom, new Country("UnitedKingdom", "united_kingdom", "Europe/London", 1, null, "[A-Za-z]{1,2}\\d([A-Za-z]|\\d)?\\s\\d[A-Za-z]{2}", "gb", "CT2 7BQ", "Canterbury"));

        countries.put(EPCountry.EPCountryUSA, new Country("USA", "usa", "US/Eastern", 1, "\\d{1,5}(-?\\d{0,4})?", "\\d{5}(-\\d{4})?", "us", "20005", "Washington"));

        countries.put(EPCountry.EPCountryUzbekistan, new Country("Uzbekistan", "uzbekistan", "Etc/GMT-5", 2, "\\d{1,6}", "\\d{6}", "uz", "100012", "Tashkent"));

        countries.put(EPCountry.EPCountryVietnam, new Country("Vietnam", "vietnam", "Asia/Ho_Chi_Minh", 1, ".*", ".*", "vn", "700000", "Ho Chi Minh City"));
    }

    /**
     * Returns the field itself, not a copy, so a caller that puts into or removes from the map
     * changes what every other lookup here sees.
     */
    public HashMap<EPCountry, Country> getCountries() {
        return countries;
    }

    /**
     * Scans every Country and returns the getIsoCode of the first whose getApiName equals the
     * argument, or "fr" when none does, so an unknown string cannot be told apart from a match on
     * an entry with code "fr". A null argument throws NullPointerException once the table holds
     * any entry, because equals is called on it.
     */
    @Deprecated
    public String getISOCodeFromString(String isoCode) {
        for (Country c : countries.values()) {
            if (isoCode.equals(c.getApiName())) {
                return c.getIsoCode();
            }
        }
        return "fr";
    }

    /**
     * Does the same scan as getISOCodeFromString but returns the Country itself, or null when
     * nothing matches; the argument is compared with getApiName. Values are visited in HashMap
     * order, so if two entries ever shared an API name, either one could be returned.
     */
    public Country getCountryFromString(String isoCode) {
        for (Country c : countries.values()) {
            if (isoCode.equals(c.getApiName())) {
                return c;
            }
        }
        return null;
    }

    /**
     * Scans the keys and returns the first whose Country has a getApiName equal to apiString, or
     * null when none does; each key costs two map lookups. A null apiString throws
     * NullPointerException when the table is not empty.
     */
    public EPCountry getEpCountryFromApiString(String apiString) {
        for (EPCountry c : countries.keySet()) {
            if (countries.get(c) != null && apiString.equals(countries.get(c).getApiName())) {
                return c;
            }
        }
        return null;
    }

    /**
     * Works like getEpCountryFromApiString but matches getIsoCode ignoring case, so "AU" and "au"
     * find the same entries. Codes are not unique: the six Australia keys share one code, as do
     * the two New Zealand keys, and which key comes back then depends on HashMap iteration order.
     */
    public EPCountry getEpCountryFromIsoCode(String isoCode) {
        for (EPCountry c : countries.keySet()) {
            if (countries.get(c) != null && isoCode.equalsIgnoreCase(countries.get(c).getIsoCode())) {
                return c;
            }
        }
        return null;
    }

    /**
     * A direct map lookup that returns null for a null argument or once clear has emptied the
     * table.
     */
    public Country getCountry(EPCountry country) {
        return countries.get(country);
    }

    /**
     * @deprecated Use CountryInformationManager#getCountry(EPCountry)
     */
    @Deprecated
    public String getApiNameForCountry(EPCountry country) {
        // Each deprecated getter below does the same lookup as getCountry and swaps a missing
        // entry for a fallback, here an empty string, so callers never receive null for an absent
        // country.
        Country c = countries.get(country);
        return c == null ? "" : c.getApiName();
    }

    /**
     * @deprecated Use CountryInformationManager#getCountry(EPCountry)
     */
    @Deprecated
    public String getKeyNameForCountry(EPCountry country) {
        Country c = countries.get(country);
        return c == null ? "" : c.getKeyName();
    }

    /**
     * @deprecated Use CountryInformationManager#getCountry(EPCountry)
     */
    @Deprecated
    public String getTimeZoneApiNameForCountry(EPCountry country) {
        Country c = countries.get(country);
        return c == null ? "" : c.getTimeZoneApiName();
    }

    /**
     * @deprecated Use CountryInformationManager#getCountry(EPCountry)
     */
    @Deprecated
    public int getZipCodeKeyboardTypeForCountry(EPCountry country) {
        // Uses -1 for a missing entry, the int counterpart of the empty string the other
        // deprecated getters return.
        Country c = countries.get(country);
        return c == null ? -1 : c.getZipCodeKeyboardType();
    }

    /**
     * @deprecated Use CountryInformationManager#getCountry(EPCountry)
     */
    @Deprecated
    public String getZipCodeRegexForCountry(EPCountry country) {
        Country c = countries.get(country);
        return c == null ? "" : c.getZipCodeRegex();
    }

    /**
     * @deprecated Use CountryInformationManager#getCountry(EPCountry)
     */
    @Deprecated
    public String getISOCodeForCountry(EPCountry country) {
        Country c = countries.get(country);
        return c == null ? "" : c.getIsoCode();
    }

    /**
     * @deprecated Use CountryInformationManager#getCountry(EPCountry)
     */
    @Deprecated
    public String getDefaultZipCode(EPCountry country) {
        Country c = countries.get(country);
        return c == null ? "" : c.getDefaultZipCode();
    }

    /**
     * @deprecated Use CountryInformationManager#getCountry(EPCountry)
     */
    @Deprecated
    public String getDefaultCityName(EPCountry country) {
        Country c = countries.get(country);
        return c == null ? "" : c.getDefaultCityName();
    }

    /**
     * Keys of the table. setupCountries puts exactly one entry for each constant, in the order
     * declared here, so a constant added without a matching put would leave getCountry returning
     * null for it and the deprecated getters falling back.
     */
    public enum EPCountry {
        EPCountryAlbania,
        EPCountryAlgeria,
        EPCountryAndorra,
        EPCountryArmenia,
        EPCountryAustraliaAWST,
        EPCountryAustraliaACWST,
        EPCountryAustraliaACST,
        EPCountryAustraliaAEST,
        EPCountryAustraliaACDT,
        EPCountryAustraliaAEDT,
        EPCountryAustria,
        EPCountryAzerbaijan,
        EPCountryBelarus,
        EPCountryBelgium,
        EPCountryBosniaAndHerzegovina,
        EPCountryBrazil,
        EPCountryBulgaria,
        EPCountryCanada,
        EPCountryChile,
        EPCountryChina,
        EPCountryCroatia,
        EPCountryCyprus,
        EPCountryCzechRepublic,
        EPCountryDenmark,
        EPCountryEgypt,
        EPCountryEstonia,
        EPCountryFiji,
        EPCountryFinland,
        EPCountryFrance,
        EPCountryFrenchGuiana,
        EPCountryFrenchPolynesia,
        EPCountryGeorgia,
        EPCountryGermany,
        EPCountryGreece,
        EPCountryGuadeloupe,
        EPCountryHungary,
        EPCountryHongKong,
        EPCountryIndia,
        EPCountryIndonesia,
        EPCountryIreland,
        EPCountryIsrael,
        EPCountryItaly,
        EPCountryJapan,
        EPCountryJordan,
        EPCountryKazakhstan,
        EPCountryKuwait,
        EPCountryKyrgyzstan,
        EPCountryLatvia,
        EPCountryLebanon,
        EPCountryLiechtenstein,
        EPCountryLithuania,
        EPCountryLuxembourg,
        EPCountryMacedonia,
        EPCountryMalaysia,
        EPCountryMalta,
        EPCountryMartinique,
        EPCountryMauritiusIsland,
        EPCountryMayotte,
        EPCountryMexico,
        EPCountryMoldova,
        EPCountryMonaco,
        EPCountryMontenegro,
        EPCountryMorocco,
        EPCountryNetherlands,
        EPCountryNewCaledonia,
        EPCountryNewZealand,
        EPCountryNewZealandChatham,
        EPCountryNorway,
        EPCountryStateOfPalestine,
        EPCountryRepublicOfThePhilippines,
        EPCountryPoland,
        EPCountryPortugal,
        EPCountryQatar,
        EPCountryReunionIsland,
        EPCountryRomania,
        EPCountryRussia,
        EPCountrySaintBarthelemy,
        EPCountrySaudiArabia,
        EPCountrySerbia,
        EPCountrySingapore,
        EPCountrySlovakia,
        EPCountrySlovenia,
        EPCountrySouthAfrica,
        EPCountrySpain,
        EPCountrySweden,
        EPCountrySwitzerland,
        EPCountryTaiwan,
        EPCountryTajikistan,
        EPCountryThailand,
        EPCountryTunisia,
        EPCountryTurkey,
        EPCountryUkraine,
        EPCountryUnitedArabEmirates,
        EPCountryUnitedKingdom,
        EPCountryUSA,
        EPCountryUzbekistan,
        EPCountryVietnam,
    }

}
