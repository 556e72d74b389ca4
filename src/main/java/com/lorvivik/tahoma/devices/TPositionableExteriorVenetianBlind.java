/*
 * Adapts a positionable exterior venetian blind device to the app's device interface. It builds a
 * preview bitmap by drawing a slat-orientation overlay centred on a closure-position image. It
 * also supplies the control view and the data source. update turns the view's position and angle
 * into a setClosureAndOrientation command with a localized label. Orientation is inverted (100
 * minus the value) between the view or image side and the command side. The slat preference used
 * for images is read from the device metadata, or else from a stored user preference, and
 * getMetaDataForValue writes the same shape back.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.PositionableExteriorVenetianBlind;
import com.drarefen.epos.manager.UserPreferencesManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.UserPreference;
import com.drarefen.epos.utils.DeviceStateUtils;
import com.drarefen.epos.utils.SlateUtils;
import com.drarefen.epos.utils.StringUtils;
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TPositionableExteriorVenetianBlind extends PositionableExteriorVenetianBlind implements TDevice<PositionableExteriorVenetianBlindView> {
    public static final String TAG = TPositionableExteriorVenetianBlind.class.getName();

    // constructor

    public TPositionableExteriorVenetianBlind(JSONObject jsonData) {
        super(jsonData);
    }

    // utils

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
         getCurrentSlatesOrientation();
         getCurrentClosurePosition();
        int globalOrientation;
        int globalClosure;
        // With no action the preview shows the device's current slat orientation and closure;
        // otherwise it shows the values the action would set.
        if(action==null){
            globalOrientation = getCurrentSlatesOrientation();
            globalClosure = getCurrentClosurePosition();
        }else{
            globalOrientation = getSlatesOrientationFromAction(action);
            globalClosure = getClosurePositionFromAction(action);
            List<Command> commands = action.getCommands();
            // Only the first command is inspected: a plain close forces both values to 100 and a
            // plain open forces both to 0, overriding the action getters. For example, close gives
            // orientation 100, which reaches the image as 0, so the rocker replacement is skipped.
            if (commands != null && commands.size() > 0) {
                Command command = commands.get(0);
                if (command.getCommandName().equals("close")) {
                    globalOrientation = 100;
                    globalClosure = 100;
                } else if (command.getCommandName().equals("open")) {
                    globalOrientation = 0;
                    globalClosure = 0;
                }
            }
        }
        //Inversion needed between view and image so passing 100-orientation for image
        return getImageForPositionableExteriorVenetianBlind(this, globalClosure, 100-globalOrientation);
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        // update later reads this view's position and angle percentages to build the command.
        PositionableExteriorVenetianBlindView view = new PositionableExteriorVenetianBlindView(context);
        view.initializeWithAction(this, action, steerType);
        return view;
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        // A new data source instance is returned on each call.
        return new DSPositionableExteriorVenetianBlind();
    }

    @Override
    public String getActionName(Action action, boolean hasMultipleTarget, SDeviceExtra deviceExtra) {
        // The action's orientation is inverted to the view angle, because getCommandLabel shows
        // 100 minus it.
        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(getClosurePositionFromAction(action), 100-getSlatesOrientationFromAction(action)), hasMultipleTarget);
    }

    @Override
    public void update(PositionableExteriorVenetianBlindView positionableExteriorVenetianBlindView) {
        //Inversion needed between view and UI
        int orientationPercent = positionableExteriorVenetianBlindView.getAnglePercent();
        // The command carries the inverted angle, while the label gets the raw view angle because
        // getCommandLabel inverts it again; a view angle of 30 sends 70 and the label also shows
        // 70.
        int orientationPercentCmd = 100-orientationPercent;
        String label = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(positionableExteriorVenetianBlindView.getPositionPercentRight(), orientationPercent));
        // The view's right-hand position percentage is used unchanged as the closure value for
        // both the label and the command.
        applyWithCommand(getCommand(positionableExteriorVenetianBlindView.getPositionPercentRight(), orientationPercentCmd), label);
    }

    /**
     * Parameter order matters: closure first, then orientation, each stored as an integer-typed
     * decimal string.
     */
    private Command getCommand (int positionPercentRight, int angle) {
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
     * The angle is displayed as 100 minus the argument. Closure 0 reads as open whatever the
     * angle, and closure 100 with angle 0 reads as close. Anything else joins a position part and
     * an orientation part with " - ": (40, 30) gives the set-at text with 40, then the orientation
     * text with 70.
     */
    public static String getCommandLabel (int positionPercentRight, int angle) {
        String label = "";
        if (positionPercentRight == 0) {
            label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        } else if (positionPercentRight == 100 && 100-angle == 100) {
            label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        } else {
            String angleText = ""+(100-angle);
            String labelRight = "";
            // Full closure with tilted slats keeps the close wording for the position part instead
            // of a percentage.
            if (positionPercentRight == 100){
                labelRight = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
            }else{
                labelRight = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat);
                // ${pos} and ${angle} are literal placeholders in the string resources, replaced
                // by plain text substitution.
                labelRight = labelRight.replace("${pos}", ""+positionPercentRight);
            }
            String labelAngle = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation);
            labelAngle = labelAngle.replace("${angle}", angleText);
            label = labelRight+" - "+labelAngle;
        }
        return label;
    }

    public static String getPreferenceValue (Device device) {
        return getPreferenceValue(device.getMetadata(), device.getDeviceUrl());
    }

    /**
     * Non-empty metadata that parses as JSON always decides the result: its
     * tahoma.slateOrientationPreference is returned, or an empty string if absent, without
     * consulting the user preference. Only empty metadata or a parse failure falls through to the
     * ':slateMaxOrientation' preference stored for the device URL. An empty string means no
     * preference is known.
     */
    private static String getPreferenceValue (String metadata, String deviceUrl) {
        if (!StringUtils.isEmpty(metadata)) {
            try {
                JSONObject data = new JSONObject(metadata);
                JSONObject tahoma = data.optJSONObject("tahoma");
                String preferenceValue = tahoma == null ? "" : tahoma.optString("slateOrientationPreference");
                if (StringUtils.isEmpty(preferenceValue)) {
                    return "";
                }
                return preferenceValue;
            }
            catch(JSONException e){
                e.printStackTrace();
            }
        }
        if (!StringUtils.isEmpty(deviceUrl)) {
            UserPreference userPreference = UserPreferencesManager.getInstance().getUserPreference(deviceUrl, ":slateMaxOrientation");
            return userPreference == null ? "" : userPreference.getValue();
        }
        return "";
    }

    /**
     * Produces the tahoma.slateOrientationPreference shape that getPreferenceValue reads back. If
     * building fails, the exception is printed and whatever was built so far is serialized.
     */
    public static String getMetaDataForValue(String value) {
        JSONObject data = new JSONObject();
        try {
            JSONObject tahoma = new JSONObject();
            tahoma.put("slateOrientationPreference", value);
            data.put("tahoma", tahoma);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    /**
     * The device's default resource name becomes the prefix of the closure image name.
     */
    static Bitmap getImageForPositionableExteriorVenetianBlind(Device device, int closure, int orientation) {
        return getImageForPositionableExteriorVenetianBlind(DeviceImageHelper.getDeviceDefaultResourceName(device), device, closure, orientation);
    }

    static Bitmap getImageForPositionableExteriorVenetianBlind(String resourceName, Device device, int closure, int orientation) {
        String prefValue = getPreferenceValue(device);
        String slateResourceName;
        // Picks the slat overlay. An orientation of -1 or no preference gives the neutral slat
        // image, and a preference of "180" maps the orientation directly. Any other preference
        // first halves it with integer division, so 75 becomes 37.
        if(orientation == -1 || TextUtils.isEmpty(prefValue)) {
            slateResourceName = "device_state_slate_0";
        }else if("180".equals(prefValue)) {
            slateResourceName = "device_state_slate_" + SlateUtils.getValueForSlateStateValue(orientation);
        }else{
            slateResourceName = "device_state_slate_" + SlateUtils.getValueForSlateStateValue(orientation / 2);
        }
        // The base image name is the prefix plus the closure mapped by DeviceStateUtils; an
        // identifier of 0 means no such resource exists.
        int sourceId = DeviceImageHelper.getIdentifierForResourceName(resourceName+"_"+ DeviceStateUtils.getValueForDeviceStateValue(closure));
        int slateId = DeviceImageHelper.getIdentifierForResourceName(slateResourceName);
        // A fully closed blind whose slats are not at 0 uses the rocker drawable instead of the
        // closure image.
        if (DeviceStateUtils.getValueForDeviceStateValue(closure) == 100 && orientation != 0) {
            sourceId = R.drawable.device_state_positionableexteriorvenetianblind_rocker;
        }
        // Missing resources fall back to fixed drawables so that bitmaps can still be loaded.
        if (sourceId == 0) {
            sourceId = R.drawable.device_state_positionableororientablerollershutter_0;
        }
        if (slateId == 0) {
            slateId = R.drawable.device_state_slate_0;
        }
        Bitmap baseImage = DeviceImageHelper.getBitmap(sourceId);
        if (baseImage != null) {
            // The copy is mutable because a Canvas can only draw into a mutable bitmap; drawing on
            // the copy leaves the loaded base bitmap unchanged.
            Bitmap image = baseImage.copy(DeviceImageHelper.BITMAP_CONFIG, true);
            Bitmap slateImage = DeviceImageHelper.getBitmap(slateId);
            if (slateImage != null) {
                Canvas canvas = new Canvas(image);
                // The overlay is centred with float offsets, so an odd size difference lands on a
                // half pixel.
                canvas.drawBitmap(slateImage, (image.getWidth()-slateImage.getWidth())/2.0f, (image.getHeight()-slateImage.getHeight())/2.0f, TDevice.Companion.getMBitmapPaint());
                return image;
            }
        } else {
            // If either bitmap fails to load, the unknown-device bitmap is returned instead of a
            // partial image.
            return DeviceImageHelper.getBitmapForUnknown();
        }
        return DeviceImageHelper.getBitmapForUnknown();
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        // Returns -1 instead of a drawable id; this device's images are built as bitmaps, as
        // isImageResource returning false also reflects.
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
