/*
 * Holds the views of one day-trigger row, looked up once when the holder is made, so the adapter
 * can fill a recycled row each time it is bound without searching the layout again. The fields are
 * public so the binding code reads and sets them directly. Each field is null if the inflated
 * layout has no view with that id.
 */
package com.lorvivik.tahoma.adapter_lot.viewholder.calendar;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvivik.tahoma.R;

/**
 * Row of a programmed day: its time, the icon and title of what runs, edit and delete buttons.
 */
public class DayTriggerViewHolder extends RecyclerView.ViewHolder {
    public View fullSeparator;
    public View halfSeparator;
    public TextView tv_time;
    public TextView tv_title;
    public ImageView iv_trigger_icon;
    public ImageButton ib_edit_icon;
    public ImageButton ib_del_icon;

    public DayTriggerViewHolder(View view) {
        super(view);
        fullSeparator = view.findViewById(R.id.v_full_separator);
        halfSeparator = view.findViewById(R.id.v_half_separator);
        tv_time = view.findViewById(R.id.tv_time);
        tv_title = view.findViewById(R.id.tv_title);
        iv_trigger_icon = view.findViewById(R.id.iv_trigger_icon);
        ib_edit_icon = view.findViewById(R.id.ib_edit_icon);
        ib_del_icon = view.findViewById(R.id.ib_del_icon);
    }
}
