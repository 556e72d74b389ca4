/*
 * Shows two buttons that test the up and down effects of a one-way remote's discrete trigger.
 * initializeWithAction looks up the trigger by the remote's device URL and caches its up and down
 * effect lists. A button whose list is missing or empty is dimmed to half opacity, and both are
 * dimmed when no trigger is found. The click listener is built in init but attached only in
 * onFinishInflate, once the buttons exist. A tap on a button with effects calls trigger.test with
 * that direction and dismisses the view, while a tap without effects returns early.
 */
package com.lorvivik.tahoma.devices.views.remoteController;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DiscreteTrigger;
import com.drarefen.epos.models.Effects;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.ui.widgets.CircleButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RemoteControllerOneWayView extends RemoteControllerView implements DeviceView {

	private List<Effects> upEffect;
	private List<Effects> downEffect;
	private CircleButton buttonOne;
	private CircleButton buttonTwo;
	private View.OnClickListener mOnClickListener;
	/**
	 * These strings are keys into the trigger's effects map and also the direction passed to the
	 * trigger test.
	 */
	private static final String MAP_VALUE_UP = "up";
	private static final String MAP_VALUE_DOWN = "down";
	private DiscreteTrigger trigger = null;

	public RemoteControllerOneWayView(Context context) {
		super(context);
	}

	public RemoteControllerOneWayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RemoteControllerOneWayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void init(Context context) {
		// Makes the view fill its parent in both width and height.
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.imageButton_remoteone: {
						if (upEffect != null && upEffect.size() >= 1) {
							updateEffects(MAP_VALUE_UP);
						} else {
							// Returning here skips the touch notification below, so a tap on a
							// button without effects sends no notify.
							return;
						}
						break;
					}
					case R.id.imageButton_remotetwo: {
						if (downEffect != null && downEffect.size() >= 1) {
							updateEffects(MAP_VALUE_DOWN);
						} else {
							return;
						}
						break;
					}
				}

				// Reached only after a test has been started, or for a view id that matches
				// neither button.
				final TouchLinearLayout touchLayout = (TouchLinearLayout) getParent();
				DeviceHelper.setTouchNotify(touchLayout);
			}
		};
	}

	@Override
	public View initializeWithAction(Device device, Action executedAction, SteerType valueType) {
		super.initializeWithAction(device, executedAction, valueType);
		// The lookup uses the remote's own device URL, not the group triggers the key view uses.
		trigger = SetupTriggerManager.getInstance().getDiscreteTriggerByUrl(remote.getDeviceUrl());
		if (trigger == null) {
			// Dimming does not disable the buttons; the listener's emptiness checks are what stop
			// a tap.
			buttonOne.setAlpha(0.5f);
			buttonTwo.setAlpha(0.5f);
		} else {
			HashMap<String, List<Effects>> effects = trigger.getEffects();
			upEffect = effects.get(MAP_VALUE_UP);
			downEffect = effects.get(MAP_VALUE_DOWN);
			if (upEffect == null || upEffect.size() < 1) {
				buttonOne.setAlpha(0.5f);
			}
			if (downEffect == null || downEffect.size() < 1) {
				buttonTwo.setAlpha(0.5f);
			}
		}
		return this;
	}

	/**
	 * Lance un test sur le trigger associé
	 *
	 * @param direction La direction du trigger (up/down)
	 */
	private void updateEffects(String direction) {
		// upEffect and downEffect are not reset when a later lookup finds no trigger, so this
		// check stops a test in that case.
		if (trigger == null) {
			return;
		}
		trigger.test(direction);
		dismissDeviceDetailView();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		buttonOne = (CircleButton) findViewById(R.id.imageButton_remoteone);
		buttonTwo = (CircleButton) findViewById(R.id.imageButton_remotetwo);
		buttonOne.setOnClickListener(mOnClickListener);
		buttonTwo.setOnClickListener(mOnClickListener);
	}

	@Override
	public String getLabelActionGroup() {
		return remote.getLabel() + " - AndroidPhone";
	}

	@Override
	public ArrayList<Command> getCommand() {
		return null;
	}
}
