/*
 * Static helpers shared across the SDK: they build the user-agent string from app, device and OS
 * details, convert between Calendar/Date and a fixed UTC ISO-8601 form with six fraction digits,
 * parse locale strings, dump fields by reflection, hold notification channel identifiers, encode
 * Base64 and shift password characters. Every ISO-8601 method goes through the shared FORMAT_UTC
 * formatter plus one of two string fixes, formatUtc on output and toMillisFraction on input,
 * because the formatter's fraction field carries milliseconds only.
 */
package com.lorvivik.protect.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.TreeMap;

public class Utils {

    public static final SimpleDateFormat FORMAT_UTC;

    static {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        // The 'S' letters format milliseconds zero-padded to six digits, so 123 ms prints as
        // 000123. formatUtc and toMillisFraction correct for this.
        FORMAT_UTC = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", Locale.US);
        FORMAT_UTC.setTimeZone(tz);
    }

    static String appendAppVersion(String ua) {
        try {
            int initFlag = LorvivikProtect.initFlag;
            PackageInfo pInfo = SdkConfig.getAppContext().getPackageManager()
                    .getPackageInfo(SdkConfig.getAppContext().getPackageName(), 0);
            // Any failure, including a missing package, appends " undefined" in place of the
            // version. Example: "App" with version code 42 and name 1.2.0 becomes "App 42
            // (1.2.0)".
            ua += " " + pInfo.versionCode + " (" + pInfo.versionName + ')';
        } catch (Exception e) {
            ua += " undefined";
        }
        return ua;
    }

    static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // If the model already begins with the manufacturer, only the model is returned,
        // capitalized, so the maker is not doubled. Otherwise the capitalized manufacturer, a
        // space and the model are joined. An empty manufacturer always takes the first branch,
        // because every string starts with the empty string.
        if (model.startsWith(manufacturer)) {
            return TextUtils.isEmpty(model) ? "" :
                    model.substring(0, 1).toUpperCase() + model.substring(1);
        } else {
            return ((manufacturer == null || TextUtils.isEmpty(manufacturer)) ? "" :
                    manufacturer.substring(0, 1).toUpperCase() + manufacturer.substring(1))
                    + " " + model;
        }
    }

    public static TreeMap<String, String> getClassSummary(Class clazz, Object object) {
        TreeMap<String, String> fieldsMap = new TreeMap<>();
        Field[] fields = clazz.getDeclaredFields();

        for (Field field : fields) {
            int mod = field.getModifiers();
            // Only private, non-transient fields are read, and the TreeMap sorts the keys by name.
            // A null field value makes toString throw, and the catch turns that into "[error]",
            // just as it does for an access failure.
            if (!Modifier.isTransient(mod) && Modifier.isPrivate(mod)) {
                try {
                    field.setAccessible(true);
                    Object obj = field.get(object);
                    fieldsMap.put(field.getName(), obj.toString());
                } catch (Exception e) {
                    fieldsMap.put(field.getName(), "[error]");
                }
            }
        }

        return fieldsMap;
    }

    public static String getPhoneId() {
        int initFlag = LorvivikProtect.initFlag;
        String android_id = Settings.Secure.getString(SdkConfig.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return android_id;
    }

    public static String getUserAgent(String appName, String appVersion) {
        // Parts are joined with " - " in a fixed order: platform, app name with its package
        // version, SDK tag, device name, OS version, ANDROID_ID and the caller's appVersion.
        return "Android - " + appendAppVersion(appName) + " - SDK v503 - "
                + getDeviceName() + " - "
                + AndroidDeviceUtils.Companion.getDeviceOsVersion() + " - "
                + getPhoneId() + " - " + appVersion
                + " - webrtc: " + "";
    }

    public static final String DEFAULT_NOTIFICATION_CHANNEL_ID_V1 = "default_identifier";
    public static final String ALARM_NOTIFICATION_CHANNEL_ID_V1 = "alarm_identifier";
    public static final String ARM_NOTIFICATION_CHANNEL_ID_V1 = "arm_identifier";
    public static final String DISARM_NOTIFICATION_CHANNEL_ID_V1 = "disarm_identifier";
    public static final String INCOMING_CALL_NOTIFICATION_CHANNEL_ID_V1 = "incoming_call_identifier";
    public static final String INCOMING_CALL_NOTIFICATION_CHANNEL_ID_V2 = "incoming_call_identifier_v2";

    /**
     * Picks a 24-hour pattern or a 12-hour pattern with AM/PM from the device setting reached
     * through context, then applies the given zone.
     */
    static SimpleDateFormat createTimeFormat(Context context, Locale locale, TimeZone timeZone) {
        SimpleDateFormat format;
        if (DateFormat.is24HourFormat(context)) {
            format = new SimpleDateFormat("dd-MM-yy HH.mm", locale);
        } else {
            format = new SimpleDateFormat("dd-MM-yy hh.mma", locale);
        }
        format.setTimeZone(timeZone);
        return format;
    }

    // checks and tests

    private static boolean isLowerCaseOnly(String s) {
        // Null or empty input counts as not lower-case.
        if (s == null || TextUtils.isEmpty(s)) {
            return false;
        }
        int len = s.length();
        for (int i = 0; i < len; i++) {
            if (!Character.isLowerCase(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    // public methods

    public static String calendarToIso8601(Calendar calendar) {
        Date dateToConvert = calendar.getTime();
        return formatUtc(dateToConvert);
    }

    public static boolean isCorrectUTCString(String pdate) {
        if (pdate != null) {
            // matches() requires the whole string to fit, so only the six-digit fraction form is
            // accepted. Null returns false.
            return pdate.matches("\\b[0-9]{4}-[0-9]{2}-[0-9]{2}T[0-9]{2}:[0-9]{2}:[0-9]{2}.[0-9]{6}Z\\b");
        }
        return false;
    }

    /**
     * Converts an ISO-8601 formatted date to a Calendar object.
     *
     * @param idate the date in format "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'"
     */
    public static Calendar iso8601ToCalendar(String idate) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        // The fraction is cut to three digits before parsing so it is read as milliseconds. Text
        // that FORMAT_UTC cannot parse throws ParseException.
        Date date = FORMAT_UTC.parse(toMillisFraction(idate));
        if (date != null) calendar.setTime(date);
        return calendar;
    }

    public static String nowAsIso8601() {
        return formatUtc(new Date());
    }

    private static String formatUtc(Date date) {
        String s = FORMAT_UTC.format(date);
        int dot = s.lastIndexOf('.');
        // Keeps the last three of the six padded digits, which are the real milliseconds, and pads
        // them with zeros on the right. Example: 05.000123Z becomes 05.123000Z.
        return s.substring(0, dot + 1) + s.substring(dot + 4, dot + 7) + "000Z";
    }

    private static String toMillisFraction(String idate) {
        int dot = idate.lastIndexOf('.');
        int end = dot + 1;
        while (end < idate.length() && Character.isDigit(idate.charAt(end))) end++;
        if (dot < 0 || end - dot - 1 <= 3) return idate;
        return idate.substring(0, dot + 4) + idate.substring(end);
    }

    /**
     * Parses "fr", "fr_FR", "fr_FR_var", "fr__var" (no country), "_FR" and "_FR_var" into a
     * Locale. The language must be two or three lower-case letters and the country exactly two
     * upper-case letters. Null gives null and "" gives an empty Locale. Anything else, including
     * any '#', throws IllegalArgumentException.
     */
    public static Locale toLocale(String localeName) {
        if (localeName == null) {
            return null;
        } else if (localeName.isEmpty()) {
            return new Locale("", "");
        } else if (localeName.contains("#")) {
            throw new IllegalArgumentException("Invalid locale format: " + localeName);
        } else {
            int len = localeName.length();
            if (len < 2) {
                throw new IllegalArgumentException("Invalid locale format: " + localeName);
            } else if (localeName.charAt(0) == '_') {
                if (len < 3) {
                    throw new IllegalArgumentException("Invalid locale format: " + localeName);
                }
                char char1 = localeName.charAt(1);
                char char2 = localeName.charAt(2);
                if (Character.isUpperCase(char1) && Character.isUpperCase(char2)) {
                    if (len == 3) {
                        return new Locale("", localeName.substring(1, 3));
                    } else if (len < 5) {
                        throw new IllegalArgumentException("Invalid locale format: " + localeName);
                    } else if (localeName.charAt(3) != '_') {
                        throw new IllegalArgumentException("Invalid locale format: " + localeName);
                    } else {
                        return new Locale("", localeName.substring(1, 3), localeName.substring(4));
                    }
                } else {
                    throw new IllegalArgumentException("Invalid locale format: " + localeName);
                }
            } else {
                // A limit of -1 keeps empty pieces, so "fr__var" splits into "fr", "" and "var".
                // This lets an empty country reach the default case.
                String[] list = localeName.split("_", -1);
                int i = list.length - 1;
                switch (i) {
                    case 0:
                        if (isLowerCaseOnly(localeName) && (len == 2 || len == 3)) {
                            return new Locale(localeName);
                        } else {
                            throw new IllegalArgumentException("Invalid locale format: " + localeName);
                        }
                    case 1:
                        if (isLowerCaseOnly(list[0]) && (list[0].length() == 2 || list[0].length() == 3) && list[1].length() == 2 && isUpperCaseOnly(list[1])) {
                            return new Locale(list[0], list[1]);
                        } else {
                            throw new IllegalArgumentException("Invalid locale format: " + localeName);
                        }
                    default:
                        // Throws for more than three parts, a bad language, a country that is
                        // neither empty nor two upper-case letters, or an empty variant.
                        if (i != 2 || !isLowerCaseOnly(list[0]) || list[0].length() != 2 && list[0].length() != 3 || list[1].length() != 0 && (list[1].length() != 2 || !isUpperCaseOnly(list[1])) || list[2].length() <= 0) {
                            throw new IllegalArgumentException("Invalid locale format: " + localeName);
                        }
                        return new Locale(list[0], list[1], list[2]);
                }
            }
        }
    }

    private static boolean isUpperCaseOnly(String s) {
        if (s == null || TextUtils.isEmpty(s)) {
            return false;
        }
        int len = s.length();
        for (int i = 0; i < len; i++) {
            if (!Character.isUpperCase(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String convertStringToBase64UTF8(String strToConvert) {
        if (!TextUtils.isEmpty(strToConvert)) {
            // Base64.DEFAULT breaks long output into lines and ends it with a newline. Null or
            // empty input returns "" without encoding.
            return Base64.encodeToString(strToConvert.getBytes(java.nio.charset.StandardCharsets.UTF_8), Base64.DEFAULT);
        }
        return "";
    }

    /**
     * Shifts every printable ASCII character of the given password by a random
     * increment and appends that increment as the last character.
     *
     * @param password as String
     * @return the cypherpassword
     */
    public static String cypherPassword(String password) {
        String cyphered = "";
        if (!TextUtils.isEmpty(password)) {
            int x;

            //first get the increment value
            int incrementValue = new Random().nextInt(81);
            x = incrementValue;

            char[] passwordChars = password.toCharArray();

            int new_position = 0;
            int position = 0;

            for (char passwordChar : passwordChars) {
                int passAschii = passwordChar;
                int y = passAschii;
                // s is the square of the password length, the same for every character, and z
                // grows by the increment at each position. Example: "ab" with increment 5 gives z
                // = 4 and then 9, producing 'e' (97+4) and 'k' (98+9). The appended marker
                // (char)(5+33) makes the result "ek&".
                int s = passwordChars.length * passwordChars.length;
                int z = position * x + s;

                // Characters outside the printable range are copied unchanged and still advance
                // the position.
                if(passAschii < 33 || passAschii > 126) {
                    new_position = y;
                } else {
                    int offset = 126 - y; //available places
                    // When the shift passes 126, the excess wraps into the 94 printable characters
                    // that start at 33. Example: 'x' (120) with z = 10 has 6 places left, so 4
                    // remain and the result is 37, '%'.
                    if(z > offset) //wrap around
                    {
                        z = z - offset;
                        int over_offset = z % 94;
                        new_position = 33 + over_offset;
                    } else {
                        new_position = y + z;
                    }

                }
                position++;
                cyphered = cyphered + (char) new_position;
            }
            //put x+33 (!: first readable position)
            cyphered = cyphered + (char) (incrementValue + 33);
            }
        return cyphered;
    }
}
