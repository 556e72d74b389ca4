/*
 * Presents the relative humidity sensor as a read-only device with history. Its image is chosen
 * from three humidity bands: the resource-id path returns only the band drawable, while the bitmap
 * path also prints the percentage on it and fades it when the sensor is dead. The IHistoryValue
 * methods name the state to graph, pass history values through unchanged, give the unit as % and
 * supply the graph delegate. The sensor offers no action label, no control view, and does nothing
 * on update.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.device.overkiz.DynamicHumiditySensor;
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
import com.lorvivik.tahoma.graph.delegate.RelativeHumiditySensorDelegate;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.IHistoryValue;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TDynamicHumiditySensor extends DynamicHumiditySensor implements TDevice<View>,
        IHistoryValue {
    public TDynamicHumiditySensor(JSONObject deviceAsJSON) {
        super(deviceAsJSON);
    }

    @Override
    public int getImageDetailResourceId() {
        return R.drawable.button_graph_sensor_relativehumidity;
    }

    @Override
    public boolean isImageResource() {
        return false;
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        // Bands: up to 35 gives the _35 image, above 35 up to 65 gives _65, and above 65 gives
        // _85. For example, 50 falls in _65, and 35 exactly stays in _35.
        float hygrometryLevel = getCurrentRelativeHumidity();
        if (hygrometryLevel <= 35) {
            return R.drawable.sensor_relativehumiditysensor_35;
        } else if (hygrometryLevel <= 65) {
            return R.drawable.sensor_relativehumiditysensor_65;
        } else {
            return R.drawable.sensor_relativehumiditysensor_85;
        }
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        // Unlike createImageResForAction, this path also overlays the value text and handles a
        // dead sensor. It ignores the action and reads the current humidity.
        return getImageForRelativeHumiditySensor(this, getCurrentRelativeHumidity());
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
        return true;
    }

    @Override
    public String getActionName(Action action, boolean updateOptions, SDeviceExtra tDeviceExtra) {
        return null;
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        return null;
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_blue;
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public boolean isInCalendarDay() {
        return false;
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
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    @Override
    public float getCurrentMeasure() {
        // Float.MAX_VALUE and -1 both stand for no reading and are reported as 0. For example, -1
        // becomes 0, while 48.5 passes through as 48.5.
        float relativeHumidity = (getCurrentRelativeHumidity() == Float.MAX_VALUE) || (getCurrentRelativeHumidity() == -1) ? 0 : getCurrentRelativeHumidity();
        return relativeHumidity;
    }

    @Override
    public String getStateName() {
        // The history and instant state names are the same string, so both read the same device
        // state.
        return "core:RelativeHumidityState";
    }

    @Override
    public String getStateNameInstant() {
        return "core:RelativeHumidityState";
    }

    @Override
    public DeviceStateHistoryValue getModulatedValue(DeviceStateHistoryValue m, TGraphRequest request) {
        // History values need no scaling for this sensor and are returned as they are.
        return m;
    }

    @Override
    public String getUnit() {
        return "%";
    }

    @Override
    public GraphDelegate getGraphDelegate() {
        return new RelativeHumiditySensorDelegate();
    }

    @Override
    public void update(View view) {}

    /**
     * Returns the sensor image with the humidity percentage drawn on it; the plain image when
     * there is no value, faded when the sensor is dead.
     */
    private static Bitmap getImageForRelativeHumiditySensor(Sensor sensor, float hygrometryLevel) {
        int imageResourceId;
        // A dead sensor always gets the lowest-band image, whatever its last humidity.
        if ((sensor.isSensorDead()) || (hygrometryLevel <= 35)) {
            imageResourceId = R.drawable.sensor_relativehumiditysensor_35;
        } else if (hygrometryLevel <= 65) {
            imageResourceId = R.drawable.sensor_relativehumiditysensor_65;
        } else {
            imageResourceId = R.drawable.sensor_relativehumiditysensor_85;
        }

        // Float.MAX_VALUE means no reading, so the band image is returned without text or fading.
        if (Float.MAX_VALUE == hygrometryLevel) {
            return DeviceImageHelper.getBitmap(imageResourceId);
        }

        Bitmap backgroundImage = DeviceImageHelper.getBitmap(imageResourceId);
        // Canvas needs a mutable bitmap. Drawing happens on this copy, which leaves the bitmap
        // returned by getBitmap untouched.
        backgroundImage = backgroundImage.copy(DeviceImageHelper.BITMAP_CONFIG, true);
        //Draw string on bitmap
        Resources resources = Tahoma.CONTEXT.getResources();
        float scale = resources.getDisplayMetrics().density;
        // Float concatenation keeps the decimal, so 48 becomes "48.0%" and 48.5 becomes "48.5%".
        String text = hygrometryLevel + "%";
        TextPaint textPaint = new TextPaint();
        // The text size is 16 density-independent pixels. For example, at density 2.0 it is 32 px.
        textPaint.setTextSize(16 * scale);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.SANS_SERIF);

        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);

        Canvas canvas = new Canvas(backgroundImage);
        if (sensor.isSensorDead()) {
            // The opacity's low byte is shifted into the alpha channel with no colour. DST_IN then
            // keeps the image scaled by that alpha, which fades it while leaving the text drawn
            // afterwards at full strength.
            canvas.drawColor((ImageCacheHelper.DISABLED_DEVICE_OPACITY & 0xff) << 24,
                    PorterDuff.Mode.DST_IN);
        }
        // x centres the measured text width using integer division. The baseline sits 13 dp above
        // the bottom edge.
        canvas.drawText(text, backgroundImage.getWidth() / 2 - bounds.width() / 2, backgroundImage.getHeight() - 13 * scale, textPaint);

        return backgroundImage;
    }

}
