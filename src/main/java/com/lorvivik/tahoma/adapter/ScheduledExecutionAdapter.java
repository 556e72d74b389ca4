/*
 * Lists scheduled action groups one row each, showing the label and the execution time formatted
 * in the time zone of the current user location. Every row gets a grey status dot and a delete
 * icon. Groups with a calendar trigger subtype show a calendar origin icon instead of the right
 * icon. The time zone is resolved once in the constructor, so later location changes only apply to
 * a new adapter. getView reuses the row's holder and build rebinds every field.
 */
package com.lorvivik.tahoma.adapter;

import android.app.Service;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarefen.epos.manager.EPSetupManager;
import com.drarefen.epos.models.ScheduledActionGroup;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.helper.DashboardHelper;
import com.lorvivik.tahoma.utils.DateUtils;

import java.util.List;
import java.util.TimeZone;

public class ScheduledExecutionAdapter extends BaseAdapter {
    public static String TAG = "ScheduledExecutionAdapter";
    /**
     * Subtype values that isCalendarTrigger compares against, with an exact, case-sensitive match.
     */
    public static final String TIME_TRIGGER = "TIME_TRIGGER";
    public static final String DAWN_TRIGGER = "DAWN_TRIGGER";
    public static final String DUSK_TRIGGER = "DUSK_TRIGGER";
    private List<ScheduledActionGroup> mData;
    private LayoutInflater mInflater;
    /**
     * Computed once from the user location and reused for every row.
     */
    TimeZone timeZone = null;

    public ScheduledExecutionAdapter(List<ScheduledActionGroup> data) {
        mData = data;

        timeZone = DashboardHelper.getTimeZone(EPSetupManager.getInstance().getCurrentUserLocation());

        mInflater = (LayoutInflater) Tahoma.CONTEXT.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public ScheduledActionGroup getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        TViewHolder viewHolder;

        if (view == null) {
            view = mInflater.inflate(R.layout.list_item_dash_main, viewGroup, false);
            viewHolder = new TViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (TViewHolder) view.getTag();
        }
        viewHolder.build(position);
        return view;
    }

    /**
     * True when the subtype equals any one of the time, dawn or dusk trigger constants.
     */
    public boolean isCalendarTrigger(ScheduledActionGroup scheduledActionGroup){
       return  (scheduledActionGroup.getExecutionSubType().equals(TIME_TRIGGER) ||
                scheduledActionGroup.getExecutionSubType().equals(DAWN_TRIGGER) ||
                scheduledActionGroup.getExecutionSubType().equals(DUSK_TRIGGER));
    }

    private class TViewHolder {

        private TextView mTitle;
        private ImageView mStatus;
        private ImageView mRightIcon;
        private ImageView mIft;

        public TViewHolder(View view) {
            mTitle = (TextView) view.findViewById(R.id.textView_dash_title);
            mStatus = (ImageView) view.findViewById(R.id.imageView_dash_status);
            mRightIcon = (ImageView) view.findViewById(R.id.imageView_dash_righticon);
            mIft = (ImageView) view.findViewById(R.id.imageView_ift);
        }

        private void build(int position) {
            // Visibilities are reset first because a recycled row may have shown a calendar group
            // before.
            mIft.setVisibility(View.INVISIBLE);
            mRightIcon.setVisibility(View.VISIBLE);

            ScheduledActionGroup scheduledActionGroup = mData.get(position);

            String time = DateUtils.getFormattedTime(scheduledActionGroup.getUtcTime(), timeZone);

            // Produces text like "label - time", with the time from the group's UTC time converted
            // to timeZone.
            mTitle.setText(scheduledActionGroup.getLabel() + " - " + time);
            mStatus.setBackgroundResource(R.drawable.drawable_dashboard_grey);

            // Calendar rows show the origin icon and hide the right icon. INVISIBLE keeps its
            // space, so titles stay aligned.
            if (isCalendarTrigger(scheduledActionGroup))
            {
                mIft.setVisibility(View.VISIBLE);

                mRightIcon.setVisibility(View.INVISIBLE);
                mIft.setImageResource(R.drawable.ic_execution_origin_calendar);
            }

            // Set on every row, including rows where the icon is hidden.
            mRightIcon.setImageResource(R.drawable.icon_delete_calendar_actiongroup);

        }
    }
}
