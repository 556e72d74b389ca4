/*
 * Holds one process-wide connectivity status that the event polling sets through
 * updateConnectivityStatus. Both initialize and clear reset it to OK.
 */
package com.drarefen.epos.manager;

/**
 * Keeps the quality of the connection to the server, as the event polling measures it.
 */
public class EPConnectivityManager implements EPOSManager {

    public enum ConnectivityManagerStatus {
        OK,
        LOW_CONNECTION,
        NO_CONNECTION
    }

    private static EPConnectivityManager sInstance;

    /**
     * volatile makes a status written on one thread visible to readers on others.
     */
    private volatile ConnectivityManagerStatus mStatus = ConnectivityManagerStatus.OK;

    /**
     * synchronized keeps the lazy creation to a single instance.
     */
    public static synchronized EPConnectivityManager getInstance() {
        if (sInstance == null) {
            sInstance = new EPConnectivityManager();
        }
        return sInstance;
    }

    private EPConnectivityManager() {
    }

    public void updateConnectivityStatus(ConnectivityManagerStatus status) {
        mStatus = status;
    }

    @Override
    public void initialize() {
        mStatus = ConnectivityManagerStatus.OK;
    }

    @Override
    public void clear() {
        mStatus = ConnectivityManagerStatus.OK;
    }
}
