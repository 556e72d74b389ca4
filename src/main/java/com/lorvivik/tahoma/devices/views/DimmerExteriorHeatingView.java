/*
 * Shows an exterior heater dimmer as a level widget beside an image that switches between three
 * pictures for level 0, level 100 and the levels in between. The constructor sizes the view in
 * density-scaled pixels and inflates its own layout. initializeWithAction positions the widget
 * from the action's level, or from the device's current level when there is no action. The
 * widget's level is the single source for the label, the command and getLevel. The widget's change
 * callback, onIntensityChange, swaps the picture and notifies the parent.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TDimmerExteriorHeating;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.widgets.DimmerExteriorHeatingWidget;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class DimmerExteriorHeatingView extends PercentRelativeLayout implements DeviceView,
        DimmerExteriorHeatingWidget.OnIntensityChangeListener
{
    /**
     * Fixed size in dp, converted to pixels with the screen density in init. At density 2 this
     * gives 580 by 504 px.
     */
    private static final int WIDTH_DP = 290;
    private static final int HEIGHT_DP = 252;
    private DimmerExteriorHeatingWidget widget;
    private ImageView imageView;
    private boolean atInit = false;
    private float density = 0;
    private SteerType steerType;

    public DimmerExteriorHeatingView(Context context)
    {
        super(context);
        init();
    }

    private void init()
    {
        density = getResources().getDisplayMetrics().density;
        // Density is read first because the layout params depend on it.
        setLayoutParams(new LinearLayout.LayoutParams((int) (WIDTH_DP * density), (int) (HEIGHT_DP * density)));
        View.inflate(getContext(), R.layout.device_dimmer_exterior_heating, this);
        widget = (DimmerExteriorHeatingWidget) findViewById(R.id.seekbar);
        imageView = (ImageView) findViewById(R.id.dimmer);
        imageView.setImageResource(R.drawable.view_exterior_heating_100);
        widget.setOnIntensityChangeListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The integer division runs before the multiplication, so remainders are dropped. A 905 px
        // width gives 905 / 9 = 100, times 2 = 200 px left padding, and a 600 px height gives 600
        // / 6 = 100, times 0.5 = 50 px top and bottom.
        int width = MeasureSpec.getSize(widthMeasureSpec) / 9 * 2;
        float height = MeasureSpec.getSize(heightMeasureSpec) / 6 * 0.5f;
        imageView.setPadding(width, (int) height, 0, (int) height);
    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType)
    {
        TDimmerExteriorHeating dimmerExteriorHeating = ((TDimmerExteriorHeating) device);
        this.steerType = steerType;
        // With no action the widget shows the device's live level. Otherwise it shows the level
        // decoded from the saved action.
        widget.setPathFromPosition(action == null ? dimmerExteriorHeating.getCurrentLevel() : dimmerExteriorHeating.getLevelFromAction(action));
        return this;
    }

    @Override
    public String getLabelActionGroup()
    {
        int level = widget.getLevel();
        String actionLbl = null;
        if (level == 0)
        {
            actionLbl = getResources().getString(R.string.vendor_common_common_js_commands_onoff_on);
        }
        else if (level == 100)
        {
            actionLbl = getResources().getString(R.string.vendor_common_common_js_commands_onoff_off);
        }
        else
        {
            // Intermediate levels fill the ${intensity} placeholder with the whole-number level.
            actionLbl = getResources().getString(R.string.vendor_common_common_js_commands_onoff_setat).replace("${intensity}", Math.round(widget.getLevel()) + "");
        }
        return actionLbl;
    }

    @Override
    public ArrayList<Command> getCommand()
    {
        ArrayList<Command> commands = new ArrayList<>(1);
        // The list always holds exactly one element, built from the widget's level.
        Command command = DeviceCommandUtils.getCommandForLevel(widget.getLevel());
        commands.add(command);
        return commands;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener iDeviceViewListener)
    {

    }

    public int getLevel()
    {
        return widget.getLevel();
    }

    @Override
    public void onIntensityChange(int level)
    {
        // The three pictures cover 0, 100 and every value in between.
        if (level == 0)
        {
            imageView.setImageResource(R.drawable.view_exterior_heating_0);
        }
        else if (level == 100)
        {
            imageView.setImageResource(R.drawable.view_exterior_heating_100);
        }
        else
        {
            imageView.setImageResource(R.drawable.view_exterior_heating_50);
        }
        // The parent must be a TouchLinearLayout for this cast to succeed.
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
    }

    @Override
    public void clear()
    {

    }
}
