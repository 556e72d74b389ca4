/*
 * Holds one chart request: the period type plus start and end times, which the marker reads as
 * epoch milliseconds through Calendar.setTimeInMillis.
 */
package com.lorvivik.tahoma.graph;

import com.lorvivik.tahoma.fragment.GraphFragment;

public class TGraphRequest
{
    private GraphFragment.GraphRequestedType requestType;
    private long fromCalendar;
    private long toCalendar;


    public TGraphRequest(GraphFragment.GraphRequestedType requestType,long fromCalendar, long toCalendar)
    {
        this.requestType = requestType;
        this.fromCalendar = fromCalendar;
        this.toCalendar = toCalendar;
    }

    public long getFromCalendar()
    {
        return fromCalendar;
    }

    public long getToCalendar()
    {
        return toCalendar;
    }

    public GraphFragment.GraphRequestedType getRequestType()
    {
        return requestType;
    }
}
