/*
 * Keeps a per-locale string dictionary in an app-private file named "dic_app_<locale>.map",
 * written with Java object serialization. The map is stamped with an update time under
 * "dic_update_date", and isObsolete treats it as stale once that stamp is a day old. DATE_STAMPER,
 * localeStamper and saveAsync are RxJava functions and consumers that a stream can chain, stamping
 * the map and then saving it. loadFromFile and putCreationDateAndSaveToCache also install the map
 * as the live dictionary in LorvivikProtect.getData(). Every file operation reads the context from
 * SdkConfig.getAppContext(), so that context must be set first.
 */
package com.lorvivik.protect.sdk;

import android.content.Context;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FileCacheDictionary {

    /**
     * Full locale and language code pairs. Order matters because currentLocale keeps the last
     * entry whose first two letters match the system language.
     */
    private static final String[] LOCALES = new String[]{
            "fr_FR",
            "fr",
            "en_US",
            "en",
            "de_DE",
            "de",
            "it_IT",
            "it",
            "nl_NL",
            "nl",
            "es_ES",
            "es",
            "pt_PT",
            "pt",
            "pl_PL",
            "pl",
            "cs_CZ",
            "cz",
            "se_SE",
            "sv",
            "da_DK",
            "da",
    };

    public static String checksum = "";
    public final static String LEGAL_DOC_TYPE_PREFIX = "gdpr.document.";

    /**
     * The same pattern both writes and parses the stamp, so stamps written here always parse in
     * isObsolete. The 'Z' is a literal, and the time uses the default time zone.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());

    /**
     * Mutates the given map in place, adding the current time under the key that isObsolete reads,
     * and returns that same map so the chain goes on.
     */
    final static Function DATE_STAMPER = new Function<Map, Map>() {
        @Override
        public Map apply(Map map) {
            map.put("dic_update_date", DATE_FORMAT.format(new Date()));
            return map;
        }
    };

    /**
     * Captures the cache id so a stream can end by writing each emitted dictionary to that id's
     * file.
     */
    final static Consumer saveAsync(final String cacheId) {
        return new Consumer<Map>() {

            @Override
            public void accept(Map dictionary) {
                // save dictionary to disk cache for further sessions
                saveToFile(cacheId, dictionary);
            }
        };
    }

    /**
     * The whole map is serialized as one object, so its keys and values must be Serializable. An
     * IOException is only logged, and the caller cannot tell whether the write worked.
     */
    private static void saveToFile(String cacheId, Map dictionary) {
        String fileName = "dic_app_" + cacheId + ".map";
        // persist cache as filesystem object
        try {
            FileOutputStream fos = SdkConfig.getAppContext().openFileOutput(fileName, Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(dictionary);
            oos.close();
            fos.close();
        } catch (IOException e) {
            MyfoxLog.e("DictionaryManager", "Error during dictionary save in file for cache " + fileName, e);
        }
    }

    /**
     * Removes only the file for the locale derived from the current system language; files for
     * other locales stay.
     */
    public static void deleteCache() {
        String cacheId = currentLocale();
        File cacheDir = SdkConfig.getAppContext().getFilesDir();
        String fileName = "dic_app_" + cacheId + ".map";
        File f = new File(cacheDir, fileName);
        if (f.exists()) {
            f = new File(SdkConfig.getAppContext().getFilesDir(), "dic_app_" + currentLocale() + ".map");
            f.delete();
        }
    }

    /**
     * Returns true for a null map, a missing stamp or an unparsable stamp. Otherwise the stamp is
     * compared with now minus 24 hours: a map stamped 25 hours ago is obsolete, and one stamped 2
     * hours ago is not.
     */
    public static boolean isObsolete(Map<String, String> cachedDic) {
        if (cachedDic != null) {
            String cachedDicCreationDate = cachedDic.get("dic_update_date");
            if (cachedDicCreationDate != null) {
                try {
                    Date date = DATE_FORMAT.parse(cachedDicCreationDate);
                    Date now = new Date();
                    // one day ago
                    now.setTime(now.getTime() - 86400000L);
                    // A stamp exactly equal to the cutoff also counts as obsolete, because after()
                    // is strict.
                    return !date.after(now);
                } catch (ParseException e) {
                    // unable to parse the date, the dictionary is considered obsolete
                    MyfoxLog.e("DictionaryManager", "Unable to parse dictionary cache datetime.", e);
                }
            }
        }
        return true;
    }

    /**
     * Mutates the caller's map, writes it to disk and then installs it as the live dictionary,
     * even if the write failed and was only logged.
     */
    public static void putCreationDateAndSaveToCache(final String locale, Map<String, String> dictionary) {
        dictionary.put("dic_update_date", DATE_FORMAT.format(new Date()));
        saveToFile(locale, dictionary);
        LorvivikProtect.getData().setDictionary(dictionary);
    }

    /**
     * Falls back to "en_US" when nothing matches. For "fr", both "fr_FR" and "fr" match and the
     * later "fr" wins. For "cs", only "cs_CZ" matches, since "cz" differs. For "ja", the result is
     * "en_US".
     */
    static String currentLocale() {
        String webLocale = "en_US";
        // find system locale and match to available locales
        String sysLocale = Locale.getDefault().getLanguage();
        for (String locale : LOCALES) {
            // Compares only the first two letters of each entry, so a full locale and its short
            // code can both match the same language.
            if (sysLocale.equalsIgnoreCase(locale.substring(0, 2))) {
                webLocale = locale;
            }
        }
        return webLocale;
    }

    /**
     * Same in-place pattern as DATE_STAMPER, recording which locale the dictionary was fetched for
     * under "dic_locale".
     */
    static Function localeStamper(final String locale) {
        return new Function<Map, Map>() {

            @Override
            public Map apply(Map map) {
                map.put("dic_locale", locale);
                return map;
            }
        };
    }

    @SuppressWarnings("unchecked")
    static HashMap loadFromFile(String locale) {
        HashMap dictionary = null;

        String fileName = "dic_app_" + locale + ".map";

        // try to load cache dictionary from file
        File cacheDir = SdkConfig.getAppContext().getFilesDir();
        File f = new File(cacheDir, fileName);
        if (f.exists()) {
            fileName = "dic_app_" + locale + ".map";
            try {
                FileInputStream fis = SdkConfig.getAppContext().openFileInput(fileName);
                ObjectInputStream ois = new ObjectInputStream(fis);
                dictionary = (HashMap) ois.readObject();
                ois.close();

            } catch (IOException | ClassNotFoundException e) {
                MyfoxLog.e("DictionaryManager", "Unable to parse dictionary cache file " + fileName, e);
            }
            LorvivikProtect.getData().setDictionary(dictionary);
        }
        return dictionary;

    }
}
