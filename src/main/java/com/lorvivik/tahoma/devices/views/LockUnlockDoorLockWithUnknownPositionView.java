/*
 * Draws a door lock as a locked, unlocked or unknown icon and lets a touch toggle the wanted lock
 * state, which getCommand turns into a single lock or unlock command. In execution mode,
 * initializeWithAction shows a progress ring. On attach, a refresh command for the device is
 * applied through ExecutionManager with this view registered as listener, and the completed or
 * failed callback reads the device's current states and hides the ring. In other steer types the
 * states come straight from the given action. initializeWithAction must run before the view is
 * attached, because onAttachedToWindow uses the device and URL it stores.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.FailedCommand;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TLockUnlockDoorLockWithUnknownPosition;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.PicassoHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;
import com.lorvivik.tahoma.ui.external.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

public class LockUnlockDoorLockWithUnknownPositionView extends RelativeLayout implements DeviceView, ExecutionManagerListener {

	public static final String TAG = LockUnlockDoorLockWithUnknownPositionView.class.getName();

	private ImageView mCentre;
	/**
	 * True while the view treats the lock as locked; each accepted touch flips it and redraws, so
	 * true means the next touch unlocks.
	 */
	private boolean mIsClose;
	private SteerType mSteerType = SteerType.SteerTypeExecution;

	private boolean isOpen = false;
	/**
	 * Read by getCommand and getLabelActionGroup; while null, getCommand returns an empty list and
	 * the label is empty.
	 */
	private EPOSDevicesStates.LockStates mState;
	private String mDeviceUrl = null;
	private CircularProgressBar mProgress;
	private TLockUnlockDoorLockWithUnknownPosition lockUnlock;
	private boolean isUnknown = false;
	/**
	 * Set for the unlock-only widget, where touches may go from locked to unlocked but never back.
	 */
	private boolean isUnlockOnly = false;

	public LockUnlockDoorLockWithUnknownPositionView(Context context) {
		super(context);
		init();
	}

	private void init() {
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.device_lockunkockdoorlock_view, this, true);

		mCentre = (ImageView) findViewById(R.id.image_center);

		mProgress = (CircularProgressBar) findViewById(R.id.progressbar_circular);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration uses the group id returned by applyInternal, so this view hears the outcome
		// of this refresh; clear unregisters it.
		if (mSteerType == SteerType.SteerTypeExecution) {
			Action action = new Action(mDeviceUrl);
			action.addCommand(DeviceCommandUtils.getCommandForRefreshLockedUnlocked());
			List<Action> list = new ArrayList<Action>(1);
			list.add(action);
			String label = DeviceHelper.getLabelForDeviceView(lockUnlock, Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_io_alarm_alarm_js_commands_refreshstate));
			String groupId = ExecutionManager.getInstance().applyInternal(list, label, false);
			ExecutionManager.getInstance().registerListener(this, groupId);
		}
	}

	@Override
	public void onExecutionChangeState(String uuid, String executionId, EPExecutionState state) {
	}

	@Override
	public void onExecutionFailed(String uuid, String executionId, String failure, List<FailedCommand> failedCommands, EPError error) {
		initContentAfterRefresh(null);
		mProgress.setVisibility(View.GONE);
	}

	@Override
	public void onExecutionCompleted(String uuid, String executionId) {
		initContentAfterRefresh(null);
		mProgress.setVisibility(View.GONE);
	}

	/**
	 * A null action reads the device's current open/close and lock states; otherwise both are
	 * taken from the action.
	 */
	private void initContentAfterRefresh(Action action) {
		isOpen = (action == null ? lockUnlock.getCurrentOpenCloseState() : lockUnlock.getOpenCloseStateFromAction(action)) == EPOSDevicesStates.OpenCloseStates.OPEN;
		mState = action == null ? lockUnlock.getCurrentLockState() : lockUnlock.getLockStateFromAction(action);

		// An open door after a refresh shows the unknown icon, and update overwrites mState with
		// UNKNOWN, so getCommand is empty until a touch. mIsClose is set true so the first touch
		// goes to UNLOCKED, which an unlock-only widget also allows.
		if (isOpen && action == null) {
			update(EPOSDevicesStates.LockStates.UNKNOWN);
			mIsClose = true;
			isUnknown = true;
		} else {
			switch (mState) {
			case LOCKED:
				mIsClose = true;
				break;
			case UNLOCKED:
				mIsClose = false;
				break;
			// Any other lock state leaves mIsClose as it was and draws the unknown icon.
			default:
				break;
			}
			update(mState);
		}
	}

	@Override
	public View initializeWithAction(Device pDevice, Action pAction, SteerType pSteerType) {
		mSteerType = pSteerType;
		if (pDevice.getWidget().equalsIgnoreCase("UnlockDoorLockWithUnknownPosition")) {
			isUnlockOnly = true;
		}
		lockUnlock = (TLockUnlockDoorLockWithUnknownPosition) pDevice;

		mDeviceUrl = lockUnlock.getDeviceUrl();
		mProgress.setVisibility(View.GONE);

		// The ring stays up until onExecutionCompleted or onExecutionFailed hides it, and touches
		// are refused meanwhile.
		if (mSteerType == SteerType.SteerTypeExecution) {
			mProgress.setVisibility(View.VISIBLE);
		} else {
			initContentAfterRefresh(pAction);
		}

		return this;
	}

	@Override
	public void clear() {
		ExecutionManager.getInstance().unregisterListener(this);
	}

	/**
	 * Also stores the state, so drawing and the command stay in step; anything but LOCKED or
	 * UNLOCKED gets the unknown drawable.
	 */
	private void update(EPOSDevicesStates.LockStates state) {
		mState = state;

		int drawable;

		switch (state) {
		case LOCKED:
			drawable = R.drawable.view_doorlock_closed;
			break;
		case UNLOCKED:
			drawable = R.drawable.view_doorlock_opened;
			break;
		default:
			drawable = R.drawable.view_doorlock_unknown;
		}

		PicassoHelper.load(mCentre, drawable);
	}

	public EPOSDevicesStates.LockStates getState() {
		return mState;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning false on ACTION_DOWN means Android sends this view no further events of
			// that gesture.
			if (mProgress.getVisibility() == View.VISIBLE) {
				return false;
			}
			if (isUnlockOnly) {
				// An unlock-only widget that is already unlocked only notifies the parent and
				// keeps its state.
				if (!mIsClose) {
					// already unlocked
					DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
					return false;
				}
			}

			// Example: mIsClose true becomes false, so UNLOCKED is drawn and later sent as the
			// unlock command.
			mIsClose = !mIsClose;
			update(mIsClose ? EPOSDevicesStates.LockStates.LOCKED : EPOSDevicesStates.LockStates.UNLOCKED);
			DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
			return true;
		default:
			return false;
		}
	}

	@Override
	public ArrayList<Command> getCommand() {
		ArrayList<Command> list = new ArrayList<Command>(1);
		Command command = null;
		// A null state is treated as unknown, and unknown adds no command, so the list can be
		// empty.
		switch (mState == null ? EPOSDevicesStates.LockStates.UNKNOWN : mState) {
		case LOCKED:
			command = DeviceCommandUtils.getCommandForLock();
			break;
		case UNLOCKED:
			command = DeviceCommandUtils.getCommandForUnlock();
			break;
		default: break;
		}
		if (command != null) {
			list.add(command);
		}
		return list;
	}

	@Override
	public String getLabelActionGroup() {
		String lock = "";
		// Any state other than locked or unlocked yields an empty label.
		if (mState == EPOSDevicesStates.LockStates.LOCKED) {
			lock = getResources().getString(R.string.vendor_lorvivik_io_lock_doorlock_js_commands_lock);
		} else if (mState == EPOSDevicesStates.LockStates.UNLOCKED) {
			lock = getResources().getString(R.string.vendor_lorvivik_io_lock_doorlock_js_commands_unlock);
		}
		return lock;
	}

	@Override
	public void registerDeviceViewListener(IDeviceViewListener listener) {
		
	}

	/**
	 * Returns the lock toggle, not the open/close state read during refresh.
	 */
	public boolean isDoorClosed() {
		return mIsClose;
	}

}
