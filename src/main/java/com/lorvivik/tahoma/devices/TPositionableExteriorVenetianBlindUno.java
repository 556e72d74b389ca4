/*
 * Adapts a PositionableExteriorVenetianBlindUno device. Its preview bitmap uses a fixed base image
 * name plus a slat overlay. It reuses the venetian blind control view and data source, and turns
 * the view's position and angle into a setClosureAndOrientation command. Unlike
 * TPositionableExteriorVenetianBlind, its label helper shows the angle exactly as passed, so
 * update gives the same inverted value to both the label and the command. The slat preference is
 * read through TPositionableExteriorVenetianBlind.getPreferenceValue, so both classes share one
 * metadata format.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.PositionableExteriorVenetianBlindUno;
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
import com.lorvivik.tahoma.devices.views.PositionableExteriorVenetianBlindView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TPositionableExteriorVenetianBlindUno extends PositionableExteriorVenetianBlindUno implements TDevice<PositionableExteriorVenetianBlindView> {
    public static final String TAG = TPositionableExteriorVenetianBlind.class.getName();

    public TPositionableExteriorVenetianBlindUno(JSONObject jsonData) {
        super(jsonData);
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        // Without an action, a fixed drawable is shown rather than an image of the device's
        // current state.
        if(action==null){
            return DeviceImageHelper.getBitmap(R.drawable.device_state_updownexteriorvenetianblind);
        }else{
            // The action's orientation is inverted for the image, so 20 becomes 80, while its
            // closure is passed unchanged.
            int globalOrientation = getSlatesOrientationFromAction(action);
            //Inversion needed between view and image so passing 100-orientation for image
            return getImageForPositionableExteriorVenetianBlind("device_state_positionableexteriorvenetianblind", this, getClosurePositionFromAction(action), 100-globalOrientation);
        }
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        PositionableExteriorVenetianBlindView view = new PositionableExteriorVenetianBlindView(context);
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
        // The action's orientation goes to the label without inversion, because this class's
        // getCommandLabel displays the angle as given.
        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(getClosurePositionFromAction(action), getSlatesOrientationFromAction(action)), hasMultipleTarget);
    }

    @Override
    public void update(PositionableExteriorVenetianBlindView positionableExteriorVenetianBlindView) {
        //Inversion needed between view and UI
        int orientationPercent = positionableExteriorVenetianBlindView.getAnglePercent();
        // A view angle of 30 becomes 70, which is used both for the label and for the command's
        // second parameter.
        int orientationPercentCmd = 100-orientationPercent;
        String label = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(positionableExteriorVenetianBlindView.getPositionPercentRight(), orientationPercentCmd));
        applyWithCommand(getCommand(positionableExteriorVenetianBlindView.getPositionPercentRight(), orientationPercentCmd), label);
    }

    /**
     * Public and static, so the same two-parameter command can be built elsewhere: closure first,
     * then orientation, both as integer-typed decimal strings.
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
     * Same wording rules as the other label helper, but with no inversion. Closure 0 reads as
     * open, and closure 100 with angle 100 reads as close. Otherwise the position text and the
     * angle text are joined by " - ", so (100, 40) gives the close text, then orientation 40.
     */
    private static String getCommandLabel (int positionPercentRight, int angle) {
        String label = "";
        if (positionPercentRight == 0) {
            label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        } else if (positionPercentRight == 100 && (angle) == 100) {
            label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        } else {
            String angleText = ""+(angle);
            String labelRight = "";
            if (positionPercentRight == 100){
                labelRight = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
            }else{
                labelRight = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat);
                labelRight = labelRight.replace("${pos}", ""+positionPercentRight);
            }
            String labelAngle = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation);
            labelAngle = labelAngle.replace("${angle}", angleText);
            label = labelRight+" - "+labelAngle;
        }
        return label;
    }

    /**
     * The slat choice works as in the other image helper: -1 or no preference gives the neutral
     * slat, "180" uses the orientation as it is, and any other value halves it with integer
     * division.
     */
    private static Bitmap getImageForPositionableExteriorVenetianBlind(String resourceName, Device device, int closure, int orientation) {
        String prefValue = TPositionableExteriorVenetianBlind.getPreferenceValue(device);
        String slateResourceName;
        if (orientation == -1 || TextUtils.isEmpty(prefValue)) {
            slateResourceName = "device_state_slate_0";
        } else if ("180".equals(prefValue)) {
            slateResourceName = "device_state_slate_" + SlateUtils.getValueForSlateStateValue(orientation);
        } else {
            slateResourceName = "device_state_slate_" + SlateUtils.getValueForSlateStateValue(orientation / 2);
        }
        // The base image is the given prefix plus the closure mapped by DeviceStateUtils; 0 means
        // the resource was not found.
        int sourceId = DeviceImageHelper.getIdentifierForResourceName(resourceName+"_"+ DeviceStateUtils.getValueForDeviceStateValue(closure));
        int slateId = DeviceImageHelper.getIdentifierForResourceName(slateResourceName);
        // A fully closed blind with a non-zero orientation swaps in the rocker image, looked up by
        // name.
        if (DeviceStateUtils.getValueForDeviceStateValue(closure) == 100 && orientation != 0) {
            sourceId = DeviceImageHelper.getIdentifierForResourceName("device_state_positionableexteriorvenetianblind_rocker");
        }
        // A missing closure image falls back to a fixed name, and a missing slat image falls back
        // to the neutral slat drawable.
        if(sourceId == 0){
            sourceId = DeviceImageHelper.getIdentifierForResourceName("device_state_positionableororientablerollershutter_0");
        }
        if(slateId == 0){
            slateId = R.drawable.device_state_slate_0;
        }
        // The bitmap is copied into a mutable one so the canvas below can draw the slats onto it.
        Bitmap baseImage = DeviceImageHelper.getBitmap(sourceId).copy(DeviceImageHelper.BITMAP_CONFIG, true);
        Bitmap slateImage = DeviceImageHelper.getBitmap(slateId);
        Canvas canvas = new Canvas(baseImage);
        // Centring offsets use integer division, so an odd size difference is truncated toward
        // zero.
        canvas.drawBitmap(slateImage, (baseImage.getWidth()-slateImage.getWidth())/2, (baseImage.getHeight()-slateImage.getHeight())/2, TDevice.Companion.getMBitmapPaint());
        return baseImage;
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
