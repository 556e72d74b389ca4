/*
 * Describes the playable range of a timeline player in epoch milliseconds, together with a saved
 * playback position measured as an offset from the window start. Sequence and event times arrive
 * in seconds and are multiplied by 1000. The window state can be written to and read back from a
 * Parcel.
 */
package com.lorvivik.protect.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvivik.protect.sdk.model.MyfoxTimelineEvent;
import com.lorvivik.protect.sdk.model.MyfoxTimelineSequence;

class PlayerTimeWindow implements Parcelable {

	public static final Parcelable.Creator<PlayerTimeWindow> CREATOR = new Parcelable.Creator<PlayerTimeWindow>() {
		public PlayerTimeWindow createFromParcel(Parcel in) {
			return new PlayerTimeWindow(in);
		}

		public PlayerTimeWindow[] newArray(int size) {
			return new PlayerTimeWindow[size];
		}
	};
	private static final long ONE_HOUR_MS = 60 * 60 * 1000;

	private long start = 0;
	/**
	 * -1 means no saved position; getSavedPosition() reports it as 0.
	 */
	private long saved = -1;
	private long end = 0;

	@SuppressWarnings("unused")
	PlayerTimeWindow() {
	}

	/**
	 * Example: a sequence spanning 1000 s to 10000 s with seekToMillis 0 seeks to 1,000,000 ms,
	 * giving start 1,000,000, end min(10,000,000, 4,600,000) = 4,600,000 and saved 0.
	 */
	PlayerTimeWindow(MyfoxTimelineSequence sequence, long seekToMillis) {
		long firstPosTimeMs = sequence.getStartTime() * 1000L;
		long lastPosTimeMs = sequence.getEndTime() * 1000L;

		if (seekToMillis <= 0) {
			// start from beginning
			seekToMillis = firstPosTimeMs;
		}

		// window of +/- 1 hour around the seek time, bounded by the sequence
		start = Math.max(firstPosTimeMs, seekToMillis - ONE_HOUR_MS);
		end = Math.min(lastPosTimeMs, seekToMillis + ONE_HOUR_MS);

		// Stored relative to start, matching convertTimeToPosition().
		saved = seekToMillis - start;
	}

	PlayerTimeWindow(MyfoxTimelineEvent event) {
		start = event.getStartTime() * 1000L;
		saved = -1;
		end = event.getEndTime() * 1000L;
	}

	// start timeline at the given time, with no end
	PlayerTimeWindow(long lastPositionTimeMs) {
		start = lastPositionTimeMs;
		saved = -1;
		end = -1;
	}

	long getSavedPosition() {
		return saved == -1 ? 0 : saved;
	}

	long getStartTime() {
		return start;
	}

	long getEndTime() {
		return end;
	}

	boolean isTimeSeekable(long time) {
		return time >= start && time <= end;
	}

	long convertTimeToPosition(long time) {
		return time - start;
	}

	void savePosition(long position) {
		saved = position;
	}

	/**
	 * Fields are read in the same order writeToParcel() writes them: start, saved, end.
	 */
	private PlayerTimeWindow(Parcel in) {
		start = in.readLong();
		saved = in.readLong();
		end = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(start);
		out.writeLong(saved);
		out.writeLong(end);
	}

	@Override
	public String toString() {
		return "[" + start + " (" + saved + ") " + end + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
