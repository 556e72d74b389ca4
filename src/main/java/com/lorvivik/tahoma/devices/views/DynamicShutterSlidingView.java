/*
 * Wraps an inflated roller-shutter widget, a stop button and a hidden info button into a device
 * view. initializeWithAction gives the widget the device's calculated position and registers this
 * view as its listener, so widget moves reach onPositionChanged and notify the enclosing
 * TouchLinearLayout. Label and command are read back from the widget's position, and a command is
 * produced only after the widget reports a first touch.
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
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.drarefen.view.rollershutter.RollerShutterView;
import com.lorvivik.drarefen.view.rollershutter.RollerShutterWidgetListener;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TDynamicShutter;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class DynamicShutterSlidingView extends RelativeLayout implements DeviceView, RollerShutterWidgetListener {

    private RollerShutterView mShutter;
    private Button mInfo;
    private Button mStop;
    /**
     * Steering mode from the last initializeWithAction; the stop button can stay visible only in
     * execution mode.
     */
    SteerType mSteerType = SteerType.SteerTypeExecution;

    public DynamicShutterSlidingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public DynamicShutterSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public DynamicShutterSlidingView(Context context) {
        super(context);

        init();
    }

    private View.OnClickListener mInfoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showDialog();
        }
    };

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setMessage(R.string.vendor_common_common_js_positionmotorwarn);
        builder.setPositiveButton(R.string.config_common_js_ok, null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the layout to this view so the lookups below find its children.
        inflater.inflate(R.layout.device_dynamic_shutter_view, this, true);

        mShutter = (RollerShutterView) findViewById(R.id.shutter);
        mInfo = (Button) findViewById(R.id.info);
        mStop = (Button) findViewById(R.id.btn_stop);

        mInfo.setVisibility(View.GONE);
    }

    /**
     * {@inheritDoc}
     */
    public String getLabelActionGroup() {

        // Position 100 gives the close label and 0 the open label. Anything else gives the set-at
        // text with ${pos} replaced, so a missing widget shows -1.
        if (getPosition() == 100) {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        }
        else if (getPosition() == 0) {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        }
        else {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", "" + getPosition());
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public View initializeWithAction(Device device, Action action, SteerType stype) {
        mSteerType = stype;
        // For any other device type, only the steering mode is updated; the widget and stop button
        // stay unchanged.
        if(device instanceof TDynamicShutter) {
            final TDynamicShutter rollerShutter = (TDynamicShutter) device;
            final int position = rollerShutter.getClosurePositionCalculated(action);

            if (mShutter != null) {
                mShutter.initPosition(position, DynamicShutterSlidingView.this, false);
            }

            if(mSteerType == SteerType.SteerTypeExecution) {
                // The stop button sends a stop only in execution mode and only if the device lists
                // the "stop" feature. Otherwise it is made invisible but still takes up space.
                if (rollerShutter.hasFeature("stop")) {
                    mStop.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rollerShutter.applyStop("");
                        }
                    });
                } else {
                mStop.setVisibility(View.INVISIBLE);
                }
            }

            else{
                mStop.setVisibility(View.INVISIBLE);
            }

        }

        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ArrayList<Command> getCommand() {

        // Returns null, not an empty list, when the widget is missing or hasn't been touched yet,
        // so callers must handle null.
        if (mShutter != null && mShutter.isFirstTouch()) {
            ArrayList<Command> commands = new ArrayList<Command>(1);

            commands.add(DeviceCommandUtils.getCommandForClosureOrOpenClose(getPosition()));

            return commands;
        }

        return null;
    }


    @Override
    public void clear() {
        if (mShutter != null) {
            mShutter.clear();
        }
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener deviceViewListener) {

    }

    @Override
    public void onPositionChanged(int position)
    {
        // The parent must be a TouchLinearLayout or the cast throws.
        DeviceHelper.setTouchNotify((TouchLinearLayout)getParent());
    }

    public int getPosition() {
        // Returns -1 when the widget is missing, so labels and commands then use -1.
        if (mShutter == null) {
            return -1;
        }
        return mShutter.getPosition();
    }


}
