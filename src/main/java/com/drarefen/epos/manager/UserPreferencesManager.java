/*
 * Keeps an in-memory map of user preferences keyed by OID and tells registered listeners whenever
 * it changes. The map is either replaced in full through setUserPreferenceByOidMap or updated one
 * entry at a time by created, updated and deleted poll events. It receives those events because
 * initialize registers the manager with PollManager, so initialize must run before any event can
 * arrive. Lookups scan a snapshot of the map's values by name. Creating or updating a preference
 * on the server is passed straight to EPUserPreferenceRequest, whose int result is returned
 * unchanged.
 */
package com.drarefen.epos.manager;

import android.text.TextUtils;

import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.UserPreferenceManagerListener;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.UserPreference;
import com.drarefen.epos.provider.userPreference.EPUserPreferenceRequest;
import com.drarefen.epos.requests.EPRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Manage the user preference created & poles
 */
@Deprecated
public class UserPreferencesManager implements EPOSManager, EventListener
{
    private static final Class<UserPreferencesManager> TAG = UserPreferencesManager.class;

    /**
     * Keyed by preference OID. The constructor starts it as a HashMap, and
     * setUserPreferenceByOidMap swaps in a ConcurrentHashMap.
     */
    private Map<String, UserPreference> mUserPreferenceByOid;

    /**
     * Each listener is its own key, so registering the same listener twice leaves a single entry
     * and a single callback per notification.
     */
    private Map<UserPreferenceManagerListener, UserPreferenceManagerListener> mListeners;

    private static UserPreferencesManager sInstance;

    private UserPreferencesManager()
    {
        mUserPreferenceByOid = new HashMap<>();
        mListeners = new HashMap<>();
    }

    /**
     * Lazy singleton with double-checked locking: the unsynchronized check skips the lock once the
     * instance exists, and the check inside the lock stops two threads from both creating it.
     */
    public static UserPreferencesManager getInstance()
    {
        if (sInstance == null)
        {
            synchronized (UserPreferencesManager.class)
            {
                if (sInstance == null)
                {
                    sInstance = new UserPreferencesManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void clear()
    {
        // Empties both the preferences and the listeners, but the manager stays registered with
        // PollManager, so later poll events still update the map.
        mUserPreferenceByOid.clear();
        mListeners.clear();
    }

    @Override
    public void initialize()
    {
        // Without this registration onEventReceived(EventPoll) is never called and the map only
        // changes through setUserPreferenceByOidMap.
        PollManager.getInstance().registerEventListener(this);
    }

    @Override
    public void onFetchError(EPRequest.Error errorIdentifier, int statusCode, String message, EPError error)
    {

    }

    @Override
    public void onEventReceived(Event event)
    {

    }

    /**
     * Copies every entry of the given map into a new ConcurrentHashMap, so later changes to the
     * caller's map do not reach this manager. Listeners are not notified.
     */
    public void setUserPreferenceByOidMap(Map<String, UserPreference> userPreferenceMap)
    {
        Map<String, UserPreference> userPreferenceByOid = new ConcurrentHashMap<>();

        for (Map.Entry<String, UserPreference> entry : userPreferenceMap.entrySet())
        {
            userPreferenceByOid.put(entry.getKey(), entry.getValue());
        }

        // The reference is swapped only after the copy is complete, so readers see either the old
        // map or the whole new one.
        mUserPreferenceByOid = userPreferenceByOid;
    }

    /**
     * Get the first UserPreference which contains both param1 and param2 in its name (case insensitive).
     */
    public UserPreference getUserPreference(String param1, String param2)
    {
        if (TextUtils.isEmpty(param1) || TextUtils.isEmpty(param2)) return null;

        // The values are copied into an array sized from size(), and the scan runs over that copy.
        // "First" therefore follows the map's iteration order, which a hash map does not fix.
        final int size = mUserPreferenceByOid.size();
        final UserPreference [] arrUserPreference = new UserPreference[size];
        mUserPreferenceByOid.values().toArray(arrUserPreference);
        for (int i = 0; i < size; ++i)
        {
            UserPreference userPreference = arrUserPreference[i];
            String userPreferenceName = userPreference.getName();
            if (userPreferenceName == null) continue;

            // Both terms must appear, in any order and at any position. For example, the name
            // "Receipt Printer Width" matches ("printer", "width") but not ("printer", "height").
            if (userPreferenceName.toLowerCase().contains(param1.toLowerCase()) &&
                userPreferenceName.toLowerCase().contains(param2.toLowerCase()))
            {
                return userPreference;
            }
        }
        return null;

    }

    /**
     * Containment mode: the given name must contain a preference's name.
     */
    public UserPreference getFirstUserPreferenceByName(final String name)
    {
        return getFirstUserPreferenceByName(name, false);
    }

    /**
     * Get the first UserPreference whose name is contained in the given name
     * @param reverse if true, the given name must be equal to the UserPreference name (case insensitive)
     */
    public UserPreference getFirstUserPreferenceByName(final String name, boolean reverse)
    {
        // An empty or null name returns null before any scan.
        if (TextUtils.isEmpty(name)) return null;

        final int size = mUserPreferenceByOid.size();
        final UserPreference[] arrCommands = new UserPreference[size];
        mUserPreferenceByOid.values().toArray(arrCommands);
        for (int i = 0; i < size; ++i)
        {
            UserPreference userPreference = arrCommands[i];

            if (!TextUtils.isEmpty(userPreference.getName()))
            {
                // In containment mode the check is the reverse of getUserPreference. For example,
                // a name "Kitchen Printer IP" matches a preference named "printer", because the
                // given name contains the preference name.
                if (reverse)
                {
                    if (name.equalsIgnoreCase(userPreference.getName())) return userPreference;
                } else if (name.toLowerCase().contains(userPreference.getName().toLowerCase()))
                {
                    return userPreference;
                }
            }
        }
        return null;
    }

    public Map<String, UserPreference> getAllUserPreferences()
    {
        // Returns the live map, not a copy, so changes made through it affect this manager
        // directly.
        return mUserPreferenceByOid;
    }

    @Override
    public void onEventReceived(EventPoll event)
    {
        String eventName = event.getEventName();

        // Created and deleted event names are compared case-sensitively, while the updated event
        // name is compared ignoring case.
        if ("EndUserPreferenceCreatedEvent".equals(eventName))
        {
            // A User preference was created
            UserPreference userPreference = new UserPreference(event.getPreferenceOID(), event.getPreferenceName(),event.getPreferenceValue());

            // A created event whose OID already exists replaces the stored preference.
            mUserPreferenceByOid.put(userPreference.getOid(), userPreference);

            notifyListeners();

        } else if ("EndUserPreferenceUpdatedEvent".equalsIgnoreCase(eventName))
        {
            // A User preference was updated
            UserPreference userPreference = mUserPreferenceByOid.get(event.getPreferenceOID());
            // An update for an unknown OID is ignored, and listeners are not notified.
            if (userPreference != null)
            {
                userPreference.setValue(event.getPreferenceValue());
                notifyListeners();
            }
        } else if ("EndUserPreferenceDeletedEvent".equals(eventName))
        {
            // A User preference was deleted
            mUserPreferenceByOid.remove(event.getPreferenceOID());
            // Listeners are notified even when the OID was not present and nothing was removed.
            notifyListeners();
        }
    }

    public void registerListener(UserPreferenceManagerListener pListener)
    {
        mListeners.put(pListener,pListener);
    }

    public void unregisterListener(UserPreferenceManagerListener pListener)
    {
        mListeners.remove(pListener);
    }

    public void notifyListeners()
    {
        // Listeners get only a bare signal and must read the map themselves to see what changed.
        for (UserPreferenceManagerListener listener : mListeners.keySet())
        {
            listener.onUserPreferenceEvent();
        }
    }

    public int createUserPreference(String name, String value)
    {
        // Only sends the request. The map changes later, when the matching created event arrives.
        return EPUserPreferenceRequest.createUserPreference(name, value);
    }

    public int updateUserPreference(String oid, String value)
    {
        return EPUserPreferenceRequest.updateUserPreference(oid, value);
    }
}
