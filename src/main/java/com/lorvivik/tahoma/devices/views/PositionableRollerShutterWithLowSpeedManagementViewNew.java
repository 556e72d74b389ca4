/*
 * Combines a RollerShutterView with a discrete toggle, so a roller shutter that supports low speed
 * can be driven either normally or at linear speed. initializeWithAction reads both the discrete
 * flag and the closure position, from the device or from a stored action. The toggle state lives
 * in isChecked, which clicks on the discrete layout flip. getCommand reads isChecked and the
 * widget position to choose between two command builders, and always returns a one-element list.
 * The widget reports moves back through onPositionChanged, which notifies the parent
 * TouchLinearLayout.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.drarefen.view.rollershutter.RollerShutterView;
import com.lorvivik.drarefen.view.rollershutter.RollerShutterWidgetListener;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TPositionableRollerShutterWithLowSpeedManagement;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.PicassoHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class PositionableRollerShutterWithLowSpeedManagementViewNew extends RelativeLayout implements DeviceView, View.OnClickListener, RollerShutterWidgetListener {

    private ImageView mDiscrete;
    private TextView mDiscreteText;
    private LinearLayout mDiscreteLayout;
    private RollerShutterView mShutter;
    /**
     * Current low-speed (discrete) toggle; setDiscreteChecked keeps the icon, text colour and
     * layout tag in step with it.
     */
    private boolean isChecked;

    SteerType mSteerType = SteerType.SteerTypeExecution;

    public PositionableRollerShutterWithLowSpeedManagementViewNew(Context context) {
        super(context);
        init();
    }

    public PositionableRollerShutterWithLowSpeedManagementViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PositionableRollerShutterWithLowSpeedManagementViewNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflates the layout as children of this view and registers this as the shutter widget
     * listener so onPositionChanged fires. It also makes the whole discrete layout the toggle
     * target. Tag 0 matches the unchecked default of isChecked.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.device_positionablerollershutterwithlowspeedmanagement_view, this, true);

        mDiscrete = (ImageView) findViewById(R.id.discrete);
        mDiscreteText = (TextView) findViewById(R.id.discreteText);
        mDiscreteLayout = (LinearLayout) findViewById(R.id.discreteLayout);
        mShutter = (RollerShutterView) findViewById(R.id.shutter);
        mShutter.setListener(this);

        mDiscreteLayout.setOnClickListener(this);
        mDiscreteLayout.setTag(0);


    }

    @Override
    public String getLabelActionGroup() {
        // Same mapping as the other roller shutter label: 100 gives close, 0 gives open, and
        // anything else gives set-at with the percentage, for example 60.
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
        mSteerType = steerType;
        int position;

        // Unchecked cast: any other device type throws ClassCastException here, so callers must
        // pass this subtype.
        TPositionableRollerShutterWithLowSpeedManagement rollerShutterWithLowSpeedManagement = (TPositionableRollerShutterWithLowSpeedManagement) device;

        // Without an action the live device state is shown; with one, the flag and position stored
        // in the action are restored.
        if (action == null){
            isChecked = rollerShutterWithLowSpeedManagement.isDiscrete();
            position =  rollerShutterWithLowSpeedManagement.getCurrentClosurePosition();
        }else {
            isChecked = rollerShutterWithLowSpeedManagement.isDiscreteFromAction(action);
            position = rollerShutterWithLowSpeedManagement.getClosurePositionFromAction(action);
        }

        // Applies the flag to the icon, colour and tag, because the assignments above change no
        // visuals on their own.
        setDiscreteChecked(isChecked);

        if (mShutter != null) {
            mShutter.initPosition(position, this, false);
        }

        return this;
    }

    @Override
    public ArrayList<Command> getCommand() {
        // Builds a one-element list on every call, whether or not the widget was touched. With low
        // speed on, position 40 yields the closure-position-and-linear-speed command for 40; with
        // it off, it yields the closure or open/close command for 40.
        ArrayList<Command> commands = new ArrayList<Command>(1);
        Command command;
        if (isLowSpeedActivated()){
            command = DeviceCommandUtils.getCommandForClosurePositionAndLinearSpeed(getPosition());
        } else {
            command = DeviceCommandUtils.getCommandForClosureOrOpenClose(getPosition());
        }

        commands.add(command);

        return commands;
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
    public void onPositionChanged(int position) {
        // The parent must be a TouchLinearLayout or the cast throws; the position argument is
        // ignored.
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
    }

    @Override
    public void onClick(View v) {
        // Only clicks coming from the discrete layout toggle the flag; any other view sharing this
        // listener is ignored.
        if (v.getId() == R.id.discreteLayout) {
            setDiscreteChecked(!isChecked);
        }
    }

    /**
     * Tag 1 or 0 mirrors the state on the layout for code that reads the tag. The icon is swapped
     * through PicassoHelper, and the label switches between two fixed colours.
     */
    private void setDiscreteChecked(boolean discreteChecked){
        isChecked = discreteChecked;
        if (isChecked) {
            mDiscreteLayout.setTag(1);
            PicassoHelper.load(mDiscrete, R.drawable.button_discrete_on);
            mDiscreteText.setTextColor(Color.parseColor("#f18613"));
        } else {
            mDiscreteLayout.setTag(0);
            PicassoHelper.load(mDiscrete, R.drawable.button_discrete_off);
            mDiscreteText.setTextColor(Color.parseColor("#bdbcbc"));
        }
    }

    /**
     * Low speed is simply the discrete toggle's state.
     */
    public boolean isLowSpeedActivated() {
        return isChecked;
    }

    public int getPosition(){
        // -1 when no shutter widget was found in the inflated layout.
        if (mShutter == null) return -1;
        return mShutter.getPosition();
    }

}
