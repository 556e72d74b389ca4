package com.lorvivik.tahoma.core.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.lorvivik.tahoma.EnvironmentConstants;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.LorvivikServer;
import com.lorvivik.tahoma.core.encryption.CryptUtils;
import com.lorvivik.tahoma.core.enums.SpecialGatewayType;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

/**
 * Settings of the app kept on the device: the stored login, the selected server, permission and
 * rating choices. Every entry is encrypted with a key made once per install, which is kept apart in
 * a file encrypted under the key store's master key; the values read are cached in memory until
 * clear().
 */
public class LocalPreferenceManager {

    private static final String PREFERENCES_NAME = "pref_tahoma";
    private static final String KEY_PREFERENCES_NAME = "pref_tahoma_key";
    private static final String KEY_BASE_KEY = "pref_base_key";

    private static final String KEY_LOGIN = "login";
    private static final String KEY_LOGIN_OFFLINE = "login_offline";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_AUTO_CONNECT = "auto_connect";
    private static final String KEY_COMMERCIAL_SHOWN = "commercial_shown";
    private static final String KEY_SELECTED_SERVER = "selected_server";
    private static final String KEY_SELECTED_SERVER_POSITION = "selected_server_position";
    private static final String KEY_CUSTOM_SERVER = "custom_server";
    private static final String KEY_SSO_ACTIVE = "sso_active_";
    private static final String KEY_APP_RATED = "app_rated";
    private static final String KEY_APP_RATING_DATE = "app_rating_date";
    private static final String KEY_PREVIOUS_BUILD = "previous_build";
    private static final String KEY_DEVICE_UDID = "device_udid";
    private static final String KEY_SPECIAL_GATEWAY_TYPE = "special_gateway_type";
    private static final String KEY_NEXT_GOOGLE_PIN_ALERT = "next_google_pin_alert";
    private static final String KEY_SHORTCUTS = "shortcuts_";
    private static final String KEY_NEVER_SHOW_PERMISSION = "never_show_permission_";

    private static LocalPreferenceManager sInstance;

    private final SharedPreferences mPreferences;
    private final String mCryptKey;
    private final Map<String, String> mCache = new HashMap<>();

    private LocalPreferenceManager(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences keyPreferences;
        try {
            keyPreferences = EncryptedSharedPreferences.create(context, KEY_PREFERENCES_NAME,
                    new MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
        String baseKey = keyPreferences.getString(KEY_BASE_KEY, "");
        if (TextUtils.isEmpty(baseKey)) {
            // An earlier version kept the base key in the file itself: it moves to the key file.
            baseKey = mPreferences.getString(KEY_BASE_KEY, "");
            // A missing base key means a first run or a wiped file: nothing written under an
            // earlier key can be read any more, so the file starts empty.
            if (TextUtils.isEmpty(baseKey)) {
                baseKey = CryptUtils.generateBaseKey();
                mPreferences.edit().clear().apply();
            }
            keyPreferences.edit().putString(KEY_BASE_KEY, baseKey).commit();
            mPreferences.edit().remove(KEY_BASE_KEY).apply();
        }
        mCryptKey = CryptUtils.createKey(baseKey);
    }

    public static LocalPreferenceManager getInstance() {
        if (sInstance == null) {
            createNewInstance();
        }
        return sInstance;
    }

    public static void createNewInstance() {
        sInstance = new LocalPreferenceManager(Tahoma.CONTEXT);
    }

    /**
     * Drops the values cached in memory; the stored entries stay.
     */
    public void clear() {
        mCache.clear();
    }

    public void saveCrypt(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String entryName = CryptUtils.encode(mCryptKey, key);
        if (value == null) {
            mCache.remove(key);
            mPreferences.edit().remove(entryName).apply();
        } else {
            mCache.put(key, value);
            mPreferences.edit().putString(entryName, CryptUtils.encode(mCryptKey, value)).apply();
        }
    }

    /**
     * Returns "" for a key never stored.
     */
    public String getCrypt(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String cached = mCache.get(key);
        if (cached != null) {
            return cached;
        }
        String value = CryptUtils.decode(mCryptKey, mPreferences.getString(CryptUtils.encode(mCryptKey, key), ""));
        mCache.put(key, value);
        return value;
    }

    private void saveBoolean(String key, boolean value) {
        saveCrypt(key, String.valueOf(value));
    }

    private boolean getBoolean(String key, boolean defaultValue) {
        String value = getCrypt(key);
        return TextUtils.isEmpty(value) ? defaultValue : Boolean.parseBoolean(value);
    }

    private long getLong(String key) {
        try {
            return Long.parseLong(getCrypt(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /* ============================== LOGIN ============================== */

    /**
     * The login used offline (local API) is kept apart from the cloud login.
     */
    public String getLogin(boolean isOffLine) {
        return getCrypt(isOffLine ? KEY_LOGIN_OFFLINE : KEY_LOGIN);
    }

    public void saveLogin(String login, boolean isOffLine) {
        saveCrypt(isOffLine ? KEY_LOGIN_OFFLINE : KEY_LOGIN, login);
    }

    public String getPassword() {
        return getCrypt(KEY_PASSWORD);
    }

    public void savePassword(String password) {
        saveCrypt(KEY_PASSWORD, password);
    }

    public boolean autoConnectLogin() {
        return getBoolean(KEY_AUTO_CONNECT, false);
    }

    public void setAutoConnectLogin(boolean autoConnect) {
        saveBoolean(KEY_AUTO_CONNECT, autoConnect);
    }

    /**
     * True until the commercial presentation has been shown once.
     */
    public boolean showCommercialIfFirst() {
        return !getBoolean(KEY_COMMERCIAL_SHOWN, false);
    }

    public void setCommercialShown(boolean shown) {
        saveBoolean(KEY_COMMERCIAL_SHOWN, shown);
    }

    /* ============================== SERVER ============================== */

    /**
     * Null when no server was ever selected; with the custom entry selected, the custom server as
     * last stored.
     */
    public String getSelectedServer() {
        boolean custom = getSelectedServePosition() == LorvivikServer.SERVER_NAMES.length - 1;
        String server = custom ? getCustomServer() : getCrypt(KEY_SELECTED_SERVER);
        return TextUtils.isEmpty(server) ? null : server;
    }

    public void setSelectedServer(String server) {
        saveCrypt(KEY_SELECTED_SERVER, server);
    }

    public int getSelectedServePosition() {
        return (int) getLong(KEY_SELECTED_SERVER_POSITION);
    }

    public void setSelectedServerPosition(int position) {
        saveCrypt(KEY_SELECTED_SERVER_POSITION, String.valueOf(position));
    }

    public String getCustomServer() {
        return getCrypt(KEY_CUSTOM_SERVER);
    }

    public void setCustomServer(String server) {
        saveCrypt(KEY_CUSTOM_SERVER, server);
    }

    /**
     * Without a stored choice for the server, the environment default applies.
     */
    public boolean isSSOActive(String serverUrl) {
        return getBoolean(KEY_SSO_ACTIVE + serverUrl, EnvironmentConstants.INSTANCE.getSCheckSSOActive());
    }

    public void setSSOActive(String serverUrl, boolean active) {
        saveBoolean(KEY_SSO_ACTIVE + serverUrl, active);
    }

    /* ============================== APP RATING ============================== */

    public boolean isAppRated() {
        return getBoolean(KEY_APP_RATED, false);
    }

    public void setAppIsRated(boolean rated) {
        saveBoolean(KEY_APP_RATED, rated);
    }

    /**
     * Stores the build the rating date belongs to, with the date in seconds.
     */
    public void setAppRatingDate(String build, long dateInSeconds) {
        saveCrypt(KEY_PREVIOUS_BUILD, build);
        saveCrypt(KEY_APP_RATING_DATE, String.valueOf(dateInSeconds));
    }

    public long getAppRatingDate() {
        return getLong(KEY_APP_RATING_DATE);
    }

    public String getPreviousBuild() {
        return getCrypt(KEY_PREVIOUS_BUILD);
    }

    /* ============================== DEVICE ============================== */

    public String getDeviceUDID() {
        return getCrypt(KEY_DEVICE_UDID);
    }

    public void setDeviceUDID(String udid) {
        saveCrypt(KEY_DEVICE_UDID, udid);
    }

    public SpecialGatewayType getSpecialGatewayType() {
        return SpecialGatewayType.fromString(getCrypt(KEY_SPECIAL_GATEWAY_TYPE));
    }

    public void setSpecialGatewayType(SpecialGatewayType type) {
        saveCrypt(KEY_SPECIAL_GATEWAY_TYPE, type.getBrandName());
    }

    /**
     * Time in milliseconds before which the set-PIN alert stays hidden; 0 shows it again.
     */
    public void setShowNextGooglePinAlert(long time) {
        saveCrypt(KEY_NEXT_GOOGLE_PIN_ALERT, String.valueOf(time));
    }

    public boolean canShowGoogleSetPinAlert() {
        return System.currentTimeMillis() >= getLong(KEY_NEXT_GOOGLE_PIN_ALERT);
    }

    /**
     * Favourite shortcuts are kept for each user.
     */
    public void setShortCuts(String shortcuts, String user) {
        saveCrypt(KEY_SHORTCUTS + user, shortcuts);
    }

    public String getShortcuts(String user) {
        return getCrypt(KEY_SHORTCUTS + user);
    }

    /* ============================== PERMISSIONS ============================== */

    public void neverShowForPermission(String permission, boolean neverShow) {
        saveBoolean(KEY_NEVER_SHOW_PERMISSION + permission, neverShow);
    }

    public boolean isNeverShowForPermission(String permission) {
        return getBoolean(KEY_NEVER_SHOW_PERMISSION + permission, false);
    }
}
