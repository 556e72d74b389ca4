/*
 * Lets the user pick an on or off state and an optional timer for a timed on/off device, then
 * turns that choice into commands and an action-group label. initializeWithAction loads state and
 * timer from the device or from an existing action. For ELIOT devices with no action it first
 * sends a refresh-state command and hides the controls behind a progress bar. It then re-enters
 * itself when that execution completes or fails. The slider stores the timer in 6-second steps,
 * and mLoadedTimer keeps the exact loaded seconds so an untouched slider returns them unchanged.
 * setMode and the static HANDLE_INTERNAL_TIMER flag decide whether the timer controls show.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState;
import com.drarefen.epos.device.overkiz.TimedOnOff;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.FailedCommand;
import com.drarefen.epos.models.Protocol;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.drarefen.utils.UiUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TTimedOnOff;
import com.lorvivik.tahoma.devices.TTimedOnOffLight;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;
import com.lorvivik.tahoma.ui.external.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

public class TimedOnOffView extends RelativeLayout implements DeviceView, View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {
	/**
	 * Shared by every instance; when true, a device timer state other than -1 (and, in setMode,
	 * also other than 0) hides the timer controls.
	 */
	public static boolean HANDLE_INTERNAL_TIMER = true;

	private ImageView mOnOffView;
	private CircularProgressBar mProgressbar;
	private TextView mTimerLabel;
	private LinearLayout mTimerLayout;
	private SeekBar mTimer;

	private OnOffState mOnOffState = OnOffState.OFF;
	private TimedOnOff mDevice;

	/**
	 * True from the moment a refresh-state command is sent until its execution callback re-enters
	 * initializeWithAction; clear resets it so a late callback does nothing.
	 */
	private boolean waitForRefreshState = false;

	/**
	 * Exact seconds last passed to setTimer; -1 means nothing was loaded, so getTimerInSeconds
	 * always reads the slider instead.
	 */
	private int mLoadedTimer = -1;

	public TimedOnOffView(Context context) {
		super(context);

		init();
	}

	/**
	 * Inflates the layout into this view and looks up its children; the other methods read these
	 * view fields, so this must run first.
	 */
	private void init() {
		final LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		layoutInflater.inflate(R.layout.device_timed_onoff_light, this, true);

		mOnOffView = (ImageView) findViewById(R.id.onoffview);
		mOnOffView.setOnClickListener(this);

		mProgressbar = (CircularProgressBar) findViewById(R.id.progress_device_stateful_onoff_light);

		mTimerLabel = (TextView) findViewById(R.id.minutes);
		mTimerLayout = (LinearLayout) findViewById(R.id.timer_layout);
		mTimer = (SeekBar) findViewById(R.id.timer);
		mTimer.setOnSeekBarChangeListener(this);

	}

	@Override
	public String getLabelActionGroup() {
		int timer = getTimerInSeconds();
		// A running timer under a minute is labelled as one minute: 30 s while on becomes 60,
		// while 0 or an off state keep the raw value.
		if ((timer != 0) && (timer < 60) && isOn()) {
			timer = 60;
		}
		return TTimedOnOffLight.getCommandLabel(mOnOffState, timer);
	}

	@Override
	public ArrayList<Command> getCommand() {
		ArrayList<Command> commands = new ArrayList<Command>(1);

		// When turning on a device that reports a positive timer state, the internal-timer command
		// replaces the slider duration; otherwise the state command carries getTimerInSeconds, and
		// a null command is left out of the list.
		if ((mOnOffState == OnOffState.ON) && (mDevice.getTimerState() > 0)) {
			Command commandForOnWithInternalTimer = DeviceCommandUtils.getCommandForOnWithInternalTimer();

			commands.add(commandForOnWithInternalTimer);
		}
		else {
			Command commandForState = DeviceCommandUtils.getCommandForState(mOnOffState, getTimerInSeconds());
			if (commandForState != null) {
				commands.add(commandForState);
			}
		}

		// ELIOT devices also get a refresh-state command after the main one, so the list can hold
		// two entries.
		if (mDevice.isProtocol(Protocol.ELIOT)) {
			Command commandForRefreshState = DeviceCommandUtils.getCommandForRefreshState();
			commands.add(commandForRefreshState);
		}

		return commands;
	}

	@Override
	public View initializeWithAction(final Device device, final Action action, final SteerType steerType) {
		this.mDevice = (TimedOnOff) device;
		TTimedOnOff tTimerOnOff = (TTimedOnOff) device;

		// Only live ELIOT views (no action) take the refresh round trip: the first call sends it
		// and returns early, and the call from the listener lands in the else branch.
		if (this.mDevice.isProtocol(Protocol.ELIOT) && (action == null)) {
			if (!waitForRefreshState) {
				waitForRefreshState = true;

				if (mProgressbar != null) {
					mProgressbar.setVisibility(View.VISIBLE);
				}

				if (mOnOffView != null) {
					UiUtils.viewVisibility(View.INVISIBLE, mOnOffView, mTimerLayout);
				}

				String executionId = mDevice.applyWithCommand(DeviceCommandUtils.getCommandForRefreshState(), "", false);

				ExecutionManager.getInstance().registerListener(new ExecutionManagerListener() {

					@Override
					public void onExecutionFailed(String uuid, String executionId, String failure, List<FailedCommand> failedCommands, EPError error) {
						// Both outcomes redraw with whatever state the device now holds; the flag
						// check skips the re-entry if clear ran in between.
						if (waitForRefreshState) {
							initializeWithAction(device, action, steerType);
						}
					}

					@Override
					public void onExecutionCompleted(String uuid, String executionId) {
						if (waitForRefreshState) {
							initializeWithAction(device, action, steerType);
						}
					}

					@Override
					public void onExecutionChangeState(String uuid, String executionId, EPExecutionState state) {
					}
				}, executionId);

				return this;
			}
			else {
				waitForRefreshState = false;

				if (mProgressbar != null) {
					mProgressbar.setVisibility(View.GONE);
				}
				if (mOnOffView != null) {
					// The timer layout comes back only when internal timer handling is off or the
					// device reports timer state -1.
					if (HANDLE_INTERNAL_TIMER
							&& (mDevice.getTimerState() != -1)) {
						UiUtils.viewVisibility(View.VISIBLE, mOnOffView);
					}
					else {
						UiUtils.viewVisibility(View.VISIBLE, mOnOffView, mTimerLayout);
					}
				}
			}
		}

		// State and timer come from the device for a live view and from the saved action when
		// editing one.
		mOnOffState = (action == null) ? mDevice.getCurrentState()
				: mDevice.getOnOffStateFromAction(action);

		int timer = (action == null) ? tTimerOnOff.getTimer()
				: mDevice.getTimerForAction(action);

		// A negative timer is ignored by setTimer, leaving the slider, label and mLoadedTimer as
		// they were.
		setTimer(timer);
		setMode(mOnOffState);

		return this;
	}

	@Override
	public void clear() {
		mOnOffState = OnOffState.OFF;
		waitForRefreshState = false;
	}

	@Override
	public void onClick(View v) {
		toggleState();
		// The parent must be a TouchLinearLayout, or this cast throws.
		DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		setTimerText(getTimerInSeconds());
		setMarginsForTimer();

		// Label and margin follow every change, including setProgress calls made by setTimer, but
		// only user drags notify the parent.
		if (fromUser) {
			TouchLinearLayout parent = (TouchLinearLayout) getParent();
			DeviceHelper.setTouchNotify(parent);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	private void toggleState() {
		if (mOnOffState == OnOffState.ON) {
			mOnOffState = OnOffState.OFF;
		}
		else {
			mOnOffState = OnOffState.ON;
		}
		setMode(mOnOffState);
	}

	private void setMode(OnOffState aState) {
		mOnOffView.setImageResource((aState == OnOffState.ON)
				? R.drawable.steer_view_timedonoff_on
				: R.drawable.steer_view_timedonoff_off);
		// With internal timer handling on and a device timer state other than -1 or 0, the timer
		// controls stay hidden in any state; otherwise they show only when on.
		if (HANDLE_INTERNAL_TIMER
				&& (mDevice.getTimerState() != -1 && mDevice.getTimerState() != 0)) {
			mTimerLayout.setVisibility(View.INVISIBLE);
		}
		else {
			mTimerLayout.setVisibility((aState == OnOffState.ON) ? VISIBLE : INVISIBLE);
		}
	}

	private void setMarginsForTimer() {
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTimerLabel
				.getLayoutParams();
		// Moves the label along with the thumb: progress 50 on a 230-px slider gives a left margin
		// of 50 * 230 / 115 = 100 px.
		layoutParams.setMargins((mTimer.getProgress() * mTimer.getWidth()) / 115, 0, 0, 0);
		mTimerLabel.setLayoutParams(layoutParams);
	}

	private void setTimer(int timer) {
		if (timer < 0) {
			return;
		}
		// Seconds become slider steps at 6 s each. getTimerInSeconds gives this value back while
		// the slider stays on it, and otherwise reads the steps in whole minutes.
		mLoadedTimer = timer;
		mTimer.setProgress(timer / 6);
		setTimerText(timer);
		setMarginsForTimer();
	}

	private void setTimerText(int timer) {
		// 0 shows the off text, 1 to 59 s show 1', and longer values show truncated minutes, so
		// 150 s shows 2'.
		if (timer == 0) {
			mTimerLabel.setText(R.string.vendor_lorvivik2_hue_hue_js_commands_off);
		}
		else
			if (timer < 60) {
				mTimerLabel.setText("1'");
			}
			else {
				mTimerLabel.setText(timer / 60 + "'");
			}
	}

	public int getTimerInSeconds() {
		if (mLoadedTimer >= 0 && mTimer.getProgress() == mLoadedTimer / 6) {
			return mLoadedTimer;
		}
		// Integer division truncates first: progress 25 gives 25 / 10 = 2, then 2 * 60 = 120 s.
		return Math.round(mTimer.getProgress() / 10 * 60f);
	}

	public boolean isOn() {
		return mOnOffState == OnOffState.ON;
	}

	@Override
	public void registerDeviceViewListener(IDeviceViewListener listener) {
	}

}
