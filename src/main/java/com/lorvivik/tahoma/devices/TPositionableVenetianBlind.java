/*
 * Adapts a positionable venetian blind to the app's TDevice contract, which covers a composite
 * bitmap, a control view, action labels and the command sent when the control changes. Two values
 * drive everything: a closure position and a slat orientation. They are read from the device's
 * current state when there is no action, and from the action otherwise. The control view and the
 * bitmap use an angle equal to 100 minus the orientation, so update and createBitmapForAction each
 * apply that flip before passing the value on. Labels come from string resources whose ${pos} and
 * ${angle} placeholders are filled in.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.drarefen.epos.device.overkiz.PositionableVenetianBlind;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.utils.DeviceStateUtils;
import com.drarefen.epos.utils.SlateUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.PositionableVenetianBlindView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TPositionableVenetianBlind extends PositionableVenetianBlind implements TDevice<PositionableVenetianBlindView> {

    public Paint mBitmapPaint;

    public TPositionableVenetianBlind(JSONObject descriptor) {
        super(descriptor);
        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    public boolean isInCalendarDay() {
        return true;
    }

    @Override
    public boolean isInActionGroup() {
        return true;
    }

    @Override
    public boolean isImageResource() {
        return false;
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        int slateValue;
        int positionValue;
        // A null action shows the blind's current state; a non-null action previews the values it
        // carries.
        if(action == null) {
            slateValue = getCurrentSlateOrientation();
            positionValue = getCurrentClosurePosition();
        } else {
            slateValue = getSlateOrientationFromAction(action);
            positionValue = getClosurePositionFromAction(action);
        }
        // The orientation is flipped to the image scale here, so an orientation of 30 is drawn as
        // angle 70.
        return TPositionableVenetianBlind.getImageForPositionableVenetianBlind(this, positionValue, 100 - slateValue);
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        return -1;
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        PositionableVenetianBlindView view = new PositionableVenetianBlindView(context);
        view.initializeWithAction(this, action, steerType);
        return view;
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    @Override
    public String getActionName(Action action, boolean b, SDeviceExtra sDeviceExtra) {
        // Labels the action from its closure and orientation as carried, without the 100-minus
        // flip, because getCommandLabel takes the orientation on the command scale.
        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(getClosurePositionFromAction(action),getSlateOrientationFromAction(action)), b);
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_orange;
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
        return true;
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType steerType) {
        return false;
    }

    @Override
    public void update(PositionableVenetianBlindView control) {
        // The view reports an angle, and subtracting it from 100 turns it back into the
        // orientation the command expects: a view angle of 25 is sent as 75.
        int newSlateValue = 100 - control.getAnglePercent();
        String label = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(control.getPositionPercentRight(),newSlateValue));
        // The same position and orientation feed both the label and the command, so the label
        // matches what is sent.
        applyWithCommand(getCommand(control.getPositionPercentRight(),newSlateValue), label);
    }

    /**
     * Builds a setClosureAndOrientation command with two integer parameters whose order gives
     * their meaning: closure position first, orientation second. Values are stored as decimal
     * strings, so (40, 75) gives parameters "40" and "75".
     */
    public static Command getCommand(int positionValue, int angleValue) {
        Command command = new Command();
        CommandParameter commandParam = new CommandParameter();
        command.setCommandName("setClosureAndOrientation");
        commandParam.setType(CommandParameter.Type.INTEGER);
        commandParam.setValue(""+positionValue);
        command.addParameter(commandParam);
        // A new parameter object holds the orientation rather than changing the one just added.
        commandParam = new CommandParameter();
        commandParam.setType(CommandParameter.Type.INTEGER);
        commandParam.setValue(""+angleValue);
        command.addParameter(commandParam);
        return command;
    }

    private static String getCommandLabel(int positionValue, int angleValue) {
        String angleStr = "" + angleValue;
        // Positions 0 and 100 join the open or close word to the orientation text with " - ". Any
        // other position uses the set-at text with ${pos} filled in and a single space before the
        // orientation, so (40, 75) yields the set-at text for 40 followed by the orientation text
        // for 75.
        if (positionValue == 0) {
            return Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_open) + " - " + Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation).replace("${angle}", angleStr);
        } else if (positionValue == 100) {
            return Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close) + " - " + Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation).replace("${angle}", angleStr);
        } else {
            return Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", "" + positionValue) + " " + Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation).replace("${angle}", angleStr);
        }
    }

    private static Bitmap getImageForPositionableVenetianBlind(PositionableVenetianBlind device, int positionValue, int angleValue) {
        String resourceName = DeviceImageHelper.getDeviceDefaultResourceName(device);
        // The overlay name comes from SlateUtils' mapping of the angle, and the base name from the
        // device's default resource name plus DeviceStateUtils' mapping of the position.
        String resourceNameSlate = "device_state_slate_" + SlateUtils.getValueForSlateStateValue(angleValue);
        int stateResourceID = DeviceImageHelper.getIdentifierForResourceName(resourceName + "_" + DeviceStateUtils.getValueForDeviceStateValue(positionValue));
        int slateResourceID = DeviceImageHelper.getIdentifierForResourceName(resourceNameSlate);
        // An identifier of 0 is treated as no such resource, so unmatched names fall back to fixed
        // drawables before any bitmap is loaded.
        if (stateResourceID == 0) {
            stateResourceID = DeviceImageHelper.getIdentifierForResourceName("device_state_positionableororientablerollershutter_0");
        }
        if (slateResourceID == 0) {
            slateResourceID =  R.drawable.device_state_slate_0;
        }
        Bitmap base = DeviceImageHelper.getBitmap(stateResourceID);
        // getBitmap's result is copied into a mutable bitmap because Canvas can only draw onto a
        // mutable one; the overlay is painted on the copy.
        base = base.copy(DeviceImageHelper.BITMAP_CONFIG, true);
        Bitmap slate = DeviceImageHelper.getBitmap(slateResourceID);
        Canvas canvas = new Canvas(base);
        // Centres the overlay on each axis: a 96-pixel base with a 64-pixel slat image gives an
        // offset of 16.
        int left = (base.getWidth() - slate.getWidth()) / 2;
        int top = (base.getHeight() - slate.getHeight()) / 2;
        canvas.drawBitmap(slate, left, top, TDevice.Companion.getMBitmapPaint());
        return base;
    }
}
