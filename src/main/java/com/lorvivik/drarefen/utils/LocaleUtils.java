package com.lorvivik.drarefen.utils;

import com.drarefen.epos.utils.StringUtils;

import java.util.Locale;

public class LocaleUtils {

    /**
     * locale used "he" for Hebrew but java says "iw".
     * and locale used "no" for Norwegian, but java says "nb".
     * Thus, we can use the correct translation files, we have to use a little trick
     * and change these values
     * @param locale
     * @return corrected locale
     */
    public static String getModulatedLocaleString(String locale) {
        // Null or empty input is returned as it is.
        if (StringUtils.isEmpty(locale))
            return locale;

        // Java gives "iw" for Hebrew and "nb" for Norwegian; the translation files use "he" and
        // "no".
        if (locale.equals("iw")) {
            return "he";
        }
        if (locale.equals("nb")) {
            return "no";
        }
        return locale;
    }

    /**
     * Check if the current locale's language is Right-To-Left (RTL).
     *
     * @return {@code true} if the language is RTL, {@code false} otherwise.
     */
    public static boolean isRTL() {
        Locale currentLocale = Locale.getDefault();
        return isRTL(currentLocale);
    }

    /**
     * The display name of the default locale is in its own language, so its first character's
     * script direction gives the text direction.
     */
    private static boolean isRTL(Locale locale) {

        final int directionality = Character.getDirectionality(locale.getDisplayName().charAt(0));
        return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }
}
