package com.lorvivik.tahoma.fragment.calendar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarefen.epos.listeners.CalendarRuleManagerListener;
import com.drarefen.epos.manager.CalendarDayManager;
import com.drarefen.epos.manager.CalendarRuleManager;
import com.drarefen.epos.models.CalendarDay;
import com.drarefen.epos.models.CalendarRule;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.fragment.TahomaFragment;
import com.lorvivik.tahoma.fragment.calendar.edit.DayRuleView;
import com.lorvivik.tahoma.fragment.calendar.helper.CalendarDayHelper;
import com.lorvivik.tahoma.fragment.calendar.helper.CalendarRuleCreateHelper;
import com.lorvivik.tahoma.fragment.calendar.model.ProgrammingDay;
import com.lorvivik.tahoma.fragment.calendar.model.TActionDay;
import com.lorvivik.tahoma.interfaces.TFragment;
import com.lorvivik.tahoma.manager.NavigationManager;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Screen for creating a calendar rule, or editing one when setEditRule was called first. It shows
 * every calendar day as a single-choice list and listens to CalendarRuleManager so it can close
 * once the rule is saved.
 */
public class CreateCalendarRuleFragment extends TahomaFragment implements TFragment, CalendarRuleManagerListener
{
    public static final String TAG = "com.lorvivik.tahoma.fragment.calendar.CreateCalendarRuleFragment";
    private static final String KEY_CURRENT_DATE = "current_date";

    private DayRuleView m_day_rule_view = null;
    private LinearLayout m_list_calendar_days;
    private Button m_btn_validate, m_btn_cancel;
    private Date m_selected_date;
    private CalendarRule m_rule = null;
    private Date old_start_date;
    private Date old_end_date;
    private List<ProgrammingDay> list_days;

    private View.OnClickListener m_on_cancel_click_listener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Leaves the screen without creating or updating anything.
            getFragmentManager().popBackStack();
        }
    };

    private View.OnClickListener m_on_validate_click_listener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Get selected day
            if (getSelectedDay() != null)
            {
                // The progress dialog stays up until a rule created or updated callback hides it.
                // The weekly confirmation's cancel button hides it as well.
                getProgressDialog().show();

                // Edit rule
                if (m_rule != null)
                {
                    // Handle specific update case
                    if (m_day_rule_view.isSpecific())
                    {
                        // Handle rule change from weekly to specific
                        if (m_day_rule_view.isEditWeeklyRule())
                        {
                            // Switching an edited weekly rule to a specific day creates a new
                            // specific rule instead of calling updateSpecificRule on m_rule.
                            CalendarRuleCreateHelper.createSpecificDayRule(getSelectedDay().getDay(), m_day_rule_view.getCurrentDate());
                        }
                        else
                        {
                            CalendarRuleCreateHelper.updateSpecificRule(m_rule, getSelectedDay().getDay(), m_day_rule_view.getCurrentDate());
                        }
                    }
                    // Handle weekly update
                    else
                    {
                        // Create dialog
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                        // Get date formatter
                        DateFormat formatter = android.text.format.DateFormat.getMediumDateFormat(getActivity());

                        // Replace message values
                        if (m_day_rule_view.getEndDate() != null && old_end_date != null)
                        {
                            // The two replaceFirst calls fill the placeholders in order. The first
                            // "dd/mm/yyyy" gets the old start date and the second gets the old end
                            // date, so swapping them swaps the dates in the text.
                            builder.setMessage(getString(R.string.tahoma_agenda_v2_calendar_rule_edit_warning).replaceFirst("dd/mm/yyyy", formatter.format(old_start_date)).replaceFirst("dd/mm/yyyy", formatter.format(old_end_date)));
                        }
                        else
                        {
                            builder.setMessage(getString(R.string.tahoma_view_calendar_edit_calendar_rule_weekly_undefined).replaceFirst("dd/mm/yyyy", formatter.format(old_start_date)));
                        }

                        // Set cancel button listener
                        builder.setNegativeButton(R.string.cancelbutton, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Cancelling the confirmation only hides the progress dialog. The
                                // fragment stays open with its edits.
                                CreateCalendarRuleFragment.this.hideProgress();
                            }
                        });

                        // Dismissing the confirmation with back or outside touch also hides the progress dialog
                        builder.setOnCancelListener(new DialogInterface.OnCancelListener()
                        {
                            @Override
                            public void onCancel(DialogInterface dialog)
                            {
                                CreateCalendarRuleFragment.this.hideProgress();
                            }
                        });

                        // Set positive button listener
                        builder.setPositiveButton(R.string.config_common_js_validate, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // The weekly update is sent only after confirmation. It uses the
                                // new start, end and day mask from the view, not old_start_date
                                // and old_end_date.
                                CalendarRuleCreateHelper.updateWeeklyRule(m_rule, getSelectedDay().getDay(), m_day_rule_view.getStartDate(), m_day_rule_view.getEndDate(), m_day_rule_view.getDayMask());
                            }
                        });

                        // Show dialog
                        builder.create().show();
                    }
                }
                // Create rule
                else
                {
                    if (m_day_rule_view.isSpecific())
                    {
                        CalendarRuleCreateHelper.createSpecificDayRule(getSelectedDay().getDay(), m_day_rule_view.getCurrentDate());
                    }
                    else
                    {
                        CalendarRuleCreateHelper.createWeeklyRule(getSelectedDay().getDay(), m_day_rule_view.getStartDate(), m_day_rule_view.getEndDate(), m_day_rule_view.getDayMask());
                    }
                }
            }
        }
    };

    private View.OnClickListener m_on_btn_add_click_listener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // At most 20 calendar days can exist. A null list counts as having room.
            if (CalendarDayManager.getInstance().getAllCalendarDay() == null || CalendarDayManager.getInstance().getAllCalendarDay().size() < 20)
            {
                CreateEditDayFragment createEditDayFragment = CreateEditDayFragment.newInstance(false, m_selected_date);
                createEditDayFragment.setActionDay(new TActionDay());
                NavigationManager.getInstance().replaceFragment(createEditDayFragment, getFragmentManager(), CreateEditDayFragment.TAG, true);
            }
            else
            {
                DaysListFragment.showMaxDaysReachedDialog(getActivity());
            }
        }
    };

    public static CreateCalendarRuleFragment newInstance(Date currentDate)
    {
        // Instantiate bundle
        Bundle bundle = new Bundle();
        // The date travels as epoch milliseconds because Bundle stores a long, so currentDate must
        // not be null.
        bundle.putLong(KEY_CURRENT_DATE, currentDate.getTime());

        // Instantiate fragment
        CreateCalendarRuleFragment f = new CreateCalendarRuleFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Arguments are expected to come from newInstance. The date is rebuilt from the stored
        // milliseconds.
        m_selected_date = new Date(getArguments().getLong(KEY_CURRENT_DATE));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View fragmentView = inflater.inflate(R.layout.fragment_rule_creation, container, false);

        // Initialize the DayRuleView and the LinearLayout
        m_day_rule_view = (DayRuleView) fragmentView.findViewById(R.id.day_rule_view);
        m_list_calendar_days = (LinearLayout) fragmentView.findViewById(R.id.list_calendar_days);

        // Initialize the buttons
        m_btn_validate = (Button) fragmentView.findViewById(R.id.btn_validate);
        m_btn_cancel = (Button) fragmentView.findViewById(R.id.btn_cancel);

        // Set the current day date on the DayRuleView
        m_day_rule_view.setCurrentDayDate(m_selected_date);

        // Hide not yet
        m_day_rule_view.hideNotYet();

        // Initialize fragment
        if (m_rule != null)
        {
            // setEditRule must run before the view is created, or the view opens in create mode.
            m_day_rule_view.setRule(m_rule);
        }

        // On click select buttons listeners
        m_btn_validate.setOnClickListener(m_on_validate_click_listener);
        m_btn_cancel.setOnClickListener(m_on_cancel_click_listener);

        // Add day button
        View btn_add = fragmentView.findViewById(R.id.btn_add);
        btn_add.setOnClickListener(m_on_btn_add_click_listener);

        // Initialize the list for the days
        list_days = new ArrayList<>();
        // Parse the list of all the calendar days
        List<CalendarDay> list = CalendarDayManager.getInstance().getAllCalendarDay();

        /* To each CalendarDay of the list, we create a new filled ProgrammingDay,
         * and we add it to the list (list_days)
         */
        for (final CalendarDay day : list)
        {
            // Create a new ProgrammingDay
            final ProgrammingDay prog = new ProgrammingDay(day, false);
            // Add the prog to the list
            list_days.add(prog);

            // Inflate a new view for this day
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_programming_day_view, m_list_calendar_days, false);
            // We get the texView for the name, and set it to the label of the day
            TextView dayName = (TextView) v.findViewById(R.id.programming_day_name);
            dayName.setText(prog.getDay().getLabel());
            // Set the image for this prog
            ((ImageView) v.findViewById(R.id.icon_type_day)).setImageResource(CalendarDayHelper.getImageResForDayType(prog.getDay()));

            // Set the image to the checkbox
            prog.setCheckbox(((ImageView) v.findViewById(R.id.selector)));

            /* On click, every item is reset to unchecked with the unselected
             * image, then this one is checked and shown as selected.
             */
            prog.getCheckbox().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Reset each item
                    for (ProgrammingDay programming_day : list_days)
                    {
                        // Default checked state
                        programming_day.setChecked(false);
                        // Default image
                        programming_day.getCheckbox().setImageResource(R.drawable.bullet_scenario_unselected);
                    }
                    // Set checked state
                    prog.setChecked(true);
                    // Set checked image
                    ((ImageView) view).setImageResource(R.drawable.bullet_scenario_selected);
                }
            });

            // Add the view, to the LinearLayout
            m_list_calendar_days.addView(v);
        }
        /* At this point of the execution we have :
         * - a list where each element is an unchecked ProgrammingDay
         * - and a LinearLayout showing one item per ProgrammingDay
         */


        if (m_rule != null)
        {
            // Select the programming day of the edited rule
            for (ProgrammingDay p : list_days)
            {
                if (p.getDay().getOid().equals(m_rule.getCalendarDayOid()))
                {
                    // performClick runs the checkbox listener. It unchecks every day and then
                    // checks this one, so exactly one day stays selected. Only the first day whose
                    // oid matches is clicked.
                    p.getCheckbox().performClick();
                    break;
                }
            }
        }
        else if (list_days != null && list_days.size() > 0)
        {
            // In create mode the first day is preselected. With no days, nothing is selected and
            // validate does nothing.
            list_days.get(0).getCheckbox().performClick();
        }

        // Register as listener
        CalendarRuleManager.getInstance().registerListener(this);

        return fragmentView;
    }

    @Override
    public void onDestroyView()
    {
        // Unregistering here pairs with the registration at the end of onCreateView, so rule
        // events never reach a fragment without a view.
        super.onDestroyView();

        // Unregister as listener
        CalendarRuleManager.getInstance().unregisterListener(this);
    }

    @Override
    public String getFragmentTag()
    {
        return TAG;
    }


    /**
     * Helper to get the selected day
     *
     * @return The selected ProgrammingDay, or null if none is selected
     */
    private ProgrammingDay getSelectedDay()
    {
        // Returns the first checked day. The click listener allows at most one.
        for (ProgrammingDay p : list_days)
        {
            if (p.isChecked())
            {
                return p;
            }
        }

        return null;
    }

    public void setEditRule(CalendarRule rule)
    {
        m_rule = rule;

        Calendar calendar = Calendar.getInstance();

        // Rule months are 1-based and Calendar months are 0-based, so a start month of 3 becomes
        // index 2 (March). Seconds and milliseconds keep the values from Calendar.getInstance(),
        // because this set() call leaves them unchanged.
        calendar.set(m_rule.getStartYear(), m_rule.getStartMonth() - 1, m_rule.getStartDay(), m_rule.getStartTimeHours(), m_rule.getStartTimeMinutes());

        old_start_date = calendar.getTime();

        // An end year and end month both equal to -1 mark a rule with no end. In that case
        // old_end_date stays null and the weekly warning uses the single-date message.
        if (m_rule.getEndYear() == -1 && m_rule.getEndMonth() == -1)
        {
            old_end_date = null;
        }
        else
        {
            // The same Calendar is reused, and set() overwrites year, month, day, hour and minute
            // with the end values.
            calendar.set(m_rule.getEndYear(), m_rule.getEndMonth() - 1, m_rule.getEndDay(), m_rule.getEndTimeHours(), m_rule.getEndTimeMinutes());

            old_end_date = calendar.getTime();
        }
    }

    @Override
    public void onCalendarRuleCreatedEvent(String s)
    {
        // Any rule-created event closes the screen after hiding the progress dialog.
        hideProgress();
        getFragmentManager().popBackStack();
    }

    @Override
    public void onCalendarRuleEvent()
    {
    }

    @Override
    public void onCalendarRuleDeletedEvent(String s)
    {
    }

    @Override
    public void onCalendarRuleUpdatedEvent(String s)
    {
        // Any rule-updated event closes the screen after hiding the progress dialog.
        hideProgress();
        getFragmentManager().popBackStack();
    }
}
