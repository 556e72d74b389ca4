package com.drarefen.epos.manager;

import com.drarefen.epos.EPOS;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.HistoryValuesDevice;
import com.drarefen.epos.listeners.SensorHistoryValuesManagerListener;
import com.drarefen.epos.listeners.SingleAsyncOperationRunnable;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.StackedHistoryValue;
import com.drarefen.epos.models.StackedHistoryValues;
import com.drarefen.epos.models.asyncOperation.EPAsyncDeviceHistoryOperation;
import com.drarefen.epos.parsers.JSONDeviceHistoryValuesParser;
import com.drarefen.epos.provider.historyValue.EPHistoryValueRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This sensorHistoryManager handles retrieval of a sensor device's history values.
 */
@Deprecated
public class SensorHistoryValuesManager extends EPAsyncManager implements EPOSManager, EPRequestManager.EPRequestManagerListener {
    public static final String TAG = SensorHistoryValuesManager.class.getSimpleName();

    /**
     * Types of history values.
     */
    public enum HistoryType {
        /**
         * ALL and ALL_STATES results both go to mAllValuesMap.
         */
        ALL,
        HOURLY,
        DAILY,
        MONTHLY,
        ANNUALLY,
        ALL_STATES
    }

    /**
     * Singleton instance.
     */
    private static SensorHistoryValuesManager sInstance;

    /**
     * Inner parameters wrapper class
     */
    public static class HistoryRequest {
        /**
         * This is the id returned by EPHistoryValueRequest, and it is the only key used to match
         * responses to this request.
         */
        public int requestId;
        /**
         * The type selects which map parseHistoryValues fills and which listener callback is
         * fired.
         */
        public HistoryType type;
        public String deviceUrl;
        public String stateName;
    }

    // List of requests currently in waiting for an answer.
    private List<HistoryRequest> mRequestList;

    /**
     * Collection of sensorHistoryManager listeners.
     */
    private ConcurrentHashMap<SensorHistoryValuesManagerListener, SensorHistoryValuesManagerListener> mListeners;

    /**
     * All states history values.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<String, List<DeviceStateHistoryValue>>> mAllValuesMap;

    /**
     * Monthly states history values.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<String, List<DeviceStateHistoryValue>>> mMonthlyMap;

    /**
     * Daily states history values.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<String, List<DeviceStateHistoryValue>>> mDailyMap;

    /**
     * Hourly states history values.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<String, List<DeviceStateHistoryValue>>> mHourlyMap;

    /**
     * These maps are keyed by device URL. They hold results whose state name is
     * "core:ConsumptionAllStates".
     */
    private ConcurrentHashMap<String, List<StackedHistoryValues>> mMonthlyAllStates;

    private ConcurrentHashMap<String, List<StackedHistoryValues>> mDailyAllStates;

    private ConcurrentHashMap<String, List<StackedHistoryValues>> mHourlyAllStates;

    private ConcurrentHashMap<String, List<StackedHistoryValues>> mAnnuallyAllStates;

    /**
     * Return instance of the SensorHistoryValuesManager class
     *
     * @return instance of the SensorHistoryValuesManager class
     */
    public static SensorHistoryValuesManager getInstance() {
        // The lock is taken only on the first calls, and the second null check stops two threads
        // from both creating an instance.
        if (sInstance == null) {
            synchronized (SensorHistoryValuesManager.class) {
                if (sInstance == null) {
                    sInstance = new SensorHistoryValuesManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * Private constructor for singleton pattern.
     */
    private SensorHistoryValuesManager() {
        mRequestList = new ArrayList<>();
        mListeners = new ConcurrentHashMap<>();

        mAllValuesMap = new ConcurrentHashMap<>();
        mMonthlyMap = new ConcurrentHashMap<>();
        mDailyMap = new ConcurrentHashMap<>();
        mHourlyMap = new ConcurrentHashMap<>();

        mMonthlyAllStates = new ConcurrentHashMap<>();
        mDailyAllStates = new ConcurrentHashMap<>();
        mHourlyAllStates = new ConcurrentHashMap<>();
        mAnnuallyAllStates = new ConcurrentHashMap<>();
    }

    /**
     * Register a SensorHistoryValuesManagerListener to receive events from the manager.
     *
     * @param listener object to receive events
     */
    public void registerListener(SensorHistoryValuesManagerListener listener) {
        // The map serves as a concurrent set with the listener as both key and value. Registering
        // the same listener twice keeps one entry, and null is ignored.
        if (listener != null)
            mListeners.put(listener, listener);
    }

    /**
     * Unregister a SensorHistoryValuesManagerListener from receiving events from the manager.
     *
     * @param listener object to unregister from receiving events
     */
    public void unregisterListener(SensorHistoryValuesManagerListener listener) {
        if (listener != null)
            mListeners.remove(listener);
    }

    /**
     * Notify SensorHistoryValuesManagerListeners that a device's state history has been received.
     *
     * @param url the URL of the sensor
     * @param stateName name of the state
     */
    private void notifyHistory(String url, String stateName) {
        // ConcurrentHashMap iteration does not throw if a listener registers or unregisters during
        // the loop. Such a change may or may not be seen by this pass.
        Iterator it = mListeners.values().iterator();

        while (it.hasNext()) {
            SensorHistoryValuesManagerListener l = (SensorHistoryValuesManagerListener)it.next();
            l.onHistoryValueReceived(url, stateName);
        }
    }

    /**
     * Notify SensorHistoryValuesManagerListeners that a device's daily state history has been received.
     *
     * @param url the URL of the sensor
     * @param stateName name of the state
     */
    private void notifyDailyHistory(String url, String stateName) {
        Iterator it = mListeners.values().iterator();

        while (it.hasNext()) {
            SensorHistoryValuesManagerListener l = (SensorHistoryValuesManagerListener)it.next();
            l.onDailyHistoryValueReceived(url, stateName);
        }
    }

    /**
     * Notify SensorHistoryValuesManagerListeners that a device's monthly state history has been received.
     *
     * @param url the URL of the sensor
     * @param stateName name of the state
     */
    private void notifyMonthlyHistory(String url, String stateName) {
        Iterator it = mListeners.values().iterator();

        while (it.hasNext()) {
            SensorHistoryValuesManagerListener l = (SensorHistoryValuesManagerListener)it.next();
            l.onMonthlyHistoryValueReceived(url, stateName);
        }
    }

    /**
     * Notify SensorHistoryValuesManagerListeners that a history request for a device has failed.
     *
     * @param url the URL of the sensor
     */
    private void notifyError(String url) {
        Iterator it = mListeners.values().iterator();

        while (it.hasNext()) {
            SensorHistoryValuesManagerListener l = (SensorHistoryValuesManagerListener)it.next();
            l.onRequestError(url);
        }
    }

    /**
     * Initialize the manager.
     * Registers the manager as a EPRequestManagerListener.
     */
    @Override
    public void initialize() {
        EPRequestManager requestManager = EPRequestManager.getInstance();
        requestManager.registerListener(this);
    }

    @Override
    public void clear() {
        // Only the listener links are dropped. Cached history maps and pending requests stay as
        // they are until they are overwritten.
        EPRequestManager requestManager = EPRequestManager.getInstance();

        // Unregister as EPRequestManagerListener.
        if (requestManager != null)
            requestManager.unregisterListener(this);

        mListeners.clear();
    }

    /**
     * Asynchronously requests stacked history values for a period and a state name.
     * The HistoryType will be HOURLY.
     *
     * @param url the URL of the sensor device
     * @param fromDate the first date from which to request values
     * @param toDate the last date to which to request values
     */
    public void startGetStackedHistoryValues(String url, long fromDate, long toDate, String stateName) {
        HistoryRequest request = new HistoryRequest();
        request.deviceUrl = url;
        request.type = HistoryType.HOURLY;
        request.stateName = stateName;
        // The response is matched back to this entry by the returned id in onRequestComplete or
        // onRequestError.
        int requestId = EPHistoryValueRequest.getStackHistoryValuesForPeriod(url, EPHistoryValuesManager.Type.UNKNOWN, fromDate, toDate, stateName);
        request.requestId = requestId;
        mRequestList.add(request);
    }

    /**
     * Asynchronously requests daily stacked history values for a period and a state name.
     * The HistoryType will be DAILY.
     *
     * @param url the URL of the sensor device
     * @param fromDate the first date from which to request values
     * @param toDate the last date to which to request values
     */
    public void startGetDailyStackedHistoryValues(String url, long fromDate, long toDate, String stateName) {
        HistoryRequest request = new HistoryRequest();
        request.deviceUrl = url;
        request.type = HistoryType.DAILY;
        request.stateName = stateName;
        int requestId = EPHistoryValueRequest.getStackHistoryValuesForPeriod(url, EPHistoryValuesManager.Type.DAILY, fromDate, toDate, stateName);
        request.requestId = requestId;
        mRequestList.add(request);
    }

    /**
     * Asynchronously requests monthly stacked history values for a period and a state name.
     * The HistoryType will be MONTHLY.
     *
     * @param url the URL of the sensor device
     * @param fromDate the first date from which to request values
     * @param toDate the last date to which to request values
     */
    public void startGetMonthlyStackedHistoryValues(String url, long fromDate, long toDate, String stateName) {
        HistoryRequest request = new HistoryRequest();
        request.deviceUrl = url;
        request.type = HistoryType.MONTHLY;
        request.stateName = stateName;
        int requestId = EPHistoryValueRequest.getStackHistoryValuesForPeriod(url, EPHistoryValuesManager.Type.MONTHLY, fromDate, toDate, stateName);
        request.requestId = requestId;
        mRequestList.add(request);
    }

    /**
     * Asynchronously requests daily history values for a period for the ConsumptionAllStates state name.
     * The HistoryType will therefore be DAILY.
     *
     * @param url the URL of the sensor device
     * @param fromDate the first date from which to request values
     * @param toDate the last date to which to request values
     */
    public void requestStackedHistoryValuesDailyAllStates(String url, long fromDate, long toDate) {
        HistoryRequest request = new HistoryRequest();
        request.deviceUrl = url;
        request.type = HistoryType.DAILY;
        // This name is the marker that parseHistoryValues checks to store the result as stacked
        // all-states values.
        request.stateName = "core:ConsumptionAllStates";
        int requestId = EPHistoryValueRequest.getAllStateStackedHistoryValuesForPeriod(url, EPHistoryValuesManager.Type.UNKNOWN, fromDate, toDate);
        request.requestId = requestId;
        mRequestList.add(request);
    }

    /**
     * Asynchronously requests monthly history values for a period for the ConsumptionAllStates state name.
     * The HistoryType will therefore be MONTHLY.
     *
     * @param url the URL of the sensor device
     * @param fromDate the first date from which to request values
     * @param toDate the last date to which to request values
     */
    public void requestStackedHistoryValuesMonthlyAllStates(String url, long fromDate, long toDate) {
        HistoryRequest request = new HistoryRequest();
        request.deviceUrl = url;
        request.type = HistoryType.MONTHLY;
        request.stateName = "core:ConsumptionAllStates";
        int requestId = EPHistoryValueRequest.getAllStateStackedHistoryValuesForPeriod(url, EPHistoryValuesManager.Type.MONTHLY, fromDate, toDate);
        request.requestId = requestId;
        mRequestList.add(request);
    }

    /**
     * Asynchronously requests values for an annual period for the ConsumptionAllStates state name.
     * The HistoryType will therefore be ANNUALLY.
     *
     * @param url the URL of the sensor device
     * @param fromDate the first date from which to request values
     * @param toDate the last date to which to request values
     */
    public void requestStackedHistoryValuesAnnualAllStates(String url, long fromDate, long toDate) {
        HistoryRequest request = new HistoryRequest();
        request.deviceUrl = url;
        request.type = HistoryType.ANNUALLY;
        request.stateName = "core:ConsumptionAllStates";
        int requestId = EPHistoryValueRequest.getAllStateStackedHistoryValuesForPeriod(url, EPHistoryValuesManager.Type.ANNUALLY, fromDate, toDate);
        request.requestId = requestId;
        mRequestList.add(request);
    }

    /**
     * Asynchronously requests stacked history values for the ConsumptionAllStates state name. The HistoryType will therefore be HOURLY.
     *
     * @param url the URL of the sensor device
     * @param fromDate the first date from which to request values
     * @param toDate the last date to which to request values
     */
    public void requestStackedHistoryValuesAllStates(String url, long fromDate, long toDate) {
        HistoryRequest request = new HistoryRequest();
        request.deviceUrl = url;
        request.type = HistoryType.HOURLY;
        request.stateName = "core:ConsumptionAllStates";
        int requestId = EPHistoryValueRequest.getAllStateStackedHistoryValuesForPeriod(url, EPHistoryValuesManager.Type.HOURLY, fromDate, toDate);
        request.requestId = requestId;
        mRequestList.add(request);
    }

    /**
     * Asynchronously requests history values for a period.
     *
     * @param url the URL of the sensor device
     * @param fromDate the first date from which to request values
     * @param toDate the last date to which to request values
     */
    public void startGetAllHistoryValues(String url, long fromDate, long toDate, String stateName) {
        HistoryRequest request = new HistoryRequest();
        request.deviceUrl = url;
        request.type = HistoryType.ALL;
        request.stateName = stateName;
        int requestId = EPHistoryValueRequest.getHistoryValuesForPeriod(url, EPHistoryValuesManager.Type.UNKNOWN, fromDate, toDate, stateName);
        request.requestId = requestId;
        mRequestList.add(request);
    }

    /**
     * Asynchronously requests states history values for a period.
     *
     * @param deviceUrl the URL of the sensor device
     * @param fromDate the first date from which to request values
     * @param toDate the last date to which to request values
     */
    public void startGetStatesHistoryValues(String deviceUrl, long fromDate, long toDate) {
        HistoryRequest request = new HistoryRequest();
        request.deviceUrl = deviceUrl;
        request.type = HistoryType.ALL_STATES;
        // The empty state name is what listeners receive when this result arrives.
        request.stateName = "";
        int requestId = EPHistoryValueRequest.getAllStateHistoryValuesForPeriod(
                deviceUrl,
                EPHistoryValuesManager.Type.UNKNOWN,
                fromDate,
                toDate
        );
        request.requestId = requestId;
        mRequestList.add(request);
    }

    /**
     * Asynchronously requests hourly history values for a period.
     *
     * @param url the URL of the sensor device
     * @param fromDate the first date from which to request values
     * @param toDate the last date to which to request values
     */
    public void startGetHistoryValues(String url, long fromDate, long toDate, String stateName) {
        HistoryRequest request = new HistoryRequest();
        request.deviceUrl = url;
        request.type = HistoryType.HOURLY;
        request.stateName = stateName;
        int requestId = EPHistoryValueRequest.getHistoryValuesForPeriod(url, EPHistoryValuesManager.Type.HOURLY, fromDate, toDate, stateName);
        request.requestId = requestId;
        mRequestList.add(request);
    }

    /**
     * Asynchronously requests daily history values for a period.
     *
     * @param deviceUrl the Url of the sensor device
     * @param fromDate the first date from which to request values
     * @param toDate the last date to which to request values
     */
    public void startGetDailyHistoryValues(String deviceUrl, long fromDate, long toDate, String stateName) {
        HistoryRequest request = new HistoryRequest();
        request.deviceUrl = deviceUrl;
        request.type = HistoryType.DAILY;
        request.stateName = stateName;
        int requestId = EPHistoryValueRequest.getHistoryValuesForPeriod(deviceUrl, EPHistoryValuesManager.Type.DAILY, fromDate, toDate, stateName);
        request.requestId = requestId;
        mRequestList.add(request);
    }

    public void startGetMonthlyHistoryValues(String url, long fromDate, long toDate, String stateName) {
        HistoryRequest request = new HistoryRequest();
        request.deviceUrl = url;
        request.type = HistoryType.MONTHLY;
        request.stateName = stateName;
        int requestId = EPHistoryValueRequest.getHistoryValuesForPeriod(url, EPHistoryValuesManager.Type.MONTHLY, fromDate, toDate, stateName);
        request.requestId = requestId;
        mRequestList.add(request);
    }

    /**
     * This methods handles a sensor device's history values according to the specified HistoryType and range of dates.
     *
     * @param url the URL of the sensor
     * @param fromDate the first date from which to request values
     * @param toDate the last date to which to request values
     * @param historyType the HistoryType constant
     */
    public void startGetStateHistory(String url, long fromDate, long toDate, HistoryType historyType, String stateName) {
        Device device = DeviceManager.getInstance().getDeviceByUrl(url);
        // A device that is not a HistoryValuesDevice returns silently, with no error notification,
        // unlike the null action case below.
        if (!(device instanceof HistoryValuesDevice)) return;
        Action action = ((HistoryValuesDevice)device).getActionForStateHistory(stateName, fromDate, toDate, historyType);

        // If the action object is null, it means the device does not support this feature.
        if (action == null) {
            EPOS.log.e(TAG, "Possibly, your sensor does not support this method. Verify the getActionForStateHistory() method in your sensor");
            notifyError(url);
            return;
        }

        final HistoryRequest request = new HistoryRequest();
        request.deviceUrl = url;
        request.type = historyType;
        request.stateName = stateName;
        // A random UUID with the dashes removed gives a 32-character hex id for the operation.
        String deviceId = UUID.randomUUID().toString().replaceAll("-", "");
        // This path goes through the async operation queue and not EPHistoryValueRequest, so the
        // request is never added to mRequestList and onRequestComplete does not handle it.
        EPAsyncDeviceHistoryOperation operation = new EPAsyncDeviceHistoryOperation(deviceId, action, this);
        operation.setHistoryRequest(request);
        addOperation(operation, new SingleAsyncOperationRunnable() {
            @Override
            public void run(boolean success, String id, EPError error) {
                if (!success) {
                    SensorHistoryValuesManager.this.notifyError(request.deviceUrl);
                }
            }
        });
    }

    /**
     * Returns the daily history values stored for a device and state name.
     *
     * @param url the URL of the sensor
     * @param stateName the name of the state
     * @return a list of DeviceStateHistoryValue objects
     */
    public List<DeviceStateHistoryValue> getDailyListForDevice(String url, String stateName) {
        // This returns null when the device has no daily entry, and otherwise the stored list
        // itself, which may be null for an unknown state.
        ConcurrentHashMap<String, List<DeviceStateHistoryValue>> map = mDailyMap.get(url);

        if (map == null) {
            return null;
        }

        return map.get(stateName);
    }

    /**
     * Returns the monthly history values stored for a device and state name.
     *
     * @param url the URL of the sensor
     * @param stateName the name of the state
     * @return a list of DeviceStateHistoryValue objects
     */
    public List<DeviceStateHistoryValue> getMonthlyListForDevice(String url, String stateName) {
        ConcurrentHashMap<String, List<DeviceStateHistoryValue>> map = mMonthlyMap.get(url);

        if (map == null) {
            return null;
        }

        return map.get(stateName);
    }

    /**
     * Returns the hourly history values stored for a device and state name.
     *
     * @param url the URL of the sensor
     * @param stateName the name of the state
     * @return a list of DeviceStateHistoryValue objects
     */
    public List<DeviceStateHistoryValue> getHourlyListForDevice(String url, String stateName) {
        ConcurrentHashMap<String, List<DeviceStateHistoryValue>> map = mHourlyMap.get(url);

        if (map == null) {
            return null;
        }

        return map.get(stateName);
    }

    /**
     * Returns the daily history values stored for a device and state name without cumulative values.
     *
     * @param url the URL of the sensor
     * @param stateName the name of the state
     * @return a list of DeviceStateHistoryValue objects
     */
    public List<DeviceStateHistoryValue> getDailyListForDeviceNoCumulate(String url, String stateName) {
        ConcurrentHashMap<String, List<DeviceStateHistoryValue>> map = mDailyMap.get(url);

        if (map == null) {
            return null;
        }

        return getNoCumulateList(map.get(stateName));
    }

    /**
     * Returns the monthly history values stored for a device and state name without cumulative values.
     *
     * @param url the URL of the sensor
     * @param stateName the name of the state
     * @return a list of DeviceStateHistoryValue objects
     */
    public List<DeviceStateHistoryValue> getMonthlyListForDeviceNoCumulate(String url, String stateName) {
        ConcurrentHashMap<String, List<DeviceStateHistoryValue>> map = mMonthlyMap.get(url);

        if (map == null) {
            return null;
        }

        return getNoCumulateList(map.get(stateName));
    }

    /**
     * Returns the hourly history values stored for a device and state name without cumulative values.
     *
     * @param url the URL of the sensor
     * @param stateName the name of the state
     * @return a list of DeviceStateHistoryValue objects
     */
    public List<DeviceStateHistoryValue> getHourlyListForDeviceNoCumulate(String url, String stateName) {
        ConcurrentHashMap<String, List<DeviceStateHistoryValue>> map = mHourlyMap.get(url);

        if (map == null) {
            return null;
        }

        return getNoCumulateList(map.get(stateName));
    }

    /**
     * Returns all the history values for a given device url and state name removing cumulative values.
     *
     * @param url the URL of the device
     * @param state the name of the state
     *
     * @return all the history values for a given device and state name.
     */
    public List<DeviceStateHistoryValue> getAllHistoryValues(String url, String state) {
        // Unlike the other getters, this one always strips cumulative values.
        ConcurrentHashMap<String, List<DeviceStateHistoryValue>> map = mAllValuesMap.get(url);

        if (map == null) {
            return null;
        }

        return getNoCumulateList(map.get(state));
    }

    /**
     * Removes the cumulative values of a list of DeviceStateHistoryValue objects.
     *
     * @param list the list of DeviceStateHistoryValue objects which cumulative values are removed
     * @return the list of DeviceStateHistoryValue objects without cumulative values
     */
    private List<DeviceStateHistoryValue> getNoCumulateList(List<DeviceStateHistoryValue> list) {
        List<DeviceStateHistoryValue> returnList = new ArrayList<>();

        // A null list gives an empty list, so the NoCumulate getters return an empty list when the
        // device is known but the state is not, and null only when the device is unknown.
        if (list != null) {
            // Lists of historization type 1 are returned unchanged.
            if (list.size() > 0 && list.get(0).getHistorizationType() == 1) {
                // This returns the caller's own list, unsorted and not copied, while the other
                // path returns a new sorted list.
                return list;
            }

            Collections.sort(list);
            DeviceStateHistoryValue previousHistory = null;

            for (DeviceStateHistoryValue stateHistoryValue : list) {
                // Each entry is copied, so the returned values never change the stored entries,
                // but the sort on the line above does reorder the stored list itself.
                DeviceStateHistoryValue newHistory = new DeviceStateHistoryValue(stateHistoryValue);

                // The difference is taken only when the value did not go down. A drop is kept as
                // the raw value, so a reset of the counter is not turned into a negative step.
                // Example: 10, 15, 12 gives 10, 5, 12.
                if (previousHistory != null && newHistory.getValue() >= previousHistory.getValue()) {
                    newHistory.setValue(newHistory.getValue() - previousHistory.getValue());
                }

                returnList.add(newHistory);
                // The previous value is the stored cumulative one, not the difference just
                // computed, so every step subtracts raw values.
                previousHistory = stateHistoryValue;
            }
        }

        Collections.sort(returnList);

        return returnList;
    }

    /**
     * Removes the cumulative values from of a list of StackedHistoryValue objects
     *
     * @param list the list of StackedHistoryValue objects which cumulative values are removed
     * @return the list of StackedHistoryValue objects without cumulative values
     */
    private List<StackedHistoryValues> getNoCumulateAllStatesList(List<StackedHistoryValues> list) {
        List<StackedHistoryValues> returnList = null;
        if (list != null) {
            returnList = new ArrayList<>();
            for (StackedHistoryValues storedValues : list) {
                // A copy is sorted and edited, so the stored arrays keep their cumulative values
                // for the plain AllStates getters and the next call.
                StackedHistoryValues stackedHistoryValues = new StackedHistoryValues(storedValues);
                returnList.add(stackedHistoryValues);
                Collections.sort(stackedHistoryValues.getValues());
                // The walk goes from the last entry down to index 1 so that each subtraction uses
                // the previous entry while it still holds its cumulative value. Going forward
                // would subtract values that were already turned into differences. Example:
                // [10,4], [15,6], [22,9] becomes [10,4], [5,2], [7,3].
                int i = stackedHistoryValues.getValues().size() - 1;

                while (i > 0) {
                    StackedHistoryValue stackedHistoryValue = stackedHistoryValues.getValues().get(i);
                    StackedHistoryValue previousStackedHistoryValue = stackedHistoryValues.getValues().get(i - 1);

                    // Only indices present in both arrays are subtracted. Extra trailing entries
                    // in the longer array keep their raw value.
                    for (int j = 0; j < stackedHistoryValue.values.length && j < previousStackedHistoryValue.values.length; j++) {
                        stackedHistoryValue.values[j] = stackedHistoryValue.values[j] - previousStackedHistoryValue.values[j];
                    }

                    i--;
                }
            }
        }

        return returnList;
    }

    /**
     * Returns the stored stacked hourly history values.
     *
     * @param url the URL of the sensor
     * @return a stacked list of StackedHistoryValue objects
     */
    public List<StackedHistoryValues> getHourlyListAllStatesForDevice(String url) {
        return mHourlyAllStates.get(url);
    }

    /**
     * Returns the stored stacked monthly history values.
     *
     * @param url the URL of the sensor
     * @return a stacked list of StackedHistoryValue objects
     */
    public List<StackedHistoryValues> getMonthlyListAllStatesForDevice(String url) {
        return mMonthlyAllStates.get(url);
    }

    /**
     * Returns the stored stacked daily history values.
     *
     * @param url the URL of the sensor
     * @return A stacked list of StackedHistoryValue objects
     */
    public List<StackedHistoryValues> getDailyListAllStatesForDevice(String url) {
        return mDailyAllStates.get(url);
    }

    /**
     * Returns the stored stacked annual history values.
     *
     * @param url the URL of the sensor
     * @return a stacked list of StackedHistoryValue objects
     */
    public List<StackedHistoryValues> getAnnuallyListAllStatesForDevice(String url) {
        return mAnnuallyAllStates.get(url);
    }

    /**
     * Returns the stored stacked monthly history values without cumulative values.
     *
     * @param url the URL of the sensor
     * @return a stacked list of StackedHistoryValue objects
     */
    public List<StackedHistoryValues> getMonthlyValuesForDeviceNoCumulate(String url) {
        // Copies of the stored stacked lists are turned into differences and returned.
        return getNoCumulateAllStatesList(mMonthlyAllStates.get(url));
    }

    /**
     * Returns the stored stacked daily history values without cumulative values.
     *
     * @param url the URL of the sensor
     * @return a stacked list of StackedHistoryValue objects
     */
    public List<StackedHistoryValues> getDailyValuesForDeviceNoCumulate(String url) {
        return getNoCumulateAllStatesList(mDailyAllStates.get(url));
    }

    /**
     * Returns the stored stacked hourly history values without cumulative values.
     *
     * @param url the URL of the sensor
     * @return a stacked list of StackedHistoryValue objects
     */
    public List<StackedHistoryValues> getHourlyValuesForDeviceNoCumulate(String url) {
        return getNoCumulateAllStatesList(mHourlyAllStates.get(url));
    }

    /**
     * Stores the history values in the map matching the request's HistoryType and notifies the listeners.
     *
     * @param list a list of DeviceStateHistoryValue objects
     * @param stackedValues a list of StackedHistoryValues objects
     * @param monthlyAllStateHistory history values of all states, by state name
     * @param historyRequest the history request which generated the response list
     * @return the status of the operation
     */
    public boolean parseHistoryValues(List<DeviceStateHistoryValue> list,
                                      List<StackedHistoryValues> stackedValues,
                                      ConcurrentHashMap<String, List<DeviceStateHistoryValue>> monthlyAllStateHistory,
                                      HistoryRequest historyRequest) {
        // Both inputs are copied before sorting, so the parser's lists are never reordered. Each
        // branch stores only one of the two copies.
        List<DeviceStateHistoryValue> sortedList = new ArrayList<>(list);
        Collections.sort(sortedList);
        List<StackedHistoryValues> sortedStackedList = new ArrayList<>(stackedValues);
        Collections.sort(sortedStackedList);

        switch (historyRequest.type) {
            case ALL:
                ConcurrentHashMap<String, List<DeviceStateHistoryValue>> allValues = new ConcurrentHashMap<>();
                allValues.put(historyRequest.stateName, sortedList);
                mAllValuesMap.put(historyRequest.deviceUrl, allValues);
                notifyHistory(historyRequest.deviceUrl, historyRequest.stateName);
                break;
            case MONTHLY:
                // With a null state name nothing is stored and no listener is notified.
                if (historyRequest.stateName != null) {
                    // The "core:ConsumptionAllStates" marker, set by the request*AllStates
                    // methods, sends the result to the stacked maps rather than the per-state
                    // maps. The same name must be used in both places.
                    if (historyRequest.stateName.equals("core:ConsumptionAllStates")) {
                        mMonthlyAllStates.put(historyRequest.deviceUrl, sortedStackedList);
                    }
                    else {
                        ConcurrentHashMap<String, List<DeviceStateHistoryValue>> values = new ConcurrentHashMap<>();
                        values.put(historyRequest.stateName, sortedList);
                        mMonthlyMap.put(historyRequest.deviceUrl, values);
                    }
                    notifyMonthlyHistory(historyRequest.deviceUrl, historyRequest.stateName);
                }
                break;
            case DAILY:
                if (historyRequest.stateName != null) {
                    if (historyRequest.stateName.equals("core:ConsumptionAllStates")) {
                        mDailyAllStates.put(historyRequest.deviceUrl, sortedStackedList);
                    }
                    else {
                        ConcurrentHashMap<String, List<DeviceStateHistoryValue>> values = new ConcurrentHashMap<>();
                        values.put(historyRequest.stateName, sortedList);
                        mDailyMap.put(historyRequest.deviceUrl, values);
                    }
                    notifyDailyHistory(historyRequest.deviceUrl, historyRequest.stateName);
                }
                break;
            case HOURLY:
                if (historyRequest.stateName != null) {
                    if (historyRequest.stateName.equals("core:ConsumptionAllStates")) {
                        mHourlyAllStates.put(historyRequest.deviceUrl, sortedStackedList);
                    }
                    else {
                        // Only hourly, non-stacked results are merged per device. The new state's
                        // list replaces any existing key that matches it ignoring case, and every
                        // other state name already stored for the device is kept. The DAILY,
                        // MONTHLY and ALL branches instead replace the whole per-device map, so
                        // only the last requested state stays there.
                        ConcurrentHashMap<String, List<DeviceStateHistoryValue>> stateHistoryLastValuesMap = mHourlyMap.get(historyRequest.deviceUrl);
                        ConcurrentHashMap<String, List<DeviceStateHistoryValue>> newMap = new ConcurrentHashMap<>();
                        newMap.put(historyRequest.stateName, sortedList);

                        if (stateHistoryLastValuesMap != null) {
                            for (String key : stateHistoryLastValuesMap.keySet()) {
                                if (!key.equalsIgnoreCase(historyRequest.stateName)) {
                                    newMap.put(key, stateHistoryLastValuesMap.get(key));
                                }
                            }
                        }

                        mHourlyMap.put(historyRequest.deviceUrl, newMap);
                    }

                    notifyHistory(historyRequest.deviceUrl, historyRequest.stateName);
                }
                break;
            case ALL_STATES:
                // The map from the parser is stored as given, keyed by state name, and it replaces
                // anything held for this device in mAllValuesMap, including results of ALL
                // requests.
                mAllValuesMap.put(historyRequest.deviceUrl, monthlyAllStateHistory);
                notifyHistory(historyRequest.deviceUrl, historyRequest.stateName);
                break;
            case ANNUALLY:
                // Only the all-states request asks for annual values. No listener callback is
                // annual, so the general one is used.
                if ("core:ConsumptionAllStates".equals(historyRequest.stateName)) {
                    mAnnuallyAllStates.put(historyRequest.deviceUrl, sortedStackedList);
                    notifyHistory(historyRequest.deviceUrl, historyRequest.stateName);
                }
                break;
            default:
                break;
        }

        // Once parsing has succeeded, this always reports success whatever the type, so callers
        // raise an error only when parsing itself fails.
        return true;
    }

    public boolean parseHistoryValues(InputStream inputStream, Map<String, String> headers, HistoryRequest historyRequest) {
        JSONDeviceHistoryValuesParser jsonDeviceHistoryValuesParser = new JSONDeviceHistoryValuesParser();
        // When parsing fails, nothing is stored and false is returned. onRequestComplete then
        // notifies an error for the device.
        if (jsonDeviceHistoryValuesParser.parse(inputStream)) {
            return parseHistoryValues(
                    jsonDeviceHistoryValuesParser.getList(),
                    jsonDeviceHistoryValuesParser.getStackedValues(),
                    jsonDeviceHistoryValuesParser.getAllStatesHistoryValues(),
                    historyRequest
            );
        }
        return false;
    }

    public boolean processHistoryValues(byte[] responseData, Map<String, String> headers, HistoryRequest historyRequest) {
        InputStream inputStream = new ByteArrayInputStream(responseData);
        return parseHistoryValues(inputStream, headers, historyRequest);
    }

    @Override
    public void onRequestComplete(int requestId, byte[] responseData, String url, Map<String,String> headers) {
        // Look up the pending request item for this id.
        HistoryRequest request = null;
        // Responses for ids this manager did not start are ignored. If an id is present more than
        // once, the last match is used and only that one entry is removed.
        for (HistoryRequest curRequest : mRequestList) {
            if (curRequest.requestId == requestId)
                request = curRequest;
        }
        if (request != null) {
            if (!processHistoryValues(responseData, headers, request)) {
                notifyError(request.deviceUrl);
            }
            // The request is removed only after processing, so listeners run while it is still
            // pending.
            mRequestList.remove(request);
        }
    }


    @Override
    public void onRequestError(EposError.Network error) {
        int requestId = error.getRequestId();
        error.getStatusCode();
        error.getDetails();
        error.getContent().getBytes();
        error.getErrorType();
        HistoryRequest request = null;
        // Same lookup as in onRequestComplete. Failures for ids this manager did not start cause
        // no notification.
        for (HistoryRequest curRequest : mRequestList) {
            if (curRequest.requestId == requestId)
                request = curRequest;
        }
        // Notify listeners that an error occurred.
        if (request != null) {
            notifyError(request.deviceUrl);
            mRequestList.remove(request);
        }
    }

    @Override
    public void onRequestStarted(int requestId, String url) {
        // Nothing to do here.
    }
}
