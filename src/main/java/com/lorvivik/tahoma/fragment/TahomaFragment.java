/*
 * Base fragment that wires each screen into the shared activity, gateway and initialisation events
 * and provides common view and dialog helpers. onActivityCreated and onResume register the
 * fragment with the portrait and landscape activities, and onDestroyView removes it there and from
 * the gateway manager. After creation a one-second poll waits for initialisation, then calls the
 * refreshSandBox and onInitRefreshRunnable hooks. Gateway events also lead to refreshSandBox,
 * which passes the gateway's alive state to setSandBox for subclasses to apply. Progress dialogs
 * are created by getProgressDialog and closed by hideProgress or on view destruction.
 */
package com.lorvivik.tahoma.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentTransaction;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.listeners.GatewayManagerListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.manager.InitManager;
import com.lorvivik.drarefen.log.ModuloLog;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.activities.LandscapeActivity;
import com.lorvivik.tahoma.activities.PortraitActivity;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.PicassoHelper;
import com.lorvivik.tahoma.interfaces.OnActivityBackListener;
import com.lorvivik.tahoma.interfaces.TFragment;
import com.lorvivik.tahoma.manager.TFeaturesManager;

import java.util.ArrayList;
import java.util.List;

public class TahomaFragment extends AbstractFragment implements
        OnActivityBackListener, DialogInterface.OnDismissListener, GatewayManagerListener, TFragment {
    /**
     * Alpha values for enabled and disabled controls.
     */
    protected static final float ENABLE_ALPHA = 1f;
    protected static final float DISABLE_ALPHA = 0.5f;

    protected DialogFragment mDeviceDialogFragment = null;
    protected Dialog mScenarioDialog = null;
    private Dialog mProgressDial;
    /**
     * Handler created with the fragment; the init poll and gateway events both run through it.
     */
    private Handler oHandler = new Handler();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Registered before super so the activities can reach this fragment during the rest of
        // setup.
        PortraitActivity.registerListener(this);
        LandscapeActivity.registerListener(this);
        super.onActivityCreated(savedInstanceState);
        ModuloLog.log("FragmentStack", getClass().getSimpleName());
        startInitCompleteCheck();
    }

    // Polls every second until initialisation is done, then refreshes once.
    private void startInitCompleteCheck() {
        oHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (InitManager.getInstance().isInitialised()) {
                    refreshSandBox();
                    onInitRefreshRunnable();
                } else {
                    startInitCompleteCheck();
                }
            }
        }, 1000);
    }

    protected void setHomeButton(View homeButton) {
        if (homeButton == null) {
            return;
        }
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns without action when the fragment is no longer attached.
                PortraitActivity activity = (PortraitActivity) getActivity();
                if (activity == null)
                    return;
                if (activity.isDrawerMenuOpen())
                    activity.closeDrawerMenu();
                else
                    activity.openDrawerMenu();
            }
        });
    }

    /**
     * Opt-in: subclasses call this to receive gateway events, while onDestroyView always
     * unregisters.
     */
    protected void registerGatewayListener() {
        GatewayManager.getInstance().registerListener(this);
    }

    @Override
    public void onGatewayEvent() {
        // Re-posts the event onto oHandler and checks isAdded, so a late event after detachment
        // does not touch the view.
        if (oHandler != null) {
            oHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        refreshSandBox();
                    }
                }
            });
        }
    }

    @Override
    public void onGatewaySyncFailedEvent() {
    }

    protected void refreshSandBox() {
        // Passes whether the current gateway is alive; the base setSandBox does nothing, so
        // subclasses decide how to enable or disable their views.
        setSandBox(TFeaturesManager.getInstance().isCurrentGatewayAlive());
    }

    protected void setSandBox(boolean enable) {
    }

    protected void onInitRefreshRunnable() {

    }

    protected void handleMenuButton(ImageButton headerMenuButton, boolean isShowInForeground) {
        // true selects the standard menu icon, false the white variant.
        int resourceId = isShowInForeground ? R.drawable.button_menu : R.drawable.button_menu_white;
        PicassoHelper.load(headerMenuButton, resourceId);
    }

    public void onNavigationDrawerOpen() {
    }

    public void onNavigationDrawerClose() {
    }

    @Override
    public String getFragmentTag() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onResume() {
        // Registers again on each resume, matching the registration in onActivityCreated.
        PortraitActivity.registerListener(this);
        LandscapeActivity.registerListener(this);
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Closes the last dialog from getProgressDialog, so none outlives the view.
        if (mProgressDial != null) {
            mProgressDial.dismiss();
        }
        GatewayManager.getInstance().unregisterListener(this);
        dismissAllDialogues();
        PortraitActivity.unregisterListener(this);
        LandscapeActivity.unregisterListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDismissAllDialogues() {
        dismissAllDialogues();
    }


    public void unlockDrawerMenu() {
        if (!(getActivity() instanceof PortraitActivity)) {
            return;
        }
        ((PortraitActivity) getActivity()).setDrawerUnlock();
    }


    public void lockDrawerMenu() {
        if (!(getActivity() instanceof PortraitActivity)) {
            return;
        }
        ((PortraitActivity) getActivity()).setDrawerLock();
    }

    // The box state is ignored: the view is always left enabled.
    public static void disableIfOnGSM(boolean isBoxAlive, View button) {
        if (button != null) {
            button.setAlpha(ENABLE_ALPHA);
            button.setEnabled(true);
        }
    }

    public void dismissAllDialogues() {
        // Only the scenario dialog is handled here.
        if (mScenarioDialog != null) {
            mScenarioDialog.dismiss();
        }
    }

    public void setMenuToggle(ImageButton menuToggleButton) {
        if (menuToggleButton == null) {
            return;
        }
        menuToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PortraitActivity activity = (PortraitActivity) getActivity();
                if (activity.isDrawerMenuOpen())
                    activity.closeDrawerMenu();
                else
                    activity.openDrawerMenu();
            }
        });
    }

    public void stopActiveExecution() {
        // Cancels the running request execution first, then stops each 4T device that is still
        // executing.
        EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startCancelExecution();
        // Iterates over a copy, so the manager's list is not walked while stopping devices may
        // change it.
        List<Device> devices = new ArrayList<>(DeviceManager.getInstance().getDevices());
        if (devices.size() > 0) {
            for (Device device : devices) {
                if (device.isExecuting() && device.is4TDevice()) {
                    DeviceManager.getInstance().stop4TDeviceExecution(device.getDeviceUrl());
                }
            }
        }
    }

    public Runnable getStopButtonRunnable(final View stopButton) {
        // Each run compares current visibility and acts only on a change, keeping the global
        // Tahoma.showStopButton flag in step with the button.
        return new Runnable() {
            @Override
            public void run() {
                if (stopButton == null) {
                    return;
                }
                if (DeviceHelper.isActiveExecution()) {
                    if (stopButton.getVisibility() != View.VISIBLE) {
                        stopButton.setVisibility(View.VISIBLE);
                        Tahoma.showStopButton = true;
                    }
                } else {
                    if (stopButton.getVisibility() == View.VISIBLE) {
                        Tahoma.showStopButton = false;
                        stopButton.setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    public Dialog getProgressDialog() {
        // Creates a new dialog on each call and replaces the stored one, so hideProgress dismisses
        // only the most recent; the caller must call show.
        mProgressDial = new Dialog(getActivity());
        mProgressDial.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDial.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mProgressDial.setContentView(R.layout.dialog_progress);
        // Not cancelable, so back or outside taps cannot close it; it stays until hideProgress or
        // onDestroyView.
        mProgressDial.setCancelable(false);
        return mProgressDial;
    }

    public void hideProgress() {
        if (mProgressDial != null) {
            mProgressDial.dismiss();
        }
    }

    public float getDimens(int resId) {
        return Tahoma.CONTEXT.getResources().getDimension(resId);
    }

    public void visibilityView(boolean visible, View... view) {
        for (View obj : view)
            obj.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void goneView(View... view) {
        visibilityView(false, view);
    }

    public void visibleView(View... view) {
        visibilityView(true, view);
    }

    public void enableView(boolean enable, View... view) {
        for (View obj : view)
            obj.setEnabled(enable);
    }

    protected void openFragmentFromBottom(TahomaFragment fragment, String fragmentTag) {
        // Adds the fragment over R.id.container instead of replacing the current one, and pushes
        // it on the back stack under its tag so back pops it with the reverse animations.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_bottom, R.anim.exit_to_top, R.anim.enter_from_top, R.anim.exit_to_bottom);
        fragmentTransaction.add(R.id.container, fragment, fragmentTag);
        fragmentTransaction.addToBackStack(fragmentTag);
        fragmentTransaction.commit();
    }
}
