/*
 * Connects the device to a Wi-Fi network described by a ConnectionInputContent and reports the
 * outcome through OnWifiStateChangedListener. It also scans for nearby networks. connectToWifi
 * turns Wi-Fi on, waits until it is enabled, and builds a WifiConfiguration. addNetwork then
 * enables that network, disables the others, and starts a 2 s poll that waits for the target SSID.
 * notifySuccess then waits for a non-zero IP address before reporting success, while notifyError
 * reports each failure kind. All of this runs on one shared instance whose fields carry the
 * progress between callbacks. Timers poll from background threads but post every check to the main
 * looper.
 */
package com.lorvivik.tahoma.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.tahoma.interfaces.OnWifiEnabledListener;
import com.lorvivik.tahoma.interfaces.OnWifiStateChangedListener;
import com.lorvivik.tahoma.models.ConnectionInputContent;
import com.lorvivik.tahoma.parser.ConnectionTagParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One shared instance holds the state for both connecting and scanning, so a scan and a connection
 * attempt share the same wifiManager field.
 */
@SuppressWarnings({"ResultOfMethodCallIgnored"})
public class WifiConnectionManager {
    // Milliseconds (25 s) that startTimer waits for the target SSID before reporting
    // BOX_CONNECTION_ERROR.
    private static final long WIFI_CONNECTION_TIME_OUT = 25000;
    private static final String TAG = "WifiConnectionManager";

    // Target SSID without surrounding quotes; it is quoted again wherever it is compared with
    // WifiConfiguration.SSID.
    private String mNetworkSSID = "";
    private ConnectivityManager mConnectivityManager;
    private OnWifiStateChangedListener mListener;
    private Context mContext;
    private ConnectionInputContent mConnectionInputContent;
    private WifiScanListener mWifiScanListener;
    // Set true by notifySuccess and false by notifyError; the 25 s timeout runnable reads it to
    // decide whether to report an error.
    private boolean isConnected = false;
    // CONNECTING blocks a new connectToWifi attempt. notifySuccess and notifyError set it back to
    // PENDING, but only when a listener is registered.
    private ConfigurationStatus configurationStatus = ConfigurationStatus.PENDING;
    // Besides polling, this timer serves as a marker: it stays null until startTimer runs, and
    // addNetwork's 5 s check relies on that.
    private Timer mTimer;
    private WifiManager wifiManager;
    private Handler mHandler;
    // Id of the network addNetwork enabled; mWifiBroadcastReceiver switches back to it when the
    // device joins another network.
    private int mNetworkId;
    // Replaced with a new empty list at the start of each scan and filled by mBroadCastReceiver.
    private List<ScanResult> mScanResults = new ArrayList<>();

    private static WifiConnectionManager sInstance;

    private TimerTask mTimerTask;

    private Runnable mTimeOutRunnable;

    private Handler mTimeOutHandler;

    // IPv4 address from WifiInfo.getIpAddress; 0 means no address yet, and both the IP poll and
    // the NO_IP_ADDRESS check test for it.
    private int ipAddress;

    /**
     * One instance of WifiConnectionManager
     * instance.
     *
     * @return WifiConnectionManager
     */
    public static WifiConnectionManager getInstance() {
        // Created on the first call; later calls return the same object and its accumulated state.
        if (sInstance == null) {
            sInstance = new WifiConnectionManager();
        }
        return sInstance;
    }

    /**
     * Clears the registered connection state listener
     */
    public void unregister() {
        this.mListener = null;
    }

    /**
     * Registers the listener notified of the connection state
     *
     * @param listener OnWifiStateChangedListener
     */
    public void register(OnWifiStateChangedListener listener) {
        this.mListener = listener;
    }

    /**
     * Resets the configuration status to pending
     */
    public void forceConfigurationStatusToPending() {
        // Lets a caller clear CONNECTING when no listener was registered to trigger the reset in
        // notifySuccess or notifyError.
        this.configurationStatus = ConfigurationStatus.PENDING;
    }

    /**
     * Parses the QR code content and connects to the Wi-Fi it describes
     *
     * @param context Context
     * @param qrCodeContent    String
     */
    @Deprecated
    public void connectToWifi(final Context context, String qrCodeContent) {
        // Whatever the parser returns, null included, goes through the null and validity check in
        // the other overload.
        connectToWifi(context, new ConnectionTagParser().parse(qrCodeContent));
    }

    public void useInternetInterface(Context context, Boolean yes) {
        // With yes true, the request asks for an internet-capable Wi-Fi network. With yes false,
        // no capability or transport is added to the builder.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        //request an internet capable WIFI network
        if (yes) {
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        }

        connectivityManager.requestNetwork(builder.build(), new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                // Binds the whole process to the granted network, so sockets the app opens later
                // use it instead of the system default.
                connectivityManager.bindProcessToNetwork(network);
            }
        });
    }
    /**
     * Connects to the Wi-Fi described by the connection content
     *
     * @param context Context
     * @param connectionInputContent    ConnectionInputContent
     */
    public void connectToWifi(final Context context, ConnectionInputContent connectionInputContent) {

        // Resets the per-attempt state. mTimer must be null here because addNetwork's 5 s check
        // treats a null mTimer as "no matching network was enabled".
        mContext = context;
        isConnected = false;
        mTimer = null;
        ipAddress = 0;
        // Cancels a 25 s timeout left from an earlier attempt so it cannot report
        // BOX_CONNECTION_ERROR for this one.
        if (mTimeOutHandler != null && mTimeOutRunnable != null) {
            mTimeOutHandler.removeCallbacks(mTimeOutRunnable);
        }
        if (connectionInputContent != null) {
            Log.e(TAG, "Qr code content is valid : " + connectionInputContent.isValid());
            Log.e(TAG, "configurationStatus is not connecting : " + (configurationStatus != ConfigurationStatus.CONNECTING));
        }
        // Content that is null or invalid, or a call made while CONNECTING, goes to the else
        // branch. That branch reports BAD_QR_CODE_CONTENT without changing the status.
        if (connectionInputContent != null && connectionInputContent.isValid()
                && configurationStatus != ConfigurationStatus.CONNECTING) {
            mConnectionInputContent = connectionInputContent;
            wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            configurationStatus = ConfigurationStatus.CONNECTING;
            mNetworkSSID = connectionInputContent.getSSID();
            // A local flag that only tells whether any network is active. The field of the same
            // name is not touched here.
            boolean isConnected = false;
            NetworkInfo activeNetwork = mConnectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                isConnected = true;
            }
            // Android reports the SSID in quotes, so they are stripped before comparing. For
            // example, "\"Box\"" becomes Box and matches mNetworkSSID Box, so it succeeds at once.
            if (isConnected && wifiManager.getConnectionInfo().getSSID().replaceAll("\"", "").equals(mNetworkSSID)) {
                // Wifi is connected and is equal to box wifi
                notifySuccess();
            } else {
                final String networkPass = connectionInputContent.getPassword();
                // Only the exact, case-sensitive string "WPA" selects the PSK branch. Null, "wpa"
                // or any other mode falls into the WEP branch below.
                final boolean isWPA = connectionInputContent.getEncryptionMode() != null
                        && connectionInputContent.getEncryptionMode().equals("WPA");

                if(!wifiManager.isWifiEnabled()) {
                 wifiManager.setWifiEnabled(true);
                }
                // The listener runs either immediately or, if Wi-Fi is still off, from the
                // main-thread poll in checkIfWifiIsEnabled once Wi-Fi reports enabled.
                checkIfWifiIsEnabled(mContext, new OnWifiEnabledListener() {
                    @Override
                    public void onWifiEnabled() {

                        Log.e(TAG, "Wifi is enabled : " + wifiManager.isWifiEnabled() + " connect to wifi SSID : " + mNetworkSSID + " isWPA : " + isWPA);
                        WifiConfiguration wifiConfig = new WifiConfiguration();
                        // WifiConfiguration expects a text SSID wrapped in double quotes.
                        wifiConfig.SSID = "\"" + mNetworkSSID + "\"";
                        if (!isWPA) {
                            // Puts the password into WEP key slot 0, quoted as an ASCII key, and
                            // sets key management to NONE, which Android uses for both WEP and
                            // open networks.
                            wifiConfig.wepKeys[0] = "\"" + networkPass + "\"";
                            wifiConfig.wepTxKeyIndex = 0;
                            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                        }
                        else {
                            // Allows both WPA and RSN (WPA2) with TKIP and CCMP, so one
                            // configuration matches either kind of access point.
                            wifiConfig.preSharedKey = "\"" + networkPass + "\"";
                            wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                            //For WPA2
                            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                            wifiConfig.status = WifiConfiguration.Status.ENABLED;
                            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                            //For WPA
                            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                            wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                            wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                            wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                            wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                        }
                        // addNetwork is skipped if Wi-Fi has turned off since the listener fired.
                        // The receiver below is still registered in that case.
                        if (wifiManager.isWifiEnabled()) {
                            // Wifi is in active state now
                            addNetwork(wifiConfig);
                        }
                        // The receiver watches connectivity changes and forces the device back to
                        // mNetworkId if it joins a different network. notifySuccess or notifyError
                        // unregisters it.
                        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                        mContext.registerReceiver(mWifiBroadcastReceiver, intentFilter);
                    }
                });
            }
        } else {
            // bad qr code content
            notifyError(WifiError.BAD_QR_CODE_CONTENT);
        }
    }

    // Does nothing until connectToWifi, checkIfWifiIsEnabled or scanWifi has set wifiManager.
    public void disconnectWifi() {
        if (wifiManager != null) {
            wifiManager.disconnect();
        }
    }

    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    void checkIfWifiIsEnabled(final Context context, final OnWifiEnabledListener listener) {

        // Overwrites the shared managers, so later code uses the services of this context's
        // application.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // While Wi-Fi is off, this polls every 2 s on the main thread and calls the listener once
        // Wi-Fi is on. Until then the timer keeps running, and a
        // null listener means it is never cancelled.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
            final Timer timer;
            timer = new Timer();
            mHandler = new Handler(Looper.getMainLooper());
            // The first run is immediate (delay 0), and later runs follow every 2000 ms on the
            // Timer thread. Each run only posts the real check to the main looper.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (mHandler != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                NetworkInfo activeNetwork = mConnectivityManager.getActiveNetworkInfo();
                                boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

                                if (wifiManager.isWifiEnabled()) {
                                    if (listener != null) {
                                        listener.onWifiEnabled();
                                        timer.cancel();
                                    }
                                }
                            }
                        });
                    }
                }
            }, 0, 2000);
        } else if (listener != null) {
            // When Wi-Fi is already on, the listener runs synchronously on the calling thread.
            listener.onWifiEnabled();
        }
    }

    public ConfigurationStatus getConfigurationStatus() {
        return configurationStatus;
    }

    // The network is found again by quoted SSID and, when addNetwork returned an id, by that id.
    // That match is enabled, and every other saved network is disabled so the device cannot roam
    // back to it.
    private void addNetwork(WifiConfiguration wifiConfig) {
        // addNetwork returns -1 when the configuration could not be added. The loop below then
        // accepts any saved network with the same SSID.
        int addedNetworkId = wifiManager.addNetwork(wifiConfig);
        Log.e(TAG, "Network added conf : " + wifiConfig.toString());


        // Cleared again so the 5 s check below sees null unless the delayed reconnect has reached
        // startTimer.
        mTimer = null;


        // May be null, and then nothing is enabled and no BOX_NOT_FOUND check is scheduled.
        List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();


        if (list != null) {
            boolean isEnabled = false;
            for (WifiConfiguration wifi : list) {
                Log.d(TAG, wifi.SSID + " qr code : "
                        + "\"" + mNetworkSSID + "\"");
                // Only the first saved entry with the quoted SSID and, if known, the new id is
                // enabled. For example, with the saved networks Home, Box (id 3) and Box (id 7)
                // and an added id of 7, only id 7 is enabled, while Home and id 3 are disabled.
                if (wifi.SSID != null && wifi.SSID.equals("\"" + mNetworkSSID + "\"") && !isEnabled
                        && (addedNetworkId == -1 || wifi.networkId == addedNetworkId)) {
                    // Disconnects first so that enableNetwork with disableOthers=true can make the
                    // device join the chosen network.
                    wifiManager.disconnect();
                    Log.e(TAG, "Disconnect wifi");
                    mNetworkId = wifi.networkId;
                    wifiManager.enableNetwork(wifi.networkId, true);
                    Log.e(TAG, "Enable network");
                    // Reconnects after 1 s and only then starts polling. A handler without a
                    // looper argument uses the calling thread's looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            wifiManager.reconnect();
                            Log.e(TAG, "Reconnect");
                            startTimer();
                        }
                    }, 1000);
                    isEnabled = true;
                } else {
                    // Any network that does not match, including duplicates of the target, is
                    // disabled so the device cannot roam back to it.
                    wifiManager.disableNetwork(wifi.networkId);
                }
            }
            // After 5 s, a null mTimer means startTimer never ran because no saved entry matched,
            // and BOX_NOT_FOUND is reported. A match sets mTimer at about 1 s.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mTimer == null) {
                        notifyError(WifiError.BOX_NOT_FOUND);
                    }
                }
            }, 5000);

        }
    }

    /**
     * Timer which check if WiFi is connected
     */
    private void startTimer() {
        // Stored in mTimer so stopTimerTask can cancel it and addNetwork's 5 s check can see that
        // polling began.
        mTimer = new Timer();

        mHandler = new Handler(Looper.getMainLooper());

        initializeTimerTask();

        // Starts at once and repeats every 2 s until stopTimerTask cancels it, which happens in
        // notifySuccess or notifyError.
        mTimer.schedule(mTimerTask, 0, 2000);

    }

    private void initializeTimerTask() {
        mTimerTask = new TimerTask() {
            public void run() {
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {


                            NetworkInfo activeNetwork = mConnectivityManager.getActiveNetworkInfo();

                            // Counts only an active network of TYPE_WIFI that is connected or
                            // connecting, so mobile data does not pass.
                            boolean isConnected = activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI
                                    && activeNetwork.isConnectedOrConnecting();

                            boolean isWifi = activeNetwork != null &&
                                    activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
                            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                            Log.e(TAG, "SSID : " + wifiInfo.getSSID() + " isConnected : " + isConnected + " isWifi : " + isWifi + " info wifi : " + wifiInfo.getSSID().replaceAll("\"", "") + " Barcode wifi : " + mNetworkSSID.replaceAll("\"", ""));
                            if (isConnected && isWifi) {
                                // Both sides are trimmed and stripped of quotes, so "\" Box \""
                                // and Box compare equal. Any other SSID keeps the poll running.
                                if (wifiInfo.getSSID().trim().replaceAll("\"", "").equals(mNetworkSSID.trim().replaceAll("\"", ""))) {
                                    notifySuccess();
                                }
                            }
                        }
                    });
                }
            }
        };

        // Timer for waiting the wifi to be connected to the network
        mTimeOutRunnable = new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "Waited " + String.valueOf(WIFI_CONNECTION_TIME_OUT) + ", isConnected ? " + isConnected);

                // Reports an error only if notifySuccess has not set isConnected within the 25 s.
                // notifySuccess also removes this runnable.
                if (!isConnected) {
                    notifyError(WifiError.BOX_CONNECTION_ERROR);
                }
            }
        };
        mTimeOutHandler = new Handler(Looper.getMainLooper());
        // Each call replaces the handler and the runnable fields. connectToWifi and notifySuccess
        // remove only the runnable stored most recently.
        mTimeOutHandler.postDelayed(mTimeOutRunnable, WIFI_CONNECTION_TIME_OUT);
    }

    private Timer startCheckIPTask() {
        // Polls every 1000 ms and posts each read to the main looper. It reports success once, on
        // the first non-zero address, then cancels itself.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Also stored in the field, so the 25 s NO_IP_ADDRESS check in
                        // notifySuccess can see whether an address arrived.
                        ipAddress = wifiManager.getConnectionInfo().getIpAddress();
                        Log.e(TAG, "IP : " + ipAddress);
                        if (ipAddress != 0) {
                            if (mListener != null) {
                                mListener.onConnectionSuccess(mConnectionInputContent);
                            }
                            timer.cancel();
                        }
                    }
                });
            }
        }, 0, 1000);

        return timer;
    }

    /**
     * Marks the connection as successful and waits for an IP address
     * before notifying the listener
     */
    private void notifySuccess() {
        Log.e(TAG, "Notify success wifi connection");
        // Set before the listener check, so the 25 s timeout stays silent even when no listener is
        // registered.
        isConnected = true;
        if (mListener != null) {
            // Without a listener, no IP poll starts and the status stays CONNECTING until
            // forceConfigurationStatusToPending is called.
            configurationStatus = ConfigurationStatus.PENDING;
            Log.i("WifiConnectionManager", "CONNECTION SUCCESS : " + mConnectionInputContent);
            // Kept in a local variable because stopTimerTask cancels only mTimer. This timer is
            // cancelled by its own success branch or by the 25 s check below.
            final Timer timer = startCheckIPTask();
            // If no address has arrived after 25 s, NO_IP_ADDRESS is reported and the IP poll is
            // stopped.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ipAddress == 0) {
                        notifyError(WifiError.NO_IP_ADDRESS);
                        if (timer != null) {
                            timer.cancel();
                        }
                    }
                }
            }, 25000);
        }
        // Success may come from the SSID poll or from the already-connected path, so any pending
        // connection timeout is cancelled in both cases.
        if (mTimeOutHandler != null && mTimeOutRunnable != null) {
            mTimeOutHandler.removeCallbacks(mTimeOutRunnable);
        }
        stopTimerTask();
        // The receiver is registered only in the enable path, so an IllegalArgumentException from
        // unregistering one that is not registered is ignored.
        try {
            mContext.unregisterReceiver(mWifiBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            // Do nothing
        }
    }

    /**
     * Notifies the listener of a connection error
     *
     * @param error Error
     */
    private void notifyError(WifiError error) {
        // Cleared so that a timeout that still fires after this error also reports an error.
        isConnected = false;
        Log.e(TAG, "Listener null ? " + (mListener == null) + " Notify error : " + error);
        // Without a listener, the error is only logged and the status stays CONNECTING.
        if (mListener != null) {
            configurationStatus = ConfigurationStatus.PENDING;
            mListener.onConnectionError(error);
        }
        // Also stops the SSID poll, so no success can follow this error from that timer.
        stopTimerTask();
        try {
            mContext.unregisterReceiver(mWifiBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            // Do nothing
        }
    }

    /**
     * Stop timer and its task
     */
    public void stopTimerTask() {
        Log.e(TAG, "stop timer task");
        // A cancelled Timer cannot be rescheduled; startTimer therefore creates a new one for
        // every attempt.
        if (mTimer != null) {
            Log.e(TAG, "timer isn't null, stop timer task");
            mTimer.cancel();
        }
    }

    public void scanWifi(Context context, WifiScanListener listener) {
        // A new list, so callers that hold the previous result keep it unchanged.
        mScanResults = new ArrayList<>();
        mWifiScanListener = listener;
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Reports failure with an empty list when the Wi-Fi service is unavailable.
        if (wifiManager == null) {
            if (mWifiScanListener != null) {
                mWifiScanListener.onWifiScanFinished(new ArrayList<ScanResult>(), false);
            }
            return;
        }

        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        wifiManager.startScan();
        // The receiver stays registered after results arrive and is removed only by
        // unregisterScanReceiver. Each later scan broadcast reports to the current
        // mWifiScanListener.
        context.registerReceiver(mBroadCastReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    public void unregisterScanReceiver(Context context) {
        // Any exception is ignored, including the one raised when the receiver was never
        // registered with this context.
        try {
            if (mBroadCastReceiver != null) {
                context.unregisterReceiver(mBroadCastReceiver);
            }
        } catch (Exception e) {
            // Do nothing
        }
    }

    public List<ScanResult> getScanResults() {
        return mScanResults;
    }

    @SuppressWarnings("deprecation")
    public String getCurrentSsid(final Context context, boolean focus) {
        // Delegates entirely to LocalWifiManager. The focus flag is passed through unchanged.
        return LocalWifiManager.Companion.getInstance()
                .getCurrentSsid(context, focus);
    }

    // Each value comes from one spot: a bad or blocked request in connectToWifi, the 25 s SSID
    // timeout, the 5 s no-match check in addNetwork, or the 25 s IP wait in notifySuccess.
    public enum WifiError {
        BAD_QR_CODE_CONTENT,
        BOX_CONNECTION_ERROR,
        BOX_NOT_FOUND,
        NO_IP_ADDRESS
    }

    // Guards connectToWifi against a second attempt while one is in progress.
    public enum ConfigurationStatus {
        CONNECTING,
        PENDING
    }

    // The success flag is false only when the Wi-Fi service is unavailable. Results from the
    // broadcast always pass true.
    public interface WifiScanListener {
        void onWifiScanFinished(List<ScanResult> list, boolean success);
    }


    // Fires on each connectivity change while an attempt is active and ignores events that carry
    // no connected network.
    private BroadcastReceiver mWifiBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context mContext, Intent intent) {
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (networkInfo != null && networkInfo.isConnected()) {
                if (wifiManager != null) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    String ssid = wifiInfo.getSSID();
                    Log.i(TAG, "onReceive ssid : " + ssid);
                    // Acts only on a real, different SSID. Empty values, the literal <unknown
                    // ssid> and the quoted target SSID are skipped.
                    if (!StringUtils.isEmpty(ssid) && !ssid.equals("\"" + mNetworkSSID + "\"")
                            && networkInfo.isConnected() && !ssid.equalsIgnoreCase("<unknown ssid>")) {
                        Log.i(TAG, "onReceive Disable network : " + ssid);
                        // Disables and deletes the network the device joined and saves the change,
                        // so the device does not return to it.
                        wifiManager.disableNetwork(wifiInfo.getNetworkId());
                        wifiManager.removeNetwork(wifiInfo.getNetworkId());
                        wifiManager.saveConfiguration();
                        wifiManager.disconnect();
                        // Switches back to the id chosen in addNetwork. The reconnect 1 s later
                        // gives the disconnect time to complete.
                        wifiManager.enableNetwork(mNetworkId, true);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                wifiManager.reconnect();
                                Log.e(TAG, "onReceive Reconnect");
                            }
                        }, 1000);
                    }
                }
            }
        }
    };

    private BroadcastReceiver mBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stores the latest results for getScanResults. The listener receives the list from a
            // second getScanResults call.
            mScanResults = wifiManager.getScanResults();
            if(mWifiScanListener != null) {
                mWifiScanListener.onWifiScanFinished(wifiManager.getScanResults(), true);
            }
        }
    };

}
