/*
 * Parcelable span of time in epoch milliseconds, built from a timeline sequence, a timeline event
 * or a start instant, with an optional playback position stored relative to the start. Sequence
 * and event times arrive in seconds and are multiplied by 1000L, so the arithmetic is done in
 * long. Parceling writes and reads the three longs in one fixed order.
 */
package com.lorvivik.protect.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvivik.protect.sdk.model.MyfoxTimelineEvent;
import com.lorvivik.protect.sdk.model.MyfoxTimelineSequence;

public final class TimeRange implements Parcelable {

    /**
     * Start timestamp represented as milliseconds since January 1, 1970 UTC.
     */
    public final long startMillis;
    /**
     * Position in milliseconds relative to the start,
     * or <code>-1</code> in case it is unknown.
     */
    public long positionMillis = -1;
    /**
     * End timestamp represented as milliseconds since January 1, 1970 UTC.
     */
    public final long endMillis;

    public TimeRange() {
        startMillis = 0;
        positionMillis = -1;
        endMillis = 0;
    }

    /**
     * Constructs a time range prioritizing given position, to be partially
     * included within given sequence. The range should never go out of the
     * sequence bounds, if it can't fit within them, it gets truncated.
     *
     * @param sequence the boundary element
     * @param position the position in milliseconds, or 0 or less to use the sequence start
     */
    public TimeRange(MyfoxTimelineSequence sequence, long position) {
        long sequenceStartMillis = sequence.getStartTime() * 1000L;
        long sequenceEndMillis = sequence.getEndTime() * 1000L;
        if (position <= 0) {
            position = sequenceStartMillis;
        }
        // The window reaches at most one hour (3,600,000 ms) on either side of the position,
        // clipped to the sequence. Example: a sequence from 1000 s to 10000 s with position 0
        // takes position 1,000,000, giving start 1,000,000, end min(10,000,000, 4,600,000) =
        // 4,600,000 and positionMillis 0.
        startMillis = Math.max(sequenceStartMillis, position - 3600 * 1000);
        endMillis = Math.min(sequenceEndMillis, position + 3600 * 1000);
        // The offset is relative to startMillis. It is never negative when the position is at or
        // after the sequence start, because start is then at most the position.
        positionMillis = position - startMillis;
    }

    /**
     * Constructs a time range filling given event.
     *
     * @param event the boundary element
     */
    public TimeRange(MyfoxTimelineEvent event) {
        startMillis = event.getStartTime() * 1000L;
        positionMillis = -1;
        endMillis = event.getEndTime() * 1000L;
    }

    /**
     * Constructs an open-ended time range starting at given time.
     *
     * @param now the start time
     */
    public TimeRange(long now) {
        startMillis = now;
        positionMillis = -1;
        // -1 marks the end as open.
        endMillis = -1;
    }

    @Override
    public final String toString() {
        return "[" + startMillis + " (" + positionMillis + ") " + endMillis + "]";
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The private Parcel constructor reads the values in this same order. Changing one order
        // without the other would swap fields.
        parcel.writeLong(startMillis);
        parcel.writeLong(positionMillis);
        parcel.writeLong(endMillis);
    }

    private TimeRange(Parcel in) {
        startMillis = in.readLong();
        positionMillis = in.readLong();
        endMillis = in.readLong();
    }

    public static final Parcelable.Creator<TimeRange> CREATOR = new Parcelable.Creator<TimeRange>() {
        @Override
        public TimeRange createFromParcel(Parcel in) {
            return new TimeRange(in);
        }

        @Override
        public TimeRange[] newArray(int size) {
            return new TimeRange[size];
        }
    };

}
