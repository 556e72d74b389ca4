/*
 * Adapts the generic graph delegate to a cumulative electricity sensor: it configures the line and
 * bar charts, picks the history lists to load for each period, and decides how totals and units
 * are shown. Outlet and air-conditioning categories are shown as their last reading in w, while
 * other categories are summed over the period. getLocalisedTime maps day timestamps to minutes
 * since midnight. Week, month and year data come from the energy state or, for WISER sensors, from
 * getHistory. Several methods cast mSensor to CumulativeElectricPowerConsumptionSensor, so the
 * delegate needs that sensor type.
 */
package com.lorvivik.tahoma.graph.delegate;

import android.text.TextUtils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.CumulativeElectricPowerConsumptionSensor;
import com.drarefen.epos.manager.SensorHistoryValuesManager;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.fragment.GraphFragment;
import com.lorvivik.tahoma.graph.TGraphRequest;
import com.lorvivik.tahoma.graph.valueFormatter.ValueFormatterCumDefault;
import com.lorvivik.tahoma.graph.valueFormatter.ValueFormatterCumElec;

import java.util.Calendar;
import java.util.List;

public class CumulativeElectricPowerConsumptionSensorDelegate extends GraphDelegate
{

    @Override
    public void initChart(LineChart mChart)
    {
        super.initChart(mChart);

        mChart.setDescription("");
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.setNoDataText("");
        mChart.setDrawGridBackground(false);
        mChart.getAxisRight().setEnabled(false);
        mChart.setScaleYEnabled(false);
        mChart.setScaleXEnabled(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setSpaceBetweenLabels(2);
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        // With one x slot per minute, skipping 60 labels leaves roughly one label per hour.
        xAxis.setLabelsToSkip(60);

        mChart.getAxisRight().setEnabled(false);
        mChart.setScaleYEnabled(false);
        mChart.setScaleXEnabled(false);

        mChart.setHighlightEnabled(false);
        mChart.getLegend().setEnabled(false);

        YAxis yAxis = mChart.getAxisLeft();
        yAxis.setAxisMinValue(0f);
        yAxis.setValueFormatter(new ValueFormatterCumElec());
    }

    @Override
    public void initChart(BarChart barChart)
    {
        super.initChart(barChart);
        YAxis yAxis = barChart.getAxisLeft();
        // The formatter is told whether mHistoryDevice is a cumulative electricity sensor.
        ValueFormatterCumDefault valueFormatter = new ValueFormatterCumDefault(mHistoryDevice instanceof CumulativeElectricPowerConsumptionSensor);
        yAxis.setDrawGridLines(true);
        yAxis.setValueFormatter(valueFormatter);
        yAxis.enableGridDashedLine(10f, 10f, 0f);
        yAxis.setDrawGridLines(true);
        yAxis.setAxisMinValue(0f);
    }

    @Override
    public boolean isDayButtonPresent()
    {
        // Hides the day button for sensors whose protocol matches WISER or IO according to
        // isProtocol.
        return !mSensor.isProtocol(Protocol.WISER, Protocol.IO);
    }

    @Override
    public void initMarkerView(LineChart chart, TGraphRequest request, String title)
    {
        MarkerView mv = chart.getMarkerView();
        if (mv == null) return;
        // The line chart plots the power state, so the marker unit is fixed to w whatever the
        // data.
        String unit = "w";
        initMarker(mv, request, unit);
    }

    @Override
    public String getFirstLabel(TGraphRequest request) {
        CumulativeElectricPowerConsumptionSensor device = (CumulativeElectricPowerConsumptionSensor) mSensor;
        // Outlet and air-conditioning sensors on a day view label the headline figure as the last
        // measure; every other case labels it as the period total.
        if((device.getMeasurementCategory().equals(EPOSDevicesStates.ElectricEnergyMeasurementCategory.OUTLET) ||
                device.getMeasurementCategory().equals(EPOSDevicesStates.ElectricEnergyMeasurementCategory.AIR_CONDITIONING))
                && request.getRequestType() == GraphFragment.GraphRequestedType.TypeDay){
            return Tahoma.CONTEXT.getString(R.string.tahoma_view_sensor_view_historyview_js_lastmeasure);
        } else {
            return Tahoma.CONTEXT.getString(R.string.tahoma_view_sensor_view_historyview_js_periodconsumptiontotal);
        }
    }

    @Override
    public float[] getLastMeasuredValue(List<DeviceStateHistoryValue> list)
    {
        // Returns a pair: the figure to display, then the raw figure; null or empty input gives
        // zeros.
        if (list == null || list.size() == 0)
        {
           return new float[] {0,0};
        }
        CumulativeElectricPowerConsumptionSensor device = (CumulativeElectricPowerConsumptionSensor) mSensor;
        if (device.getMeasurementCategory().equals(EPOSDevicesStates.ElectricEnergyMeasurementCategory.OUTLET)
                || device.getMeasurementCategory().equals(EPOSDevicesStates.ElectricEnergyMeasurementCategory.AIR_CONDITIONING))
        {
            // Instantaneous categories show the last record's text value rather than a sum; empty
            // text counts as 0, and non-numeric text makes Float.parseFloat throw.
            String stringValue = list.get(list.size()-1).getStringValue();
            float value;
            if (!StringUtils.isEmpty(stringValue))
            {
                value = Float.parseFloat(stringValue);
            }
            else
            {
                value = 0;
            }
            return new float[] {value, value};
        }
        else
        {
            float total = 0;
            float totalRounded = 0;
            if (list != null && list.size() >= 1)
            {
                for (DeviceStateHistoryValue hist : list)
                {
                    total += hist.getValue();
                }

                // Totals of 1000 or more are returned divided by 1000 as the first element, so
                // 2500 gives {2.5, 2500}, while 800 gives {800, 800}.
                float convert = total / 1000;
                if (convert >= 1) {
                    totalRounded = convert;
                } else {
                    totalRounded = total;
                }
                return new float[] {totalRounded, total};
            }
            return new float[] {totalRounded, total};
        }
    }

    @Override
    public String getUnit(List<DeviceStateHistoryValue> list)
    {
        CumulativeElectricPowerConsumptionSensor mCumulativeElectro = (CumulativeElectricPowerConsumptionSensor) mSensor;
        // Stays W for null or empty input, and for outlets whose first record's device unit is
        // core:ElectricalPowerInW.
        String unit = "W";
        if (list == null || list.size() < 1)
        {
            return unit;
        }
        if(mCumulativeElectro.getMeasurementCategory().equals(EPOSDevicesStates.ElectricEnergyMeasurementCategory.OUTLET)
                && list.get(0).getDeviceUnit() != null
                && list.get(0).getDeviceUnit().equals("core:ElectricalPowerInW"))
        {
            return unit;
        } else {
            // Only the first record decides the unit: wh or kwh consumption types give wh, an
            // unknown type with a litre-based device unit gives m³, and anything else keeps W.
            if (list.get(0).getConsumtionType() != DeviceStateHistoryValue.ConsumtionUnitType.unknown) {
                switch (list.get(0).getConsumtionType()) {
                    case wh:
                    case kwh:
                        unit = "wh";
                        break;
                    default:
                        break;
                }
            } else if (isInLitres(list.get(0).getDeviceUnit())) {
                unit = "m³";
            }
        }
        return unit;
    }

    @Override
    public String getLastMeasureUnit(List<DeviceStateHistoryValue> list)
    {
        EPOSDevicesStates.ElectricEnergyMeasurementCategory mesurementcat = ((CumulativeElectricPowerConsumptionSensor) mSensor).getMeasurementCategory();
        // Instantaneous categories always report w; other categories use the parent's rule.
        if (mesurementcat.equals(EPOSDevicesStates.ElectricEnergyMeasurementCategory.OUTLET)
                || mesurementcat.equals(EPOSDevicesStates.ElectricEnergyMeasurementCategory.AIR_CONDITIONING)){
            return "w";
        }
        return super.getLastMeasureUnit(list);
    }
    @Override
    protected float getCustomizedValue(float value, float total, DeviceStateHistoryValue hist)
    {
        String deviceUnit = hist.getDeviceUnit();
        // Records with a litre-based device unit are divided by 1000, so 2500 becomes 2.5,
        // matching the m³ unit getUnit picks for them; other records get the parent's value.
        if (!TextUtils.isEmpty(deviceUnit) && isInLitres(deviceUnit))
        {
            return value/1000;
        }
        return super.getCustomizedValue(value, total, hist);
    }

    @Override
    public float getDeviceStateHistoryValue(DeviceStateHistoryValue dshv)
    {
        // Values are read from the text form: empty text gives 0, and non-numeric text makes
        // Float.parseFloat throw.
        if (StringUtils.isEmpty(dshv.getStringValue()))
        {
            return 0;
        }
        else
        {
            return Float.parseFloat(dshv.getStringValue());
        }
    }

    @Override
    protected int getLocalisedTime(long when)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(when);
        // Minutes since midnight in the default time zone, so 08:30 gives 510; this matches the
        // per-minute slots the marker decodes.
        return cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
    }

    @Override
    public List<DeviceStateHistoryValue> getDayList()
    {
        // Day data read every history value of the power state rather than a daily list.
        String state = "core:ElectricPowerConsumptionState";
        return SensorHistoryValuesManager.getInstance().getAllHistoryValues(
                mSensor.getDeviceUrl(),state);
    }

    @Override
    public List<DeviceStateHistoryValue> getWeekAndMonthList()
    {
        String state;
        // WISER sensors expose their history under getHistory; others use the energy consumption
        // state.
        if (mSensor.isProtocol(Protocol.WISER))
        {
            state = "getHistory";
        }
        else
        {
            state = "core:ElectricEnergyConsumptionState";
        }
        return SensorHistoryValuesManager.getInstance().getDailyListForDeviceNoCumulate(
                mSensor.getDeviceUrl(), state);
    }

    @Override
    public List<DeviceStateHistoryValue> getYearList()
    {
        if (mSensor.isProtocol(Protocol.WISER))
        {
            // Only WISER sensors get a monthly getHistory list here; others fall back to the
            // parent's year list.
            return SensorHistoryValuesManager.getInstance().getMonthlyListForDeviceNoCumulate(
                    mSensor.getDeviceUrl(), "getHistory");
        }
        else
        {
            return super.getYearList();
        }
    }
}
