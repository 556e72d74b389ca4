/*
 * Backs a ListView of calendar days with a BaseAdapter. Each CalendarDay gets a row with its label
 * and a type icon, and one last row is for adding a day. getView inflates the add row fresh each
 * time and tags it, so a recycled add view is never used as a day row. Edit, delete and add taps
 * go to a ProgrammingDaysListener, and the adapter never changes mData itself.
 */
package com.lorvivik.tahoma.adapter_lot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarefen.epos.models.CalendarDay;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.adapter_lot.viewholder.AddViewHolder;

import java.util.List;

public class DaysListAdapter extends BaseAdapter {
    private List<CalendarDay> mData;
    private LayoutInflater mInflator;
    private ProgrammingDaysListener mListener;

    public DaysListAdapter(Context context, List<CalendarDay> data, ProgrammingDaysListener listener) {
        mData = data;
        mListener = listener;
        mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // With no list there is no add row either. An empty list gives one row, the add row.
        if (mData == null) return 0;
        return mData.size() + 1;
    }

    @Override
    public CalendarDay getItem(int position) {
        // Valid only for data positions, from 0 to mData.size() - 1.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TViewHolder v;
        // The last position is the add row.
        if (position == getCount() - 1) {
            convertView = mInflator.inflate(R.layout.layout_add, parent, false);
            final AddViewHolder addViewHolder = new AddViewHolder(convertView);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onAddClicked();
                    }
                }
            });
            convertView.setTag(addViewHolder);
        } else {
            // A recycled view tagged with an AddViewHolder holds the add layout, so a day layout
            // is inflated instead of casting that tag.
            if (convertView == null || convertView.getTag() instanceof AddViewHolder) {
                convertView = mInflator.inflate(R.layout.list_item_programming_days, parent, false);
                v = new TViewHolder(convertView);
                convertView.setTag(v);
            } else {
                v = (TViewHolder) convertView.getTag();
            }

            v.build(position);
            v.mImage.setImageResource(getImageResForDayType(getItem(position)));
            // The listeners are set again on every bind and keep this call's position, so a reused
            // view reports the day it now shows.
            v.mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onDeleteClicked(getItem(position), position);
                    }
                }
            });

            v.mEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onEditClicked(getItem(position), position);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Maps the day's type string to an icon, for example "HOLIDAY" to day_icon_holiday. A type
     * that StringUtils judges empty, or any type not listed, gets the generic day icon.
     */
    private int getImageResForDayType(final CalendarDay calendarDay) {
        final String type = calendarDay.getType();
        if (StringUtils.isEmpty(type)) return R.drawable.button_calendar_day_manage_big;
        switch (type) {
            case "DAY_OFF_AT_HOME": return R.drawable.day_icon_rest;
            case "HOLIDAY": return R.drawable.day_icon_holiday;
            case "WORK_DAY": return R.drawable.day_icon_work;
            default: return R.drawable.button_calendar_day_manage_big;
        }
    }

    /**
     * Keeps the four child views of a day row, so rebinding a recycled view does not look them up
     * again.
     */
    private class TViewHolder {
        private TextView mTitle;
        private ImageView mDelete;
        private ImageView mEdit;
        private ImageView mImage;

        private TViewHolder(View view) {
            mTitle = (TextView) view.findViewById(R.id.tv_title);
            mDelete = (ImageView) view.findViewById(R.id.ib_delete);
            mEdit = (ImageView) view.findViewById(R.id.ib_edit);
            mImage = (ImageView) view.findViewById(R.id.iv_main);
        }

        private void build(int position) {
            final CalendarDay calendarDay = getItem(position);
            mTitle.setText(calendarDay.getLabel());
        }
    }

    /**
     * Receives taps from day rows and from the add row. Position is the index into the adapter's
     * list.
     */
    public interface ProgrammingDaysListener {
        void onDeleteClicked(CalendarDay calendarDay, int position);
        void onEditClicked(CalendarDay calendarDay, int position);
        void onAddClicked();
    }
}
