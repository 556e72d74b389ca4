/*
 * Shows a full-screen dialog for an intrusion alert, raised either live or from the alert history,
 * for a list of device URLs. The constructor takes the first URL as the current device, and init()
 * builds the buttons and a horizontal selector; selecting an item swaps the current URL and
 * rebuilds the device area through initDeviceView(). A device that yields a control view is shown
 * in the layout container; a sensor without one shows a history list, filled by an AsyncTask.
 * Device and history manager callbacks are registered only while the dialog is attached to a
 * window, and they update the UI through mHandler.
 */
package com.lorvivik.tahoma.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.HistoryValuesDevice;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.device.overkiz.Dock;
import com.drarefen.epos.device.overkiz.JSWCamera;
import com.drarefen.epos.device.overkiz.MyFoxSecurityCamera;
import com.drarefen.epos.device.overkiz.TSKAlarmController;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.SensorHistoryValuesManagerListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.SensorHistoryValuesManager;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.drarefen.epos.uiclass.overkiz.Camera;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.adapter.SensorDataAdapter;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TTSKAlarmController;
import com.lorvivik.tahoma.fragment.widgets.SerenityHorizontalScrollView;
import com.lorvivik.tahoma.interfaces.TFragment;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;
import com.lorvivik.tahoma.interfaces.device.IGenericCameraListener;
import com.lorvivik.tahoma.interfaces.device.ISensorWithStates;
import com.lorvivik.tahoma.interfaces.device.ITSKStateSensor;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.manager.TTSKManager;
import com.lorvivik.tahoma.models.TTSKIntrusionAlert;
import com.lorvivik.tahoma.utils.ColorUtils;
import com.lorvivik.tahoma.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as its own click, camera, device-manager, sensor-history and device-view listener, so every
 * callback shares the fields below.
 */
public class SerenityAlertDialog extends Dialog implements TFragment, View.OnClickListener, IGenericCameraListener, DeviceManagerListener, SensorHistoryValuesManagerListener, IDeviceViewListener {

    public static final String TAG = SerenityAlertDialog.class.getName();
    private TextView mTextTitle;
    private Button mOkButton;
    private Button mStopButton;
    private Button mDummyButton;
    private ImageButton mCallButton;
    private TouchLinearLayout mLayoutView;
    private DeviceView mDeviceView = null;
    /**
     * True when the alert is opened from history rather than raised live; it hides the stop
     * button, the call button and the red title.
     */
    private boolean isFromHistory = true;
    /**
     * Readings shown in the sensor list; it is cleared and refilled in place, so it stays the same
     * list object that the sensor adapter was built with.
     */
    private List<DeviceStateHistoryValue> mHistory = new ArrayList<>();
    private IDeviceDetailDialog.DeviceDialogListener mListener = null;
    /**
     * Created with the constructing thread's Looper, so posted runnables run there; background
     * callbacks use it to touch views.
     */
    private Handler mHandler = new Handler();
    private ViewGroup mActionViewGroup;
    private ListView mSensorList;
    private SensorDataAdapter mSensorAdapter;
    private Device mDevice;
    private TDevice mTDevice;
    /**
     * Every URL tied to the alert; mDeviceUrl is the one whose view is currently shown.
     */
    private List<String> mDeviceUrls;
    private String mDeviceUrl;
    private SerenityHorizontalScrollView mHorizontalScroll;
    private TTSKIntrusionAlert mAlert;

    public SerenityAlertDialog(Context context, List<String> deviceUrl, boolean fromHistory, TTSKIntrusionAlert alert) {
        super(context);
        mDeviceUrls = deviceUrl;
        isFromHistory = fromHistory;
        mAlert = alert;
        // A null or empty list leaves mDeviceUrl null, and init() then hides the stop and dummy
        // buttons and skips the device view.
        if (mDeviceUrls != null && mDeviceUrls.size() != 0) {
            mDeviceUrl = mDeviceUrls.get(0);
        }
        // init() runs after the fields above are set, because it reads mDeviceUrls, mDeviceUrl and
        // isFromHistory.
        init();
    }

    public void registerListener(IDeviceDetailDialog.DeviceDialogListener listener) {
        mListener = listener;
    }

    private void notifyListener() {
        if (mListener != null) {
            mListener.OnJSWListClicked(mDeviceUrl);
        }
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.dialog_serenity_alert);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTextTitle = (TextView) findViewById(R.id.txt_title);
        mOkButton = (Button) findViewById(R.id.btn_ok);
        mStopButton = (Button) findViewById(R.id.btn_stop);
        mDummyButton = (Button) findViewById(R.id.btn_dummy);
        mCallButton = (ImageButton) findViewById(R.id.btn_call);
        mLayoutView = (TouchLinearLayout) findViewById(R.id.layout_view);
        mActionViewGroup = (ViewGroup) findViewById(R.id.layout_action);
        mSensorList = (ListView) findViewById(R.id.alert_list_history_sensor);
        mHorizontalScroll = (SerenityHorizontalScrollView) findViewById(R.id.horizontalscroll);
        mOkButton.setOnClickListener(this);
        mStopButton.setOnClickListener(this);

        // Without device URLs there is nothing to show or stop, so only the OK button is left
        // visible.
        if (mDeviceUrls == null || mDeviceUrls.size() == 0) {
            mStopButton.setVisibility(View.INVISIBLE);
            mDummyButton.setVisibility(View.INVISIBLE);
        } else {

            // The call button is offered only for a live alert on a device that reports telephony
            // support.
            if (!isFromHistory && getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                mCallButton.setVisibility(View.VISIBLE);
                mCallButton.setOnClickListener(this);
            }
            // initDeviceView() needs mDeviceUrl, which the constructor has already taken from the
            // first URL.
            initDeviceView();
            handleExceptions();
            checkColor();
            final List<Device> items = new ArrayList<>();
            for (String url : mDeviceUrls) {
                Device temp = DeviceManager.getInstance().getDeviceByUrl(url);
                // Null lookups and MyFoxSecurityCamera devices are left out of the selector, so a
                // selector position indexes this filtered list, not mDeviceUrls.
                if (temp != null && !(temp instanceof MyFoxSecurityCamera)) {
                    items.add(DeviceManager.getInstance().getDeviceByUrl(url));
                }
            }
            mHorizontalScroll.setItems(items);
            mHorizontalScroll.addButtonViews();
            mHorizontalScroll.registerListener(new SerenityHorizontalScrollView.ButtonViewListener() {
                @Override
                public void onSelected(int pos) {
                    if (mDeviceUrls == null) {
                        return;
                    }
                    if (mDeviceView != null) {
                        mDeviceView.clear();
                    }
                    mDeviceView = null;
                    // The device is looked up again by URL so the view uses the manager's current
                    // instance.
                    Device device = DeviceManager.getInstance().getDeviceByUrl(items.get(pos).getDeviceUrl());
                    // The old control view is removed from the container. For non-camera
                    // devices the shared history list is also emptied so stale readings from the
                    // last sensor are not shown.
                    if (device.getUiClass() instanceof Camera) {
                        mDeviceUrl = device.getDeviceUrl();
                        mLayoutView.removeAllViews();
                    } else {
                        mDeviceUrl = device.getDeviceUrl();
                        mLayoutView.removeAllViews();
                        mHistory.clear();
                    }
                    // Builds the new view for the newly selected mDeviceUrl after the old one was
                    // cleared.
                    initDeviceView();
                }
            });
        }
    }

    /**
     * A live alert gets a red title; a history alert keeps the layout's colour.
     */
    private void checkColor() {
        if (!isFromHistory) {
            mTextTitle.setTextColor(ColorUtils.getColorFromRes(R.color.lorvivik_device_red));
        }
    }

    /**
     * Asks the current device for history around the alert time; results arrive later through
     * onHistoryValueReceived().
     */
    private void requestForValues() {
        if (mAlert == null) {
            return;
        }
        long time = mAlert.getTime();

        // history window of three minutes around the alert time
        Calendar from = Calendar.getInstance(DateUtils.locale);
        from.setTimeInMillis(time);
        from.add(Calendar.MINUTE, +3);

        Calendar to = Calendar.getInstance(DateUtils.locale);
        to.setTimeInMillis(time);
        // With alert time T in millis, 'to' is T - 180000 and 'from' is T + 180000; they are
        // passed as (to, from), so the request spans from three minutes before to three minutes
        // after.
        to.add(Calendar.MINUTE, -3);

        if (mDevice instanceof HistoryValuesDevice) {
            ((HistoryValuesDevice) mDevice).requestHistoryValues(to.getTimeInMillis(), from.getTimeInMillis());
        }
    }

    /**
     * Rebuilds the device area for mDeviceUrl: sensors get the history list, other devices get the
     * layout container, and a missing device hides the action area.
     */
    private void initDeviceView() {
        mDevice = DeviceManager.getInstance().getDeviceByUrl(mDeviceUrl);
        mTDevice = (TDevice) mDevice;
        if (mDevice == null) {
            mActionViewGroup.setVisibility(View.GONE);
            Log.e(TAG, "Error control view");
            return;
        }

        // Sensors switch visibility here before any control view is asked for, and the later
        // fallback check relies on this.
        if (mDevice instanceof Sensor) {
            mLayoutView.setVisibility(View.GONE);
            mSensorList.setVisibility(View.VISIBLE);
        } else {
            mLayoutView.setVisibility(View.VISIBLE);
            mSensorList.setVisibility(View.GONE);
        }

        SteerType serenityType = SteerType.SteerTypeAlertIntrusion;

        // Only a JSWCamera opened from history gets the history steer type; every other case uses
        // the live intrusion type.
        if (mDevice instanceof JSWCamera && isFromHistory) {

            serenityType = SteerType.SteerTypeAlertIntrusionHistory;
        }

        View view = mTDevice.getControlViewForAction(getContext(), null, serenityType);
        mDeviceView = (DeviceView) view;
        if (mDeviceView != null) {
            mActionViewGroup.setVisibility(View.VISIBLE);
            mLayoutView.addView(view);
        } else {

            // No control view was returned, so a sensor falls back to the history list; any other
            // device leaves the action area hidden.
            if (mSensorList.getVisibility() == View.VISIBLE) {
                mActionViewGroup.setVisibility(View.VISIBLE);
                if (mDevice instanceof Sensor) {
                    // The adapter gets mHistory, which may be empty until the history task refills
                    // it.
                    mSensorAdapter = new SensorDataAdapter(mHistory, (Sensor) mDevice);
                    mSensorAdapter.addName(true);
                    mSensorList.setAdapter(mSensorAdapter);
                }

                // Asks for readings after the adapter is set, so onHistoryValueReceived() finds a
                // non-null mSensorAdapter and starts the refresh.
                requestForValues();
            } else {
                mActionViewGroup.setVisibility(View.GONE);
                Log.e(TAG, "Error control view");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                dismiss();
                break;
            // Stop turns the alarm controller off and, if it has a dock, turns the siren off, both
            // with the controller's label for the OFF mode; without a controller nothing happens
            // and the dialog stays open.
            case R.id.btn_stop:
                TSKAlarmController controller = TTSKManager.getInstance().getTSK();
                if (controller == null) {
                    return;
                }
                controller.setAlarmOff(((TTSKAlarmController) controller).getLabelForState(EPOSDevicesStates.TSKAlarmMode.OFF));
                Dock dock = controller.getDock();
                if (dock != null)
                    dock.setSirenStatus(EPOSDevicesStates.OnOffState.OFF, ((TTSKAlarmController) controller).getLabelForState(EPOSDevicesStates.TSKAlarmMode.OFF));
                // The stop button is hidden and the title greyed to show that the alarm is off
                // before the dialog closes.
                mStopButton.setVisibility(View.INVISIBLE);

                mTextTitle.setTextColor(ColorUtils.getColorFromRes(R.color.grey));
                dismiss();
                break;
            // Closes the dialog and opens the dialer with no number, through the owner activity.
            case R.id.btn_call:
                this.dismiss();
                Intent intentCall = new Intent(Intent.ACTION_DIAL);
                getOwnerActivity().startActivity(intentCall);
                break;
        }
    }

    @Override
    public void onCameraRequestSent() {
        // Both buttons stay disabled while a camera request is pending, until the request is
        // received or fails.
        mStopButton.setEnabled(false);
        mOkButton.setEnabled(false);
    }

    @Override
    public void onCameraRequestReceived() {
        mStopButton.setEnabled(true);
        mOkButton.setEnabled(true);
    }

    @Override
    public void onCameraFailureEvent() {
        // On failure only OK is enabled again, so the dialog can be closed but stop stays
        // disabled; the change is posted through mHandler.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mStopButton.setEnabled(false);
                mOkButton.setEnabled(true);
            }
        });
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void onDeviceCreated(String s) {

    }

    @Override
    public void onDeviceEvent(List<String> list) {

    }

    @Override
    public void onDeviceUpdated(String s) {

    }

    @Override
    public void onDeviceStateChanged(final String s, List<DeviceState> list) {
        // Posted through mHandler because the title and button views are changed; the check runs
        // when the runnable runs, not when the event arrives.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                TSKAlarmController controller = TTSKManager.getInstance().getTSK();
                // Only a change on the alarm controller's own URL that no longer reports an
                // intrusion greys the title and hides stop.
                if (controller != null && controller.getDeviceUrl().equalsIgnoreCase(s) && !controller.intrusionDetection()) {
                    mTextTitle.setTextColor(ColorUtils.getColorFromRes(R.color.grey));
                    mStopButton.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onDeviceRemoved(String s) {
        // Closes only if the removed device is the one being shown, not any other alert device.
        if (mDeviceUrl != null && mDeviceUrl.equals(s)) {
            dismiss();
        }
    }

    @Override
    public void onDeviceViewDismiss() {

    }

    @Override
    public void onRequestError(String s) {

    }

    /**
     * Sets the buttons for the alert mode: history shows only OK; live relabels OK as ignore with
     * a grey style and shows stop.
     */
    private void handleExceptions() {
        if (isFromHistory) {
            mStopButton.setVisibility(View.INVISIBLE);
            mDummyButton.setVisibility(View.INVISIBLE);
        } else {
            mOkButton.setText(R.string.tahoma_view_securekit_securekit_js_alarm_ignore);
            mOkButton.setBackgroundResource(R.drawable.button_grey_selector);
            mStopButton.setVisibility(View.VISIBLE);
            mDummyButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to the window, so callbacks arrive only while the dialog is shown;
        // onDetachedFromWindow() undoes it.
        DeviceManager.getInstance().registerListener(this);
        SensorHistoryValuesManager.getInstance().registerListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // The current device view is cleared before the listeners are removed, as on reselection.
        if (mDeviceView != null) {
            mDeviceView.clear();
        }
        DeviceManager.getInstance().unregisterListener(this);
        SensorHistoryValuesManager.getInstance().unregisterListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onHistoryValueReceived(final String deviceUrl, String s1) {
        // No adapter means the current device has no history list, so the event is ignored.
        if (mSensorAdapter != null)
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Compared when the runnable runs, because the user may have selected another
                    // device since the event arrived.
                    if(mDeviceUrl.equals(deviceUrl)) {
                        new setHistory().execute(mDeviceUrl);
                    }
                }
            });
    }

    @Override
    public void onJSWListClicked() {
        notifyListener();
    }

    @Override
    public void onDailyHistoryValueReceived(String s, String s1) {

    }

    @Override
    public void onMonthlyHistoryValueReceived(String s, String s1) {

    }


    @Override
    public void showStretchDialog() {

    }

    /**
     * Collects the current sensor's hourly readings for all its states off the main thread, keeps
     * those the sensor accepts for the alert history, and applies them on the main thread.
     */
    class setHistory extends AsyncTask<String, Integer, String> {

        /**
         * Filled only in doInBackground() and read only in onPostExecute(), so mHistory is never
         * changed off the main thread.
         */
        private final List<DeviceStateHistoryValue> mFiltered = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            // Uses the dialog's current mDeviceUrl at run time; the URL passed to execute() is not
            // read.
            Device tmp = DeviceManager.getInstance().getDeviceByUrl(mDeviceUrl);
            String stateName = null;
            // Devices that do not implement ITSKStateSensor give "NO", and mHistory is left as it
            // was.
            if (!(tmp instanceof ITSKStateSensor)) {
                return "NO";
            }
            ISensorWithStates sensor = (ISensorWithStates) tmp;
            Iterator<String> iter = sensor.getStateName().iterator();
            List<DeviceStateHistoryValue> list;
            List<DeviceStateHistoryValue> result = new ArrayList<>();

            while (iter.hasNext()) {
                stateName = iter.next();
                list = SensorHistoryValuesManager.getInstance().getHourlyListForDevice(mDeviceUrl, stateName);
                // A state with no hourly list is skipped, so the result can be empty, which gives
                // "NO".
                if (list != null)
                    result.addAll(list);
            }

            if (result.size() > 0) {

                if (result.size() > 1) {
                    // newest first
                    Collections.sort(result, new Comparator<DeviceStateHistoryValue>() {
                        @Override
                        public int compare(DeviceStateHistoryValue lhs, DeviceStateHistoryValue rhs) {
                            // Compares rhs to lhs, so larger timestamps come first: readings at
                            // 100 and 200 are ordered 200, 100.
                            return Long.valueOf(rhs.getWhen()).compareTo(Long.valueOf(lhs.getWhen()));
                        }
                    });
                }

                // Filtering runs after sorting, so the kept readings stay newest first.
                for (DeviceStateHistoryValue value : result) {
                    if (((ITSKStateSensor) tmp).isStateAcceptableForSerenityHistory(value)) {
                        mFiltered.add(value);
                    }
                }

                // "OK" can still come with an empty mFiltered if every reading was rejected, which
                // then empties the list.
                return "OK";
            } else {
                return "NO";
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Only "OK" replaces the readings; the adapter is notified in both cases.
            if ("OK".equals(result)) {
                mHistory.clear();
                mHistory.addAll(mFiltered);
            }
            mSensorAdapter.notifyDataSetChanged();
        }
    }
}
