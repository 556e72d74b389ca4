/*
 * Screen for creating a new scenario (action group) or editing an existing one, chosen by the
 * action group OID in its arguments. The shared ScenarioCRUDhelper singleton acts as the working
 * copy of the actions, and mDataList mirrors it for the list adapter. mDataList is refilled from
 * the helper on resume and when the device detail dialog is dismissed. Ticking a device either
 * removes its action or opens that dialog to add one. Save updates or creates the group through
 * ActionGroup.Builder, Save-as always creates, and both pop the back stack. onDestroy clears the
 * helper so it holds no actions afterwards.
 */
package com.lorvivik.tahoma.fragment.scenario;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.ActionGroup.Builder;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.adapter.ScenarioActionSelectAdapter;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.helper.ScenarioHelper;
import com.lorvivik.tahoma.dialogs.DeviceDetailDialogFragment;
import com.lorvivik.tahoma.fragment.TahomaFragment;
import com.lorvivik.tahoma.interfaces.TFragment;
import com.lorvivik.tahoma.manager.NavigationManager;

import java.util.ArrayList;
import java.util.List;

public class CreateScenarioFragment extends TahomaFragment implements TFragment,
		ScenarioActionSelectAdapter.ScenarioActionSelectListener, View.OnClickListener, TextWatcher,
		AdapterView.OnItemClickListener, DeviceDetailDialogFragment.onDeviceDetailDismissListener
{
	public static final String TAG = "CreateScenarioFragment";

	@Override
	public String getFragmentTag()
	{
		return TAG;
	}

	private ListView mList;

	private Button mSave;

	private Button mCancel;

	private EditText mName;

	private Button m_btn_saveas;

	private TextView mTitle;

	/**
	 * Passed to the adapter and refilled in place, followed by notifyDataSetChanged, rather than
	 * replaced; set to null in onDestroy.
	 */
	public List<Action> mDataList = new ArrayList<>();

	private ScenarioActionSelectAdapter mAdapter;

	/**
	 * Argument key for the OID; a missing or unknown OID leaves mActionGroup null, which puts the
	 * screen in create mode.
	 */
	public static final String ACTION_GROUP_OID = "actionGroupOid_";

	/**
	 * Null means a new scenario; replaced by the built group when saving.
	 */
	public ActionGroup mActionGroup;

	public static CreateScenarioFragment newInstance(String actionGroupOid)
	{
		Bundle extra = new Bundle();
		extra.putString(ACTION_GROUP_OID, actionGroupOid);
		CreateScenarioFragment fragment = new CreateScenarioFragment();
		fragment.setArguments(extra);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_scenario_create, container, false);
		mList = (ListView) v.findViewById(R.id.listView);
		mName = (EditText) v.findViewById(R.id.et_name);
		mSave = (Button) v.findViewById(R.id.btn_ok);
		mCancel = (Button) v.findViewById(R.id.btn_cancel);
		m_btn_saveas = (Button) v.findViewById(R.id.btn_saveas);
		mTitle = (TextView) v.findViewById(R.id.txt_title);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		lockDrawerMenu();

		if (getArguments() != null)
		{
			String actionGroupOid = getArguments().getString(ACTION_GROUP_OID);
			mActionGroup = ActionGroupManager.getInstance().getActionGroupById(actionGroupOid);
		}

		if (mActionGroup != null)
		{
			// Seeds both the adapter list and the helper with the stored actions; onResume then
			// reloads mDataList from the helper in device sort order.
			mDataList.clear();
			mDataList.addAll(mActionGroup.getActions());

			ScenarioCRUDhelper.getInstance().setActions(mDataList);
			mName.setText(mActionGroup.getActionGroupName());

			// show save as button when editing an existing action group
			m_btn_saveas.setVisibility(View.VISIBLE);
			mTitle.setText(R.string.tahoma_view_scenario_scenario_js_edit_title_edit);
		}

		mSave.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		m_btn_saveas.setOnClickListener(this);
		// Added after the name is filled in above, so that setText does not trigger onTextChanged.
		mName.addTextChangedListener(this);
		mAdapter = new ScenarioActionSelectAdapter(mDataList,
				R.drawable.sl_icon_pix_orange, -1, this);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		refreshActions(true);


	}

	@Override
	public void onDestroy()
	{
		mActionGroup = null;
		if (mDataList != null)
		{
			mDataList.clear();
			mDataList = null;
		}
		View v = getActivity().getCurrentFocus();
		if (v != null)
		{
			InputMethodManager imm = (InputMethodManager)getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		// Drops the working actions held by the singleton, so it is empty after this screen
		// closes.
		ScenarioCRUDhelper.getInstance().clear();
		unlockDrawerMenu();
		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_ok:
			{
				String name = mName.getText().toString();
				// An empty name aborts without feedback; refreshActions keeps Save disabled in
				// that state anyway.
				if (StringUtils.isEmpty(name))
				{
					return;
				}

				// Captured before mActionGroup is reassigned, because the create branch below
				// makes it non-null.
				boolean isRename = mActionGroup != null;
				Builder builder;
				if (mActionGroup == null)
				{
					if (ScenarioHelper.checkIfLabelExist(name))
					{
						mName.requestFocus();
						mName.setError(Tahoma.CONTEXT
								.getString(R.string.tahoma_common_js_label_rename_alreadyused));
						return;
					}
					builder = new Builder();
					mActionGroup = new ActionGroup();
				}
				else
				{
					builder = new Builder(mActionGroup);
					// The name is checked only when it differs ignoring case, so keeping the
					// current name or changing only its letter case does not collide with the
					// group itself.
					if (!mActionGroup.getActionGroupName().equalsIgnoreCase(name))
					{
						if (ScenarioHelper.checkIfLabelExist(name))
						{
							mName.requestFocus();
							mName.setError(
									Tahoma.CONTEXT.getString(R.string.tahoma_common_js_label_rename_alreadyused));
							return;
						}
					}
				}

				builder.setActions(mDataList);
				builder.name(name);
				mActionGroup = builder.build();

				if (isRename)
				{
					ActionGroupManager.getInstance().updateActionGroup(mActionGroup);
				}
				else
				{
					ActionGroupManager.getInstance().createActionGroup(mActionGroup);
				}

				getFragmentManager().popBackStack();
			}
			break;
			case R.id.btn_saveas:
			{
				String name = mName.getText().toString();
				if (StringUtils.isEmpty(name))
				{
					return;
				}

				// Checked unconditionally because this path always creates a group, so the edited
				// group's own name also counts as taken.
				if (ScenarioHelper.checkIfLabelExist(name))
				{
					mName.requestFocus();
					mName.setError(Tahoma.CONTEXT.getString(R.string.tahoma_common_js_label_rename_alreadyused));
					return;
				}

				Builder builder;
				if (mActionGroup == null)
				{
					mActionGroup = new ActionGroup();
					builder = new Builder();
				}
				else
				{
					builder = new Builder(mActionGroup);
				}
				builder.setActions(mDataList);
				builder.name(name);
				mActionGroup = builder.build();
				// Calls createActionGroup even when started from an existing group.
				ActionGroupManager.getInstance().createActionGroup(mActionGroup);
				getFragmentManager().popBackStack();
			}
			break;
			case R.id.btn_cancel:
			{
				getFragmentManager().popBackStack();
			}
			break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}

	/**
	 * Toggles a device. If mDataList already has an action for the device's URL (compared ignoring
	 * case), that action is removed and the helper is reseeded from the remaining list. Otherwise
	 * the device detail dialog opens. Example: with actions for URLs A and B, ticking B leaves
	 * only A in both the list and the helper.
	 */
	@Override
	public void onSelect(int position, boolean isChecked)
	{
		final Device dev = mAdapter.getItem(position);
		if (dev == null)
		{
			return;
		}
		if (mDataList != null)
		{
			// Emptied first so that setActions rebuilds the helper from mDataList alone instead of
			// merging into old entries.
			ScenarioCRUDhelper.getInstance().clear();
			ScenarioCRUDhelper.getInstance().resetPopNum();
			int index = 0;
			for (Action action : mDataList)
			{
				if (action.getDeviceUrl().equalsIgnoreCase(dev.getDeviceUrl()))
				{
					// The return right after the removal stops the for-each from advancing over
					// the changed list.
					mDataList.remove(index);
					ScenarioCRUDhelper.getInstance().setActions(mDataList);
					refreshActions(true);
					return;
				}
				index++;
			}

			open(position);
		}
	}

	/**
	 * Resets the helper to mDataList, then shows the device detail dialog in scenario mode with
	 * this fragment as dismiss listener. onDeviceDetailDismiss then reloads the list from the
	 * helper.
	 */
	@Override
	public void open(int position)
	{
		final Device dev = mAdapter.getItem(position);
		if (dev == null)
		{
			return;
		}
		ScenarioCRUDhelper.getInstance().clear();
		ScenarioCRUDhelper.getInstance().resetPopNum();

		ScenarioCRUDhelper.getInstance().setActions(mDataList);
		Bundle bundle = new Bundle();
		bundle.putString("deviceUrl", dev.getDeviceUrl());
		bundle.putString("parent_activity", "CreateScenarioFragment");
		bundle.putBoolean("crud_helper", true);
		NavigationManager.getInstance()
				.showDeviceDetailDialog(bundle, dev.getDeviceUrl(), null,
						"AddDeviceToScenarioFragment",
						SteerType.SteerTypeScenario,
						this);
	}

	/**
	 * With force, refills mDataList from the helper, sorted by device, before recomputing the
	 * buttons. Save needs at least one action and a non-empty name. Save-as also needs an existing
	 * group and a trimmed name that differs, case-sensitively, from the group's name. Example:
	 * editing "Morning" with two actions, "Morning " keeps Save-as off, while "Evening" turns it
	 * on.
	 */
	private void refreshActions(boolean force)
	{
		if (mDataList != null && force)
		{
			mDataList.clear();
			mDataList.addAll(
					ScenarioCRUDhelper.getInstance().getAllActions(true));
			mAdapter.notifyDataSetChanged();
		}
		boolean mActionEnabled = mDataList != null && mDataList.size() > 0 && !StringUtils
				.isEmpty(mName.getText().toString());

		if (mSave != null)
		{
			mSave.setEnabled(mActionEnabled);
		}
		boolean mSavenewEnabled = mActionEnabled && mActionGroup != null && !mName.getText().toString()
				.trim()
				.equals(mActionGroup.getActionGroupName());
		if (m_btn_saveas != null)
		{
			m_btn_saveas.setEnabled(mActionEnabled && mSavenewEnabled);
		}
	}

	@Override
	public void onDeviceDetailDismiss()
	{
		refreshActions(true);
	}

	@Override
	public void beforeTextChanged(CharSequence cs, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence cs, int start, int before, int count)
	{
		// Typing only re-evaluates the buttons; the list is not reloaded on each keystroke.
		refreshActions(false);
	}

	@Override
	public void afterTextChanged(Editable cs)
	{

	}

	/**
	 * Pops the stack itself and returns true whether or not a fragment manager was available.
	 */
	@Override
	public boolean onBackPressed()
	{
		if (getFragmentManager() != null)
		{
			getFragmentManager().popBackStack();
		}
		return true;
	}
}
