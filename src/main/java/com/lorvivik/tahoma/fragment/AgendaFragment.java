/*
 * Tapping a date in the CalendarView makes it the selected date and shows the label of the
 * CalendarDay that its CalendarRule points to. The program button opens CreateCalendarRuleFragment
 * for that date, and the days button opens DaysListFragment. The tap handler, the program button
 * and showDay all share mSelectedDate.
 */
package com.lorvivik.tahoma.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drarefen.epos.manager.CalendarDayManager;
import com.drarefen.epos.manager.CalendarRuleManager;
import com.drarefen.epos.models.CalendarDay;
import com.drarefen.epos.models.CalendarRule;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.fragment.calendar.CreateCalendarRuleFragment;
import com.lorvivik.tahoma.fragment.calendar.DaysListFragment;
import com.lorvivik.tahoma.manager.NavigationManager;

import java.util.Calendar;
import java.util.Date;

/**
 * The agenda: a month calendar where each date shows the programmed day that runs on it. From a
 * date the user programs it; the list of programmed days is reached from here too.
 */
public class AgendaFragment extends TahomaFragment {

    public static final String TAG = "AgendaFragment";

    private TextView mSelectedDay;
    /**
     * Starts as the current moment, time of day included, until a date is tapped.
     */
    private Date mSelectedDate = new Date();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agenda, container, false);
        setMenuToggle((ImageButton) view.findViewById(R.id.agenda_menu));
        mSelectedDay = view.findViewById(R.id.agenda_selected_day);
        CalendarView calendar = view.findViewById(R.id.agenda_calendar);
        calendar.setOnDateChangeListener((calendarView, year, month, dayOfMonth) -> {
            Calendar selected = Calendar.getInstance();
            // The listener's month is 0-based like Calendar's, so it passes unchanged. Setting six
            // fields leaves the milliseconds alone, hence the next line, which gives exact
            // midnight.
            selected.set(year, month, dayOfMonth, 0, 0, 0);
            selected.set(Calendar.MILLISECOND, 0);
            showDay(selected.getTime());
        });
        Button program = view.findViewById(R.id.agenda_program_day);
        program.setOnClickListener(v -> {
            // A date that a rule already covers opens that rule for editing.
            CreateCalendarRuleFragment fragment = CreateCalendarRuleFragment.newInstance(mSelectedDate);
            // Looked up at click time, so a rule added since the date was shown is still found.
            CalendarRule rule = CalendarRuleManager.getInstance().getCalendarRuleForDate(mSelectedDate);
            if (rule != null) {
                fragment.setEditRule(rule);
            }
            NavigationManager.getInstance().replaceFragment(fragment, getFragmentManager(), CreateCalendarRuleFragment.class.getName(), true);
        });
        Button days = view.findViewById(R.id.agenda_days);
        days.setOnClickListener(v -> NavigationManager.getInstance().replaceFragment(
                new DaysListFragment(), getFragmentManager(), DaysListFragment.TAG, true));
        // The field outlives the view, so a rebuilt view shows the label of the last selected
        // date.
        showDay(mSelectedDate);
        return view;
    }

    /**
     * Shows the label of the day programmed on the date, or that nothing runs on it.
     */
    private void showDay(Date date) {
        mSelectedDate = date;
        CalendarRule rule = CalendarRuleManager.getInstance().getCalendarRuleForDate(date);
        // A rule whose day oid matches no CalendarDay shows the same text as a date without a
        // rule.
        CalendarDay day = rule != null ? CalendarDayManager.getInstance().getCalendarDayByOid(rule.getCalendarDayOid()) : null;
        if (day != null) {
            mSelectedDay.setText(day.getLabel());
        } else {
            mSelectedDay.setText(R.string.tahoma_app_agenda_no_day);
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
