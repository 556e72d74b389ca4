/*
 * Shows five tiles for the alarm controller taken from TTSKManager (total, partial 1, partial 2,
 * off and SOS), lets the user switch modes by tapping them, and redraws the tiles, status text,
 * ripple animations and progress indicators from the controller's current and target modes. init
 * inflates the layout, registers with DeviceManager and SetupTriggerManager, and captures the
 * controller in tsk. setContext must then supply the owner listener and the dialog context and
 * draw the first state, and clear removes both registrations. A tap flows through onClick, which
 * sends commands in setUpdateMode and redraws with setState. Device-state and trigger callbacks
 * are posted to mHandler and redraw through checkStateAndSos, and an execution whose id comes back
 * is registered so its failure or state change also redraws.
 */
package com.lorvivik.tahoma.fragment.serenity.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.AlarmRemoteController;
import com.drarefen.epos.device.overkiz.Dock;
import com.drarefen.epos.device.overkiz.TSKAlarmController;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.listeners.SetupTriggerListener;
import com.drarefen.epos.manager.DashboardManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.DiscreteTrigger;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.FailedCommand;
import com.drarefen.epos.models.HistoryCommand;
import com.drarefen.epos.models.HistoryExecution;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.drarefen.utils.UiUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.devices.TTSKAlarmController;
import com.lorvivik.tahoma.helper.CompatHelper;
import com.lorvivik.tahoma.helper.DashboardHelper;
import com.lorvivik.tahoma.helper.PicassoHelper;
import com.lorvivik.tahoma.manager.TTSKManager;
import com.lorvivik.tahoma.ui.external.circularprogressbar.CircularProgressBar;
import com.lorvivik.tahoma.ui.external.rippleView.RippleBackground;
import com.lorvivik.tahoma.utils.ColorUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The view showing and switching the TSK alarm modes
 */
public class TSKSerenityView extends RelativeLayout implements View.OnClickListener, ExecutionManagerListener,
        DeviceManagerListener, SetupTriggerListener {

    public static String TAG = "TSKSerenityView";

    /** States */
    public static final int BG_ACTIVE_GREEN = R.drawable.tsk_active_green;
    /**
     * Settled active tiles get the bordered green, red or grey background; tiles whose mode is
     * still in transition get the plain green, red or grey one (see setActive).
     */
    public static final int BG_ACTIVE_GREEN_BORDER = R.drawable.tsk_active_green_border;
    public static final int BG_DEACTIVE_BLUE = R.drawable.tsk_deactive_blue;
    public static final int BG_ACTIVE_RED = R.drawable.tsk_active_red;
    public static final int BG_DISABLE_GREY = R.drawable.tsk_deactive_grey;
    public static final int BG_ACTIVE_GREY = R.drawable.tsk_active_grey;

    /** Colors */
    public static final int COLOR_ACTIVE = ColorUtils.getColorFromRes(R.color.lorvivik_device_green);
    /**
     * Resolved once, when the class is initialised. COLOR_INTRUSION colours the status text for
     * SOS or a detected intrusion, and COLOR_STATUS colours it otherwise.
     */
    public static final int COLOR_INACTIVE = ColorUtils.getColorFromRes(R.color.grey);
    public static final int COLOR_DISABLED = ColorUtils.getColorFromRes(R.color.light_grey);
    public static final int COLOR_INTRUSION = ColorUtils.getColorFromRes(R.color.lorvivik_device_red);
    public static final int COLOR_STATUS = ColorUtils.getColorFromRes(R.color.button_blue);

    /** Object to hold the definition for the listener callbacks */
    private SerenityViewListener mListener;
    /**
     * Refreshed only in onDeviceStateChanged and read by setTitleForSerenity to choose the status
     * text colour.
     */
    private boolean isIntrusionDetected = false;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the view; device and trigger callbacks are posted here so that their UI changes run
     * on that thread.
     */
    private Handler mHandler = new Handler();
    // the TSKAlarmController instance
    private TSKAlarmController tsk = null;
    // previous TSKAlarmMode
    private EPOSDevicesStates.TSKAlarmMode prevMode = EPOSDevicesStates.TSKAlarmMode.UNKNOWN;

    /**
     * The Serenity Listener which provides callbacks to the owner of this view
     */
    public interface SerenityViewListener {
        /**
         * Receives true when TTSKManager reports no trigger present; it is called at the end of
         * every setState, whatever mode is drawn.
         */
        void showPlaceHolder(boolean flag);

        /**
         * Called only after the user confirms the SOS dialog, right after setSos has fired the
         * remote triggers.
         */
        void onSosClicked();
    }

    /** Partial 1 state */
    private ImageView mSerenityPar1;
    /** Partial 2 state */
    private ImageView mSerenityPar2;
    /** TSK is disabled */
    private ImageView mSerenityDeac;
    /** Total state */
    private ImageView mSerenityTotal;
    /** SOS State */
    private ImageView mSerenitySOS;

    /**
     * Ripple containers behind four of the tiles; the deactivate tile has none. setRippleActive
     * stops all four before starting at most one.
     */
    private RippleBackground mSerenityTotalRip;
    private RippleBackground mSerenityPar1Rip;
    private RippleBackground mSerenityPar2Rip;
    private RippleBackground mSerenitySOSRip;

    /** Status text */
    private TextView mStatusText;
    /**
     * Spinner shown right after a mode command is sent and, through checkProgress, for as long as
     * the current and target modes differ.
     */
    private CircularProgressBar pb;

    /**
     * One arc per armed mode that has an arming delay; setArcProgressBar shows one arc and hides
     * the other two.
     */
    private ArcProgressBar mArcProgTotal;
    private ArcProgressBar mArcProgPart1;
    private ArcProgressBar mArcProgPart2;

    /**
     * Used only as the AlertDialog context for the SOS confirmation; it stays null until
     * setContext is called.
     */
    private Context context;

    /**
     * Each constructor calls init, so the children, click listeners and manager registrations
     * exist before setContext is called.
     */
    public TSKSerenityView(Context context) {
        super(context);
        init();
    }

    public TSKSerenityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TSKSerenityView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Must run after construction. The listener is assigned before checkStateAndSos so that the
     * showPlaceHolder call at the end of setState reaches the owner during the first draw.
     */
    public void setContext(Context context, SerenityViewListener listener) {
        this.mListener = listener;
        this.context = context;
        // Tile icons
        PicassoHelper.load(mSerenityPar1, R.drawable.icon_tsk_iphone_mode_partial1);
        PicassoHelper.load(mSerenityPar2, R.drawable.icon_tsk_iphone_mode_partial2);
        PicassoHelper.load(mSerenityDeac, R.drawable.icon_tsk_iphone_mode_off);
        PicassoHelper.load(mSerenityTotal, R.drawable.icon_tsk_iphone_mode_total);
        PicassoHelper.load(mSerenitySOS, R.drawable.icon_tsk_iphone_mode_sos);

        // Uses the tsk captured in init; if that was null, nothing is drawn here and the tiles
        // keep their layout defaults.
        checkStateAndSos();
        CompatHelper.setElevation(mSerenityPar1, R.dimen.elevation_raised_button);
        CompatHelper.setElevation(mSerenityPar2, R.dimen.elevation_raised_button);
        CompatHelper.setElevation(mSerenityDeac, R.dimen.elevation_raised_button);
        CompatHelper.setElevation(mSerenitySOS, R.dimen.elevation_raised_button);
        CompatHelper.setElevation(mSerenityTotal, R.dimen.elevation_raised_button);
    }

    // inflate and initialise view components with default values.
    private void init() {
        // Inflating with attachToRoot set to true adds the layout's children to this
        // RelativeLayout, which is what lets the findViewById calls below resolve them.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate the view tile layout
        inflater.inflate(R.layout.view_serenity_modes, this, true);

        // Text which display Active State
        mStatusText = (TextView) findViewById(R.id.txt_serenity_status);
        mSerenityPar1 = (ImageView) findViewById(R.id.serenity_partial1);
        mSerenityPar2 = (ImageView) findViewById(R.id.serenity_partial2);
        mSerenityDeac = (ImageView) findViewById(R.id.serenity_deactivate);
        mSerenityTotal = (ImageView) findViewById(R.id.serenity_total);
        mSerenitySOS = (ImageView) findViewById(R.id.serenity_sos);
        // Ripple backgrounds
        mSerenityTotalRip = (RippleBackground) findViewById(R.id.serenity_total_rip);
        mSerenityPar1Rip = (RippleBackground) findViewById(R.id.serenity_partial1_rip);
        mSerenityPar2Rip = (RippleBackground) findViewById(R.id.serenity_partial2_rip);
        mSerenitySOSRip = (RippleBackground) findViewById(R.id.serenity_sos_rip);

        // ProgressBar
        pb = (CircularProgressBar) findViewById(R.id.progressbar_circular);
        mArcProgTotal = (ArcProgressBar) findViewById(R.id.progress_total);
        mArcProgPart1 = (ArcProgressBar) findViewById(R.id.progress_partial1);
        mArcProgPart2 = (ArcProgressBar) findViewById(R.id.progress_partial2);
        // The arcs stay hidden until a transition starts, either from setUpdateMode,
        // handlePreviousProgressState or a device state change.
        mArcProgTotal.setVisibility(View.INVISIBLE);
        mArcProgPart1.setVisibility(View.INVISIBLE);
        mArcProgPart2.setVisibility(View.INVISIBLE);

        mSerenityPar1.setOnClickListener(this);
        mSerenityPar2.setOnClickListener(this);
        mSerenityDeac.setOnClickListener(this);
        mSerenityTotal.setOnClickListener(this);
        mSerenitySOS.setOnClickListener(this);

        // register to DeviceManager and SetupTriggerManager
        DeviceManager.getInstance().registerListener(this);
        // Both registrations last until clear() is called, so the owner must call it when it drops
        // the view or the managers keep calling back into it.
        SetupTriggerManager.getInstance().registerListener(this);

        pb.setVisibility(GONE);

        // check TSK Status and show progress
        tsk = TTSKManager.getInstance().getTSK();
        // tsk is read only once, here. When it is null, setUpdateMode, checkStateAndSos and the
        // execution-failure callback return without doing anything.
        handlePreviousProgressState();
    }

    // check if TSK is still in any transition
    private void handlePreviousProgressState() {
        // Runs only while a transition is pending. It walks the dashboard history and stops at the
        // first non-scenario execution holding a command for any alarm-controller device. If that
        // command's mode equals the target mode, the arc is resumed from the time already elapsed
        // instead of starting from zero.
        if (tsk != null && tsk.getCurrentAlarmMode() != tsk.getTargetAlarmMode()) {
            checkProgress();

            // Walked in the order the list is returned; the existing comment below expects the
            // newest execution first.
            List<HistoryExecution> historyExecutions = DashboardManager.getInstance().getAllHistoryExecutions();
            if (historyExecutions == null)
                return;

            // find latest executed mode
            // from Top to bottom
            for (HistoryExecution hex : historyExecutions) {
                if (DashboardHelper.isScenario(hex))
                    continue;
                List<HistoryCommand> commands = hex.getHistoryCommand();

                if (commands == null)
                    continue;

                // find command for TSK
                for (HistoryCommand hc : commands) {
                    if (hc == null)
                        continue;
                    Device device = DeviceManager.getInstance().getDeviceByUrl(hc.getDeviceUrl());
                    if (device != null && device instanceof TSKAlarmController) {
                        // found command for TSK!
                        // update in-progress arc-bar
                        Action historyAction = DashboardHelper.getActionForHistoryCommand(hc);

                        // check if historyAction is in-progress
                        if (tsk.getAlarmModeFromAction(historyAction) == tsk.getTargetAlarmMode()) {
                            // The delay is in seconds, and delays under 2 give no arc. Example:
                            // delay 30 and an execution 12 seconds old give progress (12*100)/30 =
                            // 40 and a remaining delay of 30-12 = 18 seconds, which
                            // setArcProgressBar turns into 18000+4000 ms.
                            int alarmDelay = tsk.getAlarmDelay();
                            if (alarmDelay < 2)
                                return;

                            // time-difference
                            long timeElapsed = (Calendar.getInstance().getTimeInMillis() - hex.getTime()) / 1000;

                            // set progress of arc-bar
                            setArcProgressBar(getArcProgressForMode(tsk.getAlarmModeFromAction(historyAction)),
                                    (int) (((float) timeElapsed * 100) / alarmDelay), (alarmDelay - (int) timeElapsed));
                        }

                        // Returns at the first alarm-controller command found, whether or not its
                        // mode matched the target, so older executions are never examined.
                        return;
                    }
                }
            }
        }
    }

    /**
     * Clean the listener references upon view clearing
     */
    public void clear() {
        // unregister listener's
        DeviceManager.getInstance().unregisterListener(this);
        SetupTriggerManager.getInstance().unregisterListener(this);
    }

    /**
     * Maps the tapped tile to a mode. SOS goes through a confirmation dialog and returns early;
     * any other tile is sent as a command only if TTSKManager accepts the transition. The tile is
     * redrawn and prevMode recorded even when the command is refused, and setState then leaves an
     * invalid tile unchanged.
     */
    @Override
    public void onClick(View v) {
        // Starts from prevMode, so a click on an unknown id leaves the mode unchanged for the
        // validation and redraw below.
        EPOSDevicesStates.TSKAlarmMode newMode = prevMode;

        switch (v.getId()) {
            case R.id.serenity_partial1: {
                newMode = EPOSDevicesStates.TSKAlarmMode.PARTIAL_1;
                break;
            }
            case R.id.serenity_partial2: {
                newMode = EPOSDevicesStates.TSKAlarmMode.PARTIAL_2;
                break;
            }
            case R.id.serenity_deactivate: {
                newMode = EPOSDevicesStates.TSKAlarmMode.OFF;
                break;
            }
            case R.id.serenity_total: {
                newMode = EPOSDevicesStates.TSKAlarmMode.TOTAL;
                break;
            }
            case R.id.serenity_sos: {
                // SOS does nothing when no SOS effects are configured. The dialog is asynchronous:
                // setSos runs later, only on OK, and this method returns before the user answers.
                if (TTSKManager.getInstance().getSOSEffects() == null)
                    return;

                // Relies on the context passed to setContext; the owner must call setContext
                // before the SOS tile can be tapped.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setMessage(R.string.tahoma_view_securekit_securekit_js_mode_sos_launch_alert_title);
                alertDialogBuilder.setCancelable(true);

                alertDialogBuilder.setPositiveButton(R.string.tahoma_common_js_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        setSos();
                        if (mListener != null)
                            mListener.onSosClicked();
                        // Cancelling closes the dialog after the triggers have fired and the owner
                        // has been told.
                        dialog.cancel();
                    }
                });

                alertDialogBuilder.setNegativeButton(R.string.tahoma_common_js_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                // show alert message
                alertDialog.show();

                // Returning here skips setState, so the SOS tile changes only when a later device
                // state change arrives.
                return;
            }
        }

        // check if newMode is valid or not
        if (isStateValid(newMode)) {
            // A tap on the mode already current still reaches setUpdateMode; each case there
            // compares against the current mode before sending anything.
            setUpdateMode(newMode);
        }

        // update view UX as per new-mode
        setState(newMode);
        // Recorded after the redraw. A later tap on an unknown id reuses this value, and
        // checkStateAndSos overwrites it with the device's current mode.
        prevMode = newMode;
    }

    // is transition for state is valid or not
    private boolean isStateValid(EPOSDevicesStates.TSKAlarmMode newMode) {
        // setState also uses this check to decide whether a tile is drawn inactive or disabled, so
        // the same rule governs both commands and tile appearance.
        return TTSKManager.getInstance().isStateValid(newMode);
    }

    // update the TSK State
    private void setUpdateMode(EPOSDevicesStates.TSKAlarmMode newMode) {
        // Builds and sends the command for the chosen mode through the controller or
        // ExecutionManager, shows the spinner and the arc for armed modes, and registers this view
        // for callbacks on the returned execution id. When no command is sent, execId stays null
        // and nothing is registered.
        ExecutionManager manager = ExecutionManager.getInstance();
        String execId = null;

        if (tsk == null)
            return;
        // Assumes TTSKManager hands out a TTSKAlarmController; any other TSKAlarmController
        // subclass would throw ClassCastException here.
        TTSKAlarmController ttsk = (TTSKAlarmController) tsk;
        EPOSDevicesStates.TSKAlarmMode currentMode = ttsk.getCurrentAlarmMode();

        // Sized for at most two actions: alarm off, plus siren off when a dock is present.
        List<Action> actions = new ArrayList<>(2);
        // Set the action
        switch (newMode) {
            // OFF is sent when the alarm is not already OFF, or when the status text contains the
            // SOS description. The alarm-off action and, if a dock exists, a siren-off action for
            // it go together in one execution.
            case OFF: {

                // If it was in Alarm mode, force the execution off. Otherwise, optimize and do nothing
                if (currentMode != EPOSDevicesStates.TSKAlarmMode.OFF || mStatusText.getText().toString().contains(
                        Tahoma.CONTEXT.getString(R.string.tahoma_view_securekit_securekit_js_description_sos))) {
                    // The label for the OFF state is passed to apply as the execution label and is
                    // then replaced by the id that apply returns.
                    execId = ttsk.getLabelForState(EPOSDevicesStates.TSKAlarmMode.OFF, true);
                    actions.add(tsk.getAction(DeviceCommandUtils.getCommandForAlarmOff()));
                    Dock dock = tsk.getDock();
                    if (dock != null) {
                        actions.add(dock.getAction(DeviceCommandUtils.getCommandForSirenStatus(
                                EPOSDevicesStates.OnOffState.OFF)));
                    }
                    // The id returned here is the one registered at the end of the method; if
                    // apply returns null, no execution callbacks arrive for this command.
                    String execID = manager.apply(actions, execId,  false);
                    execId = execID;
                }


                break;
            }
            case TOTAL: {
                // Nothing is sent when the alarm is already in this mode, and the spinner appears
                // only when a command was issued. PARTIAL_1 and PARTIAL_2 below follow the same
                // rule.
                if (currentMode != EPOSDevicesStates.TSKAlarmMode.TOTAL) {
                    execId = tsk.setAlarmOn(ttsk.getLabelForState(EPOSDevicesStates.TSKAlarmMode.TOTAL, true));
                    // Show a progress bar
                    pb.setVisibility(VISIBLE);
                }
                break;
            }
            case PARTIAL_1: {
                if (currentMode != EPOSDevicesStates.TSKAlarmMode.PARTIAL_1) {
                    execId = tsk.alarmPartial1(ttsk.getLabelForState(EPOSDevicesStates.TSKAlarmMode.PARTIAL_1, true));
                    // Show a progress bar
                    pb.setVisibility(VISIBLE);
                }
                break;
            }
            case PARTIAL_2: {
                if (currentMode != EPOSDevicesStates.TSKAlarmMode.PARTIAL_2) {
                    execId = tsk.alarmPartial2(ttsk.getLabelForState(EPOSDevicesStates.TSKAlarmMode.PARTIAL_2, true));
                    // Show a progress bar
                    pb.setVisibility(VISIBLE);
                }
                break;
            }
            // SOS and UNKNOWN send nothing here, leave execId null and get no arc.
            default: {
            }
        }

        // show arc-progress bar for mode
        if (getArcProgressForMode(newMode) != null) {
            // Runs whether or not a command was sent above, starting the arc for TOTAL, PARTIAL_1
            // or PARTIAL_2 at zero with the controller's full delay.
            setArcProgressBar(getArcProgressForMode(newMode), ttsk.getAlarmDelay());
        }

        // register for executionID to get failed callback
        if (execId != null)
            manager.registerListener(this, execId);
    }

    // arc-progress bar used to display transition state
    private ArcProgressBar getArcProgressForMode(EPOSDevicesStates.TSKAlarmMode newMode) {
        // OFF, SOS and UNKNOWN have no arc. The trailing return null also covers any enum value
        // not listed in the switch.
        switch (newMode) {
            case OFF:
            case SOS:
            case UNKNOWN: {
                return null;
            }
            case TOTAL: {
                return mArcProgTotal;
            }
            case PARTIAL_1: {
                return mArcProgPart1;
            }
            case PARTIAL_2: {
                return mArcProgPart2;
            }
        }
        return null;
    }

    // set progress for arcProgressBar using delay parameter - time for transition
    private void setArcProgressBar(ArcProgressBar arcProgressBar, int alarmDelay) {
        // Starts the arc from zero, which is the case for a transition begun from this view or a
        // fresh device state change.
        setArcProgressBar(arcProgressBar, 0, alarmDelay);
    }

    // set progress for arcProgressBar using delay, seconds completed and time for transition
    private void setArcProgressBar(ArcProgressBar arcProgressBar, int secondsCompleted, int alarmDelay) {
        // extra milliseconds added to the transition time
        int extraSeconds = (alarmDelay == 1) ? 2000 : 4000;
        // Converts the delay to milliseconds; extraSeconds already holds milliseconds. Example: a
        // delay of 1 gives 1000+2000 = 3000 ms and a delay of 30 gives 30000+4000 = 34000 ms. The
        // first argument to initProgress is 0 from the two-argument overload and an elapsed
        // percentage from handlePreviousProgressState.
        alarmDelay *= 1000;

        // Only one arc is visible at a time: this one is shown and the branch chain below hides
        // the other two. A bar other than the three fields would hide nothing.
        arcProgressBar.setVisibility(VISIBLE);
        arcProgressBar.initProgress(secondsCompleted, 100, alarmDelay + extraSeconds);

        if (arcProgressBar == mArcProgTotal) {
            UiUtils.viewVisibility(GONE, mArcProgPart1, mArcProgPart2);
        } else if (arcProgressBar == mArcProgPart1) {
            UiUtils.viewVisibility(GONE, mArcProgTotal, mArcProgPart2);
        } else if (arcProgressBar == mArcProgPart2) {
            UiUtils.viewVisibility(GONE, mArcProgTotal, mArcProgPart1);
        }
    }

    // set display Mode for TSK
    // set Title State
    private void setTitleForSerenity(EPOSDevicesStates.TSKAlarmMode mode) {
        // SOS always gets the SOS text in the intrusion colour. Any other mode gets its own
        // description, coloured red only while isIntrusionDetected is set.
        String text;

        if (mode == EPOSDevicesStates.TSKAlarmMode.SOS) {
            mStatusText.setText(R.string.tahoma_view_securekit_securekit_js_description_sos);
            mStatusText.setTextColor(COLOR_INTRUSION);
            return;
        }
        switch (mode) {
            case OFF: {
                text = Tahoma.CONTEXT.getString(R.string.tahoma_view_securekit_securekit_js_description_disabled);
                break;
            }
            case PARTIAL_1: {
                text = Tahoma.CONTEXT.getString(R.string.tahoma_view_securekit_securekit_js_description_partial1);
                break;
            }
            case PARTIAL_2: {
                text = Tahoma.CONTEXT.getString(R.string.tahoma_view_securekit_securekit_js_description_partial2);
                break;
            }
            case TOTAL: {
                text = Tahoma.CONTEXT.getString(R.string.tahoma_view_securekit_securekit_js_description_total);
                break;
            }
            default: {
                // For UNKNOWN and any unlisted mode, the existing status text is kept so a
                // transient unknown state does not blank it; an empty text falls back to the
                // disabled description.
                text = mStatusText.getText().toString();
                if (StringUtils.isEmpty(text))
                    text = Tahoma.CONTEXT.getString(R.string.tahoma_view_securekit_securekit_js_description_disabled);
                break;
            }
        }

        mStatusText.setText(text);
        mStatusText.setTextColor((isIntrusionDetected) ? COLOR_INTRUSION : COLOR_STATUS);
    }

    private void setActive(ImageView imageView, EPOSDevicesStates.TSKAlarmMode mode) {
        // Reads the controller again from TTSKManager only for its intrusion flag and returns
        // without drawing when none exists. The three-argument overload then compares modes
        // against the field tsk.
        TSKAlarmController tsk = TTSKManager.getInstance().getTSK();
        if (tsk == null)
            return;

        setActive(imageView, tsk.intrusionDetection(), mode);
    }

    // set ActiveState and rippleDraw
    private void setActive(ImageView imageView, boolean intrusion, EPOSDevicesStates.TSKAlarmMode mode) {
        // The tile counts as settled only when the controller has reached its target and the
        // target is this tile's mode; a settled tile gets its ripple and the bordered background.
        // Example: current PARTIAL_1 and target TOTAL makes the total tile unsettled, so it gets
        // plain green and every ripple stops. Intrusion turns the background red in both branches.
        int background = BG_ACTIVE_GREY;

        if (tsk != null && tsk.getCurrentAlarmMode() == tsk.getTargetAlarmMode()
                && mode == tsk.getCurrentAlarmMode()) {
            // Stop all ripple animations, start specific
            setRippleActive(imageView);

            if (intrusion) {
                background = BG_ACTIVE_RED;
            } else if (imageView.getId() == R.id.serenity_deactivate) {
                background = BG_ACTIVE_GREY;
            } else {
                background = BG_ACTIVE_GREEN_BORDER;
            }

            imageView.setBackgroundResource(background);
        } else {
            // Passing null stops all four ripples and starts none, so no tile pulses while a
            // transition is pending.
            setRippleActive(null);

            if (intrusion) {
                background = BG_ACTIVE_RED;
            } else if (imageView.getId() == R.id.serenity_deactivate) {
                background = BG_ACTIVE_GREY;
            } else {
                background = BG_ACTIVE_GREEN;
            }

            imageView.setBackgroundResource(background);
        }
    }

    // set view for inactive state
    private void setInactive(ImageView imageView) {
        imageView.setBackgroundResource(R.drawable.tsk_deactive_blue);
    }

    // set view for disabled state
    private void setDisabled(ImageView imageView) {
        imageView.setBackgroundResource(R.drawable.tsk_deactive_grey);
    }

    // finally update the views background to denote the current state
    private void setState(EPOSDevicesStates.TSKAlarmMode state) {
        // Paints the tile for the given state as active. Unless that state is an invalid armed
        // mode, it then repaints every other tile as inactive or disabled and updates the status
        // text; otherwise the other tiles and the text stay as they were. The placeholder callback
        // runs in every case.
        boolean clearOtherBg = true;
        switch (state) {
            case OFF: {
                setActive(mSerenityDeac, false, EPOSDevicesStates.TSKAlarmMode.OFF);
                break;
            }
            // When TTSKManager rejects the mode, clearOtherBg is cleared so the previous drawing
            // survives untouched; PARTIAL_1 and PARTIAL_2 below do the same.
            case TOTAL: {
                if (isStateValid(EPOSDevicesStates.TSKAlarmMode.TOTAL))
                    setActive(mSerenityTotal, EPOSDevicesStates.TSKAlarmMode.TOTAL);
                else
                    clearOtherBg = false;
                break;
            }
            case PARTIAL_1: {
                if (isStateValid(EPOSDevicesStates.TSKAlarmMode.PARTIAL_1))
                    setActive(mSerenityPar1, EPOSDevicesStates.TSKAlarmMode.PARTIAL_1);
                else
                    clearOtherBg = false;
                break;
            }
            case PARTIAL_2: {
                if (isStateValid(EPOSDevicesStates.TSKAlarmMode.PARTIAL_2))
                    setActive(mSerenityPar2, EPOSDevicesStates.TSKAlarmMode.PARTIAL_2);
                else
                    clearOtherBg = false;
                break;
            }
            case SOS: {
                // Passing the current mode makes the mode comparison in setActive always succeed,
                // so the SOS tile ripples only once current equals target, and its background is
                // red either way.
                setActive(mSerenitySOS, true, tsk.getCurrentAlarmMode());
                break;
            }
            default: {
            }
        }

        // Skips the tile that was just painted active, so each mode tile is drawn by exactly one
        // path per call.
        if (clearOtherBg) {
            if (state != EPOSDevicesStates.TSKAlarmMode.TOTAL) {
                if (isStateValid(EPOSDevicesStates.TSKAlarmMode.TOTAL)) {
                    setInactive(mSerenityTotal);
                } else {
                    setDisabled(mSerenityTotal);
                }
            }
            if (state != EPOSDevicesStates.TSKAlarmMode.PARTIAL_1) {
                if (isStateValid(EPOSDevicesStates.TSKAlarmMode.PARTIAL_1)) {
                    setInactive(mSerenityPar1);
                } else {
                    setDisabled(mSerenityPar1);
                }
            }
            if (state != EPOSDevicesStates.TSKAlarmMode.PARTIAL_2) {
                if (isStateValid(EPOSDevicesStates.TSKAlarmMode.PARTIAL_2)) {
                    setInactive(mSerenityPar2);
                } else {
                    setDisabled(mSerenityPar2);
                }
            }
            // The deactivate tile is never disabled; it is only drawn inactive when another state
            // is active.
            if (state != EPOSDevicesStates.TSKAlarmMode.OFF) {
                setInactive(mSerenityDeac);
            }
            // Without SOS effects, the SOS tile is drawn disabled even when the state is SOS,
            // overriding the red background painted above.
            if (TTSKManager.getInstance().getSOSEffects() == null) {
                setDisabled(mSerenitySOS);
            } else {
                if (state != EPOSDevicesStates.TSKAlarmMode.SOS) {
                    setInactive(mSerenitySOS);
                }
            }

            // The status text changes only here, so an invalid armed state leaves the previous
            // text in place.
            setTitleForSerenity(state);
        }

        // in case no alarm triggers are present show a placeholder view
        if (mListener != null)
            mListener.showPlaceHolder(!TTSKManager.getInstance().isAtleastOneTriggerPresent());
    }

    // start ripple animation for ripple - target imageView
    private void setRippleActive(ImageView imageView) {
        // All four are stopped first so that at most one ripple runs after this call.
        mSerenityTotalRip.stopRippleAnimation();
        mSerenityPar1Rip.stopRippleAnimation();
        mSerenityPar2Rip.stopRippleAnimation();
        mSerenitySOSRip.stopRippleAnimation();

        if (imageView == null)
            return;

        switch (imageView.getId()) {
            case R.id.serenity_total:
                mSerenityTotalRip.startRippleAnimation();
                break;
            case R.id.serenity_partial1:
                mSerenityPar1Rip.startRippleAnimation();
                break;
            case R.id.serenity_partial2:
                mSerenityPar2Rip.startRippleAnimation();
                break;
            case R.id.serenity_sos:
                mSerenitySOSRip.startRippleAnimation();
                break;
            // The deactivate tile has no ripple container, so it only stops the others.
            case R.id.serenity_deactivate:
                break;
        }
    }

    // invoke test method for registered SOS Trigger
    private void setSos() {
        // Runs only from the SOS dialog's OK button and walks every known device; devices that are
        // not AlarmRemoteController are ignored.
        for (Device dev : DeviceManager.getInstance().getDevices()) {
            if (dev instanceof AlarmRemoteController) {
                DiscreteTrigger trig = SetupTriggerManager.getInstance().getDiscreteTriggerByUrl(dev.getDeviceUrl());
                if (trig != null) {
                    // Fires the test of each remote controller's discrete trigger. A remote
                    // without a trigger is skipped.
                    trig.test("SOS");
                } else {
                    continue;
                }
            }
        }
    }

    // check for transition and set progress of progress-bar
    private void checkProgress() {
        // Only shows the spinner; the arcs are shown elsewhere. Once current and target modes
        // match, the spinner and all three arcs are hidden together.
        if (tsk != null && tsk.getCurrentAlarmMode() != tsk.getTargetAlarmMode()) {
            pb.setVisibility(VISIBLE);
        } else {
            UiUtils.viewVisibility(GONE, pb, mArcProgTotal, mArcProgPart1, mArcProgPart2);
        }
    }

    // set sos and state
    private void checkStateAndSos() {
        // prevMode and the SOS tile follow the current mode, while the remaining tiles follow the
        // target mode. Example: current PARTIAL_1 and target TOTAL set prevMode to PARTIAL_1 and
        // draw the total tile as active but unsettled.
        if (tsk == null)
            return;
        prevMode = tsk.getCurrentAlarmMode();
        checkSOS(tsk.getCurrentAlarmMode());
        // Runs after checkSOS: when the current mode is SOS but the target differs, setState for
        // the target repaints the SOS tile as inactive or disabled.
        setState(tsk.getTargetAlarmMode());
    }

    // set sos for tsk
    private void checkSOS(EPOSDevicesStates.TSKAlarmMode state) {
        // Paints the SOS tile only when the given mode is SOS and never clears it; clearing
        // happens in setState.
        if (state == EPOSDevicesStates.TSKAlarmMode.SOS) {
            setActive(mSerenitySOS, true, tsk.getCurrentAlarmMode());
        }
    }

    /** ExecutionManagerListener */

    public void onExecutionCompleted(String s, String s2) {
    }

    /**
     * Reached only for executions registered in setUpdateMode. It redraws from the target mode and
     * hides the progress indicators if no transition remains.
     */
    public void onExecutionFailed(String s, String s2, String s3, List<FailedCommand> list, EPError epError) {
        if (tsk == null)
            return;
        setState(tsk.getTargetAlarmMode());
        checkProgress();
    }

    /**
     * Called for every state change of a registered execution, so the spinner and arcs disappear
     * once the controller's current mode reaches the target.
     */
    public void onExecutionChangeState(String s, String s2, EPExecutionState epExecutionState) {
        checkProgress();
    }

    /** DeviceManagerListener */

    public void onDeviceCreated(String s) {
    }

    /**
     * Creation, update, removal and generic events need no redraw; only onDeviceStateChanged below
     * reacts to device changes.
     */
    public void onDeviceUpdated(final String deviceUrl) {
    }

    public void onDeviceRemoved(String s) {
    }

    /**
     * Posted to mHandler so the redraw runs on the view's thread, and ignored unless the changed
     * device is the controller captured in tsk, compared without case.
     */
    public void onDeviceStateChanged(final String deviceUrl, final List<DeviceState> states) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (tsk != null && tsk.getDeviceUrl().equalsIgnoreCase(deviceUrl)) {
                    checkProgress();

                    // Refreshed before checkStateAndSos so that the status text colour set in
                    // setTitleForSerenity reflects this update.
                    isIntrusionDetected = tsk.intrusionDetection();
                    checkStateAndSos();

                    // update arc-progress bar
                    EPOSDevicesStates.TSKAlarmMode currentAlarmState = tsk.getCurrentAlarmMode();
                    EPOSDevicesStates.TSKAlarmMode targetAlarmState = tsk.getTargetAlarmMode();

                    // return for OFF mode or if current&target states are same (no transition)
                    if (targetAlarmState == EPOSDevicesStates.TSKAlarmMode.OFF || currentAlarmState == targetAlarmState)
                        return;

                    // arc-progress bar
                    ArcProgressBar arcProgressBar = null;
                    // Each matching state change during a transition restarts the chosen arc at
                    // zero with the full delay; SOS and UNKNOWN targets leave arcProgressBar null
                    // and show no arc.
                    switch (targetAlarmState) {
                        case PARTIAL_1: {
                            arcProgressBar = mArcProgPart1;
                            break;
                        }
                        case PARTIAL_2: {
                            arcProgressBar = mArcProgPart2;
                            break;
                        }
                        case TOTAL: {
                            arcProgressBar = mArcProgTotal;
                            break;
                        }
                    }

                    if (arcProgressBar != null) {
                        // Uses the same TTSKAlarmController cast as setUpdateMode to read the
                        // delay in seconds.
                        setArcProgressBar(arcProgressBar, 0, ((TTSKAlarmController) tsk).getAlarmDelay());
                    }
                }
            }
        });
    }

    public void onDeviceEvent(List<String> strings) {
    }

    /** SetupTriggerListener */

    public void onSetupTriggerEvent() {
        // Redraws every tile when a setup trigger event arrives, since SOS availability and the
        // placeholder both depend on trigger data; it is posted to mHandler like the device
        // callback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                checkStateAndSos();
            }
        });
    }

    public void onSetupTriggerCreatedEvent() {
    }

    public void onSetupTriggerUpdatedEvent() {
    }

    public void onSetupTriggerDeletedEvent() {
    }
}
