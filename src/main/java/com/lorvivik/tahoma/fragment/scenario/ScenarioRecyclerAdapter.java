/*
 * Binds each group row to a cell with launch, edit, delete and schedule controls, and keeps each
 * group's schedule state across rebinds. That state lives in mScheduleHandle keyed by group OID
 * rather than in the view holders, so a recycled cell is restored from the handle of the row it
 * now shows. Each control first checks for a downgraded gateway and shows a dialog instead;
 * otherwise it reports to the ScenarioRecyclerListener using the holder's current adapter
 * position. The dataset is the caller's own list, changed in place by add and remove.
 */
package com.lorvivik.tahoma.fragment.scenario;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.adapter_lot.viewholder.scenario.ScenarioViewHolder;
import com.lorvivik.tahoma.devices.helper.ScenarioHelper;
import com.lorvivik.tahoma.manager.NavigationManager;
import com.lorvivik.tahoma.manager.TFeaturesManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScenarioRecyclerAdapter extends
		  RecyclerView.Adapter<ScenarioViewHolder> {

		/**
		 * Holds whether a row's schedule panel is open and its seek bar progress; a new handle
		 * starts closed at progress 0.
		 */
		public class ScheduleHandle {
			public boolean isScheduleActive = false;
			public int progress = 0;
		}

		// Provide a suitable constructor (depends on the kind of dataset)
		public ScenarioRecyclerAdapter(Context context, List<ActionGroupRecyclerModel> dataset, ScenarioRecyclerListener listener) {
			this.mContext = context;
			this.mDataSet = dataset;
			this.mListener = listener;

			// Handles are made here for rows present at construction; binding creates them for
			// rows added later.
			for (ActionGroupRecyclerModel actionGroup : dataset) {
				mScheduleHandle.put(actionGroup.actionGroupOID, new ScheduleHandle());
			}
		}

		@Override
		public int getItemCount() {
			return mDataSet.size();
		}

		/**
		 * Matches OIDs ignoring case and returns the first match's index, or NO_POSITION when the
		 * list is empty or has no match.
		 */
		public int getPosition(String actionGroupOID) {
			if (mDataSet == null || mDataSet.isEmpty()) {
				return RecyclerView.NO_POSITION;
			}

			for (ActionGroupRecyclerModel actionGroup : mDataSet) {
				if (actionGroup.actionGroupOID.equalsIgnoreCase(actionGroupOID)) {
					return mDataSet.indexOf(actionGroup);
				}
			}

			return RecyclerView.NO_POSITION;
		}

		@Override
		public int getItemViewType(int position) {
			// Every row returns the same view type, so one cell layout serves all rows.
			return 0x7d;
		}

		@Override
		public ScenarioViewHolder onCreateViewHolder(ViewGroup parent,
													 int viewType) {

			View listCell = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.recycler_cell_scenario_list, parent, false);

			return new ScenarioViewHolder(listCell);
		}



		@Override
		public void onBindViewHolder(final ScenarioViewHolder holder, final int position) {
			// item is fixed at bind time, while the click listeners below look the row up again by
			// adapter position.
			final ActionGroupRecyclerModel item = mDataSet.get(position);

			holder.tv_title.setText(item.title);

				holder.pb_progress.setVisibility((item.isExecuting ? View.VISIBLE : View.INVISIBLE));
				holder.ib_sch_icon.setImageResource(R.drawable.button_scenario_schedule_off);

				holder.iv_scen_icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (TFeaturesManager.getInstance().isGatewayDowngraded()) {
							NavigationManager.getInstance().showDowngradedDialog(ScenarioRecyclerAdapter.this.mContext);
							return;
						}

						// getAdapterPosition reflects moves since binding; a negative value means
						// the row is no longer laid out, so the click is dropped.
						int position = holder.getAdapterPosition();
						if(mListener != null && position >= 0){
							mListener.onScenarioClicked(mDataSet.get(position), position, false, 0);
						}
					}
				});
				holder.ib_edit_icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (TFeaturesManager.getInstance().isGatewayDowngraded()) {
							NavigationManager.getInstance().showDowngradedDialog(ScenarioRecyclerAdapter.this.mContext);
							return;
						}

						int position = holder.getAdapterPosition();
						if(mListener != null && position >= 0){
							mListener.onEditClicked(mDataSet.get(position), position);
						}
					}
				});
				holder.ib_del_icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (TFeaturesManager.getInstance().isGatewayDowngraded()) {
							NavigationManager.getInstance().showDowngradedDialog(ScenarioRecyclerAdapter.this.mContext);
							return;
						}

						int position = holder.getAdapterPosition();
						if(mListener != null && position >= 0) {
							mListener.onDeleteClicked(mDataSet.get(position), position);
						}
					}
				});
				holder.ib_sch_icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (TFeaturesManager.getInstance().isGatewayDowngraded()) {
							NavigationManager.getInstance().showDowngradedDialog(ScenarioRecyclerAdapter.this.mContext);
							return;
						}

						int position = holder.getAdapterPosition();
						if(mListener != null && position >= 0){
							mListener.onScheduledClicked(mDataSet.get(position), holder.getAdapterPosition());
						}

						// A hidden panel means this tap opens it, so isScheduled is true; tapping
						// an open panel closes it and resets progress to 0.
						boolean isScheduled = holder.lv_scheduledLayout.getVisibility() == View.GONE;

						// Uses the bind-time item's OID and stores the handle back, so a later
						// rebind shows the same state.
						ScheduleHandle handle = mScheduleHandle.get(item.actionGroupOID);
						if (handle == null) {
							handle = new ScheduleHandle();
						}

						handle.isScheduleActive = isScheduled;
						if(!handle.isScheduleActive) {
							handle.progress = 0;
						}

						mScheduleHandle.put(item.actionGroupOID, handle);

						setActive(holder.ib_sch_icon, isScheduled);
						showScheduled(isScheduled, holder);
					}
				});


			ScheduleHandle handle = mScheduleHandle.get(item.actionGroupOID);
			if (handle == null) {
				// Rows without a handle get a new closed one, so the seek bar and time listeners
				// are still set.
				handle = new ScheduleHandle();
				mScheduleHandle.put(item.actionGroupOID, handle);
			}

			ScenarioHelper.setTimeText(handle.progress, holder.tv_time);
			// The old listener is cleared first so that restoring this row's progress does not
			// fire a listener left from the cell's previous row and write into that row's handle.
			holder.sb_scheduled.setOnSeekBarChangeListener(null);
			holder.sb_scheduled.setProgress(handle.progress);

			holder.sb_scheduled.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					ScenarioHelper.setTimeText(seekBar.getProgress(), holder.tv_time);
					// The handle exists because binding always stores one for this OID before this
					// listener is set.
					ScheduleHandle handle = mScheduleHandle.get(item.actionGroupOID);
					handle.progress = seekBar.getProgress();
					mScheduleHandle.put(item.actionGroupOID, handle);
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}
			});
			holder.tv_time.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (TFeaturesManager.getInstance().isGatewayDowngraded()) {
						NavigationManager.getInstance().showDowngradedDialog(ScenarioRecyclerAdapter.this.mContext);
						return;
					}

					int position = holder.getAdapterPosition();
					if(mListener != null && position >= 0) {
						// Sends a scheduled launch with the value setTimeText returns for the
						// current progress; ScenarioFragment launches right away when that value
						// is 0.
						mListener.onScenarioClicked(mDataSet.get(position), position, true, ScenarioHelper.setTimeText(holder.sb_scheduled.getProgress(), holder.tv_time));
					}
				}
			});

			// Applied last so the icon and the panel both match the stored handle for this row.
			setActive(holder.ib_sch_icon, (mScheduleHandle.get(item.actionGroupOID).isScheduleActive));
			showScheduled(mScheduleHandle.get(item.actionGroupOID).isScheduleActive, holder);
		}

		private void showScheduled(Boolean shouldShow, ScenarioViewHolder holder){
			if(shouldShow == null) return;
			// Opening the panel hides the separator and closing it shows the separator again; a
			// null flag leaves both untouched.
			holder.v_separator.setVisibility(shouldShow ? View.GONE : View.VISIBLE);
			holder.lv_scheduledLayout.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
		}

		private void setActive(ImageButton btn, Boolean imageDrawable){
			if(imageDrawable == null) return;
			btn.setImageResource(imageDrawable ? R.drawable.button_scenario_schedule_on : R.drawable.button_scenario_schedule_off);
		}

		public void add(int position, ActionGroupRecyclerModel item) {
			mDataSet.add(position, item);
			// Notifies only the inserted row so the other rows keep their binding; position must
			// lie within 0 to size.
			notifyItemInserted(position);
		}

		public void remove(int position) {
			mDataSet.remove(position);
			notifyItemRemoved(position);
		}

		public void remove(ActionGroupRecyclerModel actionGroup) {
			// The model must be in the list, since indexOf gives -1 otherwise and ArrayList.remove
			// rejects that index.
			remove(mDataSet.indexOf(actionGroup));
		}

		/**
		 * Replaces the handle with a closed one at progress 0, then rebinds all rows so the panel
		 * closes.
		 */
		public void removeScheduledLayout(String actionGroupOID) {
			mScheduleHandle.put(actionGroupOID, new ScheduleHandle());
			notifyDataSetChanged();
		}

		private ScenarioRecyclerListener mListener = null;
		/**
		 * The constructor replaces this with the caller's list, which is then shared rather than
		 * copied.
		 */
		private List<ActionGroupRecyclerModel> mDataSet = new ArrayList<>();
		private Context mContext;

		private HashMap<String, ScheduleHandle> mScheduleHandle = new HashMap<>();
}
