/*
 * Adapts a device parsed from JSON by its superclass to the app's TDevice contract, using a
 * CyclicGateAndGarageView as its control. getControlViewForAction builds and initializes that
 * view, and update later reads its cyclic flag back and applies a cycle. getActionName and update
 * both build their label through getCommandLabel, so they show the same text. The remaining
 * overrides return fixed images, colours, texts and flags.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.overkiz.CyclicSlidingGarageOpener;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSGarageGate;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.CyclicGateAndGarageView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TCyclicSlidingGarageOpener extends CyclicSlidingGarageOpener implements TDevice<CyclicGateAndGarageView>
{

    public TCyclicSlidingGarageOpener(JSONObject jsonDevice)
    {
        super(jsonDevice);
    }

    @Override
	public Bitmap createBitmapForAction(Action action, SteerType steerType)
    {
        // The steerType argument is dropped and execution is always passed, though
        // createImageResForAction ignores both arguments and returns one fixed drawable.
        return DeviceImageHelper.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution));
    }

    @Override
	public View getControlViewForAction(Context context, Action action, SteerType steerType)
    {
        CyclicGateAndGarageView cyclicGateAndGarageView = new CyclicGateAndGarageView(context);

        // The sliding-garage pedestrian drawable is the only setup that differs from the sibling
        // gate openers' views. The images are set before the view is initialized with the action.
        cyclicGateAndGarageView.setImages(R.drawable.view_rts_sliding_garage_pedestrian, this);
        cyclicGateAndGarageView.initializeWithAction(this, action, steerType);

        return cyclicGateAndGarageView;
    }

    @Override
	public boolean isActionPresentForSteerType(Action action, SteerType steerType)
    {
        // Every steer type except calendar day is accepted, which matches isInCalendarDay
        // returning false.
        return steerType != SteerType.SteerTypeCalendarDay;
    }

    @Override
	public TDeviceDataSource getDeviceDataSource()
    {
        // A new data source is built on each call; none is cached on the device.
        return new DSGarageGate();
    }

    @Override
    public String getActionName(Action action, boolean startAction, SDeviceExtra sDeviceExtra)
    {
        // A cyclic action gets the localized motor-cycle text; a non-cyclic one gets an empty
        // string. The result is passed on with startAction.
        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(this.isCyclicFromAction(action)), startAction);
    }

    @Override
	public void update(CyclicGateAndGarageView cyclicGateAndGarageView)
    {
        // A non-cyclic view applies nothing. Because of this guard, the isCyclic call below is
        // always true, so the label is always the motor-cycle text.
        if(!cyclicGateAndGarageView.isCyclic())
        {
            return;
        }

        applyCycle(DeviceHelper.getLabelForDeviceView(this, getCommandLabel(cyclicGateAndGarageView.isCyclic())));
    }

    /**
     * The cyclic branch reads Tahoma.CONTEXT, so that context must be set before this is called
     * with true. The false branch never touches it.
     */
    private static String getCommandLabel(boolean cyclic)
    {
        if(cyclic)
        {
            return Tahoma.CONTEXT.getString(R.string.vendor_common_common_js_commands_motor_cycle);
        }
        else
        {
            return "";
        }
    }

	@Override
	public int createImageResForAction(Action action, SteerType steerType)
	{
		return R.drawable.device_state_cyclicslidinggarageopener;
	}

	@Override
	public int getResourceColorId()
	{
		return R.color.lorvivik_device_red;
	}

	@Override
	public int getWarningTextId()
	{
		return R.string.gateandgaragedoormessagekey;
	}

	@Override
	public boolean isCancelOnlyDevice(SteerType steerType)
	{
		// This returns true for every steer type, with no case split.
		return true;
	}

	@Override
	public boolean isImageResource()
	{
		return true;
	}

	@Override
	public boolean isInActionGroup()
	{
		return true;
	}

	@Override
	public boolean isInCalendarDay()
	{
		return false;
	}
}
