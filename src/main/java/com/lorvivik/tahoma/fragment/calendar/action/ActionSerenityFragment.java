/*
 * Lets the user pick one alarm mode (TOTAL, PARTIAL_1 or PARTIAL_2) of the device returned by
 * TTSKManager.getTSK() as an action, and hands the matching Action back to the caller. When the
 * adapter is created, setData fills four parallel lists indexed by row: actions, labels, modes and
 * devices. Each mode that has a condition trigger gets one entry. A row tap toggles mSelectedMode,
 * redraws the list and notifies the listener. getAction then maps the selected mode back to its
 * Action through the mode's index in mModes, and setUsedActions can preselect a mode from existing
 * actions.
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
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TTSKAlarmController;
import com.lorvivik.tahoma.fragment.TahomaFragment;
import com.lorvivik.tahoma.interfaces.TFragment;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.manager.TTSKManager;
import com.lorvivik.tahoma.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class ActionSerenityFragment extends TahomaFragment implements TFragment, AdapterView.OnItemClickListener {

    public static final String TAG = ActionSerenityFragment.class.getName();

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    private ListView mList;
    private LayoutInflater mInflater;
    /**
     * Holds the same device once per action, so getCount and getView can index it like the other
     * lists; its size is the row count.
     */
    private List<Device> mDevices = new ArrayList<Device>();
    private List<Action> mActions = new ArrayList<Action>(3);
    private List<String> mLabels = new ArrayList<String>(3);
    /**
     * mActions, mLabels and mModes stay aligned: index i of each describes the same row, so they
     * are cleared and filled together.
     */
    private List<EPOSDevicesStates.TSKAlarmMode> mModes = new ArrayList<EPOSDevicesStates.TSKAlarmMode>(3);
    private SerenitySelectAdapter mAdapter;

    private List<Action> m_used_actions = new ArrayList<Action>();
    /**
     * Null until setUsedActions or a row tap sets it; UNKNOWN means the user deselected the row,
     * and in both cases getAction returns null.
     */
    private EPOSDevicesStates.TSKAlarmMode mSelectedMode;

    /**
     * Only actions whose device is a TTSKAlarmController count, and if several do, the last one's
     * mode wins. The adapter is not refreshed here, so this takes effect when rows are next drawn.
     */
    public void setUsedActions(List<Action> actions) {
        for (Action a : actions) {
            Device d = DeviceManager.getInstance().getDeviceByUrl(a.getDeviceUrl());
            if (d instanceof TTSKAlarmController) {
                mSelectedMode = ((TTSKAlarmController) d).getAlarmModeFromAction(a);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_generic_select_pager, container, false);
        mList = (ListView) v.findViewById(R.id.list);

        return v;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Creating the adapter runs setData, so the rows are built here, after onCreateView has
        // found mList.
        mAdapter = new SerenitySelectAdapter();
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EPOSDevicesStates.TSKAlarmMode m = mModes.get(position);
        // Tapping the row that is already selected clears the selection to UNKNOWN instead of
        // keeping it.
        if (mSelectedMode == m) {
            mSelectedMode = EPOSDevicesStates.TSKAlarmMode.UNKNOWN;
        } else {
            mSelectedMode = m;
        }

        mAdapter.notifyDataSetChanged();
        // The listener only learns that something changed; it has to call getAction for the new
        // choice, which is null after a deselect.
        if (mListener != null) {
            mListener.onActionAdded();
        }
    }

    public Action getAction() {
        if (mSelectedMode == EPOSDevicesStates.TSKAlarmMode.UNKNOWN) {
            return null;
        }
        // Example: if only TOTAL and PARTIAL_2 have triggers, mModes is [TOTAL, PARTIAL_2], so
        // selecting PARTIAL_2 gives pos 1 and mActions.get(1). A preselected mode without a
        // trigger is not in mModes, so it gives -1 and null.
        int pos = mModes.indexOf(mSelectedMode);
        if (pos != -1)
            return mActions.get(pos);
        else return null;
    }

    private void setData() {
        final Device device = TTSKManager.getInstance().getTSK();
        // Without that device the lists stay empty and the adapter reports zero rows.
        if (device == null) {
            return;
        }

        mActions.clear();
        mLabels.clear();
        mModes.clear();
        mDevices.clear();

        // A mode is offered only when TTSKManager has a condition trigger for it, so zero to three
        // rows appear, in the order total, partial 1, partial 2.
        if (TTSKManager.getInstance().getConditionTriggerForTSKMode(
                EPOSDevicesStates.TSKAlarmMode.TOTAL) != null) {
            mActions.add(getActionForCommand(device.getDeviceUrl(), DeviceCommandUtils.getCommandForAlarmOn()));
            mLabels.add(Tahoma.CONTEXT.getString(R.string.tahoma_view_securekit_securekit_js_modeeditor_tab_total));
            mModes.add(EPOSDevicesStates.TSKAlarmMode.TOTAL);
        }

        if (TTSKManager.getInstance().getConditionTriggerForTSKMode(
                EPOSDevicesStates.TSKAlarmMode.PARTIAL_1) != null) {
            mActions.add(getActionForCommand(device.getDeviceUrl(), DeviceCommandUtils.getCommandForPartial1()));
            mLabels.add(Tahoma.CONTEXT.getString(R.string.tahoma_view_securekit_securekit_js_modeeditor_tab_partial1));
            mModes.add(EPOSDevicesStates.TSKAlarmMode.PARTIAL_1);
        }

        if (TTSKManager.getInstance().getConditionTriggerForTSKMode(
                EPOSDevicesStates.TSKAlarmMode.PARTIAL_2) != null) {
            mActions.add(getActionForCommand(device.getDeviceUrl(), DeviceCommandUtils.getCommandForPartial2()));
            mLabels.add(Tahoma.CONTEXT.getString(R.string.tahoma_view_securekit_securekit_js_modeeditor_tab_partial2));
            mModes.add(EPOSDevicesStates.TSKAlarmMode.PARTIAL_2);
        }

        if (mDevices == null && mActions.size() > 0) {
            mDevices = new ArrayList<Device>(mActions.size());
        }

        for (int i = 0; i < mActions.size(); i++) {
            mDevices.add(device);
        }
    }

    public Action getActionForPosition(int pos) {
        return mActions.get(pos);
    }

    private Action getActionForCommand(String deviceUrl, Command c) {
        Action action = new Action(deviceUrl);
        action.addCommand(c);
        return action;
    }

    private class SerenitySelectAdapter extends BaseAdapter {

        private LayoutInflater mInflator = (LayoutInflater) Tahoma.CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        SerenitySelectAdapter() {
            setData();
        }

        @Override
        public int getCount() {
            return mDevices == null ? 0 : mDevices.size();
        }

        @Override
        public Object getItem(int position) {
            return mDevices.get(position);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TViewHolder holder;
            if (convertView == null) {
                convertView = mInflator.inflate(R.layout.list_item_generic_select, parent, false);
                holder = new TViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (TViewHolder) convertView.getTag();
            }

            // Rows are recycled, so the selector image and the dimmed alpha are reset first;
            // otherwise a reused view could keep another row's highlight.
            holder.mSelector.setImageBitmap(null);
            holder.mMain.setAlpha(0.5f);

            if (mSelectedMode == mModes.get(position)) {
                holder.mSelector.setImageResource(R.drawable.bullet_scenario_selected);
                holder.mMain.setAlpha(1f);
            }

            holder.mTitle.setText(mLabels.get(position));
            holder.mTitle.setTextColor(ColorUtils.getColorFromRes(R.color.button_blue));

            // The cast requires the device from TTSKManager to implement TDevice, which draws this
            // row's action icon at the size set up on the ImageView.
            TDevice d = (TDevice) mDevices.get(position);

            holder.mIcon.setImageBitmap(d.createBitmapForAction(
                            mActions.get(position),
                            SteerType.SteerTypeExecution.setImageDimensions(holder.mIcon))
            );

            return convertView;
        }


        private class TViewHolder {
            private ImageView mIcon;
            private TextView mTitle;
            private ImageView mSelector;
            private RelativeLayout mMain;

            public TViewHolder(View row) {
                mIcon = (ImageView) row.findViewById(R.id.img_grid_default);
                mTitle = (TextView) row.findViewById(R.id.txt_grid_default);

                mMain = (RelativeLayout) row.findViewById(R.id.main);
                mSelector = (ImageView) row.findViewById(R.id.selector);
            }
        }

    }

    private ActionListener mListener;

    public void setListener(ActionListener listener) {
        mListener = listener;
    }

}
