/*
 * Lets the user pick a window lock's target state (open, secured or home secure) with three radio
 * buttons and a matching state image. initializeWithAction seeds mState from the device's current
 * state, or from an existing action when one is given. A tap on a button sets mState, redraws the
 * buttons and image through updateState, and flags the parent touch layout. getCommand and
 * getLabelActionGroup both read mState, to build the command to send and its label. The click
 * listener is created in the constructor and attached in onFinishInflate, which must run before
 * updateState because that is where the child views are looked up.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates.WindowLockState;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TWindowLock;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class WindowLockView extends LinearLayout implements DeviceView {

	/**
	 * Always true, so every button tap also marks the parent touch layout.
	 */
	private static final boolean TOUCH_SENSITIVE = true;

	private ImageView mCenterImage;
	private RadioButton mTextOpen;
	private RadioButton mTextSecured;
	private RadioButton mTextHomeSecure;
	/**
	 * Starts as UNKNOWN, which updateState has no case for, so the buttons and image stay as
	 * inflated until a real state is set.
	 */
	private WindowLockState mState = WindowLockState.UNKNOWN;

	private View.OnClickListener mOnClickListener;

	/**
	 * Stored by initializeWithAction but not read by any other method of this class.
	 */
	SteerType mSteerType = SteerType.SteerTypeExecution;

	public WindowLockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public WindowLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WindowLockView(Context context) {
		super(context);
		init();
	}

	@Override
	public ArrayList<Command> getCommand() {
		// The list holds at most one command and is empty when DeviceCommandUtils returns null for
		// the current state.
		ArrayList<Command> lCmds = new ArrayList<Command>(1);
		Command lCommand = DeviceCommandUtils.getCommandForState(mState);
		if (lCommand != null) {
			lCmds.add(lCommand);
		}
		return lCmds;
	}

	@Override
	public String getLabelActionGroup() {
		// SECURED maps to the lock label, OPEN to unlock, and HOME_SECURE to home lock; any other
		// state, such as UNKNOWN, gives an empty string.
		return mState ==
				WindowLockState.SECURED ?
					getResources().getString(R.string.vendor_lorvivik_io_lock_doorlock_js_commands_lock)
				: mState == WindowLockState.OPEN ?
						getResources().getString(R.string.vendor_lorvivik_io_lock_doorlock_js_commands_unlock)
						: mState == WindowLockState.HOME_SECURE ? getResources().getString(R.string.vendor_lorvivik_io_lock_doorlock_js_commands_homelock)
								: "";
	}

	public WindowLockState getState() {
		return mState;
	}

	private void init() {
		mOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An id that matches no case leaves mState unchanged, but the view is still
				// refreshed below.
				switch (v.getId()) {
					case R.id.chk_home_secured:
						mState = WindowLockState.HOME_SECURE;
						break;
					case R.id.chk_secured:
						mState = WindowLockState.SECURED;
						break;
					case R.id.chk_open:
						mState = WindowLockState.OPEN;
						break;
				}
				updateState();
				if (TOUCH_SENSITIVE) {
					// The cast requires the direct parent to be a TouchLinearLayout, or it throws
					// ClassCastException.
					DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
				}
			}
		};
	}

	@Override
	public View initializeWithAction(Device pDevice, Action pAction, SteerType pSteerType) {
		mSteerType = pSteerType;
		// pDevice must be a TWindowLock. A null action means the live device state is shown;
		// otherwise the state is decoded from the action being edited.
		TWindowLock lDevice = (TWindowLock)pDevice;
		if (pAction == null) {
			mState = lDevice.getCurrentState();
		} else {
			mState = lDevice.getLockStateFromAction(pAction);
		}
		// Needs the child views from onFinishInflate, or mCenterImage is still null.
		updateState();
		return this;
	}


	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	}


	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// The listener attached here was already built by init() in the constructor, so it is
		// never null at this point.
		mTextOpen = (RadioButton)findViewById(R.id.chk_open);
		mTextSecured = (RadioButton)findViewById(R.id.chk_secured);
		mTextHomeSecure = (RadioButton)findViewById(R.id.chk_home_secured);
		mCenterImage = (ImageView)findViewById(R.id.lock_state);
		mTextHomeSecure.setOnClickListener(mOnClickListener);
		mTextSecured.setOnClickListener(mOnClickListener);
		mTextOpen.setOnClickListener(mOnClickListener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Unchecks all three buttons and then checks only the given one, so at most one stays checked;
	 * null leaves all unchecked.
	 */
	private void unChekcAllOther(Checkable noUnCheck) {
		mTextHomeSecure.setChecked(false);
		mTextSecured.setChecked(false);
		mTextOpen.setChecked(false);
		if (noUnCheck != null) {
			noUnCheck.setChecked(true);
		}
	}

	private void updateState() {
		// Each known state sets its image and checks its own button; UNKNOWN matches no case and
		// changes nothing.
		switch (mState) {
			case OPEN:
				mCenterImage.setImageResource(R.drawable.secuyou_opened);
				unChekcAllOther(mTextOpen);
				break;
			case SECURED:
				mCenterImage.setImageResource(R.drawable.secuyou_secured);
				unChekcAllOther(mTextSecured);
				break;
			case HOME_SECURE:
				mCenterImage.setImageResource(R.drawable.secuyou_homesecured);
				unChekcAllOther(mTextHomeSecure);
				break;
		}
	}

	@Override
	public void clear() {

	}

	@Override
	public void registerDeviceViewListener(IDeviceViewListener listener) {

	}

}
