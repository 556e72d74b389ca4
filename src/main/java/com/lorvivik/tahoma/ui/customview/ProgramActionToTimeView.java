/*
 * Custom layout that lets the user choose when an action fires: at a fixed clock time, or at
 * sunrise or sunset shifted by an offset. Three selector icons, the time label, two offset seek
 * bars and a time picker dialog all write into the shared fields m_trigger_type, m_time,
 * m_dawn_offset and m_dusk_offset. Each change is followed by updateView, which redraws the
 * selected bullet and the time labels from those fields. Callers can preset a choice through
 * setTime, setDawn or setDusk and read the result back through the getters.
 */
package com.lorvivik.tahoma.ui.customview;

import android.app.FragmentManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.drarefen.epos.models.CalendarDay;
import com.drarefen.epos.models.CalendarDayActionTrigger.TriggerType;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.helper.TimelineHelper;
import com.lorvivik.tahoma.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ProgramActionToTimeView extends RelativeLayout {

    private ImageView mSelectorTime;

    private ImageView mSelectorSunrise;

    private ImageView mSelectorSunset;

    private TextView mTimeTime;

    private TextView mTimeSunrise;

    private TextView mTimeSunset;

    private TextView mTimeSunriseOffset;

    private TextView mTimeSunsetOffset;

    private SeekBar mSeekSunrise;

    private SeekBar mSeekSunset;

    /**
     * Filled in init with the three selector icons in time, sunrise, sunset order.
     */
    private List<ImageView> mSelectorList = new ArrayList<ImageView>(3);

    /**
     * Sunrise offset in signed minutes, equal to the sunrise seek bar progress minus 120; starts
     * at 0.
     */
    private int m_dawn_offset;

    /**
     * Sunset counterpart of m_dawn_offset, driven by the sunset seek bar.
     */
    private int m_dusk_offset;

    /**
     * Chosen clock time as minutes since midnight, e.g. 07:05 is stored as 425.
     */
    private int m_time;

    /**
     * Selects which of the three choices is active and so which bullet updateView marks as
     * selected.
     */
    private TriggerType m_trigger_type;

    public ProgramActionToTimeView(Context context) {
        super(context);
        // Every constructor inflates and wires the layout, so the view is ready to use right after
        // it is constructed.
        init();
    }

    public ProgramActionToTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgramActionToTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater mInflater = (LayoutInflater) this.getContext().getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);

        // Inflating with attachToRoot true makes this RelativeLayout the parent, so the
        // findViewById calls below find the inflated children.
        mInflater.inflate(R.layout.layout_selecttime, this, true);

        mSelectorTime = (ImageView) findViewById(R.id.iv_selector_time);
        mSelectorSunrise = (ImageView) findViewById(R.id.iv_selector_sunrise);
        mSelectorSunset = (ImageView) findViewById(R.id.iv_selector_sunset);

        mTimeTime = (TextView) findViewById(R.id.tv_time_time);
        mTimeSunrise = (TextView) findViewById(R.id.tv_time_sunrise);
        mTimeSunset = (TextView) findViewById(R.id.tv_time_sunset);
        mTimeSunriseOffset = (TextView) findViewById(R.id.tv_time_sunrise_offset);
        mTimeSunsetOffset = (TextView) findViewById(R.id.tv_time_sunset_offset);

        mSeekSunrise = (SeekBar) findViewById(R.id.seek_sunrise);
        mSeekSunset = (SeekBar) findViewById(R.id.seek_sunset);

        // One shared listener serves all three selectors and tells them apart by view id.
        mSelectorTime.setOnClickListener(m_trigger_type_listener);
        mSelectorSunrise.setOnClickListener(m_trigger_type_listener);
        mSelectorSunset.setOnClickListener(m_trigger_type_listener);

        mTimeTime.setOnClickListener(m_label_time_click_listener);

        mSeekSunrise.setOnSeekBarChangeListener(m_progress_offset_changed_listener);
        mSeekSunset.setOnSeekBarChangeListener(m_progress_offset_changed_listener);

        mSelectorList.add(mSelectorTime);
        mSelectorList.add(mSelectorSunrise);
        mSelectorList.add(mSelectorSunset);

        // Sunrise and Sunset initialisation
        int dawn_time_h[] = TimelineHelper.getDawnTime();
        int dusk_time_h[] = TimelineHelper.getDuskTime();

        Calendar c = Calendar.getInstance();
        String textTime = DateUtils.getFormattedTime(c.getTimeInMillis());
        // Index 0 of each sunrise and sunset array is used as the hour and index 1 as the minute.
        String textSunrise = Tahoma.CONTEXT.getString(R.string.connexoon_sunrise) + " " + getTimeText
                (dawn_time_h[0], dawn_time_h[1]);
        String textSunset = Tahoma.CONTEXT.getString(R.string.connexoon_sunset) + " " + getTimeText
                (dusk_time_h[0], dusk_time_h[1]);

        mTimeTime.setText(textTime);
        mTimeSunrise.setText(textSunrise);
        mTimeSunset.setText(textSunset);
        // Both offsets start at zero, which matches the middle seek bar position set below.
        mTimeSunriseOffset.setText(getTimeText(0, 0));
        mTimeSunsetOffset.setText(getTimeText(0, 0));

        // The maximum must be set before the progress, because under the default maximum of 100 a
        // progress of 120 would be clamped; 240 steps give one-minute offsets from -120 to +120.
        mSeekSunrise.setMax(240);
        mSeekSunset.setMax(240);
        // The seek bar listeners are already attached, so these calls run the offset callback,
        // which switches the trigger type to DAWN and then DUSK.
        mSeekSunrise.setProgress(120);
        mSeekSunset.setProgress(120);

        // Setting TIME after the progress calls undoes the type changes those calls caused, so a
        // new view starts on the clock-time choice.
        m_trigger_type = TriggerType.TIME;
        Calendar c2 = Calendar.getInstance();
        // t = h * 60 + min
        m_time = c2.get(Calendar.HOUR_OF_DAY) * 60 + c2.get(Calendar.MINUTE);

        // Replaces the time label text set above with m_time formatted as hours and minutes.
        updateView();
    }

    public void initWithFragmentManager(CalendarDay calendar, FragmentManager fragmentManager) {
    }

    private void selectSelector(TriggerType type) {
        m_trigger_type = type;
        updateView();
    }

    public void updateView() {
        // Every bullet is reset first so that only the one matching m_trigger_type ends up
        // selected; any other type leaves none selected.
        mSelectorTime.setImageResource(R.drawable.bullet_scenario_unselected);
        mSelectorSunrise.setImageResource(R.drawable.bullet_scenario_unselected);
        mSelectorSunset.setImageResource(R.drawable.bullet_scenario_unselected);

        switch (m_trigger_type) {
            case DAWN:
                mSelectorSunrise.setImageResource(R.drawable.bullet_scenario_selected);
                break;
            case DUSK:
                mSelectorSunset.setImageResource(R.drawable.bullet_scenario_selected);
                break;
            case TIME:
                mSelectorTime.setImageResource(R.drawable.bullet_scenario_selected);
                break;
            default:
                break;
        }

        // For example m_time 870 gives 870 / 60 = 14 and 870 % 60 = 30, which is shown as "14h30".
        String textTime = String.format(Locale.getDefault(), "%02dh%02d", m_time / 60, m_time % 60);
        mTimeTime.setText(textTime);

        // Sunrise and sunset are fetched again on every redraw, so the labels show whatever
        // TimelineHelper returns at that moment.
        int dawn_time_h[] = TimelineHelper.getDawnTime();
        int dusk_time_h[] = TimelineHelper.getDuskTime();

        String textSunrise = String.format(Locale.getDefault(), "%02dh%02d", dawn_time_h[0], dawn_time_h[1]);
        mTimeSunrise.setText(textSunrise);

        String textSunset = String.format(Locale.getDefault(), "%02dh%02d", dusk_time_h[0], dusk_time_h[1]);
        mTimeSunset.setText(textSunset);
    }

    /**
     * Pads each part to two digits by hand, so getTimeText(5, 7) returns "05h07"; values of 10 or
     * more are used as they are.
     */
    private String getTimeText(int hour, int min) {
        String textHour = hour < 10 ? "0" + hour : hour + "";
        textHour += "h";
        String textMin = min < 10 ? "0" + min : min + "";

        return textHour + textMin;
    }

    private View.OnClickListener m_trigger_type_listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A click from any other id leaves the type unchanged but still triggers a redraw.
            switch (view.getId()) {
                case R.id.iv_selector_time:
                    m_trigger_type = TriggerType.TIME;
                    break;
                case R.id.iv_selector_sunrise:
                    m_trigger_type = TriggerType.DAWN;
                    break;
                case R.id.iv_selector_sunset:
                    m_trigger_type = TriggerType.DUSK;
                    break;
            }
            updateView();
        }
    };

    private View.OnClickListener m_label_time_click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            openTimeSelector();
        }
    };

    private SeekBar.OnSeekBarChangeListener m_progress_offset_changed_listener = new SeekBar
            .OnSeekBarChangeListener() {

        /**
         * Called when the offset seek bar has been moved.
         *
         * @param seekBar  The seek bar that changed
         * @param progress The new value [0 to 240], an offset in minutes of [-2h00 to +2h00]
         * @param fromUser True if the user moved the thumb
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress 90 gives offset -30, h_o 0 and m_o 30, so the text is "-00h30"; progress
            // 185 gives offset 65, so the text is "01h05". Integer division truncates toward zero,
            // so each part is made non-negative and the sign is added separately.
            boolean isOffsetPositive = progress > 120;
            int offset = progress - 120;
            int h_o = Math.abs(offset / 60);
            int m_o = Math.abs(offset % 60);

            String sign = isOffsetPositive ? "" : "-";
            String text = sign + String.format(Locale.getDefault(), "%02dh%02d", h_o, m_o);
            // Any seek bar other than the sunrise one is treated as sunset. Moving a bar also
            // selects its trigger type, even when the change comes from setProgress rather than
            // from the user.
            if (seekBar.getId() == R.id.seek_sunrise) {
                m_trigger_type = TriggerType.DAWN;
                m_dawn_offset = offset;
                mTimeSunriseOffset.setText(text);
            } else {
                m_trigger_type = TriggerType.DUSK;
                m_dusk_offset = offset;
                mTimeSunsetOffset.setText(text);
            }
            updateView();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    private void openTimeSelector() {
        // The picker opens on the current m_time in 24-hour mode, and the chosen time is stored
        // back as minutes since midnight before a redraw.
        TimePickerDialog tpd = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int min) {
                m_time = hour * 60 + min;
                updateView();
            }
        }, m_time / 60, m_time % 60, true);
        tpd.show();
    }

    //-------------------- GETTER & SETTER --------------------

    public void setTime(int time) {
        // Expects minutes since midnight; the value is stored without any range check.
        m_time = time;
        m_trigger_type = TriggerType.TIME;
        updateView();
    }

    public void setDawn(int time) {
        m_dawn_offset = time;
        m_trigger_type = TriggerType.DAWN;
        // Maps the offset to seek bar progress by adding 120, so -30 puts the thumb at 90. A
        // progress change runs the offset callback, which recomputes m_dawn_offset from the thumb
        // position and relabels the sunrise offset.
        mSeekSunrise.setProgress(time + 120);
        updateView();
    }

    public void setDusk(int time) {
        m_dusk_offset = time;
        m_trigger_type = TriggerType.DUSK;
        // Uses the same mapping as setDawn: the offset plus 120 becomes the sunset seek bar
        // progress.
        mSeekSunset.setProgress(m_dusk_offset + 120);
        updateView();
    }

    public TriggerType getType() {
        return m_trigger_type;
    }

    /**
     * Offsets are signed minutes relative to sunrise or sunset, within -120 to 120 when they come
     * from the seek bars.
     */
    public int getDawnOffset() {
        return m_dawn_offset;
    }

    public int getDuskOffset() {
        return m_dusk_offset;
    }

    public int getTime() {
        return m_time;
    }
}
