/*
 * Hosts a DeviceActionSelectView for picking device actions for a calendar day. The caller hands
 * in the starting actions with setSelectedActions before the activity is created.
 * onActivityCreated then passes them to the view with the calendar-day steer type, and getActions
 * later reads the current choice back from the view. When a device detail dialog is dismissed, the
 * fragment forwards that to its ActionListener as onActionAdded.
 */
package com.lorvivik.tahoma.fragment.calendar.action;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.dialogs.DeviceDetailDialogFragment;
import com.lorvivik.tahoma.fragment.TahomaFragment;
import com.lorvivik.tahoma.interfaces.TFragment;
import com.lorvivik.tahoma.ui.customview.DeviceActionSelectView;

import java.util.ArrayList;
import java.util.List;

public class ActionDeviceFragment extends TahomaFragment implements TFragment,
        DeviceDetailDialogFragment.onDeviceDetailDismissListener {

    public static final String TAG = ActionDeviceFragment.class.getName();

    private DeviceActionSelectView mActionSelectView;

    private List<Action> mSelectedActions;

    private ActionListener mListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_programming_action_pager, container, false);
        mActionSelectView = (DeviceActionSelectView) result.findViewById(R.id.actionView);
        return result;
    }


    @Override
    public String getFragmentTag() {
        return TAG;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mSelectedActions is still null here unless setSelectedActions was called first.
        mActionSelectView.init(mSelectedActions, SteerType.SteerTypeCalendarDay);
        mActionSelectView.setListener(this);
    }


    /**
     * Copies the given list, so later changes to the caller's list do not reach the view; a null
     * argument throws on addAll.
     */
    public void setSelectedActions(List<Action> actions) {
        mSelectedActions = new ArrayList<Action>();
        mSelectedActions.addAll(actions);
    }


    public List<Action> getActions() {
        // Null until onCreateView has run.
        if (mActionSelectView == null)
            return null;

        return mActionSelectView.getActions();
    }


    @Override
    public void onDeviceDetailDismiss() {
        if (mListener != null)
            mListener.onActionAdded();
    }


    public void setListener(ActionListener listener) {
        mListener = listener;
    }


}
