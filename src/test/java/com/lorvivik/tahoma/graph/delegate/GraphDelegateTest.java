/*
 * Robolectric tests of the graph delegates. Each delegate is fed a list of DeviceStateHistoryValue
 * built from JSON with a value, a time in epoch milliseconds and a state name as unit. A
 * TGraphRequest gives the span to draw, starting at a local midnight made by startOfToday and at.
 * The delegate turns values and span into chart data, which the tests check by entry index, entry
 * value, label count and left axis bounds. setUp resets the static context and GraphDelegate's
 * static mBackUpList before each test, so no test sees another's data, and tearDown sets the
 * library online again after the tests that switch it off.
 */
package com.lorvivik.tahoma.graph.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.fragment.GraphFragment;
import com.lorvivik.tahoma.graph.GraphHelper;
import com.lorvivik.tahoma.graph.TGraphRequest;

import org.json.JSONObject;
import org.junit.After;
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
    /**
     * State name used as the unit of water and gas values in litres.
     */
    private static final String LITRES = "core:VolumeInLiter";

    @Before
    public void setUp()
    {
        // Static fields outlive a single test, so both are set before every test rather than once.
        Tahoma.CONTEXT = RuntimeEnvironment.getApplication();
        GraphDelegate.mBackUpList = null;
    }

    @After
    public void tearDown()
    {
        EPOSAgent.setIsOffLine(false);
    }

    private static DeviceStateHistoryValue value(float value, long when, String unit) throws Exception
    {
        // The value goes into the JSON as a number and the time as epoch milliseconds, the two
        // fields the constructor is given together with the unit.
        return new DeviceStateHistoryValue(new JSONObject().put("value", value).put("when", when), unit);
    }

    private static long at(Calendar day, int dayOffset, int hour)
    {
        // A clone, so that adding days and setting the hour leave the caller's calendar as it was.
        // From startOfToday, at(today, 1, 0) is tomorrow's midnight and at(today, 0, 9) is nine
        // o'clock today.
        Calendar calendar = (Calendar) day.clone();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        return calendar.getTimeInMillis();
    }

    private static Calendar startOfToday()
    {
        // The current time in the default time zone, cut back to local midnight below.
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
        // The times, 1 and 2 ms, only order the two values; 1500 L plus 1000 L is 2500 L, shown as
        // 2.5 m³.
        List<DeviceStateHistoryValue> values = Arrays.asList(value(1500, 1, LITRES), value(1000, 2, LITRES));

        float[] total = new CumulativeWaterConsumptionSensorDelegate().getLastMeasuredValue(values);

        // Both elements of the result are expected to hold the same 2.5.
        assertEquals(2.5f, total[0], 0.0001f);
        assertEquals(2.5f, total[1], 0.0001f);
    }

    @Test
    public void dayLineEndsAtTheFirstEarlierValue() throws Exception
    {
        Calendar today = startOfToday();
        // The third value lies before the first two in time. The list is a resizable copy, unlike
        // the fixed-size view that Arrays.asList returns.
        List<DeviceStateHistoryValue> values = new ArrayList<>(Arrays.asList(
                value(10, at(today, 0, 10), LITRES),
                value(20, at(today, 0, 11), LITRES),
                value(30, at(today, 0, 9), LITRES)));
        // A one-day span from today's midnight to tomorrow's.
        TGraphRequest request = new TGraphRequest(GraphFragment.GraphRequestedType.TypeDay, today.getTimeInMillis(), at(today, 1, 0));

        LineData data = new CumulativeGasConsumptionSensorDelegate().getLineDay(values, request, new LineChart(RuntimeEnvironment.getApplication()));

        LineDataSet line = (LineDataSet) data.getDataSets().get(0);
        // Only two of the three values become entries, the second at x index 11, the hour of the
        // 11 o'clock value. The line therefore stops before the 9 o'clock value that follows it in
        // the list.
        assertEquals(2, line.getYVals().size());
        assertEquals(11, line.getYVals().get(1).getXIndex());
    }

    @Test
    public void weekBarsSitAtTheirDayAfterTheRequestStart() throws Exception
    {
        Calendar start = startOfToday();
        // Noon on days 1 and 3 after the start, in watt-hours.
        List<DeviceStateHistoryValue> values = new ArrayList<>(Arrays.asList(
                value(5, at(start, 1, 12), "core:EnergyInWh"),
                value(7, at(start, 3, 12), "core:EnergyInWh")));
        TGraphRequest request = new TGraphRequest(GraphFragment.GraphRequestedType.TypeWeek, start.getTimeInMillis(), at(start, 7, 0));

        BarData data = new GasDHWConsumptionSensorDelegate().getBarDay(values, request, new BarChart(RuntimeEnvironment.getApplication()));

        BarDataSet bars = (BarDataSet) data.getDataSets().get(0);
        // Day 0 to day 7 inclusive gives 8 x values; the bars sit at the day offsets 1 and 3, and
        // the value 7 is kept as given.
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
        // A month of bars is built first over the same list and delegate, and its result is not
        // kept; the bounds are read afterwards.
        delegate.getBarDay(values, new TGraphRequest(GraphFragment.GraphRequestedType.TypeMonth, today.getTimeInMillis(), at(today, 30, 0)),
                new BarChart(RuntimeEnvironment.getApplication()));

        float[] minMax = delegate.getMaxMin(values);

        // Element 0 holds 20 and element 1 holds 22.5, both in Celsius.
        assertEquals(20f, minMax[0], 0.01f);
        assertEquals(22.5f, minMax[1], 0.01f);
    }

    @Test
    public void temperatureDayAxisOfAKelvinListFramesItsCelsiusValues() throws Exception
    {
        Calendar today = startOfToday();
        TGraphRequest request = new TGraphRequest(GraphFragment.GraphRequestedType.TypeDay, today.getTimeInMillis(), at(today, 1, 0));
        // The same checks run with the library online and offline. Each pass builds a new list,
        // delegate and chart, so nothing from the first pass reaches the second.
        for (boolean offline : new boolean[]{false, true})
        {
            EPOSAgent.setIsOffLine(offline);
            List<DeviceStateHistoryValue> values = new ArrayList<>(Arrays.asList(
                    value(293.15f, at(today, 0, 8), "core:TemperatureInKelvin"),
                    value(295.65f, at(today, 0, 9), "core:TemperatureInKelvin")));
            TemperatureSensorDelegate delegate = new TemperatureSensorDelegate();
            LineChart chart = new LineChart(RuntimeEnvironment.getApplication());

            LineData data = delegate.getLineDay(values, request, chart);
            delegate.handleFinalExceptions(GraphHelper.ChartType.day, chart, values);

            // 20 to 22.5 degrees: whole degrees 20 to 23, widened to a range of 5.
            assertEquals(20f, ((LineDataSet) data.getDataSets().get(0)).getYVals().get(0).getVal(), 0.01f);
            YAxis axis = chart.getAxisLeft();
            // The data bounds given to calculate are 0 and 0, so a minimum of 19 and a maximum of
            // 24 can only come from bounds that the delegate set on the axis itself.
            axis.calculate(0, 0);
            assertEquals("offline " + offline, 19f, axis.mAxisMinimum, 0f);
            assertEquals("offline " + offline, 24f, axis.mAxisMaximum, 0f);
        }
    }

    @Test
    public void onlineDayLinesTakeTheNumberOfAValueWithoutText() throws Exception
    {
        Calendar today = startOfToday();
        TGraphRequest request = new TGraphRequest(GraphFragment.GraphRequestedType.TypeDay, today.getTimeInMillis(), at(today, 1, 0));
        // Set online here, whatever an earlier test left.
        EPOSAgent.setIsOffLine(false);
        // A history value that the server sends without a value reads as 0.
        DeviceStateHistoryValue blank = new DeviceStateHistoryValue(new JSONObject().put("when", at(today, 0, 9)), "core:LuminanceInLux");

        LineData luminance = new LuminanceSensorDelegate().getLineDay(
                new ArrayList<>(Arrays.asList(value(300, at(today, 0, 8), "core:LuminanceInLux"), blank)),
                request, new LineChart(RuntimeEnvironment.getApplication()));

        // The blank value is kept as an entry, not skipped.
        assertEquals(2, ((LineDataSet) luminance.getDataSets().get(0)).getYVals().size());

        // The same case for the temperature delegate, with the unit as its state is named.
        DeviceStateHistoryValue noTemperature = new DeviceStateHistoryValue(new JSONObject().put("when", at(today, 0, 9)), "core:TemperatureInCelcius");
        LineData temperature = new TemperatureSensorDelegate().getLineDay(
                new ArrayList<>(Arrays.asList(value(20, at(today, 0, 8), "core:TemperatureInCelcius"), noTemperature)),
                request, new LineChart(RuntimeEnvironment.getApplication()));

        assertEquals(2, ((LineDataSet) temperature.getDataSets().get(0)).getYVals().size());
    }

    @Test
    public void gasInCubicMetresIsLabelledInCubicMetres() throws Exception
    {
        Calendar today = startOfToday();
        List<DeviceStateHistoryValue> values = new ArrayList<>(Arrays.asList(
                value(1.5f, at(today, 0, 8), "core:VolumeInCubicMeter"),
                value(2.5f, at(today, 0, 9), "core:VolumeInCubicMeter")));
        TGraphRequest request = new TGraphRequest(GraphFragment.GraphRequestedType.TypeDay, today.getTimeInMillis(), at(today, 1, 0));
        LineChart chart = new LineChart(RuntimeEnvironment.getApplication());

        new CumulativeGasConsumptionSensorDelegate().getLineDay(values, request, chart);

        YAxis axis = chart.getAxisLeft();
        // The axis needs its bounds calculated, here from the data's 1.5 to 2.5, before a label
        // can be formatted; label 0 is the lowest.
        axis.calculate(1.5f, 2.5f);
        String label = axis.getFormattedLabel(0);
        assertTrue(label, label.endsWith(" m\u00B3"));
    }
}
