/*
 * Adapts the library relative humidity sensor to the app's device and history-value interfaces. It
 * reports percent readings from core:RelativeHumidityState and supplies a graph delegate for
 * plotting them. The icon is a bitmap drawn at runtime: createBitmapForAction passes the current
 * humidity to getImageForRelativeHumiditySensor. That method picks one of three background
 * drawables by the 35 and 65 thresholds and writes the value as text on a copy of it.
 * Float.MAX_VALUE from getCurrentHumidity marks a missing reading, and both getCurrentMeasure and
 * the bitmap code check for it.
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

import com.drarefen.epos.device.overkiz.RelativeHumiditySensor;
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

public class TRelativeHumiditySensor extends RelativeHumiditySensor implements TDevice<View>,
        IHistoryValue {

    public TRelativeHumiditySensor(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_blue;
    }

    @Override
    public int getImageDetailResourceId() {
        return R.drawable.button_graph_sensor_relativehumidity;
    }

    @Override
    public boolean isImageResource() {
        // Returns false because createBitmapForAction builds the icon as a bitmap with the reading
        // drawn on it.
        return false;
    }

    @Override
    public boolean isInActionGroup() {
        return false;
    }

    @Override
    public boolean isInCalendarDay() {
        return false;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType type) {
        // Reports an action as present for every action and steer type.
        return true;
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType type) {
        return null;
    }

    @Override
    public String getActionName(Action action, boolean allowStop, SDeviceExtra deviceExtra) {
        return null;
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType type) {
        return false;
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType type) {
        // Both the action and the steer type are ignored, so the icon always reflects the current
        // humidity.
        return getImageForRelativeHumiditySensor(this, getCurrentHumidity());
    }

    @Override
    public int createImageResForAction(Action action, SteerType type) {
        int imageTodisplay;
        // Thresholds are inclusive: 35 gives _35, 35.5 and 65 give _65, and 70 gives _85.
        if (getCurrentHumidity() <= 35) {
            imageTodisplay = R.drawable.sensor_relativehumiditysensor_35;
        } else {
            if (getCurrentHumidity() <= 65) {
                imageTodisplay = R.drawable.sensor_relativehumiditysensor_65;
            } else {
                imageTodisplay = R.drawable.sensor_relativehumiditysensor_85;
            }
        }
        return imageTodisplay;
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    @Override
    public DeviceStateHistoryValue getModulatedValue(DeviceStateHistoryValue device,
                                                     TGraphRequest request) {
        // Returns the history value unchanged, so no scaling or averaging is applied before
        // graphing.
        return device;
    }

    @Override
    public String getUnit() {
        return "%";
    }

    @Override
    public String getStateName() {
        return "core:RelativeHumidityState";
    }

    @Override
    public String getStateNameInstant() {
        // Instant and history readings both come from the same state name.
        return "core:RelativeHumidityState";
    }

    @Override
    public float getCurrentMeasure() {
        // Maps the missing-reading marker Float.MAX_VALUE to 0; a real reading such as 47.5 is
        // returned as is.
        return (getCurrentHumidity() == Float.MAX_VALUE) ? 0 : getCurrentHumidity();
    }

    @Override
    public GraphDelegate getGraphDelegate() {
        return new RelativeHumiditySensorDelegate();
    }

    private static Bitmap getImageForRelativeHumiditySensor(RelativeHumiditySensor device,
                                                            float humidity) {
        int image;
        // A dead sensor always gets the lowest-band _35 drawable, whatever its last value.
        // Otherwise the same inclusive thresholds as createImageResForAction apply.
        if (device.isSensorDead() || humidity <= 35) {
            image = R.drawable.sensor_relativehumiditysensor_35;
        } else {
            if (humidity <= 65) {
                image = R.drawable.sensor_relativehumiditysensor_65;
            } else {
                image = R.drawable.sensor_relativehumiditysensor_85;
            }
        }
        // No measured value: plain icon without text
        if (Float.MAX_VALUE == humidity) {
            return DeviceImageHelper.getBitmap(image);
        }
        // The drawable is copied into a mutable bitmap with BITMAP_CONFIG because a Canvas can
        // only draw on a mutable bitmap. This also leaves the bitmap from DeviceImageHelper
        // undrawn on.
        Bitmap sourceBitmap = DeviceImageHelper.getBitmap(image);
        final Bitmap bitmap =
                sourceBitmap.copy(DeviceImageHelper.BITMAP_CONFIG, true);
        // Density converts dp to pixels: at density 2.0 the text is 32 px tall and its baseline
        // sits 26 px above the bottom edge.
        float scale = Tahoma.CONTEXT.getResources().getDisplayMetrics().density;
        // String.valueOf on a float keeps at least one decimal digit, so a reading of 47 is shown
        // as "47.0%".
        String text = String.valueOf(humidity) + '%';
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(16 * scale);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.SANS_SERIF);
        Rect textBounds = new Rect();
        // The measured bounds supply the text width used to centre the text horizontally.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);

        Canvas canvas = new Canvas(bitmap);
        if (device.isSensorDead()) {
            // Masking with 0xff keeps the opacity to one byte, and the shift moves it into the
            // alpha channel. Drawing that alpha-only colour with DST_IN scales the icon's alpha to
            // fade it. This happens before the text is drawn, so the text stays fully opaque.
            canvas.drawColor((ImageCacheHelper.DISABLED_DEVICE_OPACITY & 0xff) << 24,
                    PorterDuff.Mode.DST_IN);
        }
        // x is the bitmap centre minus half the text width, using integer division: a width of 96
        // and a text width of 41 give 48 - 20 = 28.
        canvas.drawText(text, (bitmap.getWidth() / 2) - (textBounds.width() / 2),
                bitmap.getHeight() - (13 * scale), textPaint);
        return bitmap;
    }

    @Override
    public void update(View view) {
    }
}
