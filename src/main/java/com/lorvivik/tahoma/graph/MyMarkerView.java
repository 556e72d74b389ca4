/*
 * Shows a tooltip over a highlighted chart entry. refreshContent builds HTML text from the
 * caller's template, replacing ${when} with a grey date label worked out from the request's period
 * and the entry's x index. It then appends a value formatted according to the unit, and draw
 * places the view so it stays inside the canvas horizontally. The template, unit and request come
 * from setTextAndUnit, the device from setDevice and the text color from setColor. setTextAndUnit
 * must run before the first refreshContent, since the date label reads the request. For m³ and lux
 * units the value also depends on the list shared through GraphDelegate.mBackUpList.
 */
package com.lorvivik.tahoma.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.CumulativeElectricPowerConsumptionSensor;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.graph.delegate.GraphDelegate;
import com.lorvivik.tahoma.utils.ColorUtils;
import com.lorvivik.tahoma.utils.DateUtils;
import com.lorvivik.tahoma.utils.SortUtils;

import java.util.Calendar;
import java.util.Collections;

public class MyMarkerView extends MarkerView
{

    /**
     * Short month names indexed like Calendar.MONTH, 0 to 11, so a Calendar month can be used
     * directly as the index.
     */
    public String[] mMonths;
    private TextView tvContent;
    /**
     * Label template whose ${when} placeholder is replaced with the date label in
     * getModulatedTextForRequest.
     */
    private String text;
    /**
     * Unit chosen by the caller; refreshContent picks its formatting branch from this exact
     * string: wh, MWh, KWh, m³, one containing lux, or ℃.
     */
    private String unit;
    private float density;
    private int color;
    private Device device;
    private TGraphRequest request;
    private static final float OFFSET = 60f;

    public MyMarkerView(Context context, int layoutResource)
    {
        super(context, layoutResource);

        // this markerview only displays a textview
        text = "";
        unit = "";
        density = 1;
        // Default text color until setColor is called.
        color = ColorUtils.getColorFromRes(R.color.white);
        device = null;
        // The layout passed in must contain a TextView with id tvContent, because refreshContent
        // writes to it.
        tvContent = (TextView) findViewById(R.id.tvContent);
        mMonths = new String[]{
            Tahoma.CONTEXT.getString(R.string.core_common_js_date_month_short_0),
            Tahoma.CONTEXT.getString(R.string.core_common_js_date_month_short_1),
            Tahoma.CONTEXT.getString(R.string.core_common_js_date_month_short_2),
            Tahoma.CONTEXT.getString(R.string.core_common_js_date_month_short_3),
            Tahoma.CONTEXT.getString(R.string.core_common_js_date_month_short_4),
            Tahoma.CONTEXT.getString(R.string.core_common_js_date_month_short_5),
            Tahoma.CONTEXT.getString(R.string.core_common_js_date_month_short_6),
            Tahoma.CONTEXT.getString(R.string.core_common_js_date_month_short_7),
            Tahoma.CONTEXT.getString(R.string.core_common_js_date_month_short_8),
            Tahoma.CONTEXT.getString(R.string.core_common_js_date_month_short_9),
            Tahoma.CONTEXT.getString(R.string.core_common_js_date_month_short_10),
            Tahoma.CONTEXT.getString(R.string.core_common_js_date_month_short_11)
        };

        density = Tahoma.CONTEXT.getResources().getDisplayMetrics().density;
    }

    public void setDevice(Device device)
    {
        this.device = device;
    }

    /**
     * Stores the template, unit and request used by every later refreshContent; request must be
     * set by then, since the date label reads it.
     */
    public void setTextAndUnit(String text, String unit, TGraphRequest request)
    {
        this.text = text;
        this.unit = unit;
        this.request = request;
    }

    /**
     * Takes a color resource id, not a color value, and resolves it immediately.
     */
    public void setColor(int res)
    {
        this.color = ColorUtils.getColorFromRes(res);
    }

    /**
     * Builds the ${when} label from the x index, whose meaning depends on the period: minute or
     * hour of the day, days after the start for a week, day of month minus one for a month, and
     * month index for a year.
     */
    private String getModulatedTextForRequest(int xIndex)
    {
        long fromCalendar = request.getFromCalendar();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(fromCalendar);
        // Month and year of the request's start, used by the month and year cases.
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        String dateDisplay = "";
        switch (request.getRequestType())
        {
            case TypeDay:
                if (DeviceHelper.isAllValueDevice(device)) {
                    // Devices with all values have one x slot per minute, so the index is split
                    // into hours and zero-padded minutes; for example, 605 gives 605/60 = 10 and
                    // 605%60 = 5, so 10:05. Other devices have one slot per hour.
                    int val = xIndex % 60;
                    dateDisplay = xIndex / 60 + ":" + (val <= 9 ? "0" + val : val);
                    Log.d("VAL", xIndex + "-" + dateDisplay);
                } else {
                    dateDisplay = xIndex + ":00";
                }
                break;
            case TypeWeek:
                Calendar calendarWeek = Calendar.getInstance();
                calendarWeek.setTimeInMillis(request.getFromCalendar());
                // Adding days through Calendar rolls over month ends, and the month name is taken
                // from the shifted date, so a week that crosses into a new month shows the new
                // month's name.
                calendarWeek.add(Calendar.DAY_OF_MONTH, xIndex);
                int dayOfMonth = calendarWeek.get(Calendar.DAY_OF_MONTH);
                month = calendarWeek.get(Calendar.MONTH);
                dateDisplay = dayOfMonth + " " + mMonths[month];
                break;
            case TypeMonth:
                // Index 0 is the first day of the month, hence the +1.
                dateDisplay = (xIndex + 1) + " " + mMonths[month];
                break;
            case TypeYear:
                // xIndex is used directly as the month index, so it must be 0 to 11.
                dateDisplay = mMonths[xIndex] + " " + year;
                break;
        }
        // The label is wrapped in HTML here because refreshContent passes the whole string through
        // Html.fromHtml.
        String font = "<font color='grey'>" + dateDisplay + "</font>";
        return text.replace("${when}", font);
    }

    @Override
    public void draw(Canvas canvas, float posx, float posy)
    {
        // Centres the marker on the touch x, then clamps it so it neither starts left of 0 nor
        // ends past the canvas's right edge; for example, width 200 on a 1080 canvas at x 1050
        // gives 950, which is pulled back to 880.
        float txtposx=posx-getWidth()/2;
        if (txtposx<0f)
        {
            txtposx=0f;
        }
        else if (txtposx+getWidth()>canvas.getWidth())
        {
            txtposx=canvas.getWidth()-getWidth();
        }

        getYOffset(0f);
        // Only x is translated, so the marker is drawn from the top of the canvas; the translation
        // is undone right after so later chart drawing is not shifted.
        canvas.translate(txtposx, 0f);
        draw(canvas);
        canvas.translate(-txtposx, -0f);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight)
    {
        // The local text and unit shadow the fields; this.unit stays the caller's unit while unit
        // holds the one shown.
        final String text = getModulatedTextForRequest(e.getXIndex());
        String value;
        String unit;
        Spanned content;

        // Candle entries show their high value as a whole number with the caller's unit and skip
        // all unit-specific handling.
        if (e instanceof CandleEntry)
        {
            CandleEntry ce = (CandleEntry) e;
            value = Utils.formatNumber(ce.getHigh(), 0, true);
            unit = this.unit;
            content = Html.fromHtml(text + " : " + value + " " + unit);
        }
        else
        {
            // obtain new value and unit for display
            value = Utils.formatNumber(e.getVal(), 0, false);

            // For energy units, MWh values are shown as they are; otherwise values of 1000000 or
            // more are divided by 1000000, and values of 1000 or more are divided by 1000, each
            // with three decimals. For example, 2500 with unit wh on a non-cumulative device shows
            // 2.500 KWh.
            if (this.unit.equals("wh") || this.unit.equals("MWh")|| this.unit.equals("KWh"))
            {
                // select best unit for Wh if relevant
                unit = "wh";
                if (this.unit.equals("MWh"))
                {
                    value = String.format(DateUtils.locale, "%.3f", e.getVal());
                    unit = "MWh";
                }
                else if (e.getVal() / 1000000 >= 1) {
                    value = "" + String.format(DateUtils.locale, "%.3f", (e.getVal() / 1000000));
                    unit = "MWh";
                }
                else if (this.unit.equals("KWh") && e.getVal() / 1000 >= 1)
                {
                    value = String.format(DateUtils.locale, "%.3f", (e.getVal() / 1000));
                    unit = "MWh";
                }
                else if ((e.getVal() / 1000 >= 1) && !(device instanceof CumulativeElectricPowerConsumptionSensor))
                {
                    value = String.format(DateUtils.locale, "%.3f", (e.getVal() / 1000));
                    unit = "KWh";
                }
                else if(this.unit.equals("KWh"))
                {
                    value = "" + Math.round(e.getVal() * 1000);
                }
            }
            else if (this.unit.equals("m³"))
            {
                // Uses three decimals when GraphDelegate reports litres and two otherwise; with a
                // null or empty backup list, the whole-number default is kept.
                if (GraphDelegate.mBackUpList != null && GraphDelegate.mBackUpList.size() > 0)
                {
                    if (GraphDelegate.isPresentInLitres())
                    {
                        value = Utils.formatNumber(e.getVal(), 3, false);
                    }
                    else
                    {
                        value = Utils.formatNumber(e.getVal(), 2, false);
                    }
                }
                unit = this.unit;
            }
            else if (this.unit.contains("lux"))
            {
                // retrieve entry according to xIndex
                int entryIndex = e.getXIndex();

                if (GraphDelegate.mBackUpList != null && GraphDelegate.mBackUpList.size() > 0)
                {
                    // Sorts the shared list in place, so other readers of
                    // GraphDelegate.mBackUpList see the new order.
                    Collections.sort(GraphDelegate.mBackUpList, new SortUtils.SortByDeviceStateHistoryValueByDate());
                    Calendar deviceTime = Calendar.getInstance();
                    Calendar requestedTime = Calendar.getInstance();
                    boolean found = false;
                    for (DeviceStateHistoryValue day : GraphDelegate.mBackUpList)
                    {
                        if (found)
                        {
                            break;
                        }
                        deviceTime.clear();
                        deviceTime.setTimeInMillis(day.getWhen());
                        // The request start is reset on each pass because the week, month and year
                        // cases add the index to it.
                        requestedTime.setTimeInMillis(request.getFromCalendar());
                        switch (request.getRequestType())
                        {
                            case TypeDay:
                                // Day slots are minutes since midnight, so 13:45 gives 13*60+45 =
                                // 825.
                                int valueEntry = deviceTime.get(Calendar.HOUR_OF_DAY) * 60 + deviceTime.get(Calendar.MINUTE);
                                if (valueEntry == entryIndex)
                                {
                                    // A value without text reads its number; Float.parseFloat
                                    // throws on a non-numeric string value.
                                    value = "" + Math.round(StringUtils.isEmpty(day.getStringValue())
                                            ? day.getValue() : Float.parseFloat(day.getStringValue()));
                                    found = true;
                                }
                                break;
                            case TypeWeek:
                            case TypeMonth:
                                requestedTime.add(Calendar.DAY_OF_MONTH, entryIndex);
                                // Only the day of month is compared, not the month or year.
                                if (deviceTime.get(Calendar.DAY_OF_MONTH) == requestedTime.get(Calendar.DAY_OF_MONTH))
                                {
                                    value = "" + Math.round(day.getValue());
                                    found = true;
                                }
                                break;
                            case TypeYear:
                                requestedTime.add(Calendar.MONTH, entryIndex);
                                // Only the month is compared, not the year.
                                if (deviceTime.get(Calendar.MONTH) == requestedTime.get(Calendar.MONTH))
                                {
                                    value = "" + Math.round(day.getValue());
                                    found = true;
                                }
                                break;
                        }
                    }
                }
                unit = this.unit;
            }
            else if (this.unit.equals("℃"))
            {
                // Rounds to two decimals: 21.456 gives Math.round(2145.6) = 2146, and 2146/100d =
                // 21.46.
                value = "" + Math.round(e.getVal() * 100) / 100d;
                unit = this.unit;
            }
            else {
                unit = this.unit;
            }
            content = Html.fromHtml(text + " : " + value + " " + unit);
            Log.d("TEST", content.toString());
        }
        // set the new text on the textview
        tvContent.setTextColor(color);
        tvContent.setText(content);
    }

    @Override
    public int getXOffset(float xpos)
    {
        // Zero, since draw does its own horizontal placement.
        return 0;
    }

    @Override
    public int getYOffset(float ypos)
    {
        // this will cause the marker to be above the selected value
        return -getHeight();
    }
}
