/*
 * Shows the list of action groups and lets the user launch, schedule, edit, delete or create one,
 * and stop the running execution. The fragment fills myDataset from ActionGroupManager and hands
 * that same list to ScenarioRecyclerAdapter, so a refresh rebuilds the list in place and then
 * notifies the adapter. Row taps come back through ScenarioRecyclerListener, and manager callbacks
 * for action groups and devices refresh either the list or the stop button. Listeners are
 * registered in onActivityCreated and removed in onDestroyView, and a downgraded gateway dims the
 * list and turns create taps into a dialog.
 */
package com.lorvivik.tahoma.fragment.scenario;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.epos.listeners.ActionGroupManagerListener;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.SingleAsyncOperationRunnable;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.EPError;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.fragment.TahomaFragment;
import com.lorvivik.tahoma.interfaces.TFragment;
import com.lorvivik.tahoma.manager.NavigationManager;
import com.lorvivik.tahoma.manager.TFeaturesManager;

import java.util.ArrayList;
import java.util.List;

public class ScenarioFragment
		extends TahomaFragment
		implements TFragment,
				   View.OnClickListener,
				   ScenarioRecyclerListener,
				   ActionGroupManagerListener,
				   DeviceManagerListener
{
	public static final String TAG       = ScenarioFragment.class.getName();
	public static final String IS_EXECUTING = "isExecuting";

	/**
	 * Created when the fragment is constructed, so it posts to that thread's looper; manager
	 * callbacks use it to run list rebuilds there.
	 */
	private Handler mHandler = new Handler();

	private LinearLayout mMainLay;
	private ImageButton  mMenuToggle;
	private Button       mStop;

	private RecyclerView           mRecyclerView;
	private ScenarioRecyclerAdapter mAdapter;
	/**
	 * Shared by reference with mAdapter; initDataStuff clears and refills it, so replacing it with
	 * a new list would leave the adapter on stale data.
	 */
	private List<ActionGroupRecyclerModel> myDataset = new ArrayList<>();

	private LinearLayout mPlaceHolderView;
	private ImageButton  mPlaceHolderAdd;
	private LinearLayout mPlaceAlphaLayout;
	private LinearLayout mBottomView;

	private View     mAlphaLayout;
	private ProgressBar mProgress;

	private ViewGroup m_overlay_help;
	private ViewGroup m_ll_container_btn_help;
	private TextView m_tv_first_scenario_name_help = null;

	@Override
	public String getFragmentTag() {
		return TAG;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_scenario, container, false);

		mRecyclerView    = (RecyclerView)view.findViewById(R.id.grid_scenerio);
		mProgress         = (ProgressBar)view.findViewById(R.id.progress_scenario);
		mMenuToggle      = (ImageButton)view.findViewById(R.id.imgBtn_left);
		mStop            = (Button)view.findViewById(R.id.btn_stop);
		mPlaceHolderView = (LinearLayout) view.findViewById(R.id.placeholder_view);
		mMainLay         = (LinearLayout)view.findViewById(R.id.main_lay);
		mAlphaLayout     = view.findViewById(R.id.alpha_layout);
		mBottomView      = (LinearLayout) view.findViewById(R.id.bottom_view);
		mPlaceHolderAdd  = (ImageButton) view.findViewById(R.id.placeholder_add);
		mPlaceAlphaLayout = (LinearLayout) view.findViewById(R.id.placeholder_alpha_layout);

		m_overlay_help            = (ViewGroup) view.findViewById(R.id.overlay_help);
		m_ll_container_btn_help   = (ViewGroup) view.findViewById(R.id.ll_container_btn_help);
		m_tv_first_scenario_name_help = (TextView) view.findViewById(R.id.tv_first_scenario_name_help);

		// The header image, both placeholder views and the placeholder add button all lead to the
		// create case in onClick.
		view.findViewById(R.id.lay_add_scenario_img).setOnClickListener(this);
		view.findViewById(R.id.placeholder_new).setOnClickListener(this);
		mPlaceHolderAdd.setOnClickListener(this);
		mPlaceHolderView.setOnClickListener(this);

		// The overlay and its help button share one listener, which tells them apart by id.
		m_overlay_help.setOnClickListener(m_help_click_listener);
		m_ll_container_btn_help.setOnClickListener(m_help_click_listener);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setMenuToggle(mMenuToggle);


		// Runs before the adapter is built so the adapter constructor sees the rows and makes a
		// schedule handle for each one.
		initDataStuff();
		mAdapter = new ScenarioRecyclerAdapter(getActivity(), myDataset, this);
		mRecyclerView.setAdapter(mAdapter);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(layoutManager);
		mProgress.setVisibility(View.GONE);

		mStop.setOnClickListener(this);
		mPlaceHolderAdd.setOnClickListener(this);

		// Paired with the unregister calls in onDestroyView; until then, group and device events
		// refresh this view.
		ActionGroupManager.getInstance().registerListener(this);
		DeviceManager.getInstance().registerListener(this);
		registerGatewayListener();
		// With a downgraded gateway the list and bottom bar drop to half opacity and the list is
		// disabled; onClick and the adapter also check the flag on each tap.
		if (TFeaturesManager.getInstance().isGatewayDowngraded()) {
			mPlaceAlphaLayout.setAlpha(0.5f);
			mBottomView.setAlpha(0.5f);
			mRecyclerView.setAlpha(0.5f);
			mRecyclerView.setEnabled(false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skipped when detached, since the stop button runnable is run through the activity.
		if(getActivity() != null) {
			getActivity().runOnUiThread(getStopButtonRunnable(mStop));
		}
		// Rebuilds from the manager in case groups changed while paused, then reapplies the
		// sandbox state.
		refreshAdapter();
		refreshSandBox();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ActionGroupManager.getInstance().unregisterListener(this);
		DeviceManager.getInstance().unregisterListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lay_add_scenario_img:
			case R.id.placeholder_new:
			case R.id.placeholder_add:
			case R.id.placeholder_view:
				// Creation is allowed only below 40 groups: with 39 the create screen opens, and
				// with 40 or more the max dialog is shown instead.
				if (TFeaturesManager.getInstance().isGatewayDowngraded()) {
					NavigationManager.getInstance().showDowngradedDialog(getActivity());
				} else if (ActionGroupManager.getInstance().getActionGroups().size() < 40) {
					openFragmentFromBottom(new CreateScenarioFragment(), CreateScenarioFragment.TAG);
				} else {
					showMaxDialog();
				}
				break;
			// Every other view that sends clicks here, which is the stop button, stops the active
			// execution.
			default:
				stopActiveExecution();
		}

	}

	@Override
	protected void setSandBox(boolean isEnabled) {
		super.setSandBox(isEnabled);
		handleMenuButton(mMenuToggle, isEnabled);

		enableView(isEnabled, mStop, mRecyclerView);

		mAlphaLayout.setClickable(!isEnabled);
		mMainLay.setAlpha(isEnabled ? 1.0f : 0.5f);
	}

	/**
	 * Rebuilds myDataset from the manager's current groups and switches between the empty
	 * placeholder and the list with its help button and bottom bar.
	 */
	private void initDataStuff(){
		myDataset.clear();
		List<ActionGroup> groups = ActionGroupManager.getInstance().getActionGroups();
		boolean isEmpty     = groups.isEmpty();

		m_ll_container_btn_help.setVisibility( isEmpty ? View.GONE : View.VISIBLE);
		mPlaceHolderView.setVisibility( isEmpty ? View.VISIBLE : View.GONE);
		mBottomView.setVisibility( !isEmpty ? View.VISIBLE : View.GONE);

		if (!isEmpty) {
			for (ActionGroup actionGroup : groups) {
				myDataset.add(new ActionGroupRecyclerModel(actionGroup.getActionGroupName(),
														   actionGroup.getActionGroupOID(), actionGroup.isExecuting()));
			}

			// Index 0 is safe here because the list is non-empty; the help overlay shows the first
			// group's name.
			m_tv_first_scenario_name_help.setText(groups.get(0).getActionGroupName());
		}
	}

	/**
	 * Needs mAdapter, so it only works after onActivityCreated.
	 */
	private void refreshAdapter(){
		initDataStuff();
		mAdapter.notifyDataSetChanged();
	}


	/*
	 *
	 * Listeners
	 *
	 **/
	@Override
	public void onScenarioClicked(ActionGroupRecyclerModel model, int pos, boolean isScheduled, long time) {
		// A schedule starts only when both conditions hold; a scheduled tap with time 0 falls
		// through to an immediate launch and its dialog.
		if(isScheduled && time !=0){
			ActionGroupManager.getInstance().startScheduleActionGroup(model.actionGroupOID, time);
			// Resetting the row's schedule handle closes its panel and clears its progress.
			mAdapter.removeScheduledLayout(model.actionGroupOID);
		} else {
			ActionGroupManager.getInstance().startActionGroup(model.actionGroupOID);
			// The dialog is skipped when the manager no longer knows the id, since
			// showDialogLaunched returns on null.
			showDialogLaunched(ActionGroupManager.getInstance().getActionGroupById(model.actionGroupOID));
		}
	}

	private View.OnClickListener m_help_click_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The help button scrolls to the top first so the first row, which the overlay names,
			// is on screen.
			if (v.getId() == R.id.ll_container_btn_help) {
				mRecyclerView.scrollToPosition(0);

				m_overlay_help.setVisibility(View.VISIBLE);
			} else {
				m_overlay_help.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void onScheduledClicked(ActionGroupRecyclerModel actionGroupRecyclerModel, int position) {

	}

	@Override
	public void onEditClicked(ActionGroupRecyclerModel model, int pos) {
		// Opens the create screen seeded with this group's OID, unlike the create path in onClick,
		// which passes none.
		openFragmentFromBottom(CreateScenarioFragment.newInstance(model.actionGroupOID), CreateScenarioFragment.TAG);
	}

	@Override
	public void onDeleteClicked(ActionGroupRecyclerModel model, int pos) {
		// pos is the position at click time and is used later to remove the row if the delete
		// succeeds.
		showDeleteDialog(ActionGroupManager.getInstance().getActionGroupById(model.actionGroupOID), pos);
	}

		/* Dialogs
		 */

		private void showDeleteDialog(final ActionGroup actionGroup, final int pos){
		   if(actionGroup == null)return;

			String messageString = getString(R.string.tahoma_view_scenario_scenario_js_delete_confirm);
			// The ${name} placeholder in the template becomes the group name.
			messageString = messageString.replace("${name}", actionGroup.getActionGroupName());

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(messageString);
			builder.setCancelable(true);
			builder.setPositiveButton(
					  R.string.tahoma_common_js_delete,
					  new DialogInterface.OnClickListener() {
						  public void onClick(DialogInterface dialog, int id) {
							  // Deletion runs asynchronously: the progress dialog is shown right
							  // after the request, and the callback removes the row only on
							  // success but hides progress either way.
							  ActionGroupManager.getInstance().deleteActionGroup(actionGroup.getActionGroupOID(), new SingleAsyncOperationRunnable() {
								  @Override
								  public void run(boolean success, String msg, EPError error) {
									  if (success) {
										  // This also shrinks myDataset, since the adapter holds
										  // that same list.
										  mAdapter.remove(pos);
									  }
									  hideProgress();
								  }
							  });
							  dialog.cancel();
							  getProgressDialog().show();
						  }
					  });

			builder.setNegativeButton(
					  R.string.config_common_js_cancel,
					  new DialogInterface.OnClickListener() {
						  public void onClick(DialogInterface dialog, int id) {
							  dialog.cancel();
						  }
					  });

			AlertDialog confirmDialog = builder.create();
			confirmDialog.show();
	  }


		private void showDialogLaunched(ActionGroup actionGroup){
			if(actionGroup == null)return;

			String messageString = Tahoma.CONTEXT.getString(R.string.connexoon_scenario_launched);
			// This template uses {name}, without the dollar sign.
			messageString = messageString.replace("{name}", actionGroup.getActionGroupName());

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(messageString);
			builder.setCancelable(true);
			builder.setPositiveButton(
					  R.string.tahoma_common_js_ok,
					  new DialogInterface.OnClickListener() {
						  public void onClick(DialogInterface dialog, int id) {
							  dialog.cancel();
						  }
					  });

			AlertDialog confirmDialog = builder.create();
			confirmDialog.show();
	  }

		private void showMaxDialog(){
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(R.string.tahoma_view_scenario_scenario_js_maxnowarning);
			builder.setCancelable(true);
			builder.setPositiveButton(
					  R.string.tahoma_common_js_ok,
					  new DialogInterface.OnClickListener() {
						  public void onClick(DialogInterface dialog, int id) {
							  dialog.cancel();
						  }
					  });

			final AlertDialog confirmDialog = builder.create();
			confirmDialog.show();
	  }


	@Override
	public void onActionGroupEvent() {
		// Posted through mHandler so the rebuild runs on the handler's thread and not on the
		// manager's callback thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				refreshAdapter();
			}
		});
	}

	@Override
	public void onActionGroupCreated(String s) {
		// The same posted full rebuild as for a generic group event.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				refreshAdapter();
			}
		});
	}

	@Override
	public void onActionGroupUpdated(String s) {

	}

	@Override
	public void onActionGroupDeleted(String s) {

	}

	@Override
	public void onDeviceEvent(List<String> list) {
		// Device events refresh only the stop button, and only while the fragment is attached to
		// an activity.
		if (getActivity() != null){
			getActivity().runOnUiThread(getStopButtonRunnable(mStop));
		}

	}

	@Override
	public void onDeviceCreated(String s) {

	}

	@Override
	public void onDeviceUpdated(String s) {

	}

	@Override
	public void onDeviceRemoved(String s) {

	}

	@Override
	public void onDeviceStateChanged(String s, List<DeviceState> list) {

	}
}
