package com.lorvivik.tahoma.fragment.dashboard;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.TSKAlarmController;
import com.drarefen.epos.listeners.DashboardManagerListener;
import com.drarefen.epos.manager.DashboardManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.EPSetupManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.HistoryCommand;
import com.drarefen.epos.models.HistoryExecution;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.adapter.TDashBoardAllExpandAdapter;
import com.lorvivik.tahoma.fragment.TahomaFragment;
import com.lorvivik.tahoma.helper.DashboardHelper;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.models.TDashboardElement;
import com.lorvivik.tahoma.ui.external.circularprogressbar.CircularProgressBar;
import com.lorvivik.tahoma.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Past executions listed under one date header per day, with tsk intrusion executions left out.
 */
public class DashboardHistoryFragment extends TahomaFragment implements DashboardManagerListener {
    private ExpandableListView mList;
    private TextView mPlaceHolder;
    private List<TDashboardElement> mAllData = new ArrayList<>();
    private CircularProgressBar mProgressBar;
    private TDashBoardAllExpandAdapter mAllAdapter;
    private RefreshHistory mTask = null;
    /**
     * True only until the first load finishes, so the progress bar is shown and hidden for that
     * load alone.
     */
    private boolean isInit = false;
    private Context mContext;

    public DashboardHistoryFragment(Context context) {
        this.mContext = context;
    }

    public DashboardHistoryFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_dashboard_dashboard, container, false);
        mPlaceHolder = (TextView) root.findViewById(R.id.text_placeHolder);
        mList = (ExpandableListView) root.findViewById(R.id.ExpandableListView_dash_all);
        mProgressBar = (CircularProgressBar) root.findViewById(R.id.progress_dash);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        mPlaceHolder.setVisibility(View.GONE);
        isInit = true;
        // The first load runs in the background. Later history events reload synchronously on the
        // UI thread.
        mTask = new RefreshHistory();
        mTask.execute();
        DashboardManager.getInstance().registerListener(this);
        mList.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DashboardManager.getInstance().unregisterListener(this);
        mAllAdapter = null;
    }

    /**
     * Called on the UI thread, from the background task's end and from onHistoryEvent.
     */
    private void refreshData(List<TDashboardElement> elements) {
        if (mAllData == null) {
            mAllData = new ArrayList<>();
        }

        // Cleared and refilled in place, because the adapter is built with this list object and
        // later refreshes only notify it.
        mAllData.clear();
        mAllData.addAll(elements);
    }

    private void refreshAdapter() {
        if (mAllAdapter != null) {
            mAllAdapter.notifyDataSetChanged();
        } else {
            mAllAdapter = new TDashBoardAllExpandAdapter(mAllData, mContext);
            mList.setAdapter(mAllAdapter);
        }
        // An empty result shows the placeholder. A non-empty one hides it.
        if (mAllData == null || mAllData.size() == 0) {
            mPlaceHolder.setVisibility(View.VISIBLE);
        } else {
            if (mPlaceHolder.getVisibility() == View.VISIBLE) {
                mPlaceHolder.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Groups consecutive executions by formatted date. Example: e1 and e2 on "Mon 3", then e3 on
     * "Tue 4", gives [header Mon 3, e1, e2, header Tue 4, e3]. Only adjacent equal dates share a
     * header, so unsorted input repeats headers.
     */
    private List<TDashboardElement> getDataWithDateSection(List<HistoryExecution> data) {
        List<TDashboardElement> result = new ArrayList<>();
        // Day boundaries follow the time zone of the user's setup location, not the phone's.
        TimeZone tz = DashboardHelper.getTimeZone(EPSetupManager.getInstance().getCurrentUserLocation());

        String currentSection = null;
        // Counts only executions that were kept, so the first one kept always opens a section.
        int count = 0;

        for (HistoryExecution historyExecution : data) {
            if (isTskIntrusionExecution(historyExecution)) {
                continue;
            }

            long time = historyExecution.getTime();
            String pFormattedDate = DateUtils.getFormattedDate(time, tz);
            if (count == 0) {
                currentSection = DateUtils.getFormattedDate(time, tz);
                result.add(new TDashboardElement(currentSection, true));
                result.add(getElementForExecution(historyExecution, tz));

            } else {
                if (currentSection.equals(pFormattedDate)) {
                    result.add(getElementForExecution(historyExecution, tz));
                } else {
                    currentSection = DateUtils.getFormattedDate(time, tz);
                    result.add(new TDashboardElement(currentSection, true));
                    result.add(getElementForExecution(historyExecution, tz));

                }
            }
            count++;
        }
        return result;
    }

    private TDashboardElement getElementForExecution(HistoryExecution historyExecution, TimeZone tz) {
        String parent = DashboardHelper.getLabelForExecution(historyExecution, tz);
        int icon = DashboardHelper.getIconForState(historyExecution);
        List<String> children = DashboardHelper.getChildren(historyExecution);
        boolean isSmart = DashboardHelper.getIsSmart(historyExecution);
        boolean isCalendar = DashboardHelper.getIsCalendar(historyExecution);
        TDashboardElement element = new TDashboardElement(parent, icon, isSmart, isCalendar, children, false);
        element.setHistoryExecution(historyExecution);
        return element;
    }

    /**
     * Tells whether the execution is a tsk alarm intrusion, which the history list skips.
     *
     * @param historyExecution the execution to check
     * @return true if HistoryExecution correspond to a tsk intrusion
     */
    public boolean isTskIntrusionExecution(HistoryExecution historyExecution) {
        // Scenarios are never treated as intrusions.
        if (DashboardHelper.isScenario(historyExecution)) {
            return false;
        }

        // Check for tsk intrusion history
        for (HistoryCommand historyCommand : historyExecution.getHistoryCommand()) {

            Device device = DeviceManager.getInstance().getDeviceByUrl(historyCommand.getDeviceUrl());
            // The first command on a device that is not a TSK alarm controller ends the search
            // with false.
            if (device == null || !(device instanceof TDevice) || !(device instanceof TSKAlarmController)) {
                break;
            }

            Action action = DashboardHelper.getActionForHistoryCommand(historyCommand);
            if (action == null) {
                return false;
            }

            List<Command> commands = action.getCommands();
            if (commands == null || commands.size() == 0) {
                break;
            }

            for (Command command : commands) {
                // Matched case-insensitively. One matching command anywhere in the action is
                // enough.
                if (command.getCommandName().equalsIgnoreCase("setIntrusionDetected")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Loads history off the UI thread. Each step checks isAdded and isCancelled, so a fragment
     * detached mid-load does no UI work.
     */
    public class RefreshHistory extends AsyncTask<Void, Void, Void> {
        private List<TDashboardElement> mElements;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isAdded() && !isCancelled() && isInit) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (isAdded() && !isCancelled()) {
                mElements = getDataWithDateSection(DashboardManager.getInstance().getAllHistoryExecutions());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (isAdded() && !isCancelled()) {
                if (isInit) {
                    mProgressBar.setVisibility(View.GONE);
                    // Later loads leave the progress bar alone.
                    isInit = false;
                }
                if (mElements != null) {
                    refreshData(mElements);
                }
                refreshAdapter();
            }
        }
    }

    @Override
    public void onHistoryEvent() {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                refreshData(getDataWithDateSection(DashboardManager.getInstance().getAllHistoryExecutions()));
                refreshAdapter();
            }
        });
    }

    @Override
    public void onScheduledEvent() {

    }

    @Override
    public void currentExecutionChange() {

    }
}
