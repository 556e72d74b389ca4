/*
 * Adapts the HeatingSetPoint model to the app's device interface, where the device's single
 * setting is a target temperature. update uses the gauge position of a HeatingSetPointView as the
 * new target, labels it and calls setTargetTemperature. Unlike the heat pump, this class draws its
 * image itself: isImageResource is false and createImageResForAction returns -1.
 * createBitmapForAction draws the temperature text onto a copy of the default image.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.HeatingSetPoint;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.HeatingSetPointView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class THeatingSetPoint extends HeatingSetPoint implements TDevice<HeatingSetPointView> {

    public static final String TAG = THeatingSetPoint.class.getName();

    public THeatingSetPoint(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public void update(HeatingSetPointView view) {
        // The gauge position is read twice, once for the label and once as the value sent, so both
        // show the same temperature.
        String newLabel = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(view.getJaugePosition()));
        setTargetTemperature(view.getJaugePosition(), newLabel);
    }

    @Override
    public String getActionName(Action action, boolean concatState, SDeviceExtra device) {
        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(getTargetTemperatureFromAction(action)), concatState);
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        // -1 stands for no image resource; because isImageResource is false, the image comes from
        // createBitmapForAction instead.
        return -1;
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        // A null action shows the current temperature; otherwise the target temperature stored in
        // the action is shown.
        return getImageForHeatingSetPoint(this, action == null ? getCurrentTemperature() : getTargetTemperatureFromAction(action));
    }

    @Override
    public boolean isImageResource() {
        return false;
    }

    @Override
    public int getWarningTextId() {
        return - 1;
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
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        HeatingSetPointView heatingSetPointView = new HeatingSetPointView(context);
        heatingSetPointView.initializeWithAction(this, action, steerType);
        return heatingSetPointView;
    }

    /**
     * The temperature plus ℃ replaces "${temp}"; for example, 19.5 gives "19.5℃".
     */
    private static String getCommandLabel(float temperature) {
        return Tahoma.CONTEXT.getResources()
                .getString(R.string.vendor_lorvivik2_evohome_evohome_js_commands_setsetpoint)
                .replace("${temp}", temperature + "℃");
    }

    private static Bitmap getImageForHeatingSetPoint(Device heatingSetPoint, float temperature) {
        String name = DeviceImageHelper.getDeviceDefaultResourceName(heatingSetPoint);
        // -1 means no temperature at all, -Float.MAX_VALUE means no temperature sent
        if (temperature != -1.0f) {
            Bitmap imageBackGround = DeviceImageHelper.getBitmap(DeviceImageHelper.getIdentifierForResourceName(name));
            // Android's copy with the mutable flag set returns a mutable bitmap, which a Canvas
            // needs in order to draw onto it; the decoded background is left unchanged.
            Bitmap bitmap = imageBackGround.copy(DeviceImageHelper.BITMAP_CONFIG, true);
            float density = Tahoma.CONTEXT.getResources().getDisplayMetrics().density;
            TextPaint paint = new TextPaint();
            // The size is scaled by screen density; for example, density 2 gives 24 px text.
            paint.setTextSize(12.f * density);
            paint.setColor(Color.WHITE);
            paint.setTypeface(Typeface.SANS_SERIF);
            String targetText;
            // For -Float.MAX_VALUE a " - " placeholder is drawn. Any other value is written with a
            // space before the unit, such as "21.5 ℃", unlike the command label.
            if (temperature != -Float.MAX_VALUE) {
                targetText = temperature + " ℃";
            } else {
                targetText = " - ";
            }
            Canvas canvas = new Canvas(bitmap);
            // The x position centres the text horizontally. The baseline sits one text height
            // below the top edge, for example 24 px at density 2.
            canvas.drawText(targetText, (canvas.getWidth() - paint.measureText(targetText)) / 2, paint.getTextSize(), paint);
            return bitmap;
        } else {
            // For -1 the plain default image is returned without any text.
            return DeviceImageHelper.getBitmapForResourceName(name);
        }
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_violet;
    }

    @Override
    public boolean isInActionGroup() {
        return true;
    }

    @Override
    public boolean isInCalendarDay() {
        return true;
    }

}
