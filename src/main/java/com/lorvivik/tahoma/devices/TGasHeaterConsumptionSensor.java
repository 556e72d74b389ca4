/*
 * Exposes a gas heater consumption sensor as a read-only device whose unit, current measure, image
 * and history values depend on its measurement category. For the heating-system category the unit
 * is KWh, readings are multiplied by 11 and reduced by per-person allowances for hot water and
 * cooking, and the image name gets a heating-system suffix. Other categories report cubic metres
 * and raw values. getCurrentMeasure applies this to the instant reading, while getModulatedValue
 * applies it to each graph point and scales the allowances by the number of days a point covers.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.device.overkiz.GasHeaterConsumptionSensor;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.graph.TGraphRequest;
import com.lorvivik.tahoma.graph.delegate.GasHeaterConsumptionSensorDelegate;
import com.lorvivik.tahoma.graph.delegate.GraphDelegate;
import com.lorvivik.tahoma.interfaces.device.IHistoryValue;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * Class TGasHeaterConsumptionSensor.
 */
public class TGasHeaterConsumptionSensor extends GasHeaterConsumptionSensor implements TDevice<View>, IHistoryValue {
    /**
     * Instantiates a new sensor.
     *
     * @param jsonObject the corresponding json object which allow to deserialize the key object
     */
    public TGasHeaterConsumptionSensor( final JSONObject jsonObject )
    {
        super( jsonObject );
    }


    @Override
    public String getActionName( final Action action, final boolean needToTrunkName,
            final SDeviceExtra extra )
    {
        return null;
    }


    @Override
    public Bitmap createBitmapForAction( final Action action, final SteerType steerType )
    {
        return DeviceImageHelper.getBitmap(
                createImageResForAction( action, SteerType.SteerTypeExecution ) );
    }


    @Override
    public int createImageResForAction( final Action action, final SteerType steerType )
    {
        // The measurement category is passed so the image follows the same heating-system
        // distinction as the unit and the values.
        return getImageForGasHeaterConsumption( this, getMeasurementCategory() );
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
        // Only the heating-system category reports KWh; any other category, or none at all,
        // reports cubic metres.
        if(getMeasurementCategory() == EPOSDevicesStates.GasHeaterMeasurementCategory.HEATING_SYSTEM)
        {
            return
                    "KWh";
        }
        else
        {
            return
                    "m\u00b3";
        }
    }

    @Override
    public String getStateName()
    {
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
        // Every category other than heating system returns the raw instant consumption without
        // allowances.
        if(getMeasurementCategory() != EPOSDevicesStates.GasHeaterMeasurementCategory.HEATING_SYSTEM)
        {
            return this.getInstantConsumption();
        }
        int people = this.getPeopleCount();
        // Heating-system values are scaled by 11, minus per-person allowances. E.g. 2 people with DHW and
        // cooking at 1.0 give 11 - (0.007 + 1.2) = 9.793.
        return this.getInstantConsumption() * 11 - ((isUsedForDHW()?people*0.0035f:0) + (isUsedForCooking()?people*0.6f:0));
    }


    private static int getImageForGasHeaterConsumption(final Sensor device,
            final EPOSDevicesStates.GasHeaterMeasurementCategory category )
    {
        // The resource name starts from the device's default name, and the heating-system category
        // appends "_gas_heatingsystem" before the identifier lookup.
        String resourceName = DeviceImageHelper.getDeviceDefaultResourceName( device );

        // add suffix for gas heating system
        if ( category == EPOSDevicesStates.GasHeaterMeasurementCategory.HEATING_SYSTEM )
        {
            resourceName += "_gas_heatingsystem";
        }

        if ( device.isSensorDead() )
        {
            return DeviceImageHelper.getIdentifierForResourceName( resourceName );
        }

        return DeviceImageHelper.getIdentifierForResourceName( resourceName );
    }


    @Override
    public TDeviceDataSource getDeviceDataSource()
    {
        return new DSDefault();
    }


    @Override
    public GraphDelegate getGraphDelegate()
    {
        return new GasHeaterConsumptionSensorDelegate();
    }

    @Override
    public DeviceStateHistoryValue getModulatedValue(
            final DeviceStateHistoryValue historyValue,
            final TGraphRequest request)
    {
        if(getMeasurementCategory() == EPOSDevicesStates.GasHeaterMeasurementCategory.HEATING_SYSTEM)
        {
            // day is the number of days a history point covers; it stays 1 unless the request is
            // yearly.
            int day = 1;

            if(request != null)
            {
                // Only TypeYear changes day; other request types and a null request keep 1, and
                // the TypeYear case falls through into default, which just breaks.
                switch (request.getRequestType())
                {
                    case TypeYear:
                        // Yearly points cover a month, so the daily allowances are multiplied by a
                        // day count. getActualMaximum yields the length of the point's month.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(historyValue.getWhen());
                        day = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    default:
                        break;
                }
            }
            int people = this.getPeopleCount();
            // For 3 people using gas for both hot water and cooking, in a 30-day month on a yearly
            // graph, daily is 3*3.5*30 + 3*0.6*30 = 315 + 54 = 369, so a stored value of 100
            // becomes 100*11 - 369 = 731.
            final float daily = (this.isUsedForDHW()?(people*3.5f*day) : 0f) + (this.isUsedForCooking()?(people*0.6f*day) : 0f);
            // The value is overwritten in the object passed in, which is also the one returned, so
            // running this twice on the same object applies the scaling twice.
            historyValue.setValue(historyValue.getValue() * 11 - daily );
        }
        return historyValue;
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


    @Override
    public boolean isInCalendarDay()
    {
        // The sensor is not offered in calendar days, and isInActionGroup below keeps it out of
        // action groups as well.
        return false;
    }


    @Override
    public boolean isInActionGroup()
    {
        return false;
    }
}
