package com.lorvivik.tahoma.manager;

import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.manager.InteractiveNotificationManager;
import com.drarefen.epos.models.InteractiveNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the notification lists from InteractiveNotificationManager, plus the oids of unread ones
 * for quick isUnRead lookups.
 */
public class LocalInteractiveNotificationManager implements EPOSManager {
    private List<InteractiveNotification> allNotifications = new ArrayList<>();
    private List<InteractiveNotification> unreadNotifications = new ArrayList<>();
    private final List<String> unReadOIDS = new ArrayList<>();
    private static LocalInteractiveNotificationManager sInstance;

    /**
     * Gets the instance of this singleton.
     *
     * @return The instance.
     */
    public static LocalInteractiveNotificationManager getInstance() {
        if (sInstance == null) {
            sInstance = new LocalInteractiveNotificationManager();
        }
        return sInstance;
    }

    @Override
    public void initialize() {
        allNotifications = InteractiveNotificationManager.getInstance().getAllNotifications();
        unreadNotifications = InteractiveNotificationManager.getInstance().getUnreadNotifications();
        // Null results from the source manager become empty lists so the loop and setComplete can
        // use them.
        if (allNotifications == null) {
            allNotifications = new ArrayList<>();
        }
        if (unreadNotifications == null) {
            unreadNotifications = new ArrayList<>();
        }
        // fill the OIDS with list of notification who aren't completed
        for (InteractiveNotification interactiveNotification : unreadNotifications) {
            unReadOIDS.add(interactiveNotification.getOid());
        }
    }

    @Override
    public void clear() {
        // After clear(), both getters return null until initialize() runs again.
        allNotifications = null;
        unreadNotifications = null;
    }

    public List<InteractiveNotification> getAllNotifications() {
        return allNotifications;
    }

    public List<InteractiveNotification> getUnreadNotifications() {
        return unreadNotifications;
    }

    public int getUnreadNotificationsSize() {
        return 0;
    }

    public void setComplete(InteractiveNotification interactiveNotification) {
        if (interactiveNotification == null) return;
        // Only a notification that is currently unread is completed; any other is ignored.
        if (unreadNotifications != null && unreadNotifications.contains(interactiveNotification)) {
            InteractiveNotificationManager.getInstance().setCompleteNotification(interactiveNotification);
            unreadNotifications.remove(interactiveNotification);
            // The oid is removed too, so isUnRead() returns false for it afterwards.
            unReadOIDS.remove(interactiveNotification.getOid());
            // The completed notification is moved to the front of the full list.
            allNotifications.add(0, interactiveNotification);
        }
    }

    public boolean isUnRead(String notificationOID) {
        return unReadOIDS.contains(notificationOID);
    }
}
