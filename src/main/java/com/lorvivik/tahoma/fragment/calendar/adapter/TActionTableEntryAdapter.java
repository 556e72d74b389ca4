/*
 * Flattens the entries into rows, one per item of an entry, and binds each row by its (entry,
 * item) pair. A row is a scenario row when its item has an action group oid; otherwise it is a
 * device action row titled and given an icon by its TDevice. Rows of one entry share one time,
 * shown only on the first of them. The listener receives entry indexes, not adapter positions, and
 * the edit and delete buttons and the add row show only while edit buttons are on.
 */
package com.lorvivik.tahoma.fragment.calendar.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.adapter_lot.viewholder.AddViewHolder;
import com.lorvivik.tahoma.adapter_lot.viewholder.calendar.DayTriggerViewHolder;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.fragment.calendar.model.TActionTableEntry;
import com.lorvivik.tahoma.interfaces.device.TDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the entries of a programmed day, one row per scenario or device action of each entry; the
 * time shows on the first row of an entry. With edit buttons shown, each row can be edited or
 * deleted and an "add" row ends the list.
 */
public class TActionTableEntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface TActionTableEntryListener {
        /**
         * Receives the entry's index in the list, not the row position.
         */
        void onEditClickListener(int index, TActionTableEntry entry);

        /**
         * indexForDelete is the row's item index inside its entry.
         */
        void onDeleteClickListener(int index, TActionTableEntry entry, int indexForDelete);

        void onAddClicked();
    }

    private static final int TYPE_ROW = 1;

    /**
     * The caller's own list, not a copy, so removeEntry changes it for the caller too.
     */
    private List<TActionTableEntry> mEntries;
    private final TActionTableEntryListener mListener;
    private boolean mShowEditButtons;
    private boolean mShowActionButton;

    public TActionTableEntryAdapter(List<TActionTableEntry> entries, TActionTableEntryListener listener) {
        mEntries = entries;
        mListener = listener;
    }

    /**
     * Only stores the list; rows are rebuilt from it on the next count or bind.
     */
    public void setTableEntries(List<TActionTableEntry> entries) {
        mEntries = entries;
    }

    public List<TActionTableEntry> getListEntries() {
        return mEntries;
    }

    public void setShowEditButtons(boolean showEditButtons) {
        mShowEditButtons = showEditButtons;
    }

    public void setShowActionButton(boolean showActionButton) {
        mShowActionButton = showActionButton;
    }

    public void removeEntry(TActionTableEntry entry) {
        mEntries.remove(entry);
    }

    /**
     * Rows as (entry index, item index) pairs.
     */
    private List<int[]> getRows() {
        // Rebuilt from the current entries on each call. Entries with 2 and 1 items give [0,0],
        // [0,1] and [1,0]; an entry with no items adds no row.
        List<int[]> rows = new ArrayList<>();
        for (int entryIndex = 0; entryIndex < mEntries.size(); entryIndex++) {
            for (int itemIndex = 0; itemIndex < mEntries.get(entryIndex).getItemCount(); itemIndex++) {
                rows.add(new int[]{entryIndex, itemIndex});
            }
        }
        return rows;
    }

    @Override
    public int getItemCount() {
        // With the three rows above and edit buttons shown, the count is 4 and position 3 is the
        // add row.
        return getRows().size() + (mShowEditButtons ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The add row is always the last position and exists only while edit buttons are shown.
        return mShowEditButtons && position == getItemCount() - 1 ? AddViewHolder.HOLDER_TYPE_ADD : TYPE_ROW;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == AddViewHolder.HOLDER_TYPE_ADD) {
            return new AddViewHolder(inflater.inflate(R.layout.layout_add, parent, false));
        }
        return new DayTriggerViewHolder(inflater.inflate(R.layout.recycler_cell_trigger_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddViewHolder) {
            AddViewHolder addViewHolder = (AddViewHolder) holder;
            View.OnClickListener addClick = v -> {
                if (mListener != null) mListener.onAddClicked();
            };
            addViewHolder.mAddTitle.setOnClickListener(addClick);
            addViewHolder.mAddIcon.setOnClickListener(addClick);
            // The add row has no entry, so binding stops here.
            return;
        }
        int[] row = getRows().get(position);
        final int entryIndex = row[0];
        final int itemIndex = row[1];
        final TActionTableEntry entry = mEntries.get(entryIndex);
        DayTriggerViewHolder rowHolder = (DayTriggerViewHolder) holder;

        boolean firstOfEntry = itemIndex == 0;
        // A full separator opens each entry, and half separators divide its items.
        rowHolder.fullSeparator.setVisibility(firstOfEntry ? View.VISIBLE : View.GONE);
        rowHolder.halfSeparator.setVisibility(firstOfEntry ? View.GONE : View.VISIBLE);
        // INVISIBLE keeps the time's space on the later rows of an entry.
        rowHolder.tv_time.setVisibility(firstOfEntry ? View.VISIBLE : View.INVISIBLE);
        int minutes = entry.getRealExecutionTime();
        // The execution time is split into hours and minutes, e.g. 450 gives 07:30.
        rowHolder.tv_time.setText(String.format(Locale.getDefault(), "%02d:%02d", minutes / 60, minutes % 60));

        String groupOid = entry.getActionGroupOIDAtIndex(itemIndex);
        // An item with an action group oid is a scenario; a scenario missing from
        // ActionGroupManager gets an empty title.
        if (groupOid != null) {
            ActionGroup actionGroup = ActionGroupManager.getInstance().getActionGroupById(groupOid);
            rowHolder.tv_title.setText(actionGroup != null ? actionGroup.getActionGroupName() : "");
            rowHolder.iv_trigger_icon.setImageResource(R.drawable.button_menu_scenarios_big);
        } else {
            Action action = entry.getActionAtIndex(itemIndex);
            Device device = action != null ? DeviceManager.getInstance().getDeviceByUrl(action.getDeviceUrl()) : null;
            // A device that is not found, or is not a TDevice, gives an empty title.
            if (device instanceof TDevice) {
                TDevice<?> tDevice = (TDevice<?>) device;
                rowHolder.tv_title.setText(tDevice.getActionName(action, true, null));
                rowHolder.iv_trigger_icon.setImageBitmap(tDevice.createBitmapForAction(action, SteerType.SteerTypeCalendarDay));
            } else {
                rowHolder.tv_title.setText("");
            }
        }
        // The icon shows only while mShowActionButton is set, whatever was put into it above.
        rowHolder.iv_trigger_icon.setVisibility(mShowActionButton ? View.VISIBLE : View.GONE);

        int editVisibility = mShowEditButtons ? View.VISIBLE : View.GONE;
        rowHolder.ib_edit_icon.setVisibility(editVisibility);
        rowHolder.ib_del_icon.setVisibility(editVisibility);
        // entryIndex goes to the listener as index, and itemIndex goes as indexForDelete.
        rowHolder.ib_edit_icon.setOnClickListener(v -> {
            if (mListener != null) mListener.onEditClickListener(entryIndex, entry);
        });
        rowHolder.ib_del_icon.setOnClickListener(v -> {
            if (mListener != null) mListener.onDeleteClickListener(entryIndex, entry, itemIndex);
        });
    }
}
