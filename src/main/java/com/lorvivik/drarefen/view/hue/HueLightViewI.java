/*
 * Holds a light's target state (intensity, hue and saturation, colour temperature, RGB colour,
 * timer) and turns it into device commands and a readable label. It inflates a layout with a
 * compact widget and a detail widget. The compact widget reports slider moves and bulb taps here,
 * and the detail widget reports colour picks through onHueLightChanged. The initData overloads and
 * those callbacks write the shared fields, and getCommand and getLabelActionGroup read them.
 * initializeWithAction must run before getCommand, getLabelActionGroup or isNotHueDevice, because
 * each of them reads device.
 */
package com.lorvivik.drarefen.view.hue;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.feature.ColorFeature;
import com.drarefen.epos.device.feature.ColorTemperatureFeature;
import com.drarefen.epos.device.feature.DimmingFeature;
import com.drarefen.epos.device.feature.OnOffFeature;
import com.drarefen.epos.device.overkiz.DimmerColorTemperatureLight;
import com.drarefen.epos.device.overkiz.DimmerHueSatOrCTLight;
import com.drarefen.epos.device.overkiz.DimmerHueSaturationLight;
import com.drarefen.epos.device.overkiz.DimmerRGBColouredLight;
import com.drarefen.epos.device.overkiz.DynamicLight;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.Protocol;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TDimmerRGBColouredLight;
import com.lorvivik.tahoma.devices.TGroupDevice;
import com.lorvivik.tahoma.devices.group.TGLight;
import com.lorvivik.tahoma.devices.group.views.VirtualDeviceViewHelper;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.dialogs.IDeviceDetailDialog;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceDetail;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;
import com.lorvivik.tahoma.utils.ColorUtilsHue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the device view for the hosting dialog and as the listener for both of its inner
 * widgets.
 */
public class HueLightViewI extends RelativeLayout implements DeviceView, HueLightWidget.HueLightWidgetListenerI, HueLightDetailWidgetListener, IDeviceDetail {

    private final String TAG = HueLightViewI.class.getSimpleName();

    private HueLightWidget hueLightWidget;
    private HueLightDetailWidget hueLightDetailWidget;
    /**
     * With the default DimmerLight, getCommand falls through to the plain dimmer command and
     * onBulbClicked ignores taps, so colour control needs a setType call first.
     */
    private HueLightWidgetType type = HueLightWidgetType.DimmerLight;
    private EPOSDevicesStates.HueLampType lampType = EPOSDevicesStates.HueLampType.UNKNOWN;
    private boolean isHueDevice = true;
    /**
     * Picks the HS or CT branch of getCommand; with UNKNOWN that switch breaks out and the plain
     * dimmer command is built.
     */
    private EPOSDevicesStates.HueColorState mMode = EPOSDevicesStates.HueColorState.UNKNOWN;
    /**
     * Only stored; getTimeInSeconds asks the widget for the timer instead of reading this field.
     */
    private int timer = 0;
    private int mHue;
    private int mSaturation;
    /**
     * Kelvin value, or -1 when initData is called without one; getCommand sends 3000 for any value
     * outside 2500 to 6500.
     */
    private int temperatureColor;
    /**
     * Brightness as a percentage from 0 to 100; zero means off in getCommand, getTimeInSeconds and
     * every label.
     */
    private int mIntensity;
    private int mColor;
    /**
     * Red, green and blue of mColor, recomputed each time mColor is set, so the two stay in step.
     */
    private int[] mRGB = new int[3];

    /**
     * Keys
     */
    private int KEY_RECETTE = R.string.vendor_lorvivik2_hue_hue_js_labels_selectrecepie;
    private int KEY_PRESETS = R.string.vendor_lorvivik2_hue_hue_js_labels_selectpreset;
    private int KEY_COLOR = R.string.vendor_lorvivik2_hue_hue_js_labels_selectcolor;
    private int KEY_WHITELIGHT = R.string.vendor_lorvivik2_hue_hue_js_labels_selectwhite;

    /**
     * Passed in this order to the detail widget each time it opens.
     */
    private int[] KEYS = new int[]{
            KEY_RECETTE,
            KEY_PRESETS,
            KEY_COLOR,
            KEY_WHITELIGHT
    };

    public HueLightViewI(Context context) {
        super(context);
        init();
    }

    public HueLightViewI(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HueLightViewI(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflating with attachToRoot true makes both widgets children of this view, so findViewById
     * can return them. Only the compact widget's listener is registered here; the detail widget's
     * listener is registered when it is first opened.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.device_huelight_view, this, true);
        hueLightWidget = (HueLightWidget) findViewById(R.id.hueWidget);
        hueLightDetailWidget = (HueLightDetailWidget) findViewById(R.id.hueLightDetail);
        hueLightWidget.registerListener(this);
    }

    /**
     * Reads device, so it only has effect once device is set, as initializeWithAction does before
     * calling it. The three instanceof checks are independent, and each one swaps in the generic
     * bulb icon and shows the lamp type in the detail panel.
     */
    public void isNotHueDevice() {
        isHueDevice = false;
        hueLightWidget.isNotHueDevice();

        if (device instanceof DimmerRGBColouredLight) {
            hueLightWidget.setLampImage(R.drawable.eliot_widget_icon_bulb, true);
            hueLightDetailWidget.hideLampType(false);
            hueLightDetailWidget.setHueLampImage(R.drawable.eliot_widget_icon_bulb);
        }
        if (device instanceof DimmerColorTemperatureLight) {
            hueLightWidget.setLampImage(R.drawable.eliot_widget_icon_bulb, true);
            hueLightDetailWidget.hideLampType(false);
            hueLightDetailWidget.setHueLampImage(R.drawable.eliot_widget_icon_bulb);
        }

        if (device instanceof DynamicLight) {
            hueLightWidget.setLampImage(R.drawable.eliot_widget_icon_bulb, true);
            hueLightDetailWidget.hideLampType(false);
            hueLightDetailWidget.setHueLampImage(R.drawable.eliot_widget_icon_bulb);
        }
    }

    /**
     * Resets lampType to UNKNOWN. When showLamp is false, the lamp type and options are also
     * hidden in the detail panel.
     */
    public void setType(HueLightWidgetType type, boolean showLamp) {
        this.type = type;
        lampType = EPOSDevicesStates.HueLampType.UNKNOWN;

        hueLightWidget.setLampType(lampType, showLamp);

        if (!showLamp) {
            hueLightDetailWidget.hideLampType();
            hueLightDetailWidget.hideOptions();
        }
    }

    public void setType(HueLightWidgetType type, EPOSDevicesStates.HueLampType lampType) {
        this.type = type;
        this.lampType = lampType;
        hueLightWidget.setLampType(lampType);
    }

    /**
     * Only CT mode repaints the lamp, using the current temperatureColor, so the temperature
     * should be set through initData before this call.
     */
    public void setMode(EPOSDevicesStates.HueColorState mode) {
        mMode = mode;
        if (mode == EPOSDevicesStates.HueColorState.CT) {
            hueLightWidget.setLampColor(DeviceImageHelper.getImageColorForHueLamp(mode, 0, 0, temperatureColor));
        }
    }

    public void whiteLamp() {
        hueLightWidget.setLampColor(ContextCompat.getColor(Tahoma.CONTEXT, R.color.white));
    }

    public void hideTimer() {
        hueLightWidget.hideTimer = true;
    }

    /**
     * Delegates with hue 0, saturation 0 and no temperature, which gives white, and then repaints
     * plain dimmers white and other types yellow.
     */
    public void initData(int intensity, int timer) {
        initData(0, 0, intensity, timer, -1);
        hueLightWidget.setLampColor(ContextCompat.getColor(Tahoma.CONTEXT, (type == HueLightWidgetType.DimmerLight) ? R.color.white : R.color.lorvivik_device_yellow));
    }

    public void initData(int hue, int saturation, int intensity, int timer) {
        initData(hue, saturation, intensity, timer, -1);
    }

    /**
     * Saturation arrives as a percentage and is divided by 100. Value is fixed at 1, so mColor
     * carries only hue and saturation, and brightness is kept apart in mIntensity. For example,
     * hue 120 with saturation 50 gives green at 255 and red and blue at about half.
     */
    public void initData(int hue, int saturation, int intensity, int timer, int temp) {
        mHue = hue;
        mSaturation = saturation;
        mIntensity = intensity;
        this.timer = timer;
        temperatureColor = temp;

        float[] hsv = new float[3];
        hsv[0] = hue;
        hsv[1] = (float) saturation / 100;
        hsv[2] = 1;
        mColor = Color.HSVToColor(hsv);

        mRGB[0] = Color.red(mColor);
        mRGB[1] = Color.green(mColor);
        mRGB[2] = Color.blue(mColor);

        hueLightWidget.setLampColor(mColor);
        hueLightWidget.setIntensity(intensity);
        hueLightWidget.setTimer(timer);
    }

    /**
     * mIntensity is not written here: intensity goes only to the widget until onProgressChanged or
     * onHueLightChanged runs.
     */
    public void initData(int color, int intensity, int timer) {
        mColor = color;
        mRGB[0] = Color.red(mColor);
        mRGB[1] = Color.green(mColor);
        mRGB[2] = Color.blue(mColor);
        // Black is replaced by a fixed yellow (255, 227, 0), so an all-zero colour never reaches
        // the widget or getRGB.
        if (mRGB[0] == 0 && mRGB[1] == 0 && mRGB[2] == 0) {
            mRGB[0] = 255;
            mRGB[1] = 227;
            mRGB[2] = 0;
            mColor = Color.rgb(255, 227, 0);
        }

        hueLightWidget.setLampColor(mColor);
        hueLightWidget.setIntensity(intensity);
        hueLightWidget.setTimer(timer);
    }

    /**
     * Builds a label only for group devices and DynamicLight; any other device gets an empty
     * string.
     */
    @Override
    public String getLabelActionGroup() {
        String label = "";
        if (device instanceof TGroupDevice) {
            int hue = getHue();
            int saturation = getSaturation();
            int intensity = getIntensity();
            int timerTimeInSec = getTimeInSeconds();
            int temp = getTemperatureColor();

            float[] hsv = new float[3];
            hsv[0] = hue;
            hsv[1] = (float) saturation / 100;
            // Value holds the raw intensity, not a 0 to 1 fraction; it only feeds the colour-name
            // lookup in the HS label.
            hsv[2] = intensity;

            EPOSDevicesStates.HueColorState mode = getColorState();

            TGroupDevice group = (TGroupDevice) device;

            // For a group of one type, the first member's class chooses the label; get(0) needs
            // the group to have at least one member. A mixed group always gets the on/off style
            // label.
            if (VirtualDeviceViewHelper.isSameType(group.getDevices())) {
                if (group.getDevices().get(0) instanceof DimmerColorTemperatureLight) {
                    label = getCommandLabel(intensity, temp, timerTimeInSec);
                } else if (group.getDevices().get(0) instanceof DimmerHueSatOrCTLight) {
                    label = getCommandLabel(mode, intensity, temp, hsv, timerTimeInSec);
                } else if (group.getDevices().get(0) instanceof DimmerHueSaturationLight) {
                    label = getCommandLabel(intensity, timerTimeInSec);
                }
            } else {
                label = getCommandLabel(intensity, timerTimeInSec, EPOSDevicesStates.OnOffState.ON);
            }
        } else if (device instanceof DynamicLight) {
            // Timer 0 is passed, so a DynamicLight label never gets a timer suffix.
            label = getCommandLabel(getIntensity(), getTemperatureColor(), 0);
        }

        return label;
    }

    /**
     * DeviceView Implementation
     */
    private Device device;

    /**
     * Any protocol other than HUE switches the widgets to the generic bulb look. The view itself
     * is returned for the caller to show.
     */
    @Override
    public View initializeWithAction(Device device, Action action, SteerType theType) {
        this.device = device;
        if (!device.isProtocol(Protocol.HUE)) {
            isNotHueDevice();
        }
        return this;
    }

    @Override
    public void onDeviceViewDismiss() {

    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {

    }

    @Override
    public void onJSWListClicked() {

    }

    /**
     * Chooses the command shape from type, then from the device class and mMode. Every branch
     * returns a new list that the caller may change.
     */
    @Override
    public ArrayList<Command> getCommand() {

        switch (type) {
            case DimmerColorTemperatureLight:
            case DimmerHueSatOrCTLight:

                // A DynamicLight gets on/off, then colour temperature only when lit, then dimming.
                // With temperatureColor -1 and intensity 60, that is ON, 3000 K and 60.
                if (device instanceof DynamicLight) {
                    ArrayList<Command> commandList = new ArrayList<>();
                    EPOSDevicesStates.OnOffState commandState = (getIntensity() == 0 ? EPOSDevicesStates.OnOffState.OFF : EPOSDevicesStates.OnOffState.ON);
                    commandList.add(OnOffFeature.Companion.getCommandForOnOff(commandState));
                    // Temperature outside 2500 - 6500 falls back to 3000
                    if (getIntensity() != 0) {
                        final int tempMin = 2500;
                        final int tempMax = 6500;
                        int temperature = (temperatureColor >= tempMin && temperatureColor <= tempMax ? temperatureColor : 3000);
                        commandList.add(ColorTemperatureFeature.Companion.getCommandForColorTemperature(temperature));
                    }
                    commandList.add(DimmingFeature.Companion.getCommandForIntensity(getIntensity()));
                    return commandList;
                }

                // HS hands all four values to DeviceCommandUtils, which returns a List; it is
                // copied into the ArrayList the interface needs.
                switch (mMode) {
                    case HS:
                        ArrayList<Command> commandList = new ArrayList<>();
                        List<Command> commands = DeviceCommandUtils.getCommandsForHueSaturationLight(getHue(), getSaturation(), getIntensity(), getTimeInSeconds());
                        if (commands.size() > 0)
                            commandList.addAll(commands);
                        return commandList;
                    case CT:
                        // Temperature outside 2500 - 6500 falls back to 3000
                        final int tempMin = 2500;
                        final int tempMax = 6500;
                        int temperature = (temperatureColor >= tempMin && temperatureColor <= tempMax ? temperatureColor : 3000);
                        // IO colour-temperature lights, and TGLight groups whose first member is
                        // one, get separate temperature and intensity commands. The intensity is
                        // time-based only when a timer is set. At intensity 0 a single off command
                        // is sent and no temperature.
                        if (((device instanceof DimmerColorTemperatureLight) && device.isProtocol(Protocol.IO))
                                || ((device instanceof TGLight) && ((TGLight) device).getDevices().get(0) instanceof DimmerColorTemperatureLight)) {
                            ArrayList<Command> commandsList = new ArrayList<>(2);
                            if (getIntensity() != 0) {
                                commandsList.add(DeviceCommandUtils.getCommandForLightTemperature(temperature));
                                if (getTimeInSeconds() > 0) {
                                    commandsList.add(DeviceCommandUtils.getCommandForSetIntensityWithTime(getIntensity(), getTimeInSeconds(), 0));
                                } else {
                                    commandsList.add(DeviceCommandUtils.getCommandForIntensity(getIntensity()));
                                }
                            } else {
                                commandsList.add(DeviceCommandUtils.getOffCommand());
                            }
                            return commandsList;
                        }
                        // All other CT devices get one combined temperature-and-intensity command.
                        return new ArrayList<>(Collections.singletonList(DeviceCommandUtils.getCommandForLightTemperatureAndIntensity(temperature, getIntensity(), getTimeInSeconds())));
                }
                // Reached only for a mode other than HS or CT, and leads to the dimmer fallback
                // below.
                break;
            case DimmerHueSaturationLight:
                List<Command> commands = DeviceCommandUtils.getCommandsForHueSaturationLight(getHue(), getSaturation(), getIntensity(), getTimeInSeconds());
                ArrayList<Command> commandsList = new ArrayList<>(commands.size());
                commandsList.addAll(commands);
                return commandsList;
            case DimmerRGBColouredLight:
                ArrayList<Command> list = new ArrayList<>(1);
                int timerTimeInSec = getTimeInSeconds();
                int intensity = getIntensity();
                int[] rgb = getRGB();
                // The scaled colour is used only by the last branch; the DynamicLight branch sends
                // the unscaled rgb with a separate dimming command.
                int[] rgbWithIntensity = TDimmerRGBColouredLight.getRGBWithIntensity(rgb[0], rgb[1], rgb[2], intensity);
                if (intensity == 0) {
                    // off
                    EPOSDevicesStates.OnOffState newState = (getIntensity() == 0 ? EPOSDevicesStates.OnOffState.OFF : EPOSDevicesStates.OnOffState.ON);
                    list.add(OnOffFeature.Companion.getCommandForOnOff(newState));
                    list.add(DeviceCommandUtils.getCommandForIntensity(intensity));
                } else if (device instanceof DynamicLight) {
                    EPOSDevicesStates.OnOffState newState = (getIntensity() == 0 ? EPOSDevicesStates.OnOffState.OFF : EPOSDevicesStates.OnOffState.ON);
                    list.add(OnOffFeature.Companion.getCommandForOnOff(newState));
                    if (getIntensity() != 0) {
                        list.add(ColorFeature.Companion.getCommandForColor(rgb));
                    }
                    list.add(DimmingFeature.Companion.getCommandForIntensity(getIntensity()));
                } else {
                    list.add(DeviceCommandUtils.getCommandForRGB(rgbWithIntensity[0], rgbWithIntensity[1], rgbWithIntensity[2], timerTimeInSec));
                }
                return list;
        }


        // The fallback reads intensity and timer from the widget rather than mIntensity, and flags
        // Z-Wave devices for the helper.
        ArrayList<Command> theCommand = new ArrayList<>(1);
        theCommand.add(DeviceCommandUtils.getCommandForDimmerLightIntensity(HueLightViewI.this.hueLightWidget.getIntensity(), HueLightViewI.this
                .hueLightWidget.getTimerInSeconds(), device.isProtocol(Protocol.ZWAVE), false));
        return theCommand;
    }

    @Override
    public void showStretchDialog() {

    }

    @Override
    public void clear() {
        if (hueLightWidget != null) hueLightWidget.clear();
    }

    /**
     * HueLightWidgetListener Implementation
     * *******************************************
     */

    @Override
    public void onProgressChanged(int progress) {
        // The slider is inverted: progress 0 gives 100, 90 gives 50 and 180 gives 0. The cast
        // truncates, so progress 1 gives 99.44, stored as 99.
        mIntensity = (int) ((180 - progress) / 180f * 100);
        Log.d(TAG, "Progress " + progress + " \nIntensity " + mIntensity);
    }

    @Override
    public void onStopTrackingTouch() {
        Log.d(TAG, "onStopTrackingTouch");
        // The parent must be a TouchLinearLayout, or this cast throws.
        DeviceHelper.setTouchNotify((TouchLinearLayout) this.getParent());
    }

    @Override
    public void onBulbClicked() {
        // Toggles between the compact and detail widgets. The detail panel is set up again from
        // the current colour, intensity and mode each time it opens, so a pick left unapplied is
        // not kept.
        if (type == HueLightWidgetType.DimmerLight) {
            return;
        }
        if (hueLightDetailWidget.getVisibility() != View.VISIBLE) {
            hueLightDetailWidget.initialiseWithType(hueLightWidget.getColor(), mIntensity, type, lampType, KEYS);
            hueLightDetailWidget.setInitialMode(mMode);
            hueLightDetailWidget.registerListener(this);
            hueLightDetailWidget.setVisibility(VISIBLE);
            hueLightWidget.setVisibility(GONE);
        } else {
            hueLightWidget.setVisibility(VISIBLE);
            hueLightDetailWidget.setVisibility(GONE);
        }

    }

    public int getIntensity() {
        return mIntensity;
    }

    /**
     * Zero while off, so off commands and labels never carry a timer.
     */
    public int getTimeInSeconds() {
        if (mIntensity == 0)
            return 0;
        return hueLightWidget.getTimerInSeconds();
    }

    public int getHue() {
        return mHue;
    }

    public int getSaturation() {
        return mSaturation;
    }

    public int getTemperatureColor() {
        return temperatureColor;
    }

    /**
     * Returns the field array itself, so writing to it changes this view's colour state.
     */
    public int[] getRGB() {
        return mRGB;
    }

    public EPOSDevicesStates.HueColorState getColorState() {
        return mMode;
    }


    /**
     * HueLightDetailWidgetListener Implementation
     * ********************************************************
     */

    @Override
    public void onHueLightChanged(int hue, int saturation, int color, int temp, boolean isFavorites, EPOSDevicesStates.HueColorState mode, int intensity) {

        // A favourite pick leaves every stored value as it was. The RGB refresh and widget update
        // below still run for it.
        if (!isFavorites) {
            mHue = hue;
            mSaturation = saturation;
            mColor = color;
            hueLightWidget.setLampColor(mColor);
            mMode = mode;
            temperatureColor = temp;
            mIntensity = intensity;
            // Choosing a colour while off turns the light on at full brightness.
            if (mIntensity == 0) {
                mIntensity = 100;
            }
        }

        mRGB[0] = Color.red(mColor);
        mRGB[1] = Color.green(mColor);
        mRGB[2] = Color.blue(mColor);
        hueLightWidget.setIntensity(mIntensity);
        DeviceHelper.setTouchNotify((TouchLinearLayout) this.getParent());

    }

    @Override
    public boolean canProceedWithAction(IDeviceDetailDialog.DeviceDetailAction action) {

        // While the detail panel is open, OK first asks it to report its values, and any action
        // then only closes the panel and returns false. The next action therefore proceeds.
        if (hueLightDetailWidget.getVisibility() == View.VISIBLE) {
            if (action == IDeviceDetailDialog.DeviceDetailAction.ACTION_OK) {
                hueLightDetailWidget.reqNotifyTempValues();
            }
            onBulbClicked();
            return false;
        }
        return true;
    }

    /**
     * Intensity 0 gives the off label. Otherwise ${intensity} is filled in, and a timer label is
     * appended after " - " when there is one, for example intensity 40 with a 60 s timer.
     */
    public static String getCommandLabel(int intensity, int timeInSec) {
        String commandName;
        if (intensity == 0) {
            commandName = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_light_off);
        } else {
            commandName = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_light_setat).replace("${intensity}", intensity + "");
            if (timeInSec != 0 && intensity != 0) {
                String timerLabel = DeviceHelper.getLabelForTimer(timeInSec);
                if (timerLabel != null) {
                    commandName = ((commandName.length() == 0) ? commandName : commandName + " - ");
                    commandName += timerLabel;
                }
            }
        }
        return commandName;
    }

    /**
     * HS names the colour from hsv. CT shows a recipe name when intensity and temperature match
     * one, and otherwise the colour-balance text. A CT temperature of 0 or less, or a recipe with
     * no string, leaves the label empty, and then the timer label alone is returned without a
     * separator.
     */
    public static String getCommandLabel(EPOSDevicesStates.HueColorState mode, int intensity, int temperature, float[] hsv, int timeInSec) {
        String commandName = "";

        switch (mode) {
            case HS:
                if (intensity != 0) {
                    commandName = Tahoma.CONTEXT.getResources().getString(R.string.vendor_lorvivik2_hue_hue_js_commands_colorhue).replace("${brightness}", intensity + "");
                    commandName = commandName.replace("${hue}", ColorUtilsHue.getInstance().getColorNameFromColor(Color.HSVToColor(hsv)));
                } else {
                    commandName = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_onoff_off);
                }
                break;
            case CT:
                if (intensity != 0) {
                    if (temperature > 0) {
                        HueReceiptsType type = HueHelper.isHueRecette(intensity, temperature);
                        if (type == HueReceiptsType.typeUnknown) {
                            commandName = Tahoma.CONTEXT.getResources().getString(R.string.vendor_lorvivik2_hue_hue_js_commands_colorbalance).replace("${brightness}", intensity + "");
                            // The placeholder is matched with its leading space, so the space
                            // before it goes as well.
                            commandName = commandName.replace(" ${temperature}", temperature + "");
                        } else {
                            int recette = getStringForRecette(type);
                            if (recette != -1) {
                                commandName = Tahoma.CONTEXT.getString(recette);
                            }
                        }
                    }
                } else {
                    commandName = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_light_off);
                }
                break;
            default:
                // Any other mode returns at once, with no timer suffix: the off label at intensity
                // 0, else an empty string.
                return intensity == 0
                        ? Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_onoff_off)
                        : commandName;
        }
        if (timeInSec != 0 && intensity != 0) {
            String timerLabel = DeviceHelper.getLabelForTimer(timeInSec);
            if (timerLabel != null) {
                commandName = ((commandName.length() == 0) ? commandName : commandName + " - ");
                commandName += timerLabel;
            }

        }
        return commandName;
    }

    /**
     * Same as the CT case above but without recipe matching; a temperature of 0 or less leaves
     * only the timer label, if any.
     */
    public static String getCommandLabel(int intensity, int temperature, int timeInSec) {
        String commandName = "";

        if (intensity != 0) {
            if (temperature > 0) {
                commandName = Tahoma.CONTEXT.getResources().getString(R.string.vendor_lorvivik2_hue_hue_js_commands_colorbalance).replace("${brightness}", intensity + "");
                commandName = commandName.replace(" ${temperature}", temperature + "");
            }
        } else {
            commandName = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_light_off);
        }

        if (timeInSec != 0 && intensity != 0) {
            String timerLabel = DeviceHelper.getLabelForTimer(timeInSec);
            if (timerLabel != null) {
                commandName = ((commandName.length() == 0) ? commandName : commandName + " - ");
                commandName += timerLabel;
            }

        }
        return commandName;
    }

    /**
     * An OFF state returns the off label at once. Intensity 100 reads as on, 0 as off, and
     * anything else as the set-at text. Unlike the other overloads, the timer is appended even at
     * intensity 0.
     */
    public static String getCommandLabel(int intensity, int timeInSec, EPOSDevicesStates.OnOffState state) {

        if (state == EPOSDevicesStates.OnOffState.OFF) {
            return Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_onoff_off);
        }

        String commandName = null;

        if (intensity == 100) {
            commandName = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_onoff_on);
        } else if (intensity == 0) {
            commandName = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_onoff_off);
        }

        if (commandName == null) {
            commandName = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_light_setat).replace("${intensity}", intensity + "");
        }

        if (timeInSec != 0) {
            String timerLabel = DeviceHelper.getLabelForTimer(timeInSec);
            if (timerLabel != null) {
                commandName = ((commandName.length() == 0) ? commandName : commandName + " - ");
                commandName += timerLabel;
            }

        }
        return commandName;
    }

    /**
     * Maps the four recipe types to their label strings and returns -1 for any other type, which
     * callers check before looking the string up.
     */
    public static int getStringForRecette(HueReceiptsType type) {
        switch (type) {
            case typeRelax:
                return R.string.vendor_lorvivik2_hue_hue_js_commands_moderelax;
            case typeConcentrate:
                return R.string.vendor_lorvivik2_hue_hue_js_commands_modeconcentrate;
            case typeReading:
                return R.string.vendor_lorvivik2_hue_hue_js_commands_modereading;
            case typeEnergise:
                return R.string.vendor_lorvivik2_hue_hue_js_commands_modeenergize;
            default:
                return -1;
        }
    }

}
