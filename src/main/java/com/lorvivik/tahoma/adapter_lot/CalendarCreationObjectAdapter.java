/*
 * Shows a day's calendar entries in a RecyclerView, with one row per DayCreationRecyclerModel and
 * then a single last row for adding an entry. getItemViewType marks the last position as the add
 * row, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills either the add
 * row or an entry row. Entry rows that have equal totalMinutes share one time label, but each row
 * is only compared with the row above it, so equal times are grouped only when they are next to
 * each other. Taps go to the DayCreationRecyclerListener. Delete also removes the row itself, and
 * add and remove redraw the neighbouring row so its separator stays correct.
 */
package com.lorvivik.tahoma.adapter_lot;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.adapter_lot.listener.DayCreationRecyclerListener;
import com.lorvivik.tahoma.adapter_lot.model.DayCreationRecyclerModel;
import com.lorvivik.tahoma.adapter_lot.viewholder.AddViewHolder;
import com.lorvivik.tahoma.adapter_lot.viewholder.calendar.DayTriggerViewHolder;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.manager.TTSKManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CalendarCreationObjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this with the caller's list, so add and remove change that same
     * list object.
     */
    private List<DayCreationRecyclerModel> mDataset = new ArrayList<>();
    private DayCreationRecyclerListener mListener;
    /**
     * Read once at construction from the TTSKManager singleton when it holds a TSK; otherwise it
     * keeps its initial value.
     */
    private String tskDeviceUrl = "";

    public CalendarCreationObjectAdapter(List<DayCreationRecyclerModel> mDataset, DayCreationRecyclerListener listener) {
        this.mDataset = mDataset;
        mListener = listener;
        if (TTSKManager.getInstance().getTSK() != null) tskDeviceUrl = TTSKManager.getInstance().getTSK().getDeviceUrl();
    }

    @Override
    public int getItemCount() {
        /* Add one for the "add new trigger" item */
        return mDataset.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The add row is always last, one past the final data index.
        if (position == getItemCount() - 1) {
            return AddViewHolder.HOLDER_TYPE_ADD;
        } else {
            // Any value other than HOLDER_TYPE_ADD makes onCreateViewHolder build an entry row.
            return 125;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != AddViewHolder.HOLDER_TYPE_ADD) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_cell_trigger_list, parent, false);
            return new DayTriggerViewHolder(view);
        } else {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_add, parent, false);
            return new AddViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        /* The position past the end of the regular list is the "add trigger" view. */
        if (holder instanceof AddViewHolder) {
            final AddViewHolder addViewHolder = (AddViewHolder) holder;
            addViewHolder.mAddTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null) mListener.onAddClicked();
                }
            });
            addViewHolder.mAddIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null) mListener.onAddClicked();
                }
            });
        } else {
            // Positions here run from 0 to size - 1, because the add row took the last one, so
            // this get stays in range.
            final DayCreationRecyclerModel model = mDataset.get(position);
            final DayTriggerViewHolder deviceViewHolder = (DayTriggerViewHolder) holder;
            /* The first item of each time slot shows the full separator and the time label;
               following items with the same time get a half separator only. */
            boolean fullSeparator = position == 0 || model.calendarCreationObject.totalMinutes != mDataset.get(position - 1).calendarCreationObject.totalMinutes;
            // For minutes 480, 480, 540 the rows show full, half and full separators, and only the
            // first and third rows show a time.
            deviceViewHolder.fullSeparator.setVisibility(fullSeparator ? View.VISIBLE : View.GONE);
            deviceViewHolder.halfSeparator.setVisibility(fullSeparator ? View.GONE : View.VISIBLE);
            deviceViewHolder.tv_time.setVisibility(fullSeparator ? View.VISIBLE : View.GONE);
            deviceViewHolder.tv_title.setText(model.calendarCreationObject.title);
            // Splits totalMinutes into hours and minutes: 545 gives 545 / 60 = 9 and 545 % 60 = 5,
            // shown as "09:05".
            String time = String.format(Locale.getDefault(), "%02d:%02d", model.calendarCreationObject.totalMinutes / 60, model.calendarCreationObject.totalMinutes % 60);
            deviceViewHolder.tv_time.setText(time);
            /* Device icons for devices */
            if (model.calendarCreationObject.isTypeDevice()) {
                // A device entry takes its icon from the device's own rendering of the action. If
                // the action or the device is not found, the method returns before the icon and
                // the click listeners below are set.
                Action action = model.calendarCreationObject.getAction();
                if (action == null) {
                    return;
                }
                Device device = DeviceManager.getInstance().getDeviceByUrl(action.getDeviceUrl());
                if (device == null) {
                    return;
                }
                final TDevice tDevice = (TDevice)device;
                // A device either supplies a drawable resource id or draws a Bitmap, sized through
                // setImageDimensions on the target ImageView.
                if (tDevice.isImageResource()) {
                    deviceViewHolder.iv_trigger_icon.setImageResource(tDevice.createImageResForAction(action, SteerType.SteerTypeCalendarDay));
                } else {
                    final Bitmap bitmap = tDevice.createBitmapForAction(action, SteerType.SteerTypeCalendarDay.setImageDimensions(deviceViewHolder.iv_trigger_icon));
                    deviceViewHolder.iv_trigger_icon.setImageBitmap(bitmap);
                }
            } else {
                // Entries that are not devices get a fixed scenario icon.
                deviceViewHolder.iv_trigger_icon.setImageResource(R.drawable.button_menu_scenarios_big);
            }

            deviceViewHolder.iv_trigger_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not saved at bind time, so it
                    // reflects inserts and removals made since binding. An icon tap reports show
                    // as false and deep as 0.
                    int position = deviceViewHolder.getAdapterPosition();
                    if (mListener != null)
                        mListener.onObjectClicked(mDataset.get(position), position, false, 0);
                }
            });
            deviceViewHolder.ib_edit_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = deviceViewHolder.getAdapterPosition();
                    if (mListener != null)
                        mListener.onEditClicked(mDataset.get(position), position);

                }
            });
            deviceViewHolder.ib_del_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the model before it is taken out of mDataset, and the
                    // row is then removed here without waiting for the listener. A second tap on a
                    // row already removed finds no position and does nothing.
                    int position = deviceViewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    if (mListener != null)
                        mListener.onDeleteClicked(mDataset.get(position), position);
                    remove(position);
                }
            });
        }
    }

    /**
     * Inserts into the shared list at a position from 0 to size inclusive, and animates the new
     * row in.
     */
    public void add(int position, DayCreationRecyclerModel item) {
        mDataset.add(position, item);
        notifyItemInserted(position);
        // The row pushed down may share the new row's time, so its separator and label are redrawn.
        notifyItemChanged(position + 1);
    }

    /**
     * Expects a valid data position; removes that row from the shared list and animates it out.
     */
    public void remove(int position) {
        mDataset.remove(position);
        notifyItemRemoved(position);
        // The row moved up may now start its time slot, so its separator and label are redrawn.
        notifyItemChanged(position);
    }

    /**
     * Finds the row with the list's equals-based indexOf, then removes it through remove(int) so
     * the same notifications are sent.
     */
    public void remove(DayCreationRecyclerModel item) {
        int position = mDataset.indexOf(item);
        remove(position);
    }
}
