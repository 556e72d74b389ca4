/*
 * Hosts a RollerShutterView widget for a positionable roller shutter and seeds it with a closure
 * position taken either from the device or from a stored action. It turns the widget's position
 * back into one closure or open/close command. initializeWithAction must run first, since it is
 * the only place that passes a device position to the widget. An info button, hidden at inflation,
 * is revealed only for controllable micro modules and opens a warning dialog. Position changes are
 * forwarded to the enclosing TouchLinearLayout as a touch notification.
 */
package com.lorvivik.tahoma.devices.views;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.extension.device.DeviceControllableExtKt;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.drarefen.view.rollershutter.RollerShutterView;
import com.lorvivik.drarefen.view.rollershutter.RollerShutterWidgetListener;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TPositionableRollerShutter;
import com.lorvivik.tahoma.devices.TPositionableRollerShutterUno;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class PositionableRollerShutterViewNew extends RelativeLayout implements DeviceView, RollerShutterWidgetListener {

    private RollerShutterView mShutter;
    private Button mInfo;

    /**
     * Shared listener that is attached to the info button in initializeWithAction; all it does is
     * open the warning dialog.
     */
    private OnClickListener mInfoClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            showDialog();
        }
    };
    /**
     * Steer type from the last initializeWithAction call; it defaults to execution until then.
     */
    SteerType mSteerType = SteerType.SteerTypeExecution;

    public PositionableRollerShutterViewNew(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init();
    }

    public PositionableRollerShutterViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PositionableRollerShutterViewNew(Context context) {
        super(context);
        init();
    }

    /**
     * Modal message whose single OK button only dismisses it; no command or view state changes.
     */
    private void showDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setMessage(R.string.vendor_common_common_js_positionmotorwarn);
        dialog.setPositiveButton(R.string.config_common_js_ok, null);
        dialog.create().show();
    }

    /**
     * Inflates the layout into this view with attachToRoot true, so the shutter and the info
     * button can be looked up as children; every constructor routes here. The info button starts
     * GONE and appears only when initializeWithAction decides to show it.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.device_positionable_roller_shutter_view, this, true);

        mShutter = (RollerShutterView) findViewById(R.id.shutter);
        mInfo = (Button) findViewById(R.id.info);
        mInfo.setVisibility(View.GONE);
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener deviceViewListener) {

    }

    @Override
    public String getLabelActionGroup() {
        // 100 maps to the close label, 0 to the open label, and anything else to the set-at label
        // with ${pos} replaced, so 35 puts 35 in the text. getPosition returns -1 when the shutter
        // is missing, which falls into the last branch.
        if (getPosition() == 100) {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        } else if (getPosition() == 0){
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        } else {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", "" + getPosition());
        }
    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType) {
        // Stays -1 when the device is neither roller shutter type, and that -1 is handed to the
        // widget.
        int position = -1;
        mSteerType = steerType;

        boolean isUno = false;

        if (device instanceof TPositionableRollerShutter){
            TPositionableRollerShutter positionableRollerShutter = (TPositionableRollerShutter) device;
            position = (action == null)? positionableRollerShutter.getCurrentClosurePosition() : positionableRollerShutter.getClosurePositionFromAction(action);
        }


        // Runs after the first check, so a device matching both types ends up with the Uno target
        // closure state replacing the earlier position. isUno tells the widget which mode to use.
        if (device instanceof TPositionableRollerShutterUno) {
            isUno = true;
            TPositionableRollerShutterUno rollerShutterUno = (TPositionableRollerShutterUno) device;
            position = rollerShutterUno.getTargetClosureState();
        }

        if (DeviceControllableExtKt.isControllableMicroModule(device)){
            mInfo.setVisibility(View.VISIBLE);
            mInfo.setOnClickListener(mInfoClickListener);
        }

        if (mShutter != null) {
            mShutter.initPosition(position, this, isUno);
        }

        return this;
    }

    @Override
    public ArrayList<Command> getCommand() {
        // Gives null, not an empty list, when the widget is missing or isFirstTouch reports false.
        // Otherwise it gives exactly one command built from the current position.
        if (mShutter == null || !mShutter.isFirstTouch()) return null;
        ArrayList<Command> commands = new ArrayList<Command>(1);
        commands.add(DeviceCommandUtils.getCommandForClosureOrOpenClose(getPosition()));
        return commands;
    }


    @Override
    public void clear() {
        if (mShutter != null) {
            mShutter.clear();
        }
    }

    @Override
    public void onPositionChanged(int position) {
        // The parent must be a TouchLinearLayout or the cast throws ClassCastException; the new
        // position itself is not used here.
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
    }

    public int getPosition(){
        // -1 signals that no widget was found, and callers such as getLabelActionGroup pass it on
        // unchanged.
        if (mShutter == null) return -1;
        return mShutter.getPosition();
    }

}
