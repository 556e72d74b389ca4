/*
 * Wraps a SirenView for an IO siren device. The layout is inflated in the constructor, and
 * initializeWithAction passes the device's current siren and battery states, the indoor off and on
 * drawables, and this view as the listener. Switching to ON rings the siren at once with a fixed
 * sequence, and getCommand builds the same sequence for an action group while the child shows ON.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.IOSiren;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TIOSiren;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.widgets.controllable.SirenView;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class IOSirenView extends RelativeLayout implements DeviceView, SirenView.SirenViewListener {

	private IOSiren mSiren;
	private SirenView mSirenView;

	public IOSirenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public IOSirenView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public IOSirenView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this lets findViewById find the siren child right after inflation.
		inflater.inflate(R.layout.device_siren_io_view, this, true);
		mSirenView = (SirenView) findViewById(R.id.siren);
	}

	@Override
	public View initializeWithAction(Device device, Action action, SteerType steerType) {
		// get device instance
		mSiren = (IOSiren) device;

		// The child always starts from the device's current siren and battery states.
		mSirenView.initializeWithAction(mSiren.getCurrentSirenState(), mSiren.getCurrentBatteryState(),
				R.drawable.view_siren_indoor_off, R.drawable.view_siren_indoor_on, this);

		return this;
	}

	@Override
	public void registerDeviceViewListener(IDeviceViewListener deviceViewListener) {

	}

	public void onStateChanged(EPOSDevicesStates.OnOffState newState) {
		// The parent is notified for any new state, but only ON makes a call to the device.
		DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
		switch (newState) {
		case ON:
			// The same values, 2000, 50, 2 and "memorizedVolume", are used in getCommand, so a
			// direct ring and a saved action behave alike.
			mSiren.setRingWithSingleSimpleSequence(2000, 50, 2, "memorizedVolume",
					getLabelActionGroup());
			break;
		}
	}

	@Override
	public String getLabelActionGroup() {
		// The label follows the child's current on or off state.
		return DeviceHelper.getLabelForDeviceView(mSiren,
				TIOSiren.getCommandLabel(mSirenView.getCurrentState(), false));
	}

	@Override
	public ArrayList<Command> getCommand() {
		ArrayList<Command> commandsList = new ArrayList<>(1);
		// When the child is not ON, an empty list is returned.
		if (mSirenView.getCurrentState() == EPOSDevicesStates.OnOffState.ON) {
			Command command = DeviceCommandUtils.getCommandForRingWithSingleSequence(2000, 50, 2,
					"memorizedVolume");
			commandsList.add(command);
		}
		return commandsList;
	}

	public void clear() {

	}
}
