package com.lorvivik.tahoma.ui.customview;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.adapter.ScenarioActionSelectAdapter;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.dialogs.DeviceDetailDialogFragment;
import com.lorvivik.tahoma.fragment.scenario.ScenarioCRUDhelper;
import com.lorvivik.tahoma.manager.NavigationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists device actions for a scenario or calendar day; clicking a device either drops its existing
 * action or opens its detail dialog. Action state is shared with the ScenarioCRUDhelper singleton.
 */
public class DeviceActionSelectView extends ListView implements AdapterView.OnItemClickListener,
        DeviceDetailDialogFragment.onDeviceDetailDismissListener {

    public static final String TAG = DeviceActionSelectView.class.getSimpleName();

    public List<Action> mDataList = new ArrayList<>();

    private DeviceDetailDialogFragment.onDeviceDetailDismissListener mListener;

    private ScenarioActionSelectAdapter mAdapter;

    private SteerType mSteer = SteerType.SteerTypeScenario;

    public DeviceActionSelectView(Context context) {
        super(context);
    }

    public DeviceActionSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceActionSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Throws for any steer other than scenario or calendar day. A null actions list leaves the
     * list empty and the helper untouched.
     */
    public void init(List<Action> actions,SteerType steer) {
        if (steer != SteerType.SteerTypeScenario && steer != SteerType.SteerTypeCalendarDay){
            throw new RuntimeException("Steer should be scenario or calendar day");
        }
        mSteer = steer;
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.clear();
        if(actions != null){
            mDataList.addAll(actions);
            ScenarioCRUDhelper.getInstance().setActions(mDataList);
        }
        mAdapter = new ScenarioActionSelectAdapter(mDataList, R.drawable.sl_icon_pix_orange, Color.WHITE,
                null);
        mAdapter.setSteerType(steer);
        this.setAdapter(mAdapter);
        this.setOnItemClickListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Empties and nulls mDataList and clears the shared helper; refreshActions and clear check
        // for null for this reason.
        clear();
    }

    /**
     * Callback method to be invoked when an item in this AdapterView has
     * been clicked.
     * <p>
     * Implementers can call getItemAtPosition(position) if they need to access the
     * data associated with the selected item.
     *  @param parent   The AdapterView where the click happened.
     * @param view     The view within the AdapterView that was clicked (this
     *                 will be a view provided by the adapter)
     * @param position The position of the view in the adapter.
     * @param id       The row id of the item that was clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Device device = mAdapter.getItem(position);
        if (device == null) {
            return;
        }
        //if device has been set action to crudhelper --clear the action
        if (ScenarioCRUDhelper.getInstance().getAction(device.getDeviceUrl()) != null) {
            mDataList.remove(ScenarioCRUDhelper.getInstance().getAction(device.getDeviceUrl()));
            ScenarioCRUDhelper.getInstance().removeAction(device.getDeviceUrl());
            mAdapter.notifyDataSetChanged();
            if (mListener != null) {
                mListener.onDeviceDetailDismiss();
            }
            return;
        }
        // The helper is reset and refilled from mDataList before the dialog opens, so the dialog
        // starts from the actions listed here.
        ScenarioCRUDhelper.getInstance().clear();
        ScenarioCRUDhelper.getInstance().resetPopNum();
        //set the actions to crudhelper --> it will reset the scenario actions ,no problem
        ScenarioCRUDhelper.getInstance().setActions(mDataList);
        Bundle bundle = new Bundle();
        bundle.putString("deviceUrl", device.getDeviceUrl());
        bundle.putBoolean("crud_helper", true);

        // This view is the dismiss listener; onDeviceDetailDismiss reloads the list from the
        // helper after the dialog edits it.
        NavigationManager.getInstance().showDeviceDetailDialog(bundle, device.getDeviceUrl(), null, TAG,mSteer, this);
    }

    /**
     * Call when device detail dialog dismissed.
     */
    @Override
    public void onDeviceDetailDismiss() {
        refreshActions();
        if (mListener != null) {
            mListener.onDeviceDetailDismiss();
        }
    }

    /**
     * Rebuilds the list from the helper's actions; does nothing once clear() has nulled the list.
     */
    private void refreshActions() {
        if(mDataList != null) {
            mDataList.clear();
            mDataList.addAll(ScenarioCRUDhelper.getInstance().getAllActions(true));
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setListener(DeviceDetailDialogFragment.onDeviceDetailDismissListener listener) {
        mListener = listener;
    }

    /**
     * Returns the live list, not a copy; null after detach.
     */
    public List<Action> getActions(){
        return mDataList;
    }

    public void clear() {
        if (mDataList != null){
            mDataList.clear();
            mDataList = null;
        }
        ScenarioCRUDhelper.getInstance().clear();
    }
}
