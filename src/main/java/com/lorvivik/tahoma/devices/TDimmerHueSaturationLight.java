/*
 * Adapts a light controlled only by hue, saturation and intensity, with no colour-temperature
 * mode, to the app's device interfaces. Its image and control view take their values from live
 * state when no action is given, and from the action otherwise. The image is always requested with
 * mode UNKNOWN and temperature -1. update reads the view, builds a label with getCommandLabel and
 * sends a single hue/saturation/intensity command. getTimer reports the remaining time of a
 * running setIntensityWithTimer command.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.DimmerHueSaturationLight;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.drarefen.view.hue.HueLightViewI;
import com.lorvivik.drarefen.view.hue.HueLightWidgetType;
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

public class TDimmerHueSaturationLight extends DimmerHueSaturationLight implements TDevice<HueLightViewI>, ITimerDevice {


    public TDimmerHueSaturationLight(final JSONObject json) {
        super(json);
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType leverType) {
        // this light has no color temperature
        int temperature = -1;
        int timer;
        if (action == null) {
            // The live path uses getTimer's remaining time, while the action path uses the timer
            // stored in the action.
            timer = getTimer();
            return DeviceImageHelper.getImageForHueLight(this, EPOSDevicesStates.HueColorState.UNKNOWN, getCurrentHue(), getCurrentSaturation(), getCurrentIntensity(), temperature, timer);
        } else {
            timer = getTimerForAction(action);
            return DeviceImageHelper.getImageForHueLight(this, EPOSDevicesStates.HueColorState.UNKNOWN, getHueFromAction(action), getSaturationFromAction(action), getIntensityFromAction(action), temperature, timer);
        }
    }

    @Override
    public View getControlViewForAction(final Context context, final Action action, SteerType leverType) {

        int h, s, b, t;

        if (action == null) {
            // get present state values.
            h = getCurrentHue();
            s = getCurrentSaturation();
            b = getCurrentIntensity();
            t = getTimer();

        } else {
            // get state value from action.
            h = getHueFromAction(action);
            s = getSaturationFromAction(action);
            b = getIntensityFromAction(action);
            t = getTimerForAction(action);
        }

        HueLightViewI v = new HueLightViewI(context);
        // The four-argument initData leaves out temperature, and unlike the HS/CT light no mode is
        // set on the view.
        v.initData(h, s, b, t);
        v.setType(HueLightWidgetType.DimmerHueSaturationLight, getLampType());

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
        // Same search as the HS/CT light. The first setIntensityWithTimer among the executing
        // actions supplies its second parameter as the duration for DeviceHelper.getCurrentTimer;
        // otherwise the result is 0.
        List<Action> actions = getCurrentExecutedActions();
        if (actions == null) {
            return 0;
        }

        for (Action action : actions)
        {
            List<Command> commands = action.getCommands();
            // A null command list on any action stops the search with 0, even if later actions
            // carry a timer.
            if (commands == null) {
                return 0;
            }

            for (Command command : commands) {
                if (command.getCommandName().equals("setIntensityWithTimer")) {
                    List<CommandParameter> params = command.getParameters();
                    if (params != null && params.size() > 1) {

                        // A non-numeric second parameter makes Integer.parseInt throw
                        // NumberFormatException.
                        final int time = Integer.parseInt(params.get(1).getValue());
                        return DeviceHelper.getCurrentTimer(getDeviceUrl(), "setIntensityWithTimer", time);
                    }
                }
            }
        }

        return 0;
    }

    @Override
    public String getActionName(Action action, boolean shortForm, SDeviceExtra extra) {
        // The timer here comes from getTimerForAction. Intensity serves both as the label's
        // brightness and as the HSV value component.
        String commandLabel = getCommandLabel(getIntensityFromAction(action), getTimerForAction(action), new float[]{getHueFromAction(action), getSaturationFromAction(action), getIntensityFromAction(action)});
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
        final int h = viewI.getHue();
        final int s = viewI.getSaturation();
        final int b = viewI.getIntensity();

        String commandLabel = getCommandLabel(viewI.getIntensity(), viewI.getTimeInSeconds(), new float[]{h, s, b});
        // This label call takes no shortForm argument, unlike the one in getActionName.
        commandLabel = DeviceHelper.getLabelForDeviceView(this, commandLabel);


        // Hue, saturation, intensity and duration always go out in one command, because this
        // device has no mode switch.
        applySetHueSaturationBrightnessIntensity(h, s, b, viewI.getTimeInSeconds(), commandLabel);
    }

    /**
     * Builds the label: an off text for brightness 0, otherwise the intensity text with a colour
     * name appended when one is found, then an optional timer suffix.
     */
    private static String getCommandLabel(int brightness, int timeInSeconds, float[] color) {
        String msg;
        if (brightness == 0) {
            msg = Tahoma.CONTEXT.getResources().getString(R.string.vendor_lorvivik2_hue_hue_js_commands_off);
        } else {
            // Saturation is divided by 100 for the HSV array. For example, hue 240, saturation 100
            // and brightness 50 become {240, 1.0, 50}.
            String colorString = ColorUtilsHue.getInstance().getColorNameFromColor(Color.HSVToColor(new float[]{color[0], color[1] / 100, color[2]}));

            msg = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_light_setat)
                    .replace("${intensity}", brightness + "");

            // An empty colour name adds no " - ", so the label ends with the intensity text.
            if (!StringUtils.isEmpty(colorString)) {
                msg += " - " + colorString;
            }
        }


        // Unlike the HS/CT light, the suffix depends only on the time. An off label with a timer
        // of 60 therefore still gets " - " and the timer text.
        if( timeInSeconds!=0) {
            String timerStr = DeviceHelper.getLabelForTimer(timeInSeconds);
            if( timerStr!=null) {
                if (msg.length() != 0)
                    msg += " - ";
                msg += timerStr;
            }
        }

        return msg;
    }



}
