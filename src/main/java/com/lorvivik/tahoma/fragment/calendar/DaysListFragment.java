/*
 * Shows the stored calendar days in a list, with a placeholder when there are none, and leads to
 * the create/edit screen for adding or editing a day. onActivityCreated fills mCalendarDays from
 * CalendarDayManager, binds it to a DaysListAdapter and registers the fragment as a manager
 * listener, and onDestroy unregisters it. Every manager event and every confirmed delete rebuilds
 * the list through syncCalendarDays, which also sets the help button and the placeholder. Adding
 * is refused once 20 days exist. Deleting first asks for confirmation, then shows a progress
 * dialog until the next deletion event arrives.
 */
package com.lorvivik.tahoma.fragment.calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drarefen.epos.listeners.CalendarDayManagerListener;
import com.drarefen.epos.manager.CalendarDayManager;
import com.drarefen.epos.models.CalendarDay;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.adapter_lot.DaysListAdapter;
import com.lorvivik.tahoma.fragment.TahomaFragment;
import com.lorvivik.tahoma.fragment.calendar.helper.TActionTableEntryHelper;
import com.lorvivik.tahoma.fragment.calendar.model.TActionDay;
import com.lorvivik.tahoma.interfaces.TFragment;
import com.lorvivik.tahoma.manager.NavigationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for the agenda day list programming screen
 */
public class DaysListFragment extends TahomaFragment implements TFragment, CalendarDayManagerListener,
        View.OnClickListener, DaysListAdapter.ProgrammingDaysListener {

    public static final String TAG = DaysListFragment.class.getName();

    private Button mBack;

    private LinearLayout mPlaceHolder;

    /**
     * Filled in place by syncCalendarDays and never reassigned, so the list handed to the adapter
     * in onActivityCreated stays the one being refreshed.
     */
    private List<CalendarDay> mCalendarDays = new ArrayList<>();

    private ListView mList;

    private DaysListAdapter mAdapter;

    private Handler mHandler = new Handler();

    /**
     * Set only after the user confirms a delete; onCalendarDeletedEvent uses it to hide the
     * progress dialog opened by that delete, then clears it.
     */
    private boolean deleteRequested = false;

    /**
     * Help button container, which syncCalendarDays shows only when at least one day exists.
     */
    private ViewGroup m_ll_container_btn_help;

    private ViewGroup m_container_help;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_programming_days, container, false);
        mList = (ListView) view.findViewById(R.id.list);
        mBack = (Button) view.findViewById(R.id.btn_back);
        mPlaceHolder = (LinearLayout) view.findViewById(R.id.placeholder);
        m_ll_container_btn_help = (ViewGroup) view.findViewById(R.id.ll_container_btn_help);
        m_container_help = (ViewGroup) view.findViewById(R.id.container_help);
        // Both views share one listener that tells them apart by id: the button opens the help
        // panel and tapping the panel closes it.
        m_ll_container_btn_help.setOnClickListener(m_btn_help_click_listener);
        m_container_help.setOnClickListener(m_btn_help_click_listener);
        // The add icon and the "new" text both lead to onAddClicked through onClick.
        view.findViewById(R.id.iv_add).setOnClickListener(this);
        view.findViewById(R.id.txt_new).setOnClickListener(this);

        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter does not exist yet, so the list is filled without a notify; the adapter
        // built next reads the already filled list.
        syncCalendarDays(false);
        mAdapter = new DaysListAdapter(getActivity(), mCalendarDays, this);
        mList.setAdapter(mAdapter);
        mBack.setOnClickListener(this);

        // From here on, create, update, delete and generic calendar events each resync the list
        // until onDestroy unregisters the fragment.
        CalendarDayManager.getInstance().registerListener(this);

    }


    /**
     * Shows the placeholder instead of the list when there are no days, and the list otherwise.
     */
    private void handlePlaceHolder() {
        boolean empty = mCalendarDays == null || mCalendarDays.size() == 0;

        mPlaceHolder.setVisibility(empty ? View.VISIBLE : View.GONE);
        mList.setVisibility(empty ? View.GONE : View.VISIBLE);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_add:
            case R.id.txt_new:
                onAddClicked();
                break;

            // Any other view wired to this listener, which here is only the back button, pops the
            // back stack.
            default:
                getFragmentManager().popBackStack();
                break;

        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        CalendarDayManager.getInstance().unregisterListener(this);
    }


    @Override
    public String getFragmentTag() {
        return TAG;
    }


    /**
     * Rebuilds mCalendarDays from CalendarDayManager in place, and a null or empty result leaves
     * it empty. The help button visibility is set on the UI thread. When syncAdapter is true, the
     * adapter is notified through mHandler so the rows redraw. Example: the manager returns 3
     * days, so the list holds 3, the help button is visible and the placeholder is hidden.
     */
    private void syncCalendarDays(boolean syncAdapter) {
        mCalendarDays.clear();
        List<CalendarDay> allEntries = CalendarDayManager.getInstance().getAllCalendarDay();
        if (allEntries != null && allEntries.size() > 0) {
            mCalendarDays.addAll(allEntries);
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mCalendarDays.size() > 0) {
                    m_ll_container_btn_help.setVisibility(View.VISIBLE);
                } else {
                    m_ll_container_btn_help.setVisibility(View.GONE);
                }
            }
        });

        if (syncAdapter) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });
        }

        handlePlaceHolder();
    }


    @Override
    public void onEditClicked(CalendarDay calendarDay, int position) {
        // Edit mode opens with true, while onAddClicked passes false; the chosen day is converted
        // to a TActionDay carrying its oid, label, parsed type, actions with triggers and
        // metadata.
        CreateEditDayFragment fragment = CreateEditDayFragment.newInstance(true);
        TActionDay actionDay = new TActionDay(calendarDay.getOid(), calendarDay.getLabel(),
                TActionDay.DayType.fromString(calendarDay.getType()),
                TActionTableEntryHelper.dataWithTriggers(calendarDay.getListActions()), calendarDay.getMetadata());
        fragment.setActionDay(actionDay);
        NavigationManager.getInstance().replaceFragment(fragment, getFragmentManager(), CreateEditDayFragment.TAG, true);
    }


    @Override
    public void onAddClicked() {
        // At 20 or more stored days the limit dialog is shown and nothing opens, and with 19 days
        // a new blank TActionDay is edited. A null list from the manager counts as below the
        // limit.
        if ((CalendarDayManager.getInstance().getAllCalendarDay() != null)
                && CalendarDayManager.getInstance().getAllCalendarDay().size() >= 20) {
            showMaxDaysReachedDialog(getActivity());
            return;
        }

        CreateEditDayFragment fragment = CreateEditDayFragment.newInstance(false);
        fragment.setActionDay(new TActionDay());
        NavigationManager.getInstance().replaceFragment(fragment, getFragmentManager(), CreateEditDayFragment.TAG, true);
    }


    @Override
    public void onDeleteClicked(CalendarDay calendarDay, int position) {
        showDeleteDialog(calendarDay, position);
    }


    @Override
    public void onCalendarCreatedEvent() {
        syncCalendarDays(true);
    }


    @Override
    public void onCalendarDeletedEvent() {
        // Only the deletion this fragment requested closes its progress dialog, and other deletion
        // events just resync.
        if (deleteRequested) {
            deleteRequested = false;
            hideProgress();
        }
        syncCalendarDays(true);
    }


    @Override
    public void onCalendarUpdatedEvent() {
        syncCalendarDays(true);
    }


    @Override
    public void onCalendarEvent() {
        syncCalendarDays(true);
    }


    private void showDeleteDialog(final CalendarDay cd, final int position) {
        // Cleared first so a dismissed dialog leaves no pending delete; a null day shows no
        // dialog.
        deleteRequested = false;

        if (cd == null) return;

        String warningSummaryString = getString(R.string.tahoma_view_agenda_agenda_js_agenda_confirmdelete);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The ${name} placeholder in the confirmation text is replaced by the day's label.
        builder.setMessage(warningSummaryString.replace("${name}", cd.getLabel()));
        builder.setCancelable(true);

        builder.setPositiveButton(R.string.config_common_js_delete, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Set before removal so onCalendarDeletedEvent, when it arrives, hides the
                // progress dialog shown below.
                deleteRequested = true;
                CalendarDayManager.getInstance().removeCalendarDay(cd.getOid());
                syncCalendarDays(true);
                getProgressDialog().show();
                dialog.cancel();
            }
        });

        builder.setNegativeButton(R.string.config_common_js_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder.create().show();
    }


    /**
     * Static and taking an Activity, so it can be shown without an instance of this fragment; its
     * single OK button just closes it.
     */
    public static void showMaxDaysReachedDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.tahoma_view_agenda_agenda_js_agenda_maxnowarning);
        builder.setCancelable(true);

        builder.setPositiveButton(R.string.tahoma_common_js_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder.create().show();
    }


    /**
     * Pops the back stack when a fragment manager is present, and always reports the back press as
     * handled.
     */
    @Override
    public boolean onBackPressed() {
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
        return true;
    }


    private View.OnClickListener m_btn_help_click_listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ll_container_btn_help) {
                m_container_help.setVisibility(View.VISIBLE);
            } else if (v.getId() == R.id.container_help) {
                m_container_help.setVisibility(View.GONE);
            }
        }
    };


}
