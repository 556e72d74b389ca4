/*
 * Shows a full-screen dialog for viewing and controlling one device, or for building a scenario or
 * calendar action for it, depending on the SteerType. The constructor loads the device from the
 * device manager, or from the selected virtual device. It then places the device's control view in
 * the layout and sets the buttons for the mode and the device class. Button clicks, touches on the
 * control view, camera callbacks and device-manager events then enable or disable Apply and
 * Delete, send commands, save a scenario Action or dismiss the dialog. The favourites checkbox is
 * synced in the background and edits shortcuts only after that check has finished.
 */
package com.lorvivik.tahoma.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.GenericCamera;
import com.drarefen.epos.device.overkiz.JSWCamera;
import com.drarefen.epos.device.overkiz.PositionableProjectionRollerShutter;
import com.drarefen.epos.device.overkiz.StatelessAlarmController;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.Protocol;
import com.lorvivik.drarefen.log.ModuloLog;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.drarefen.utils.UiUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TPositionableProjectionRollerShutter;
import com.lorvivik.tahoma.devices.helper.AtlanticPASSAPCHelper;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DevicePopupHelper;
import com.lorvivik.tahoma.devices.views.GenericCameraView;
import com.lorvivik.tahoma.devices.views.RTSDeviceView;
import com.lorvivik.tahoma.fragment.scenario.ScenarioCRUDhelper;
import com.lorvivik.tahoma.helper.DeviceDetailHelper;
import com.lorvivik.tahoma.interfaces.TFragment;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceDetail;
import com.lorvivik.tahoma.interfaces.device.IDevicePopupListener;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;
import com.lorvivik.tahoma.interfaces.device.IGenericCameraListener;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;
import com.lorvivik.tahoma.manager.TFavouriteManager;
import com.lorvivik.tahoma.models.TShortcut;
import com.lorvivik.tahoma.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class IDeviceDetailDialog extends Dialog implements TFragment,
		View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		TouchLinearLayout.OnInterceptTouchListener,
		DeviceManagerListener, IGenericCameraListener,
		IDevicePopupListener, IDeviceViewListener {

	public static final String TAG = IDeviceDetailDialog.class.getName();

	/**
	 * Key used to look up the device, to build saved Actions and to match removal events.
	 */
	private String mDeviceUrl;
	/**
	 * Same object as mDevice, cast to TDevice; it stays null when the device is missing or not a
	 * TDevice.
	 */
	private TDevice mTDevice;
	private CheckBox mFavourites;
	private TouchLinearLayout mLayoutView;
	private TextView mTextTitle;
	private TextView mTextWarning;
	private Button mCancelButton;
	private Button mApplyButton;
	private Button mDeleteButton;
	private Button mDummyButton;
	private ViewGroup mActionViewGroup;
	private Device mDevice;
	/**
	 * Suppresses favourite writes while the checkbox is set from code. It is cleared only by
	 * handleFav, which runs only in execution mode for non-virtual devices, so in other cases
	 * checkbox changes never reach the favourites manager.
	 */
	private Boolean isAtInit = true;
	private boolean isVirtual = false;
	private DeviceView mDeviceView = null;
	private SteerType mSteerType = SteerType.SteerTypeExecution;
	/**
	 * Created with the no-arg constructor, so it posts to the looper of the thread that built the
	 * dialog; onCameraFailureEvent uses it to touch the buttons there.
	 */
	private Handler mHandler = new Handler();

	@Override
	public String getFragmentTag() {
		return TAG;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Device callbacks are received only while the window is shown with a control view.
		if (mLayoutView.findViewById(R.id.widgetView) != null) {
			DeviceManager.getInstance().registerListener(this);
		}
		// In execution mode, a non-null steer alert message from the data source opens a
		// lock-origin popup over this dialog; setCancelable(false) stops it from being dismissed
		// with the back key.
		if (mTDevice != null
				&& mSteerType == SteerType.SteerTypeExecution) {
			TDeviceDataSource tDeviceDataSource = mTDevice.getDeviceDataSource();
			if (tDeviceDataSource != null && tDeviceDataSource.getSteerAlertMessage(mDevice) != null) {
				Dialog dialog = DevicePopupHelper.showLockOriginDialog(getContext(),
						mDevice,
						tDeviceDataSource.getSteerAlertMessage(mDevice),
						this);
				dialog.setCancelable(false);
				dialog.show();
			}
		}
	}

	@Override
	public void onDetachedFromWindow() {
		// Clears the control view before unregistering, so each closing path leaves the view
		// cleared and this dialog removed from the device manager.
		if(mDeviceView!=null)
			mDeviceView.clear();
		DeviceManager.getInstance().unregisterListener(this);
		super.onDetachedFromWindow();
	}

	/**
	 * Implemented by the host, which receives the device URL when the JSW list is opened from the
	 * control view.
	 */
	public interface DeviceDialogListener {
		void OnJSWListClicked(String deviceUrl);
	}

	private DeviceDialogListener mListener = null;

	public IDeviceDetailDialog(Context context, String uri,
							   boolean isVirtual, SteerType steerType) {
		super(context, R.style.Theme_AppCompat_Light_NoActionBar);
		mDeviceUrl = uri;
		this.isVirtual = isVirtual;
		mSteerType = steerType;
		init();
	}

	/**
	 * requestWindowFeature must come before setContentView, or the window will not drop its title.
	 * The content view must be set before the findViewById lookups that follow.
	 */
	private void init() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(
					new ColorDrawable(ColorUtils.getColorFromRes(R.color.light_grey_device_detail)));
		}
		setContentView(R.layout.dialog_device_details);
		// set width and height as match parent
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);

		mFavourites = (CheckBox) findViewById(R.id.checkBox_devicedetail_fav);
		mTextTitle = (TextView) findViewById(R.id.txt_title);
		mCancelButton = (Button) findViewById(R.id.btn_cancel);
		mApplyButton = (Button) findViewById(R.id.btn_ok);
		mDeleteButton = (Button) findViewById(R.id.btn_delete);
		mDummyButton = (Button) findViewById(R.id.btn_dummy);
		mTextWarning = (TextView) findViewById(R.id.txt_warning);
		mLayoutView = (TouchLinearLayout) findViewById(R.id.layout_view);
		mActionViewGroup = (ViewGroup) findViewById(R.id.layout_action);

		if (isVirtual) {
			mDevice = DeviceDetailHelper.getInstance()
					.getSelectedVirtualDevice();
		} else {
			mDevice = DeviceManager.getInstance().getDeviceByUrl(mDeviceUrl);
		}

		// A device that is missing or not a TDevice gets the null view, with only Cancel wired.
		if (mDevice != null && mDevice instanceof TDevice) {
			mTDevice = (TDevice) mDevice;

			ModuloLog.log("DeviceDetail", mDevice.getWidget() + " - "
					+ mDevice.getLabel());

			initUIForDevice();

			// getAction returns an existing scenario action only in scenario mode, so the control
			// view can start from the saved commands. In all other modes it receives null.
			View baseDeviceView = mTDevice.getControlViewForAction(getContext(), getAction(), mSteerType);
			if (baseDeviceView != null) {
				// This id lets onAttachedToWindow detect that a control view exists.
				baseDeviceView.setId(R.id.widgetView);
				mActionViewGroup.setVisibility(View.VISIBLE);
				mLayoutView.addView(baseDeviceView);
				mFavourites.setOnCheckedChangeListener(this);
				mLayoutView.setOnInterceptTouchListener(this);
				// A control view that is not a DeviceView cannot supply commands, so the dialog
				// closes right away and skips the rest of the setup.
				if (baseDeviceView instanceof DeviceView) {
					mDeviceView = (DeviceView) baseDeviceView;
					mDeviceView.registerDeviceViewListener(this);
				} else {
					dismiss();
					return;
				}
				handleActionUI();
				handleUIForExceptionDevice();
				ModuloLog.log("DeviceName", mDevice.getLabel());
			} else {
				mActionViewGroup.setVisibility(View.GONE);
				Log.e(TAG, "Error null control view");
			}
		} else {
			ModuloLog.log("DeviceDetail", "null device or not a TDevice");
			showDeviceNullView();
		}
	}

	/**
	 * Modes other than execution, scenario and calendar day, such as alert intrusion, keep the
	 * button setup from handleActionUI unchanged.
	 */
	private void handleUIForExceptionDevice() {

		if (mSteerType == SteerType.SteerTypeExecution) {
			handleSteerExecutionExceptions();
		} else if (mSteerType == SteerType.SteerTypeScenario) {
			handleSteerScenarioExceptions();
		} else if (mSteerType == SteerType.SteerTypeCalendarDay) {
			handleSteerCalendarExceptions();
		}
	}

	private void handleSteerCalendarExceptions() {
		mDeleteButton.setVisibility(View.GONE);
		mApplyButton.setEnabled(false);

	}

	/**
	 * Apply starts disabled and is enabled here only if the view already holds a command list for
	 * a non-RTS device that is neither a stateless alarm controller nor a standard receptor. JSW
	 * cameras always get it. Otherwise onInterceptTouch enables it after the user has produced a
	 * command.
	 */
	private void handleSteerScenarioExceptions() {
		mDeleteButton.setVisibility(View.GONE);
		mApplyButton.setEnabled(false);

		if ((!(mDevice.isProtocol(Protocol.RTS)))
				&& !(mTDevice instanceof StatelessAlarmController)
				&& !DeviceHelper.isReceptorStandardDevice(mDevice)
				&& mDeviceView.getCommand() != null) {

			mApplyButton.setEnabled(true);
		}

		if (mDevice instanceof JSWCamera) {
			mApplyButton.setEnabled(true);
		}

	}

	private void handleSteerExecutionExceptions() {
		if ((mDeviceView instanceof RTSDeviceView)
				&& mSteerType == SteerType.SteerTypeExecution) {
			mApplyButton.setEnabled(false);
		}

		// A generic camera reuses Apply as a refresh button. Both buttons stay disabled until
		// onCameraRequestReceived reports a completed request.
		if (mDevice instanceof GenericCamera
				&& (mDeviceView instanceof GenericCameraView)) {
			((GenericCameraView) mDeviceView).registerListener(this);
			mApplyButton.setText(Tahoma.CONTEXT.getResources().getString(
					R.string.tahoma_view_camera_camera_js_refresh));
			mApplyButton.setEnabled(false);
			mDeleteButton.setEnabled(false);
		} else if (mDevice instanceof JSWCamera) {
			mDeleteButton.setVisibility(View.GONE);

			mApplyButton.setVisibility(View.INVISIBLE);
			mDummyButton.setVisibility(View.INVISIBLE);
		} else {
			mApplyButton.setEnabled(false);
			mDeleteButton.setVisibility(View.GONE);
		}

		// The warning is hidden when the projection reads 100, but its text is still set, so it is
		// ready if it is shown again.
		if (mDevice instanceof PositionableProjectionRollerShutter) {
			if (((TPositionableProjectionRollerShutter) mDevice)
					.getCurrentProjection() == 100) {
				mTextWarning.setVisibility(View.GONE);
			}

			mTextWarning.setText(mTDevice.getWarningTextId());
		}
	}

	/**
	 * Only scenario mode edits an existing action. Every other mode starts from an empty control
	 * view.
	 */
	private Action getAction() {
		switch (mSteerType) {
			case SteerTypeScenario:
				return ScenarioCRUDhelper.getInstance().getAction(mDeviceUrl);
			default: return null;
		}
	}

	private void showDeviceNullView() {
		mCancelButton.setOnClickListener(this);

		mApplyButton.setVisibility(View.INVISIBLE);
		mDeleteButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * init ui for that device e.g. title and favourite state
	 */
	private void initUIForDevice() {
		mTextTitle.setTextColor(ColorUtils.getColorFromRes(mTDevice.getResourceColorId()));
		if (mTDevice.getClass().getName() != null) {
			mTextTitle.setText(mDevice.getLabel().toUpperCase());
		}

		if (mSteerType == SteerType.SteerTypeExecution) {
			// Starts unchecked while isAtInit is still true, so this call adds no favourite;
			// handleFav checks the box later if the device is a favourite.
			mFavourites.setChecked(false);
			if(!isVirtual)
				new handleFav().execute();
		}

		mApplyButton.setOnClickListener(this);
		mCancelButton.setOnClickListener(this);
		mDeleteButton.setOnClickListener(this);
	}

	/**
	 * handle show / hide ui elements for that device
	 */
	private void handleActionUI() {
		// INVISIBLE rather than GONE, so the title row keeps its layout when the star is hidden.
		if (!DeviceHelper.canShowFavouriteIcon(mTDevice, mSteerType)) {
			UiUtils.viewVisibility(View.INVISIBLE, mFavourites);
		}
		// A warning id of zero or less means the device has no warning text.
		if (mTDevice.getWarningTextId() > 0) {
			mTextWarning.setVisibility(View.VISIBLE);
			mTextWarning.setText(mTDevice.getWarningTextId());
		}

		if (mSteerType == SteerType.SteerTypeExecution
				&& mTDevice.isCancelOnlyDevice(mSteerType)) {
				showOnlyCancel();
		}

		TDeviceDataSource tDeviceDataSource =  mTDevice.getDeviceDataSource();

		if (tDeviceDataSource != null && tDeviceDataSource.isCancelButtonClose()) {
			mCancelButton.setText(R.string.closekey);
		}
	}

	private void showOnlyCancel() {
		mApplyButton.setVisibility(View.INVISIBLE);
		mDummyButton.setVisibility(View.INVISIBLE);
		mDeleteButton.setVisibility(View.GONE);
	}

	/**
	 * button callback
	 */
	@Override
	public void onClick(View v) {
		// Cancel goes through this switch for every device, while OK and Delete have listeners
		// only when the device is a TDevice.
		switch (v.getId()) {
			case R.id.btn_ok:
				if (!canProceedWithAction(DeviceDetailAction.ACTION_OK)) return;
				// OK reads the command from the first child of the layout, which is the control
				// view added in init; with no child there is nothing to apply.
				if (mLayoutView.getChildCount() < 1) return;
				onOkClicked((DeviceView) mLayoutView.getChildAt(0));
				break;
			case R.id.btn_delete:
				if (mDevice instanceof GenericCamera) {
					((GenericCameraView) mDeviceView).deleteCurrentVideo();
				}
				break;
			case R.id.btn_cancel:
				if (!canProceedWithAction(DeviceDetailAction.ACTION_CANCEL)) return;
				if ((mDevice != null) &&
						(mSteerType == SteerType.SteerTypeExecution)) {
					// In execution mode, cancelling also drops a forced command that is pending on
					// the device.
					mDevice.cancelNextForcedCommand();
				}
				dismiss();
				break;
		}
	}

	private boolean canProceedWithAction(DeviceDetailAction action) {
		// Views that do not implement IDeviceDetail never block OK or Cancel; those that do can
		// veto either one.
		return !(mDeviceView instanceof IDeviceDetail) || ((IDeviceDetail) mDeviceView).canProceedWithAction(action);
	}

	protected void onOkClicked(final DeviceView deviceView) {

		switch (mSteerType) {
			// The command is sent at once. A generic camera stays open and marks the request as
			// sent, so it can show the result and offer a refresh; other devices close.
			case SteerTypeExecution:
				mTDevice.update((View) deviceView);
				if (mDevice instanceof GenericCamera) {
					((GenericCameraView) deviceView).notifyReqestSent();

				} else {
					dismiss();
				}
				break;

			case SteerTypeScenario:
				// For a standard receptor or an existing valve programme, the action is saved only
				// when the user confirms the warning. The popup has only OK and cannot be
				// cancelled, so the save and dismiss happen after that press rather than here.
				if (DeviceHelper.isReceptorStandardDevice(mDevice)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
					builder.setMessage(R.string.tahoma_view_scenario_scenario_js_edit_warningrxio);
					builder.setCancelable(false);
					builder.setPositiveButton(R.string.tahoma_common_js_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							saveAction(deviceView);
							dismiss();
						}
					});
					AlertDialog messageDlg = builder.create();
					messageDlg.show();
					break;
				} else if (DeviceHelper.isVanneIOProgPresent(mDevice)) {
					//warn user if a ValveIO programmation exists
					AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
					builder.setTitle(R.string.vendor_common_common_js_programmationview_warningpopuptitle);
					builder.setMessage(R.string.vendor_lorvivik_valveio_valveio_js_warningautomatism);
					builder.setCancelable(false);
					builder.setPositiveButton(R.string.tahoma_common_js_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							saveAction(deviceView);
							dismiss();
						}
					});
					AlertDialog messageDlg = builder.create();
					messageDlg.show();
					break;
				} else {
					saveAction(deviceView);
					dismiss();
				}
				break;

			// Calendar-day actions warn first for valve programmes, thermostat-protocol devices
			// and PassAPC devices. Otherwise they save and close at once.
			case SteerTypeCalendarDay: {
				if (DeviceHelper.isVanneIOProgPresent(mDevice)) {
					//warn user if a ValveIO programmation exists
					AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
					builder.setTitle(R.string.vendor_common_common_js_programmationview_warningpopuptitle);
					builder.setMessage(R.string.tahoma_view_product_product_js_actionoveride_valvethermowarning);
					builder.setCancelable(false);
					builder.setPositiveButton(R.string.tahoma_common_js_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							saveAction(deviceView);
							dismiss();
						}
					});
					AlertDialog messageDlg = builder.create();
					messageDlg.show();
					break;
				} else if ((mDevice.isProtocol(Protocol.LORVIVIK_THERMOSTAT))
						|| (AtlanticPASSAPCHelper.IsPassAPCDevice(mDevice))) {
						AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
						builder.setMessage(R.string.tahoma_view_product_product_js_actionoveride_somfythermostatwarning);
						builder.setCancelable(false);
						builder.setPositiveButton(R.string.tahoma_common_js_ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								saveAction(deviceView);
								dismiss();
							}
						});
						AlertDialog messageDlg = builder.create();
						messageDlg.show();
					break;
				} else {
					saveAction(deviceView);
					dismiss();
					break;
				}
			}
		}
	}

	/**
	 * A null or empty command list saves nothing, but callers still dismiss. For example, pressing
	 * OK before any command is set closes the dialog without adding an Action.
	 */
	private void saveAction(DeviceView deviceView) {
		ArrayList<Command> cmdList = deviceView.getCommand();

		if (cmdList != null && cmdList.size() != 0) {
			Action action = new Action(mDeviceUrl);
			action.setCommands(cmdList);

			// Only scenario and calendar-day modes store the Action. The view is then cleared and
			// the popup counter reset, so the next dialog starts fresh.
			if (mSteerType == SteerType.SteerTypeScenario || mSteerType == SteerType.SteerTypeCalendarDay) {
				ScenarioCRUDhelper.getInstance().addAction(action);
				deviceView.clear();
				ScenarioCRUDhelper.getInstance().resetPopNum();
			}
		}
	}

	/**
	 * listener callback onDeviceUpdated
	 */
	@Override
	public void onDeviceUpdated(String deviceUrl) {

	}

	/**
	 * listener callback onDeviceRemoved
	 */
	@Override
	public void onDeviceRemoved(String uri) {
		// Closes the dialog when the device it shows is removed, since its view would control a
		// device that no longer exists.
		if (mDeviceUrl != null && mDeviceUrl.equals(uri)) {
			dismiss();
		}

	}

	/**
	 * listener callback onInterceptTouch
	 */
	@Override
	public void onInterceptTouch() {
		// The first touch after which the view holds at least one command enables Apply. The
		// intercept listener is then removed, so later touches are not checked again.
		if (mDeviceView != null && mDeviceView.getCommand() != null && mDeviceView.getCommand().size() > 0) {
			mApplyButton.setEnabled(true);
			mLayoutView.removeOnInterceptTouchListener();
		}
	}

	public void registerListener(DeviceDialogListener listener) {
		mListener = listener;
	}

	@Override
	public void onCameraRequestSent() {
		mDeleteButton.setEnabled(false);
		mApplyButton.setEnabled(false);
	}

	@Override
	public void onCameraRequestReceived() {
		mDeleteButton.setEnabled(true);
		mApplyButton.setEnabled(true);
	}

	@Override
	public void onCameraFailureEvent() {
		// Posted through mHandler so the buttons are changed on the dialog's thread. Refresh stays
		// enabled to allow a retry, while Delete is disabled because no current video is
		// available.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mDeleteButton.setEnabled(false);
				mApplyButton.setEnabled(true);
			}
		});
		
	}

	@Override
	public void onCancelPressed() {
		dismiss();
	}

	@Override
	public void onDeviceViewDismiss() {
		if(mDeviceView!=null)
			mDeviceView.clear();
		dismiss();
	}

	@Override
	public void onJSWListClicked() {
		// The JSW list is forwarded only in execution and alert-intrusion modes; without a
		// registered listener the click is ignored.
		if (mSteerType == SteerType.SteerTypeExecution ||
				mSteerType == SteerType.SteerTypeAlertIntrusion) {
			notifyListener();
		}
	}

	private void notifyListener(){
		if(mListener != null){
			mListener.OnJSWListClicked(mDeviceUrl);
		}
	}

	@Override
	public void showStretchDialog() {
		DevicePopupHelper.getPergolaDialog(getContext()).show();
	}

	@Override
	public void onDeviceCreated(String deviceUrl) {

	}

	@Override
	public void onDeviceStateChanged(String deviceUrl, List<DeviceState> states) {

	}

	@Override
	public void onDeviceEvent(List<String> events) {

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Skips the change made from code by handleFav, and every change made before that check
		// has finished.
		if (isAtInit) {
			return;
		}

		// Reads the box's current state, so checking adds a device shortcut and unchecking removes
		// it by URL.
		if (mFavourites.isChecked()) {
			TShortcut shortcut = new TShortcut(mDevice.getDeviceUrl(), TShortcut.Companion.getTYPE_DEVICE());
			TFavouriteManager.getInstance().addShortcutAndUpdate(shortcut);
		} else {
			TFavouriteManager.getInstance().removeShortCutAndUpdate(mDevice.getDeviceUrl());
		}
	}

	/**
	 * background task to check if given device is favourite or not
	 */
	private class handleFav extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Sets the flag again before the favourite lookup, so no toggle during the background
			// check is written.
			isAtInit = true;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return DeviceHelper.checkIfFavourite(mDeviceUrl);
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			super.onPostExecute(aBoolean);

			// Only a positive result changes the box, because initUIForDevice already left it
			// unchecked. The flag is cleared last, so this setChecked call is ignored.
			if (aBoolean) {
				mFavourites.setChecked(true);
			}
			isAtInit = false;
		}
	}

	/**
	 * Passed to an IDeviceDetail view so it can allow or block OK and Cancel separately.
	 */
	public enum DeviceDetailAction {
		ACTION_OK,
		ACTION_CANCEL
	}
}
