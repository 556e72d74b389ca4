/*
 * Shows one receiver button that selects a motor cycle command for a gate or garage device. For
 * CyclicGeneric devices a warning is shown instead of the button. initializeWithAction sets the
 * pressed state from the last action. Outside scenario steering it also registers with
 * DeviceManager, so matching device callbacks post mCyclicSyncRunnable on mHandler to re-read
 * whether the device is executing. In execution steering a click schedules mListenerRunnable,
 * which asks the registered listener to dismiss the view 30 seconds later. clear undoes the
 * registration and cancels that pending dismiss.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.CyclicGeneric;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TCyclicGeneric;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;
import com.lorvivik.tahoma.interfaces.device.TDevice;

import java.util.ArrayList;
import java.util.List;

public class CyclicGateAndGarageView extends RelativeLayout implements DeviceView, DeviceManagerListener, View.OnClickListener {

    /**
     * Pressed state of the receiver button; getCommand returns a cycle command only while it is
     * true.
     */
    private boolean isCyclic = false;
    private ImageView mCentreImage;
    private ImageView mReceiverImage;
    private TextView mWarning;
    private IDeviceViewListener mListener;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructed
     * the view.
     */
    private Handler mHandler = new Handler();
    private Runnable mListenerRunnable;
    /**
     * Set through setImages and updated with this view when an execution-mode click happens.
     */
    private TDevice mTDevice;
    private SteerType mSteer;
    /**
     * URL of the shown device, compared with callback URLs to filter DeviceManager events.
     */
    private String deviceUrl = null;
    private Runnable mCyclicSyncRunnable;
    private String uiClass = null;

    public CyclicGateAndGarageView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // inflation de la vue
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the layout straight into this RelativeLayout.
        inflater.inflate(R.layout.device_cyclic_gate_and_garage_view, this, true);
        mCentreImage = (ImageView) findViewById(R.id.iv_cyclic_gate_and_garage_image_centre);
        mReceiverImage = (ImageView) findViewById(R.id.ic_cyclic_gate_and_garage_receiver_standard);
        mWarning = (TextView) findViewById(R.id.tv_warning);
        mReceiverImage.setOnClickListener(this);
    }

    @Override
    public String getLabelActionGroup() {
        // Reads the label through the application-wide context rather than the view's own.
        return Tahoma.CONTEXT.getString(R.string.vendor_common_common_js_commands_motor_cycle);
    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType steer) {
        mSteer = steer;
        deviceUrl = device.getDeviceUrl();
        uiClass = device.getUiClassName();
        // For CyclicGeneric the method returns here, so no runnables are created and no
        // DeviceManager registration happens.
        if(device instanceof CyclicGeneric) {
            mReceiverImage.setVisibility(View.GONE);
            mWarning.setVisibility(View.VISIBLE);
            mWarning.setText(((TCyclicGeneric)device).getSteerWaningText());
            return this;
        }
        // Pressed when a command of the last action maps to a state named cycle.
        if (isCyclic(device, action)) {
            setCyclicOn(true);
        }

        mListenerRunnable = new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onDeviceViewDismiss();
                }
            }
        };
        mCyclicSyncRunnable = new Runnable() {
            @Override
            public void run() {
                setCyclicOn(isExecuting());
            }
        };

        // Scenario steering keeps the state taken from the action and never listens. Other
        // steering registers and replaces that state with the live execution status.
        if(mSteer == SteerType.SteerTypeScenario) return this;

        DeviceManager.getInstance().registerListener(this);
        setCyclicOn(isExecuting());

        return this;
    }

    @Override
    public ArrayList<Command> getCommand() {
        if (isCyclic == false) {
            return null;
        }
        ArrayList<Command> cmds = new ArrayList<Command>(1);
        cmds.add(DeviceCommandUtils.getCommandCycle());
        return cmds;
    }

    @Override
    public void clear() {
        isCyclic = false;
        mListener = null;
        // Drops any dismiss scheduled by a click so it cannot fire after clear.
        mHandler.removeCallbacks(mListenerRunnable);
        DeviceManager.getInstance().unregisterListener(this);
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener iDeviceViewListener) {
        mListener = iDeviceViewListener;
    }

    @Override
    public void onClick(View v) {

       // The button only switches on. Once pressed, clicks are ignored, and only a sync from
       // isExecuting or clear turns it off.
       if(isCyclic) return;
        setCyclicOn(!isCyclic);
        // Execution steering updates the device and starts the dismiss timer; any other steering
        // only notifies the parent TouchLinearLayout, which must be of that type for the cast.
        if (mSteer == SteerType.SteerTypeExecution) {
            if(mTDevice != null) {
                mTDevice.update(this);
            }
            startStopCycle();
        }
        else
            DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
    }

    public void setImages(int centreImage, TDevice device) {
        mTDevice = device;
        // -1 keeps the centre image set by the layout.
        if (centreImage != -1) {
            mCentreImage.setImageResource(centreImage);
        }
    }

    private void setCyclicOn(boolean cyclicOn) {
        isCyclic = cyclicOn;
        mReceiverImage.setImageResource((isCyclic) ? R.drawable.button_standard_receiver_pressed : R.drawable.button_standard_receiver);
    }

    private void startStopCycle() {
        // Removing first leaves at most one pending dismiss, and each call restarts the 30 second
        // countdown.
        mHandler.removeCallbacks(mListenerRunnable);
        mHandler.postDelayed(mListenerRunnable, 30000);
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public static boolean isCyclic(Device device, Action action) {
        boolean isCyclic = false;
        // A null device, action or state list counts as not cyclic.
        if(action == null || device == null) return isCyclic;
        List<DeviceState> states = device.getStateFromCommandList(action.getCommands());
        if(states == null) return isCyclic;
        for(DeviceState state:states) {
            // State names match case-insensitively, and the first match returns true.
            if(state.getName().equalsIgnoreCase("cycle")) {
                return true;
            }
        }
        return false;
    }

    public boolean isExecuting() {
        // Iterates over a copy of the manager's device list rather than the list itself.
        ArrayList<Device> copyDevices = new ArrayList<>(DeviceManager.getInstance().getDevices());
        boolean isExecuting = false;
        for(Device device:copyDevices) {
            // Any device whose URL matches case-insensitively and which is executing gives true;
            // null entries are skipped.
            if(device != null && device.getDeviceUrl().equalsIgnoreCase(deviceUrl) && device.isExecuting()) {
                return true;
            }
        }
        return isExecuting;
    }

    @Override
    public void onDeviceEvent(List<String> l) {
        // Unlike the other callbacks, the URL match here is exact, through List.contains. The sync
        // is posted rather than run directly, so it runs on the handler's thread.
        if(mHandler != null && l != null && l.contains(deviceUrl)) {
            mHandler.post(mCyclicSyncRunnable);
        }
    }

    @Override
    public void onDeviceStateChanged(String url, List<DeviceState> deviceStates) {
        if(mHandler != null && !StringUtils.isEmpty(url) && url.equalsIgnoreCase(deviceUrl)) {
            mHandler.post(mCyclicSyncRunnable);
        }
    }

    @Override
    public void onDeviceCreated(String url) {
        if(mHandler != null && !StringUtils.isEmpty(url) && url.equalsIgnoreCase(deviceUrl)) {
            mHandler.post(mCyclicSyncRunnable);
        }
    }

    @Override
    public void onDeviceUpdated(String url) {
        if(mHandler != null && !StringUtils.isEmpty(url) && url.equalsIgnoreCase(deviceUrl)) {
            mHandler.post(mCyclicSyncRunnable);
        }
    }

    @Override
    public void onDeviceRemoved(String url) {

    }
}
