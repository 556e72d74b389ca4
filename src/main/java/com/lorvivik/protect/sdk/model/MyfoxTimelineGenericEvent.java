/*
 * Defines the shared shape of timeline items, single events and recorded sequences alike: start
 * and end times, an id and an integer event type. Subclasses supply those values. This class uses
 * them to sort items by start, decide which types the timeline shows and test overlap with a time
 * range.
 */
package com.lorvivik.protect.sdk.model;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Comparator;

public abstract class MyfoxTimelineGenericEvent {

	/**
	 * Orders events by ascending start time
	 */
	public static final Comparator<MyfoxTimelineGenericEvent> DATE_ASC_COMPARATOR = (a, b) -> Long.compare(a.getStartTime(), b.getStartTime());

	@Retention(RetentionPolicy.SOURCE)
	@IntDef( {
			EVENT_TYPE_PIR, EVENT_TYPE_PIRMOTION, EVENT_TYPE_SMOKE, EVENT_TYPE_TAG, EVENT_TYPE_SECTION, EVENT_TYPE_SHUTTER_CLOSE,
			EVENT_TYPE_SHUTTER_OPEN, EVENT_TYPE_WATER, EVENT_TYPE_HUMAN, EVENT_TYPE_ANIMAL, EVENT_TYPE_VEHICLE,
			EVENT_TYPE_HUMAN_ANIMAL, EVENT_TYPE_HUMAN_VEHICLE, EVENT_TYPE_ANIMAL_VEHICLE, EVENT_TYPE_TAHOMA
    } )
	public @interface MyfoxEventType {}

	/**
	 * The codes are distinct, from 1 to 15; 0 is not among the annotated values.
	 */
	public static final int EVENT_TYPE_PIR = 1;
	public static final int EVENT_TYPE_PIRMOTION = 2;
	public static final int EVENT_TYPE_SMOKE = 3;
	public static final int EVENT_TYPE_TAG = 4;
	public static final int EVENT_TYPE_SECTION = 5;
	public static final int EVENT_TYPE_SHUTTER_CLOSE = 6;
	public static final int EVENT_TYPE_SHUTTER_OPEN = 7;
	public static final int EVENT_TYPE_WATER = 8;
	public static final int EVENT_TYPE_HUMAN = 9;
	public static final int EVENT_TYPE_ANIMAL = 10;
	public static final int EVENT_TYPE_VEHICLE = 11;
	public static final int EVENT_TYPE_HUMAN_ANIMAL = 12;
	public static final int EVENT_TYPE_HUMAN_VEHICLE = 13;
	public static final int EVENT_TYPE_ANIMAL_VEHICLE = 14;
	public static final int EVENT_TYPE_TAHOMA = 15;

	public abstract @MyfoxEventType int getType();

	/**
	 * @return true if included in the timeline
	 */
	public boolean shouldTimelineDisplayEvent() {
		// SECTION and SHUTTER_OPEN are the only types left out, so sequences and events with
		// unknown names are not shown.
		switch (getType()) {
			case EVENT_TYPE_PIR:
			case EVENT_TYPE_SMOKE:
			case EVENT_TYPE_WATER:
			case EVENT_TYPE_TAG:
			case EVENT_TYPE_HUMAN:
			case EVENT_TYPE_ANIMAL:
			case EVENT_TYPE_VEHICLE:
			case EVENT_TYPE_PIRMOTION:
			case EVENT_TYPE_SHUTTER_CLOSE:
			case EVENT_TYPE_HUMAN_ANIMAL:
			case EVENT_TYPE_HUMAN_VEHICLE:
			case EVENT_TYPE_ANIMAL_VEHICLE:
			case EVENT_TYPE_TAHOMA:
				return true;
			default:
				return false;
		}
	}

	/**
	 * @return true if the given time range overlaps this 'event' start and end times
	 */
	public boolean includes(long startTime, long endTime) {
		// Bounds are inclusive: true when the range's start or end falls inside the item, or the
		// range covers it. Example: for an item spanning 100 to 110, the range 110 to 200 counts
		// by touching, 90 to 120 counts by covering, and 111 to 200 does not. A range lying inside
		// the item is caught by its start test.
		return (startTime >= getStartTime() && startTime <= getEndTime()) || (endTime >= getStartTime() && endTime <= getEndTime()) || (startTime <= getStartTime() && endTime >= getEndTime());
	}

	public abstract long getEndTime();

	public abstract String getId();

	public abstract long getStartTime();

	public abstract void setEndTime(int endTime);
}
