/*
 * Adapts a device parsed from JSON to the TDevice contract and controls it through a
 * CyclicGateAndGarageView. The view is built and initialized from an action; update then reads the
 * view's cyclic flag and, only when it is set, applies a cycle. The same getCommandLabel text
 * feeds both the action name and that cycle label. The other overrides return constants for image,
 * colour, warning text and scheduling flags.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.overkiz.CyclicSlidingGateOpener;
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

public class TCyclicSlidingGateOpener extends CyclicSlidingGateOpener implements TDevice<CyclicGateAndGarageView>
{

    public TCyclicSlidingGateOpener(JSONObject jsonDevice)
    {
        super(jsonDevice);
    }

    @Override
	public Bitmap createBitmapForAction(Action action, SteerType steerType)
    {
        // The steer type given by the caller is replaced with execution. The resource lookup
        // ignores it anyway and always yields the sliding-gate state drawable.
        return DeviceImageHelper.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution));
    }

    @Override
	public View getControlViewForAction(Context context, Action action, SteerType steerType)
    {
        CyclicGateAndGarageView cyclicGateAndGarageView = new CyclicGateAndGarageView(context);

        // This passes the sliding-gate pedestrian drawable, then initializes the view with this
        // device and the action.
        cyclicGateAndGarageView.setImages(R.drawable.view_rts_sliding_gate_pedestrian, this);
        cyclicGateAndGarageView.initializeWithAction(this, action, steerType);

        return cyclicGateAndGarageView;
    }

    @Override
	public boolean isActionPresentForSteerType(Action action, SteerType steerType)
    {
        // Calendar-day steering is the only type rejected here.
        return steerType != SteerType.SteerTypeCalendarDay;
    }

    @Override
	public TDeviceDataSource getDeviceDataSource()
    {
        return new DSGarageGate();
    }

    @Override
    public String getActionName(Action action, boolean startAction, SDeviceExtra sDeviceExtra)
    {
        // The label text depends only on whether the action is cyclic: the motor-cycle string, or
        // "" otherwise.
        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(this.isCyclicFromAction(action)), startAction);
    }

    @Override
	public void update(CyclicGateAndGarageView cyclicGateAndGarageView)
    {
        // The early return means applyCycle runs only for cyclic views, so getCommandLabel below
        // is only ever reached with true.
        if(!cyclicGateAndGarageView.isCyclic())
        {
            return;
        }

        applyCycle(DeviceHelper.getLabelForDeviceView(this, getCommandLabel(cyclicGateAndGarageView.isCyclic())));
    }

    /**
     * This needs Tahoma.CONTEXT only when cyclic is true, since the else branch returns a literal.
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
		return R.drawable.device_state_cyclicslidinggateopener;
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
		// True is returned whatever steer type is passed.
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
