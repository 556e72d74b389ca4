/*
 * Edits one calendar action entry in two steps. In step one, pager pages pick scenarios, device
 * actions and, when the gateway allows it, an ActionSerenityFragment action. In step two, a time
 * view picks a fixed time or a dawn or dusk offset. onActivityCreated builds the pages, loads the
 * entry into them through updateView and sets whether the next step is enabled. OK first switches
 * steps, then copies the page selections and the time choice back into the entry. When the rebuilt
 * entry holds at least one action or group, the listener receives it and the back stack is popped;
 * otherwise the view returns to step one.
 */
package com.lorvivik.tahoma.fragment.calendar.action;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.CalendarDayActionTrigger;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.fragment.TahomaFragment;
import com.lorvivik.tahoma.fragment.calendar.model.TActionTableEntry;
import com.lorvivik.tahoma.interfaces.TFragment;
import com.lorvivik.tahoma.manager.TFeaturesManager;
import com.lorvivik.tahoma.manager.TTSKManager;
import com.lorvivik.tahoma.ui.customview.ProgramActionToTimeView;
import com.lorvivik.tahoma.ui.external.viewpageIndicator.UnderlinePageIndicator;
import com.lorvivik.tahoma.utils.ColorUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * Pager visibility is the only marker of the current step: a visible pager is step one and a gone
 * pager is step two. gotoStep and the OK branch both read it.
 */
public class ProgrammingActionFragmentLot extends TahomaFragment implements TFragment, View.OnClickListener, ActionListener {
   public static final String TAG = ProgrammingActionFragmentLot.class.getName();
   public static final String ARGUMENT_IS_EDIT = "isEdit";
   private ViewPager mPager;
   private UnderlinePageIndicator mIndicator;
   private ProgrammationActionPagerAdapter mAdapter;
   /**
    * The list position is the pager index used by the indicator labels in onClick: 0 scenarios, 1
    * devices, 2 the serenity page, which exists only when hasTSK held.
    */
   private List<Fragment> mPagerFragments = new ArrayList<>(3);
   private Button mOk;
   private Button mCancel;
   private TextView mStep1;
   private TextView mStep2;
   private TextView mIndDevicesText;
   private TextView mIndScenariosText;
   private TextView mIndTskText;
   private TextView mSubtitle;
   private View mSeperator;
   private LinearLayout mIndicatorTextLayout;
   private ProgramActionToTimeView mTimeProgConfigureLayout;
   private ActionDeviceFragment mDeviceActionFragment;
   private ActionScenarioFragment mScenarioActionFragment;
   private ActionSerenityFragment mSerenityActionFragment;
   /**
    * The entry is edited in place, and the listener receives this same object.
    */
   private TActionTableEntry m_current_action_table;
   private ProgrammingActionFragmentLot.ProgrammingLotListener m_listener;
   private boolean isEdit;

   /**
    * Starts with a fresh entry, so a new programming gets the current time. setActionTableEntry
    * must replace it before onActivityCreated for updateView to show an existing entry.
    */
   public ProgrammingActionFragmentLot() {
      this.m_current_action_table = null;
      this.m_listener = null;
      this.isEdit = false;
      this.m_current_action_table = new TActionTableEntry();
      // Default execution time: current time in minutes since midnight
      Calendar c = Calendar.getInstance();
      // 14:30 gives 14 * 60 + 30 = 870.
      this.m_current_action_table.setExecutionTime(c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE));
   }

   /**
    * The edit flag goes through the argument bundle and is read back in onActivityCreated, so it
    * survives fragment recreation.
    */
   public static ProgrammingActionFragmentLot newInstance(boolean isEdit) {
      ProgrammingActionFragmentLot fragmentLot = new ProgrammingActionFragmentLot();
      Bundle args = new Bundle();
      args.putBoolean(ARGUMENT_IS_EDIT, isEdit);
      fragmentLot.setArguments(args);
      return fragmentLot;
   }

   /**
    * Replaces the default entry built by the constructor. The given object is the one later
    * rebuilt and handed to the listener.
    */
   public void setActionTableEntry(TActionTableEntry actionTable) {
      this.m_current_action_table = actionTable;
   }

   /**
    * Only looks up views here. Listeners, pages and visibility are set up in onActivityCreated,
    * after the child fragments can be created.
    */
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View layout = inflater.inflate(R.layout.fragment_programming_action_days, container, false);
      this.mPager = (ViewPager)layout.findViewById(R.id.viewpager);
      this.mIndicator = (UnderlinePageIndicator)layout.findViewById(R.id.indicator);
      this.mOk = (Button)layout.findViewById(R.id.btn_ok);
      this.mCancel = (Button)layout.findViewById(R.id.btn_cancel);
      this.mStep1 = (TextView)layout.findViewById(R.id.tv_step_one);
      this.mStep2 = (TextView)layout.findViewById(R.id.tv_step_two);
      this.mSubtitle = (TextView)layout.findViewById(R.id.tv_subtitle);
      this.mIndScenariosText = (TextView)layout.findViewById(R.id.text_scenarios);
      this.mIndDevicesText = (TextView)layout.findViewById(R.id.text_devices);
      this.mIndTskText = (TextView)layout.findViewById(R.id.text_serenity);
      this.mSeperator = layout.findViewById(R.id.view_seperator);
      this.mIndicatorTextLayout = (LinearLayout)layout.findViewById(R.id.layout_indicator_text);
      this.mTimeProgConfigureLayout = (ProgramActionToTimeView)layout.findViewById(R.id.calendarDayTimeScheduleView);
      return layout;
   }

   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      this.mOk.setOnClickListener(this);
      this.mCancel.setOnClickListener(this);
      Bundle arguments = this.getArguments();
      if (arguments != null) {
         this.isEdit = arguments.getBoolean(ARGUMENT_IS_EDIT, false);
      }

      // The serenity page needs gateway support, a TSK object and a condition trigger for the
      // PARTIAL_1, PARTIAL_2 and TOTAL modes. If any of these is missing, it is left out and its
      // field stays null.
      boolean hasTSK = TFeaturesManager.getInstance().isGatewaySerenitySupported() && TTSKManager.getInstance().getTSK() != null;
      if (hasTSK && TTSKManager.getInstance().getConditionTriggerForTSKMode(EPOSDevicesStates.TSKAlarmMode.PARTIAL_1, EPOSDevicesStates.TSKAlarmMode.PARTIAL_2, EPOSDevicesStates.TSKAlarmMode.TOTAL) == null) {
         hasTSK = false;
      }

      this.mScenarioActionFragment = new ActionScenarioFragment();
      this.mScenarioActionFragment.setListener(this);
      this.mDeviceActionFragment = new ActionDeviceFragment();
      this.mDeviceActionFragment.setListener(this);
      if (hasTSK) {
         this.mSerenityActionFragment = new ActionSerenityFragment();
         this.mSerenityActionFragment.setListener(this);
      }

      // Clearing first keeps the page list from growing if onActivityCreated runs again on the
      // same instance.
      this.mPagerFragments.clear();
      this.mPagerFragments.add(this.mScenarioActionFragment);
      this.mPagerFragments.add(this.mDeviceActionFragment);
      if (hasTSK) {
         this.mPagerFragments.add(this.mSerenityActionFragment);
      }

      // The pages are nested in this fragment, so they must be managed by the child fragment
      // manager.
      this.mAdapter = new ProgrammingActionFragmentLot.ProgrammationActionPagerAdapter(this.getChildFragmentManager());
      this.mPager.setAdapter(this.mAdapter);
      this.mIndicator.setViewPager(this.mPager);
      this.mIndicator.setSelectedColor(ColorUtils.getColorFromRes(R.color.button_blue));
      this.mIndicator.setBackgroundColor(Color.WHITE);
      this.mIndicator.setFades(false);
      // The dialog opens on step 1, with only the action pages showing.
      this.mTimeProgConfigureLayout.setVisibility(View.GONE);
      this.mOk.setText(R.string.tahoma_view_habitat_habitat_js_next);
      this.mStep1.setOnClickListener(this);
      this.mStep2.setOnClickListener(this);
      this.mIndDevicesText.setOnClickListener(this);
      this.mIndScenariosText.setOnClickListener(this);
      this.mIndTskText.setOnClickListener(this);
      // When updateView finds stored actions or groups, it passes true. This enables step two and
      // OK at once, before any page has reported a selection.
      boolean bViewValid = this.updateView();
      this.handleNext(bViewValid);
   }

   /**
    * Called by the pages when a selection changes. Passing false makes the buttons depend only on
    * what the pages hold now.
    */
   public void onActionAdded() {
      this.handleNext(false);
   }

   /**
    * Enables step two and OK when forceAccept is set or any page has a selection. A new entry with
    * nothing chosen leaves both disabled, and choosing a single device action enables both.
    */
   private void handleNext(boolean forceAccept) {
      boolean hasDevices = this.mDeviceActionFragment.getActions() != null && this.mDeviceActionFragment.getActions().size() != 0;
      boolean hasScenario = this.mScenarioActionFragment.getSelectedActionGroups() != null && this.mScenarioActionFragment.getSelectedActionGroups().size() != 0;
      boolean hasSerenity = this.mSerenityActionFragment != null && this.mSerenityActionFragment.getAction() != null;
      boolean isValid = forceAccept || hasDevices || hasScenario || hasSerenity;
      this.mStep2.setEnabled(isValid);
      this.mOk.setEnabled(isValid);
   }

   /**
    * Loads the entry into the pages and the time view, then reports whether it already has
    * content. Group OIDs are resolved through ActionGroupManager. The save path in onClick skips
    * any null group the pages return.
    */
   private boolean updateView() {
      List<ActionGroup> actionGroups = new ArrayList<>();
      Iterator<String> iterator = this.m_current_action_table.getActionGroupsOIDs().iterator();

      while(iterator.hasNext()) {
         String id = iterator.next();
         actionGroups.add(ActionGroupManager.getInstance().getActionGroupById(id));
      }

      this.mScenarioActionFragment.setSelectedActionGroups(actionGroups);
      this.mDeviceActionFragment.setSelectedActions(this.m_current_action_table.getActions());
      if (this.mSerenityActionFragment != null) {
         // The device page and the serenity page receive the same stored action list.
         this.mSerenityActionFragment.setUsedActions(this.m_current_action_table.getActions());
      } else {
         this.mIndTskText.setVisibility(View.GONE);
      }

      // The trigger type picks the value that seeds the time view. Any type other than DAWN or
      // DUSK uses the execution time, such as the constructor's default.
      if (this.m_current_action_table.getType() == CalendarDayActionTrigger.TriggerType.DAWN) {
         this.mTimeProgConfigureLayout.setDawn(this.m_current_action_table.getDawnOffset());
      } else if (this.m_current_action_table.getType() == CalendarDayActionTrigger.TriggerType.DUSK) {
         this.mTimeProgConfigureLayout.setDusk(this.m_current_action_table.getDuskOffset());
      } else {
         this.mTimeProgConfigureLayout.setTime(this.m_current_action_table.getExecutionTime());
      }

      // True when the entry has at least one group OID or one action.
      return this.m_current_action_table.getActionGroupsOIDs().size() != 0 || this.m_current_action_table.getActions().size() != 0;
   }

   public String getFragmentTag() {
      return TAG;
   }

   public void setListener(ProgrammingActionFragmentLot.ProgrammingLotListener listener) {
      this.m_listener = listener;
   }

   public void onClick(View v) {
      switch(v.getId()) {
      case R.id.btn_cancel:
         this.getFragmentManager().popBackStack();
         break;
      case R.id.btn_ok:
         // A visible pager means step 1, where OK moves to step 2. Otherwise OK saves the entry.
         if (this.mPager.getVisibility() == View.VISIBLE) {
            this.gotoStep(2);
            break;
         } else {
            // The entry is emptied and rebuilt from the pages, so deselected items drop out. This
            // changes the entry even when the check below then sends the user back to step one.
            this.m_current_action_table.removeAllAction();
            this.m_current_action_table.removeAllActionGroups();
            Iterator<Action> actionIterator = this.mDeviceActionFragment.getActions().iterator();

            Action a;
            while(actionIterator.hasNext()) {
               a = actionIterator.next();
               this.m_current_action_table.addAction(a);
            }

            // The serenity action is appended to the same action list as the device actions.
            if (this.mSerenityActionFragment != null && this.mSerenityActionFragment.getAction() != null) {
               this.m_current_action_table.addAction(this.mSerenityActionFragment.getAction());
            }

            Iterator<ActionGroup> groupIterator = this.mScenarioActionFragment.getSelectedActionGroups().iterator();

            while(groupIterator.hasNext()) {
               ActionGroup group = groupIterator.next();
               if (group != null) {
                  this.m_current_action_table.addActionGroup(group.getActionGroupOID());
               }
            }

            // Each trigger type stores only its own value. Switching from TIME to DAWN updates the
            // type and dawn offset but leaves the old execution time in the entry. A type outside
            // these three leaves the entry's type and times unchanged.
            switch(this.mTimeProgConfigureLayout.getType()) {
            case TIME:
               this.m_current_action_table.setType(this.mTimeProgConfigureLayout.getType());
               this.m_current_action_table.setExecutionTime(this.mTimeProgConfigureLayout.getTime());
               break;
            case DAWN:
               this.m_current_action_table.setType(this.mTimeProgConfigureLayout.getType());
               this.m_current_action_table.setDawnOffset(this.mTimeProgConfigureLayout.getDawnOffset());
               break;
            case DUSK:
               this.m_current_action_table.setType(this.mTimeProgConfigureLayout.getType());
               this.m_current_action_table.setDuskOffset(this.mTimeProgConfigureLayout.getDuskOffset());
               break;
            default:
               break;
            }

            // With no actions and no groups, the listener is not called and the view goes back to
            // selection.
            if (!this.hasValidActions()) {
               this.gotoStep(1);
            } else {
               if (this.m_listener != null) {
                  this.m_listener.onActionValidated(this.m_current_action_table);
               }

               this.getFragmentManager().popBackStack();
            }
         }
         break;
      // Each indicator label jumps to its fixed page index.
      case R.id.text_devices:
         this.mPager.setCurrentItem(1, true);
         break;
      case R.id.text_scenarios:
         this.mPager.setCurrentItem(0, true);
         break;
      case R.id.text_serenity:
         this.mPager.setCurrentItem(2, true);
         break;
      case R.id.tv_step_one:
         this.gotoStep(1);
         break;
      case R.id.tv_step_two:
         this.gotoStep(2);
      }

   }

   /**
    * Each case returns early when the pager already shows that step, so repeated taps on a step
    * label do nothing.
    */
   private void gotoStep(int stepNumber) {
      switch(stepNumber) {
      case 1:
         if (this.mPager.getVisibility() == View.VISIBLE) {
            return;
         }

         this.showActionLayout(true);
         this.showTimeLayout(false);
         this.mSubtitle.setText(R.string.tahoma_agenda_v2_calendar_programmed_action_select);
         this.activateStep(true, this.mStep1);
         this.activateStep(false, this.mStep2);
         break;
      case 2:
         if (this.mPager.getVisibility() != View.VISIBLE) {
            return;
         }

         this.showActionLayout(false);
         this.showTimeLayout(true);
         this.mSubtitle.setText(R.string.tahoma_agenda_v2_calendar_day_trigger_select_time);
         this.activateStep(true, this.mStep2);
         this.activateStep(false, this.mStep1);
      }

   }

   /**
    * Varargs lets one call style several labels. An active label is filled with white text, and an
    * inactive one is stroked with blue text.
    */
   private void activateStep(boolean activate, TextView... steps) {
      for(int i = 0; i < steps.length; ++i) {
         steps[i].setBackgroundResource(activate ? R.drawable.step_background_filled : R.drawable.step_background_stroke);
         steps[i].setTextColor(ColorUtils.getColorFromRes(activate ? R.color.white : R.color.button_blue));
      }

   }

   /**
    * Only sets the OK label when shown. showActionLayout resets it to "next", so the label follows
    * whichever layout gotoStep shows last.
    */
   private void showTimeLayout(boolean show) {
      this.mTimeProgConfigureLayout.setVisibility(show ? View.VISIBLE : View.GONE);
      if (show) {
         this.mOk.setText(R.string.config_common_js_ok);
      }

   }

   private void showActionLayout(boolean show) {
      // INVISIBLE keeps the indicator row's space. The pager uses GONE so the time view can take
      // its place.
      this.mIndicatorTextLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
      this.mSeperator.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
      this.mIndicator.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
      this.mPager.setVisibility(show ? View.VISIBLE : View.GONE);
      if (show) {
         this.mOk.setText(R.string.tahoma_view_habitat_habitat_js_next);
      }

   }

   /**
    * && binds tighter than ||. The result is true when the action list is non-null and non-empty,
    * or when the group OID list is non-null and non-empty.
    */
   private boolean hasValidActions() {
      return this.m_current_action_table.getActions() != null && this.m_current_action_table.getActions().size() != 0 || this.m_current_action_table.getActionGroupsOIDs() != null && this.m_current_action_table.getActionGroupsOIDs().size() != 0;
   }

   /**
    * Returns true to mark the press as handled. It closes without saving, the same as the cancel
    * button.
    */
   public boolean onBackPressed() {
      if (this.getFragmentManager() != null) {
         this.getFragmentManager().popBackStack();
      }

      return true;
   }

   /**
    * Returns the prebuilt page fragments from mPagerFragments instead of creating new ones. Its
    * count follows the list: two pages without the serenity page, three with it.
    */
   private class ProgrammationActionPagerAdapter extends FragmentStatePagerAdapter {
      public ProgrammationActionPagerAdapter(FragmentManager fm) {
         super(fm);
      }

      public Fragment getItem(int position) {
         return ProgrammingActionFragmentLot.this.mPagerFragments.get(position);
      }

      public int getCount() {
         return ProgrammingActionFragmentLot.this.mPagerFragments.size();
      }

      public Parcelable saveState() {
         return super.saveState();
      }

      public Object instantiateItem(ViewGroup container, int position) {
         return super.instantiateItem(container, position);
      }
   }

   /**
    * Called only from the OK path of step two, once the rebuilt entry holds an action or group.
    */
   public interface ProgrammingLotListener {
      void onActionValidated(TActionTableEntry actionTableEntry);
   }
}
