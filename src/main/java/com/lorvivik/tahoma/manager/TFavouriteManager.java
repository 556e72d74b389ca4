/*
 * Keeps the current user's shortcuts in memory and persists them in LocalPreferenceManager under
 * that user's login. A list keeps the order and a map gives lookup by OID; addShortcut fills both
 * and clear() empties both. Each public add or remove changes memory, writes every shortcut's JSON
 * joined by the splitter, then reloads the list from that stored string. The instance is also a
 * DeviceManager listener, registered in initialize() and unregistered in clear(). It drops a
 * shortcut when its device is removed.
 */
package com.lorvivik.tahoma.manager;

import android.text.TextUtils;
import android.util.Log;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.drarefen.log.CrashlyticsHelper;
import com.lorvivik.tahoma.core.manager.LocalPreferenceManager;
import com.lorvivik.tahoma.core.manager.TahomaManager;
import com.lorvivik.tahoma.models.TShortcut;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TFavouriteManager extends TahomaManager implements DeviceManagerListener {
    public static final String TAG = TFavouriteManager.class.getSimpleName();

    private static TFavouriteManager sInstance = null;

    /**
     * Shortcuts in stored order. mShortCutByOID maps each OID to the same objects; for device and
     * sensor shortcuts the OID is a device URL.
     */
    private ArrayList<TShortcut> mShortcuts = null;
    private HashMap<String, TShortcut> mShortCutByOID;

    /**
     * Separates the JSON strings in the stored value; loading splits on it through Pattern.quote
     * so it is matched literally.
     */
    private static final String SPLITTER = "/-/";

    /**
     * Login whose preference entry is read and written; it becomes null after clear().
     */
    private String mCurrentLoggedUser;

    /**
     * Reported as a crash-report key in initialize().
     */
    private static final int VERSION = 3;

    /**
     * Registration and loading both run in the constructor, so a new instance already holds the
     * stored shortcuts of currentUser.
     */
    public TFavouriteManager(final String currentUser) {
        mShortcuts = new ArrayList<>();
        mCurrentLoggedUser = currentUser;
        initialize();
        loadShortcuts();
    }


    public static void createNewInstance(String user) {
        sInstance = new TFavouriteManager(user);
    }

    /**
     * Builds the instance for the login stored in preferences, chosen by the offline flag;
     * createNewInstance replaces it for a given user.
     */
    public static TFavouriteManager getInstance() {
        if (sInstance == null) {
            sInstance = new TFavouriteManager(LocalPreferenceManager.getInstance().getLogin(EPOSAgent.isOffLine()));
        }

        return sInstance;
    }

    @Override
    public void initialize() {
        DeviceManager.getInstance().registerListener(this);
        // store the manager version in crash reports
        CrashlyticsHelper.logKey("UserManagerVersion", VERSION);
    }

    @Override
    public void clear() {
        if (null != mShortcuts) {
            mShortcuts.clear();
        }

        if (null != mShortCutByOID) {
            mShortCutByOID.clear();
        }

        mCurrentLoggedUser = null;

        // After this, the next getInstance() reloads shortcuts for the stored login.
        sInstance = null;
        DeviceManager.getInstance().unregisterListener(this);
    }


    /**
     * Shortcuts *
     */
    private boolean addShortcut(TShortcut shortcut) {
        if (mShortcuts == null) {
            mShortcuts = new ArrayList<>();
        }
        if (mShortCutByOID == null) {
            mShortCutByOID = new HashMap<>();
        }

        // An equal shortcut already present is removed first, so re-adding it moves it to the end
        // of the list and overwrites its map entry. The method always returns true.
        if (null != mShortcuts && mShortcuts.contains(shortcut)) {
            mShortcuts.remove(shortcut);
        }
        if (null != mShortcuts) {
            mShortcuts.add(shortcut);
            mShortCutByOID.put(shortcut.getOid(), shortcut);
        }
        return true;
    }

    public void addShortcutAndUpdate(final TShortcut shortcut) {
        if (null == shortcut) {
            return;
        }
        addShortcut(shortcut);
        updateShortcut();
    }

    private void removeShortcut(final String shortcutOid) {
        // An unknown OID, or a map not yet built, reaches the other overload as null and changes
        // nothing.
        removeShortcut(mShortCutByOID != null ? mShortCutByOID.get(shortcutOid) : null);
    }

    private void removeShortcut(final TShortcut shortcut) {
        Log.e(TAG, "removeShortcut " + shortcut);
        if (null != shortcut && null != mShortcuts && null != mShortCutByOID) {
            // Matches by OID ignoring case and stops at the first hit, so the loop never continues
            // over a list it has just modified. The map entry is then removed by exact key.
            for (TShortcut s : mShortcuts) {
                if (s.getOid().equalsIgnoreCase(shortcut.getOid())) {
                    mShortcuts.remove(s);
                    break;
                }
            }
            mShortCutByOID.remove(shortcut.getOid());
        }
    }

    public void removeShortCutAndUpdate(final TShortcut shortcut) {
        if (null == shortcut) {
            return;
        }
        removeShortcut(shortcut);
        updateShortcut();
    }

    public void removeShortCutAndUpdate(final String shortcutOid) {
        removeShortcut(shortcutOid);
        updateShortcut();
    }

    private void saveShortcuts() {
        Log.i(TAG, "saveShortcuts");
        final JSONArray array = new JSONArray();
        final StringBuilder strBuilder = new StringBuilder();
        int i = 0;
        // Only the joined string is stored. Three shortcuts a, b and c give "a/-/b/-/c" with no
        // trailing splitter, and an empty list stores an empty string.
        for (final TShortcut sc : mShortcuts) {
            array.put(sc.getJson());
            strBuilder.append(sc.getJson().toString());
            if (i < mShortcuts.size() - 1) {
                strBuilder.append(SPLITTER);
            }
            i++;
        }
        LocalPreferenceManager.getInstance().setShortCuts(strBuilder.toString(), mCurrentLoggedUser);
    }

    public void saveShortcuts(ArrayList<TShortcut> shortcutList) {
        // The caller's list becomes the live list itself, so later changes made by either side are
        // shared.
        mShortcuts = shortcutList;
        // rebuild the OID index from the new list
        mShortCutByOID = new HashMap<>();
        for (TShortcut shortcut : mShortcuts) {
            mShortCutByOID.put(shortcut.getOid(), shortcut);
        }
        saveShortcuts();
    }

    private void loadShortcuts() {
        setLoadedData(LocalPreferenceManager.getInstance().getShortcuts(mCurrentLoggedUser));
    }

    /**
     * Reloading after the save rebuilds mShortcuts from the stored text, dropping any entry that
     * no longer parses.
     */
    private void updateShortcut() {
        saveShortcuts();
        loadShortcuts();
    }

    private void setLoadedData(final String data) {
        mShortcuts = new ArrayList<>();
        if (StringUtils.isEmpty(data)) {
            return;
        }
        final String[] array = data.split(Pattern.quote(SPLITTER));
        // If devices are not available yet, loading stops with an empty list. The stored value is
        // left untouched and is read again on the next load.
        if (null == LocalDeviceManager.getInstance().getAllDevices(false)) {
            return;
        }
        for (final String item : array) {
            // Empty pieces and malformed JSON are skipped, so one bad item does not lose the rest.
            if (StringUtils.isEmpty(item)) {
                continue;
            }
            try {
                final JSONObject jo = new JSONObject(item);
                addShortcut(new TShortcut(jo));
            } catch (JSONException e) {
                e.printStackTrace();
                Log.w(TAG, "json exception");
            }
        }
    }

    /**
     * Keeps only shortcuts whose target still exists: a device or sensor is checked by URL,
     * anything else by action group ID. Action shortcuts are also kept when TTSKManager accepts
     * them. mShortcuts is cut down to the result in memory only; the map and the stored value are
     * not changed.
     */
    public ArrayList<TShortcut> getShortcutList() {
        if (mShortcuts == null) {
            return new ArrayList<>();
        }
        final ArrayList<TShortcut> newShortCutList = new ArrayList<>();
        for (final TShortcut shortcut : mShortcuts) {
            if (shortcut.getType() == TShortcut.Companion.getTYPE_DEVICE() || shortcut.getType() == TShortcut.Companion.getTYPE_SENSOR()) {
                final Device deviceWanted = DeviceManager.getInstance().getDeviceByUrl(shortcut.getOid());
                if (null != deviceWanted) {
                    newShortCutList.add(shortcut);
                }
            } else {
                if (null != ActionGroupManager.getInstance().getActionGroupById(shortcut.getOid())) {
                    newShortCutList.add(shortcut);
                } else if (shortcut.getType() == TShortcut.Companion.getTYPE_ACTION()
                        && TTSKManager.getInstance().isValidShortCut(shortcut)) {
                    newShortCutList.add(shortcut);
                }
            }
        }
        mShortcuts.clear();
        mShortcuts.addAll(newShortCutList);
        return newShortCutList;
    }

    public boolean isLorvivikThermostatDeviceFound() {
        if (null != mShortcuts) {
            // Iterates over a copy, so the list can change elsewhere during the scan. Returns true
            // at the first shortcut whose device uses the thermostat protocol.
            for (TShortcut shortcut : new ArrayList<>(mShortcuts)) {
                Device dev = DeviceManager.getInstance().getDeviceByUrl(shortcut.getOid());
                if (dev != null && dev.isProtocol(Protocol.LORVIVIK_THERMOSTAT)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as the thermostat check, testing another protocol.
     */
    public boolean isLorvivikProtectDeviceFound() {
        if (null != mShortcuts) {
            for (TShortcut shortcut : new ArrayList<>(mShortcuts)) {
                Device dev = DeviceManager.getInstance().getDeviceByUrl(shortcut.getOid());
                if (dev != null && dev.isProtocol(Protocol.MYFOX)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True if any URL in the list has a shortcut; a null list or a map not yet built gives false.
     */
    public boolean isDeviceInShortcut(final List<String> deviceURLList) {
        if (null != mShortCutByOID && deviceURLList != null) {
            for (String deviceUrl : deviceURLList) {
                if (mShortCutByOID.get(deviceUrl) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isDeviceInShortcut(final String deviceURL) {
        return (!StringUtils.isEmpty(deviceURL) && (null != mShortCutByOID) && (mShortCutByOID.get(deviceURL) != null));
    }

    @Override
    public void onDeviceEvent(List<String> eventList) {

    }

    @Override
    public void onDeviceCreated(String deviceOID) {

    }

    @Override
    public void onDeviceRemoved(String deviceOID) {
        // Removes the shortcut in memory only; the stored value still holds it until the next
        // save.
        if (null != mShortcuts && deviceOID != null && !TextUtils.isEmpty(deviceOID)) {
            removeShortcut(deviceOID);
        }
    }

    @Override
    public void onDeviceUpdated(String deviceOID) {

    }

    @Override
    public void onDeviceStateChanged(String deviceOID, List<DeviceState> states) {

    }

}
