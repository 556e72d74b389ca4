/*
 * Lets the user create or edit a calendar day in up to three steps: its triggers (step 1), its
 * name and day type (step 2), and a date rule (step 3). In two-step mode step 3 is hidden and a
 * save-as button is offered to store a copy. The ok button moves to the next step, or at the last
 * step validates the input and asks TCalendarManager to create or update the day with its trigger
 * table. Completion arrives through the calendar day and rule manager callbacks, which are
 * registered in onCreateView and removed in onDestroyView. In three-step mode they then build a
 * rule for the saved day before closing the screen. The day set by setActionDay is read by the
 * screens and written by the save, and updateView fills the subviews only if that day was set
 * before onCreateView.
 */
package com.lorvivik.tahoma.fragment.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.CalendarDayManagerListener;
import com.drarefen.epos.listeners.CalendarRuleManagerListener;
import com.drarefen.epos.manager.CalendarDayManager;
import com.drarefen.epos.manager.CalendarRuleManager;
import com.drarefen.epos.models.CalendarDay;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.drarefen.utils.UiUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.devices.helper.ScenarioHelper;
import com.lorvivik.tahoma.fragment.TahomaFragment;
import com.lorvivik.tahoma.fragment.calendar.action.ProgrammingActionFragmentLot;
import com.lorvivik.tahoma.fragment.calendar.edit.DayRuleView;
import com.lorvivik.tahoma.fragment.calendar.edit.DayTriggersView;
import com.lorvivik.tahoma.fragment.calendar.edit.DayTypeSelectView;
import com.lorvivik.tahoma.fragment.calendar.helper.CalendarDayHelper;
import com.lorvivik.tahoma.fragment.calendar.helper.CalendarRuleCreateHelper;
import com.lorvivik.tahoma.fragment.calendar.model.TActionDay;
import com.lorvivik.tahoma.fragment.calendar.model.TActionTableEntry;
import com.lorvivik.tahoma.interfaces.TFragment;
import com.lorvivik.tahoma.manager.NavigationManager;
import com.lorvivik.tahoma.manager.TCalendarManager;
import com.lorvivik.tahoma.utils.ColorUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateEditDayFragment extends TahomaFragment implements TFragment, CalendarDayManagerListener, CalendarRuleManagerListener, DayTypeSelectView.DayTypeSelectViewListener {
	
	/**
	 * Returned by getFragmentTag.
	 */
	public static final String TAG = CreateEditDayFragment.class.getName();
	private Button mOk;
	private Button mCancel;
	private Button mSaveas;
	private TextView mStep1;
        private TextView mStep2;
	private TextView mStep3;
	private DayTypeSelectView mDayTypeView;
    private DayTriggersView mTriggerView;
    private DayRuleView mDayRuleView;
    /**
     * Day being edited; ok and save-as copy the name and type into it before saving, and the
     * action picker appends trigger entries to it.
     */
    private TActionDay m_action_day;
    /**
     * When true there is no rule step: ok saves at step 2 and save-as is shown.
     */
    private boolean is_two_step_process;
    /**
     * Step currently shown, from 1 to 3; only gotoStep sets it.
     */
    private int current_step;
	/**
	 * Date given to the rule view; it stays the current time when no date argument was passed.
	 */
	private Date m_special_date;

	private static final String KEY_TWO_STEP = "two_step_process";
	private static final String KEY_SPEC_DATE = "two_special_date";
    
    /**
     * Step headers jump straight to any step without validating the current one.
     */
    private View.OnClickListener m_btn_step_click_listener = new View.OnClickListener() {
		
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.tv_step_one:
				gotoStep(1);
				break;
			case R.id.tv_step_two:
				gotoStep(2);
				break;
			case R.id.tv_step_three:
				gotoStep(3);
				break;
			}			
		}
	};
	
    private View.OnClickListener m_btn_cancel_click_listener = new View.OnClickListener() {
		
		public void onClick(View v) {
			getFragmentManager().popBackStack();
		}
	};
	/**
	 * Step 3 is the last step in three-step mode and step 2 in two-step mode. For example, in
	 * two-step mode, renaming "Holiday" to "Work" while another day already uses "Work" sets the
	 * name error; keeping "Holiday" passes, because the names match ignoring case. In three-step
	 * mode any name that already exists fails through the else branch, including the day's own
	 * name.
	 */
	private View.OnClickListener m_btn_ok_click_listener = new View.OnClickListener() {
		
		public void onClick(View v) {
			if(current_step == 3 || (current_step == 2 && is_two_step_process)){
				boolean has_error = false;
				if(mTriggerView.getCount() == 0){
					has_error = true;
					gotoStep(1);
				}else if(!StringUtils.isEmpty(mDayTypeView.getName()) && (!CalendarDayHelper.checkIfLabelExist(mDayTypeView.getName()) || is_two_step_process)){
					// an edited day may keep its own name, but not take another day's name
					if(!m_action_day.getName().equalsIgnoreCase(mDayTypeView.getName()) && CalendarDayHelper.checkIfLabelExist(mDayTypeView.getName())){
						has_error = true;
						mDayTypeView.setErrorName();
						gotoStep(2);
					}
				}else{
					has_error = true;
					mDayTypeView.setErrorName();
					gotoStep(2);
				}
				if(!has_error){
					getProgressDialog().show();
					m_action_day.setName(mDayTypeView.getName());
					m_action_day.setType(mDayTypeView.getDayType());
					TCalendarManager.getInstance().createOrUpdateCalendarDayWithTriggers(m_action_day.getTableActions(), m_action_day.getType().toString(), 
							m_action_day.getName(), m_action_day.getCalendarDayOid(),m_action_day.getMetadata());
				}
			}else {
				// Not yet at the last step, so ok only advances one step.
				gotoStep(current_step+1);
			}
		}
	};
	/**
	 * Acts only at step 2 of two-step mode; in every other state a click does nothing.
	 */
	private View.OnClickListener m_btn_save_as_click_listener = new View.OnClickListener() {
		public void onClick(View v) {
			if(current_step == 2 && is_two_step_process){
				boolean has_error = false;
				if(mTriggerView.getCount() == 0){
					has_error = true;
					gotoStep(1);
				}else if(mDayTypeView.getName().length() <= 0 || (CalendarDayHelper.checkIfLabelExist(mDayTypeView.getName()) && is_two_step_process)){
					has_error = true;
					mDayTypeView.setErrorName();
					gotoStep(2);
				}
				if(!has_error){
					if(StringUtils.isEmpty(mDayTypeView.getName())){
						return ;
					}else if(CalendarDayHelper.checkIfLabelExist(mDayTypeView.getName())){
						ScenarioHelper.showLabelExistDialog(getActivity());
						return;
					}
					// At most 20 calendar days may exist; once the list holds 20 or more, a dialog
					// is shown and nothing is saved.
					if(CalendarDayManager.getInstance().getAllCalendarDay() != null && CalendarDayManager.getInstance().getAllCalendarDay().size() >= 20) {
						DaysListFragment.showMaxDaysReachedDialog(getActivity());
						return;
					}
					// hideProgress is called only in the calendar callbacks below, so the dialog
					// stays up until one of them runs.
					getProgressDialog().show();
					// an empty oid makes the save create a new day
					m_action_day.setCalendarDayOid("");
					m_action_day.setName(mDayTypeView.getName());
					m_action_day.setType(mDayTypeView.getDayType());
					TCalendarManager.getInstance().createOrUpdateCalendarDayWithTriggers(m_action_day.getTableActions(), m_action_day.getType().toString(), 
							m_action_day.getName(), m_action_day.getCalendarDayOid(),m_action_day.getMetadata());
				}
			}
		}
	};
    /**
     * Bridges the trigger list to the action picker fragment.
     */
    private DayTriggersView.OnDayTriggerViewEvent m_day_trigger_view_listener = new DayTriggersView.OnDayTriggerViewEvent() {
		
		// The listener is attached after the picker is pushed, so each action validated there is
		// appended to m_action_day.
		public void onAddClicked() {    		
    		ProgrammingActionFragmentLot programmation = new ProgrammingActionFragmentLot();
    		NavigationManager.getInstance().replaceFragment(
					programmation, getFragmentManager(),
					ProgrammingActionFragmentLot.TAG, true);
    		programmation.setListener(m_programming_lot_listener);
		}
		
		// Hands the chosen entry to a new picker; only the add path attaches the result listener.
		public void onEditClicked(TActionTableEntry action_table) {
			ProgrammingActionFragmentLot programmation = new ProgrammingActionFragmentLot();
			programmation.setActionTableEntry(action_table);
    		NavigationManager.getInstance().replaceFragment(
					programmation, getFragmentManager(),
					ProgrammingActionFragmentLot.TAG, true);
		}
		
		public void onDeleteClicked(TActionTableEntry action_table, int position) {
		}
	};
	private ProgrammingActionFragmentLot.ProgrammingLotListener m_programming_lot_listener = new ProgrammingActionFragmentLot.ProgrammingLotListener() {
		
		// The appended entry becomes part of getTableActions, which both save paths send.
		public void onActionValidated(TActionTableEntry action_entry) {
			m_action_day.addTableAction(action_entry);
		}
	};
    
    /**
     * Fragments need a public no-argument constructor so Android can recreate them; arguments go
     * through newInstance instead.
     */
    public CreateEditDayFragment() {
	}
    


	/**
	 * Stores only the step-mode flag in the arguments, so the rule view later starts on the
	 * current date.
	 */
	public static CreateEditDayFragment newInstance(boolean two_step_process) {
    	Bundle b = new Bundle();
    	CreateEditDayFragment fragment = new CreateEditDayFragment();
		b.putBoolean(KEY_TWO_STEP, two_step_process);
		fragment.setArguments(b);
	    return fragment;
    }

	/**
	 * The date is stored as epoch milliseconds, so special_date must not be null.
	 */
	public static CreateEditDayFragment newInstance(boolean two_step_process, Date special_date) {
		Bundle b = new Bundle();
		CreateEditDayFragment fragment = new CreateEditDayFragment();
		b.putBoolean(KEY_TWO_STEP, two_step_process);
		b.putLong(KEY_SPEC_DATE, special_date.getTime());
		fragment.setArguments(b);
		return fragment;
	}


	/**
	 * getArguments is read without a null check, so this fragment must be built through one of the
	 * newInstance methods. Each flag keeps its default unless its key is present.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		is_two_step_process = false;
		m_special_date = new Date();
		if(getArguments().containsKey(KEY_TWO_STEP))
			is_two_step_process = getArguments().getBoolean(KEY_TWO_STEP);
		if(getArguments().containsKey(KEY_SPEC_DATE))
			m_special_date.setTime(getArguments().getLong(KEY_SPEC_DATE));
    }
    
    /**
     * Wires the buttons, step headers and three panels, then shows step 1 and fills it from
     * m_action_day.
     */
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_day_edition, container, false);
		mOk = (Button) v.findViewById(R.id.btn_ok);
		mCancel = (Button) v.findViewById(R.id.btn_cancel);
		mSaveas = (Button) v.findViewById(R.id.btn_saveas);
		mOk.setOnClickListener(m_btn_ok_click_listener);
		mCancel.setOnClickListener(m_btn_cancel_click_listener);
		mStep1 = (TextView) v.findViewById(R.id.tv_step_one);
        mStep2 = (TextView) v.findViewById(R.id.tv_step_two);
		mStep3 = (TextView) v.findViewById(R.id.tv_step_three);
		mSaveas.setOnClickListener(m_btn_save_as_click_listener);
		// In two-step mode the third step and its connector line are removed, and save-as is shown
		// disabled until enableSaveButton turns it on.
		if(is_two_step_process){
			v.findViewById(R.id.line_to_thirs_step).setVisibility(View.GONE);
			mStep3.setVisibility(View.GONE);
			mSaveas.setEnabled(false);
			mSaveas.setVisibility(View.VISIBLE);
		}
		mStep1.setOnClickListener(m_btn_step_click_listener);
        mStep2.setOnClickListener(m_btn_step_click_listener);
		mStep3.setOnClickListener(m_btn_step_click_listener);
		mTriggerView = (DayTriggersView) v.findViewById(R.id.daytriggerview);
		mDayTypeView = (DayTypeSelectView)v.findViewById(R.id.daytypeselectview);
		mDayRuleView = (DayRuleView) v.findViewById(R.id.dayruleview);
		mDayRuleView.setCurrentDayDate(m_special_date);
		mTriggerView.setFragmentManager(getFragmentManager());
		mTriggerView.registerDayChangedEvents(m_day_trigger_view_listener);
		// These registrations are paired with the unregistration in onDestroyView, so the managers
		// stop calling back once the view is gone.
		CalendarDayManager.getInstance().registerListener(this);
		CalendarRuleManager.getInstance().registerListener(this);
		gotoStep(1);
		updateView();
		mDayTypeView.registerListener(this);
		return v;
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		CalendarDayManager.getInstance().unregisterListener(this);
		CalendarRuleManager.getInstance().unregisterListener(this);
	}

	public void setActionDay(TActionDay action){
    	m_action_day = action;
    }
    
	public String getFragmentTag() {
		
		return TAG;
	}

	/**
	 * Does nothing when no day was set, leaving the panels empty for a new day.
	 */
	private void updateView(){
		if(m_action_day == null)
			return;
		mDayTypeView.setName(m_action_day.getName());
		mDayTypeView.setDayType(m_action_day.getType());
		mTriggerView.initViewWithData(m_action_day);
	}
    
    /**
     * Shows exactly one panel and fills only its header. The ok label reads next at step 1, and at
     * step 2 unless in two-step mode; it reads save at the final step.
     */
    private void gotoStep(int step_num){
        current_step = step_num;
		switch (step_num) {
		case 3:
			UiUtils.viewVisibility(View.VISIBLE, mDayRuleView);
			UiUtils.viewVisibility(View.GONE, mTriggerView, mDayTypeView);
			activateStep(true, mStep3);
            activateStep(false, mStep1, mStep2);
			mOk.setText(R.string.config_common_js_save);
			break;
        case 2:
            UiUtils.viewVisibility(View.VISIBLE, mDayTypeView);
            UiUtils.viewVisibility(View.GONE, mTriggerView, mDayRuleView);
            activateStep(true, mStep2);
            activateStep(false, mStep1, mStep3);
			if(!is_two_step_process)
				mOk.setText(R.string.tahoma_view_habitat_habitat_js_next);
			else
				mOk.setText(R.string.config_common_js_save);
            break;
		case 1:
			UiUtils.viewVisibility(View.VISIBLE, mTriggerView);
			UiUtils.viewVisibility(View.GONE, mDayTypeView, mDayRuleView);
			activateStep(true, mStep1);
            activateStep(false, mStep2, mStep3);
			mOk.setText(R.string.tahoma_view_habitat_habitat_js_next);
			break;
		}
	}

	/**
	 * Active headers get the filled background and white text; inactive ones get the stroked
	 * background and blue text.
	 */
	private void activateStep(boolean b, TextView... views){
		for (int i = 0; i < views.length; i++) {
			views[i].setBackgroundResource(b ? R.drawable.step_background_filled : R.drawable.step_background_stroke);
			views[i].setTextColor(ColorUtils.getColorFromRes(b ? R.color.white : R.color.button_blue));
		}
	}

	/**
	 * Called by the day type view, which was registered as its listener in onCreateView.
	 */
	@Override
	public void enableSaveButton(boolean active) {
		mSaveas.setEnabled(active);
	}

	/**
	 * Finds the day just saved by matching the internalId under the "tahoma" key of each day's
	 * metadata against m_action_day.getActionOID(). It then builds a rule for it: either a
	 * specific-date rule, or a weekly rule from the start date, end date and day mask. Only the
	 * first match gets a rule.
	 */
	private void createCalendarRule(){
		for (CalendarDay day : CalendarDayManager.getInstance().getAllCalendarDay()) {
			try {
				JSONObject json = new JSONObject(day.getMetadata()).getJSONObject("tahoma");
				String oid = json.getString("internalId");
				if(m_action_day.getActionOID().equals(oid)){
					if(mDayRuleView.isSpecific()){
						CalendarRuleCreateHelper.createSpecificDayRule(day, mDayRuleView.getCurrentDate());
					}else {
						CalendarRuleCreateHelper.createWeeklyRule(day, mDayRuleView.getStartDate(), mDayRuleView.getEndDate(), mDayRuleView.getDayMask());
					}
					break;
				}
			} catch (JSONException e) {
				// When metadata cannot be parsed and the agent is offline, the rule is still built
				// for that day if it carries the label just saved. The loop then stops.
				e.printStackTrace();
				if(EPOSAgent.isOffLine() && m_action_day.getName().equals(day.getLabel())){
					if(mDayRuleView.isSpecific()){
						CalendarRuleCreateHelper.createSpecificDayRule(day, mDayRuleView.getCurrentDate());
					}else {
						CalendarRuleCreateHelper.createWeeklyRule(day, mDayRuleView.getStartDate(), mDayRuleView.getEndDate(), mDayRuleView.getDayMask());
					}
					break;
				}
			}
		}
	}

	/**
	 * In three-step mode with a rule to build, the screen and progress dialog stay up until
	 * onCalendarRuleCreatedEvent; otherwise the screen closes at once.
	 */
	@Override
	public void onCalendarCreatedEvent() {
		if(!is_two_step_process && mDayRuleView.canCreateRule()){
			createCalendarRule();
		}else {
			getFragmentManager().popBackStack();
			hideProgress();
		}
	}

	/**
	 * When the rule view can create a rule, two back stack entries are popped instead of one.
	 */
	@Override
	public void onCalendarRuleCreatedEvent(String objectOID) {
		if(mDayRuleView.canCreateRule()){
			getFragmentManager().popBackStack();
		}
		getFragmentManager().popBackStack();
		hideProgress();
	}

	/**
	 * Same branching as onCalendarCreatedEvent, applied after an existing day is updated.
	 */
	@Override
	public void onCalendarUpdatedEvent() {
		if(!is_two_step_process && mDayRuleView.canCreateRule()){
			createCalendarRule();
		}else {
			getFragmentManager().popBackStack();
			hideProgress();
		}
	}

	/**
	 * Returns true even when there is no fragment manager, so back is always reported as handled.
	 */
	@Override
	public boolean onBackPressed() {
		if(getFragmentManager() != null)
			getFragmentManager().popBackStack();
		return true;
	}

	/**
	 * The remaining manager events need no action on this screen.
	 */
	@Override
	public void onCalendarDeletedEvent() {
	}

	@Override
	public void onCalendarEvent() {
	}

	@Override
	public void onCalendarRuleDeletedEvent(String objectOID) {
	}

	@Override
	public void onCalendarRuleEvent() {
	}

	@Override
	public void onCalendarRuleUpdatedEvent(String objectOID) {
	}
}
