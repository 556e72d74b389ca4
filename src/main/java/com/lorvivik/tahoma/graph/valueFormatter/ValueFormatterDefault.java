/*
 * Formats y-axis values as a one-decimal number followed by a unit. The constructor picks that
 * unit once, from the sensor type or, failing that, from the first history value. Both format
 * methods give the same text.
 */
package com.lorvivik.tahoma.graph.valueFormatter;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.device.overkiz.LuminanceSensor;
import com.drarefen.epos.device.overkiz.TemperatureSensor;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.lorvivik.tahoma.devices.TCumulativeWaterConsumptionSensor;
import com.lorvivik.tahoma.graph.TGraphRequest;

import java.text.DecimalFormat;
import java.util.List;

public class ValueFormatterDefault implements YAxisValueFormatter
{
    private DecimalFormat mFormat;

    String unit = "";

    @Override
    public String getFormattedValue(float pValue, YAxis pYAxis)
    {
        // The axis argument is not needed, so both overloads share one path.
        return getFormattedValue(pValue);
    }

    public ValueFormatterDefault(List<DeviceStateHistoryValue> pValues, TGraphRequest pMeasuredValuesRequest, Sensor pSensor)
    {
        // Uses grouping separators and exactly one decimal in the default locale, e.g. 1234.56
        // with "Wh" becomes "1,234.6 Wh" in an English locale.
        mFormat = new DecimalFormat("###,###,###,##0.0");

        // The sensor class wins, so the value list is not read for these three types.
        if(pSensor instanceof LuminanceSensor)
        {
            unit = "lux";
            return;
        }

        if(pSensor instanceof TemperatureSensor)
        {
            unit = "\u00B0C";
            return;
        }

        if(pSensor instanceof TCumulativeWaterConsumptionSensor)
        {
            unit = "m\u00B3";
            return;
        }


        // This fallback stays when the list is null or empty, or when no branch below changes it.
        unit = "Wh";

        if(pValues == null)
        {
            return;
        }
        if(pValues.size() < 1)
        {
            return;
        }

        // Highest measured value
        float v = 0;
        for(DeviceStateHistoryValue value: pValues)
        {
            v = Math.max(v, value.getValue());
        }

        // Only the first value decides the unit.
        DeviceStateHistoryValue value = pValues.get(0);

        if(value.getConsumtionType() != DeviceStateHistoryValue.ConsumtionUnitType.unknown)
        {
            switch (value.getConsumtionType())
            {

                case kwh:
                case wh:

                    unit = "Wh";
                    break;
                default:
                    // Other consumption types stay Wh unless the device unit is power in watts;
                    // getDeviceUnit must not be null here.
                    if(value.getDeviceUnit().equals("core:ElectricalPowerInW"))
                    {
                        unit = "W";
                    }
            }
        }
        else
        {
            // Temperature types other than Kelvin and Celsius leave Wh in place.
            if(value.getTemperatureType() != EPOSDevicesStates.TemperatureMeasuredType.UNKNOWN)
            {
                switch (value.getTemperatureType())
                {
                    case KELVIN:
                    {
                        unit = "K";
                    }
                    break;
                    case CELSIUS:
                    {
                        unit = "\u00B0C";
                    }
                    break;
                }
            }
            else
            {
                // A switch on a null String throws NullPointerException, so the device unit must
                // be set on this path.
                switch (value.getDeviceUnit())
                {
                    case "core:ElectricalPowerInW":
                        unit = "W";
                        break;

                    case "core:VolumeInCubicMeter":
                        unit = "m\u00B3";
                        break;

                    default:

                        unit = "xxx";
                        break;
                }

            }

        }
    }

    @Override
    public String getFormattedValue(float pValue)
    {
        return mFormat.format(pValue) + " " + unit;
    }
}
