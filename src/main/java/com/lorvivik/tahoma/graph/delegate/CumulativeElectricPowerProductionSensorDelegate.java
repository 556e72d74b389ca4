/*
 * Configures line and bar charts for a cumulative electric power production sensor and supplies
 * the values, units and labels shown with them. Units and the marker suffix are read from the
 * first history entry of a list, whether that is the cached backup list or the list passed in. The
 * total is the sum of all history values, shown in thousands once it reaches 1000. The sensor's
 * protocol decides whether a day view exists and which history lists are read from the shared
 * SensorHistoryValuesManager singleton.
 */
package com.lorvivik.tahoma.graph.delegate;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.drarefen.epos.device.overkiz.CumulativeElectricPowerProductionSensor;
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

public class CumulativeElectricPowerProductionSensorDelegate extends GraphDelegate {

    @Override
    public boolean isDayButtonPresent() {
        // The day view is offered only when the sensor's protocol is neither WISER nor IO.
        return !(mSensor.isProtocol(Protocol.WISER, Protocol.IO));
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
        // The left axis is pinned at zero and its labels go through ValueFormatterCumElec.
        leftAxis.setValueFormatter(new ValueFormatterCumElec());
    }

    @Override
    public void initChart(BarChart chart) {
        super.initChart(chart);
        YAxis leftAxis = chart.getAxisLeft();
        // The left axis is pinned at zero and uses a dashed grid with a ValueFormatterCumDefault
        // built with false.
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
        String markerUnit;
        // The suffix is taken from the device unit of the first backup entry. It is m³ when
        // isInLitres accepts that unit, otherwise "w". A null or empty backup list also gives "w".
        if (mBackUpList != null && mBackUpList.size() > 0 && isInLitres(mBackUpList.get(0).getDeviceUnit())) {
            markerUnit = "m\u00b3";
        } else {
            markerUnit = "w";
        }
        initMarker(markerView, request, markerUnit);
    }

    @Override
    public String getFirstLabel(TGraphRequest request) {
        // The same period-total label is returned for every request.
        return Tahoma.CONTEXT.getString(R.string.tahoma_view_sensor_view_historyview_js_periodconsumptiontotal);
    }

    @Override
    public float[] getLastMeasuredValue(List<DeviceStateHistoryValue> dshValueList) {
        // Returns {shown value, raw sum}, and null or empty input gives {0, 0}. For example,
        // entries 400 and 800 sum to 1200, so kValue is 1.2 and the result is {1.2, 1200}. Entries
        // 300 and 200 sum to 500, and because 0.5 is below 1 the result is {500, 500}.
        if (dshValueList == null || dshValueList.size() == 0) {
            return new float[]{0, 0};
        }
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
        CumulativeElectricPowerProductionSensor mSensor = (CumulativeElectricPowerProductionSensor) this.mSensor;
        // The default is "W". When the first entry's consumption type is known, both kwh and wh
        // give "wh". When the type is unknown, a unit that isInLitres accepts gives m³ instead. A
        // null or empty list keeps "W".
        String unit = "W";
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
            } else if (isInLitres(list.get(0).getDeviceUnit())) unit = "m\u00b3";
        }
        return unit;
    }

    @Override
    public String getLastMeasureUnit(List<DeviceStateHistoryValue> list) {
        return super.getLastMeasureUnit(list);
    }

    @Override
    public float getDeviceStateHistoryValue(DeviceStateHistoryValue dshv) {
        // An empty string value counts as 0. Any other text is parsed as a float, so non-numeric
        // text throws NumberFormatException.
        if (StringUtils.isEmpty(dshv.getStringValue())) {
            return 0f;
        }
        return Float.parseFloat(dshv.getStringValue());
    }

    @Override
    protected int getLocalisedTime(long time) {
        // Converts epoch milliseconds to minute of day in the default time zone, from 0 to 1439.
        // For example, 14:35 gives 14 * 60 + 35 = 875.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
    }

    @Override
    public List<DeviceStateHistoryValue> getDayList() {
        // The day view reads every stored history value for this device under an empty name.
        return SensorHistoryValuesManager.getInstance().getAllHistoryValues(mSensor.getDeviceUrl(), "");
    }

    @Override
    public List<DeviceStateHistoryValue> getWeekAndMonthList() {
        // WISER devices read daily values stored under "getHistory", and all other devices use an
        // empty name.
        String dynamicNameForHistoryFetches = mSensor.isProtocol(Protocol.WISER) ? "getHistory" : "";
        return SensorHistoryValuesManager.getInstance().getDailyListForDeviceNoCumulate(mSensor.getDeviceUrl(), dynamicNameForHistoryFetches);
    }

    @Override
    public List<DeviceStateHistoryValue> getYearList() {
        // WISER devices read monthly values under "getHistory". Every other protocol keeps the
        // base year list.
        if (mSensor.isProtocol(Protocol.WISER)) {
            return SensorHistoryValuesManager.getInstance().getMonthlyListForDeviceNoCumulate(mSensor.getDeviceUrl(), "getHistory");
        } else {
            return super.getYearList();
        }
    }
}
