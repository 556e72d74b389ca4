/*
 * The device comes from the "deviceUrl" argument, and its own graph delegate, or a plain
 * GraphDelegate, prepares both charts and fetches the values. Each period button builds a
 * TGraphRequest, stores it in mRequest and asks the delegate for that period. Replies arrive
 * through SensorHistoryValuesManager callbacks, which keep only those for this device and the
 * current period and pass the delegate's stored list to showValues. Only one of the two charts is
 * visible at a time.
 */
package com.lorvivik.tahoma.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.HistoryValuesDevice;
import com.drarefen.epos.listeners.SensorHistoryValuesManagerListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.SensorHistoryValuesManager;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.graph.GraphHelper;
import com.lorvivik.tahoma.graph.TGraphRequest;
import com.lorvivik.tahoma.graph.delegate.GraphDelegate;
import com.lorvivik.tahoma.interfaces.device.IHistoryValue;

import java.util.Calendar;
import java.util.List;

/**
 * History graph of a sensor or a consumption device, opened in the landscape screen with the
 * device's "deviceUrl". The day is drawn as a line, the week, month and year as bars; the device's
 * graph delegate requests the values and builds the chart data.
 */
public class GraphFragment extends TahomaFragment implements SensorHistoryValuesManagerListener {

    public static final String TAG = "GraphFragment";
    public static final String DEVICE_URL = "deviceUrl";

    /**
     * The period a graph shows.
     */
    public enum GraphRequestedType {
        TypeDay,
        TypeWeek,
        TypeMonth,
        TypeYear
    }

    private Device mDevice;
    private GraphDelegate mDelegate;
    /**
     * The last period asked for; replies for other periods are dropped by comparing against it.
     */
    private TGraphRequest mRequest;
    private LineChart mLineChart;
    private BarChart mBarChart;
    private TextView mTitle;
    private TextView mUnit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_graph, container, false);
        mTitle = view.findViewById(R.id.graph_title);
        mUnit = view.findViewById(R.id.graph_unit);
        mLineChart = view.findViewById(R.id.graph_line_chart);
        mBarChart = view.findViewById(R.id.graph_bar_chart);
        // The graph is the whole landscape screen: back closes it.
        view.findViewById(R.id.graph_back).setOnClickListener(v -> getActivity().finish());
        bindPeriodButton(view.findViewById(R.id.graph_day), GraphRequestedType.TypeDay);
        bindPeriodButton(view.findViewById(R.id.graph_week), GraphRequestedType.TypeWeek);
        bindPeriodButton(view.findViewById(R.id.graph_month), GraphRequestedType.TypeMonth);
        bindPeriodButton(view.findViewById(R.id.graph_year), GraphRequestedType.TypeYear);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String deviceUrl = getArguments() != null ? getArguments().getString(DEVICE_URL) : null;
        mDevice = deviceUrl != null ? DeviceManager.getInstance().getDeviceByUrl(deviceUrl) : null;
        // Only a device with a history has a graph.
        if (mDevice == null || !GraphHelper.checkIfTypeGraph(mDevice) || !(mDevice instanceof HistoryValuesDevice)) {
            // Returning here leaves mDelegate null, so the period buttons do nothing and no
            // listener is registered.
            return;
        }
        mTitle.setText(mDevice.getLabel());
        // A device that implements IHistoryValue can supply its own delegate; other devices, and
        // those returning null, get the base GraphDelegate.
        mDelegate = mDevice instanceof IHistoryValue && ((IHistoryValue) mDevice).getGraphDelegate() != null
                ? ((IHistoryValue) mDevice).getGraphDelegate()
                : new GraphDelegate();
        // initialize comes before initChart, and the listener is registered before the first
        // request so that its reply has somewhere to go.
        mDelegate.initialize(mDevice);
        mDelegate.initChart(mLineChart);
        mDelegate.initChart(mBarChart);
        SensorHistoryValuesManager.getInstance().registerListener(this);
        request(GraphRequestedType.TypeDay);
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the views go, so later replies no longer reach this fragment.
        SensorHistoryValuesManager.getInstance().unregisterListener(this);
        if (mDelegate != null) {
            mDelegate.clear();
        }
        super.onDestroyView();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    private void bindPeriodButton(Button button, final GraphRequestedType type) {
        button.setOnClickListener(v -> request(type));
    }

    /**
     * The day runs from midnight to now; the week covers the last days, the month the last month
     * and the year the last twelve months.
     */
    private void request(GraphRequestedType type) {
        if (mDelegate == null) {
            return;
        }
        Calendar to = Calendar.getInstance();
        Calendar from = Calendar.getInstance();
        // Every period ends now and starts at a local midnight.
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.MILLISECOND, 0);
        switch (type) {
            case TypeWeek:
                // Today counts as one of the REQUEST_NO_OF_WEEK_DAYS days, so only the rest are
                // subtracted.
                from.add(Calendar.DAY_OF_YEAR, -(GraphHelper.REQUEST_NO_OF_WEEK_DAYS - 1));
                break;
            case TypeMonth:
                // Calendar.add clamps the day to the shorter month, so one month back from the
                // 31st can land on the 30th or earlier.
                from.add(Calendar.MONTH, -1);
                break;
            case TypeYear:
                // Moving to the first before subtracting avoids any day clamping, and the range
                // becomes the current month plus the 11 before it.
                from.set(Calendar.DAY_OF_MONTH, 1);
                from.add(Calendar.MONTH, -11);
                break;
            default:
                break;
        }
        // Replaced on each tap, so a reply for an earlier period no longer matches.
        mRequest = new TGraphRequest(type, from.getTimeInMillis(), to.getTimeInMillis());
        HistoryValuesDevice historyDevice = (HistoryValuesDevice) mDevice;
        switch (type) {
            case TypeDay:
                mDelegate.requestDay(historyDevice, mRequest.getFromCalendar(), mRequest.getToCalendar());
                break;
            case TypeWeek:
                mDelegate.requestWeek(historyDevice, mRequest.getFromCalendar(), mRequest.getToCalendar());
                break;
            case TypeMonth:
                mDelegate.requestMonth(historyDevice, mRequest.getFromCalendar(), mRequest.getToCalendar());
                break;
            case TypeYear:
                mDelegate.requestYear(historyDevice, mRequest.getFromCalendar(), mRequest.getToCalendar());
                break;
        }
    }

    /**
     * Draws the values received for the current request.
     */
    private void showValues(List<DeviceStateHistoryValue> list) {
        // Skips replies that arrive after the view is gone.
        if (mRequest == null || getView() == null) {
            return;
        }
        if (mRequest.getRequestType() == GraphRequestedType.TypeDay) {
            mBarChart.setVisibility(View.GONE);
            mLineChart.setVisibility(View.VISIBLE);
            // The day uses a line chart; week, month and year share the bar chart and getBarDay,
            // and are told apart by mRequest.
            mLineChart.setData(mDelegate.getLineDay(list, mRequest, mLineChart));
            mDelegate.handleFinalExceptions(GraphHelper.ChartType.day, mLineChart, list);
            mLineChart.invalidate();
        } else {
            mLineChart.setVisibility(View.GONE);
            mBarChart.setVisibility(View.VISIBLE);
            mBarChart.setData(mDelegate.getBarDay(list, mRequest, mBarChart));
            GraphHelper.ChartType chartType = mRequest.getRequestType() == GraphRequestedType.TypeWeek ? GraphHelper.ChartType.week
                    : mRequest.getRequestType() == GraphRequestedType.TypeMonth ? GraphHelper.ChartType.month : GraphHelper.ChartType.year;
            mDelegate.handleFinalExceptions(chartType, mBarChart, list);
            mBarChart.invalidate();
        }
        mUnit.setText(mDelegate.getUnit(list));
    }

    private boolean isForThisDevice(String deviceUrl) {
        // Replies carry a device url; those for other devices are ignored, and with no device
        // nothing matches.
        return mDevice != null && mDevice.getDeviceUrl().equals(deviceUrl);
    }

    @Override
    public void onHistoryValueReceived(String deviceUrl, String stateName) {
        // Plain history replies feed only the day period; stateName is not used.
        if (isForThisDevice(deviceUrl) && mRequest != null && mRequest.getRequestType() == GraphRequestedType.TypeDay) {
            showValues(mDelegate.getDayList());
        }
    }

    @Override
    public void onDailyHistoryValueReceived(String deviceUrl, String stateName) {
        if (isForThisDevice(deviceUrl) && mRequest != null
                && (mRequest.getRequestType() == GraphRequestedType.TypeWeek || mRequest.getRequestType() == GraphRequestedType.TypeMonth)) {
            // Daily replies feed both week and month, from the same list.
            showValues(mDelegate.getWeekAndMonthList());
        }
    }

    @Override
    public void onMonthlyHistoryValueReceived(String deviceUrl, String stateName) {
        if (isForThisDevice(deviceUrl) && mRequest != null && mRequest.getRequestType() == GraphRequestedType.TypeYear) {
            // Monthly replies feed only the year.
            showValues(mDelegate.getYearList());
        }
    }

    @Override
    public void onRequestError(String deviceUrl) {
        if (isForThisDevice(deviceUrl)) {
            // An error empties both charts whatever the period; the title and unit stay as they
            // were.
            mLineChart.setData(null);
            mBarChart.setData(null);
            mLineChart.invalidate();
            mBarChart.invalidate();
        }
    }
}
