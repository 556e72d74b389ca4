/*
 * Adapts the library's dynamic wind sensor to the app as a graphable sensor. It shows one fixed
 * wind-sensor drawable, reports the current speed in m/s with missing readings shown as 0, and
 * hands history values to the graph unchanged. getActionName and getControlViewForAction return
 * null and update does nothing, so the device offers no control view. Both state-name methods
 * resolve to getHistoryState, so instant and history graphs read the same state.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.device.overkiz.DynamicWindSensor;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.graph.TGraphRequest;
import com.lorvivik.tahoma.graph.delegate.GraphDelegate;
import com.lorvivik.tahoma.graph.delegate.WindSensorDelegate;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.IHistoryValue;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TDynamicWindSensor extends DynamicWindSensor implements TDevice<View>, IHistoryValue {

    public TDynamicWindSensor(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_blue;
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        getCurrentWindSpeed();
        return DeviceImageHelper.getBitmap(R.drawable.sensor_dynamicwindsensor_100);
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        // The image does not depend on the action, the steer type or the wind speed, and the same
        // resource id backs createBitmapForAction.
        return R.drawable.sensor_dynamicwindsensor_100;
    }

    @Override
    public boolean isImageResource() {
        return true;
    }

    @Override
    public int getImageDetailResourceId() {
        return R.drawable.button_graph_sensor_relativehumidity;
    }

    @Override
    public String getUnit() {
        return "m/s";
    }

    @Override
    public float getCurrentMeasure() {
        // Float.MAX_VALUE and -1 are treated as "no reading" and reported as 0. Every other speed,
        // including 0, is returned as the getter reports it.
        if (getCurrentWindSpeed() == Float.MAX_VALUE || getCurrentWindSpeed() == -1) {
            return 0f;
        }
        return getCurrentWindSpeed();
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        // A new data source is created on each call, and nothing is stored on the device.
        return new DSDefault();
    }

    @Override
    public GraphDelegate getGraphDelegate() {
        // Each call returns a new WindSensorDelegate, so no graph state is shared between
        // requests.
        return new WindSensorDelegate();
    }

    @Override
    public DeviceStateHistoryValue getModulatedValue(
            DeviceStateHistoryValue value,
            TGraphRequest request) {
        // History points are plotted as received, with no unit conversion or filtering, and the
        // instance passed in is returned.
        return value;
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
        // This and getStateName both return getHistoryState, so instant and historical graph
        // requests read the same device state.
        return getHistoryState();
    }

    @Override
    public String getStateName() {
        return getHistoryState();
    }

    private static Bitmap getImageForRelativeHumiditySensor(Sensor sensor, float humidity) {
        sensor.isSensorDead();
        if (Float.MAX_VALUE == humidity) {
            return DeviceImageHelper.getBitmap(R.drawable.sensor_dynamicwindsensor_100);
        }
        Bitmap bitmap = DeviceImageHelper.getBitmap(R.drawable.sensor_dynamicwindsensor_100).copy(
                DeviceImageHelper.BITMAP_CONFIG, true);
        float scale = Tahoma.CONTEXT.getResources().getDisplayMetrics().density;

        String text = humidity + "%";
        TextPaint humidityPaint = new TextPaint();
        humidityPaint.setTextSize(16 * scale);
        humidityPaint.setColor(Color.WHITE);
        humidityPaint.setTypeface(Typeface.SANS_SERIF);

        Rect textWidth = new Rect();
        humidityPaint.getTextBounds(text, 0, text.length(), textWidth);

        Canvas canvas = new Canvas(bitmap);
        if (sensor.isSensorDead()) {
            int alpha = (ImageCacheHelper.DISABLED_DEVICE_OPACITY & 0xFF) << 24;
            canvas.drawColor(alpha, PorterDuff.Mode.DST_IN);
        }
        canvas.drawText(text, bitmap.getWidth() / 2 - textWidth.width() / 2, bitmap.getHeight() - 13 * scale, humidityPaint);
        return bitmap;
    }
}
