/*
 * Lets the user pick which alarm modes of the alarm device returned by TTSKManager become
 * favourites. When the activity is created, the adapter is built, and its constructor calls
 * setData. setData fills four index-aligned lists (actions, labels, modes, devices) with one entry
 * for each mode that has a condition trigger. setUsedActions preselects modes from existing
 * actions, and row clicks toggle modes in mSelectedMode. getAction maps the selected modes back to
 * their actions by their index in mModes.
 */
package com.lorvivik.tahoma.fragment.favourites;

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

/**
 * Fragment to select the alarm modes to add as favourites
 *
 */
public class FavouriteSerenityFragment extends TahomaFragment implements TFragment, AdapterView.OnItemClickListener
{
    /**
     * Class Tag
     */
    public static final String TAG = FavouriteSerenityFragment.class.getName();
    /**
     * ListView used to display the alarm modes
     */
    private ListView mList;
    /**
     * LayoutInflater
     */
    private LayoutInflater mInflater;

    /**
     * The devices that we should be using
     */
    private List<Device> mDevices = new ArrayList<>();

    /**
     * The list of actions that we display here
     */
    private List<Action> mActions = new ArrayList<>(3);


    /**
     * Display labels, index-aligned with mActions and mModes, filled by setData.
     */
    private List<String> mLabels = new ArrayList<>(3);

    /**
     * The list of SecureKit Alarm Modes that we show in the UI
     */
    private List<EPOSDevicesStates.TSKAlarmMode> mModes = new ArrayList<>(3);


    /**
     * Modes the user has chosen, filled by setUsedActions and toggled by onItemClick. Their order
     * follows selection order and sets the order of getAction's result. This list may hold modes
     * that are not shown as rows, and getAction skips those.
     */
    private List<EPOSDevicesStates.TSKAlarmMode> mSelectedMode = new ArrayList<>();

    /**
     * Reference to the Adapter
     */
    private SerenitySelectAdapter mAdapter;

    private List<Action> m_used_actions = new ArrayList<>();
    @Override
    public String getFragmentTag()
    {
        return TAG;
    }


    /**
     * ////////////////////////////////////////////////////////////////////////////////////////////////
     * Getter & Setter
     * ////////////////////////////////////////////////////////////////////////////////////////////////
     */

    public void setUsedActions(List<Action> usedActions) {
        // Any earlier selection is dropped, so the selection reflects only the given actions.
        // Actions whose device is not a TTSKAlarmController add nothing. This can run before the
        // view exists, since it touches only mSelectedMode.
        mSelectedMode.clear();

        // Select the alarm modes of the actions already in use
        for (Action action : usedActions) {
            final Device device = DeviceManager.getInstance().getDeviceByUrl(action.getDeviceUrl());
            if (device instanceof TTSKAlarmController) {
                TTSKAlarmController controller = (TTSKAlarmController) device;
                mSelectedMode.add(controller.getAlarmModeFromAction(action));
            }
        }
    }


    /**
     * Return the actions matching the currently selected modes.
     *
     * @return a List of Actions, one per selected mode
     */
    public List<Action> getAction() {
        // Example: with mModes = [TOTAL, PARTIAL_2] and mSelectedMode = [PARTIAL_2], indexOf gives
        // 1 and the result is [mActions.get(1)]. Until setData has run, mModes is empty, so the
        // result is empty.
        List<Action> res = new ArrayList<>();
        for (EPOSDevicesStates.TSKAlarmMode mode : mSelectedMode) {
            // Get the index of it
            int index = mModes.indexOf(mode);
            // Check for validity
            if (index != -1) {
                // Put the Action corresponding to the mode in here
                res.add(mActions.get(index));
            }
        }

        return res;
    }

    /**
     * ////////////////////////////////////////////////////////////////////////////////////////////////
     * Overridden Android Methods
     * ////////////////////////////////////////////////////////////////////////////////////////////////
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_generic_select_pager, container, false);
        mList = ((ListView) rootView.findViewById(R.id.list));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The adapter constructor runs setData, so the lists are filled here, after onCreateView
        // has set mList.
        mAdapter = new SerenitySelectAdapter();
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Check if we are already holding that mode
        final EPOSDevicesStates.TSKAlarmMode mode = mModes.get(position);

        // A click toggles its row's mode, and the refresh redraws every row's star icon and alpha
        // from mSelectedMode.
        if(mSelectedMode.contains(mode))
        {
            // Remove it
            mSelectedMode.remove(mode);
        }
        else
        {
            // add the mode
            mSelectedMode.add(mode);

        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * ////////////////////////////////////////////////////////////////////////////////////////////////
     * Private Methods
     * ////////////////////////////////////////////////////////////////////////////////////////////////
     */

    /**
     * Fill the list with data from the models.
     */
    private void setData()
    {
        // Without the alarm device, the lists keep their current contents, which are empty on
        // first load, so no rows are shown.
        final Device tsk = TTSKManager.getInstance().getTSK();
        if ( tsk == null ) {
            return;
        }


        // All four lists are cleared together so that index i in each one refers to the same mode.
        mActions.clear();
        mLabels.clear();
        mModes.clear();
        mDevices.clear();

        // A mode is offered only when TTSKManager has a condition trigger for it. Each offered
        // mode appends one entry to each list, in the order TOTAL, PARTIAL_1, PARTIAL_2. Example:
        // triggers for TOTAL and PARTIAL_2 only give two rows, with position 1 being PARTIAL_2.
        if (TTSKManager.getInstance().getConditionTriggerForTSKMode(EPOSDevicesStates.TSKAlarmMode.TOTAL) != null) {

            mActions.add(getActionForCommand(tsk.getDeviceUrl(), DeviceCommandUtils.getCommandForAlarmOn()));
            mLabels.add(Tahoma.CONTEXT.getString(R.string.tahoma_view_securekit_securekit_js_modeeditor_tab_total));
            mModes.add(EPOSDevicesStates.TSKAlarmMode.TOTAL);
        }

        if (TTSKManager.getInstance().getConditionTriggerForTSKMode(EPOSDevicesStates.TSKAlarmMode.PARTIAL_1) != null) {

            mActions.add(getActionForCommand(tsk.getDeviceUrl(), DeviceCommandUtils.getCommandForPartial1()));
            mLabels.add(Tahoma.CONTEXT.getString(R.string.tahoma_view_securekit_securekit_js_modeeditor_tab_partial1));
            mModes.add(EPOSDevicesStates.TSKAlarmMode.PARTIAL_1);
        }

        if (TTSKManager.getInstance().getConditionTriggerForTSKMode(EPOSDevicesStates.TSKAlarmMode.PARTIAL_2) != null) {

            mActions.add(getActionForCommand(tsk.getDeviceUrl(), DeviceCommandUtils.getCommandForPartial2()));
            mLabels.add(Tahoma.CONTEXT.getString(R.string.tahoma_view_securekit_securekit_js_modeeditor_tab_partial2));
            mModes.add(EPOSDevicesStates.TSKAlarmMode.PARTIAL_2);
        }

        if (mDevices == null && mActions.size() > 0) {
            mDevices = new ArrayList<>(mActions.size());
        }

        // Every row uses the same device, and one entry per action makes getCount equal the number
        // of offered modes.
        for ( int i = 0; i < mActions.size(); i++ ) {
            mDevices.add(tsk);
        }
    }

    /**
     * The position indexes into mActions, so it must be below the number of modes found by
     * setData.
     */
    public Action getActionForPosition(int position) {
        return mActions.get(position);
    }

    /**
     * Builds an action with a single command that targets the given device URL.
     */
    private Action getActionForCommand(String deviceURL, Command command) {
        Action ret = new Action(deviceURL);
        ret.addCommand(command);
        return ret;
    }

    /**
     * Adapter showing the available alarm modes, each with a favourite toggle
     */
    private class SerenitySelectAdapter extends BaseAdapter
    {
        // Inflator
        private LayoutInflater mInflator;

        public SerenitySelectAdapter()
        {
            super();
            mInflator = (LayoutInflater) Tahoma.CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The lists are rebuilt each time an adapter is created, before the ListView first
            // asks for its count.
            setData();
        }


        @Override
        public int getCount()
        {
            // The count comes from mDevices, which setData keeps the same length as the other
            // three lists.
            return mDevices == null ? 0 : mDevices.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the alarm device, which is the same object for every row.
            return mDevices.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            TViewHolder vh = null;
            if (convertView == null)
            {
                convertView = mInflator.inflate(R.layout.list_item_generic_select_favourites, parent, false);
                vh = new TViewHolder(convertView);
                convertView.setTag(vh);
            } else
            {
                vh = (TViewHolder) convertView.getTag();
            }

            // Recycled rows may still carry the selected look, so each row is first reset to
            // unselected (half alpha, off icon) before the selection check.
            vh.mSelector.setImageBitmap(null);
            vh.mMain.setAlpha(0.5f);

            vh.mSelector.setImageResource(R.drawable.icon_fav_off);
            final EPOSDevicesStates.TSKAlarmMode mode = mModes.get(position);
            if (mSelectedMode.contains(mode)) {
                // Show the fact that it is selected
                vh.mSelector.setImageResource(R.drawable.icon_fav_on);
                vh.mMain.setAlpha(1f);

            }
            vh.mTitle.setText(mLabels.get(position));
            vh.mTitle.setTextColor(ColorUtils.getColorFromRes(R.color.button_blue));
            // The alarm device must implement TDevice, or this cast throws ClassCastException. The
            // icon is drawn for the row's action, at the dimensions of the icon view.
            final TDevice device = (TDevice)mDevices.get(position);
            vh.mIcon.setImageBitmap(device.createBitmapForAction(
                    mActions.get(position),
                    SteerType.SteerTypeExecution.setImageDimensions(vh.mIcon)));
            return convertView;
        }

        /**
         * Caches a row's view lookups so that recycled rows skip findViewById.
         */
        private class TViewHolder {
            private ImageView mIcon, mSelector;
            private TextView mTitle;
            private RelativeLayout mMain;

            public TViewHolder(View vi)
            {
                mIcon = (ImageView)vi.findViewById(R.id.img_grid_default);
                mTitle = (TextView)vi.findViewById(R.id.txt_grid_default);
                mMain = vi.findViewById(R.id.main);
                mSelector = (ImageView)vi.findViewById(R.id.selector);
            }
        }
    }
}
