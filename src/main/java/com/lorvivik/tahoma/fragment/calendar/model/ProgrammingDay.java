/*
 * Pairs a CalendarDay with a checked flag and an optional ImageView checkbox; the flag and the
 * view are stored separately, so setChecked does not touch the view.
 */
package com.lorvivik.tahoma.fragment.calendar.model;

import android.widget.ImageView;

import com.drarefen.epos.models.CalendarDay;

public class ProgrammingDay {
    private CalendarDay m_day;
    private boolean is_checked;
    /**
     * Null until setCheckbox is called.
     */
    private ImageView m_checkbox;

    public ProgrammingDay(CalendarDay day, boolean b) {
        m_day = day;
        is_checked = b;
    }

    public CalendarDay getDay() {
        return m_day;
    }

    public boolean isChecked() {
        return is_checked;
    }

    public void setChecked(boolean b) {
        is_checked = b;
    }

    public void setCheckbox(ImageView checkbox) {
        m_checkbox = checkbox;
    }

    public ImageView getCheckbox() {
        return m_checkbox;
    }
}
