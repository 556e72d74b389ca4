/*
 * Adapts a PositionableExteriorVenetianBlindWithWP device. It provides preview bitmaps from
 * closure and slat orientation, a dedicated WithWP control view, the shared venetian blind data
 * source, and a setClosureAndOrientation command built from that view. Orientation is inverted
 * once between the view or image and the command: update and createBitmapForAction each use 100
 * minus the value, while labels show their angle unchanged. Unlike the other venetian blind
 * adapters, the slat overlay ignores any orientation preference and is drawn only when the blind
 * is fully closed.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.drarefen.epos.device.overkiz.PositionableExteriorVenetianBlindWithWP;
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
import com.lorvivik.tahoma.devices.views.PositionableExteriorVenetianBlindWithWPView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TPositionableExteriorVenetianBlindWithWP extends PositionableExteriorVenetianBlindWithWP implements TDevice<PositionableExteriorVenetianBlindWithWPView> {
    public TPositionableExteriorVenetianBlindWithWP(JSONObject jsonData) {
        super(jsonData);
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        int globalOrientation;
        int globalClosure;
        // With no action, the preview uses the current slat orientation and closure; otherwise it
        // uses the values the action would set, with no special case for open or close.
        if(action==null){
            globalOrientation = getCurrentSlatesOrientation();
            globalClosure = getCurrentClosurePosition();
        }else{
            globalOrientation = getSlatesOrientationFromAction(action);
            globalClosure = getClosurePositionFromAction(action);
        }
        //Inversion needed between view and image so passing 100-orientation for image
        return getImageForPositionableExteriorVenetianBlindWithWP(this, globalClosure, 100-globalOrientation);
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        PositionableExteriorVenetianBlindWithWPView view = new PositionableExteriorVenetianBlindWithWPView(context);
        // update later reads this view's position and angle percentages to build the command.
        view.initializeWithAction(this, action, steerType);
        return view;
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSPositionableExteriorVenetianBlind();
    }

    @Override
    public String getActionName(Action action, boolean hasMultipleTarget, SDeviceExtra deviceExtra) {
        // The action's stored values go to the label without inversion, since getCommandLabel here
        // displays the angle as given.
        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(getClosurePositionFromAction(action), getSlatesOrientationFromAction(action)), hasMultipleTarget);
    }

    @Override
    public void update(PositionableExteriorVenetianBlindWithWPView positionableExteriorVenetianBlindWithWPercentView) {
        //Inversion needed between view and UI
        int orientationPercent = 100-positionableExteriorVenetianBlindWithWPercentView.getAnglePercent();
        String label = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(positionableExteriorVenetianBlindWithWPercentView.getPositionPercentRight(), orientationPercent));
        applyWithCommand(getCommand(positionableExteriorVenetianBlindWithWPercentView.getPositionPercentRight(), orientationPercent), label);
    }

    /**
     * Closure goes first, then orientation, each as an integer-typed decimal string.
     */
    public static Command getCommand (int positionPercentRight, int angle) {
        Command command = new Command();
        CommandParameter commandParameter = new CommandParameter();
        command.setCommandName("setClosureAndOrientation");
        commandParameter.setType(CommandParameter.Type.INTEGER);
        commandParameter.setValue(""+positionPercentRight);
        command.addParameter(commandParameter);
        CommandParameter commandParameter1 = new CommandParameter();
        commandParameter1.setType(CommandParameter.Type.INTEGER);
        commandParameter1.setValue(""+angle);
        command.addParameter(commandParameter1);
        return command;
    }

    /**
     * Closure 0 reads as open, and closure 100 with angle 100 reads as close. Otherwise the set-at
     * text is always used, even at closure 100, joined to the orientation text by a single space.
     * For example, (100, 40) gives set-at 100, then orientation 40.
     */
    public static String getCommandLabel (int positionPercentRight, int angle) {
        String label = "";
        if (positionPercentRight == 0) {
            label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        } else if (positionPercentRight == 100 && (angle) == 100) {
            label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        } else {
            String angleText = ""+(angle);
            String labelRight = "";
            labelRight = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat);
            labelRight = labelRight.replace("${pos}", ""+positionPercentRight);
            String labelAngle = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation);
            labelAngle = labelAngle.replace("${angle}", angleText);
            label = labelRight+" "+labelAngle;
        }
        return label;
    }

    private static Bitmap getImageForPositionableExteriorVenetianBlindWithWP(PositionableExteriorVenetianBlindWithWP positionableExteriorVenetianBlindWithWP, int closure, int orientation) {
        String baseResourceName = DeviceImageHelper.getDeviceDefaultResourceName(positionableExteriorVenetianBlindWithWP);

        // The orientation is always halved with integer division, so 75 becomes 37; there is no
        // preference lookup and no -1 case.
        String slateResourceName = "device_state_slate_" + SlateUtils.getValueForSlateStateValue(orientation/2);
        // The closure is mapped by DeviceStateUtils before being appended to the default resource
        // name.
        String baseCompleteName = baseResourceName+"_"+ DeviceStateUtils.getValueForDeviceStateValue(closure);
        int sourceId = DeviceImageHelper.getIdentifierForResourceName(baseCompleteName);
        int slateId = DeviceImageHelper.getIdentifierForResourceName(slateResourceName);
        // Only a blind whose mapped closure is 100 gets a composited image; every other closure
        // returns the plain base image with no slats.
        if (DeviceStateUtils.getValueForDeviceStateValue(closure) == 100){
            if (orientation != 0) {
                // For a tilted, fully closed blind, the rocker image name is the device's default
                // resource name plus "_rocker".
                sourceId = DeviceImageHelper.getIdentifierForResourceName(DeviceImageHelper.getDeviceDefaultResourceName(positionableExteriorVenetianBlindWithWP) + "_rocker");
            }
            // A missing image falls back to the fixed closed-state name, and a missing slat image
            // falls back to the neutral slat drawable.
            if(sourceId == 0){
                sourceId = DeviceImageHelper.getIdentifierForResourceName("device_state_positionableexteriorvenetianblindwithwp_0");
            }
            if(slateId == 0){
                slateId = R.drawable.device_state_slate_0;
            }
            // The bitmap is copied into a mutable one so the canvas can draw onto it; centring
            // below uses integer offsets.
            Bitmap baseImage = DeviceImageHelper.getBitmap(sourceId).copy(DeviceImageHelper.BITMAP_CONFIG, true);
            Bitmap slateImage = DeviceImageHelper.getBitmap(slateId);
            Canvas canvas = new Canvas(baseImage);
            canvas.drawBitmap(slateImage, (baseImage.getWidth()-slateImage.getWidth())/2, (baseImage.getHeight()-slateImage.getHeight())/2, TDevice.Companion.getMBitmapPaint());
            return baseImage;
        }
        // Loads the base image for the mapped closure directly by name, without a slat overlay.
        return DeviceImageHelper.getBitmapForResourceName(baseCompleteName);
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        // Returns -1 instead of a drawable id; images come from createBitmapForAction, matching
        // isImageResource returning false.
        return -1;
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
        // Every action is reported as available for any steer type.
        return true;
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType steerType) {
        return false;
    }

    @Override
    public boolean isImageResource() {
        return false;
    }

    @Override
    public boolean isInActionGroup() {
        return true;
    }

    @Override
    public boolean isInCalendarDay() {
        return true;
    }
}
