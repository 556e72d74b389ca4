/*
 * A list view for choosing favourite devices, which keeps the chosen device URLs in mDataList.
 * init copies the given URLs, wraps each one in an Action and hands those Actions to a
 * ScenarioActionSelectAdapter. Tapping a row adds or removes that device's URL, and then rebuilds
 * the Action list from mDataList. init must run before any click, because it creates mAdapter and
 * m_tmp_actions. Detaching from the window calls clear, which sets the list to null until init
 * runs again.
 */
package com.lorvivik.tahoma.fragment.favourites.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.adapter.ScenarioActionSelectAdapter;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.dialogs.DeviceDetailDialogFragment;
import com.lorvivik.tahoma.fragment.scenario.ScenarioCRUDhelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Manage and show Actions in a list
 *
 */
public class DeviceFavouriteSelectView extends ListView implements
        AdapterView.OnItemClickListener, DeviceDetailDialogFragment.onDeviceDetailDismissListener {

    public static final String TAG = "DeviceFavouriteSelectView";
    /**
     * Selected device URLs, in the order they were picked. getActions returns this same list
     * object, so callers see later toggles, and it is null after clear().
     */
    public List<String> mDataList = new ArrayList<>();
    private ScenarioActionSelectAdapter mAdapter;
    private SteerType mSteer = SteerType.SteerTypeScenario;
    /**
     * Action list backing the adapter. refreshActions empties and refills this same object before
     * calling notifyDataSetChanged, rather than assigning a new list.
     */
    private List<Action> m_tmp_actions;

    public DeviceFavouriteSelectView(Context context) {
        super(context);
    }

    public DeviceFavouriteSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceFavouriteSelectView(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Any steer other than scenario or calendar day throws before any state changes. The list is
     * recreated when a previous clear() set it to null, so the view can be initialised again after
     * being detached.
     */
    public void init(List<String> actions, SteerType steer) {

        if (steer != SteerType.SteerTypeScenario && steer != SteerType.SteerTypeCalendarDay)
            throw new RuntimeException("Steer should be scneario or calendarday");

        this.mSteer = steer;
        if (this.mDataList == null)
            this.mDataList = new ArrayList<>();
        this.mDataList.clear();
        if (actions != null)
            this.mDataList.addAll(actions);

        // Builds one Action per URL, in list order, so adapter positions match mDataList indexes.
        this.m_tmp_actions = new ArrayList<>();
        for (String url : this.mDataList) {
            Action a = new Action(url);
            this.m_tmp_actions.add(a);
        }

        mAdapter = new ScenarioActionSelectAdapter(this.m_tmp_actions, R.drawable.icon_fav_on, R.drawable.icon_fav_off, R.layout.cell_grid_favourites_scenario);
        mAdapter.showCurrentStateImageOnSelect();
        setAdapter(mAdapter);
        setOnItemClickListener(this);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching empties and nulls mDataList and also clears the shared ScenarioCRUDhelper
        // instance.
        this.clear();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Toggles the tapped device's URL. For example, with [a, b], tapping b leaves [a], and
        // then tapping c gives [a, c]. remove(Object) drops only the first matching entry.
        Device device = mAdapter.getItem(position);

        // Not supposed to happened
        if (device == null) return;

        // If the action is already register in my cmd list...remove it
        if (this.mDataList.contains(device.getDeviceUrl())) {
            this.mDataList.remove(device.getDeviceUrl());
        }
        // Else add it at the end of the list
        else {
            this.mDataList.add(device.getDeviceUrl());
        }


        refreshActions();

        Bundle bundle = new Bundle();
        bundle.putString("deviceUrl", device.getDeviceUrl());
        bundle.putBoolean("crud_helper", false);
    }

    @Override
    public void onDeviceDetailDismiss() {
        refreshActions();
    }

    /**
     * Rebuilds the Actions from the current URLs and redraws. It does nothing while mDataList is
     * null, for example after clear().
     */
    private void refreshActions() {
        if (mDataList != null) {
            m_tmp_actions.clear();
            for (String url : mDataList) {
                Action a = new Action(url);
                m_tmp_actions.add(a);
            }

            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, not a copy, or null after clear().
     */
    public List<String> getActions() {
        return this.mDataList;
    }

    public void clear() {
        if (this.mDataList != null) {
            this.mDataList.clear();
            this.mDataList = null;
        }

        ScenarioCRUDhelper.getInstance().clear();
    }

}
