/*
 * Adapts a thermostat set point device to the TDevice contract, with a target temperature as its
 * single value. createBitmapForAction draws the current target, or the action's target when an
 * action is given, as text over the device's image. update sends the control's gauge position as
 * the new target along with a matching label. Labels fill the ${temp} placeholder of a string
 * resource with the temperature's float text.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import com.drarefen.epos.device.overkiz.ProgrammableAndProtectableThermostatSetPoint;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDanfoss;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.ProgrammableAndProtectableThermostatSetPointView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TProgrammableAndProtectableThermostatSetPoint extends ProgrammableAndProtectableThermostatSetPoint implements TDevice<ProgrammableAndProtectableThermostatSetPointView> {

    public static final String TAG = "com.lorvivik.tahoma.devices.TProgrammableAndProtectableThermostatSetPoint";

    public TProgrammableAndProtectableThermostatSetPoint(JSONObject descriptor) {
        super(descriptor);
    }

    @Override
    public boolean isInCalendarDay() {
        return true;
    }

    @Override
    public boolean isInActionGroup() {
        return true;
    }

    @Override
    public boolean isImageResource() {
        return false;
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        // A null action shows the current target temperature; otherwise the action's target is
        // previewed.
        return getImageForProgrammableAndProtectableThermostatSetPoint(this, action== null ? getCurrentTargetTemperature() : getTargetTemperatureFromAction(action));
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        return -1;
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        ProgrammableAndProtectableThermostatSetPointView view = new ProgrammableAndProtectableThermostatSetPointView(context);
        view.initializeWithAction(this, action, steerType);
        return view;
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDanfoss();
    }

    @Override
    public String getActionName(Action action, boolean b, SDeviceExtra sDeviceExtra) {
        float value = getTargetTemperatureFromAction(action);
        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(value), b);
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_red;
    }

    @Override
    public int getWarningTextId() {
        return R.string.vendor_zwave_thermo_thermo_js_fineprint;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
        return true;
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType steerType) {
        return false;
    }

    @Override
    public void update(ProgrammableAndProtectableThermostatSetPointView control) {
        // The gauge position is taken as the temperature itself, both for the label and for
        // setTargetTemperature.
        String label = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(control.getJaugePosition()));
        setTargetTemperature(control.getJaugePosition(), label);
    }

    private static String getCommandLabel(float temperature) {
        String label;
        // Float concatenation always gives at least one decimal, so a temperature of 20 appears as
        // "20.0" in the label.
        String temperatureStr = "" + temperature;
        label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_zwave_thermo_thermo_js_settemp).replace("${temp}",temperatureStr);
        return label;
    }

    private static Bitmap getImageForProgrammableAndProtectableThermostatSetPoint(ProgrammableAndProtectableThermostatSetPoint device, float currentTemperature) {
        String resourceName = DeviceImageHelper.getDeviceDefaultResourceName(device);
        // -1 marks an unknown temperature; in that case the plain device image is returned with no
        // text.
        if (currentTemperature != -1) {
            int resourceID = DeviceImageHelper.getIdentifierForResourceName(resourceName);
            Bitmap thermostatBg = DeviceImageHelper.getBitmap(resourceID);
            // A mutable copy is needed for the Canvas to draw text onto it.
            thermostatBg = thermostatBg.copy(DeviceImageHelper.BITMAP_CONFIG, true);

            // Sizes are given in density-independent units times the screen density, so at density
            // 2 the text is 20 pixels high and its baseline sits 24 pixels from the top.
            float scale = Tahoma.CONTEXT.getResources().getDisplayMetrics().density;
            TextPaint paint = new TextPaint();
            paint.setTextSize(scale * 10);
            paint.setColor(Color.WHITE);
            paint.setTypeface(Typeface.SANS_SERIF);

            Canvas canvas = new Canvas(thermostatBg);
            final String text = currentTemperature + " \u2103";
            final float textWidth = paint.measureText(text);
            int currentTemperatureHeight = 12;

            // Centres the text horizontally: on a bitmap 100 pixels wide, text 40 pixels wide
            // starts at x 30. The y value is the text baseline, not its top.
            canvas.drawText(text, (canvas.getWidth() - textWidth) / 2, currentTemperatureHeight * scale, paint);
            return  thermostatBg;
        }
        return DeviceImageHelper.getBitmapForResourceName(resourceName);
    }
}
