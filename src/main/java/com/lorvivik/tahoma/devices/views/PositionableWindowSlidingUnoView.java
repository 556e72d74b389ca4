/*
 * Wraps a sliding window widget as a device view and turns the widget's position into a single
 * closure command. initializeWithAction sets the widget from the device's target state or from a
 * stored action, and onPositionChanged records that the user has moved it. isFirstTouchDone gates
 * getCommand: while it is false, no command is produced.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.PositionableWindowUno;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.drarefen.view.slidingwindow.SlidingWindowWidget;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class PositionableWindowSlidingUnoView
        extends LinearLayout
        implements DeviceView, SlidingWindowWidget.UnoWidgetListener {

    private SlidingWindowWidget mSlidingWindow;
    /**
     * Set by a user move, or by loading device state without an action; getCommand returns null
     * while it is false.
     */
    private boolean isFirstTouchDone = false;
    private boolean isUnoDevice      = false;


    public PositionableWindowSlidingUnoView(Context context) {
        super(context);
        init();
    }

    public PositionableWindowSlidingUnoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PositionableWindowSlidingUnoView(Context context,
                                            AttributeSet attrs,
                                            int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflates the layout into this view and subscribes to the widget, so position changes arrive
     * in onPositionChanged.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.device_positionable_window_sliding_uno_view,
                this,
                true);

        mSlidingWindow = (SlidingWindowWidget) findViewById(R.id.sliding_window);
        mSlidingWindow.registerListener(this);
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {
    }

    @Override
    public void onPositionChanged(int position) {
        // Each move marks the view as having a value to send and notifies the parent. The parent
        // must be a TouchLinearLayout, or the cast throws.
        isFirstTouchDone = true;
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
    }

    @Override
    public void clear() {

    }

    @Override
    public ArrayList<Command> getCommand() {
        // The caller receives null here, not an empty list, when nothing has been chosen yet.
        if (!isFirstTouchDone) {
            return null;
        }

        ArrayList<Command> commands = new ArrayList<>(1);
        Command command = DeviceCommandUtils.
                getCommandForClosureOrOpenClose(mSlidingWindow.getPosition());
        commands.add(command);
        return commands;
    }

    @Override
    public String getLabelActionGroup() {
        // Position 0 maps to the open label and 100 to the close label; other positions fill
        // ${pos} in the set-at label.
        if (mSlidingWindow.getPosition() == 0) { // open
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        } else if (mSlidingWindow.getPosition() == 100) { // close
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        }
        return getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", ((Integer)mSlidingWindow.getPosition()).toString());
    }

    public int getPosition()
    {
        return mSlidingWindow.getPosition();
    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType) {
        int percentVolet      = 0;
        boolean onlyLocalUI   = true;
        // Because this is set just before the check below, the -1 default and the first-touch flag
        // are applied whenever action is null.
        isUnoDevice = true;
        PositionableWindowUno d = (PositionableWindowUno) device;
        if (action == null) {
            percentVolet = d.getTargetClosureState();
            if (isUnoDevice) {
                if (percentVolet == -1) {
                    // No position recorded, set the window to
                    // a half closed position
                    percentVolet = 50;
                }
                // Showing live device state counts as a chosen value, so getCommand returns a
                // command without any user move.
                isFirstTouchDone = true;
            }
        }
        else {
            percentVolet = d.getClosurePositionFromAction(action);
        }

        // onlyLocalUI stays true for execution steering or when no action is given. It is false
        // only when a stored action is shown under another steer type.
        if (!(steerType == SteerType.SteerTypeExecution) && action != null) {
            onlyLocalUI = false;
        }
        mSlidingWindow.initWithPosition(percentVolet, onlyLocalUI);
        return this;
    }
}
