/*
 * Expandable dashboard list in which each group is a TDashboardElement. A group is either a
 * section header with a lowercased label or an entry row with a status dot, an origin icon (smart,
 * calendar or delayed) and a plus/minus expand icon. The children of an element are HTML strings
 * shown as plain rows below it. Group views are inflated fresh on each call because headers and
 * entries use different layouts. Child views reuse a holder. Status content descriptions use the
 * given context, or the row's own context if none was given.
 */
package com.lorvivik.tahoma.adapter;

import android.app.Service;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.helper.DashboardHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.models.TDashboardElement;

import java.util.ArrayList;
import java.util.List;

public class TDashBoardAllExpandAdapter extends BaseExpandableListAdapter {
    public static final String TAG = "com.lorvivik.tahoma.adapter.TDashBoardAllExpandAdapter";
    /**
     * Stored directly from the caller; group positions index into it.
     */
    private List<TDashboardElement> mData = new ArrayList<TDashboardElement>();
    /**
     * May be null; status descriptions then use the inflated row's context.
     */
    private Context mContext;

    private LayoutInflater inflater;

    public TDashBoardAllExpandAdapter(List<TDashboardElement> data, Context context) {
        mContext = context;
        mData = data;

        inflater = (LayoutInflater) Tahoma.CONTEXT.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns null when the element has no child list.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {

        TDashboardElement element = mData.get(groupPosition);

        if (element.getChildren() != null) {
            return element.getChildren().get(childPosition);
        }

        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Zero for a null child list, which also removes the expand icon in getGroupView.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        TDashboardElement element = mData.get(groupPosition);

        if (element.getChildren() != null) {
            return element.getChildren().size();
        }

        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {

        TChildViewHolder childViewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_dash_child, viewGroup, false);
            childViewHolder = new TChildViewHolder(view);
            view.setTag(childViewHolder);
        } else {
            childViewHolder = (TChildViewHolder) view.getTag();
        }

        childViewHolder.build(groupPosition, childPosition);

        return view;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Ignores the recycled view and inflates a new one every time, so a header layout is never
     * reused for an entry or the reverse.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean expanded, View view, final ViewGroup viewGroup) {

        TDashboardElement element = mData.get(groupPosition);
        View result;

        if (element.isHeader()) {
            result = inflater.inflate(R.layout.list_item_dash_header, viewGroup, false);
        } else {
            result = inflater.inflate(R.layout.list_item_dash_main, viewGroup, false);
        }

        if (element.isHeader()) {
            TextView sectionHeaderTextView = (TextView) result.findViewById(R.id.textView_sectionheader);
            sectionHeaderTextView.setText(element.getLabel().toLowerCase());

        } else {
            TextView titleTextView = (TextView) result.findViewById(R.id.textView_dash_title);

            ImageView mStatus = (ImageView) result.findViewById(R.id.imageView_dash_status);
            ImageView mRightIcon = (ImageView) result.findViewById(R.id.imageView_dash_righticon);
            ImageView mIft = (ImageView) result.findViewById(R.id.imageView_ift);

            View mDivider = result.findViewById(R.id.divider);
            // Hidden while expanded because the child rows follow, and the last child draws its
            // own divider.
            mDivider.setVisibility( expanded ? View.GONE : View.VISIBLE);

            // Html.fromHtml strips the markup, and the concatenation turns the result into a plain
            // String, dropping any spans.
            String label = "" + Html.fromHtml(element.getLabel());
            titleTextView.setText(label);
            int status = element.getLeftResource();

            // -1 means no status. puce_warning is drawn as a cached bitmap with a warning
            // description. Any other value is used as a background resource: green maps to the
            // success description, red to fail, and anything else to the OkRTS description.
            if (status == -1) {
                mStatus.setImageDrawable(null);
            } else if (status == R.drawable.puce_warning) {
                mStatus.setImageBitmap(ImageCacheHelper.getBitmap(status));

                Context context = mContext != null ? mContext : result.getContext();
                mStatus.setContentDescription(context.getResources().getString(R.string.dashboardStatusWarning));
            } else {
                int resourceId = R.string.dashboardStatusOkRTS;
                if (status == R.drawable.drawable_dashboard_green) resourceId = R.string.dashboardStatusSuccess;
                else if (status == R.drawable.drawable_dashboard_red) resourceId = R.string.dashboardStatusFail;

                Context context = mContext != null ? mContext : result.getContext();
                mStatus.setContentDescription(context.getResources().getString(resourceId));

                mStatus.setBackgroundResource(status);
            }

            // Visibility uses the same three tests as the branches below, so a visible icon always
            // gets an image. Priority is smart first, then calendar, then delayed.
            mIft.setVisibility((element.isSmartTriggered() || element.isCalendar() || DashboardHelper.getIsDelayedExecution(element.getHistoryExecution())) ? View.VISIBLE : View.GONE);

            if (element.isSmartTriggered())
            {
                mIft.setImageResource(R.drawable.ic_execution_origin_smart);
            }
            else if(element.isCalendar())
            {
                mIft.setImageResource(R.drawable.ic_execution_origin_calendar);
            }
            else if (DashboardHelper.getIsDelayedExecution(element.getHistoryExecution()))
            {
                mIft.setImageResource(R.drawable.icon_clock_grey);
            }


            // Minus when expanded and plus when collapsed. With no children the value is reset to
            // -1, which clears and removes the icon.
            int right = -1;


            if (expanded) {
                right = R.drawable.button_minus_grey;
            } else {
                right = R.drawable.button_plus_grey;
            }

            if (element.getChildren() == null || element.getChildren().size() == 0) {
                right = -1;
            }

            if (right != -1) mRightIcon.setImageBitmap(ImageCacheHelper.getBitmap(right));

            if (right != -1) {
                mRightIcon.setVisibility(View.VISIBLE);
            } else {
                mRightIcon.setImageDrawable(null);
                mRightIcon.setVisibility(View.GONE);

            }
        }


        return result;
    }

    /**
     * Ids are simply positions, reported as stable.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return false;
    }

    private class TChildViewHolder {
        private TextView mTitle;
        private View mDivider;

        private TChildViewHolder(View view) {
            mTitle = (TextView) view.findViewById(R.id.textView_dash_child_title);
            mDivider = view.findViewById(R.id.divider);
        }

        private void build(int groupPosition, int childPosition) {
            TDashboardElement element = mData.get(groupPosition);

            // Header groups and groups without a child list leave the child row unbound.
            if (!element.isHeader() && element.getChildren() != null) {
                mTitle.setText(Html.fromHtml(element.getChildren().get(childPosition)));

                //if not last child no divider
                mDivider.setVisibility(View.GONE);
                // Example: with 3 children, only childPosition 2 gives 2+1 == 3 and shows the
                // divider.
                if(getChildrenCount(groupPosition) == (childPosition+1))
                {
                    mDivider.setVisibility(View.VISIBLE);
                }


            }
        }
    }
}
