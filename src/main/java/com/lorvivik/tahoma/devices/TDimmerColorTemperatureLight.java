/*
 * Adapts a dimmable light with adjustable white colour temperature to the TDevice and ITimerDevice
 * contracts. For both the icon and the control view, each value (temperature, mode, intensity,
 * hue, saturation, timer) comes from the device's current state when no action is given, and from
 * the action otherwise. The control view is a HueLightViewI locked to colour-temperature mode.
 * update reads the temperature, intensity and seconds back from that view, labels them and sends
 * them through setTemperatureColorAndIntensity. getTimer finds a running timer by scanning the
 * actions currently being executed.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.DimmerColorTemperatureLight;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.Protocol;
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

import java.util.List;

import org.json.JSONObject;

public class TDimmerColorTemperatureLight extends DimmerColorTemperatureLight implements TDevice<HueLightViewI>, ITimerDevice {

    public TDimmerColorTemperatureLight(JSONObject obj) {
        super(obj);
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType expectedSteerType) {
        int temperature;
        EPOSDevicesStates.HueColorState mode;
        int intensity;
        int hue;
        int saturation;
        int timer;
        // A null action means the icon shows the live device state; a non-null action means it
        // previews the values that action would set.
        temperature = (action==null)?getCurrentTemperature():getTemperatureFromAction(action);
        mode = (action==null)?getCurrentMode():getModeFromAction(action);
        intensity = (action==null)?getCurrentIntensity():getIntensityFromAction(action);
        hue = (action==null)?getCurrentHue():getHueFromAction(action);
        saturation = (action==null)?getCurrentSaturation():getSaturationFromAction(action);
        timer  = (action==null)?getTimer():getTimerForAction(action);
        // Devices on the IO protocol are always drawn in colour-temperature mode, whatever mode
        // was read; other protocols use the read mode.
        return DeviceImageHelper.getImageForHueLight(this,
                isProtocol(Protocol.IO) ? EPOSDevicesStates.HueColorState.CT : mode,
                hue, saturation, intensity, temperature, timer
        );
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType expectedSteerType) {
        int temperature;
        EPOSDevicesStates.HueColorState mode;
        int intensity;
        int hue;
        int saturation;
        int timer;
        temperature = (action==null)?getCurrentTemperature():getTemperatureFromAction(action);
        // With an action, the mode is fixed to CT instead of being read from it, and the view is
        // forced into CT below in every case.
        mode = (action==null)?getCurrentMode(): EPOSDevicesStates.HueColorState.CT;
        intensity = (action==null)?getCurrentIntensity():getIntensityFromAction(action);
        hue = (action==null)?getCurrentHue():getHueFromAction(action);
        saturation = (action==null)?getCurrentSaturation():getSaturationFromAction(action);
        timer  = (action==null)?getTimer():getTimerForAction(action);

        HueLightViewI controlView = new HueLightViewI(context);
        // The values are loaded into the view first; the widget type, the CT mode and the action
        // binding are set after that.
        controlView.initData(hue,saturation,intensity,timer,temperature);
        controlView.setType(HueLightWidgetType.DimmerColorTemperatureLight,false);
        controlView.setMode(EPOSDevicesStates.HueColorState.CT);
        controlView.initializeWithAction(this, action, expectedSteerType);
        return controlView;
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    @Override
    public int getTimer() {
        // Returns 0 when nothing is executing or when no setIntensityWithTimer command is found.
        List<Action> actions = getCurrentExecutedActions();
        if (actions == null) {
            return 0;
        }
        for (Action act : actions) {
            List<Command> cmd = act.getCommands();
            if (cmd != null) {
                for (Command hueCmd: cmd) {
                    String commandName = hueCmd.getCommandName();
                    // The first matching command wins. Its second parameter holds the duration, so
                    // parameters [80, "300"] give 300. A non-numeric value makes Integer.parseInt
                    // throw NumberFormatException.
                    if (commandName.equals("setIntensityWithTimer")) {
                        List<CommandParameter> params = hueCmd.getParameters();
                        // At least two parameters are required; with fewer, the scan moves on to
                        // the next command.
                        if (params != null && params.size() > 1) {
                            String timer = params.get(1).getValue();
                            return Integer.parseInt(timer);
                        }
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public String getActionName(Action action, boolean cropPrefix, SDeviceExtra extra) {
        // The timer for the label comes from DeviceHelper.getTimerFromAction, not from this
        // class's getTimerForAction.
        int intensity = getIntensityFromAction(action);
        int temperature = getTemperatureFromAction(action);
        return DeviceHelper.getLabelForDeviceView(this,
                getCommandLabel(intensity, temperature, DeviceHelper.getTimerFromAction(action)), cropPrefix);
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
    public boolean isImageResource() {
        return false;
    }

    @Override
    public int createImageResForAction(Action action, SteerType expectedSteerType) {
        return -1;
    }

    @Override
    public void update(HueLightViewI controlView) {
        String statement = DeviceHelper.getLabelForDeviceView(this,
                getCommandLabel(controlView.getIntensity(), controlView.getTemperatureColor(), controlView.getTimeInSeconds()));
        // The label built above is passed along as the statement for the sent command.
        setTemperatureColorAndIntensity(controlView.getTemperatureColor(), controlView.getIntensity(), controlView.getTimeInSeconds(), statement);
    }
    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType expectedSteerType) {
        return true;
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType expectedSteerType) {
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

    /**
     * Intensity 0 always yields the light-off text and suppresses the timer suffix. A positive
     * temperature picks the colour-balance text when an intensity is given, or the white-balance
     * text when intensity is -1. Otherwise the text is set-at-intensity. For example, intensity
     * 80, temperature 3000 and 0 seconds give the colour-balance text with 80 and 3000 filled in.
     */
    private static String getCommandLabel(final int intensity, final int temperature, final int timeInSeconds) {
        String label = "";
        if (intensity == 0) {
            label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_light_off);
        } else if (temperature > 0) {
            int key = (intensity != -1) ? R.string.vendor_lorvivik2_hue_hue_js_commands_colorbalance :
                    R.string.vendor_lorvivik2_hue_hue_js_commands_whitebalance;
            label = Tahoma.CONTEXT.getResources().getString(key);
            if (intensity != -1) {
                label = label.replace("${brightness}", "" + intensity);
            }
            // The placeholder is matched together with its leading space, so that space disappears
            // when the temperature is inserted.
            label = label.replace(" ${temperature}", "" + temperature);
        } else {
            label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_light_setat)
                    .replace("${intensity}", "" + intensity);
        }

        // The timer text is appended, after a " - " separator when the label is non-empty, only
        // when a duration is set, the light is not being switched off, and getLabelForTimer
        // returned non-null.
        if (timeInSeconds != 0 && intensity != 0) {
            String timerLabel = DeviceHelper.getLabelForTimer(timeInSeconds);
            if (timerLabel != null) {
                if (label.length() != 0) {
                    label += " - ";
                }
                label += timerLabel;
            }
        }
        return label;
    }


}
