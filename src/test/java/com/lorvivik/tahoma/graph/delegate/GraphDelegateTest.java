package com.lorvivik.tahoma.graph.delegate;

import static org.junit.Assert.assertEquals;

import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.fragment.GraphFragment;
import com.lorvivik.tahoma.graph.TGraphRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GraphDelegateTest
{
    private static final String LITRES = "core:VolumeInLiter";

    @Before
    public void setUp()
    {
        Tahoma.CONTEXT = RuntimeEnvironment.getApplication();
        GraphDelegate.mBackUpList = null;
    }

    private static DeviceStateHistoryValue value(float value, long when, String unit) throws Exception
    {
        return new DeviceStateHistoryValue(new JSONObject().put("value", value).put("when", when), unit);
    }

    private static long at(Calendar day, int dayOffset, int hour)
    {
        Calendar calendar = (Calendar) day.clone();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        return calendar.getTimeInMillis();
    }

    private static Calendar startOfToday()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    @Test
    public void waterTotalInLitresIsShownInCubicMetres() throws Exception
    {
        List<DeviceStateHistoryValue> values = Arrays.asList(value(1500, 1, LITRES), value(1000, 2, LITRES));

        float[] total = new CumulativeWaterConsumptionSensorDelegate().getLastMeasuredValue(values);

        assertEquals(2.5f, total[0], 0.0001f);
        assertEquals(2.5f, total[1], 0.0001f);
    }

    @Test
    public void dayLineEndsAtTheFirstEarlierValue() throws Exception
    {
        Calendar today = startOfToday();
        List<DeviceStateHistoryValue> values = new ArrayList<>(Arrays.asList(
                value(10, at(today, 0, 10), LITRES),
                value(20, at(today, 0, 11), LITRES),
                value(30, at(today, 0, 9), LITRES)));
        TGraphRequest request = new TGraphRequest(GraphFragment.GraphRequestedType.TypeDay, today.getTimeInMillis(), at(today, 1, 0));

        LineData data = new CumulativeGasConsumptionSensorDelegate().getLineDay(values, request, new LineChart(RuntimeEnvironment.getApplication()));

        LineDataSet line = (LineDataSet) data.getDataSets().get(0);
        assertEquals(2, line.getYVals().size());
        assertEquals(11, line.getYVals().get(1).getXIndex());
    }

    @Test
    public void weekBarsSitAtTheirDayAfterTheRequestStart() throws Exception
    {
        Calendar start = startOfToday();
        List<DeviceStateHistoryValue> values = new ArrayList<>(Arrays.asList(
                value(5, at(start, 1, 12), "core:EnergyInWh"),
                value(7, at(start, 3, 12), "core:EnergyInWh")));
        TGraphRequest request = new TGraphRequest(GraphFragment.GraphRequestedType.TypeWeek, start.getTimeInMillis(), at(start, 7, 0));

        BarData data = new GasDHWConsumptionSensorDelegate().getBarDay(values, request, new BarChart(RuntimeEnvironment.getApplication()));

        BarDataSet bars = (BarDataSet) data.getDataSets().get(0);
        assertEquals(8, data.getXValCount());
        assertEquals(2, bars.getYVals().size());
        assertEquals(1, bars.getYVals().get(0).getXIndex());
        assertEquals(3, bars.getYVals().get(1).getXIndex());
        assertEquals(7f, bars.getYVals().get(1).getVal(), 0f);
    }

    @Test
    public void temperatureBoundsOfAKelvinListAreInCelsius() throws Exception
    {
        Calendar today = startOfToday();
        List<DeviceStateHistoryValue> values = new ArrayList<>(Arrays.asList(
                value(293.15f, at(today, 0, 8), "core:TemperatureInKelvin"),
                value(295.65f, at(today, 0, 9), "core:TemperatureInKelvin")));
        TemperatureSensorDelegate delegate = new TemperatureSensorDelegate();
        delegate.getBarDay(values, new TGraphRequest(GraphFragment.GraphRequestedType.TypeMonth, today.getTimeInMillis(), at(today, 30, 0)),
                new BarChart(RuntimeEnvironment.getApplication()));

        float[] minMax = delegate.getMaxMin(values);

        assertEquals(20f, minMax[0], 0.01f);
        assertEquals(22.5f, minMax[1], 0.01f);
    }
}
