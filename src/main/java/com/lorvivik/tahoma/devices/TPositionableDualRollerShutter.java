/*
 * Adapts the positionable dual roller shutter, which has separate top and bottom positions, to the
 * app's device interface. Both positions come from the action when there is one, otherwise from
 * the device's current values. They drive three things: a text label, a drawable chosen by
 * bucketing each position into 0, 50 or 100, and the custom control view. On update, the positions
 * the user set in the view are written back through setUpperAndLowerPosition together with the
 * built label.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.overkiz.PositionableDualRollerShutter;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.PositionableDualRollerShutterView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

/**
 * Dual Roller Shutter positionable (top and bottom) device
 */
public class TPositionableDualRollerShutter extends PositionableDualRollerShutter
        implements TDevice<PositionableDualRollerShutterView> {

    public TPositionableDualRollerShutter(JSONObject jSonObjectDevice) {
        super(jSonObjectDevice);
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        // The image is always resolved with SteerTypeExecution, whatever steer type the caller
        // passes.
        return DeviceImageHelper.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution));
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        // A null action means the image shows the device's current state. Both positions are taken
        // from the same source, so they never mix current and action values.
        int upperPosition = (action == null) ? getCurrentUpperPosition() : getUpperPositionFromAction(action);
        int lowerPosition = (action == null) ? getCurrentLowerPosition() : getLowerPositionFromAction(action);
        return getImageForDualRollerShutter(this, upperPosition, lowerPosition);
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        PositionableDualRollerShutterView positionableDualRollerShutterView = new PositionableDualRollerShutterView(context);
        positionableDualRollerShutterView.initializeWithAction(this, action, steerType);
        return positionableDualRollerShutterView;
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    @Override
    public String getActionName(Action action, boolean showLabel, SDeviceExtra extra) {
        String commandLabel = getCommandLabel(getUpperPositionFromAction(action), getLowerPositionFromAction(action));
        return DeviceHelper.getLabelForDeviceView(this, commandLabel, showLabel);
    }

    @Override
    public void update(PositionableDualRollerShutterView view) {
        // The same top and bottom values from the view feed both the label and the positions that
        // are sent, so the two always agree.
        String commandLabel = getCommandLabel(view.getPositionTop(), view.getPositionBottom());
        commandLabel = DeviceHelper.getLabelForDeviceView(this, commandLabel);
        setUpperAndLowerPosition(view.getPositionTop(), view.getPositionBottom(), commandLabel);
    }

    /**
     * Branches are checked in order, with integer maths. For example, (0,0) gives open and
     * (100,100) gives close. (100,40) gives set-at 50+20=70, and (100,35) gives 50+17=67. (60,0)
     * gives set-at 30. (30,50) gives the top/bottom label with 30 and 50.
     */
    private static String getCommandLabel(int upAndLowerPositions, int downPosition) {
        if (upAndLowerPositions == 0 && downPosition == 0) {
            return Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        } else if (upAndLowerPositions == 100 && downPosition == 100) {
            return Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        } else if (upAndLowerPositions == 100 && downPosition != 100) {
            return Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", upAndLowerPositions / 2 + downPosition / 2 + "");
        } else if (downPosition == 0 && upAndLowerPositions != 100) {
            // Bottom is 0 and top is below 100, so only half of the top value is shown. For
            // example, a top of 99 shows 49.
            return Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", "" + upAndLowerPositions / 2);
        } else
            return Tahoma.CONTEXT.getResources().getString(R.string.vendor_lorvivik2_rs_rs_js_commands_settopbottomat).replace("${top}", upAndLowerPositions + "").replace("${bottom}", downPosition + "");
    }

    private static int getImageForDualRollerShutter(PositionableDualRollerShutter shutter, int upperPosition, int lowerPosition) {
        // The resource name is the default name plus the upper bucket and then the lower bucket.
        // For example, upper 100 and lower 40 give "<default>_100_50".
        String imageName = DeviceImageHelper.getDeviceDefaultResourceName(shutter);
        imageName = imageName + "_" + getValueForDualRollershutterClosure(upperPosition);
        return DeviceImageHelper.getIdentifierForResourceName(imageName + "_" + getValueForDualRollershutterClosure(lowerPosition));
    }

    private static int getValueForDualRollershutterClosure(int position) {
        // Positions from 1 to 98 map to 50. A position of 0 or below maps to 0, and 99 or above
        // maps to 100. For example, 98 gives 50 and 99 gives 100.
        return (position > 0 && position < 99) ? 50 : ((position < 1) ? 0 : 100);
    }

    @Override
    public boolean isInActionGroup() {
        return true;
    }

    @Override
    public boolean isInCalendarDay() {
        return true;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
        return true;
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType steerType) {
        return false;
    }

    @Override
    public boolean isImageResource() {
        return true;
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_orange;
    }

}
