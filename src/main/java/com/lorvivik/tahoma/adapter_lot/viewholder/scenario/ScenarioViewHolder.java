/*
 * Holds the views of one scenario row, looked up once when the holder is created, so binding a
 * recycled row only sets values and visibility. The fields are public so the adapter reads and
 * sets them directly. Each one is null if the layout passed in has no view with that id.
 */
package com.lorvivik.tahoma.adapter_lot.viewholder.scenario;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvivik.tahoma.R;

/**
 * Row of the scenario list: icon (starts the scenario), title, progress while it runs, edit, delete
 * and schedule buttons, and the schedule bar (delay seek bar and time) shown when it is scheduled.
 */
public class ScenarioViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_title;
    public ProgressBar pb_progress;
    public ImageView iv_scen_icon;
    public ImageButton ib_edit_icon;
    public ImageButton ib_sch_icon;
    public ImageButton ib_del_icon;
    public TextView tv_time;
    public SeekBar sb_scheduled;
    /**
     * The schedule bar's layout, kept apart from its seek bar and time text so the bar can be
     * shown or hidden as one view.
     */
    public View lv_scheduledLayout;
    public View v_separator;

    public ScenarioViewHolder(View view) {
        super(view);
        tv_title = view.findViewById(R.id.tv_title);
        pb_progress = view.findViewById(R.id.pb_progress);
        iv_scen_icon = view.findViewById(R.id.iv_scen_icon);
        ib_edit_icon = view.findViewById(R.id.ib_edit_icon);
        ib_sch_icon = view.findViewById(R.id.ib_sch_icon);
        ib_del_icon = view.findViewById(R.id.ib_del_icon);
        tv_time = view.findViewById(R.id.tv_time);
        sb_scheduled = view.findViewById(R.id.sb_scheduled);
        lv_scheduledLayout = view.findViewById(R.id.lv_scheduledLayout);
        v_separator = view.findViewById(R.id.v_separator);
    }
}
