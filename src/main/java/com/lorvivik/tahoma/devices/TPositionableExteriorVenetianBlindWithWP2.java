/*
 * Adapts the positionable exterior venetian blind with WP2 to the app's TDevice contract: it draws
 * a state image, builds the control view, names actions and turns view input into commands. The
 * image is composed rather than taken from one resource: a base image chosen by closure position
 * gets a slat image centered over it. A closure percent and a slat angle travel together as the
 * two integer parameters of a setClosureAndOrientation command, and the same pair drives the label
 * text. A "my" preset is recognised from an action's first command, and when it is selected in the
 * view it is sent through the memorized-position call instead of a command.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.drarefen.epos.device.overkiz.PositionableExteriorVenetianBlind;
import com.drarefen.epos.device.overkiz.PositionableExteriorVenetianBlindWithWP2;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.utils.DeviceStateUtils;
import com.drarefen.epos.utils.SlateUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSPositionableExteriorVenetianBlind;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.PositionableExteriorVenetianBlindWithWP2View;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TPositionableExteriorVenetianBlindWithWP2 extends PositionableExteriorVenetianBlindWithWP2 implements TDevice<PositionableExteriorVenetianBlindWithWP2View> {
    public static final int MY_SLATE_ROTATION = 45;

    public TPositionableExteriorVenetianBlindWithWP2(JSONObject object) {
        super(object);
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        int currentMemorized2Position;
        int currentMemorized1Position;
        // isMyAction is true only for a non-null action whose first command is a "my" preset, as
        // decided by isMy.
        boolean isMyAction = action != null && isMy(action);
        // With no action the image shows live state, and the reported slat orientation is inverted
        // to 100 minus its value, so 30 becomes 70; no snapping is applied in this branch.
        if (action == null) {
            int orientation = 100 - getCurrentSlatesOrientation();
            currentMemorized1Position = getCurrentClosurePosition();
            currentMemorized2Position = orientation;
        } else {
            // For a "my" action the memorized positions are drawn, and an unset memory of -1 is
            // drawn as 0; any other action supplies its own angle and closure.
            currentMemorized2Position = isMyAction ? getCurrentMemorized2Position() == -1 ? 0 : getCurrentMemorized2Position() : getSlatesOrientationFromAction(action);
            currentMemorized1Position = isMyAction ? getCurrentMemorized1Position() == -1 ? 0 : getCurrentMemorized1Position() : getClosurePositionFromAction(action);
            // Angles near the ends are snapped to the opposite extreme: above 90 becomes 0 and
            // below 10 becomes 100, so 95 draws as 0 and 5 as 100, while 10 to 90 pass unchanged.
            if (currentMemorized2Position > 90) {
                currentMemorized2Position = 0;
            } else if (currentMemorized2Position < 10) {
                currentMemorized2Position = 100;
            }
        }
        return getImageForPositionableExteriorVenetianBlindWithWP(this, currentMemorized1Position, currentMemorized2Position);
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        // No single drawable describes this device, so -1 is returned and isImageResource reports
        // false; the image comes from createBitmapForAction instead.
        return -1;
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {

        PositionableExteriorVenetianBlindWithWP2View controlView = new PositionableExteriorVenetianBlindWithWP2View(context);

        // A fresh view is built on each call, and initializeWithAction returns the view to show,
        // bound to this device, the action and the steer type.
        return controlView.initializeWithAction(this, action, steerType);
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSPositionableExteriorVenetianBlind();
    }

    @Override
    public String getActionName(Action action, boolean includeDeviceName, SDeviceExtra extra) {
        // Closure and angle are read even for a "my" action; getCommandLabel ignores them in that
        // case because it checks the my flag first.
        int percent = getClosurePositionFromAction(action);
        int slat = getSlatesOrientationFromAction(action);

        boolean isMyAction = isMy(action);

        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(percent, slat, isMyAction), includeDeviceName);
    }


    @Override
    public boolean isImageResource() {
        return false;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
        return true;
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType steerType) {
        return false;
    }


    /**
     * Only the first command counts. It is a preset when it is setClosureAndOrientation with at
     * least two parameters whose first two values are both "my", ignoring case, or when the
     * command itself is named "my". A null action or a null or empty command list gives false.
     */
    public static boolean isMy(Action action) {

        if (action == null || action.getCommands() == null || action.getCommands().size() == 0)
            return false;

        Command command = action.getCommands().get(0);

        if (command.getCommandName().equalsIgnoreCase("setClosureAndOrientation")
                && command.getParameters() != null && command.getParameters().size() > 1) {

            return command.getParameters().get(0).getValue()
                    .equalsIgnoreCase("my")
                    && command.getParameters().get(1).getValue()
                    .equalsIgnoreCase("my");
        }

        return command.getCommandName().equalsIgnoreCase("my");
    }

    @Override
    public void update(PositionableExteriorVenetianBlindWithWP2View controlView) {

        boolean isMyDisplayed = controlView.isMySelected();
        int state = controlView.getPositionPercentRight();
        // The view's angle percent is inverted before use, so 30 in the view becomes 70 in both
        // the label and the command, matching the inversion used when drawing the current state.
        int angle = 100 - controlView.getAnglePercent();

        String label = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(state, angle, isMyDisplayed));

        // A selected "my" preset goes through applyGoToMemorizedPosition, so the closure and angle read above
        // are not sent.
        if (isMyDisplayed) {
            applyGoToMemorizedPosition(label, false);
        } else {
            applyWithCommand(getCommand(state, angle), label);
        }
    }

    /**
     * Builds setClosureAndOrientation with the closure first and the angle second, both INTEGER
     * parameters holding decimal text, so (40, 70) gives the values "40" and "70". isMy reads the
     * same two positions.
     */
    public static Command getCommand(int state, int angle) {
        Command command = new Command();
        CommandParameter parameter = new CommandParameter();
        command.setCommandName("setClosureAndOrientation");
        parameter.setType(CommandParameter.Type.INTEGER);
        parameter.setValue(state + "");
        command.addParameter(parameter);
        parameter = new CommandParameter();
        parameter.setType(CommandParameter.Type.INTEGER);
        parameter.setValue(angle + "");
        command.addParameter(parameter);
        return command;
    }

    /**
     * Chooses a label in priority order: the my preset first, then open for closure 0 at any
     * angle, then close for closure 100 with angle 100.
     */
    public static String getCommandLabel(int state, int angle, boolean isMy) {

        if (isMy) {
            return Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_my);
        } else if (state == 0) {
            return Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        } else if (state == 100 && angle == 100) {
            return Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        }

        // In the remaining cases the setat text has ${pos} replaced by the closure, for example
        // 40.
        String commandKey = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat)
                .replace("${pos}", state + "");

        // A fully closed blind with a tilted angle swaps in the close text instead of setat, so
        // (100, 50) reads as close followed by the orientation part.
        if (state == 100) {
            commandKey = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        }

        // The orientation text, with ${angle} replaced, is appended after a space in both
        // remaining cases, so (40, 30) yields the setat text for 40 followed by the orientation
        // text for 30.
        commandKey = commandKey + " " + Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation).replace("${angle}", angle + "");
        return commandKey;
    }

    /**
     * Builds the device image for the given position and draws the slate image centered on top of it.
     */
    private static Bitmap getImageForPositionableExteriorVenetianBlindWithWP(PositionableExteriorVenetianBlind device, int positionState, int slatesState) {

        String baseResourceName = DeviceImageHelper.getDeviceResourceNameAppend(device, "positionableexteriorvenetianblindwithwp");
        // The slat resource suffix comes from SlateUtils applied to half the angle, using integer
        // division, so 100 is passed as 50 and 71 as 35.
        String slateResourceName = "device_state_slate_" + SlateUtils.getValueForSlateStateValue(slatesState / 2);

        String stateString = String.valueOf(DeviceStateUtils.getValueForDeviceStateValue(positionState));
        // The base name gets the device-state value of the closure appended after an underscore.
        baseResourceName = baseResourceName + "_" + stateString;

        int imageId = DeviceImageHelper.getIdentifierForResourceName(baseResourceName);
        int slateId = DeviceImageHelper.getIdentifierForResourceName(slateResourceName);

        // Fully closed with tilted slats uses the rocker image
        if (slatesState != 0 && positionState == 100) {
            // This check uses the raw closure percent rather than the mapped state, so only
            // exactly 100 with a non-zero angle switches to the rocker name, replacing the
            // identifier found above.
            baseResourceName = DeviceImageHelper.getDeviceResourceNameAppend(device, "positionableexteriorvenetianblindwithwp") + "_rocker";
            imageId = DeviceImageHelper.getIdentifierForResourceName(baseResourceName);
        }

        // Fall back to the default images when no specific resource exists
        if (imageId == 0) {
            imageId = DeviceImageHelper.getIdentifierForResourceName("device_state_positionableexteriorvenetianblindwithwp_0");
        }

        if (slateId == 0) {
            slateId = R.drawable.device_state_slate_0;
        }

        // The base bitmap is copied as mutable so the Canvas can draw into it; the slat bitmap is
        // only read.
        Bitmap bitmap = DeviceImageHelper.getBitmap(imageId).copy(DeviceImageHelper.BITMAP_CONFIG, true);
        Bitmap slate = DeviceImageHelper.getBitmap(slateId);

        Canvas canvas = new Canvas(bitmap);
        // The slat is centered by halving the size differences with integer division, so a
        // 100-wide base and a 41-wide slat give an x offset of 29.
        canvas.drawBitmap(slate, (bitmap.getWidth() - slate.getWidth()) / 2, (bitmap.getHeight() - slate.getHeight()) / 2, TDevice.Companion.getMBitmapPaint());
        return bitmap;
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
    public int getResourceColorId() {
        return R.color.lorvivik_device_orange;
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }
}
