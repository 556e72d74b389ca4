package com.drarefen.epos.configurator;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;

import com.drarefen.epos.EPOS;
import com.drarefen.epos.models.LocalGateway;

import java.util.ArrayList;
import java.util.List;

public class LocalConfigurator {
    private static final String TAG = LocalConfigurator.class.getSimpleName();
    public static final int ERROR_GATEWAY_NOT_DISCOVERED = 1001;

        /**
         * Service names are three groups of four digits, e.g. "1234-5678-9012". The Kizbox form
         * adds a prefix, e.g. "gateway-1234-5678-9012".
         */
        public static final String BOX_SERVICE_NAME_REGXP = "^\\d{4}-\\d{4}-\\d{4}$";
        public static final String KIZBOX_SERVICE_NAME_REGXP = "^gateway-\\d{4}-\\d{4}-\\d{4}$";
    /**
     * 10000 ms, so each discovery pass ends after 10 s.
     */
    private static final int DISCOVER_TIME_OUT_DELAY = 10000;

    private static LocalConfigurator sInstance;
    private NsdManager mNsdManager;
    private NsdManager.DiscoveryListener mDiscoveryListener;
    private LocalConfiguratorListener mListener;
    private String mServiceNameRequested;
    /**
     * Browsing starts with the KIZBOX type. The timeout switches the type to HTTPS unless the
     * requested gateway was already reported, and it stays HTTPS for later calls.
     */
    private String SERVICE_TYPE = ServiceType.KIZBOX.getValue();
    private String serviceRegexp = ServiceType.KIZBOX.getRegexp();
    /**
     * Holds services whose type and name matched. onServiceFound adds to it and onServiceLost
     * removes from it.
     */
    private List<NsdServiceInfo> mServices = new ArrayList<>();

    /**
     * Set once discoverServices is accepted. It is cleared by stopDiscovery, by onDiscoveryStopped
     * of the current listener, by a start or stop failure, and by the timeout.
     */
    private boolean isDiscoverInProgress = false;

    //The lock that should be acquired to ensure the consistency of the discovery state
    private final Object mDiscoveryLock = new Object();


    public LocalConfigurator() {

    }

    /**
     * @return the instance of the singleton
     */
    public static LocalConfigurator getInstance() {
        if (sInstance == null) {
            synchronized (LocalConfigurator.class) {
                if (sInstance == null) {
                    sInstance = new LocalConfigurator();
                }
            }
        }
        return sInstance;
    }

    /**
     * The type and the name pattern change together, so found services are checked against the
     * pattern of the type being browsed.
     */
    public void setServiceType(ServiceType serviceType) {
        SERVICE_TYPE = serviceType.getValue();
        serviceRegexp = serviceType.getRegexp();
    }

    /**
     * Start a discover for the Gateway and return a LocalGateway Object via the listener;
     *
     * @param listener a LocalConfiguratorListener to get notified for the discovery action
     */
    public void startLocalDiscover(Context context, LocalConfiguratorListener listener) {
        this.startLocalDiscover(context, null, listener);
    }

    /**
     * After calling this method, the Local configurator won't receive any broadcast. Please lock the configurator with other tools before the next Local configuration
     */
    public void unregisterListener() {
        this.mListener = null;
    }

    /**
     * Start a discover for the Gateway and return a LocalGateway Object via the listener; If the Gateway is found before 10000 ms (see DISCOVER_TIME_OUT_DELAY), the process will automaticly stop
     *
     * @param serviceNameRequested the serial number of the local gateway which needs to be return by the discovery. If null, every discovered gateway is reported
     * @param listener             a LocalConfiguratorListener to get notified for the discovery action
     */
    public void startLocalDiscover(final Context context, final String serviceNameRequested, final LocalConfiguratorListener listener) {
        mListener = listener;
        mServiceNameRequested = serviceNameRequested;
        // Only Kizbox names carry the "gateway-" prefix, so callers pass the bare serial number,
        // e.g. "1234-5678-9012" becomes "gateway-1234-5678-9012".
        if (serviceNameRequested != null && SERVICE_TYPE.equals(ServiceType.KIZBOX.getValue())) {
            mServiceNameRequested = "gateway-" + mServiceNameRequested;
        }

        // Any running discovery is stopped and earlier results are dropped before the new one
        // starts.
        stopDiscovery();
        mServices.clear();
        synchronized (mDiscoveryLock) {
            if (mNsdManager == null || !isDiscoverInProgress) {

                // The listener must exist before discoverServices; an existing one is kept.
                initializeDiscoveryListener();
                mNsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);

                try {
                    mNsdManager.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, mDiscoveryListener);
                    isDiscoverInProgress = true;

                } catch (IllegalArgumentException e) {
                    // If discoverServices throws, isDiscoverInProgress stays false, but the
                    // timeout below is still scheduled.
                    e.printStackTrace();
                }
            }
            // A timeout is posted on every call. new Handler() binds to the calling thread's
            // Looper, so this must run on a thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After the KIZBOX pass, unless the requested gateway was already reported,
                    // discovery restarts with HTTPS and the caller's unprefixed name. HTTPS adds
                    // no prefix, so the name is not prefixed twice.
                    if(SERVICE_TYPE.equals(ServiceType.KIZBOX.getValue())) {
                        if (mServiceNameRequested != null && mListener == null) {
                            return;
                        }
                        setServiceType(ServiceType.HTTPS);
                        startLocalDiscover(context, serviceNameRequested, listener);
                    } else {
                        // && binds before ||. An error is reported when a requested name was not
                        // found, or when nothing was found at all; with no name requested, only an
                        // empty list is an error.
                        if(mServiceNameRequested != null && !containsService(mServiceNameRequested) || mServices.isEmpty()) {
                            if (mListener != null) {
                                mListener.onLocalGatewayDiscoverError(ERROR_GATEWAY_NOT_DISCOVERED);
                            }
                            isDiscoverInProgress = false;
                            clean();
                        } else {
                            stopDiscovery();
                        }
                    }
                }
            }, DISCOVER_TIME_OUT_DELAY);
        }
    }

    /**
     * Matching ignores case; a null name never matches.
     */
    private boolean containsService(String serviceNameRequested) {
        if(serviceNameRequested == null){
            return false;
        }
        for (NsdServiceInfo service : mServices) {
            if(service.getServiceName().equalsIgnoreCase(serviceNameRequested)){
                return true;
            }
        }
        return false;
    }

    public boolean isDiscoverInProgress() {
        return isDiscoverInProgress;
    }

    /**
     * Stop discovery if it is running.
     */
    public void stopDiscovery() {
        // The flag is cleared here once the stop has been requested.
        if (!isDiscoverInProgress) {
            return;
        }

        synchronized (mDiscoveryLock) {
            if (mDiscoveryListener != null) {
                try {
                    mNsdManager.stopServiceDiscovery(mDiscoveryListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The listener is dropped so the next start builds a new one.
                mDiscoveryListener = null;
                isDiscoverInProgress = false;
            } else {
                EPOS.log.w(TAG, "StopDiscovery called while no discovery is in progress.");
            }
        }
    }

    /**
     * Services Discovered
     *
     * @return List of Nsd Services
     */
    public List<NsdServiceInfo> getDiscoveredServices() {
        return mServices;
    }

    private void initializeDiscoveryListener() {
        //If discovery lister already initialized (not null), keep it
        if (mDiscoveryListener == null) {
            mDiscoveryListener = new NsdManager.DiscoveryListener() {

                @Override
                @SuppressWarnings("unused")
                public void onDiscoveryStarted(String regType) {
                    EPOS.log.d(TAG, "Service discovery started");
                }

                @Override
                public void onServiceFound(NsdServiceInfo service) {
                    EPOS.log.d("NsdService", "" + service);
                    // The type is compared exactly with SERVICE_TYPE, trailing dot included. A
                    // name that does not match serviceRegexp is dropped without a log.
                    if (!service.getServiceType().equals(SERVICE_TYPE)) {
                        EPOS.log.d(TAG, "Unknown Service Type: " + service.getServiceType());
                    } else if (service.getServiceName().matches(serviceRegexp)) {
                        EPOS.log.d(TAG, "Found box : " + service.getServiceName());
                        mServices.add(service);
                        // Each accepted service is resolved to obtain its host and port.
                        resolveService(service);
                    }
                }

                @Override
                public void onServiceLost(NsdServiceInfo service) {
                    if (mServices != null) {
                        mServices.remove(service);
                    }
                }

                @Override
                public void onDiscoveryStopped(String serviceType) {
                    EPOS.log.i(TAG, "Discovery stopped: " + serviceType);
                    if (mDiscoveryListener == this) {
                        isDiscoverInProgress = false;
                    }
                }

                @Override
                public void onStartDiscoveryFailed(String serviceType, int errorCode) {
                    stopDiscovery();
                    isDiscoverInProgress = false;
                    if(mListener != null){
                        // The NsdManager error code is passed to the listener unchanged.
                        mListener.onLocalGatewayDiscoverError(errorCode);
                    }
                }

                @Override
                public void onStopDiscoveryFailed(String serviceType, int errorCode) {
                    stopDiscovery();
                    isDiscoverInProgress = false;
                    if(mListener != null){
                        mListener.onLocalGatewayDiscoverError(errorCode);
                    }
                }
            };
        }
    }

    private void resolveService(final NsdServiceInfo service) {
        mNsdManager.resolveService(service, new NsdManager.ResolveListener() {

            @Override
            public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
                switch (errorCode) {
                    // Retried at once, and again each time this code comes back. Other failures
                    // are only logged, and that gateway is never reported.
                    case NsdManager.FAILURE_ALREADY_ACTIVE:
                        EPOS.log.e(TAG, "FAILURE_ALREADY_ACTIVE");
                        resolveService(serviceInfo);
                        break;
                    case NsdManager.FAILURE_INTERNAL_ERROR:
                        EPOS.log.e(TAG, "FAILURE_INTERNAL_ERROR");
                        break;
                    case NsdManager.FAILURE_MAX_LIMIT:
                        EPOS.log.e(TAG, "FAILURE_MAX_LIMIT");
                        break;
                }
            }

            @Override
            public void onServiceResolved(NsdServiceInfo serviceInfo) {
                EPOS.log.e(TAG, "Resolve Succeeded. " + serviceInfo);

                /** Only a service with a resolved host is reported */
                if (serviceInfo.getHost() != null) {
                    LocalGateway localgateway = new LocalGateway(serviceInfo.getServiceName(), serviceInfo.getHost().getHostAddress(), serviceInfo.getPort());
                    if (mListener != null) {
                        // With no requested name, every resolved gateway is reported and discovery
                        // runs until the timeout. With a name, the first match is reported, the
                        // listener is released so nothing more is reported, and discovery stops.
                        if (mServiceNameRequested == null) {
                            mListener.onLocalGatewayDiscovered(localgateway);
                        } else if (mServiceNameRequested.equalsIgnoreCase(service.getServiceName())) {
                            mListener.onLocalGatewayDiscovered(localgateway);
                            mListener = null;
                            stopDiscovery();
                        }
                    }
                }
            }
        });

    }

    public enum ServiceType {
        /**
         * These values are compared as they are with getServiceType() in onServiceFound.
         */
        HTTP("_http._tcp.", BOX_SERVICE_NAME_REGXP),
        HTTPS("_https._tcp.", BOX_SERVICE_NAME_REGXP),
        KIZBOX("_kizbox._tcp.", KIZBOX_SERVICE_NAME_REGXP);

        private String value;
        private String regexp;

        ServiceType(String value, String regexp) {
            this.value = value;
            this.regexp = regexp;
        }

        public String getValue() {
            return this.value;
        }

        public String getRegexp() {
            return this.regexp;
        }
    }

    /**
     * this methods resets the requested service name and the discovered services,
     * and stops the discovery service
     */
    public void clean() {
        mServiceNameRequested = null;
        this.mServices.clear();
        try {
            mNsdManager.stopServiceDiscovery(mDiscoveryListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Interface to be implemented by the client to get the Callback from the Local Discover action
     */
    public interface LocalConfiguratorListener {

        /**
         * Called when LocalDiscover succeeded.
         *
         * @param gateway the newly discovered Local Gateway
         */
        void onLocalGatewayDiscovered(LocalGateway gateway);

        /**
         * Called when discovery failed.
         *
         * @param errorCode the status or error code int generated/received
         */
        void onLocalGatewayDiscoverError(int errorCode);

    }
}
