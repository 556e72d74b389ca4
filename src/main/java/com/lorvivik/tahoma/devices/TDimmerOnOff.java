/*
 * Adapts the library's on/off dimmer to the app's device interfaces by supplying its label, its
 * icon and its control view. When an action is given, values are read from that action. When the
 * action is null, they come from the device's current state and its running commands.
 * createBitmapForAction and getActionName pass intensity, on/off state and timer to private
 * helpers, which pick either a localized label or a drawable named after the device housing and a
 * brightness bucket. update reads a DimmerOnOffView back and sends either an off command or an
 * intensity command, each tagged with a matching label.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.DimmerOnOff;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.DimmerOnOffView;
import com.lorvivik.tahoma.interfaces.device.ITimerDevice;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import java.util.List;

import org.json.JSONObject;

/**
 * It's the Tahoma class for the <tt>com.drarefen.epos.device.overkiz.DimmerOnOff</tt> device.
 */
public class TDimmerOnOff extends DimmerOnOff implements TDevice<DimmerOnOffView>, ITimerDevice {

    public TDimmerOnOff(JSONObject object) {
        super(object);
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
    public int getResourceColorId() {
        return R.color.lorvivik_device_yellow;
    }

    @Override
    public boolean isInActionGroup() {
        return true;
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        // Returns -1 instead of a resource id; this device's icon is built as a bitmap by
        // createBitmapForAction.
        return -1;
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        // A null action stands for the current device state, so intensity, timer and on/off state
        // are read from the device instead of parsed from an action.
        int intensity = action == null ? getCurrentIntensity() : getIntensityFromAction(action);
        int timer = action == null ? getTimer() : getTimerForAction(action);
        return getImageForDimmerOnOff(this, intensity,
                action == null ? getCurrentOnOffState() : getOnOffStateFromAction(action), timer);
    }

    @Override
    public int getWarningTextId() {
        return -1;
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
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        DimmerOnOffView view = new DimmerOnOffView(context);
        // The view is filled from this device, the action and the steer type before it is
        // returned.
        view.initializeWithAction(this, action, steerType);
        return view;
    }

    @Override
    public int getTimer() {
        // Scans the actions now executing and returns the timer of the first timed command found,
        // or 0. For setIntensityWithTimer the duration is the second parameter, and for
        // onWithTimer it is the first; DeviceHelper.getCurrentTimer turns it into the returned
        // value, keyed by device URL and command name.
        List<Action> actions = getCurrentExecutedActions();
        if (actions == null) return 0;
        for (Action action : actions) {
            List<Command> cmds = action.getCommands();
            if (cmds != null) {
                for (Command cmd : cmds) {
                    if (cmd.getCommandName().equals("setIntensityWithTimer")) {
                        List<CommandParameter> params = cmd.getParameters();
                        // Needs at least two parameters; with fewer, the command is passed over
                        // and scanning goes on.
                        if (params != null && params.size() > 1) {
                            int value = Integer.parseInt(params.get(1).getValue());
                            return DeviceHelper.getCurrentTimer(getDeviceUrl(),
                                    "setIntensityWithTimer", value);
                        }
                    } else if (cmd.getCommandName().equals("onWithTimer")) {
                        List<CommandParameter> params = cmd.getParameters();
                        // A null parameter list skips to the next command.
                        if (params == null) continue;
                        int value = Integer.parseInt(params.get(0).getValue());
                        return DeviceHelper.getCurrentTimer(getDeviceUrl(),
                                "onWithTimer", value);
                    }
                }
            } else {
                // An action with no command list ends the whole scan, so later actions are not
                // examined and 0 is returned.
                break;
            }
        }
        return 0;
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    @Override
    public String getActionName(Action action, boolean includePrefix,
                                SDeviceExtra deviceExtra) {

        int intensity = getIntensityFromAction(action);

        // The label is built from the action's on/off state, its timer and its intensity;
        // includePrefix then decides whether the device prefix is added.
        String onOffLvl = getCommandLabel(getOnOffStateFromAction(action),
                DeviceHelper.getTimerFromAction(action), intensity);

        return DeviceHelper.getLabelForDeviceView(this, onOffLvl,
                includePrefix);
    }

    @Override
    public void update(DimmerOnOffView view) {
        // The label is computed from the same view values that are sent, so the command carries a
        // matching description.
        String lbl = DeviceHelper.getLabelForDeviceView(this,
                getCommandLabel(view.isOff(), view.getTimerInSeconds(),
                        view.getIntensity()));
        if (view.isOff()) {
            // Off is sent with a zero timer whatever timer the view shows.
            setOnOff(EPOSDevicesStates.OnOffState.OFF, 0, lbl);
        } else {
            setIntensity(view.getIntensity(),
                    view.getTimerInSeconds(), lbl);
        }
    }

    /**
     * Converts the view's boolean off flag for the enum overload.
     */
    private static String getCommandLabel(boolean isOff,
                                          int timer, int intensity) {
        return getCommandLabel(isOff ? EPOSDevicesStates.OnOffState.OFF : EPOSDevicesStates.OnOffState.ON,
                timer, intensity);
    }

    private static String getCommandLabel(EPOSDevicesStates.OnOffState state, int timer, int intensity) {
        String commandLabel;

        // Off takes priority over intensity and timer, and no timer suffix is added.
        if (state == EPOSDevicesStates.OnOffState.OFF) {
            return Tahoma.CONTEXT.getResources().getString(
                    R.string.vendor_common_common_js_commands_light_off);
        }

        // 99 and 100 both count as fully on, matching the icon code that rounds 99 up; 40 instead
        // gives the set-at text with ${intensity} replaced by "40".
        if (intensity == 100 || intensity == 99) {
            commandLabel = Tahoma.CONTEXT.getResources().getString(
                    R.string.vendor_common_common_js_commands_light_on);
        } else {
            commandLabel = Tahoma.CONTEXT.getResources().getString(
                    R.string.vendor_common_common_js_commands_light_setat)
                    .replace("${intensity}", intensity + "");
        }

        // The timer suffix is appended as " - " plus the label only when DeviceHelper has a label
        // for that timer.
        if (timer != 0 && DeviceHelper.getLabelForTimer(timer) != null) {
            commandLabel += " - " + DeviceHelper.getLabelForTimer(timer);

        }
        return commandLabel;
    }

    private static Bitmap getImageForDimmerOnOff(Device device, int intensity,
                                                 EPOSDevicesStates.OnOffState onOffState, int timer) {

        // The icon is the drawable named housing + "_on_" + level.
        String housing = DeviceImageHelper.getDeviceDefaultResourceName(device);
        int drawableLevel = 100;
        String drawableName;

        // An unknown state is drawn like off, using the zero-level drawable.
        if (onOffState == EPOSDevicesStates.OnOffState.OFF || onOffState == EPOSDevicesStates.OnOffState.UNKNOWN) {
            return DeviceImageHelper.getBitmapForResourceName(housing + "_on_0");
        } else {
            float density = Tahoma.CONTEXT.getResources().getDisplayMetrics().density;
            drawableName = housing + "_on";

            // Buckets, traced: 99→100→100, 15→10, 35→25, 60→50, 80→75; an ON state with intensity
            // 0 gives "_on_0".
            if (intensity >= 99) intensity = 100;

            if (intensity == 100) {
                drawableLevel = 100;
            } else if (intensity == 0) {
                drawableLevel = 0;
            } else if (intensity < 20) {
                drawableLevel = 10;
            } else if (intensity < 50) {
                drawableLevel = 25;
            } else if (intensity >= 70) {
                drawableLevel = 75;
            } else {
                drawableLevel = 50;
            }

            drawableName += "_" + drawableLevel;
            // Timer text is drawn only for a non-zero timer, a non-zero intensity and an explicit
            // ON state; any other case gets the plain drawable.
            if (timer != 0 && intensity != 0) {
                if (onOffState == EPOSDevicesStates.OnOffState.ON) {
                    // timer / 60 is integer division done before rounding, so 90 gives "1'".
                    String timerKey = Math.round(timer / 60) + "'";
                    int identifier = DeviceImageHelper.getIdentifierForResourceName(drawableName);

                    // If the name resolves to no identifier, the method falls through to loading
                    // by name without the overlay.
                    if (identifier > 0) {
                        Bitmap bitmapFromRes = DeviceImageHelper.getBitmap(identifier);
                        // The resource bitmap is copied as mutable so the canvas can draw on it.
                        Bitmap bitmap = bitmapFromRes.copy(DeviceImageHelper.BITMAP_CONFIG, true);
                        float x = bitmap.getWidth() / 10;
                        float y = bitmap.getHeight() / 2 + bitmap.getHeight() / 8;


                        // A timer of exactly 10 moves the text left, to a twentieth of the width.
                        if (timer == 10) x = bitmap.getWidth() / 20;

                        Paint textPaint = new Paint();
                        // Text size is 12 scaled by screen density, i.e. 12 density-independent
                        // pixels.
                        textPaint.setTextSize(12 * density);
                        textPaint.setColor(Color.BLACK);
                        Canvas canvas = new Canvas(bitmap);
                        canvas.drawText(timerKey, x, y, textPaint);
                        return bitmap;
                    }
                }
            }

            return DeviceImageHelper.getBitmapForResourceName(drawableName);
        }
    }
}
