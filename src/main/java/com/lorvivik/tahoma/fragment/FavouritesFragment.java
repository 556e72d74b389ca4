/*
 * Shows the user's favourite shortcuts (scenarios, devices or sensors, and alarm actions) in a
 * three-column grid and acts on taps by opening a scenario dialog, opening a device detail for
 * steering, or setting an alarm mode. The grid is built in onInitRefreshRunnable, either straight
 * from onActivityCreated when InitManager is ready or later behind a progress dialog. RefreshList
 * copies the shortcut list from TFavouriteManager into mShortcuts and pushes it to the adapter.
 * Device and action-group callbacks post RefreshList to the UI thread through refreshAdapter. The
 * listeners registered in onInitRefreshRunnable are removed in onDestroyView, and sandbox mode
 * switches the controls and dims the grid.
 */
package com.lorvivik.tahoma.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.listeners.ActionGroupManagerListener;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.InitManager;
import com.drarefen.epos.models.DeviceState;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.activities.PortraitActivity;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TTSKAlarmController;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.dialogs.DeviceDetailDialogFragment;
import com.lorvivik.tahoma.dialogs.ScenarioDialog;
import com.lorvivik.tahoma.fragment.favourites.AddRemoveFavoriteFragment;
import com.lorvivik.tahoma.fragment.favourites.SimpleTouchItemCallback;
import com.lorvivik.tahoma.fragment.favourites.adapter.FavouriteAdapter;
import com.lorvivik.tahoma.helper.PicassoHelper;
import com.lorvivik.tahoma.interfaces.TFragment;
import com.lorvivik.tahoma.manager.NavigationManager;
import com.lorvivik.tahoma.manager.TFavouriteManager;
import com.lorvivik.tahoma.manager.TLorvivikProtectManager;
import com.lorvivik.tahoma.manager.TLorvivikThermostatManager;
import com.lorvivik.tahoma.manager.TTSKManager;
import com.lorvivik.tahoma.models.TShortcut;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives callbacks from DeviceManager, ActionGroupManager, PortraitActivity and the thermostat
 * and protect managers, and turns the relevant ones into a list refresh.
 */
public class FavouritesFragment extends TahomaFragment implements TFragment, View.OnClickListener, DeviceManagerListener, ActionGroupManagerListener, DialogInterface.OnDismissListener, TLorvivikThermostatManager.TLorvivikThermostatManagerObserver, TLorvivikProtectManager.TLorvivikProtectManagerObserver {

    public static final String TAG = FavouritesFragment.class.getName();

    private View mAlphaLayout;
    private Button mStop;
    private ImageView mMainImage;
    private ImageButton mMenuToggle;
    private RelativeLayout mTouchLayout;
    private TextView mPlaceholder;
    private LinearLayout layoutBtnAddFavourite;

    private RecyclerView mRecyclerFavourites;

    /**
     * ref clears and refills this same object rather than replacing it, so the list handed to the
     * adapter by setData stays the one that is updated.
     */
    private ArrayList<TShortcut> mShortcuts = new ArrayList<TShortcut>();

    private FavouriteAdapter mRecyclerAdapter;

    /**
     * Shared by the adapter tiles and by the fragment's own add button in onClick, so both open
     * the same add/remove screen.
     */
    private FavouriteAdapter.OnFavoritesAdapterClickListener m_favorite_click_listener = new FavouriteAdapter.OnFavoritesAdapterClickListener() {
        @Override
        public void onAddClick() {
            NavigationManager.getInstance().replaceFragment(new AddRemoveFavoriteFragment(), getFragmentManager(), AddRemoveFavoriteFragment.TAG, true);
        }

        @Override
        public void onItemClicked(final TShortcut shortcut) {
            Device device = null;

            // Each tap is handled by the first matching branch. An action shortcut is ignored when
            // TTSKManager has no TSK, and so is a shortcut of any other type.
            if (shortcut.getType() == TShortcut.Companion.getTYPE_SCENARIO()) {
                final ScenarioDialog scenarioDialog = new ScenarioDialog(getActivity(), shortcut.getOid());

                // Keeps a reference in the inherited mScenarioDialog field before showing the
                // dialog.
                scenarioDialog.saveFavOncheckChanged(true);
                mScenarioDialog = scenarioDialog;

                // Closing the dialog re-reads the shortcuts, without setData, so changes made in
                // the dialog reach the grid.
                scenarioDialog.setOnDismiss(new ScenarioDialog.TScenarioDialogDismissListener() {
                    @Override
                    public void onScenarioDialogDismissed(boolean b) {
                        RefreshList(false);
                    }
                });

                scenarioDialog.show();
            } else if (shortcut.getType() == TShortcut.Companion.getTYPE_DEVICE() ||
                    shortcut.getType() == TShortcut.Companion.getTYPE_SENSOR()) {
                // The shortcut's oid is used as the device URL. When canSteerDevice rejects the
                // result, the tap does nothing.
                device = DeviceManager.getInstance().getDeviceByUrl(shortcut.getOid());

                if (!DeviceHelper.canSteerDevice(device))
                    return;

                NavigationManager.getInstance().openDeviceDetailWithSteer(device, new DeviceDetailDialogFragment.onDeviceDetailDismissListener() {
                    @Override
                    public void onDeviceDetailDismiss() {
                        RefreshList(false);
                    }
                }, SteerType.SteerTypeExecution);

            } else if (shortcut.getType() == TShortcut.Companion.getTYPE_ACTION() && TTSKManager.getInstance().getTSK() != null) {
                // The cast assumes the TSK object is a TTSKAlarmController. The shortcut's stored
                // action is mapped to an alarm mode, and that mode plus its label become the
                // target.
                TTSKAlarmController controller = (TTSKAlarmController) TTSKManager.getInstance().getTSK();
                EPOSDevicesStates.TSKAlarmMode alarmMode = controller.getAlarmModeFromAction(shortcut.getAction());

                TTSKManager.getInstance().getTSK().setTargetAlarmMode(alarmMode, controller.getLabelForState(alarmMode, true));
            }
        }

        @Override
        public void onDeleteClicked(TShortcut shortcut) {
            // Removes the shortcut through the manager first, so the RefreshList that follows
            // copies a list that no longer contains it.
            TFavouriteManager.getInstance().removeShortCutAndUpdate(shortcut);
            RefreshList(false);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it to the container.
        View view = inflater.inflate(R.layout.fragment_favourites, container, false);

        mStop = (Button) view.findViewById(R.id.btn_stop);
        mPlaceholder = (TextView) view.findViewById(R.id.placeholder_text);

        mMenuToggle = (ImageButton) view.findViewById(R.id.imgBtn_left);

        mMainImage = (ImageView) view.findViewById(R.id.imgBtn_centre);
        layoutBtnAddFavourite = (LinearLayout) view.findViewById(R.id.ll_btn_add_favorite);

        mTouchLayout = (RelativeLayout) view.findViewById(R.id.touch_layout);
        mRecyclerFavourites = (RecyclerView) view.findViewById(R.id.recycler_favourites);

        mAlphaLayout = view.findViewById(R.id.alpha_layout);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mMainImage.setBackgroundColor(Color.TRANSPARENT);
        PicassoHelper.load(mMainImage, R.drawable.button_favourite_on_big);

        mStop.setOnClickListener(this);
        // The stop button starts hidden. Visibility is then left to the stop-button runnable run
        // in onInitRefreshRunnable and RefreshList.
        mStop.setVisibility(View.INVISIBLE);

        layoutBtnAddFavourite.setOnClickListener(this);
        setHomeButton(mMenuToggle);

        // When init is not finished, the grid is not built here. The progress dialog stays up
        // until onInitRefreshRunnable ends with hideProgress.
        if (InitManager.getInstance().isInitialised())
            onInitRefreshRunnable();
        else
            getProgressDialog().show();
    }

    @Override
    protected void onInitRefreshRunnable() {
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);

        mRecyclerAdapter = new FavouriteAdapter(getActivity());
        mRecyclerAdapter.setOnClickListener(m_favorite_click_listener);

        // Footer positions span all 3 columns and every other tile takes one. For example, 4
        // shortcuts fill a row of 3 and a row of 1, and the footer then takes a full row of its
        // own.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int pos) {
                if (mRecyclerAdapter.isFooter(pos))
                    return 3;

                return 1;
            }
        });

        mRecyclerFavourites.setLayoutManager(mLayoutManager);
        mRecyclerFavourites.setAdapter(mRecyclerAdapter);

        // Touch gestures on tiles are handled by SimpleTouchItemCallback, which works on the
        // adapter directly.
        ItemTouchHelper.Callback callback = new SimpleTouchItemCallback(mRecyclerAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRecyclerFavourites);

        // Each registration here is paired with an unregister or removeObserver in onDestroyView.
        DeviceManager.getInstance().registerListener(this);
        ActionGroupManager.getInstance().registerListener(this);
        PortraitActivity.registerListener(this);

        mStop.setOnClickListener(this);
        layoutBtnAddFavourite.setOnClickListener(this);

        setHomeButton(mMenuToggle);

        if (getActivity() != null) {
            getActivity().runOnUiThread(getStopButtonRunnable(mStop));
        }

        // The first fill passes true so updateAdapter calls setData. Later refreshes pass false
        // and only notify.
        RefreshList(true);

        registerGatewayListener();

        TLorvivikThermostatManager.getInstance().addObserver(this);
        TLorvivikProtectManager.getInstance().addObserver(this);
        hideProgress();
    }

    @Override
    public void onResume() {
        super.onResume();

        setHomeButton(mMenuToggle);
        // Registers with PortraitActivity again on every resume, and refreshSandBox reapplies
        // sandbox state, so setSandBox runs against views that already exist.
        PortraitActivity.registerListener(this);
        refreshSandBox();
    }

    @Override
    public void onStop() {
        // dismissAllowingStateLoss is used because by onStop the fragment state may already be
        // saved, and a plain dismiss could then throw.
        if (mDeviceDialogFragment != null)
            mDeviceDialogFragment.dismissAllowingStateLoss();

        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops manager callbacks from reaching a fragment whose views are
        // gone.
        PortraitActivity.unregisterListener(this);
        DeviceManager.getInstance().unregisterListener(this);
        ActionGroupManager.getInstance().unregisterListener(this);

        TLorvivikThermostatManager.getInstance().removeObserver(this);
        TLorvivikProtectManager.getInstance().removeObserver(this);
        super.onDestroyView();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    protected void setSandBox(boolean sandBox) {
        // With sandBox true the controls are enabled, the alpha overlay is gone and the grid is
        // fully opaque. With false, the overlay shows and the touch layout drops to half opacity.
        super.setSandBox(sandBox);

        handleMenuButton(mMenuToggle, sandBox);
        enableView(sandBox, mStop, layoutBtnAddFavourite);
        mAlphaLayout.setVisibility(sandBox ? View.GONE : View.VISIBLE);
        mTouchLayout.setAlpha(sandBox ? 1 : 0.5f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_stop:
                // After stopping the execution, the adapter is redrawn so tiles reflect the stop.
                stopActiveExecution();
                mRecyclerAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_btn_add_favorite:
                m_favorite_click_listener.onAddClick();
                break;
        }
    }

    /**
     * An empty list swaps the grid for the placeholder text and the add button. A non-empty list
     * shows only the grid.
     */
    private void showPlaceholder(final boolean show) {
        mPlaceholder.setText(R.string.tahoma_favorite_v2_add_favorite_or_action_label);

        mRecyclerFavourites.setVisibility(show ? View.GONE : View.VISIBLE);
        mPlaceholder.setVisibility(show ? View.VISIBLE : View.GONE);
        layoutBtnAddFavourite.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPossibleTokenChange() {
        // A possible token change refreshes the list only when the favourites manager reports a
        // thermostat or protect device.
        if (TFavouriteManager.getInstance().isLorvivikThermostatDeviceFound() || TFavouriteManager.getInstance().isLorvivikProtectDeviceFound())
            refreshAdapter();
    }

    /**
     * Each device callback refreshes only when TFavouriteManager.isDeviceInShortcut matches the
     * URL or states, so events for devices outside the favourites are ignored.
     */
    public void onDeviceCreated(String deviceUrl) {
        if (TFavouriteManager.getInstance().isDeviceInShortcut(deviceUrl))
            refreshAdapter();
    }

    public void onDeviceEvent(List<String> states) {
        if (TFavouriteManager.getInstance().isDeviceInShortcut(states))
            refreshAdapter();
    }

    public void onDeviceRemoved(String deviceUrl) {
        if (TFavouriteManager.getInstance().isDeviceInShortcut(deviceUrl))
            refreshAdapter();
    }

    public void onDeviceStateChanged(String deviceUrl, List<DeviceState> deviceStates) {
        if (TFavouriteManager.getInstance().isDeviceInShortcut(deviceUrl))
            refreshAdapter();
    }

    public void onDeviceUpdated(String deviceUrl) {
        if (TFavouriteManager.getInstance().isDeviceInShortcut(deviceUrl))
            refreshAdapter();
    }

    /**
     * Does nothing before onInitRefreshRunnable has created the adapter or when the fragment has
     * no activity. Otherwise it posts RefreshList to the UI thread, since RefreshList touches
     * views.
     */
    private void refreshAdapter() {
        if (mRecyclerAdapter != null) {
            if (getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        RefreshList(false);
                    }
                });
        }
    }

    /**
     * Copies into a temporary list first, so mShortcuts keeps its old contents if getShortcutList
     * throws. On an exception the activity is finished. A null manager leaves the old list
     * untouched.
     */
    private void ref() {
        ArrayList<TShortcut> tmpArrayList;

        try {
            if (TFavouriteManager.getInstance() != null) {
                tmpArrayList = new ArrayList<TShortcut>(TFavouriteManager.getInstance().getShortcutList());
            } else
                return;
        } catch (Exception e) {

            if (getActivity() != null)
                getActivity().finish();
            return;
        }

        mShortcuts.clear();
        mShortcuts.addAll(tmpArrayList);
    }

    /**
     * Steps run in this order: reload mShortcuts, update the adapter, choose placeholder or grid,
     * redraw, then update the stop button. mShortcuts is never null here because its field
     * initializer creates it, so the emptiness check is what matters.
     */
    private void RefreshList(boolean includeHeader) {
        ref();
        updateAdapter(includeHeader);
        showPlaceholder(mShortcuts == null || mShortcuts.size() == 0);
        mRecyclerAdapter.notifyDataSetChanged();
        if (getActivity() != null) {
            getActivity().runOnUiThread(getStopButtonRunnable(mStop));
        }
    }

    /**
     * Called with false from RefreshList, this notifies the adapter once here and once more in
     * RefreshList.
     */
    public void updateAdapter(boolean includeHeader) {
        if (includeHeader)
            this.mRecyclerAdapter.setData(this.mShortcuts);
        else
            this.mRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Created, deleted and updated action groups are ignored. Only onActionGroupEvent triggers a
     * refresh.
     */
    @Override
    public void onActionGroupCreated(String actionGroupUrl) {
    }

    @Override
    public void onActionGroupDeleted(String actionGroupUrl) {
    }

    @Override
    public void onActionGroupEvent() {
        // Unlike the device callbacks, this refresh is not filtered against the shortcuts.
        refreshAdapter();
    }

    @Override
    public void onActionGroupUpdated(String actionGroupUrl) {
    }
}
