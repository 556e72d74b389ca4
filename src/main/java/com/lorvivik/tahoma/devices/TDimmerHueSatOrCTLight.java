/*
 * Adapts a light that runs either in hue/saturation (HS) or colour-temperature (CT) mode to the
 * app's device interfaces. Its image, control view and label come from the device's live state
 * when no action is given, and from the values stored in the action otherwise. The control view is
 * a HueLightViewI. update reads the user's choices back from that view, builds a label through
 * getCommandLabel and sends the command for the view's mode. getTimer supplies the remaining time
 * of a running setIntensityWithTimer command for the live-state case.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.DimmerHueSatOrCTLight;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.lorvivik.drarefen.view.hue.HueHelper;
import com.lorvivik.drarefen.view.hue.HueLightViewI;
import com.lorvivik.drarefen.view.hue.HueLightWidgetType;
import com.lorvivik.drarefen.view.hue.HueReceiptsType;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.interfaces.device.ITimerDevice;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;
import com.lorvivik.tahoma.utils.ColorUtilsHue;

import java.util.List;

import org.json.JSONObject;

public class TDimmerHueSatOrCTLight extends DimmerHueSatOrCTLight implements TDevice<HueLightViewI>, ITimerDevice {

    public TDimmerHueSatOrCTLight(final JSONObject json) {
        super(json);
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType leverType) {
        int timer;
        getCurrentMode();

        // With no action the picture shows live state, including the countdown from getTimer. With
        // an action, every value, including the timer, is read from that action.
        if (action == null) {
            timer = getTimer();
            return DeviceImageHelper.getImageForHueLight(this, getCurrentMode(), getCurrentHue(), getCurrentSaturation(), getCurrentIntensity(), getCurrentTemperature(),  timer);
        } else {
            timer = getTimerForAction(action);
            return DeviceImageHelper.getImageForHueLight(this, getModeFromAction(action), getHueFromAction(action), getSaturationFromAction(action), getIntensityFromAction(action), getTemperatureFromAction(action), timer);
        }
    }

    @Override
    public View getControlViewForAction(final Context context, final Action action, SteerType leverType) {

        int h, s, b, t, cp;
        EPOSDevicesStates.HueColorState state;

        if (action == null) {
            // get present state values.
            h = getCurrentHue();
            s = getCurrentSaturation();
            b = getCurrentIntensity();
            t = getTimer();
            cp = getCurrentTemperature();
            state = getCurrentMode();

        } else {
            // get state value from action.
            h = getHueFromAction(action);
            s = getSaturationFromAction(action);
            b = getIntensityFromAction(action);
            t = getTimerForAction(action);
            cp = getTemperatureFromAction(action);
            // An action with intensity 0 sets the view to HS mode, whatever mode the action
            // stores.
            state = (b != 0) ? getModeFromAction(action) : EPOSDevicesStates.HueColorState.HS;

        }

        HueLightViewI v = new HueLightViewI(context);
        v.initData(h, s, b, t, cp);
        v.setType(HueLightWidgetType.DimmerHueSatOrCTLight, getLampType());

        v.setMode(state);

        // initializeWithAction is called only after the data, the widget type and the mode are
        // already set on the view.
        v.initializeWithAction(this, action, leverType);

        return v;
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType leverType) {
        return false;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType leverType) {
        return true;
    }

    @Override
    public int createImageResForAction(Action action, SteerType leverType) {
        return -1;
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_yellow;
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }


    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    @Override
    public int getTimer() {
        // Searches the actions the device is currently executing for a setIntensityWithTimer
        // command. It returns the remaining time that DeviceHelper.getCurrentTimer computes from
        // that command's duration; 0 means no timer.
        List<Action> actions = getCurrentExecutedActions();
        if (actions == null) {
            return 0;
        }

        for (Action action : actions)
        {
            List<Command> commands = action.getCommands();
            // An action whose command list is null ends the search with 0, so actions after it are
            // not examined.
            if (commands == null) {
                return 0;
            }

            for (Command command : commands) {
                if (command.getCommandName().equals("setIntensityWithTimer")) {
                    List<CommandParameter> params = command.getParameters();
                    // The duration is the second parameter, matching the intensity, timer, pause
                    // layout that TDimmerLight.getCommandForIntensity writes. A command with fewer
                    // than two parameters is skipped.
                    if (params != null && params.size() > 1) {

                        // Integer.parseInt throws NumberFormatException if the stored value is not
                        // a whole number, and nothing here catches it.
                        final int time = Integer.parseInt(params.get(1).getValue());
                        // The first matching command wins; any later timer commands are ignored.
                        return DeviceHelper.getCurrentTimer(getDeviceUrl(), "setIntensityWithTimer", time);
                    }
                }
            }
        }

        return 0;
    }

    @Override
    public String getActionName(Action action, boolean shortForm, SDeviceExtra extra) {
        EPOSDevicesStates.HueColorState state = getModeFromAction(action);
        int  b = getIntensityFromAction(action);
        int t = getTemperatureFromAction(action);

        // The label's timer comes from DeviceHelper.getTimerFromAction, while the image and the
        // view use getTimerForAction.
        int time = DeviceHelper.getTimerFromAction(action);

        // Intensity is passed twice: once as the label's brightness and once as the value
        // component of the HSV array.
        String commandLabel = getCommandLabel(state, b, t , new float[]{getHueFromAction(action), getSaturationFromAction(action), b}, time);
        commandLabel = DeviceHelper.getLabelForDeviceView(this, commandLabel, shortForm);

        return commandLabel;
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
    public void update(HueLightViewI viewI) {
        EPOSDevicesStates.HueColorState mode = EPOSDevicesStates.HueColorState.HS;

        final int h = viewI.getHue();
        final int s = viewI.getSaturation();
        final int b = viewI.getIntensity();
        final int t =  viewI.getTimeInSeconds();
        mode = viewI.getColorState();
        int tempColor = viewI.getTemperatureColor();


        String commandLabel = getCommandLabel(mode, b, tempColor , new float[]{h,s,b}, t);
        commandLabel = DeviceHelper.getLabelForDeviceView(this, commandLabel);

        // Only HS and CT send a command. Any other mode from the view leaves the device untouched,
        // even though a label has already been computed.
        switch (mode) {
            case HS:
                setHueSaturationBrightnessIntensity(h, s, b, t, commandLabel);
                break;
            case CT:
                setTemperatureColorAndIntensity(tempColor, b, t, commandLabel);
                break;

        }
    }


    /**
     * Builds the text shown for a command: an off text for intensity 0, otherwise a colour or
     * colour-balance description. For HS and CT it then appends an optional timer suffix.
     */
    private static String getCommandLabel(EPOSDevicesStates.HueColorState hueColorState,  int intensity, int tempColor, float[] color, int timeInSeconds) {
        String msg = "";
        switch (hueColorState) {
            case HS:
                if (intensity == 0) {
                    msg = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_onoff_off);
                } else {
                    // Saturation is divided by 100 for the HSV array, while hue and intensity go
                    // in unchanged. For example, hue 120, saturation 50 and intensity 80 become
                    // {120, 0.5, 80} before the colour-name lookup.
                    String colorString = ColorUtilsHue.getInstance().getColorNameFromColor(Color.HSVToColor(new float[]{color[0], color[1] / 100, color[2]}));
                    msg = Tahoma.CONTEXT.getResources().getString(R.string.vendor_lorvivik2_hue_hue_js_commands_colorhue).replace("${brightness}", intensity + "").replace("${hue}", colorString);
                }
                break;
            case CT:
                if (intensity == 0) {
                    msg = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_light_off);
                } else {
                    // With a temperature of 0 or less, msg stays empty, and only a timer suffix
                    // can fill it.
                    if (tempColor > 0) {
                        // Intensity and temperature pairs that HueHelper recognises as a recipe
                        // get that recipe's own string. Unrecognised pairs fall back to the
                        // colour-balance text with brightness and temperature filled in.
                        HueReceiptsType hueState = HueHelper.isHueRecette(intensity, tempColor);
                        if (hueState == HueReceiptsType.typeUnknown) {
                            msg = Tahoma.CONTEXT.getResources().getString(R.string.vendor_lorvivik2_hue_hue_js_commands_colorbalance).replace("${brightness}", intensity + "").replace(" ${temperature}", tempColor + "");
                        } else {
                            int resId = HueLightViewI.getStringForRecette(hueState);
                            // A recipe with no string resource (-1) also leaves msg empty.
                            if (resId != -1)
                                msg = Tahoma.CONTEXT.getString(resId);
                        }
                    }
                }
                break;
            default:
                // no timer suffix for other modes
                if (intensity <= 0) {
                    return Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_onoff_off);
                } else {
                    return Tahoma.CONTEXT.getString(R.string.vendor_common_common_js_commands_light_setat).replace("${intensity}", intensity + "");
                }
        }

        // The suffix needs both a non-zero time and a non-zero intensity. For example, HS at
        // intensity 60 with 300 seconds gives the colour text, then " - ", then DeviceHelper's
        // timer label.
        if( (timeInSeconds!=0 && intensity!=0)) {
            String timerStr = DeviceHelper.getLabelForTimer(timeInSeconds);
            if( timerStr!=null) {
                // The separator is added only when text already exists, so an empty CT label
                // becomes just the timer text.
                if (msg.length() != 0)
                    msg += " - ";
                msg += timerStr;
            }
        }
        return msg;
    }
}
