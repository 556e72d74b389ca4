/*
 * Models a single timeline event, as opposed to a recorded sequence, with integer start and end
 * times and a raw event name string. getType translates that name into one of the shared integer
 * event types. getEndTime uses that type to stretch zero-length events to a minimum span. Two
 * factories build a synthetic shutter-closed event for a given range and an otherwise empty event
 * flagged as a provider event.
 */
package com.lorvivik.protect.sdk.model;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@SuppressWarnings("unused")
public class MyfoxTimelineEvent extends MyfoxTimelineGenericEvent {

    @Retention(RetentionPolicy.SOURCE)
    @StringDef( {
            EVENT_TYPE_ALL, EVENT_TYPE_SECURITY, EVENT_TYPE_DIAGNOSIS
    } )
    public @interface EventType {}

	static final String EVENT_TYPE_ALL = "all";
	static final String EVENT_TYPE_SECURITY = "security";
	static final String EVENT_TYPE_DIAGNOSIS = "diagnosis";

    @Retention(RetentionPolicy.SOURCE)
	@StringDef( {
            EVENT_MEDIA_GIF, EVENT_MEDIA_SPRITE, EVENT_MEDIA_VIDEO
    } )
	public @interface MediaFormat {}

    static final String EVENT_MEDIA_GIF = "gif";
	public static final String EVENT_MEDIA_SPRITE = "sprite";
	public static final String EVENT_MEDIA_VIDEO = "video";

	/**
	 * Only the event name and times are set, so getType returns SHUTTER_CLOSE while the ids stay
	 * empty.
	 */
	public static MyfoxTimelineEvent newEmptyShutterClosedEvent (int occurredAt, int endedAt){
        MyfoxTimelineEvent event = new MyfoxTimelineEvent();
        event.event = "cameraStatus.shutter.close";
        event.occurred_at = occurredAt;
        event.end_at = endedAt;
        return event;
	}

	/**
	 * All other fields keep their defaults, so the empty event name makes getType return
	 * SHUTTER_OPEN.
	 */
	public static MyfoxTimelineEvent providerEvent() {
		MyfoxTimelineEvent event = new MyfoxTimelineEvent();
		event.isProviderEvent = true;
		return event;
	}

	private String device_id = "";
	private String site_id = "";
	private String camera_id = "";
	private String event = "";
	private String message_type = "";
	private String camera_event_u_u_i_d = "";
	private int occurred_at = 0;
	private int end_at = 0;
	private int security_level = 0;
	private boolean has_media = false;
	private boolean isProviderEvent = false;

	/**
	 * Minimum span, added to the start, for motion and detection types whose start equals their
	 * end.
	 */
	private static final int MINIMAL_EVENT_DURATION = 10;
	/**
	 * Minimum span for smoke, water, shutter and section types whose start equals their end.
	 */
	private static final int MINIMAL_DOMESTIC_EVENT_DURATION = 30;

	/**
	 * @return a new end time which accounts for events that started and ended at the same time
	 */
	@Override
	public long getEndTime() {
		// Example: a human detection with occurred_at = end_at = 1000 gives 1010, and a water
		// alarm with both at 1000 gives 1030; any event whose end differs from its start keeps
		// end_at, even when the end is earlier.
		switch (getType()) {
			case MyfoxTimelineEvent.EVENT_TYPE_HUMAN:
			case MyfoxTimelineEvent.EVENT_TYPE_ANIMAL:
			case MyfoxTimelineEvent.EVENT_TYPE_VEHICLE:
			case MyfoxTimelineEvent.EVENT_TYPE_PIR:
			case MyfoxTimelineEvent.EVENT_TYPE_PIRMOTION:
			case MyfoxTimelineEvent.EVENT_TYPE_HUMAN_ANIMAL:
			case MyfoxTimelineEvent.EVENT_TYPE_HUMAN_VEHICLE:
			case MyfoxTimelineEvent.EVENT_TYPE_ANIMAL_VEHICLE:
				if (occurred_at == end_at) {
					return occurred_at + MINIMAL_EVENT_DURATION;
				}
				break;
			case MyfoxTimelineEvent.EVENT_TYPE_SMOKE:
			case MyfoxTimelineEvent.EVENT_TYPE_WATER:
			case MyfoxTimelineEvent.EVENT_TYPE_SHUTTER_CLOSE:
			case MyfoxTimelineEvent.EVENT_TYPE_SHUTTER_OPEN:
			// getType in this class never returns SECTION, so this case is reached only when
			// getType is overridden.
			case MyfoxTimelineEvent.EVENT_TYPE_SECTION:
				if (end_at == occurred_at) {
					return occurred_at + MINIMAL_DOMESTIC_EVENT_DURATION;
				}
				break;
		}

		// TAG and TAHOMA events, and any type not listed above, keep their recorded end even when
		// it equals the start.
		return end_at;
	}

	@Override
	public String getId() {
		return camera_event_u_u_i_d;
	}

	@Override
	public long getStartTime() {
		return occurred_at;
	}

	@Override
	public @MyfoxEventType int getType() {
		// The event name must match exactly, including case; any unknown name, the empty default
		// among them, maps to SHUTTER_OPEN, which shouldTimelineDisplayEvent excludes.
		switch (event) {
			case "alarm.smoke":
			case "alarm.smoke.smokeDetection":
			case "alarm.domestic.fireDetection":
				return MyfoxTimelineEvent.EVENT_TYPE_SMOKE;
			// This is the same name newEmptyShutterClosedEvent sets, so those synthetic events
			// classify as SHUTTER_CLOSE.
			case "cameraStatus.shutter.close":
				return MyfoxTimelineEvent.EVENT_TYPE_SHUTTER_CLOSE;
			case "alarm.trespass.cloudToCloud.tahoma":
				return MyfoxTimelineEvent.EVENT_TYPE_TAHOMA;
			case "alarm.trespass.indoor":
			case "alarm.trespass.outdoor":
			case "alarm.trespass.externalDoor":
			case "alarm.trespass.externalDoor.shockOnly":
			case "alarm.trespass.externalDoor.openingWithoutShock":
			case "alarm.trespass.externalDoor.openingWithShock":
			case "alarm.trespass.internalDoor":
			case "alarm.trespass.internalDoor.shockOnly":
			case "alarm.trespass.internalDoor.openingWithoutShock":
			case "alarm.trespass.internalDoor.openingWithShock":
			case "alarm.trespass.window":
			case "alarm.trespass.window.shockOnly":
			case "alarm.trespass.window.openingWithoutShock":
			case "alarm.trespass.window.openingWithShock":
			case "alarm.trespass.other":
			case "alarm.trespass.other.shockOnly":
			case "alarm.trespass.other.openingWithoutShock":
			case "alarm.trespass.other.openingWithShock":
				// Each door, window and other trespass variant, with or without shock or opening,
				// collapses into TAG.
				return MyfoxTimelineEvent.EVENT_TYPE_TAG;
			// Image-based infrared and the other.infraredDetection variant map to PIRMOTION, while
			// plain infraredDetection maps to PIR.
			case "alarm.trespass.infraredImageDetection":
			case "alarm.trespass.other.infraredDetection":
				return MyfoxTimelineEvent.EVENT_TYPE_PIRMOTION;
			case "alarm.trespass.infraredDetection":
				return MyfoxTimelineEvent.EVENT_TYPE_PIR;
			case "alarm.water":
				return MyfoxTimelineEvent.EVENT_TYPE_WATER;
			case "alarm.trespass.humanDetection":
				return MyfoxTimelineEvent.EVENT_TYPE_HUMAN;
			case "alarm.trespass.animalDetection":
				return MyfoxTimelineEvent.EVENT_TYPE_ANIMAL;
			case "alarm.trespass.vehicleDetection":
				return MyfoxTimelineEvent.EVENT_TYPE_VEHICLE;
			case "alarm.trespass.humanAnimalDetection":
				return MyfoxTimelineEvent.EVENT_TYPE_HUMAN_ANIMAL;
			case "alarm.trespass.humanVehicleDetection":
				return MyfoxTimelineEvent.EVENT_TYPE_HUMAN_VEHICLE;
			case "alarm.trespass.animalVehicleDetection":
				return MyfoxTimelineEvent.EVENT_TYPE_ANIMAL_VEHICLE;
			default:
				return MyfoxTimelineEvent.EVENT_TYPE_SHUTTER_OPEN;
		}
	}

	public boolean hasMedia(){return has_media;}

	public boolean isProviderEvent() {
		return isProviderEvent;
	}

    /**
     * Only end_at changes; getEndTime still lengthens the result when the new end equals the
     * start.
     */
    @Override
    public void setEndTime(int endTime) {
        this.end_at = endTime;
    }
}
