/*
 * Exposes a gas domestic-hot-water consumption sensor as a read-only device: it has no action
 * name, no control view and nothing to update, and its picture is the device's default image
 * resource. For graphs it reports the core:GasConsumptionState state in KWh, uses the instant
 * consumption as the current measure and supplies a GasDHWConsumptionSensorDelegate. History
 * values pass through getModulatedValue unchanged.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.overkiz.GasDHWConsumptionSensor;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.graph.TGraphRequest;
import com.lorvivik.tahoma.graph.delegate.GasDHWConsumptionSensorDelegate;
import com.lorvivik.tahoma.graph.delegate.GraphDelegate;
import com.lorvivik.tahoma.interfaces.device.IHistoryValue;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

/**
 * Class TGasDHWConsumptionSensor.
 */
public class TGasDHWConsumptionSensor extends GasDHWConsumptionSensor implements TDevice<View>, IHistoryValue {
    /**
     * Instantiates a new sensor.
     *
     * @param jsonObject the corresponding json object which allow to deserialize the key object
     */
    public TGasDHWConsumptionSensor( final JSONObject jsonObject )
    {
        super( jsonObject );
    }


    @Override
    public String getActionName( final Action action, final boolean needToTrunkName,
            final SDeviceExtra extra )
    {
        // The sensor has no command to describe, so the name is null, just as the control view
        // below is null.
        return null;
    }


    @Override
    public Bitmap createBitmapForAction( final Action action, final SteerType steerType )
    {
        // The steer type is replaced with SteerTypeExecution, though the result does not depend on
        // it because createImageResForAction ignores both of its arguments.
        return DeviceImageHelper.getBitmap(
                createImageResForAction( action, SteerType.SteerTypeExecution ) );
    }


    @Override
    public int createImageResForAction( final Action action, final SteerType steerType )
    {
        // The device's default image resource is used whatever the action.
        return DeviceImageHelper.getDefaultImageResForDevice( this );
    }


    @Override
    public View getControlViewForAction( final Context context, final Action action,
            final SteerType steerType )
    {
        return null;
    }


    @Override
    public int getImageDetailResourceId()
    {
        return R.drawable.button_graph_sensor_consumption;
    }


    @Override
    public int getResourceColorId()
    {
        return R.color.lorvivik_device_green;
    }


    @Override
    public String getUnit()
    {
        return "KWh";
    }


    @Override
    public String getStateName()
    {
        // The same state name serves history and instant readings, since getStateNameInstant
        // returns it too.
        return "core:GasConsumptionState";
    }


    @Override
    public String getStateNameInstant()
    {
        return this.getStateName();
    }


    @Override
    public float getCurrentMeasure()
    {
        // The current measure is the raw instant consumption, with no scaling by category or
        // household size.
        return this.getInstantConsumption();
    }


    @Override
    public TDeviceDataSource getDeviceDataSource()
    {
        return new DSDefault();
    }


    @Override
    public GraphDelegate getGraphDelegate()
    {
        return new GasDHWConsumptionSensorDelegate();
    }


    @Override
    public boolean isActionPresentForSteerType( final Action action, final SteerType steerType )
    {
        // action always present
        return true;
    }


    @Override
    public boolean isCancelOnlyDevice( final SteerType steerType )
    {
        return false;
    }


    @Override
    public void update( final View elem )
    {
        // nothing to do

    }


    @Override
    public boolean isImageResource()
    {
        // True because createImageResForAction yields a drawable resource id rather than a
        // composed bitmap.
        return true;
    }


    @Override
    public int getWarningTextId()
    {
        return -1;
    }


    /**
     * The sensor is not offered in calendar days, and isInActionGroup below keeps it out of action
     * groups as well.
     */
    @Override
    public boolean isInCalendarDay()
    {
        return false;
    }


    @Override
    public boolean isInActionGroup()
    {
        return false;
    }

    @Override
    public DeviceStateHistoryValue getModulatedValue(
            final DeviceStateHistoryValue historyValue,
            final TGraphRequest request)
    {
        // The same object comes back unscaled, so graphs plot the stored value for every request
        // type.
        return historyValue;
    }
}
