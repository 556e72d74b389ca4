/*
 * Shows a calendar day's actions, grouped into timed entries, in a RecyclerView, or shows a
 * no-actions layout when the list is empty. It is filled either from a CalendarDay with
 * initViewWithDayData, whose deletions are saved through TCalendarManager, or from a TActionDay
 * with initViewWithData, whose deletions are applied to that day's table. Edit, delete and add
 * events from the entry adapter, and taps on the add-action row, go to the listener set by
 * registerDayChangedEvents. The edit and action-button flags are pushed to the adapter only inside
 * the two init methods, so set them first.
 */
package com.lorvivik.tahoma.fragment.calendar.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.CalendarDay;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.adapter_lot.CalendarCreationObjectAdapter;
import com.lorvivik.tahoma.adapter_lot.listener.DayCreationRecyclerListener;
import com.lorvivik.tahoma.adapter_lot.model.DayCreationRecyclerModel;
import com.lorvivik.tahoma.fragment.calendar.action.ProgrammingActionFragmentLot;
import com.lorvivik.tahoma.fragment.calendar.adapter.TActionTableEntryAdapter;
import com.lorvivik.tahoma.fragment.calendar.helper.TActionTableEntryHelper;
import com.lorvivik.tahoma.fragment.calendar.model.TActionDay;
import com.lorvivik.tahoma.fragment.calendar.model.TActionTableEntry;
import com.lorvivik.tahoma.manager.NavigationManager;
import com.lorvivik.tahoma.manager.TCalendarManager;

import java.util.ArrayList;
import java.util.List;

public class DayTriggersView extends RelativeLayout implements DayCreationRecyclerListener {

    public static final String TAG = "DayTriggersView";

    private RecyclerView                mRecycler;

    private LinearLayout m_layout_no_actions;
    private LinearLayout m_ll_add_action;

    private TextView                    m_tv_message_no_triggers;
    /**
     * Backing list of mAdapter; init clears it after wiring.
     */
    private List<DayCreationRecyclerModel> myDataset = new ArrayList<>();
    /**
     * Attached in init, but replaced on the recycler by m_adapter_action_entry once either init
     * method runs.
     */
    private CalendarCreationObjectAdapter  mAdapter;
    /**
     * Both display flags are read only when an init method runs.
     */
    private boolean m_show_edit_buttons = true;

    private boolean m_show_action_button = true;

    private OnDayTriggerViewEvent m_listener = null;

    private FragmentManager mFragmentManager;

    /**
     * Created by the first init call and reused afterwards with new entries.
     */
    private TActionTableEntryAdapter     m_adapter_action_entry;

    /**
     * Non-null only in CalendarDay mode; while set, each deletion is saved for this day.
     */
    private CalendarDay                  m_selected_day;
    /**
     * Target of deletions in TActionDay mode; initViewWithDayData does not clear it.
     */
    private TActionDay                   m_current_action_day;

    public DayTriggersView(Context context) {
        super(context);
        init();
    }

    public DayTriggersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DayTriggersView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater mInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_day_trigger, this, true);

        mRecycler = (RecyclerView) findViewById(R.id.recyler);
        m_layout_no_actions = (LinearLayout) findViewById(R.id.layout_no_actions);
        m_ll_add_action = (LinearLayout) findViewById(R.id.ll_add_action);

        m_tv_message_no_triggers = (TextView) findViewById(R.id.tv_message_no_triggers);

        mAdapter = new CalendarCreationObjectAdapter(myDataset, this);
        mRecycler.setAdapter(mAdapter);

        m_ll_add_action.setOnClickListener(m_action_click_listener);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecycler.setLayoutManager(mLayoutManager);

        myDataset.clear();
    }

    /**
     * True hides the list and shows the no-actions layout; false does the reverse.
     */
    private void updateAddView(boolean show_no_triggers_title) {
        if (show_no_triggers_title){
            mRecycler.setVisibility(GONE);
            m_layout_no_actions.setVisibility(VISIBLE);
        } else{
            mRecycler.setVisibility(VISIBLE);
            m_layout_no_actions.setVisibility(GONE);
        }
    }

    public void setFragmentManager(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public void registerDayChangedEvents(OnDayTriggerViewEvent listener){
        m_listener = listener;
    }

    public void showActionButton(boolean show) {
        m_show_action_button = show;
    }

    /**
     * onDeleteClicked is called before the view removes anything itself.
     */
    public interface OnDayTriggerViewEvent{
        void onEditClicked(TActionTableEntry entry);
        void onDeleteClicked(TActionTableEntry entry, int indexForDelete);
        void onAddClicked();
    }

    public void showEditButtons(boolean show){
        m_show_edit_buttons = show;
    }

    public void setMessageNoTriggers(String noTriggers) {
        m_tv_message_no_triggers.setText(noTriggers);
    }

    /**
     * A null day gives an empty list, so the no-actions layout shows.
     */
    public void initViewWithDayData(CalendarDay calendarDay){
        List<TActionTableEntry> list_entries = new ArrayList<>();

        m_selected_day = calendarDay;

        if(calendarDay != null){
            //Parse data
            list_entries = TActionTableEntryHelper.dataWithTriggers(calendarDay.getListActions());
        }

        updateAddView(list_entries.size() == 0);

        //Set data to list
        if(m_adapter_action_entry == null){
            m_adapter_action_entry = new TActionTableEntryAdapter(list_entries, m_table_entry_listener);
        }else{
            m_adapter_action_entry.setTableEntries(list_entries);
        }
        // Set again on every call because init attached mAdapter first.
        mRecycler.setAdapter(m_adapter_action_entry);
        //Set boolean for editable
        m_adapter_action_entry.setShowEditButtons(m_show_edit_buttons);
        m_adapter_action_entry.setShowActionButton(m_show_action_button);
        m_adapter_action_entry.notifyDataSetChanged();
    }

    private TActionTableEntryAdapter.TActionTableEntryListener m_table_entry_listener =
            new TActionTableEntryAdapter.TActionTableEntryListener() {
        @Override
        public void onEditClickListener(final int index, TActionTableEntry entry) {
            if (m_listener != null) {m_listener.onEditClicked(entry);}
        }

        @Override
        public void onDeleteClickListener(final int index, TActionTableEntry entry, int indexForDelete) {
            if (m_listener != null) {m_listener.onDeleteClicked(entry, indexForDelete);}

            if(entry.getItemCount() == 1){
                // Last action of the entry: remove the whole entry
                m_adapter_action_entry.removeEntry(entry);
                if(m_current_action_day != null){
                    TActionTableEntry entryForRemove = null;
                    // An entry matches on execution time and on dawn and dusk offsets. The last
                    // match wins, and it is removed after the loop, so the list is not changed
                    // while it is iterated.
                    for (TActionTableEntry current : m_current_action_day.getTableActions()) {
                        if(current.getExecutionTime() == entry.getExecutionTime() &&
                           current.getDawnOffset() == entry.getDawnOffset() &&
                           current.getDuskOffset() == entry.getDuskOffset()){
                            entryForRemove = current;
                        }
                    }
                    if(entryForRemove != null)
                        m_current_action_day.getTableActions().remove(entryForRemove);
                }
            }else{
                String groupOid = entry.getActionGroupOIDAtIndex(indexForDelete);
                if (groupOid != null) {
                    entry.removeActionGroup(groupOid);
                } else {
                    Action action = entry.getActionAtIndex(indexForDelete);
                    String deviceUrl = action.getDeviceUrl();
                    entry.removeActionForDevice(DeviceManager.getInstance().getDeviceByUrl(deviceUrl));
                }
            }

            m_adapter_action_entry.notifyDataSetChanged();

            // Emptying the list this way switches to the no-actions layout.
            updateAddView(m_adapter_action_entry.getListEntries().size()==0);
            if(m_selected_day != null){
                // Saves the whole remaining list under the selected day's type, label, OID and
                // metadata.
                TCalendarManager.getInstance().createOrUpdateCalendarDayWithTriggers(
                        m_adapter_action_entry.getListEntries(),
                        m_selected_day.getType(),
                        m_selected_day.getLabel(),
                        m_selected_day.getOid(),
                        m_selected_day.getMetadata()
                );
            }
        }

        @Override
        public void onAddClicked() {
            if (m_listener != null) {m_listener.onAddClicked();}
        }
    };

    /**
     * Clears m_selected_day, so deletions here edit current_day's table and are not saved through
     * TCalendarManager. current_day must not be null, since its table is read at once.
     */
    public void initViewWithData(TActionDay current_day) {
        m_selected_day = null;
        m_current_action_day = current_day;

        List<TActionTableEntry> tableEntries = current_day.getTableActions();

        updateAddView(tableEntries.size() == 0);

        if(m_adapter_action_entry == null){
            m_adapter_action_entry = new TActionTableEntryAdapter(tableEntries, m_table_entry_listener);
        }else{
            m_adapter_action_entry.setTableEntries(tableEntries);
        }
        mRecycler.setAdapter(m_adapter_action_entry);
        m_adapter_action_entry.setShowEditButtons(m_show_edit_buttons);
        m_adapter_action_entry.setShowActionButton(m_show_action_button);
        m_adapter_action_entry.notifyDataSetChanged();
    }

    /**
     * Needs one of the init methods to have run first, since the adapter is created there.
     */
    public List<TActionTableEntry> getListEntries(){
        return m_adapter_action_entry.getListEntries();
    }



    /**
     * Taps on the add-action row go to the same listener as the adapter's add event.
     */
    private OnClickListener m_action_click_listener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (m_listener != null) {m_listener.onAddClicked();}
        }
    };

    @Override
    public void onObjectClicked(DayCreationRecyclerModel model, int position, boolean shouldClose, int offsetId) {

    }

    @Override
    public void onEditClicked(DayCreationRecyclerModel model, int position) {
        // Needs setFragmentManager to have been called first, since mFragmentManager is passed to
        // the navigation.
        ProgrammingActionFragmentLot fragmentToDisplay = ProgrammingActionFragmentLot.newInstance(true);

        NavigationManager.getInstance().replaceFragment(fragmentToDisplay, mFragmentManager, ProgrammingActionFragmentLot.TAG, true);

    }

    @Override
    public void onDeleteClicked(DayCreationRecyclerModel model, int position) {

    }

    @Override
    public void onAddClicked() {
        // Opens a fresh fragment made with the no-argument constructor, unlike the edit path,
        // which uses newInstance(true).
        NavigationManager.getInstance().replaceFragment(new ProgrammingActionFragmentLot(), mFragmentManager, ProgrammingActionFragmentLot.TAG, true);
    }

    /**
     * One less than the adapter's item count, so an adapter reporting 4 items gives 3. Needs an
     * init method to have run first.
     */
    public int getCount() {
        return m_adapter_action_entry.getItemCount()-1;
    }

}
