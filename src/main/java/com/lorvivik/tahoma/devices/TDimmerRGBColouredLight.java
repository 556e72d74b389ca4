/*
 * Adapts the library's dimmable RGB light to the app's device interfaces by producing its label, a
 * tinted icon and a colour-picker control. Stored colour channels are treated as already dimmed by
 * intensity. getRealRGB scales them back to full brightness for display, and getRGBWithIntensity
 * scales a picked colour down before it is sent. With an action, intensity comes from its
 * LightIntensityState when present and otherwise from the HSV value of its colour; without an
 * action, it comes from the current state. The public static helpers take explicit values and read
 * no device state.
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
import com.drarefen.epos.device.overkiz.DimmerRGBColouredLight;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.utils.DeviceStateUtils;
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

/**
 * It's the base class for the <tt>com.drarefen.epos.device.overkiz.DimmerRGBColouredLight</tt> device.
 */
public class TDimmerRGBColouredLight extends DimmerRGBColouredLight implements TDevice<HueLightViewI>, ITimerDevice {

    public TDimmerRGBColouredLight(JSONObject object) {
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
        // Returns 0 instead of a resource id; the icon is drawn as a bitmap.
        return 0;
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        // A null action means the icon describes the device's current state.
        boolean isForCurrentState = (action == null);

        int[] rgb = isForCurrentState ? getCurrentRGBIntensity() : getRGBIntensityFromAction(action);
        int timer = isForCurrentState ? getTimer() : getTimerForAction(action);

        // Starts from the current intensity. With an action, an explicit LightIntensityState takes
        // precedence; otherwise the HSV value of the action's colour is used, e.g. (128,0,0) gives
        // 50.
        int intensity = getCurrentIntensity();
        if (action != null)
            intensity = isStatePresentInAction(action, "core:LightIntensityState") ?
                    getIntensityFromAction(action) :
                    getIntensityFromRGB(rgb[0], rgb[1], rgb[2]);
        // The colour is rescaled to full brightness so the icon's dot shows the hue and not the
        // dimmed value.
        int[] color = getRealRGB(rgb[0], rgb[1], rgb[2], intensity);
        return getImageForRGBLight(this, color[0], color[1], color[2], intensity, timer);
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
        boolean isForCurrentState = (action == null);
        int[] rgb = isForCurrentState ? getCurrentRGBIntensity() : getRGBIntensityFromAction(action);
        int timer = isForCurrentState ? getTimer() : getTimerForAction(action);
        // Uses the same intensity derivation as createBitmapForAction, so the control opens on the
        // values its icon shows.
        int intensity = getCurrentIntensity();
        if (action != null)
            intensity = isStatePresentInAction(action, "core:LightIntensityState") ?
                    getIntensityFromAction(action) :
                    getIntensityFromRGB(rgb[0], rgb[1], rgb[2]);
        int[] rgbInt = getRealRGB(rgb[0], rgb[1], rgb[2], intensity);
        // Packs the full-brightness channels into one opaque colour int for the view.
        int realRGB = Color.rgb(rgbInt[0], rgbInt[1], rgbInt[2]);


        HueLightViewI hue = new HueLightViewI(context);
        hue.initData(realRGB, intensity, timer);
        hue.setType(HueLightWidgetType.DimmerRGBColouredLight, false);
        hue.setMode(EPOSDevicesStates.HueColorState.HS);
        return hue.initializeWithAction(this, action, steerType);
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    /**
     * Returns the raw duration parameter of the first timed command among the executing actions.
     * That is the fourth parameter of setRGBWithTimer, the second of setIntensityWithTimer and the
     * first of onWithTimer; 0 is returned if nothing matches or parameters are too few.
     */
    @Override
    public int getTimer() {
        List<Action> actions = getCurrentExecutedActions();

        if (actions == null) return 0;

        // An action whose command list is null stops the scan.
        for (Action action : actions) {
            List<Command> cmds = action.getCommands();
            if (cmds != null) {
                for (Command cmd : cmds) {
                    if (cmd.getCommandName().equals("setRGBWithTimer")) {
                        List<CommandParameter> params = cmd.getParameters();
                        if (params != null && params.size() > 3)
                            return Integer.parseInt(params.get(3).getValue());
                    } else if (cmd.getCommandName().equals("setIntensityWithTimer")) {
                        List<CommandParameter> params = cmd.getParameters();
                        if (params != null && params.size() > 1)
                            return Integer.parseInt(params.get(1).getValue());
                    } else if (cmd.getCommandName().equals("onWithTimer")) {
                        List<CommandParameter> params = cmd.getParameters();
                        if (params != null && params.size() > 0)
                            return Integer.parseInt(params.get(0).getValue());
                    }
                }
            } else break;
        }
        return 0;
    }

    @Override
    public String getActionName(Action action, boolean includePrefix, SDeviceExtra deviceExtra) {
        int timer = getTimerForAction(action);
        int intensity = getIntensityFromAction(action);
        int rgb[] = getRGBIntensityFromAction(action);

        // An explicit intensity state in the action wins; otherwise intensity is taken from the
        // colour's HSV value.
        intensity = isStatePresentInAction(action, "core:LightIntensityState") ?
                intensity :
                getIntensityFromRGB(rgb[0], rgb[1], rgb[2]);

        String onOffLvl = getCommandLabel(rgb[0], rgb[1], rgb[2], intensity, timer);
        return DeviceHelper.getLabelForDeviceView(this, onOffLvl, includePrefix);
    }

    @Override
    public void update(HueLightViewI view) {
        int timer = view.getTimeInSeconds();
        int intensity = view.getIntensity();
        int[] rgb = view.getRGB();
        int red = rgb[0];
        int green = rgb[1];
        int blue = rgb[2];
        // The picked colour is dimmed by intensity before sending, e.g. (255,0,0) at 50 becomes
        // (128,0,0) because 127.5 rounds up; the label still uses the undimmed colour.
        rgb = getRGBWithIntensity(red, green, blue, intensity);
        String label = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(red, green, blue, intensity, timer));
        // Zero intensity sends only an intensity command, since the dimmed colour would be all
        // zeros and convertIfBlack would have turned it yellow.
        if (intensity == 0) {
            setIntensity(intensity, label);
        } else {
            setRGBWithTimer(rgb, timer, label);
        }
    }

    /**
     * Matches state names case-insensitively; a null action or null state list gives false.
     */
    private boolean isStatePresentInAction(Action action, String stateName) {
        if (action == null) return false;
        List<DeviceState> states = getStateFromAction(action);
        if (states == null) return false;
        for (DeviceState state : states) {
            if (state.getName().equalsIgnoreCase(stateName)) return true;
        }
        return false;
    }

    /**
     * Zero intensity gives the off text with no colour name, but a timer label is still appended.
     * Only exactly 100 uses the on text; any other non-zero value, including 99, uses the set-at
     * text.
     */
    public static String getCommandLabel(int red, int green, int blue,
                                         int intensity, int timer) {

        String commandLabel;
        String intensityLabel;
        String colorLabel;

        if (intensity == 0) {
            intensityLabel = Tahoma.CONTEXT.getResources().getString(
                    R.string.vendor_common_common_js_commands_light_off);
            commandLabel = intensityLabel;
        } else {
            intensityLabel = Tahoma.CONTEXT.getResources().getString(
                    R.string.vendor_common_common_js_commands_light_on);

            if (intensity != 100) {
                intensityLabel = Tahoma.CONTEXT.getResources().getString(
                        R.string.vendor_common_common_js_commands_light_setat)
                        .replace("${intensity}", intensity + "");
            }

            commandLabel = intensityLabel;

            colorLabel = ColorUtilsHue.getInstance().getColorNameFromColor(Color.rgb(red, green, blue));

            // The colour name from ColorUtilsHue is appended only when it is non-empty.
            if (!StringUtils.isEmpty(colorLabel)) {
                commandLabel += " - " + colorLabel;
            }
        }

        if (timer != 0) {
            if (DeviceHelper.getLabelForTimer(timer) != null) {
                // The separator is added only when there is already text before the timer label.
                if (commandLabel.length() != 0) {
                    commandLabel += " - ";
                }
                commandLabel += DeviceHelper.getLabelForTimer(timer);
            }
        }
        return commandLabel;
    }

    public static Bitmap getImageForRGBLight(Device device, int red, int green,
                                             int blue, int intensity, int timer) {
        float density = Tahoma.CONTEXT.getResources().getDisplayMetrics().density;

        String housing = DeviceImageHelper.getDeviceDefaultResourceName(device);
        // DeviceStateUtils maps intensity to the level used as the drawable-name suffix; level 0
        // returns the plain drawable without tint.
        int drawableLevel = DeviceStateUtils.getValueForDeviceStateValue(intensity);
        String drawableName = housing + "_" + drawableLevel;

        if (drawableLevel == 0) {
            return DeviceImageHelper.getBitmapForResourceName(drawableName);
        }
        int identifier = DeviceImageHelper.getIdentifierForResourceName(drawableName);
        // With no identifier for the name, the method falls back to loading by name, untinted.
        if (identifier <= 0) return DeviceImageHelper.getBitmapForResourceName(drawableName);

        Bitmap bitmapFromRes = DeviceImageHelper.getBitmap(identifier);
        // A mutable copy is needed so the canvas can draw on it.
        Bitmap bitmap = bitmapFromRes.copy(DeviceImageHelper.BITMAP_CONFIG, true);
        // Black means there is no colour to show, so the untinted copy is returned and no timer
        // text is drawn. getRealRGB returns black only for zero intensity, since convertIfBlack
        // turns black to yellow otherwise.
        if (red == 0 && green == 0 && blue == 0) {
            return bitmap;
        }

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.rgb(red, green, blue));
        Canvas canvas = new Canvas(bitmap);

        // Draws a centred dot of radius 9 density-independent pixels in the full-brightness
        // colour.
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, 9.0f * density, p);
        if (timer == 0) {
            return bitmap;
        }

        // Integer division before rounding: 600 gives "10'", and 90 gives "1'".
        String timerKey = Math.round(timer / 60) + "'";

        // Places the text near the top right using integer arithmetic; for a 96×96 bitmap, x is 72
        // and y is 24.
        float x = bitmap.getWidth() * 6 / 8;
        float y = bitmap.getHeight() / 4;

        // A timer of exactly 600 moves the text to three fifths of the width, e.g. 57 for width
        // 96.
        if (timer == 600) {
            x = bitmap.getWidth() * 3 / 5;
        }


        Paint textPaint = new Paint();
        textPaint.setTextSize(12 * density);
        textPaint.setColor(Color.BLACK);
        canvas.drawText(timerKey, x, y, textPaint);

        return bitmap;
    }

    /**
     * get real rgb!
     *
     * @param r     red
     * @param g     green
     * @param b     blue
     * @param value value
     * @return int[3] of r,g,b
     */
    public static int[] getRealRGB(int r, int g, int b, int value) {
        int[] colorRGB;

        // Zero intensity returns black directly, which also avoids dividing by zero.
        if (value == 0) {
            colorRGB = new int[]{0, 0, 0};
            return colorRGB;
        }

        // scale the colour back up to full brightness
        float k = 100.0f / value;
        // Example: (128,0,0) at 50 gives k = 2, so (256,0,0), which is clamped to (255,0,0).
        r = Math.round(r * k);
        g = Math.round(g * k);
        b = Math.round(b * k);
        r = rangeCheck(r, 0, 255);
        g = rangeCheck(g, 0, 255);
        b = rangeCheck(b, 0, 255);

        colorRGB = new int[]{r, g, b};
        // Non-zero intensity with an all-zero colour comes back as yellow (255,227,0).
        colorRGB = convertIfBlack(colorRGB);
        return colorRGB;
    }

    public static int[] getRGBWithIntensity(int r, int g, int b, int intensity) {
        int[] colorRGB;

        // k is the fraction of full brightness; at 0 every channel becomes 0, and convertIfBlack
        // then yields yellow.
        float k = (intensity / 100.0f);
        r = Math.round(r * k);
        g = Math.round(g * k);
        b = Math.round(b * k);
        r = rangeCheck(r, 0, 255);
        g = rangeCheck(g, 0, 255);
        b = rangeCheck(b, 0, 255);

        colorRGB = new int[]{r, g, b};
        colorRGB = convertIfBlack(colorRGB);
        return colorRGB;
    }

    public static int getIntensityFromRGB(int red, int green, int blue) {
        int intensity;
        float[] hsv = new float[3];
        Color.RGBToHSV(red, green, blue, hsv);
        // The HSV value is the largest channel divided by 255, scaled to 0..100: (128,0,0) gives
        // 0.502, rounded to 50, and (255,227,0) gives 100.
        intensity = Math.round(hsv[2] * 100.0f);
        return intensity;
    }

    /**
     * If selected color is 0, 0, 0 then select yellow color
     *
     * @param rgb RGB Array
     * @return New array.
     */
    public static int[] convertIfBlack(int[] rgb) {
        // Returns a new array when it replaces black, and otherwise the array that was passed in.
        if (rgb[0] == 0 && rgb[1] == 0 && rgb[2] == 0)
            rgb = new int[]{255, 227, 0};

        return rgb;
    }

    public static int rangeCheck(int value, int min, int max) {
        // Clamps with min applied first: 300→255 and -5→0; if min exceeds max, the result is max.
        value = value < min ? min : value;
        value = value > max ? max : value;
        return value;
    }
}
