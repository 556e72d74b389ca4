/*
 * Shows one receiver button that arms a cycle command for an RTS receiver, with a central device
 * image set by the caller. A click arms the cycle and swaps in the pressed drawable. In execution
 * mode the owning device is told to update from this view and a delayed runnable disarms the
 * button after two seconds; in other modes the parent layout is notified of the touch instead.
 * getCommand turns the armed flag into zero or one cycle command. initializeWithAction must run
 * before a click in execution mode, because it creates the runnable that the delayed post uses.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;
import com.lorvivik.tahoma.interfaces.device.TDevice;

import java.util.ArrayList;
import java.util.List;

public class RTSRxView extends RelativeLayout implements DeviceView, View.OnClickListener {
    private ImageView mCentreImage;
    private ImageView mReceiverImage;
    /**
     * True while the cycle is armed; it picks the receiver drawable and decides whether getCommand
     * returns a command.
     */
    private boolean isCyclic = false;
    private Runnable mCyclicSyncRunnable;
    private SteerType mSteer;
    private TDevice mTDevice;

    /**
     * Built with the no-argument constructor, so posted runnables run on the looper of the thread
     * that builds the view, normally the UI thread.
     */
    private Handler mHandler = new Handler();

    public RTSRxView(Context context) {
        super(context);

        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.device_cyclic_gate_and_garage_view, this, true);

        mCentreImage = (ImageView) findViewById(R.id.iv_cyclic_gate_and_garage_image_centre);
        mReceiverImage = (ImageView) findViewById(R.id.ic_cyclic_gate_and_garage_receiver_standard);
        mReceiverImage.setOnClickListener(this);
    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType steer) {
        mSteer = steer;
        // Pre-arms the button only when the saved action already holds a cycle state.
        if (isCyclic(device, action)) {
            setCyclicOn(true);
        }
        mCyclicSyncRunnable = new Runnable() {
            @Override
            public void run() {
                setCyclicOn(false);
            }
        };
        // Outside scenario mode the pre-armed state is dropped again, so only scenarios reopen
        // with the button pressed.
        if (mSteer != SteerType.SteerTypeScenario) {
            setCyclicOn(false);
        }
        return this;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {
    }

    @Override
    public ArrayList<Command> getCommand() {
        if (!isCyclic) {
            return new ArrayList<>(0);
        } else {
            ArrayList<Command> commandList = new ArrayList<>(1);
            commandList.add(DeviceCommandUtils.getCommandCycle());
            return commandList;
        }
    }

    @Override
    public String getLabelActionGroup() {
        return Tahoma.CONTEXT.getString(R.string.vendor_common_common_js_commands_motor_cycle);
    }

    @Override
    public void clear() {
        isCyclic = false;
        // Cancels a pending reset so it cannot fire after the view is cleared.
        mHandler.removeCallbacks(mCyclicSyncRunnable);
    }

    @Override
    public void onClick(View v) {
        // Ignore clicks while a cycle is already active
        if (isCyclic) {
            return;
        }
        setCyclicOn(true);
        // In execution mode the device acts at once, and the two-second reset makes the button
        // usable again; a second click before then is ignored by the guard above.
        if (mSteer == SteerType.SteerTypeExecution) {
            if (mTDevice != null) {
                mTDevice.update(this);
            }
            startStopCycle();
        } else {
            // The parent must be a TouchLinearLayout or this cast throws.
            DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        }
    }

    public void setImages(int resourceId, TDevice tdevice) {
        mTDevice = tdevice;
        // A resource id of -1 keeps the image from the inflated layout.
        if (resourceId != -1)
            mCentreImage.setImageResource(resourceId);
    }

    private void setCyclicOn(boolean cyclic) {
        isCyclic = cyclic;
        mReceiverImage.setImageResource(cyclic ? R.drawable.button_standard_receiver_pressed
                : R.drawable.button_standard_receiver);
    }

    private void startStopCycle() {
        mHandler.postDelayed(mCyclicSyncRunnable, 2 * 1000);
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public static boolean isCyclic(Device device, Action action) {
        boolean result = false;
        if (action != null && device != null) {
            // Maps the action's commands to device states; a state named "cycle" in any letter
            // case, such as "Cycle", marks the action as cyclic, and a null device or action gives
            // false.
            List<DeviceState> states = device.getStateFromCommandList(action.getCommands());
            for (DeviceState iterator : states) {
                if (iterator.getName().equalsIgnoreCase("cycle")) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

}
