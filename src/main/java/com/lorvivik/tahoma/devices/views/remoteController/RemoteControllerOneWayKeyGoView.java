/*
 * Shows four key buttons for a one-way remote of the key type and enables each key only when its
 * trigger has a non-empty pressed-effect list. initializeWithAction runs the base setup first so
 * that `remote` is set. It then reloads the key-to-trigger-URL map from the remotes sharing the
 * remote's group id, and then refreshes the four buttons. A tap on a key records its position,
 * starts a test trigger on the remote for that position and asks the listener to dismiss the
 * detail view.
 */
package com.lorvivik.tahoma.devices.views.remoteController;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.RemoteControllerOneWay;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DiscreteTrigger;
import com.drarefen.epos.models.Effects;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RemoteControllerOneWayKeyGoView extends RemoteControllerView implements View.OnClickListener {

	private ImageView mKey1;
	private ImageView mKey2;
	private ImageView mKey3;
	private ImageView mKey4;
	/**
	 * Maps a key number, as a decimal string from "1" to "4", to that key's trigger URL; it is
	 * refilled on each initializeWithAction.
	 */
	private HashMap<String, String> mTrigger = new HashMap<>(4);
	/**
	 * Holds 1 to 4 after a tap on a key, and 0 before any tap or when the tapped view is not a
	 * key; getSelectedPosition reads it.
	 */
	private int mSelectedPosition = 0;

	public RemoteControllerOneWayKeyGoView(Context context) {
		super(context);
		// Runs after the base constructor, so init and the layout inflation have already happened
		// when the type is set.
		setViewTypeKeyGo();
	}

	public RemoteControllerOneWayKeyGoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setViewTypeKeyGo();
	}

	public RemoteControllerOneWayKeyGoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setViewTypeKeyGo();
	}

	@Override
	protected void init(Context context) {
		// Runs from the base constructor, before this class's field initializers; it touches only
		// the key fields, which have no initializers and so keep the values set here.
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.device_remotecontrolleroneway_keygo_view, this, true);
		mKey1 = (ImageView) findViewById(R.id.iv_keygo_1);
		mKey2 = (ImageView) findViewById(R.id.iv_keygo_2);
		mKey3 = (ImageView) findViewById(R.id.iv_keygo_3);
		mKey4 = (ImageView) findViewById(R.id.iv_keygo_4);

		mKey1.setOnClickListener(this);
		mKey2.setOnClickListener(this);
		mKey3.setOnClickListener(this);
		mKey4.setOnClickListener(this);
	}

	@Override
	public View initializeWithAction(Device device, Action executedAction, SteerType steerType) {
		super.initializeWithAction(device, executedAction, steerType);
		// Clearing first drops the keys of any earlier device, so a reused view keeps no stale
		// trigger URLs.
		mTrigger.clear();
		mTrigger.putAll(remote.getRemotesWithSameGroupId(remote.getGroupId()));
		setButtons();
		return this;
	}

	private void setButtons() {
		enableButton(mKey1, 1);
		enableButton(mKey2, 2);
		enableButton(mKey3, 3);
		enableButton(mKey4, 4);
	}

	private boolean hasValidTrigger(int key) {
		// Key 2 is looked up as "2" to match the map's string keys.
		String triggerURL = mTrigger.get("" + key);
		DiscreteTrigger trigger = SetupTriggerManager.getInstance().getDiscreteTriggerByUrl(triggerURL);
		if (trigger != null && trigger.getEffects() != null) {
			// Only the pressed effect counts, so a trigger whose effects lack a pressed entry
			// leaves the key disabled.
			List<Effects> keyPressedEffects = trigger.getEffects().get(RemoteControllerOneWay.EFFECT_PRESSED);
			if (keyPressedEffects != null) {
				if (!keyPressedEffects.isEmpty()) {
					return true;
				}
			}
		}
		return false;
	}

	private void enableButton(ImageView button, int key) {
		boolean hasValidTrigger = hasValidTrigger(key);
		button.setEnabled(hasValidTrigger);
		// A disabled key stays visible at half opacity.
		button.setAlpha(hasValidTrigger ? 1f : 0.5f);
		if (!hasValidTrigger) {
			// Swaps in the disabled image for the key number; numbers outside 1 to 4 change only
			// the enabled state and alpha.
			switch (key) {
				case 1:
					mKey1.setImageResource(R.drawable.steer_view_keygo_btn_1_disabled);
					break;
				case 2:
					mKey2.setImageResource(R.drawable.steer_view_keygo_btn_2_disabled);
					break;
				case 3:
					mKey3.setImageResource(R.drawable.steer_view_keygo_btn_3_disabled);
					break;
				case 4:
					mKey4.setImageResource(R.drawable.steer_view_keygo_btn_4_disabled);
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		final TouchLinearLayout touchLayout = (TouchLinearLayout) getParent();
		// The touch layout is notified on every tap, even one that matches no key.
		DeviceHelper.setTouchNotify(touchLayout);

		mSelectedPosition = 0;
		switch (v.getId()) {
			case R.id.iv_keygo_1:
				mSelectedPosition = 1;
				break;
			case R.id.iv_keygo_2:
				mSelectedPosition = 2;
				break;
			case R.id.iv_keygo_3:
				mSelectedPosition = 3;
				break;
			case R.id.iv_keygo_4:
				mSelectedPosition = 4;
				break;
		}
		// Position 0 means the view was none of the four keys, so no test runs and the view stays
		// open.
		if (mSelectedPosition != 0) {
			remote.startTestTriggerForPosition(mSelectedPosition);
			dismissDeviceDetailView();
		}
	}

	@Override
	public ArrayList<Command> getCommand() {
		// In execution steering a single on command is returned; other steer types get the base
		// class's empty list.
		if (steerType != SteerType.SteerTypeExecution) {
			return super.getCommand();
		} else {
			ArrayList<Command> commands = new ArrayList<>();
			commands.add(DeviceCommandUtils.getOnCommand());
			return commands;
		}
	}

	public int getSelectedPosition() {
		return mSelectedPosition;
	}
}
