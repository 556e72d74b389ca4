/*
 * Represents a recorded video sequence on the timeline, stored as a start time plus a duration and
 * always typed as SECTION.
 */
package com.lorvivik.protect.sdk.model;

@SuppressWarnings("unused")
public class MyfoxTimelineSequence extends MyfoxTimelineGenericEvent {

	private String sequence_id = "";
	private int duration = 0;
	private int start_time = 0;
	private int delay = 0;

    public MyfoxTimelineSequence() {
    }

    @Override
	public long getEndTime() {
		return duration + start_time;
	}

	@Override
	public String getId() {
		return sequence_id;
	}

	@Override
	public long getStartTime() {
		return start_time;
	}

	@Override
	public int getType() {
		return MyfoxTimelineEvent.EVENT_TYPE_SECTION;
	}

	/**
	 * Stores the end as a duration from start_time, so the result depends on the current start: an
	 * end of 130 with start 100 gives duration 30, and an end before the start gives a negative
	 * duration.
	 */
	@Override
	public void setEndTime(int endTime) {
		duration = endTime - start_time;
	}

	@Override
	public String toString() {
		return "MyfoxTimelineSequence " + sequence_id + " / " + delay + " / " + duration + "  / " + start_time;
	}
}
