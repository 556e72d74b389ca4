/*
 * Lists every action group from ActionGroupManager as a scenario and lets the user toggle which
 * ones a calendar day runs. The adapter snapshots the groups once, when onActivityCreated builds
 * it, and draws each row dimmed unless its OID matches a group in mSelectedActionGroups. A click
 * first checks the group for an action that cannot run in a calendar day. If one is found, a
 * dialog names it and the selection stays unchanged; otherwise the group is toggled, the rows
 * redraw and the ActionListener is told. The host seeds the selection with setSelectedActionGroups
 * and reads it back with getSelectedActionGroups.
 */
package com.lorvivik.tahoma.fragment.calendar.action;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.fragment.TahomaFragment;
import com.lorvivik.tahoma.fragment.calendar.helper.CalendarDayHelper;
import com.lorvivik.tahoma.interfaces.TFragment;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class ActionScenarioFragment extends TahomaFragment implements TFragment, AdapterView.OnItemClickListener {

    public static final String TAG = ActionScenarioFragment.class.getName();

    private ScenarioSelectAdapter mAdapter;

    private ListView mList;

    private ActionListener mListener;

    /**
     * Shared by the adapter for highlighting and by onItemClick for toggling;
     * setSelectedActionGroups refills it in place.
     */
    private List<ActionGroup> mSelectedActionGroups = new ArrayList<>();


    @Override
    public String getFragmentTag() {
        return TAG;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_generic_select_pager, container, false);
        mList = (ListView) result.findViewById(R.id.list);
        return result;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mAdapter = new ScenarioSelectAdapter();
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);
    }


    public void setListener(ActionListener listener) {
        mListener = listener;
    }


    /**
     * Replaces the current selection with the given groups, keeping the same list object; a null
     * argument throws on addAll.
     */
    public void setSelectedActionGroups(List<ActionGroup> actions) {
        mSelectedActionGroups.clear();
        mSelectedActionGroups.addAll(actions);
    }


    private class ScenarioSelectAdapter extends BaseAdapter {

        private LayoutInflater mInflator;

        private List<ActionGroup> mActions = new ArrayList<>();


        public ScenarioSelectAdapter() {
            // The inflater comes from the application-wide context, not from this fragment's
            // activity.
            mInflator = (LayoutInflater) Tahoma.CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            mActions.clear();
            // fill actions list
            List<ActionGroup> userActions = ActionGroupManager.getInstance().getActionGroups();
            // Taken once at construction, so groups added to the manager later are not shown until
            // a new adapter is built.
            mActions.addAll(userActions);

        }

        @Override
        public int getCount() {
            return mActions.size();
        }


        @Override
        public ActionGroup getItem(int position) {
            return mActions.get(position);
        }


        @Override
        public long getItemId(int position) {
            // The row position doubles as the id.
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TViewHolder holder;

            // Rows are recycled: a new row gets a TViewHolder stored as its tag, and a reused row
            // reads it back instead of looking up its views again.
            if (convertView == null) {
                convertView = mInflator.inflate(R.layout.list_item_generic_select, parent, false);
                holder = new TViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (TViewHolder) convertView.getTag();
            }

            ActionGroup action = getItem(position);

            holder.mIcon.setImageResource(R.drawable.button_scenerio);

            holder.mTitle.setText(action.getActionGroupName());
            holder.mTitle.setTextColor(ColorUtils.getColorFromRes(R.color.button_blue));

            // Reset to the unselected look first, because a recycled row may still show the
            // previous group's selection.
            holder.mMain.setAlpha((float) 0.5);
            holder.mSelector.setImageBitmap(null);

            // Matches by OID, skipping null entries. Example: the selection holds the group with
            // OID A, so row A draws at alpha 1.0 with the selected bullet, and row B stays at 0.5
            // with no bullet.
            for (ActionGroup a : mSelectedActionGroups) {
                if (a == null) continue;

                if (a.getActionGroupOID().equals(action.getActionGroupOID())) {
                    holder.mSelector.setImageResource(R.drawable.bullet_scenario_selected);
                    holder.mMain.setAlpha((float) 1.0);
                    break;
                }
            }

            return convertView;
        }


        private class TViewHolder {
            private ImageView mIcon;
            private TextView mTitle;

            private ImageView mSelector;

            private RelativeLayout mMain;


            public TViewHolder(View view) {
                mIcon = (ImageView) view.findViewById(R.id.img_grid_default);
                mTitle = (TextView) view.findViewById(R.id.txt_grid_default);

                mMain = (RelativeLayout) view.findViewById(R.id.main);
                mSelector = (ImageView) view.findViewById(R.id.selector);
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActionGroup action = mAdapter.getItem(position);

        if (action == null) return;

        // A non-null result is an action of this group that cannot be used for a calendar day.
        Action unusable = DeviceHelper.getUnusableAction(action, SteerType.SteerTypeCalendarDay);

        if (unusable != null) {
            Device device = DeviceManager.getInstance().getDeviceByUrl(unusable.getDeviceUrl());
            // If that action's device is not found, the click is dropped with no dialog and no
            // change to the selection.
            if (device == null) return;

            TDevice dev = (TDevice) device;
            String actionName = dev.getActionName(unusable, false, null);
            CalendarDayHelper.showActionUnusableDialog(action.getActionGroupName(), actionName, getContext());
            return;
        }


        // Toggles membership with the list's equals-based contains and remove, so clicking a
        // selected group deselects it.
        if (mSelectedActionGroups.contains(action)) {
            mSelectedActionGroups.remove(action);
        } else {
            mSelectedActionGroups.add(action);
        }

        mAdapter.notifyDataSetChanged();

        if (mListener != null) {
            mListener.onActionAdded();
        }
    }


    /**
     * Returns the live list, not a copy, so changes made by the caller also change which rows are
     * highlighted.
     */
    public List<ActionGroup> getSelectedActionGroups() {
        return mSelectedActionGroups;
    }
}
