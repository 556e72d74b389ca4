/*
 * Base linear-layout device view for one-way remotes, holding the device cast to a one-way remote,
 * the steer type and a dismissal listener. Each constructor calls init, which subclasses override
 * to build their content. initializeWithAction must run before subclasses use `remote`. The two
 * view-type flags exclude each other, because each setter clears the other flag.
 */
package com.lorvivik.tahoma.devices.views.remoteController;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.RemoteControllerOneWay;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class RemoteControllerView extends LinearLayout implements DeviceView {

	private boolean isKeyGo = false;
	private boolean isIzymo = false;

	protected RemoteControllerOneWay remote;
	/**
	 * Stays at execution until initializeWithAction replaces it.
	 */
	protected SteerType steerType = SteerType.SteerTypeExecution;
	protected IDeviceViewListener mListener = null;

	public RemoteControllerView(Context context) {
		super(context);
		init(context);
	}

	public RemoteControllerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RemoteControllerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@Override
	public ArrayList<Command> getCommand() {
		// Returns an empty list rather than null as the default.
		return new ArrayList<>(0);
	}

	@Override
	public View initializeWithAction(Device device, Action executedAction, SteerType valueType) {
		steerType = valueType;
		// The cast throws ClassCastException if the device is not a one-way remote.
		remote = (RemoteControllerOneWay) device;
		return this;
	}

	@Override
	public void clear() {
		// Once the listener is cleared, dismissDeviceDetailView does nothing.
		mListener = null;
	}

	@Override
	public void registerDeviceViewListener(IDeviceViewListener listener) {
		mListener = listener;
	}

	protected void dismissDeviceDetailView() {
		if (mListener != null) {
			mListener.onDeviceViewDismiss();
		}
	}

	protected void init(Context context) {
	}

	public void setViewTypeKeyGo() {
		isKeyGo = true;
		isIzymo = false;
	}

	public boolean isKeyGo() {
		return isKeyGo;
	}

	public void setViewTypeIzymo() {
		isKeyGo = false;
		isIzymo = true;
	}

	public boolean isIzymo() {
		return isIzymo;
	}

	@Override
	public String getLabelActionGroup() {
		return "";
	}
}
