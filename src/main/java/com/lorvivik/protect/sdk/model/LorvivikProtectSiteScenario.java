/*
 * Models a scheduled site scenario: an action run at a time on a list of days, with a security
 * level, enabled flag, random delay and sync status. getType matches the action string against the
 * Action enum names to classify which kind of device the scenario drives. Every field starts
 * empty, false or zero.
 */
package com.lorvivik.protect.sdk.model;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings( "unused" )
public class LorvivikProtectSiteScenario {
	/**
	 * Enum used to generalize device linked to scenarios
	 */
	public enum Type {
		Alarm,
		RollerShutter,
		Lighting,
		GateDoorOpener,
		GateOpener,
	}

	/**
	 * Actions
	 */
	public enum Action {
		rolling_shutter_toggle, rolling_shutter_down, rolling_shutter_up,
		light_toggle, light_off, light_on,
		gate_toggle, gate_close, gate_open,
		garage_toggle, garage_close, garage_open,
		mode_on, mode_off, mode_night;

		private final String name;

		/**
		 * Caches the constant's own name, since toString is not overridden, so getName returns the
		 * same text as the matching ACTION_ string constant.
		 */
		Action() {
			name = this.toString();
		}

		public String getName() {
			return name;
		}
	}

	public static final String STATUS_DELETE = "pending_delete";

	private String scenario_id = "";
	private String status = "";
	private String time = "";
	/**
	 * getDays returns this list itself, so changes a caller makes to it alter the scenario.
	 */
	private List<String> days = new ArrayList<>();
	private String security_level = "";
	private boolean enabled = false;
	private String action = "";
	private int random_delay_limit = 0;
	private String sync_status = "";

	public static final String ACTION_RS_UP = "rolling_shutter_up";
	public static final String ACTION_RS_DOWN = "rolling_shutter_down";
	public static final String ACTION_LIGHT_ON = "light_on";
	public static final String ACTION_LIGHT_OFF = "light_off";
	public static final String ACTION_GATE_OPEN = "gate_open";
	public static final String ACTION_GATE_CLOSE = "gate_close";
	public static final String ACTION_GATE_DOOR_OPEN = "garage_open";
	public static final String ACTION_GATE_DOOR_CLOSE = "garage_close";
	public static final String ACTION_MODE_ON = "mode_on";
	public static final String ACTION_MODE_OFF = "mode_off";
	public static final String ACTION_MODE_NIGHT = "mode_night";

	public String getAction() {
		return action;
	}

	public List<String> getDays() {
		return days;
	}

	public int getDelay() {
		return random_delay_limit;
	}

	public String getScenarioId() {
		return scenario_id;
	}

	public String getSecurityLevel() {
		return security_level;
	}

	public String getStatus() {
		return status;
	}

	public String getSyncStatus() {
		return sync_status;
	}

	public String getTime() {
		return time;
	}

	@Nullable
	public Type getType() {
		// The empty default or any name not in Action gives null; valueOf still throws
		// NullPointerException for null. Gate actions map to GateOpener and garage actions
		// map to GateDoorOpener.
		Action type;
		try {
			// Matching is exact and case-sensitive, so "Light_On" or " light_on" also gives null.
			type = Action.valueOf(action);
		} catch (IllegalArgumentException e) {
			return null;
		}
		switch (type) {
			case rolling_shutter_toggle:
			case rolling_shutter_down:
			case rolling_shutter_up:
				return Type.RollerShutter;
			case light_toggle:
			case light_off:
			case light_on:
				return Type.Lighting;
			case gate_toggle:
			case gate_close:
			case gate_open:
				return Type.GateOpener;
			case garage_toggle:
			case garage_close:
			case garage_open:
				return Type.GateDoorOpener;
			case mode_on:
			case mode_off:
			case mode_night:
				return Type.Alarm;
			// Not reached while every Action constant is listed above, but Java needs it so that
			// the method returns on every path.
			default:
				return null;
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

}
