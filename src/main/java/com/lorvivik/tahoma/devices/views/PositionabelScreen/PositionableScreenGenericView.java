/*
 * Base DeviceView for a positionable screen that only records the device and steering type given
 * to initializeWithAction. Every query returns a fixed default: no commands, an empty label and
 * position 0. Listener registration and clear do nothing, so subclasses override the parts they
 * draw.
 */
package com.lorvivik.tahoma.devices.views.PositionabelScreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.PositionableScreen;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class PositionableScreenGenericView extends View implements DeviceView
{
    protected PositionableScreen screen;
    protected SteerType steerType = SteerType.SteerTypeExecution;

    public PositionableScreenGenericView(Context context)
    {
        super(context);
    }

    public PositionableScreenGenericView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PositionableScreenGenericView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public ArrayList<Command> getCommand()
    {
        // Returns a new empty list on each call rather than null, so callers can iterate it
        // without a check.
        return new ArrayList<Command>(0);
    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType)
    {
        this.steerType = steerType;
        // The steering type is stored in every case, but screen is assigned only for a
        // PositionableScreen. For any other device it keeps its earlier value, which is null on a
        // fresh view.
        if (device instanceof PositionableScreen)
        {
            screen = (PositionableScreen) device;
        }
        return this;
    }

    @Override
    public void clear()
    {
    }

    @Override
    public String getLabelActionGroup()
    {
        return "";
    }

    public int getPositionPercent()
    {
        return 0;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener)
    {
    }

}
