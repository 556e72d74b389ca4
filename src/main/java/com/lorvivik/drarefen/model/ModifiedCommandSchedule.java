/*
 * Plain holder built once per run and read through its getters; for example, a time of 510 stands
 * for a run at 08:30.
 */
package com.lorvivik.drarefen.model;

import com.drarefen.epos.models.CommandParameter;

import java.util.List;

/**
 * One run of a command schedule on a given day: its start time in minutes from midnight and the
 * parameters of the command sent then.
 */
public class ModifiedCommandSchedule {

    private final int mTime;
    private final List<CommandParameter> mParameters;

    public ModifiedCommandSchedule(int time, List<CommandParameter> parameters) {
        mTime = time;
        // The list is stored as given, not copied, so changes the caller makes to it later show
        // through getParameters.
        mParameters = parameters;
    }

    /**
     * @return the start time in minutes from midnight
     */
    public int getTime() {
        return mTime;
    }

    public List<CommandParameter> getParameters() {
        return mParameters;
    }
}
