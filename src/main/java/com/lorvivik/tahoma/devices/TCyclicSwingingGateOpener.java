/*
 * Adapts a device parsed from JSON to the TDevice contract and drives it through a
 * CyclicGateAndGarageView. That view is given the default gate pedestrian drawable. When a view is
 * updated, the cycle is applied only if the view reports cyclic mode, and its label comes from the
 * same helper as the action name. The remaining overrides return fixed values, and calendar-day
 * use is excluded both in isActionPresentForSteerType and in isInCalendarDay.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.overkiz.CyclicSwingingGateOpener;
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

public class TCyclicSwingingGateOpener extends CyclicSwingingGateOpener implements TDevice<CyclicGateAndGarageView>
{

    public TCyclicSwingingGateOpener(JSONObject jsonDevice)
    {
        super(jsonDevice);
    }

    @Override
	public Bitmap createBitmapForAction(Action action, SteerType steerType)
    {
        // The caller's steer type is not forwarded; execution is used, and the lookup returns the
        // swinging-gate state drawable regardless.
        return DeviceImageHelper.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution));
    }

    @Override
	public View getControlViewForAction(Context context, Action action, SteerType steerType)
    {
        CyclicGateAndGarageView swingingGateView = new CyclicGateAndGarageView(context);

        // Unlike the two sliding variants, this uses the default gate pedestrian drawable, set
        // before initializeWithAction.
        swingingGateView.setImages(R.drawable.view_rts_gate_pedestrian_default, this);

        swingingGateView.initializeWithAction(this, action, steerType);

        return swingingGateView;
    }

    @Override
	public boolean isActionPresentForSteerType(Action action, SteerType steerType)
    {
        // This is false only for calendar day and true for every other steer type.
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
        // For a cyclic action the name carries the localized motor-cycle command; for any other
        // action it carries an empty string.
        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(this.isCyclicFromAction(action)), startAction);
    }

    @Override
	public void update(CyclicGateAndGarageView cyclicGateAndGarageView)
    {
        // When cyclic mode is off, nothing is applied. Past this check, getCommandLabel always
        // returns the motor-cycle text.
        if(!cyclicGateAndGarageView.isCyclic())
        {
            return;
        }

        applyCycle(DeviceHelper.getLabelForDeviceView(this, getCommandLabel(cyclicGateAndGarageView.isCyclic())));
    }

    /**
     * Only the true branch depends on Tahoma.CONTEXT being initialized.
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
		return R.drawable.device_state_cyclicswinginggateopener;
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
