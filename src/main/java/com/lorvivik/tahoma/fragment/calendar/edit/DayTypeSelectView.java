/*
 * Shows a name field and a three-button day-type radio group inflated from view_day_type_select,
 * and keeps the checked type as one of the strings WORK_DAY, DAY_OFF_AT_HOME or HOLIDAY in
 * mDayType. Callers prefill it with setName and setDayType and read the result back with getName
 * and getDayType. Each edit of the name tells the single registered listener whether saving should
 * be allowed: the name must be non-empty and not already used as a calendar day label.
 */
package com.lorvivik.tahoma.fragment.calendar.edit;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.fragment.calendar.helper.CalendarDayHelper;
import com.lorvivik.tahoma.fragment.calendar.model.TActionDay;

public class DayTypeSelectView extends RelativeLayout implements RadioGroup.OnCheckedChangeListener, TextWatcher {

    public static final String TAG = DayTypeSelectView.class.getSimpleName();

    private RadioGroup mDayTypeGroup;
    private EditText mName;
    private DayTypeSelectViewListener mListener;
    /**
     * Set only by onCheckedChanged; it stays null until a radio button is checked, and getDayType
     * passes it on as is.
     */
    private String mDayType = null;

    public DayTypeSelectView(Context context) {
        super(context);
        init();
    }

    public DayTypeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DayTypeSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_day_type_select, this, true);
        mName = (EditText) findViewById(R.id.et_name);
        mDayTypeGroup = (RadioGroup) findViewById(R.id.rg_day);
        mDayTypeGroup.setOnCheckedChangeListener(this);
        mName.addTextChangedListener(this);
        // mDayType is still null during construction, so this returns without checking any button;
        // a type is shown only after setDayType.
        selectType(mDayType);
    }

    public void registerListener(DayTypeSelectViewListener listener) {
        this.mListener = listener;
    }

    /**
     * Checking a button here fires onCheckedChanged whenever the checked id changes, which is how
     * mDayType gets updated; the comparison ignores case and an unknown type checks nothing.
     */
    private void selectType(String type) {
        if (StringUtils.isEmpty(type)) {
            return;
        }
        if (type.equalsIgnoreCase("WORK_DAY")) {
            mDayTypeGroup.check(R.id.rb_work);
        } else if (type.equalsIgnoreCase("DAY_OFF_AT_HOME")) {
            mDayTypeGroup.check(R.id.rb_dayoff);
        } else if (type.equalsIgnoreCase("HOLIDAY")) {
            mDayTypeGroup.check(R.id.rb_holiday);
        }
    }

    public void setErrorName() {
        // Only setError depends on this condition; the error background, selected state and focus
        // below are applied on every call.
        if (!StringUtils.isEmpty(mName.getText().toString()) && CalendarDayHelper.checkIfLabelExist(mName.getText().toString()))
            mName.setError(Tahoma.CONTEXT.getString(R.string.tahoma_common_js_label_rename_alreadyused));
        mName.setBackgroundResource(R.drawable.background_edit_text_error);
        mName.setSelected(true);
        mName.requestFocus();
    }

    public void setName(String name) {
        mName.setText(name);
    }

    public void setDayType(TActionDay.DayType dayType) {
        selectType(dayType.toString());
    }

    public String getName() {
        return mName.getText().toString();
    }

    public TActionDay.DayType getDayType() {
        return TActionDay.DayType.fromString(mDayType);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // With no listener registered, text changes are not evaluated at all.
        if (mListener == null)
            return;

        // For example, typing "Home" while a day labelled "Home " exists gives false, because
        // checkIfLabelExist compares trimmed labels.
        boolean enabled = !StringUtils.isEmpty(mName.getText().toString())
                && !CalendarDayHelper.checkIfLabelExist(mName.getText().toString());
        mListener.enableSaveButton(enabled);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the three buttons leave mDayType unchanged.
        switch (checkedId) {
            case R.id.rb_dayoff:
                mDayType = "DAY_OFF_AT_HOME";
                break;
            case R.id.rb_holiday:
                mDayType = "HOLIDAY";
                break;
            case R.id.rb_work:
                mDayType = "WORK_DAY";
                break;
        }
    }

    public interface DayTypeSelectViewListener {
        void enableSaveButton(boolean enabled);
    }
}
