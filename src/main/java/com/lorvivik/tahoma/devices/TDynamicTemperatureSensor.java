/*
 * Adapts the library's dynamic temperature sensor to the app. It renders a thermometer bitmap with
 * the rounded temperature drawn on it and exposes the current value and its unit for display. It
 * feeds the graph screen by requesting a whole history range in one call and converting Kelvin
 * history points to Celsius as they are plotted. isImageResource is false and
 * createImageResForAction returns -1, so the picture comes only from createBitmapForAction. Sizes
 * and strings are taken from Tahoma.CONTEXT at the time each bitmap is drawn.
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
import com.drarefen.epos.device.overkiz.DynamicTemperatureSensor;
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

public class TDynamicTemperatureSensor extends DynamicTemperatureSensor implements TDevice<View>, IHistoryValue {
    public static final String TAG = TDynamicTemperatureSensor.class.getName();

    public TDynamicTemperatureSensor(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_violet;
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        return getImageForTemperatureSensor(this, getCurrentTemperature());
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        return -1;
    }

    @Override
    public boolean isImageResource() {
        return false;
    }

    @Override
    public int getImageDetailResourceId() {
        return R.drawable.button_graph_sensor_temperature;
    }

    @Override
    public float getCurrentMeasure() {
        float currentTemperature = getCurrentTemperature();
        // Float.MAX_VALUE and -Float.MAX_VALUE are treated as "no reading" and shown as 0 rather
        // than as a huge number. Any other value, including 0 or a negative temperature, is
        // returned as is.
        if (currentTemperature == Float.MAX_VALUE ||
                currentTemperature == -Float.MAX_VALUE) {
            return 0;
        }
        return currentTemperature;
    }

    @Override
    public String getUnit() {
        // Only KELVIN and CELSIUS have a symbol; any other measured type gives an empty unit
        // string.
        switch (getTemperatureMeasuredType()) {
            case KELVIN:
                return "K";
            case CELSIUS:
                return "°C";
            default:
                return "";
        }
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSTemperatureSensor();
    }

    @Override
    public GraphDelegate getGraphDelegate() {
        return new TemperatureSensorDelegate();
    }

    @Override
    public DeviceStateHistoryValue getModulatedValue(
            DeviceStateHistoryValue deviceStateHistoryValue, TGraphRequest request) {
        // Historical values in Kelvin are converted to Celsius.
        if ("core:TemperatureInKelvin".equals(
                deviceStateHistoryValue.getDeviceUnit())) {
            // The value is changed in place on the object passed in, and that same instance is
            // returned. For example, 293.15 in Kelvin becomes 20.0 with the Celsius unit name.
            // Points in any other unit pass through untouched.
            deviceStateHistoryValue.setDeviceUnit("core:TemperatureInCelcius");
            deviceStateHistoryValue.setValue(deviceStateHistoryValue.getValue() - 273.15f);
        }

        return deviceStateHistoryValue;
    }

    @Override
    public String getActionName(Action action, boolean b, SDeviceExtra sDeviceExtra) {
        return null;
    }

    @Override
    public View getControlViewForAction(Context context, Action action,
            SteerType steerType) {
        return null;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
        return true;
    }

    @Override
    public boolean isInActionGroup() {
        return false;
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType steerType) {
        return false;
    }

    @Override
    public boolean isInCalendarDay() {
        return false;
    }

    @Override
    public void update(View newView) {

    }

    @Override
    public String getStateNameInstant() {
        // Both the instant and the history state names resolve to getHistoryState, so the graph
        // reads the same state in either mode.
        return getStateName();
    }

    @Override
    public String getStateName() {
        return getHistoryState();
    }

    @Override
    public void requestStackedHistoryValues(long startDate, long endDate) {
        // One call for the whole range rather than one call per value
        SensorHistoryValuesManager.getInstance().startGetAllHistoryValues(
                getDeviceUrl(), startDate, endDate, getHistoryState());
    }

    /**
     * Picks one of three thermometer images by the temperature truncated to an int. A value of 10
     * or below uses "_25", 11 to 25 uses "_50", and above 25 uses "_100". For example, 18.7
     * truncates to 18 and selects "_50", while 10.9 truncates to 10 and stays at "_25".
     */
    private static Bitmap getImageForTemperatureSensor(DynamicTemperatureSensor sensor, float degress) {
        String deviceDefaultResourceName = DeviceImageHelper.getDeviceDefaultResourceName(sensor);
        int degressInt = (int) degress;
        String temperatureSuffix = "25";
        if (degressInt > 10) {
            temperatureSuffix = "50";
        }
        if (degressInt > 25) {
            temperatureSuffix = "100";
        }
        // A missing reading (Float.MAX_VALUE) or a dead sensor returns the opaque "_disabled"
        // image straight away, with no temperature text drawn.
        if (degress == Float.MAX_VALUE || sensor.isSensorDead()) {
            return ImageCacheHelper.getOpaqueImage(deviceDefaultResourceName + "_disabled");
        }
        Bitmap bitmap = DeviceImageHelper.getBitmap(DeviceImageHelper.getIdentifierForResourceName(deviceDefaultResourceName + "_" + temperatureSuffix));

        // Canvas can only draw on a mutable bitmap, so a mutable copy is made, and the degree text
        // is drawn on that copy.
        bitmap = bitmap.copy(DeviceImageHelper.BITMAP_CONFIG, true);
        float scale = Tahoma.CONTEXT.getResources().getDisplayMetrics().density;
        TextPaint temperaturePaint = new TextPaint();
        // The size of 10 is in density-independent units and is scaled to pixels by the screen
        // density; for example, it becomes 20 px at density 2.0.
        temperaturePaint.setTextSize(10 * scale);
        temperaturePaint.setColor(Color.WHITE);
        temperaturePaint.setTypeface(Typeface.SANS_SERIF);

        Canvas canvas = new Canvas(bitmap);
        if (sensor.isSensorDead() || sensor.getCurrentBatteryState() == EPOSDevicesStates.BatteryState.MAINTENANCE_REQUIRED) {
            // With DST_IN, each pixel keeps its colour but its alpha is multiplied by this
            // colour's alpha. That alpha is the low byte of DISABLED_DEVICE_OPACITY divided by
            // 255, which fades the whole image.
            int alpha = (ImageCacheHelper.DISABLED_DEVICE_OPACITY & 0xFF) << 24;
            canvas.drawColor(alpha, PorterDuff.Mode.DST_IN);
        }
        // The temperature is rounded to the nearest whole degree, so 21.6 gives "22°". It is drawn
        // 4 dp from the left edge, with its baseline one text height below the vertical middle of
        // the bitmap.
        canvas.drawText(Math.round(degress) + "°", 4 * scale, bitmap.getHeight() / 2 + temperaturePaint.getTextSize(), temperaturePaint);
        return bitmap;
    }
}
