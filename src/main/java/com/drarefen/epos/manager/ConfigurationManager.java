/*
 * Hands out configurator singletons and sends delete-device requests, processing the response of
 * the most recent one. The IO configurator is fetched once in initialize and kept in a field; the
 * others are fetched on each call. The constructor calls initialize, which registers with
 * EPRequestManager so that onRequestComplete receives responses.
 */
package com.drarefen.epos.manager;

import android.util.SparseArray;

import com.drarefen.epos.configurator.IOConfigurator;
import com.drarefen.epos.configurator.LPBConfigurator;
import com.drarefen.epos.configurator.OVPConfigurator;
import com.drarefen.epos.configurator.LorvivikProtectConfigurator;
import com.drarefen.epos.configurator.LorvivikThermostatConfigurator;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.provider.device.EPDeviceRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Map;

public class ConfigurationManager implements EPOSManager, EPRequestManager.EPRequestManagerListener {

    private final static Class<ConfigurationManager> TAG = ConfigurationManager.class;

    private static ConfigurationManager sInstance = null;

    private IOConfigurator ioConfigurator;
    /**
     * Id of the latest delete; onRequestComplete acts only on a response with this id.
     */
    private int mDeleteDeviceId = -1;
    /**
     * Delete request id mapped to device OID, keyed by int.
     */
    private SparseArray<String> mDeleteRequests = new SparseArray<>();

    public static ConfigurationManager getInstance() {
        if (sInstance == null)
            synchronized (ConfigurationManager.class) {
                if (sInstance == null) {
                    sInstance = new ConfigurationManager();
                }
            }
        return sInstance;
    }

    public ConfigurationManager() {
        this.initialize();
    }

    @Override

    public void initialize() {
        this.ioConfigurator = IOConfigurator.getInstance();
        EPRequestManager.getInstance().registerListener(this);
    }

    @Override
    public void clear() {
        // Only unregisters; mDeleteRequests, mDeleteDeviceId and the stored IO configurator keep
        // their values.
        EPRequestManager.getInstance().unregisterListener(this);
    }

    public IOConfigurator getIOConfigurator() {
        return this.ioConfigurator;
    }

    public OVPConfigurator getOVPConfigurator() {
        return OVPConfigurator.getInstance();
    }

    public LPBConfigurator getLPBConfigurator() {
        return LPBConfigurator.getInstance();
    }

    public LorvivikProtectConfigurator getDefaultLorvivikProtectConfigurator() {
        return LorvivikProtectConfigurator.getInstance();
    }

    public LorvivikThermostatConfigurator getDefaultLorvivikThermostatConfigurator() {
        return LorvivikThermostatConfigurator.getInstance();
    }

    /**
     * Wraps the body in a stream for parseDeleteDevice; onRequestComplete ignores the result.
     */
    private boolean processDeleteDevice(byte[] pByteData, Map<String, String> pHeaderResponse) {
        InputStream lInputStream = new ByteArrayInputStream(pByteData);
        return parseDeleteDevice(lInputStream, pHeaderResponse);
    }

    public void deleteDevice(String oid) {
        int reqId = EPDeviceRequest.startDeleteDevice(oid);
        mDeleteRequests.put(reqId, oid);
        // Overwrites any earlier id, so when two deletes overlap the earlier one's response is not
        // processed and its entry stays in mDeleteRequests.
        mDeleteDeviceId = reqId;
    }

    @Override
    public void onRequestStarted(int requestId, String oid) {

    }

    @Override
    public void onRequestComplete(int requestId, byte[] content, String oid, Map<String, String> map) {
        if (requestId == mDeleteDeviceId) {
            processDeleteDevice(content, map);
            mDeleteRequests.remove(requestId);
        }
    }

    @Override
    public void onRequestError(EposError.Network error) {

    }

    public boolean parseDeleteDevice(InputStream stream, Map<String, String> headerResponseMap) {
        return true;
    }
}
