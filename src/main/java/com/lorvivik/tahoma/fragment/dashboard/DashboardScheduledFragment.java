/*
 * Lists the scheduled action groups held by DashboardManager, shows placeholder text when there
 * are none, and lets the user cancel an entry after confirming in a dialog. mSchData is the single
 * list the adapter reads; refreshScheduled clears and refills it in place, then either builds the
 * adapter or notifies it. The fragment registers with DashboardManager once its activity is
 * created, and each scheduled event re-runs the refresh on the UI thread. onDestroyView
 * unregisters and drops the adapter, so a recreated view gets a fresh adapter bound to its new
 * ListView.
 */
package com.lorvivik.tahoma.fragment.dashboard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarefen.epos.listeners.DashboardManagerListener;
import com.drarefen.epos.manager.DashboardManager;
import com.drarefen.epos.models.ScheduledActionGroup;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.adapter.ScheduledExecutionAdapter;
import com.lorvivik.tahoma.fragment.TahomaFragment;

import java.util.ArrayList;
import java.util.List;

public class DashboardScheduledFragment extends TahomaFragment implements DashboardManagerListener, AdapterView.OnItemClickListener {
    private ListView mList;
    private ScheduledExecutionAdapter mSchedAdapter;
    /**
     * The adapter keeps a reference to this list, so it is changed in place rather than replaced.
     */
    private List<ScheduledActionGroup> mSchData = new ArrayList<>();
    private TextView mPlaceHolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_dashboard_scheduled, container, false);
        mPlaceHolder = (TextView) view.findViewById(R.id.text_placeHolder);
        mList = (ListView) view.findViewById(R.id.ExpandableListView_dash_all);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DashboardManager.getInstance().registerListener(this);
        // Hidden at first; refreshScheduled shows it again only when the list comes back empty.
        mPlaceHolder.setVisibility(View.GONE);
        refreshScheduled();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DashboardManager.getInstance().unregisterListener(this);
        mSchedAdapter = null;
    }

    private void refreshScheduled() {
        if (mSchData != null) {
            mSchData.clear();
        }

        List<ScheduledActionGroup> schedData = DashboardManager.getInstance().getScheduled();
        if (schedData != null) {
            mSchData.addAll(schedData);
        }

        // The first refresh after a view is created builds the adapter and attaches the click
        // handler; later refreshes only notify the adapter that its list changed.
        if (mSchedAdapter == null) {
            mSchedAdapter = new ScheduledExecutionAdapter(mSchData);
            mList.setAdapter(mSchedAdapter);
            mList.setOnItemClickListener(this);
        } else {
            mSchedAdapter.notifyDataSetChanged();
        }

        // If getScheduled returns null or an empty list, the size is 0 and the placeholder is
        // shown; otherwise it is hidden.
        if (mSchData == null || mSchData.size() == 0) {
            mPlaceHolder.setVisibility(View.VISIBLE);
        } else {
            if (mPlaceHolder.getVisibility() == View.VISIBLE) {
                mPlaceHolder.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Calendar-trigger entries ignore taps and open no dialog.
        if (mSchedAdapter.isCalendarTrigger(mSchData.get(position))) {
            return;
        }

        // The entry's label replaces the ${scenario} token in the localized confirmation message.
        String message = Tahoma.CONTEXT.getString(R.string.tahoma_view_scheduled_delete_actiongroup)
                .replace("${scenario}", mSchData.get(position).getLabel());

        final ScheduledActionGroup group = mSchData.get(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setPositiveButton(R.string.tahoma_common_js_delete, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The list can be refreshed while the dialog is open, so the entry taken at the
                // tap is used rather than the index.
                DashboardManager.getInstance().stopScheduledExecution(group.getTriggerId());
            }
        });
        // A null listener means cancel only closes the dialog.
        builder.setNegativeButton(R.string.tahoma_common_js_cancel, null);
        builder.create().show();
    }

    @Override
    public void onHistoryEvent() {
    }

    @Override
    public void onScheduledEvent() {
        // refreshScheduled touches the list and the placeholder, so it is posted to the UI thread
        // whatever thread delivers the event.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                refreshScheduled();
            }
        });

    }

    @Override
    public void currentExecutionChange() {

    }
}
