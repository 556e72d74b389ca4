/*
 * Keeps two sets of interactive notifications, read and unread, and each set is held twice: as an
 * ordered list and as a map keyed by oid. The set methods rebuild a whole set, and the add methods
 * append to one. removeUnReadNotification moves one entry from the unread set to the front of the
 * read set and reports the new unread count to OnUnReadListener instances. When a request callback
 * matches one of the two stored request ids, the id is reset, the payload goes to
 * InitParserManager, and every InteractiveNotificationListener is told the outcome once and then
 * dropped.
 */
package com.drarefen.epos.manager;

import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.InteractiveNotification;
import com.drarefen.epos.provider.interactiveNotification.EPInteractiveNotificationRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InteractiveNotificationManager
        implements EPOSManager, EPRequestManager.EPRequestManagerListener {

    /**
     * Shared instance created lazily by getInstance; the public constructor still allows separate
     * instances.
     */
    private static InteractiveNotificationManager sInstance;

    /**
     * Lookup companion of mAllNotifications: the list keeps order, while a second entry with the
     * same oid replaces the first one here but stays twice in the list.
     */
    private Map<String, InteractiveNotification> mNotifications; // all notification -> oid

    /**
     * Same list-plus-map pairing as above, but for the unread set.
     */
    private Map<String, InteractiveNotification> mAllUnreadNotifications; // all unread notification ->
                                                                          // oid

    private List<InteractiveNotification> mAllNotifications; // all notification

    private List<InteractiveNotification> mUnreadNotifications; // all unread notification

    private List<OnUnReadListener> mUnReadNotificationListener;

    /**
     * One-shot listeners: notifyAndUnregisterListener empties this list after each reported
     * outcome.
     */
    private List<InteractiveNotificationListener> mNotificationListener;

    /**
     * Id of the pending notification fetch; -1 means none is pending, so no callback id matches
     * it.
     */
    private int mGetNotificationReq;

    private int mGetNotificationHistoryReq;

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static InteractiveNotificationManager getInstance() {
        if(sInstance == null) {
            synchronized (InteractiveNotificationManager.class) {
                if(sInstance == null) {
                    sInstance = new InteractiveNotificationManager();
                }
            }
        }
        return sInstance;
    }

    public InteractiveNotificationManager() {
        mUnReadNotificationListener = new ArrayList<>();
        mNotificationListener = new ArrayList<>();
        mUnreadNotifications = new ArrayList<>();
        mNotifications = new HashMap<>();
        mAllNotifications = new ArrayList<>();
        mAllUnreadNotifications = new HashMap<>();
        mGetNotificationReq = -1;
        mGetNotificationHistoryReq = -1;
    }

    /**
     * A null notification returns -1 without sending anything; otherwise the result is whatever
     * completeInteractiveNotification returns.
     */
    public int setCompleteNotification(InteractiveNotification notification) {
        if(notification == null) {
            return -1;
        }
        return EPInteractiveNotificationRequest.completeInteractiveNotification(notification);
    }

    /**
     * Replaces the unread set; a null list leaves it empty, and no unread listener is called in
     * either case.
     */
    public void setUnreadInteractiveNotifications(List<InteractiveNotification> notifications) {
        mAllUnreadNotifications.clear();
        mUnreadNotifications.clear();

        if(notifications == null) {
            return;
        }

        for(InteractiveNotification notification : notifications) {
            addUnReadNotification(notification);
        }
    }

    /**
     * Replaces the read set the same way; null leaves it empty.
     */
    public void setInteractiveNotifications(List<InteractiveNotification> notifications) {
        mNotifications.clear();
        mAllNotifications.clear();

        if(notifications == null) {
            return;
        }

        for(InteractiveNotification notification : notifications) {
            addNotification(notification);
        }
    }

    /**
     * Nulls are ignored; the entry goes to the end of the list and into the map under its oid.
     */
    public void addNotification(InteractiveNotification notification) {
        if(notification == null) {
            return;
        }
        mAllNotifications.add(notification);
        mNotifications.put(notification.getOid(), notification);
    }

    public void addUnReadNotification(InteractiveNotification notification) {
        if(notification == null) {
            return;
        }
        mUnreadNotifications.add(notification);
        mAllUnreadNotifications.put(notification.getOid(), notification);
    }

    /**
     * Marks a notification as read: it leaves the unread list (matched by equals) and the unread
     * map (by oid), then is put at index 0 of the read list, so the most recently read comes
     * first. It is added to the read set even when it was not among the unread ones. Listeners
     * then get the remaining count, e.g. 3 unread minus this one reports 2.
     */
    public void removeUnReadNotification(InteractiveNotification notification) {
        if(notification == null) {
            return;
        }
        if(mUnreadNotifications.contains(notification)) {
            mUnreadNotifications.remove(notification);
        }
        mAllUnreadNotifications.remove(notification.getOid());
        mAllNotifications.add(0, notification);
        mNotifications.put(notification.getOid(), notification);
        notifyListeners(mUnreadNotifications.size());
    }

    /**
     * Returns the internal list itself, so changes made by the caller change this manager's state.
     */
    public List<InteractiveNotification> getAllNotifications() {
        return mAllNotifications;
    }

    public List<InteractiveNotification> getUnreadNotifications() {
        return mUnreadNotifications;
    }

    /**
     * Searches only the read map; an oid present only among the unread notifications returns null.
     */
    public InteractiveNotification getNotificationByOid(String oid) {
        if(oid == null) {
            return null;
        }
        return mNotifications.get(oid);
    }

    /**
     * Resets both sets, drops all listeners of both kinds, forgets pending ids and detaches from
     * EPRequestManager.
     */
    @Override
    public void clear() {
        mNotifications.clear();
        mAllUnreadNotifications.clear();
        mAllNotifications.clear();
        mUnreadNotifications.clear();
        mNotificationListener.clear();
        mUnReadNotificationListener.clear();
        mGetNotificationReq = -1;
        mGetNotificationHistoryReq = -1;
        EPRequestManager.getInstance().unregisterListener(this);
    }

    @Override
    public void initialize() {

    }

    private void notifyListeners(int unread) {
        for(OnUnReadListener listener : mUnReadNotificationListener) {
            listener.onUnReadNotification(unread);
        }
    }

    /**
     * A listener already present by equals is not added twice.
     */
    public void registerListener(OnUnReadListener listener) {
        if(!mUnReadNotificationListener.contains(listener)) {
            mUnReadNotificationListener.add(listener);
        }
    }

    public void unregisterListener(OnUnReadListener listener) {
        if(mUnReadNotificationListener.contains(listener)) {
            mUnReadNotificationListener.remove(listener);
        }
    }

    /**
     * Calls each listener with the outcome and then empties the list, so each listener hears about
     * one outcome only.
     */
    private void notifyAndUnregisterListener(boolean success, EPError error) {
        for(InteractiveNotificationListener listener : mNotificationListener) {
            listener.onNotificationsChanged(success, error);
        }
        mNotificationListener.clear();
    }

    @Override
    public void onRequestStarted(int requestId, String content) { }

    @Override
    public void onRequestComplete(int requestId, byte[] content, String contentType, Map<String, String> headers) {
        // The id is reset before parsing, so the same request cannot be handled twice.
        if (requestId == mGetNotificationReq) {
            mGetNotificationReq = -1;
            InitParserManager.getInstance().processInteractiveNotifications(content, headers);
            notifyAndUnregisterListener(true, null);
        } else if (requestId == mGetNotificationHistoryReq) {
            mGetNotificationHistoryReq = -1;
            InitParserManager.getInstance().processInteractiveNotificationsHistory(content, headers);
            notifyAndUnregisterListener(true, null);
        }
    }

    @Override
    public void onRequestError(EposError.Network error) {
        int requestId = error.getRequestId();
        int statusCode = error.getStatusCode();
        String message = error.getDetails();
        byte[] rawData = error.getContent().getBytes();
        EPRequest.Error errorType = error.getErrorType();
        error.getHeaders();

        // On a failure, the HTTP status becomes the EPError code as text, e.g. 404 gives "404",
        // with the error details as message.
        if (requestId == mGetNotificationReq) {
            mGetNotificationReq = -1;
            notifyAndUnregisterListener(false, new EPError(statusCode + "", message));
        } else if (requestId == mGetNotificationHistoryReq) {
            mGetNotificationHistoryReq = -1;
            notifyAndUnregisterListener(false, new EPError(statusCode + "", message));
        }
    }

    public interface InteractiveNotificationListener {
        void onNotificationsChanged(boolean status, EPError error);
    }

    public interface OnUnReadListener {
        void onUnReadNotification(int count);
    }
}
