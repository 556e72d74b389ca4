/*
 * Shows a dock device's status and lets the user run its siren test, next to a list of recent
 * battery and SIM-card connectivity history changes. initializeWithAction stores the dock and
 * takes the first device of the "Pod" UI class as a companion, then refreshValues paints the
 * status rows. It must run before the view is attached, because attaching requests history through
 * the dock. While attached, the view listens to the device manager for state changes and to the
 * history manager for history replies. Each reply is buffered per state; once both the battery and
 * SIM replies are in, the buffers are merged, sorted newest first, trimmed and handed to the inner
 * list adapter.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.Dock;
import com.drarefen.epos.device.overkiz.Pod;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.SensorHistoryValuesManagerListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.SensorHistoryValuesManager;
import com.drarefen.epos.manager.UiClassManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.drarefen.epos.uiclass.UiClass;
import com.drarefen.epos.utils.SlateUtils;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TDock;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.helper.PicassoHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;
import com.lorvivik.tahoma.utils.ColorUtils;
import com.lorvivik.tahoma.utils.DateUtils;
import com.lorvivik.tahoma.utils.HtmlUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as its own click, device-manager and history-manager listener, so every callback lands in
 * this class and shares the fields below.
 */
public class DockView extends RelativeLayout
    implements DeviceView, View.OnClickListener, DeviceManagerListener, SensorHistoryValuesManagerListener {
  //region Fields
  private ImageView mImage;
  private TextView mTextTest;
  private ImageView mImagePowerSupply;
  private ImageView mImageBattery;
  private TextView mTextPowerSupply;
  private ImageView mImageSIMCard;
  private TextView mTextBattery;
  private ImageView mImageGSM;
  private TextView mTextSIMCard;
  private TextView mTextGSM;
  private ListView mList;
  private LinearLayout mLayout2;
  private LinearLayout mLayout3;
  private LinearLayout mLayout4;

  /**
   * Bound to the thread that constructs the view; history replies and the siren timeout are posted
   * through it so they run on that thread's message queue.
   */
  private Handler mHandler = new Handler();
  /**
   * Rows shown by the list adapter, newest first; handleBatteryStateValues rebuilds it wholesale
   * and caps it at 15 entries.
   */
  private List<DeviceStateHistoryValueItem> mHistory = new ArrayList<>();
  private StateChangesAdapter mAdapter;
  /**
   * True while the siren is idle. Clicks only start a test when it is true, and the 5-second
   * timeout, detaching and the siren visuals in refreshValues all depend on it.
   */
  private boolean mInternalSirenOff = true;
  private Dock mDock;
  private Pod mPod;
  /**
   * Colour that getHtmlTextForString applies to the value part of each status line.
   */
  private static final String COLOR_BOLD = "#9EA09E";
  /**
   * Set when the history reply for each state arrives. The merge into mHistory waits until both
   * are true, and every new request resets both.
   */
  private boolean isBatteryStateReceived = false;
  private boolean isSimCardStateReceived = false;
  /**
   * Prefix joined with a raw history value to look up a localized string resource by name.
   */
  private static final String TAG_STRING_BATTERY_RESOURCE_NAME =
      "tahoma_view_securekit_securekit_js_settings_statehistory_batterystatusstate_";
  private static final String TAG_STRING_SIMCARD_RESOURCE_NAME =
      "tahoma_view_securekit_securekit_js_settings_statehistory_simcardconnectivitystate_";

  /**
   * Per-state buffers filled by addToTempList; each holds at most 15 of the newest filtered
   * entries until both are merged.
   */
  private final List<DeviceStateHistoryValueItem> _tempStatesBattery = new ArrayList<>();
  private final List<DeviceStateHistoryValueItem> _tempStatesSim = new ArrayList<>();
  // endregion

  // region Constructors
  public DockView(Context context) {
    super(context);
    init();
  }

  public DockView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public DockView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  // endregion

  // region Methods
  private void init() {
    // Inflates the dock layout with this view as the attached root, so the findViewById calls
    // below search the inflated children.
    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.device_dock_view, this, true);

    mImage = (ImageView)findViewById(R.id.img_steer_dock_main);
    mImagePowerSupply = (ImageView)findViewById(R.id.img_steer_dock_source);
    mImageBattery = (ImageView)findViewById(R.id.img_steer_dock_battery);
    mImageSIMCard = (ImageView)findViewById(R.id.img_steer_dock_sim);
    mImageGSM = (ImageView)findViewById(R.id.img_steer_dock_gsm);
    mTextPowerSupply = (TextView)findViewById(R.id.txt_steer_dock_source);
    mTextBattery = (TextView)findViewById(R.id.txt_steer_dock_battery);
    mTextSIMCard = (TextView)findViewById(R.id.txt_steer_dock_sim);
    mTextGSM = (TextView)findViewById(R.id.txt_steer_dock_gsm);
    mTextTest = (TextView)findViewById(R.id.txt_steer_dock_test);
    mList = (ListView)findViewById(R.id.list_steer_dock_list);
    mLayout2 = (LinearLayout)findViewById(R.id.layout2);
    mLayout3 = (LinearLayout)findViewById(R.id.layout3);
    mLayout4 = (LinearLayout)findViewById(R.id.layout4);

    // The siren image and the test label share one branch logic in onClick and behave the same.
    mImage.setOnClickListener(this);
    mTextTest.setOnClickListener(this);
  }


  @Override
  protected void onAttachedToWindow() {
    // Listeners are registered before history is requested so that replies reach this view;
    // requestStateChangeValues dereferences mDock, so initializeWithAction must have run first.
    super.onAttachedToWindow();

    /*
     * Add listener on device manager
     */
    DeviceManager.getInstance().registerListener(this);

    /*
     * Add listener in SensorHistoryValuesManager
     */
    SensorHistoryValuesManager.getInstance().registerListener(this);

    /*
     * Request the list of browsed history values
     */
    requestStateChangeValues();

    /*
     * build the adapter
     */
    mAdapter = new StateChangesAdapter();
    // mAdapter stays null until here, which is why handleBatteryStateValues checks it before
    // notifying.
    mList.setAdapter(mAdapter);
  }

  @Override
  protected void onDetachedFromWindow() {

    // Resetting the flag makes a pending siren timeout runnable exit without repainting.
    mInternalSirenOff = true;

    /*
     * Remove listener from device manager
     */
    DeviceManager.getInstance().unregisterListener(this);

    /*
     * Remove listener from SensorHistoryValuesManager
     */
    SensorHistoryValuesManager.getInstance().unregisterListener(this);

    super.onDetachedFromWindow();
  }

  @Override
  public void clear() {

    // Drops the displayed rows and the received flags, so both history replies must arrive again
    // before rows are rebuilt.
    mHistory.clear();
    isBatteryStateReceived = false;
    isSimCardStateReceived = false;
    _tempStatesBattery.clear();
  }

  /**
   * Repaints every status element from the current dock and pod state: the siren image and test
   * label first, then either the disconnected layout (and stop) or the power, battery, SIM and GSM
   * rows. It is called on initialization, on matching state changes, on click and when the siren
   * timeout fires.
   */
  private void refreshValues() {


    // An idle siren shows the off image with the test label in grey; an active test shows the on
    // image with the stop label in red.
    int sirenId = mInternalSirenOff ? R.drawable.view_tsk_dock_siren_off : R.drawable.view_tsk_dock_siren_on;
    PicassoHelper.load(mImage, sirenId);

    int sirenTextId = mInternalSirenOff ? R.string.config_common_js_test : R.string.config_common_js_stop;
    mTextTest.setText(sirenTextId);

    int sirenTextColorId = mInternalSirenOff ? R.color.grey : R.color.red;
    mTextTest.setTextColor(ColorUtils.getColorFromRes(sirenTextColorId));

    //region Dock states.
    EPOSDevicesStates.SIMCardStatusState simcardStatus = mDock.getSIMCardStatusState();
    boolean isSimCardReady = (simcardStatus == EPOSDevicesStates.SIMCardStatusState.OK);

    // whether SIMCard is activated.
    boolean isSimCardActivated = mDock.isSIMCardAcivated();

    // RSSI level.
    float rssiLevel = mDock.getCurrentRSSILevel();
    //endregion

    TDock dock = (TDock) mDock;
    // When the dock is unavailable, the detail rows and test label are hidden and the battery row
    // is reused for the disconnected icon and text.
    if (!dock.isAvailable()) {

      mLayout2.setVisibility(GONE);
      mLayout3.setVisibility(GONE);
      mLayout4.setVisibility(GONE);
      mTextTest.setVisibility(GONE);

      PicassoHelper.load(mImageBattery, R.drawable.icon_tsk_dock_unplugged);
      mTextBattery.setText(R.string.tahoma_view_shell_shell_js_dockdisconnected);
      return;
    }

    // Visibility is only set when it differs, which restores rows hidden by an earlier unavailable
    // pass.
    if (mLayout2.getVisibility() != VISIBLE) {
      mLayout2.setVisibility(VISIBLE);
    }

    if (mLayout4.getVisibility() != VISIBLE) {
      mLayout4.setVisibility(VISIBLE);
    }

    if (mTextTest.getVisibility() != VISIBLE) {
      mTextTest.setVisibility(VISIBLE);
    }

    // The SIM/GSM row visibility changes only while GSM is switched on: shown when the SIM status
    // is OK, hidden otherwise. With GSM off it keeps its previous visibility.
    if (mDock.isGSMSwitchedOn()) {

      if (mDock.getSIMCardStatusState() == EPOSDevicesStates.SIMCardStatusState.OK) {
        if (mLayout3.getVisibility() != VISIBLE) {
          mLayout3.setVisibility(VISIBLE);
        }
      } else {
        mLayout3.setVisibility(View.GONE);
      }
    }

    int simcardStateId = dock.getImageResForSimStatus();
    PicassoHelper.load(mImageSIMCard, simcardStateId);

    PicassoHelper.load(mImageGSM, dock.getImageResForRSSILevel());

    // The battery level becomes an int used to build a drawable name; a level of 75, for example,
    // looks up icon_tsk_battery_75 by name.
    int batteryLevel = SlateUtils.getValueForSlateStateValue(mDock.getBatteryLevelState());
    String iconResource = "icon_tsk_battery_" + batteryLevel;
    int iconResourceId = DeviceImageHelper.getIdentifierForResourceName(iconResource);
    PicassoHelper.load(mImageBattery, iconResourceId);

    // Each status line is HTML: a plain label, then ": " and the value wrapped by
    // getHtmlTextForString. Without a pod, the power line is the label alone, with the mains
    // supply icon.
    String powerString = Tahoma.CONTEXT.getString(R.string.tahoma_view_securekit_securekit_js_settings_power_label);
    if (mPod != null) {
      // A pod reporting a battery power source switches both the text and the icon to battery; any
      // other source type is shown as mains.
      boolean isPowerOnBattery =
          (mPod.getPowerSourceType() == EPOSDevicesStates.PowerSourceType.BATTERY);
      String tempString =
          Tahoma.CONTEXT.getString(isPowerOnBattery ? R.string.tahoma_view_securekit_securekit_js_settings_power_battery :
              R.string.tahoma_view_securekit_securekit_js_settings_power_mains);
      powerString += ": " + getHtmlTextForString(tempString);
      PicassoHelper.load(mImagePowerSupply, (isPowerOnBattery) ? R.drawable.icon_battery_ok :
          R.drawable.icon_tsk_dock_power_supply);
    } else {
      PicassoHelper.load(mImagePowerSupply, R.drawable.icon_tsk_dock_power_supply);
    }
    mTextPowerSupply.setText(HtmlUtils.fromHtml(powerString));

    // Level 75 selects the less-than-75 text, while 25 or any unlisted value falls to the default
    // less-than-25 text.
    int tempRes = getBatteryLevelTextResource(batteryLevel);
    String batteryString = Tahoma.CONTEXT.getString(R.string.tahoma_view_securekit_securekit_js_settings_battery_label) +
        ": " + getHtmlTextForString(Tahoma.CONTEXT.getString(tempRes));
    mTextBattery.setText(HtmlUtils.fromHtml(batteryString));

    String simString = Tahoma.CONTEXT.getString(R.string.tahoma_view_securekit_securekit_js_settings_sim_label);
    // A ready SIM (status OK) is described as present and activated, or present but not activated;
    // any other status shows the missing text.
    if (isSimCardReady) {
      int tempResId =
          isSimCardActivated ? R.string.tahoma_view_securekit_securekit_js_settings_sim_presentactivated
              : R.string.tahoma_view_securekit_securekit_js_settings_sim_presentnotactivated;
      String value = " - " + Tahoma.CONTEXT.getString(tempResId);
      simString += ": " + getHtmlTextForString(value);
    } else {
      simString += ": " + getHtmlTextForString(Tahoma.CONTEXT.getString(R.string.tahoma_view_securekit_securekit_js_settings_sim_missing));
    }
    mTextSIMCard.setText(HtmlUtils.fromHtml(simString));

    String gsmString = Tahoma.CONTEXT.getString(R.string.tahoma_view_securekit_securekit_js_settings_gsmreception_label);
    // Reception is graded from the RSSI level only when the SIM is both ready and activated;
    // otherwise the offline text is shown whatever the signal.
    tempRes = (isSimCardReady && isSimCardActivated) ? getGSMLevelTextResource(rssiLevel) :
        R.string.tahoma_view_securekit_securekit_js_settings_gsmreception_offline;
    gsmString += ": " + getHtmlTextForString(Tahoma.CONTEXT.getString(tempRes));
    mTextGSM.setText(HtmlUtils.fromHtml(gsmString));
  }

  /**
   * Sends a short bip to the dock with 3 and a test label, then schedules a check 5000 ms later
   * that marks the siren idle and repaints, unless it is already idle.
   */
  private void startBip() {
    String bipString =
        DeviceHelper.getLabelForDeviceView(mDock, Tahoma.CONTEXT.getString(R.string.config_common_js_actions_test),
            true);
    mDock.shortBip(3, bipString);
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (mInternalSirenOff) {
          return;
        }
        mInternalSirenOff = true;
        refreshValues();
      }
    }, 5000);
  }

  /**
   * Wraps a value in bold HTML in the COLOR_BOLD colour: X becomes <font
   * color='#9EA09E'><b>X</b></font>, later rendered by HtmlUtils.fromHtml.
   */
  private String getHtmlTextForString(String string) {
    return "<font color='" + COLOR_BOLD + "'><b>" + string + "</b></font>";
  }

  // endregion

  @Override
  public View initializeWithAction(Device device, Action action,
                                   SteerType steerType) {
    // The device is cast to Dock here and to TDock in refreshValues, so callers must pass a device
    // of that type.
    mDock = (Dock) device;

    // The companion pod is the first device of the UI class named Pod. If that class is missing or
    // empty, mPod stays null, which drops pod power info and keeps the history list from being
    // rebuilt.
    UiClass uiClass = UiClassManager.getInstance().getUiClassByName("Pod");

    if (uiClass != null && uiClass.getDevices() != null && uiClass.getDevices().size() != 0) {
      mPod = (Pod) uiClass.getDevices().get(0);
    }

    refreshValues();
    return this;
  }

  @Override
  public void onClick(View v) {
    // Both ids run the same steps. Clicks are ignored when no dock is set or it is unavailable,
    // and a test starts only when the siren is idle, so taps during a running test do nothing.
    switch (v.getId()) {
      case R.id.img_steer_dock_main: {

        if (mDock == null || !mDock.isAvailable()) {
          return;
        }

        // The flag is cleared before refreshValues so the repaint already shows the active stop
        // label in red.
        if (mInternalSirenOff) {
          mInternalSirenOff = false;
          refreshValues();
          startBip();
        }
      }
      break;

      case R.id.txt_steer_dock_test: {

        if (mDock == null || !mDock.isAvailable()) {
          return;
        }

        if (mInternalSirenOff) {
          mInternalSirenOff = false;
          refreshValues();
          startBip();
        }
      }
      break;
    }
  }

  /**
   * Keeps no listener; the view contributes no action-group label (an empty string) and no
   * commands (null).
   */
  @Override
  public void registerDeviceViewListener(
      IDeviceViewListener deviceViewListener) {
  }

  @Override
  public String getLabelActionGroup() {
    return "";
  }

  @Override
  public ArrayList<Command> getCommand() {
    return null;
  }

  /**
   * Creation and update notifications are ignored; only state changes are acted on.
   */
  @Override
  public void onDeviceCreated(String deviceUrl) {
  }

  @Override
  public void onDeviceUpdated(String deviceUrl) {
  }

  @Override
  public void onDeviceStateChanged(String deviceURL, List<DeviceState> states) {
    // A change on either the dock or the companion pod, matched ignoring case, repaints the status
    // rows and re-requests both histories; changes for other devices are dropped.
    boolean isPodDeviceUrlMatching = (mPod != null && mPod.getDeviceUrl().equalsIgnoreCase(deviceURL));
    boolean isDeviceUrlMatching = mDock.getDeviceUrl().equalsIgnoreCase(deviceURL);
    if (!isDeviceUrlMatching && !isPodDeviceUrlMatching) {
      return;
    }
    refreshValues();
    requestStateChangeValues();
  }

  /**
   * Requests three days of history ending now: battery states from the pod and SIM connectivity
   * states from the dock.
   */
  private void requestStateChangeValues() {
    Calendar cal_To = Calendar.getInstance(DateUtils.locale);
    Calendar cal_From = Calendar.getInstance(DateUtils.locale);
    // A request made at noon covers noon three days earlier up to noon now.
    cal_From.add(Calendar.DATE, -3);

    // Flags and buffers are reset before sending, so the merge waits for fresh replies to both
    // states.
    isBatteryStateReceived = false;
    isSimCardStateReceived = false;
    _tempStatesBattery.clear();
    _tempStatesSim.clear();

    // Without a pod, no battery request is sent; the battery flag then never becomes true and the
    // list is never rebuilt.
    if (mPod != null) {
      mPod.requestBatteryStates(cal_From.getTimeInMillis(), cal_To.getTimeInMillis());
    }
    mDock.requestSIMCardConnectivityStates(cal_From.getTimeInMillis(), cal_To.getTimeInMillis());

  }

  /**
   * Merges the SIM and battery buffers into mHistory, newest first, and notifies the adapter; with
   * no pod it returns without touching mHistory.
   */
  private void handleBatteryStateValues() {
    if (mPod == null) {
      return;
    }

    List<DeviceStateHistoryValueItem> temp = new ArrayList<>();
    temp.addAll(_tempStatesSim);
    temp.addAll(_tempStatesBattery);

    if (temp.size() > 1) {
      // Compares the second item's time with the first's, which gives descending order by when.
      Collections.sort(temp, new Comparator<DeviceStateHistoryValueItem>() {
        @Override
        public int compare(DeviceStateHistoryValueItem identifiableValue1, DeviceStateHistoryValueItem identifiableValue2) {
          return Long.valueOf(identifiableValue2.historyValue.getWhen()).compareTo(identifiableValue1.historyValue.getWhen());
        }
      });
    }
    mHistory.clear();

    if (temp.size() > 0) {
      if (temp.size() > 1) {
        Collections.sort(temp, new Comparator<DeviceStateHistoryValueItem>() {
          @Override
          public int compare(DeviceStateHistoryValueItem identifiableValue1, DeviceStateHistoryValueItem identifiableValue2) {
            return Long.valueOf(identifiableValue2.historyValue.getWhen()).compareTo(identifiableValue1.historyValue.getWhen());
          }
        });
      }

      // Only the first 15 merged rows are kept: items are added while count runs 0 through 14, and
      // the loop breaks at 15. So 20 merged items give 15 rows, and 14 or fewer are copied whole.
      if (temp.size() > 14) {
        int count = 0;
        for (DeviceStateHistoryValueItem item : temp) {

          if (count > 14) {
            break;
          }

          mHistory.add(item);
          count++;
        }
      } else {
        mHistory.addAll(temp);
      }
    }

    if (mAdapter != null) {
      mAdapter.notifyDataSetChanged();
    }
  }
  /**
   * Filters one state's history list, sorts it newest first, keeps up to 15 entries tagged with
   * the state name and replaces that state's buffer. A null or empty list leaves the buffer
   * unchanged, and a state name matching neither buffer is processed but stored nowhere.
   */
  private void addToTempList(String stateName, List<DeviceStateHistoryValue> list) {

    if (list == null || list.size() == 0) {
      return;
    }

    // Skip "registred" values and consecutive duplicates
    List<DeviceStateHistoryValue> tempList = new ArrayList<>();
    String str = "";

    // Filtering runs in input order, before sorting. Values equal to registred (any case) are
    // dropped; once a non-empty value has been kept, empty values and values equal (ignoring case)
    // to the last kept one are skipped. For example, OK, registred, ok, LOW, LOW, OK keeps OK,
    // LOW, OK.
    for (DeviceStateHistoryValue deviceStateHistoryValue : list) {
      if (deviceStateHistoryValue.getStringValue().equalsIgnoreCase("registred")) {
        continue;
      }
      if (!StringUtils.isEmpty(str)) {
        if (StringUtils.isEmpty(deviceStateHistoryValue.getStringValue())) {
          continue;
        }

        if (str.equalsIgnoreCase(deviceStateHistoryValue.getStringValue())) {
          continue;
        }
      }
      str = deviceStateHistoryValue.getStringValue();
      tempList.add(deviceStateHistoryValue);
    }

    List<DeviceStateHistoryValueItem> _tempList = new ArrayList<>(14);

    if (tempList.size() > 1) {
      Collections.sort(tempList, new Comparator<DeviceStateHistoryValue>() {
        @Override
        public int compare(DeviceStateHistoryValue identifiableValue1, DeviceStateHistoryValue identifiableValue2) {
          return Long.valueOf(identifiableValue2.getWhen()).compareTo(identifiableValue1.getWhen());
        }
      });
    }

    // The same cap as the merge applies: at most 15 of the newest entries per state.
    if (tempList.size() > 14) {

      int count = 0;
      for (DeviceStateHistoryValue value : tempList) {

        if (count > 14) {
          break;
        }

        _tempList.add(new DeviceStateHistoryValueItem(stateName, value));
        count++;
      }
    }
    else {

      for (DeviceStateHistoryValue value : tempList) {
        _tempList.add(new DeviceStateHistoryValueItem(stateName, value));
      }
    }


    // State names match ignoring case, and each match replaces the whole buffer.
    if (stateName.equalsIgnoreCase("internal:BatteryStatusState")) {
      _tempStatesBattery.clear();
      _tempStatesBattery.addAll(_tempList);
    } else if (stateName.equalsIgnoreCase("internal:SIMCardConnectivityState")) {
      _tempStatesSim.clear();
      _tempStatesSim.addAll(_tempList);
    }
  }

  @Override
  public void onDeviceEvent(List<String> idList) {
    // We don't use this callback within DockView
  }

  @Override
  public void onDeviceRemoved(String deviceUrl) {
    // We don't use this callback within DockView
  }

  @Override
  public void onRequestError(String errorMessage) {
    // We don't use this callback within DockView
  }

  @Override
  public void onHistoryValueReceived(final String deviceUrl,
                                     final String stateName) {

    // Replies with an empty device URL or state name are dropped before any work is posted.
    if (StringUtils.isEmpty(deviceUrl) || StringUtils.isEmpty(stateName)) {
      return;
    }

    // Processing is posted to mHandler, so buffers, flags and mHistory are only touched on the
    // handler's thread.
    mHandler.post(new Runnable() {
      @Override
      public void run() {

        // A battery reply counts only from the pod, and a SIM reply only from the dock. The
        // received flag is set even if the manager has no hourly list; that state's buffer then
        // keeps what it held, which is empty after a fresh request.
        if (mPod != null && mPod.getDeviceUrl().equalsIgnoreCase(deviceUrl) &&
            stateName.equalsIgnoreCase("internal:BatteryStatusState")) {

          isBatteryStateReceived = true;

          if (SensorHistoryValuesManager.getInstance().getHourlyListForDevice(mPod.getDeviceUrl(), "internal" +
              ":BatteryStatusState") != null) {
            addToTempList("internal:BatteryStatusState", SensorHistoryValuesManager.getInstance().getHourlyListForDevice
                (mPod.getDeviceUrl(), "internal:BatteryStatusState"));
          }
        } else if (mDock != null && mDock.getDeviceUrl().equalsIgnoreCase(deviceUrl) &&
            stateName.equalsIgnoreCase("internal:SIMCardConnectivityState")) {

          isSimCardStateReceived = true;

          if (SensorHistoryValuesManager.getInstance().getHourlyListForDevice(mDock.getDeviceUrl(), "internal:SIMCardConnectivityState") != null) {
            addToTempList("internal:SIMCardConnectivityState", SensorHistoryValuesManager.getInstance()
                .getHourlyListForDevice(mDock.getDeviceUrl(), "internal:SIMCardConnectivityState"));
          }
        }

        // The merge runs once both replies are in, and every later reply of either kind runs it
        // again until the next request resets the flags.
        if (isBatteryStateReceived && isSimCardStateReceived) {
          handleBatteryStateValues();
        }
      }
    });
  }

  @Override
  public void onDailyHistoryValueReceived(String deviceUrl, String stateName) {
    // We don't use this callback within DockView
  }

  @Override
  public void onMonthlyHistoryValueReceived(String deviceUrl, String stateName) {
    // We don't use this callback within DockView
  }

  /**
   * Serves mHistory to the list as one text row per entry, reusing recycled row views through a
   * holder stored in the view tag.
   */
  private class StateChangesAdapter extends BaseAdapter {
    private LayoutInflater mInflator;

    public StateChangesAdapter() {
      super();
      mInflator = (LayoutInflater) Tahoma.CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Adapter methods
    @Override
    public int getCount() {
      return mHistory.size();
    }

    @Override
    public DeviceStateHistoryValueItem getItem(int i) {
      return mHistory.get(i);
    }

    @Override
    public long getItemId(int i) {
      return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
      TViewHolder viewHolder;
      // A new row is inflated only when no recycled view is offered; recycled views already carry
      // their holder in the tag.
      if (view == null) {
        view = mInflator.inflate(R.layout.list_item_sensorlist_text, viewGroup, false);

        viewHolder = new TViewHolder(view);
        view.setTag(viewHolder);
      } else {
        viewHolder = (TViewHolder) view.getTag();
      }

      viewHolder.build(i);
      return view;
    }

    private class TViewHolder {
      private TextView text;

      private TViewHolder(View view) {
        text = (TextView) view.findViewById(R.id.text_list);
      }

      /**
       * Formats a row as the entry's full date, a dash, and a localized label found by resource
       * name from the state's prefix plus the raw value. When the lookup returns 0, the row ends
       * after the dash.
       */
      private void build(int i) {
        DeviceStateHistoryValueItem item = getItem(i);

        if (item == null) {
          return;
        }

        String textStr = DateUtils.getFormattedDateFull(item.historyValue.getWhen()) + " - ";

        String sStr = item.historyValue.getStringValue();
        if (!StringUtils.isEmpty(sStr)) {
          int resId = -1;
          if (item.historyValueStateName.equalsIgnoreCase("internal:BatteryStatusState")) {
            resId = Tahoma.CONTEXT.getResources().getIdentifier(TAG_STRING_BATTERY_RESOURCE_NAME + sStr, "string"
                , Tahoma
                    .PACKAGE_NAME);
          } else if (item.historyValueStateName.equalsIgnoreCase("internal:SIMCardConnectivityState")) {
            resId = Tahoma.CONTEXT.getResources().getIdentifier(TAG_STRING_SIMCARD_RESOURCE_NAME + sStr, "string"
                , Tahoma.PACKAGE_NAME);
          }
          if (resId != 0) {
            textStr += Tahoma.CONTEXT.getString(resId);
          }
        }
        text.setText(textStr);
      }
    }
  }
  /**
   * Only 50, 75 and 100 have their own texts; any other level, such as 25, 0 or 60, uses the
   * less-than-25 text.
   */
  private int getBatteryLevelTextResource(int batteryLevel) {

    int resId;

    switch (batteryLevel) {

      case 50:
        resId = R.string.tahoma_view_securekit_securekit_js_settings_battery_levels_less_50;
        break;

      case 75:
        resId = R.string.tahoma_view_securekit_securekit_js_settings_battery_levels_less_75;
        break;

      case 100:
        resId = R.string.tahoma_view_securekit_securekit_js_settings_battery_full;
        break;

      default:
        resId = R.string.tahoma_view_securekit_securekit_js_settings_battery_levels_less_25;
    }
    return resId;
  }
  /**
   * Below 25 is bad, 25 up to but not including 75 is good, and 75 through 100 is very good; so
   * 24.9 is bad and 75 is very good. Values above 100, or NaN, return -1.
   */
  private int getGSMLevelTextResource(float rssiLevel) {
    if (rssiLevel < 25f) {
      return R.string.tahoma_view_securekit_securekit_js_settings_gsmreception_bad;
    } else if (rssiLevel < 75f) {
      return R.string.tahoma_view_securekit_securekit_js_settings_gsmreception_good;
    } else if (rssiLevel <= 100f) {
    return R.string.tahoma_view_securekit_securekit_js_settings_gsmreception_verygood;
    }
    return -1;
  }

  /**
   * Pairs a history value with the state it came from, so merged SIM and battery entries can still
   * be labelled with the right string prefix.
   */
  private class DeviceStateHistoryValueItem {

    DeviceStateHistoryValue historyValue;
    String historyValueStateName;

    DeviceStateHistoryValueItem(String historyValueStateName, DeviceStateHistoryValue historyValue) {
      this.historyValue = historyValue;
      this.historyValueStateName = historyValueStateName;
    }
  }
}
