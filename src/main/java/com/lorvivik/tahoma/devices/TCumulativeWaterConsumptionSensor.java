/*
 * Adapts a cumulative water consumption sensor model, built from JSON by its superclass, to the
 * app's display and graph interfaces with mostly fixed answers. The icon is the helper's default
 * image for this device, and the bitmap is decoded from that same resource. It offers no action
 * names or control views, passes history values unchanged to a water-specific graph delegate, uses
 * one state key for cumulative and instant lookups, reports a constant current measure, and labels
 * values in cubic metres.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.overkiz.CumulativeWaterConsumptionSensor;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.graph.TGraphRequest;
import com.lorvivik.tahoma.graph.delegate.CumulativeWaterConsumptionSensorDelegate;
import com.lorvivik.tahoma.graph.delegate.GraphDelegate;
import com.lorvivik.tahoma.interfaces.device.IHistoryValue;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TCumulativeWaterConsumptionSensor extends CumulativeWaterConsumptionSensor implements TDevice<View>, IHistoryValue {

    public TCumulativeWaterConsumptionSensor(JSONObject jsonDevice) {
        super(jsonDevice);
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        // No per-category image exists here, so the helper chooses the image from this device
        // alone, whatever the action or steer type.
        return DeviceImageHelper.getDefaultImageResForDevice(this);
    }

    @Override
    public String getActionName(Action action, boolean isFavorite, SDeviceExtra deviceExtra) {
        return null;
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        // The steer type is forced to execution, so every call decodes the same default image.
        return DeviceImageHelper.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution));
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        return null;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
        // Every action counts as present for every steer type.
        return true;
    }

    @Override
    public void update(View view) {
    }

    @Override
    public boolean isInCalendarDay() {
        return false;
    }

    @Override
    public boolean isImageResource() {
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
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public int getImageDetailResourceId() {
        return R.drawable.button_graph_sensor_consumption;
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_green;
    }

    @Override
    public DeviceStateHistoryValue getModulatedValue(DeviceStateHistoryValue sensorHistoryValue, TGraphRequest request) {
        // History values reach the graph unchanged, and the request is not read.
        return sensorHistoryValue;
    }

    @Override
    public GraphDelegate getGraphDelegate() {
        return new CumulativeWaterConsumptionSensorDelegate();
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    @Override
    public String getStateName() {
        return "core:WaterConsumptionState";
    }

    @Override
    public String getStateNameInstant() {
        // The instant name is the cumulative key itself, so both lookups read the water
        // consumption state.
        return getStateName();
    }

    @Override
    public float getCurrentMeasure() {
        // Returns the most negative finite float as a constant, regardless of any reading.
        return -Float.MAX_VALUE;
    }

    @Override
    public String getUnit() {
        // Values are labelled in cubic metres, as in the gas sensor class.
        return "m³";
    }
}
