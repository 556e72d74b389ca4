/*
 * Supplies wind-speed specifics to the shared graph delegate: axis setup for bar and line charts,
 * a fixed "m/s" unit, the history lists to plot and the request for day data. The day, week/month
 * and year getters read stored history from the sensor history manager for the inherited sensor.
 * getLineYValues turns the day list into chart entries keyed by minute of day. Values are plotted
 * unchanged, because getCustomizedValue returns its input.
 */
package com.lorvivik.tahoma.graph.delegate;

import android.util.Log;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.HistoryValuesDevice;
import com.drarefen.epos.manager.SensorHistoryValuesManager;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.graph.GraphHelper;
import com.lorvivik.tahoma.graph.valueFormatter.ValueFormatterWindSensor;
import com.lorvivik.tahoma.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Manage impact of wind sensor on graph view.
 */
public class WindSensorDelegate extends GraphDelegate
{
    /**
     * Default constructor.
     */
    public WindSensorDelegate()
    {
    }

    @Override
    public void initChart(BarChart pChart)
    {
        // The base setup runs first so the wind-specific axis settings below override it.
        super.initChart(pChart);

        ValueFormatterWindSensor formatter = new ValueFormatterWindSensor();

        YAxis leftAxis = pChart.getAxisLeft();

        leftAxis.setLabelCount(4);

        // Clearing any earlier minimum before fixing it at 0 makes every bar start from zero
        // speed.
        leftAxis.resetAxisMinValue();
        leftAxis.setAxisMinValue(0);
        leftAxis.setValueFormatter(formatter);

        // Dashes 10 units long with 10-unit gaps, starting at phase 0.
        leftAxis.enableGridDashedLine(10f, 10f, 0f);

        leftAxis.setDrawGridLines(true);
    }

    @Override
    public void initChart(LineChart pChart)
    {
        super.initChart(pChart);

        ValueFormatterWindSensor formatter = new ValueFormatterWindSensor();

        YAxis leftAxis = pChart.getAxisLeft();

        leftAxis.setDrawGridLines(true);

        // Here the minimum is only reset, not fixed, so the line chart's axis follows the data.
        leftAxis.resetAxisMinValue();
        leftAxis.setDrawTopYLabelEntry(true);
        leftAxis.setValueFormatter(formatter);

        leftAxis.enableGridDashedLine(10f, 10f, 0f);


        XAxis xAxis = pChart.getXAxis();

        xAxis.enableGridDashedLine(10f, 10f, 0f);
        // The x indices are minutes of the day, so one label is drawn and the next 60 indices are
        // skipped.
        xAxis.setLabelsToSkip(60);
    }


    @Override
    protected float getCustomizedValue(float pInitValue, float verticalSpacing, DeviceStateHistoryValue pHistoryValue)
    {
        // Wind speed needs no vertical offset, so the spacing and the history value are ignored.
        return pInitValue;
    }

    @Override
    public String getLastMeasureUnit(List<DeviceStateHistoryValue> pValues)
    {
        // The unit does not depend on the values passed; getUnit below behaves the same way.
        return "m/s";
    }

    @Override
    public String getUnit(List<DeviceStateHistoryValue> pValues)
    {
        return "m/s";
    }

    @Override
    public ArrayList<Entry> getLineYValues(GraphHelper.ChartType pCurrentCharType, long pStartTime, List<DeviceStateHistoryValue> pHistoryValues, int pEntryNumberShow)
    {
        ArrayList<Entry> result = new ArrayList<>();

        // Only the day chart is built here; every other chart type gets an empty list.
        switch (pCurrentCharType)
        {
            case day:
            {

                int index = 0;

                float value;

                Calendar actualDate = Calendar.getInstance(DateUtils.locale);

                Calendar calendarRaw = Calendar.getInstance();
                // A null history still yields one point, at x index 0 with value 0, so the chart
                // has data to draw.
                if(pHistoryValues == null)
                {
                    result.add(new Entry(0, 0));

                    return result;

                }

                // Starting at 0 means the first value is never treated as going backward.
                int lastTimeAdded = 0;
                for(DeviceStateHistoryValue historyValue: pHistoryValues)
                {
                    // Offline values, and values without text, come as numbers. Online values are
                    // parsed from text, and a non-numeric string throws NumberFormatException.
                    if(EPOSAgent.isOffLine() || StringUtils.isEmpty(historyValue.getStringValue()))
                    {
                        value = historyValue.getValue();
                    }
                    else
                    {
                        value = Float.parseFloat(historyValue.getStringValue());
                    }

                    actualDate.setTimeInMillis(historyValue.getWhen());

                    calendarRaw.setTimeInMillis(historyValue.getWhen());

                    // The x index is minutes since midnight, e.g. 14:35 gives 14*60+35 = 875.
                    int timeAdded = calendarRaw.get(Calendar.HOUR_OF_DAY) * 60 + calendarRaw.get(Calendar.MINUTE);

                    // A smaller minute than the previous one means the times have passed midnight,
                    // so reading stops and later values are dropped.
                    if(lastTimeAdded > timeAdded)
                    {
                        break;
                    }

                    Log.d("GRAPH", "time RAW:" + calendarRaw.get(Calendar.HOUR_OF_DAY) + ":" + calendarRaw.get(Calendar.MINUTE) + " " + value);


                    // Entry takes the y value first and the x index second.
                    result.add(new Entry(value, timeAdded));

                    // Caps the list at pEntryNumberShow, keeping the entry that reaches the cap;
                    // with a cap of 0 or less, one entry is still kept.
                    if (++index >= pEntryNumberShow)
                    {
                        break;
                    }

                    lastTimeAdded = timeAdded;
                }
            }
            break;


            default:
            break;

        }


        return result;
    }


    @Override
    public String getMarkerTextForDay()
    {
        return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_humidity_instantvalue);
    }

    @Override
    public String getMarkerTextForWeekMonthYear()
    {
        return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_humidity_aggregatedvalue);
    }


    @Override
    public List<DeviceStateHistoryValue> getDayList()
    {
        // The day view uses every stored raw value for the sensor's device URL and history state.
        return SensorHistoryValuesManager.getInstance().getAllHistoryValues(mSensor.getDeviceUrl(), mSensor.getHistoryState());
    }

    @Override
    public List<DeviceStateHistoryValue> getWeekAndMonthList()
    {
        // Week and month views share the same daily list.
        return SensorHistoryValuesManager.getInstance().getDailyListForDevice(mSensor.getDeviceUrl(), mSensor.getHistoryState());
    }

    @Override
    public List<DeviceStateHistoryValue> getYearList()
    {
        // The year view uses the monthly list for the same device and state.
        return SensorHistoryValuesManager.getInstance().getMonthlyListForDevice(mSensor.getDeviceUrl(), mSensor.getHistoryState());
    }

    @Override
    public void requestDay(HistoryValuesDevice pDevice, long pStartDate, long pEndTime)
    {
        // Start and end times pass straight through to the device.
        pDevice.requestStatesHistoryValues(pStartDate, pEndTime);
    }

}
