/*
 * Callback the action fragments fire when their chosen actions change.
 */
package com.lorvivik.tahoma.fragment.calendar.action;

public interface ActionListener {
    public void onActionAdded();
}
