/*
 * Drives the main alarm screen for the TSK controller. onActivityCreated fetches the controller
 * from TTSKManager; without one it shows the placeholder and stops. Otherwise it registers for
 * device events, sets the battery icon and initializes four sub-views, which call back through the
 * listener interfaces implemented here. Device events and the refresh runnable redraw the battery
 * and stop button, and sandbox mode toggles interaction and dims the layout. Clicking an intrusion
 * alert collects the devices tied to its trigger and siren, requests the intrusion devices, and on
 * success passes them to NavigationManager.showSerenityAlertDialog. onDestroy clears the sub-views
 * and unregisters the device listener.
 */
package com.lorvivik.tahoma.fragment.serenity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.TSKAlarmController;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.Effects;
import com.drarefen.epos.models.SetupTrigger;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.activities.PortraitActivity;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.dialogs.DeviceDetailDialogFragment;
import com.lorvivik.tahoma.fragment.TahomaFragment;
import com.lorvivik.tahoma.fragment.serenity.helper.SerenityHelper;
import com.lorvivik.tahoma.fragment.serenity.view.SensorHistoryView;
import com.lorvivik.tahoma.fragment.serenity.view.SerenitySecurityDeviceView;
import com.lorvivik.tahoma.fragment.serenity.view.SerenitySensorView;
import com.lorvivik.tahoma.fragment.serenity.view.TSKSerenityView;
import com.lorvivik.tahoma.helper.PicassoHelper;
import com.lorvivik.tahoma.interfaces.TFragment;
import com.lorvivik.tahoma.manager.NavigationManager;
import com.lorvivik.tahoma.manager.TTSKManager;
import com.lorvivik.tahoma.models.TTSKIntrusionAlert;

import java.util.ArrayList;
import java.util.List;

public class SerenityFragment extends TahomaFragment implements TFragment,
        View.OnClickListener, DeviceManagerListener,
        TSKSerenityView.SerenityViewListener, NestedScrollView.OnScrollChangeListener,
        SensorHistoryView.SerenityHistoryViewListener,
        SerenitySecurityDeviceView.SerenitySecurityDeviceListener{
    public static final String TAG = "SerenityFragment";

    private RelativeLayout mMainLayout;
    private ImageButton mMenuToggle;

    private NestedScrollView mScrollView;
    private TSKSerenityView mSerenityView;
    private SensorHistoryView mSerenityHistoryView;

    private SerenitySensorView mSerenitySensorView;
    private SerenitySecurityDeviceView mSerenitySecurityView;

    private View mAlphaSandBox;
    private ImageView mBattery;
    private Button mStop;

    /**
     * Set in onActivityCreated; a null value here is what sends the screen to the placeholder.
     */
    private TSKAlarmController tsk = null;

    private Handler mHandler = new Handler();

    private TextView mPlaceholderText1;
    private TextView mPlaceholderText2;
    private ImageView mPlaceHolderImage;
    private ImageView mPlaceHolderLogo;
    private ImageView mPlaceHolderImageInternet;

    private LinearLayout mPlaceholderContainer;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_serenity, container, false);

        mAlphaSandBox = view.findViewById(R.id.alpha_view_sandbox);
        mBattery = (ImageView)view.findViewById(R.id.battery);
        mMenuToggle = (ImageButton)view.findViewById(R.id.imgBtn_left);
        mMainLayout = (RelativeLayout)view.findViewById(R.id.main_lay);

        mSerenityView = (TSKSerenityView)view.findViewById(R.id.tsk_serenity_view);
        mScrollView = (NestedScrollView)view.findViewById(R.id.nsv_serenity);
        mSerenityHistoryView = (SensorHistoryView)view.findViewById(R.id.tsk_serenity_history_view);
        mSerenitySensorView = (SerenitySensorView)view.findViewById(R.id.tsk_serenity_sensor_view);
        mSerenitySecurityView = (SerenitySecurityDeviceView)
                view.findViewById(R.id.tsk_serenity_device_view);

        mStop = (Button)view.findViewById(R.id.btn_stop);

        mPlaceholderText1 = (TextView) view.findViewById(R.id.no_serenity_text_1);
        mPlaceholderText2 = (TextView) view.findViewById(R.id.no_serenity_text_2);
        mPlaceHolderLogo = (ImageView) view.findViewById(R.id.no_serenity_image_logo);
        mPlaceHolderImage = (ImageView) view.findViewById(R.id.no_serenity_image_placeholder);
        mPlaceholderContainer = (LinearLayout) view.findViewById(R.id.no_serenity_container);
        mPlaceHolderImageInternet = (ImageView) view.findViewById(R.id.no_serenity_image_internet);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setMenuToggle(mMenuToggle);
        mStop.setOnClickListener(this);
        tsk = TTSKManager.getInstance().getTSK();

        // Runs before the null check, so the stop button gets its state even when the placeholder
        // is shown.
        getActivity().runOnUiThread(getStopButtonRunnable(mStop));

        // This early return skips listener registration and sub-view setup. onDestroy still calls
        // unregisterListener and null-checks the views, so that path must stay tolerant of a
        // listener that was never registered.
        if (tsk == null) {
            showPlaceholderConfig(true);
            return;
        }

        // Registration lasts until onDestroy, not onDestroyView, so device events can arrive while
        // the view is gone.
        DeviceManager.getInstance().registerListener(this);

        SerenityHelper.setBattery(tsk, TTSKManager.getInstance().getDock(), mBattery);

        mSerenityView.setContext(getActivity(), this);
        mSerenitySensorView.initializeUI();
        mSerenityHistoryView.initialize(this);
        mSerenityHistoryView.clearFocus();
        mSerenitySecurityView.initializeUI(this);
        mScrollView.setOnScrollChangeListener(this);
        mScrollView.fullScroll(View.FOCUS_UP);
        mScrollView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // registerGatewayListener is only reached when a controller exists.
        registerGatewayListener();

        visibleView(mSerenityView, mSerenitySensorView,
                mSerenityHistoryView,
                mSerenitySecurityView);
        // Scrolls to the top again after visibleView, because the visible content can change after
        // the earlier fullScroll.
        mScrollView.scrollTo(0,0);
    }

    @Override
    protected void onInitRefreshRunnable() {
        // Periodic refresh reuses the device-event path. onDeviceEvent ignores its argument, so
        // passing null is fine.
        onDeviceEvent(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshSandBox();
    }

    @Override
    public void onDestroy() {
        if(mSerenityView != null){
            mSerenityView.clear();
        }
        if(mSerenitySensorView != null){
            mSerenitySensorView.clear();
        }
        if(mSerenityHistoryView != null){
            mSerenityHistoryView.clear();
        }
        if(mSerenitySecurityView != null){
            mSerenitySecurityView.clear();
        }
        // Runs even on the placeholder path where registration never happened.
        DeviceManager.getInstance().unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_stop:
                stopActiveExecution();
                break;

        }
    }

    /**
     * Only aggregate device events matter to this screen; the per-device callbacks below are
     * intentionally empty.
     */
    @Override
    public void onDeviceCreated(String s) {

    }

    @Override
    public void onDeviceRemoved(String s) {

    }

    @Override
    public void onDeviceUpdated(String s) {

    }

    @Override
    public void onDeviceStateChanged(String s, List<DeviceState> list) {

    }

    @Override
    public void onDeviceEvent(List<String> eventsDeviceIds) {
        // The event's device ids are ignored; every event re-reads the dock and recomputes the
        // battery icon for the stored controller.
        SerenityHelper.setBattery(tsk, TTSKManager.getInstance().getDock(), mBattery);
        // Events can arrive after the fragment detaches, so the stop button update is skipped when
        // there is no activity.
        if(getActivity() != null) {
            getActivity().runOnUiThread(getStopButtonRunnable(mStop));
        }
    }

    @Override
    public void onSosClicked() {

    }

    @Override
    protected void setSandBox(boolean isSandBox) {
        super.setSandBox(isSandBox);
        handleMenuButton(mMenuToggle, isSandBox);
        // The scroll view and stop button are enabled together only when isSandBox is true.
        enableView(isSandBox, mScrollView, mStop);

        // When isSandBox is false, the overlay view becomes clickable so it consumes clicks that
        // reach it, and the main layout drops to half opacity; true restores full opacity and lets
        // clicks pass.
        mAlphaSandBox.setClickable(!isSandBox);
        mMainLayout.setAlpha(isSandBox ? 1.f : 0.5f);
    }

    @Override
    public void showPlaceHolder(boolean showPlaceHolder) {
        // Called by the serenity view; the interactive notification is checked before the
        // placeholder changes.
        PortraitActivity activity = (PortraitActivity) getActivity();
        if(activity != null) {
            activity.checkInteractiveNotification();
        }
        showPlaceholderConfig(showPlaceHolder);
    }

    @Override
    public void onAlertClicked(TTSKIntrusionAlert alert) {
        if (alert == null ||
                alert.getType() == TTSKIntrusionAlert.TSKAlertType.SOS ||
                alert.getType() == TTSKIntrusionAlert.TSKAlertType.BATTERY) {
            // no need to do anything for SOS and Battery alerts
            return;
        }
        // devices may come back as null when neither the trigger's sensors nor its siren yield a
        // suitable device, and null is passed on as-is.
        SetupTrigger trigger = SetupTriggerManager
                .getInstance().getIfThenTriggerByTriggerId(alert.getSetupTriggerId());
        List<String> devices = getDevicesForTrigger(trigger);

        // Both outcomes call hideProgress, and only success opens the dialog. It is opened with
        // the history flag set to true, so dismissing it leaves
        // PortraitActivity.sIsCheckingIntrusion untouched.
        TTSKManager.getInstance().requestIntrusionDevices(false, devices, alert.getTime(),
                new TTSKManager.IntrusionAlertRequestListener() {
                    @Override
                    public void onIntrusionAlertRequestFailed() {
                        hideProgress();
                    }

                    @Override
                    public void onIntrusionAlertRequestCompleted(List<String> intrusionDevices) {
                        hideProgress();
                        NavigationManager.getInstance()
                                .showSerenityAlertDialog(intrusionDevices, true, alert);
                    }
                });
    }

    /**
     * sets up the TSK Placeholder screen
     *
     * @param showPlaceHolder show placeholder if it's true or hide it
     */
    private void showPlaceholderConfig(boolean showPlaceHolder) {
        if (showPlaceHolder) {
            // Text is split only on the change to visible, while the three images below are
            // reloaded on every call with true.
            if (mPlaceholderContainer.getVisibility() != View.VISIBLE) {
                mPlaceholderContainer.setVisibility(View.VISIBLE);
                String text = Tahoma.CONTEXT.getString(R.string.tahoma_placeholder_tsk);

                // Strips the logo markers and splits at the image marker into the two text blocks.
                // For example, "${logo}\n\nIntro\n ${image} \nOutro\n\n ${footerLogo}" becomes
                // "Intro\n ${image} \nOutro" and then ["Intro", "Outro"]. The string resource must
                // contain the image marker, or index 1 throws ArrayIndexOutOfBoundsException.
                String placeholderText = text.replace("${logo}\n\n", "").
                        replace("\n\n ${footerLogo}", "");

                String[] placeHolderTexts = placeholderText.split("\n \\$\\{image\\} \n");

                mPlaceholderText1.setText(placeHolderTexts[0]);
                mPlaceholderText2.setText(placeHolderTexts[1]);
            }

            PicassoHelper.load(mPlaceHolderLogo, R.drawable.logo_tahoma_big);
            PicassoHelper.load(mPlaceHolderImage, R.drawable.ic_placeholder_serenity);
            PicassoHelper.load(mPlaceHolderImageInternet, R.drawable.ic_placeholder_internet);
            // The battery icon is hidden under the placeholder; the else branch recomputes it
            // rather than just showing it again.
            mBattery.setVisibility(View.GONE);
        } else {
            SerenityHelper.setBattery(tsk, TTSKManager.getInstance().getDock(), mBattery);
            mPlaceholderContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Gathers the sensor URLs selected for the trigger, then the device URLs of every action in
     * the linked siren trigger's local action groups. Each is kept only if isSuitable accepts its
     * device, and duplicates are not removed. An empty result is returned as null rather than as
     * an empty list.
     */
    private List<String> getDevicesForTrigger(SetupTrigger trigger) {
        List<String> deviceUrls = new ArrayList<>();
        List<String> ifDeviceUrls = TTSKManager.getInstance().getSensorsSelectedForSetupTrigger(trigger);

        if (ifDeviceUrls != null) {
            for(String url : ifDeviceUrls) {
                Device triggerDevice = DeviceManager.getInstance().getDeviceByUrl(url);
                if(TTSKManager.getInstance().isSuitable(triggerDevice)) {
                    deviceUrls.add(url);
                }
            }
        }

        // The siren trigger is looked up from the detect trigger, so siren devices are included
        // even when the trigger itself selects no sensors.
        SetupTrigger sirenTrigger = TTSKManager.getInstance().getSirenTriggerForDetectTrigger(trigger);
        if(sirenTrigger != null) {
            List<Effects> effects = sirenTrigger.getEffects();
            if(effects != null) {
                for(Effects effect: effects) {
                    ActionGroup actionGroup = effect.getLocalActionGroup();
                    if (actionGroup != null) {
                        List<Action> actions = actionGroup.getActions();
                        if(actions != null) {
                            for(Action action: actions) {
                                Device triggerDevice = DeviceManager.getInstance().
                                        getDeviceByUrl(action.getDeviceUrl());
                                if(TTSKManager.getInstance().isSuitable(triggerDevice)) {
                                    deviceUrls.add(action.getDeviceUrl());
                                }
                            }
                        }
                    }
                }
            }
        }
        return deviceUrls.size() != 0 ? deviceUrls : null;
    }

    /**
     * Opens the device detail dialog for the clicked device
     *
     * @param deviceUrl deviceUrl of the item that is clicked
     */
    @Override
    public void onDeviceClicked(String deviceUrl) {
        // URLs with no known device are ignored and open nothing.
        Device device = DeviceManager.getInstance().getDeviceByUrl(deviceUrl);
        if (device == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("deviceUrl", device.getDeviceUrl());
        // The detail dialog always opens for a real device here, in execution steer mode.
        bundle.putBoolean("isVirtual", false);

        NavigationManager.getInstance().showDeviceDetailDialog(bundle, DeviceDetailDialogFragment.TAG,
                SteerType.SteerTypeExecution, null);
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {}
}
