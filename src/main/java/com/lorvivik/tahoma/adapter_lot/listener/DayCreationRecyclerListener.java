/*
 * Callbacks through which CalendarCreationObjectAdapter reports taps on an entry's icon, edit and
 * delete controls, and on its add row.
 */
package com.lorvivik.tahoma.adapter_lot.listener;

import com.lorvivik.tahoma.adapter_lot.model.DayCreationRecyclerModel;

public interface DayCreationRecyclerListener {
    /**
     * The adapter passes show as false and deep as 0.
     */
    void onObjectClicked(DayCreationRecyclerModel model, int position, boolean show, int deep);
    void onAddClicked();
    void onDeleteClicked(DayCreationRecyclerModel dayCreationRecyclerModel, int position);
    void onEditClicked(DayCreationRecyclerModel dayCreationRecyclerModel, int position);
}
