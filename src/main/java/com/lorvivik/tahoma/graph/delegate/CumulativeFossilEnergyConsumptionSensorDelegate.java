/*
 * Configures line and bar charts for a cumulative fossil energy consumption sensor and supplies
 * totals, units and history data. The line chart markers always use "Wh". The displayed total is
 * the sum of all history values, scaled down by 1000 once it reaches 1000. For WISER devices the
 * week, month and year requests start history fetches with SensorHistoryValuesManager under the
 * name "getHistory". The matching getWeekAndMonthList and getYearList read the results back as
 * daily or monthly lists under that same name, while other protocols use the base requests and
 * year list.
 */
package com.lorvivik.tahoma.graph.delegate;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.drarefen.epos.device.HistoryValuesDevice;
import com.drarefen.epos.device.overkiz.CumulativeFossilEnergyConsumptionSensor;
import com.drarefen.epos.manager.SensorHistoryValuesManager;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.graph.TGraphRequest;
import com.lorvivik.tahoma.graph.valueFormatter.ValueFormatterCumDefault;
import com.lorvivik.tahoma.graph.valueFormatter.ValueFormatterCumElec;

import java.util.Calendar;
import java.util.List;

public class CumulativeFossilEnergyConsumptionSensorDelegate extends GraphDelegate {

    @Override
    public boolean isDayButtonPresent() {
        // Only IO devices hide the day view. WISER devices still get it here, unlike in the
        // electric production delegate.
        return !(mSensor.isProtocol(Protocol.IO));
    }

    @Override
    public void initChart(LineChart chart) {
        // The base setup runs first, so every setting below overrides whatever it applied to the
        // same chart.
        super.initChart(chart);
        chart.setDescription("");
        chart.setDoubleTapToZoomEnabled(false);
        chart.setNoDataText("");
        chart.setDrawGridBackground(false);

        chart.getAxisRight().setEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setScaleXEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setSpaceBetweenLabels(2);
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        // One x label is drawn and the next 60 are skipped, which keeps a dense minute-based axis
        // readable.
        xAxis.setLabelsToSkip(60);

        chart.getAxisRight().setEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setHighlightEnabled(false);
        chart.getLegend().setEnabled(false);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setAxisMinValue(0);
        // The left axis starts at zero and formats its labels with ValueFormatterCumElec.
        leftAxis.setValueFormatter(new ValueFormatterCumElec());
    }

    @Override
    public void initChart(BarChart chart) {
        super.initChart(chart);

        YAxis leftAxis = chart.getAxisLeft();
        // The bar chart's left axis is pinned at zero and uses a dashed grid with a
        // ValueFormatterCumDefault built with false.
        ValueFormatterCumDefault vfcd = new ValueFormatterCumDefault(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setValueFormatter(vfcd);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinValue(0);
    }

    @Override
    public void initMarkerView(LineChart chart, TGraphRequest request, String unit) {
        MarkerView markerView = chart.getMarkerView();
        if (markerView == null) {
            return;
        }
        // The marker suffix is fixed at "Wh" whatever the unit argument or the history data hold.
        String markerUnit = "Wh";
        initMarker(markerView, request, markerUnit);

    }

    @Override
    public String getFirstLabel(TGraphRequest request) {
        CumulativeFossilEnergyConsumptionSensor mSensor = (CumulativeFossilEnergyConsumptionSensor) this.mSensor;
        // The same period-total label is returned for every request.
        return Tahoma.CONTEXT.getString(R.string.tahoma_view_sensor_view_historyview_js_periodconsumptiontotal);
    }

    @Override
    public float[] getLastMeasuredValue(List<DeviceStateHistoryValue> dshValueList) {
        // Returns {shown value, raw sum}, and null or empty input gives {0, 0}. For example,
        // entries 2500 and 500 sum to 3000, so kValue is 3 and the result is {3, 3000}. A sum of
        // 900 gives kValue 0.9, below 1, so the result is {900, 900}.
        if (dshValueList == null || dshValueList.size() == 0) {
            return new float[]{0, 0};
        }
        CumulativeFossilEnergyConsumptionSensor sensor = (CumulativeFossilEnergyConsumptionSensor) mSensor;
        float value = 0f;
        float kValue = 0f;
        if (dshValueList != null && dshValueList.size() >= 1) {
            for (DeviceStateHistoryValue dsh : dshValueList) {
                value += dsh.getValue();
            }
            kValue = value / 1000;
            if (kValue >= 1) {
                return new float[]{kValue, value};
            } else {
                return new float[]{value, value};
            }
        }
        return new float[]{0, 0};
    }

    @Override
    public String getUnit(List<DeviceStateHistoryValue> list) {
        CumulativeFossilEnergyConsumptionSensor sensor = (CumulativeFossilEnergyConsumptionSensor) this.mSensor;
        // The default is "Wh". A first entry whose consumption type is kwh or wh switches it to
        // lower-case "wh". Null, empty or unknown-type input keeps "Wh".
        String unit = "Wh";
        if (list != null && list.size() >= 1) {
            if (list.get(0).getConsumtionType() != DeviceStateHistoryValue.ConsumtionUnitType.unknown) {
                switch (list.get(0).getConsumtionType()) {
                    case kwh:
                    case wh:
                        unit = "wh";
                        break;
                    case unknown:
                    default:
                        break;
                }
            }
        }
        return unit;
    }

    @Override
    public String getLastMeasureUnit(List<DeviceStateHistoryValue> dshValueList) {
        CumulativeFossilEnergyConsumptionSensor sensor = (CumulativeFossilEnergyConsumptionSensor) this.mSensor;
        return super.getLastMeasureUnit(dshValueList);
    }


    @Override
    public float getDeviceStateHistoryValue(DeviceStateHistoryValue dshv) {
        // An empty string value counts as 0. Any other text goes through Float.parseFloat, which
        // throws on non-numeric input.
        if (StringUtils.isEmpty(dshv.getStringValue())) {
            return 0f;
        }
        return Float.parseFloat(dshv.getStringValue());
    }

    @Override
    protected int getLocalisedTime(long time) {
        // Epoch milliseconds become minute of day in the default time zone. For example, 08:05
        // gives 8 * 60 + 5 = 485.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
    }

    @Override
    public void requestWeek(HistoryValuesDevice device, long startTime, long endTime) {
        // WISER devices fetch DAILY history under "getHistory", the same name and granularity
        // getWeekAndMonthList reads back, so the two should change together.
        if (mSensor.isProtocol(Protocol.WISER)) {
            SensorHistoryValuesManager.getInstance().startGetStateHistory(mSensor.getDeviceUrl(), startTime, endTime, SensorHistoryValuesManager.HistoryType.DAILY, "getHistory");
        } else {
            super.requestWeek(device, startTime, endTime);
        }
    }

    @Override
    public void requestMonth(HistoryValuesDevice device, long startTime, long endTime) {
        // The month request fetches DAILY history for WISER devices, the same as the week request,
        // because both views read the same daily list.
        if (mSensor.isProtocol(Protocol.WISER)) {
            SensorHistoryValuesManager.getInstance().startGetStateHistory(mSensor.getDeviceUrl(), startTime, endTime, SensorHistoryValuesManager.HistoryType.DAILY, "getHistory");
        } else {
            super.requestMonth(device, startTime, endTime);
        }
    }

    @Override
    public void requestYear(HistoryValuesDevice device, long startTime, long endTime) {
        if (mSensor.isProtocol(Protocol.WISER)) {
            // The year request fetches MONTHLY history for WISER devices, matching the monthly
            // list that getYearList reads for them.
            SensorHistoryValuesManager.getInstance().startGetStateHistory(mSensor.getDeviceUrl(), startTime, endTime, SensorHistoryValuesManager.HistoryType.MONTHLY, "getHistory");
        } else {
            super.requestYear(device, startTime, endTime);
        }
    }

    @Override
    public List<DeviceStateHistoryValue> getWeekAndMonthList() {
        // Non-WISER devices read their daily values under the "core:FossilEnergyConsumptionState"
        // state name.
        String dynamicNameForHistoryFetches = mSensor.isProtocol(Protocol.WISER) ? "getHistory" : "core:FossilEnergyConsumptionState";
        return SensorHistoryValuesManager.getInstance().getDailyListForDeviceNoCumulate(mSensor.getDeviceUrl(), dynamicNameForHistoryFetches);
    }

    @Override
    public List<DeviceStateHistoryValue> getYearList() {
        // Only WISER devices take the monthly list under "getHistory". Every other protocol keeps
        // the base year list.
        if (mSensor.isProtocol(Protocol.WISER)) {
            return SensorHistoryValuesManager.getInstance().getMonthlyListForDeviceNoCumulate(mSensor.getDeviceUrl(), "getHistory");
        } else {
            return super.getYearList();
        }
    }
}
