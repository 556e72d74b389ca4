/*
 * Shows one page of the home screen as a grid of device tiles, and on position 0 it can also
 * switch to a list of rooms. The grid data comes from HomeManager.getObjectsForPosition(position)
 * and is refilled into mObjects, the list handed to DevicesAdapter. Device, place, room, theme,
 * thermostat and protect callbacks all lead back to notifyAdapterData and
 * checkIfRoomsPresentInSetup. onCreateView must bind the views before onActivityCreated builds the
 * adapter and registers listeners, and onDestroyView unregisters them.
 */
package com.lorvivik.tahoma.fragment.house;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.listeners.DeviceAreaManagerListener;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.PlaceManager;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.Place;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.adapter.DevicesAdapter;
import com.lorvivik.tahoma.adapter.TPlaceAdapter;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.helper.DeviceGridObject;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.enums.DeviceAdapterType;
import com.lorvivik.tahoma.fragment.TahomaFragment;
import com.lorvivik.tahoma.interfaces.TahomaThemeManagerListener;
import com.lorvivik.tahoma.manager.NavigationManager;
import com.lorvivik.tahoma.manager.THomeThemeManager;
import com.lorvivik.tahoma.manager.TPlaceManager;
import com.lorvivik.tahoma.manager.TLorvivikProtectManager;
import com.lorvivik.tahoma.manager.TLorvivikThermostatManager;
import com.lorvivik.tahoma.migration.TaHomaMigrationManager;
import com.lorvivik.tahoma.models.TEquipmentObject;
import com.lorvivik.tahoma.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentDevice extends TahomaFragment implements
        DeviceManagerListener, TahomaThemeManagerListener, View.OnClickListener, AdapterView.OnItemClickListener, DeviceAreaManagerListener, HomeRoomManager.HomeRoomManagerListener, TLorvivikThermostatManager.TLorvivikThermostatManagerObserver, TLorvivikProtectManager.TLorvivikProtectManagerObserver {


    private GridView mGrid;
    /**
     * The same list instance is passed to the DevicesAdapter constructor, so notifyAdapterData
     * clears and refills it in place instead of assigning a new list.
     */
    private ArrayList<DeviceGridObject> mObjects = new ArrayList<>();
    /**
     * Rebuilt on every notifyAdapterData from the tiles that carry a device, so it matches the
     * current grid contents.
     */
    private ArrayList<String> mDeviceUrls = new ArrayList<>();
    private DevicesAdapter mAdapter;
    private TextView mIndicatorDevice, mIndicatorRoom;
    private ListView mListRoom;
    private TPlaceAdapter mPlaceAdapter;
    /**
     * Backing list for the room adapter; EquipmentsHandle refills it from HomeRoomManager before
     * handing it to mPlaceAdapter.
     */
    private List<TEquipmentObject> allPlaceDevices = new ArrayList<>();
    /**
     * Bound to the looper of the thread that constructs the fragment; listener callbacks post grid
     * and indicator updates through it.
     */
    private Handler mHandler = new Handler();
    private static final String KEY_POSITION = "position";
    private static final String KEY_FIRST_PLACE = "firstPlace";
    /**
     * Absolute page index, the sum of the first place index and the pager position; position 0 is
     * the only page that can show the device/room toggle.
     */
    private int position;

    private DeviceAdapterType mDeviceAdapterType = DeviceAdapterType.TypeDay;

    private LinearLayout mIndicatorLayout;

    private int firstPlace;

    /**
     * Arguments go into a Bundle so they are restored when the system recreates the fragment;
     * onCreate combines them into the position field.
     */
    public static HomeFragmentDevice newInstance(int position, int firstPlaceIndex) {
        Bundle b = new Bundle();
        b.putInt(KEY_POSITION, position);
        b.putInt(KEY_FIRST_PLACE, firstPlaceIndex);

        HomeFragmentDevice f = new HomeFragmentDevice();
        f.setArguments(b);

        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is assumed non-null, so the fragment must be created through newInstance.
        // Example: newInstance(3, -2) gives position -2 + 3 = 1.
        firstPlace = getArguments().getInt(KEY_FIRST_PLACE, 0);

        int tmpPos = getArguments().getInt(KEY_POSITION, 0);
        position = firstPlace + tmpPos;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_new_bottom,
                container, false);
        mGrid = view.findViewById(R.id.grid_home);
        mListRoom = view.findViewById(R.id.lv_house_room);
        mIndicatorLayout = view.findViewById(R.id.ll_indicator);
        mIndicatorDevice = view.findViewById(R.id.tv_home_indicator_device);
        mIndicatorRoom = view.findViewById(R.id.tv_home_indicator_room);

        return view;
    }

    /**
     * mAdapter is created in onActivityCreated, which runs before onResume, so it is non-null
     * here; the grid is refreshed every time the fragment returns to the foreground.
     */
    @Override public void onResume() {
        super.onResume();
        notifyAdapterData();
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroyView() {
        // Every manager that onActivityCreated or checkIfRoomsPresentInSetup registered with is
        // released here, so callbacks stop reaching this fragment after its views are gone.
        THomeThemeManager.Companion.getInstance().unregisterListener(this);

        mIndicatorLayout.setVisibility(View.INVISIBLE);

        DeviceManager.getInstance().unregisterListener(this);
        PlaceManager.getInstance().unregisterListener(this);
        HomeRoomManager.getInstance().unregisterListener(this);
        TLorvivikThermostatManager.getInstance().removeObserver(this);
        TLorvivikProtectManager.getInstance().removeObserver(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The theme is read before the adapter is built so the first render already uses it.
        mDeviceAdapterType = HomeManager.getInstance().getAdapterType();
        // The migration flag chosen here is the same expression passed to initDevices on each
        // refresh, and onItemClick treats grid item 0 as the migration entry when migration is
        // supported.
        mAdapter = new DevicesAdapter(mObjects, TaHomaMigrationManager.INSTANCE.supportsMigration() || TaHomaMigrationManager.INSTANCE.wasMigrateClicked());
        mAdapter.setType(mDeviceAdapterType);

        // Data is filled before setAdapter so the grid's first layout already has its tiles.
        notifyAdapterData();
        mGrid.setAdapter(mAdapter);
        mGrid.setOnItemClickListener(this);

        // The device tab starts active; onClick returns early for a tab that is already active, so
        // tapping it again does nothing.
        mIndicatorDevice.setActivated(true);

        // Must run after the adapter setup because it may register this fragment with
        // HomeRoomManager and force the device tab.
        checkIfRoomsPresentInSetup();

        DeviceManager.getInstance().registerListener(this);
        PlaceManager.getInstance().registerListener(this);

        mListRoom.setLayerType(View. LAYER_TYPE_SOFTWARE, null);
        mGrid.setLayerType(View. LAYER_TYPE_SOFTWARE, null);

        THomeThemeManager.Companion.getInstance().registerListener(this);
        TLorvivikThermostatManager.getInstance().addObserver(this);
        TLorvivikProtectManager.getInstance().addObserver(this);
    }

    /**
     * Pushes the current theme to all theme listeners, this fragment included, and then queues a
     * grid refresh.
     */
    @Override
    protected void onInitRefreshRunnable() {
        THomeThemeManager.Companion.getInstance().notifyListener();
        notifyAdapters(null, false);
    }

    @Override
    public void onClick(View view) {
        // Switches between grid and room list; the room tab also starts EquipmentsHandle to
        // rebuild the list, and the early return keeps a second tap from reloading it.
        switch (view.getId()) {
            case R.id.tv_home_indicator_room: {
                if (mIndicatorRoom.isActivated())
                    return;
                else {
                    mIndicatorRoom.setActivated(true);
                    mIndicatorDevice.setActivated(false);
                }

                visibleView(mListRoom);
                goneView(mGrid);
                new EquipmentsHandle().execute();
                break;
            }
            case R.id.tv_home_indicator_device: {
                if (mIndicatorDevice.isActivated())
                    return;
                else {
                    mIndicatorDevice.setActivated(true);
                    mIndicatorRoom.setActivated(false);
                }

                visibleView(mGrid);
                goneView(mListRoom);
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The position parameter shadows the field and is the tapped grid index here. When
        // migration is supported, index 0 opens the home app or landing page instead of a device.
        if (position == 0 && TaHomaMigrationManager.INSTANCE.supportsMigration()) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                TaHomaMigrationManager.INSTANCE.openHomeAppOrLandingPage(activity);
            }
        } else {
            Device device = (Device) adapterView.getAdapter().getItem(position);
            // A null device is dropped only while the grid is invisible; otherwise it still goes
            // on to setClick.
            if (mGrid.getVisibility() == View.INVISIBLE && device == null) {
                return;
            }

            setClick(device);
        }
    }

    /**
     * Opens the device detail screen in execution mode only for devices that DeviceHelper reports
     * as steerable.
     */
    private void setClick(Device device) {
        if (!DeviceHelper.canSteerDevice(device))
            return;

        NavigationManager.getInstance().openDeviceDetailWithSteer(device, null, SteerType.SteerTypeExecution);
    }

    @Override
    public void onThemeChanged(DeviceAdapterType theme) {
        // The theme argument is not used; the type is re-read from HomeManager on the handler
        // thread and only the indicator colours are updated.
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mDeviceAdapterType = HomeManager.getInstance().getAdapterType();
                    setIndicatorColor(mDeviceAdapterType);
                }
            });
        }
    }

    @Override
    public void onRoomDeviceStateChanged() {
        checkIfRoomsPresentInSetup();
        if (mIndicatorRoom.isActivated())
            new EquipmentsHandle().execute();
    }

    /**
     * doInBackground does no work and returns null, so all the rebuilding happens in onPostExecute
     * on the main thread after the task is queued.
     */
    public class EquipmentsHandle extends AsyncTask<Place, Integer, String> {
        @Override
        protected String doInBackground(Place... params) {
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Skipped when the fragment is not visible, so a hidden fragment does not touch the
            // list or its views.
            if (!isVisible())
                return;

            allPlaceDevices.clear();
            allPlaceDevices.addAll(HomeRoomManager.getInstance().getAllPlaceDevices());
            checkIfRoomsPresentInSetup();

            // The existing adapter is reused and reattached only if the list holds a different
            // one.
            if (mPlaceAdapter != null) {
                mPlaceAdapter.newObjects(allPlaceDevices);
                mPlaceAdapter.notifyDataSetChanged();
                if (mListRoom.getAdapter() != mPlaceAdapter)
                    mListRoom.setAdapter(mPlaceAdapter);
            } else {
                // Created once with the current theme; room item taps go through the same null
                // check and setClick path as grid taps.
                mPlaceAdapter = new TPlaceAdapter(allPlaceDevices, HomeManager.getInstance().getAdapterType());
                mListRoom.setAdapter(mPlaceAdapter);
                mPlaceAdapter.registerOnItemClickListener(new TPlaceAdapter.PlaceItemClickedListener() {
                    @Override
                    public void onPlaceItemClicked(Device device, String placeName) {
                        if (mGrid.getVisibility() == View.INVISIBLE && device == null) {
                            return;
                        }

                        setClick(device);
                    }
                });
            }
        }
    }

    /**
     * Example: for position 1 the grid shows exactly what HomeManager returns for position 1.
     * initDevices is called with the same migration flag that the constructor received.
     */
    private void notifyAdapterData() {
        mObjects.clear();
        mObjects.addAll(HomeManager.getInstance().getObjectsForPosition(position));
        mAdapter.initDevices(TaHomaMigrationManager.INSTANCE.supportsMigration() || TaHomaMigrationManager.INSTANCE.wasMigrateClicked());

        mDeviceUrls.clear();
        for (DeviceGridObject o : mObjects)
        {
            if (o.getDevice()!= null)
                mDeviceUrls.add(o.getDevice().getDeviceUrl());
        }
    }

    /**
     * Only position 0 can show the toggle. It appears only when the root place has equipments and
     * HomeRoomManager has at least one room device; in every other case the indicator is hidden.
     */
    private void checkIfRoomsPresentInSetup() {
        mDeviceAdapterType = HomeManager.getInstance().getAdapterType();

        if (position != 0) {
            mIndicatorLayout.setVisibility(View.INVISIBLE);
            return;
        }

        // When both checks pass, this fragment becomes the click handler for both tabs and the
        // HomeRoomManager listener.
        if (TPlaceManager.getInstance().rootPlaceHasEquipments()
                && HomeRoomManager.getInstance().getAllPlaceDevices().size() != 0) {
            mIndicatorLayout.setVisibility(View.VISIBLE);
            setIndicatorColor(mDeviceAdapterType);

            mIndicatorDevice.setOnClickListener(this);
            mIndicatorRoom.setOnClickListener(this);
            HomeRoomManager.getInstance().registerListener(this);
        } else {
            mIndicatorLayout.setVisibility(View.INVISIBLE);
            // Registers null instead of this fragment.
            HomeRoomManager.getInstance().registerListener(null);

            // performClick reaches onClick only if an earlier call set this fragment as the click
            // listener, which happens only in the branch above.
            if (!mIndicatorDevice.isActivated())
                mIndicatorDevice.performClick();
        }
    }

    /**
     * Only TypeNight gets the grey night style; every other adapter type falls to the blue day
     * style.
     */
    private void setIndicatorColor(DeviceAdapterType type) {
        switch (type) {
            case TypeNight: {
                mIndicatorDevice.setTextColor(ColorUtils.getColorFromRes(R.color.house_indicator_grey));
                mIndicatorRoom.setTextColor(ColorUtils.getColorFromRes(R.color.house_indicator_grey));
                mIndicatorDevice.setBackgroundResource(R.drawable.background_home_device_indicator_night);
                mIndicatorRoom.setBackgroundResource(R.drawable.background_home_device_indicator_night);
                break;
            }
            default: {
                mIndicatorDevice.setTextColor(ColorUtils.getColorFromRes(R.color.button_blue));
                mIndicatorRoom.setTextColor(ColorUtils.getColorFromRes(R.color.button_blue));
                mIndicatorDevice.setBackgroundResource(R.drawable.background_home_device_indicator_day);
                mIndicatorRoom.setBackgroundResource(R.drawable.background_home_device_indicator_day);
                break;
            }
        }
    }

    /**
     * urls and refresh are not read. Nothing happens unless the fragment is visible. The toggle
     * check runs at once, and the grid refill and notify are posted to mHandler.
     */
    private void notifyAdapters(final List<String> urls, final boolean refresh) {
        if (mHandler != null && isVisible()) {
            checkIfRoomsPresentInSetup();

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyAdapterData();

                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onDeviceEvent(List<String> urls) {
        if (urls == null)
            return;

        notifyAdapters(urls, false);
    }

    @Override
    public void onDeviceStateChanged(String url, List<DeviceState> deviceStates) {
        // A single changed URL is wrapped in a one-element list to match notifyAdapters.
        List<String> urls = new ArrayList<String>(1);
        urls.add(url);
        notifyAdapters(urls, false);
    }

    @Override
    public void onDeviceRemoved(String url) {
        List<String> urls = new ArrayList<String>(1);
        urls.add(url);
        notifyAdapters(urls, false);
    }

    /**
     * Creation and update both request a full refresh with no URL list.
     */
    @Override
    public void onDeviceCreated(String url) {
        notifyAdapters(null, true);
    }

    @Override
    public void onDeviceUpdated(String url) {
        notifyAdapters(null, true);
    }

    @Override
    public void onDeviceAreaEvent() {

    }

    @Override
    public void onPlaceCreatedEvent(String url) {
        // Any place change can change whether the root place still has equipments, so the toggle
        // visibility is recomputed.
        checkIfRoomsPresentInSetup();
    }

    @Override
    public void onPlaceUpdatedEvent(String url) {
        checkIfRoomsPresentInSetup();
    }

    @Override
    public void onPlaceDeletedEvent(String url) {
        checkIfRoomsPresentInSetup();
    }

    @Override
    public void onPlaceAreaEvent() {
    }

    @Override
    public void onPlaceCreationFailed(String s, String s1) {

    }

    @Override
    public void onPlaceUpdateFailed(String s, String s1) {

    }

    @Override
    public void onPlaceDeleteFailed(String s, String s1) {

    }

    @Override
    public void onPossibleTokenChange() {
        notifyAdapters(null, false);
    }
}
