/*
 * Adapts the temperature sensor device model to the app's device and history interfaces.
 * createBitmapForAction ignores the action and draws the current Celsius reading onto a
 * thermometer image whose size variant depends on that reading, falling back to a disabled or
 * unknown image when there is no reading or the image cannot be loaded. The history side names
 * core:TemperatureState as the state to fetch, requests its values from
 * SensorHistoryValuesManager, converts Kelvin history points to Celsius in getModulatedValue, and
 * leaves graph drawing to TemperatureSensorDelegate.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.TemperatureSensor;
import com.drarefen.epos.manager.SensorHistoryValuesManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSTemperatureSensor;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.graph.TGraphRequest;
import com.lorvivik.tahoma.graph.delegate.GraphDelegate;
import com.lorvivik.tahoma.graph.delegate.TemperatureSensorDelegate;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.IHistoryValue;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TTemperatureSensor extends TemperatureSensor implements TDevice<View>, IHistoryValue {

    /**
     * Fully qualified class name, usable as a log tag.
     */
    public static final String TAG = TTemperatureSensor.class.getName();


    public TTemperatureSensor(JSONObject jsonDevice) {
        super(jsonDevice);
    }

    /**
     * @see com.lorvivik.tahoma.interfaces.device.TDevice#createImageResForAction(com.drarefen.epos.models.Action, com.lorvivik.tahoma.core.enums.SteerType)
     */
    @Override
    public int createImageResForAction(final Action action, final SteerType steerType) {
        return -1;
    }

    /**
     * @see com.lorvivik.tahoma.interfaces.device.TDevice#createBitmapForAction(com.drarefen.epos.models.Action, com.lorvivik.tahoma.core.enums.SteerType)
     */
    @Override
    public Bitmap createBitmapForAction(final Action action, final SteerType steerType) {
        // Every action shows the live temperature, since the image depends only on the sensor's
        // current Celsius value.
        return getImageForTemperatureSensor(this, getCurrentTemperatureCelsius());
    }

    /**
     * @see com.lorvivik.tahoma.interfaces.device.TDevice#getDeviceDataSource()
     */
    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSTemperatureSensor();
    }

    /**
     * @see com.lorvivik.tahoma.interfaces.device.TDevice#getControlViewForAction(android.content.Context, com.drarefen.epos.models.Action, com.lorvivik.tahoma.core.enums.SteerType)
     */
    @Override
    public View getControlViewForAction(final Context context, final Action action, final SteerType steerType) {
        return null;
    }

    /**
     * @see com.lorvivik.tahoma.interfaces.device.TDevice#isActionPresentForSteerType(com.drarefen.epos.models.Action, com.lorvivik.tahoma.core.enums.SteerType)
     */
    @Override
    public boolean isActionPresentForSteerType(final Action action, final SteerType steerType) {
        return true;
    }

    /**
     * @see com.lorvivik.tahoma.interfaces.device.TDevice#isInActionGroup()
     */
    @Override
    public boolean isInActionGroup() {
        return false;
    }

    /**
     * @see com.lorvivik.tahoma.interfaces.device.TDevice#isInCalendarDay()
     */
    @Override
    public boolean isInCalendarDay() {
        return false;
    }

    /**
     * @see com.lorvivik.tahoma.interfaces.device.TDevice#getResourceColorId()
     */
    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_violet;
    }

    /**
     * @see com.lorvivik.tahoma.interfaces.device.TDevice#isImageResource()
     */
    @Override
    public boolean isImageResource() {
        return false;
    }

    /**
     * @see com.lorvivik.tahoma.interfaces.device.TDevice#getActionName(com.drarefen.epos.models.Action, boolean, com.lorvivik.tahoma.core.device.SDeviceExtra)
     */
    @Override
    public String getActionName(final Action action, final boolean isAStrategy, final SDeviceExtra deviceInfo) {
        return null;
    }

    /**
     * @see com.lorvivik.tahoma.interfaces.device.TDevice#update(java.lang.Object)
     */
    @Override
    public void update(View control) {
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType steerType) {
        return false;
    }

    @Override
    public float getCurrentMeasure() {
        // Float.MAX_VALUE and its negative are reported as 0 so a measure never carries an extreme
        // value; the image code likewise treats Float.MAX_VALUE as having no reading.
        float measure = getCurrentTemperatureCelsius();
        if (measure == Float.MAX_VALUE || measure == -Float.MAX_VALUE) {
            measure = 0;
        }
        return measure;
    }

    @Override
    public String getUnit() {
        String unit;
        // Any measured type other than Celsius or Kelvin gives an empty unit string.
        switch (getTemperatureMeasuredType()) {
            case CELSIUS:
                unit = "\u00b0C";
                break;
            case KELVIN:
                unit = "K";
                break;
            default:
                unit = "";
                break;
        }
        return unit;
    }

    /**
     * @see com.lorvivik.tahoma.interfaces.device.ISensorWithHistory#getGraphDelegate()
     */
    @Override
    public GraphDelegate getGraphDelegate() {
        return new TemperatureSensorDelegate();
    }

    @Override
    public DeviceStateHistoryValue getModulatedValue(DeviceStateHistoryValue value, TGraphRequest request) {
        // convert Kelvin values to Celsius
        if ("core:TemperatureInKelvin".equals(value.getDeviceUnit())) {
            value.setDeviceUnit("core:TemperatureInCelcius");
            value.setValue(value.getValue() - 273.15f);
        }
        return value;
    }

    @Override
    public String getStateName() {
        return "core:TemperatureState";
    }

    @Override
    public void requestStackedHistoryValues(long begin, long end) {
        // Uses the same state name string that getStateName returns, so the two must be changed
        // together.
        SensorHistoryValuesManager.getInstance().startGetAllHistoryValues(getDeviceUrl(), begin, end, "core:TemperatureState");
    }

    @Override
    public int getImageDetailResourceId() {
        return R.drawable.button_graph_sensor_temperature;
    }

    @Override
    public String getStateNameInstant() {
        // The instant state is the same state as the one used for history.
        return getStateName();
    }


    /* STATIC PART */

    private static Bitmap getImageForTemperatureSensor(final TemperatureSensor sensor, final float temperature) {
        // Default resource name for the device type; the size suffix or "_disabled" is appended to
        // it.
        final String resourceDefaultName = DeviceImageHelper.getDeviceDefaultResourceName(sensor);
        String resourceName = resourceDefaultName;

        float temperatureValue = temperature;

        // The cast truncates toward zero, so 25.9 gives 25 and selects size 50, while 26.0 selects
        // 100; anything at or below 10, negatives included, selects 25.
        final int tempInteger = (int) temperatureValue;

        int sizeToUse;
        if (tempInteger > 25) {
            sizeToUse = 100;
        } else if (tempInteger > 10) {
            sizeToUse = 50;
        } else {
            sizeToUse = 25;
        }

        // depends on the state
        if (temperatureValue != Float.MAX_VALUE && !sensor.isSensorDead()) {
            resourceName += "_" + sizeToUse;

            final int idResource = DeviceImageHelper.getIdentifierForResourceName(resourceName);
            Bitmap deviceIcon;
            Canvas canvas;
            TextPaint temperaturePaint;
            float density;
            String tempValueString;

            // An id of 0 is taken as no matching resource, for example when a size variant is
            // missing, and gives the unknown image.
            if (idResource == 0) {
                return DeviceImageHelper.getBitmapForUnknown();
            }
            Bitmap bitmap = DeviceImageHelper.getBitmap(idResource);
            if (bitmap == null) {
                return DeviceImageHelper.getBitmapForUnknown();
            }

            // Drawing needs a mutable bitmap, and working on a copy leaves the bitmap returned by
            // the helper unchanged.
            deviceIcon = bitmap.copy(DeviceImageHelper.BITMAP_CONFIG, true);
            if (deviceIcon == null) {
                return DeviceImageHelper.getBitmapForUnknown();
            }

            // Density converts dp to pixels: the text is 10dp and the left margin 4dp, so at
            // density 3 they are 30px and 12px.
            density = Tahoma.CONTEXT.getResources().getDisplayMetrics().density;

            temperaturePaint = new TextPaint();
            temperaturePaint.setTextSize(10 * density);
            temperaturePaint.setColor(Color.WHITE);
            temperaturePaint.setTypeface(Typeface.SANS_SERIF);
            canvas = new Canvas(deviceIcon);

            // disabled device
            if (sensor.isSensorDead() ||
                    sensor.getCurrentBatteryState() == EPOSDevicesStates.BatteryState.MAINTENANCE_REQUIRED) {
                // DST_IN with a colour whose alpha is the low byte of DISABLED_DEVICE_OPACITY and
                // whose RGB is zero scales each pixel's alpha by that opacity. This fades the icon
                // while keeping its colours.
                canvas.drawColor(
                        (ImageCacheHelper.DISABLED_DEVICE_OPACITY & 0xff) << 24, PorterDuff.Mode.DST_IN);
            }

            // draw the temperature value
            tempValueString = Math.round(temperatureValue) + "\u00b0";

            // The baseline sits one text height below the vertical middle, and height / 2 is
            // integer division; a 75px icon at density 3 gives 37 + 30 = 67.
            canvas.drawText(tempValueString, 4 * density,
                    deviceIcon.getHeight() / 2 + temperaturePaint.getTextSize(), temperaturePaint);

            return deviceIcon;

        } else {
            return ImageCacheHelper.getOpaqueImage(resourceDefaultName + "_disabled");
        }


    }
}
