/*
 * Presents a swimming-pool temperature control made of a slider limited to 5 to 39 degrees, a
 * temperature-state readout and a fixed pool image. Inflation finds the child views and attaches
 * the slider listener that init created. initializeWithAction then seeds mTemperature from the
 * device's comfort set point and places the slider at the matching percentage. Each slider change
 * overwrites mTemperature, and getLabelActionGroup, getCommand and getTemperature all read it, so
 * the label and the sent command agree. The layout's on/off radio buttons are hidden.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.DeDietrichSwimmingPool;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.widgets.BarSliderHItachi;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;
import com.lorvivik.tahoma.utils.ColorUtils;

import java.util.ArrayList;

public class DeDietrichSwimmingPoolView extends LinearLayout implements DeviceView
{

    private ImageView mImage;
    private RadioButton mOn;
    private RadioButton mOff;
    private TextView mTemp;
    /**
     * Chosen set point in degrees. It starts at the device's comfort temperature and then follows
     * the slider; getLabelActionGroup treats -Float.MAX_VALUE as having no value.
     */
    private float mTemperature;
    private BarSliderHItachi mBar;
    private BarSliderHItachi.IBarHitachiChangedListener mOnBarChangedListener;
    /**
     * Set by initializeWithAction, so it is null until then.
     */
    DeDietrichSwimmingPool pool;

    public DeDietrichSwimmingPoolView(Context context)
    {
        super(context);
        init();
    }

    public DeDietrichSwimmingPoolView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public DeDietrichSwimmingPoolView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Created in the constructor so that onFinishInflate, which runs later, can register it.
        // The parent must be a TouchLinearLayout for the cast in the callback to succeed.
        mOnBarChangedListener = new BarSliderHItachi.IBarHitachiChangedListener()
        {

            @Override
            public void onChanged()
            {
                mTemperature = mBar.getPositionInTemperature();
                DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
            }
        };
    }

    /**
     * The child views are looked up only here, and the constructors do not inflate anything. The
     * view must therefore come from a layout holding these ids before initializeWithAction runs.
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        mOn = (RadioButton) findViewById(R.id.radioButton_on);
        mOff = (RadioButton) findViewById(R.id.radioButton_off);
        mImage = (ImageView) findViewById(R.id.image);
        mTemp = (TextView) findViewById(R.id.txt_temp);
        mBar = (BarSliderHItachi) findViewById(R.id.BarSliderHItachi1);
        mBar.setArrow(R.drawable.view_hitachi_indicator_blue_up);
        mBar.invalidate();
        mBar.registerListener(mOnBarChangedListener);
        // The on/off buttons are not shown in this view
        mOff.setVisibility(GONE);
        mOn.setVisibility(GONE);
    }

    @Override
    public String getLabelActionGroup()
    {
        // The value is truncated and then widened back to float, so 27.8 becomes 27.0 and the
        // placeholder receives "27.0". The no-value marker shows as 0.0.
        float temp = mTemperature == -Float.MAX_VALUE ? 0 : (int) mTemperature;
        return getResources().getString(R.string.vendor_dedietrich_dedietrich_js_swpool_commands_settemperature).replace("${temp}", temp + "");
    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType)
    {
        pool = (DeDietrichSwimmingPool) device;
        float temperatureSetPoint = pool.getComfortRoomTemperature();
        float temperatureState = pool.getTemperatureState();
        // The slider starts at the set point, not at the temperature state. If the user never
        // moves it, the command resends the current set point.
        mTemperature = temperatureSetPoint;
        mBar.setEnabled(true);

        mBar.hideTextAndArrow(false);

        // The readout is written only when the integer part is positive, so 0.6 leaves the
        // layout's existing text in place.
        if ((int) temperatureState > 0)
        {
            mTemp.setText(temperatureState + " \u2103");
        }
        mImage.setImageResource(R.drawable.view_dedietrich_swimming);

        mBar.setTemperatureRange(5, 39);
        mBar.hideTextAndArrow(false);
        mBar.setTrackerEnabled(true);
        // The position is computed from the same 5 to 39 range given to the bar. For example, 22
        // degrees gives (22 - 5) / 34 * 100 = 50.
        int position = getPercentageForRange(5, 39, mTemperature);
        mBar.setArrow(R.drawable.view_hitachi_indicator_blue_up);
        mBar.setFilled(ColorUtils.getColorFromRes(R.color.lorvivik_device_blue));
        mBar.setEmptyColor(ColorUtils.getColorFromRes(R.color.lorvivik_device_blue_light));
        mBar.setStickToArrow(true);
        mBar.setPosition(position, position);

        return this;
    }

    @Override
    public ArrayList<Command> getCommand()
    {
        ArrayList<Command> commands = new ArrayList<>(1);
        // If the helper returns null, the returned list is empty.
        Command command = DeviceCommandUtils.getCommandForComfortTemperature(mTemperature);
        if (command != null)
        {
            commands.add(command);
        }
        return commands;
    }

    public int getTemperature()
    {
        return (int) mTemperature;
    }

    /**
     * The temperature is a float, so the division is done in floating point before truncation. The
     * range must satisfy max != min.
     */
    private int getPercentageForRange(int min, int max, float temperature)
    {
        return (int) (((temperature - min) / (max - min)) * 100);
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener deviceViewListener)
    {

    }

    @Override
    public void clear()
    {

    }
}
