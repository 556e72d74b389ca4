/*
 * Shows a grid of devices the user can pick for a scenario or calendar action, and marks the ones
 * that already have an Action in the caller's selected list. The device list comes from
 * LocalDeviceManager and is chosen by the constructor or by setSteerType. For each cell, getView
 * matches the device to actions by device URL to pick the icon and the selector image, and dims
 * cells with no match to half opacity. Taps on the selector report onSelect and taps on the cell
 * or title report open. Without a listener the cells are display only.
 */
package com.lorvivik.tahoma.adapter;

import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.manager.LocalDeviceManager;

import java.util.ArrayList;
import java.util.List;

public class ScenarioActionSelectAdapter extends BaseAdapter {
    /**
     * Decoded once in the constructor from the given resource ids and drawn as the selector
     * overlay of selected and unselected cells.
     */
    private Bitmap mSelected = null;
    private Bitmap mNotSelected = null;
    /**
     * Holds the caller's list itself, not a copy. A device counts as selected when any non-null
     * action in it has the same device URL.
     */
    private List<Action> mSelectedList = new ArrayList<>();
    private List<Device> mDevices = new ArrayList<>();
    private LayoutInflater mInflator;
    private  ScenarioActionSelectListener mListener;
    private boolean hasImage = false;
    private int m_layout_res_id;
    /**
     * Device count cached at each reload of mDevices; getView checks it before inflating a new
     * cell.
     */
    private int size = 0;
    /**
     * When set, matched devices draw their icon from a null action, meaning their current state,
     * rather than from the matched action.
     */
    private boolean alwaysShowCurrentStateImage = false;

    private SteerType mSteerType = SteerType.SteerTypeScenario;

    /**
     * Replaces the device list. Scenario loads the action-group-creation devices and CalendarDay
     * loads the calendar-creation devices. Any other type leaves the list empty and size at 0. It
     * does not notify the view, so the caller must refresh it.
     */
    public void setSteerType(SteerType type){
        mSteerType  = type;
        mDevices.clear();
        if (type == SteerType.SteerTypeScenario){
            List<Device> devices = LocalDeviceManager.getInstance().getAllDevicesForActionGroupCreation();
            mDevices.addAll(devices);
        } else if (type == SteerType.SteerTypeCalendarDay){
            List<Device> devices = LocalDeviceManager.getInstance().getAllDevicesForCalendarCreation();
            mDevices.addAll(devices);
        }
        size = mDevices.size();
    }

    /**
     * Both callbacks receive the adapter position of the tapped cell.
     */
    public interface ScenarioActionSelectListener {
        void onSelect(int index, boolean isSelected);
        void open(int index);
    }

    /**
     * Loads the same device set as setSteerType with the Scenario type, and uses the
     * cell_grid_create_scenario layout.
     */
    public ScenarioActionSelectAdapter(List<Action> selectedList, int selectedId, int notselectedId, ScenarioActionSelectListener listener) {

        mSelected = BitmapFactory.decodeResource(Tahoma.CONTEXT.getResources(), selectedId);
        mNotSelected = BitmapFactory.decodeResource(Tahoma.CONTEXT.getResources(), notselectedId);
        mListener = listener;
        mSelectedList = selectedList;
        hasImage = true;
        mInflator = (LayoutInflater) Tahoma.CONTEXT.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        m_layout_res_id = R.layout.cell_grid_create_scenario;
        mDevices.clear();
        List<Device> devices = LocalDeviceManager.getInstance().getAllDevicesForActionGroupCreation();
        mDevices.addAll(devices);
        size = mDevices.size();
    }

    /**
     * Chains with a null listener, so getView returns before wiring any clicks. It then overrides
     * the layout and replaces the device list with getAllDevices(true).
     */
    public ScenarioActionSelectAdapter(List<Action> selectedList, int selectedId, int notselectedId, int layoutResId) {
        this(selectedList, selectedId, notselectedId, null);
        this.m_layout_res_id = layoutResId;
        mDevices.clear();
        List<Device> devices = LocalDeviceManager.getInstance().getAllDevices(true);
        mDevices.addAll(devices);
        size = mDevices.size();
    }

    /**
     * One-way switch; nothing in this class turns it back off.
     */
    public void showCurrentStateImageOnSelect(){
        alwaysShowCurrentStateImage = true;
    }

    @Override
    public int getCount() {
        return mDevices.size();
    }

    /**
     * Returns null for an empty list or an index past the end.
     */
    @Override
    public Device getItem(int i) {
        if (mDevices == null || mDevices.size() == 0 || i >= mDevices.size()) {
            return null;
        }
        return mDevices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        TViewHolder viewHolder;
        if (view == null && size != 0) {
            view = mInflator.inflate(m_layout_res_id, viewGroup, false);
            viewHolder = new TViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (TViewHolder) view.getTag();
        }

        final Device device = getItem(position);

        // The icon is chosen in up to three steps. The first matching action gives a bitmap for
        // that action, or for null when alwaysShowCurrentStateImage is set. Without a match the
        // bitmap is built from a null action, and if that is still null the unknown-device
        // drawable is used. The cast requires every listed device to implement TDevice.
        Bitmap iconBitmap = null;
        for (Action action : mSelectedList){
            if (action != null && action.getDeviceUrl().equals(device.getDeviceUrl())) {
                iconBitmap = ((TDevice)device).createBitmapForAction(alwaysShowCurrentStateImage ? null : action ,SteerType.SteerTypeScenario.setImageDimensions(viewHolder.mIcon));
                break;
            }
        }

        if (iconBitmap == null) {
            iconBitmap = ((TDevice)device).createBitmapForAction(null ,SteerType.SteerTypeScenario.setImageDimensions(viewHolder.mIcon));
        }

        if (iconBitmap == null){
            viewHolder.mIcon.setImageResource(R.drawable.device_unknown);
        } else {
            viewHolder.mIcon.setImageBitmap(iconBitmap);
        }

        DeviceHelper.handleHueExceptions(device, viewHolder.mSpecialImg);
        viewHolder.mTitle.setText(device.getLabel());
        viewHolder.mTitle.setTextColor(Color.BLACK);

        // The selector and alpha are reset first because a recycled cell still carries the state
        // of its previous position.
        if (mNotSelected != null) {
            viewHolder.mSelector.setImageBitmap(mNotSelected);
        } else {
            viewHolder.mSelector.setImageBitmap(null);
        }

        // Example: a device whose URL matches an action ends at alpha 1 with mSelected; any other
        // device stays at 0.5 with mNotSelected.
        viewHolder.mMain.setAlpha(0.5f);
        for (Action action : mSelectedList) {
            if (action != null && action.getDeviceUrl().equals(device.getDeviceUrl())) {
                if (hasImage) {
                    viewHolder.mSelector.setImageBitmap(mSelected);
                } else {
                    viewHolder.mSelector.setImageBitmap(null);
                }

                viewHolder.mMain.setAlpha(1f);
                break;
            }
        }


        if (mListener == null) {
            return view;
        }

        // Passes the tapped position with a flag that is always false, so the listener works out
        // the new state from its own list.
        viewHolder.mSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null) {
                    boolean selected = false;
                    mListener.onSelect(position, selected);
                }
            }
        });

        // The cell body and the title both call open with the same position.
        viewHolder.mMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null) {
                    mListener.open(position);
                }
            }
        });

        viewHolder.mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null) {
                    mListener.open(position);
                }
            }
        });

        return view;
    }

    /**
     * Returns the same list instance that was passed to the constructor.
     */
    public List<Action> getActions() {
        return mSelectedList;
    }

    private class TViewHolder {
        private ImageView mIcon;
        private TextView mTitle;
        private ImageView mSelector;
        private ImageView mSpecialImg;
        private RelativeLayout mMain;

        public TViewHolder(View view) {
            mIcon = (ImageView) view.findViewById(R.id.img_grid_default);
            mTitle = (TextView) view.findViewById(R.id.txt_grid_default);
            mSpecialImg = (ImageView) view.findViewById(R.id.img_grid_default_special);
            mMain = (RelativeLayout) view.findViewById(R.id.main);
            mSelector = (ImageView) view.findViewById(R.id.selector);
        }
    }
}
