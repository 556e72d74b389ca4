/*
 * Shows a full-screen panel for one sensor, looked up by URL: its current state label, icon,
 * battery, a favourite toggle and a short list of recent history values. Construction fills the
 * header, registers with the history and device managers, and requests hourly history for each of
 * the sensor's state names. Each answer for this device is counted in statesReceived. Once the
 * count matches statesWaiting, the setHistory task filters, sorts and trims the values into
 * mHistory, which the adapter renders. A state change for the device repeats the request cycle,
 * and detaching from the window unregisters both listeners.
 */
package com.lorvivik.tahoma.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.device.overkiz.SmokeSensor;
import com.drarefen.epos.device.overkiz.VibrationSensor;
import com.drarefen.epos.device.overkiz.WindowWithTiltSensor;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.SensorHistoryValuesManagerListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.SensorHistoryValuesManager;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TSmokeSensor;
import com.lorvivik.tahoma.devices.TWindowWithTiltSensor;
import com.lorvivik.tahoma.devices.datsource.DSDoMaco;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.BatteryHelper;
import com.lorvivik.tahoma.helper.PicassoHelper;
import com.lorvivik.tahoma.interfaces.TFragment;
import com.lorvivik.tahoma.interfaces.device.ISensorWithStates;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.manager.TFavouriteManager;
import com.lorvivik.tahoma.models.TShortcut;
import com.lorvivik.tahoma.utils.ColorUtils;
import com.lorvivik.tahoma.utils.DateUtils;
import com.lorvivik.tahoma.utils.SortUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SensorListDialog extends Dialog implements TFragment, CompoundButton.OnCheckedChangeListener, SensorHistoryValuesManagerListener, View.OnClickListener, DeviceManagerListener {

	@Override
	public String getFragmentTag() {
		return TAG;
	}

	/**
	 * Upper bound on rows shown; setHistory keeps only the first 14 values after sorting newest
	 * first.
	 */
	private static final int TOTAL_DISPLAY_VALUES = 14;
	public static String TAG = "SensorListDialog";
	private RecyclerView mRecycler;

	private ISensorWithStates mStatesSensor;
	/**
	 * Stays true until the favourite lookup finishes, so the setChecked calls made during setup do
	 * not add or remove a shortcut.
	 */
	private boolean isAtInit = true;
	/**
	 * Set only for IO smoke sensors; checkExecutionOnTest() does nothing unless this is true.
	 */
	private boolean checkExecutionOnTest = false;

	private Sensor mSensor;

	private Device mDevice;
	private TDevice mTDevice;

	private TextView mTestText;
	private TextView mTitleLastMeasure;
	private ImageView mBatteryStateIcon;
	private ImageView mTest;
	private ImageView mIconImage;
	private TextView mNullText;
	private TextView mPresentState;
	private ProgressBar mProgress;
	private ProgressBar mProgressTest;
	private CheckBox mFavourites;
	private LinearLayout mLastMeasureLayout;
	private LinearLayout mBatteryLayout;

	/**
	 * Shared between setHistory, which replaces its contents on the main thread, and the adapter,
	 * which reads it by position.
	 */
	private List<DeviceStateHistoryValue> mHistory = new ArrayList<>();
	private SensorRecyclerAdapter mRecyclerAdapter;

	private Handler mHandler = new Handler();
	/**
	 * Names of states requested, and names answered so far; checkIfDone compares the two sizes to
	 * decide when all history has arrived.
	 */
	private List<String> statesWaiting = new ArrayList<>();
	private List<String> statesReceived = new ArrayList<>();
	private String mDeviceUrl;

	public SensorListDialog(Context context, String deviceUrl){
		super(context,R.style.Theme_AppCompat_Light_NoActionBar);
		this.mDeviceUrl = deviceUrl;
		init();
	}

	/**
	 * Views are looked up before the null-device check because handleNullDevice uses them;
	 * listeners are registered only when the device exists.
	 */
	private void init(){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(ColorUtils.getColorFromRes(R.color.light_grey_device_detail)));
		}
		setContentView(R.layout.dialog_sensor_list);
		getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
		TextView title = (TextView) findViewById(R.id.txt_title);
		mFavourites = (CheckBox) findViewById(R.id.checkBox_devicedetail_fav);
		mIconImage = (ImageView) findViewById(R.id.image_sensor);
		mBatteryStateIcon = (ImageView) findViewById(R.id.img_batterylevel);
		mTest = (ImageView) findViewById(R.id.iv_sensor_list_test);
		mBatteryLayout = (LinearLayout) findViewById(R.id.sensor_list_battery_lay);
		mProgress = (ProgressBar) findViewById(R.id.progressBar_sensor);
		mProgressTest = (ProgressBar) findViewById(R.id.progressBar_sensor_test);
		mPresentState = (TextView) findViewById(R.id.text_state_sensor);
		mTitleLastMeasure = (TextView) findViewById(R.id.title_lastmeasure);
		mTestText = (TextView) findViewById(R.id.tv_sensor_list_test);
		mNullText = (TextView) findViewById(R.id.textView_null);
		mLastMeasureLayout = (LinearLayout) findViewById(R.id.layout_last_measure);

		findViewById(R.id.btn_sensor_dismiss).setOnClickListener(this);

		// Null when no device matches the URL; then only the error text is shown, and no listeners
		// or recycler are set up.
		mDevice = DeviceManager.getInstance().getDeviceByUrl(mDeviceUrl);
		mFavourites.setOnCheckedChangeListener(this);
		mFavourites.setChecked(false);
		// Started before the null check, so the favourite lookup runs even for an unknown device;
		// onCheckedChanged then returns early because mDevice is null.
		new handleFavourite().execute();

		if (mDevice == null){
			handleNullDevice();
			return;
		}
		// The same object is cast to three interfaces; a device that does not implement all of
		// them fails here with a ClassCastException.
		mTDevice = (TDevice) mDevice;
		mSensor = (Sensor) mDevice;
		mStatesSensor = (ISensorWithStates) mDevice;
		SensorHistoryValuesManager.getInstance().registerListener(this);
		DeviceManager.getInstance().registerListener(this);

		title.setTextColor(ColorUtils.getColorFromRes(mTDevice.getResourceColorId()));
		// Runs before initRecycler, so an answer arriving before the adapter exists makes
		// onHistoryValueReceived return before counting it.
		requestForValues();
		if (mTDevice.getClass().getName() != null) {
			title.setText(mDevice.getLabel().toUpperCase());
		}

		int color = ColorUtils.getColorFromRes(mTDevice.getResourceColorId());
		((TextView)findViewById(R.id.title_batterystate)).setTextColor(color);
		((TextView)findViewById(R.id.title_laststatus)).setTextColor(color);
		((TextView)findViewById(R.id.title_batterystate2)).setTextColor(color);
		mTitleLastMeasure.setTextColor(color);

		if (mTDevice.getResourceColorId() == R.color.lorvivik_device_red){
			mPresentState.setBackgroundResource(R.drawable.border_sensor_state_red);
		}

		// Initial 60x60 image; setHistory reloads it at the view's measured size once history is
		// ready.
		PicassoHelper.loadDeviceStateImage(
				mIconImage,
				mTDevice.createImageResForAction(null, SteerType.SteerTypeExecution),
				60,
				60
		);

		if (mSensor.isSensorDead())
			mIconImage.setAlpha(0.4f);

		ISensorWithStates sensor = (ISensorWithStates) mDevice;
		mPresentState.setText(sensor.getLabelForCurrentState());

		// INVISIBLE rather than GONE, so the battery row keeps its space in the layout.
		if (mSensor.getPowerSourceType() != EPOSDevicesStates.PowerSourceType.BATTERY) {
			mBatteryLayout.setVisibility(View.INVISIBLE);
		} else {
			handleBattery();
		}

		if (mDevice instanceof VibrationSensor)
		 	mLastMeasureLayout.setVisibility(View.INVISIBLE);

		initRecycler();
	}

	/**
	 * Picks the battery icon by sensor kind: IO smoke sensors and tilt-window sensors have their
	 * own rules, and all others map the reported state directly.
	 */
	private void handleBattery() {
		final EPOSDevicesStates.BatteryState batteryState = mSensor.getCurrentBatteryState();

		if (mSensor instanceof SmokeSensor && mSensor.isProtocol(Protocol.IO)) {
			handleBatteryForSmokeSensor(batteryState);
		}
		else if (mSensor instanceof WindowWithTiltSensor) {
			handleBatteryForMaco(batteryState);
		} else {
			PicassoHelper.load(mBatteryStateIcon, BatteryHelper.getBitmapForBatteryState(batteryState));
		}
	}

	/**
	 * The data source's own low-battery check overrides the reported state: if it says low, the
	 * LOW icon is shown whatever the sensor reports.
	 */
	private void handleBatteryForMaco(EPOSDevicesStates.BatteryState batteryState) {
		final DSDoMaco dataSource = (DSDoMaco) ((TWindowWithTiltSensor) mSensor).getDeviceDataSource();

		if (dataSource.isBatteryLow(mSensor)) {
			PicassoHelper.load(mBatteryStateIcon, BatteryHelper.getBitmapForBatteryState(EPOSDevicesStates.BatteryState.LOW));
		} else {
			PicassoHelper.load(mBatteryStateIcon, BatteryHelper.getBitmapForBatteryState(batteryState));
		}
	}

	/**
	 * For IO smoke sensors the battery title is relabelled. The icon is the spent one when the
	 * sensor is available and not DEAD, otherwise the dead one. A test button is shown, and the
	 * flag is set so device events keep the test progress in step with execution.
	 */
	private void handleBatteryForSmokeSensor(EPOSDevicesStates.BatteryState batteryState) {
		checkExecutionOnTest = true;
		final TSmokeSensor smoke = (TSmokeSensor) mSensor;

		((TextView)findViewById(R.id.title_batterystate)).setText(R.string.vendor_lorvivik_sensors_sensors_js_smoke_batterylevel_radiopart);

		if (smoke.isAvailable() && batteryState != EPOSDevicesStates.BatteryState.DEAD)
			PicassoHelper.load(mBatteryStateIcon, R.drawable.battery_spent);
		else
			PicassoHelper.load(mBatteryStateIcon, R.drawable.battery_dead);

		mTest.setVisibility(View.VISIBLE);
		mTestText.setVisibility(View.VISIBLE);
		mTest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				smoke.test();
				mProgressTest.setVisibility(View.VISIBLE);
			}
		});

		checkExecutionOnTest();
	}

	private void handleNullDevice() {
		mProgress.setVisibility(View.INVISIBLE);
		mBatteryLayout.setVisibility(View.INVISIBLE);
		mFavourites.setVisibility(View.INVISIBLE);
		mTitleLastMeasure.setText("");
		mNullText.setTextColor(Color.RED);
		mNullText.setVisibility(View.VISIBLE);
		mNullText.setText(R.string.tahoma_view_login_login_js_errors_unknown_error);
	}

	/**
	 * Anything other than "OK" (setHistory returns "NO" when no value was accepted) shows the
	 * empty-state text instead of refreshing.
	 */
	private void layoutVisibility(String result){
		if (result.equals("OK"))
			mRecyclerAdapter.notifyDataSetChanged();
		else
			mNullText.setVisibility(View.VISIBLE);
	}

	/**
	 * The window runs from the start of the day two days ago to the end of today. For example, a
	 * call on a Wednesday afternoon asks for Monday 00:00:00.001 through Wednesday 23:59:59.999.
	 */
	private void requestForValues(){
		Calendar tempCalStop = Calendar.getInstance();
		tempCalStop.set(Calendar.HOUR_OF_DAY, 23);
		tempCalStop.set(Calendar.MINUTE, 59);
		tempCalStop.set(Calendar.SECOND, 59);
		tempCalStop.set(Calendar.MILLISECOND, 999);

		Calendar tempCalStart = Calendar.getInstance();
		tempCalStart.set(Calendar.HOUR_OF_DAY, 00);
		tempCalStart.set(Calendar.MINUTE, 00);
		tempCalStart.set(Calendar.SECOND, 00);
		tempCalStart.set(Calendar.MILLISECOND, 00 + 1);
		tempCalStart.add(Calendar.DATE, - 2);

		// Both lists are cleared first, so a repeat call from onDeviceStateChanged starts counting
		// answers from zero.
		statesWaiting.clear();
		statesReceived.clear();

		Log.d(TAG, DateUtils.getFormattedDateFull(tempCalStop.getTimeInMillis()) + " : " + DateUtils.getFormattedDateFull(tempCalStart.getTimeInMillis()));

		if (mDevice instanceof ISensorWithStates) {
			ISensorWithStates sensor = (ISensorWithStates) mDevice;

			statesWaiting.addAll(sensor.getStateName());

			for (String stateName : statesWaiting)
				mSensor.requestHistoryValues(tempCalStart.getTimeInMillis(), tempCalStop.getTimeInMillis(), stateName);
		}
	}

	/**
	 * While the device is executing, the test spinner shows; otherwise it is GONE.
	 */
	private void checkExecutionOnTest() {
		if (!checkExecutionOnTest)
			return;

		mProgressTest.setVisibility(mDevice.isExecuting() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (mDevice == null)
			return;

		if (mFavourites.isChecked()) {
			if (! isAtInit) {
				TShortcut shortCut = new TShortcut(mDevice.getDeviceUrl(), TShortcut.Companion.getTYPE_SENSOR());
				TFavouriteManager.getInstance().addShortcutAndUpdate(shortCut);
			}
		} else if (! isAtInit) {
			TFavouriteManager.getInstance().removeShortCutAndUpdate(mDevice.getDeviceUrl());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_sensor_dismiss)
			dismiss();
	}

	/**
	 * Unregistering stops the managers from calling back into a dialog that is no longer shown.
	 */
	@Override
	public void onDetachedFromWindow() {
		SensorHistoryValuesManager.getInstance().unregisterListener(this);
		DeviceManager.getInstance().unregisterListener(this);
		super.onDetachedFromWindow();
	}

	/**
	 * Looks up favourite status off the main thread. onPostExecute sets the box before clearing
	 * isAtInit; swapping those two lines would make that setChecked add or remove the shortcut.
	 */
	private class handleFavourite extends AsyncTask<Void, Void, Boolean>{

		@Override
		protected Boolean doInBackground(Void... voids) {
			return DeviceHelper.checkIfFavourite(mDeviceUrl);
		}

		@Override
		protected void onPostExecute(Boolean favourite) {
			super.onPostExecute(favourite);
			mFavourites.setChecked(favourite);
			isAtInit = false;
		}
	}

	private class setHistory extends AsyncTask<String, Integer, String> {

		/**
		 * Built in the background and copied into mHistory only in onPostExecute, on the main
		 * thread.
		 */
		private final List<DeviceStateHistoryValue> mShown = new ArrayList<>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgress.setAlpha(0.0f);
			mProgress.setVisibility(View.VISIBLE);
			mProgress.setProgress(0);

			if (mTDevice.isImageResource()) {
				PicassoHelper.loadDeviceStateImage(
						mIconImage,
						mTDevice.createImageResForAction(null, SteerType.SteerTypeExecution),
						mIconImage.getWidth(),
						mIconImage.getHeight()
				);
			} else {
				mIconImage.setImageBitmap(mTDevice.createBitmapForAction(null, SteerType.SteerTypeExecution.setImageDimensions(mIconImage)));
			}

			if (mSensor.isSensorDead()) {
				mIconImage.setAlpha(0.4f);
			}

			mPresentState.setText(((ISensorWithStates) mTDevice).getLabelForCurrentState());
		}

		@Override
		protected String doInBackground(String... strings) {
			List<DeviceStateHistoryValue> values = new ArrayList<>();

			for (String stateName : mStatesSensor.getStateName()) {
				List<DeviceStateHistoryValue> list = SensorHistoryValuesManager.getInstance().getHourlyListForDevice(mDeviceUrl, stateName);

				if (list != null) {
					for (DeviceStateHistoryValue value : list) {
						if (mStatesSensor.isStateAcceptableForSensorHistory(value))
							values.add(value);
					}
				}
			}

			// Returning "NO" leaves mHistory unchanged and makes layoutVisibility show the empty
			// text.
			if (values.size() == 0) {
				return "NO";
			}

			Collections.sort(values, new SortUtils.SortByDeviceStateHistoryValueByDate());

			List<DeviceStateHistoryValue> tempValues = new ArrayList<>();
			boolean newValuesFirst = mStatesSensor.getNewValueFirst();
			boolean allValues = mStatesSensor.showSameValues();

			// Reversing first means the repeat filter below walks from the newest value when the
			// sensor wants new values first.
			if (newValuesFirst)
				Collections.reverse(values);

			if (allValues) {
				tempValues.addAll(values);
			} else {
				// keep only values that differ from the previous one
				String lastStringValue = "";

				for (DeviceStateHistoryValue value : values) {
					if (StringUtils.isEmpty(lastStringValue) || (!StringUtils.isEmpty(value.getStringValue()) && !lastStringValue.equalsIgnoreCase(value.getStringValue()))) {
						lastStringValue = value.getStringValue();
						tempValues.add(value);
					}
				}
			}


			// Sorts descending by time, so rows are newest first whatever the earlier reversal
			// did. The check is on values, not tempValues.
			if (values.size() > 1) {
				Collections.sort(tempValues, new Comparator<DeviceStateHistoryValue>() {
					public int compare(DeviceStateHistoryValue arg0,
									   DeviceStateHistoryValue arg1) {
						return Long.valueOf(arg1.getWhen()).compareTo(
								Long.valueOf(arg0.getWhen()));
					}
				});
			}

			// For example, 20 remaining values are cut to the 14 newest; 10 are all kept.
			if (tempValues.size() > TOTAL_DISPLAY_VALUES) {
				int index = 0;

				for (DeviceStateHistoryValue tempValue : tempValues) {
					if (index >= TOTAL_DISPLAY_VALUES) {
						break;
					}

					mShown.add(tempValue);
					index++;
				}
			} else {
				mShown.addAll(tempValues);
			}

			return "OK";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			mProgress.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			if ("OK".equals(s)) {
				mHistory.clear();
				mHistory.addAll(mShown);
			}
			mRecyclerAdapter.notifyDataSetChanged();
			layoutVisibility(s);
		}
	}

	@Override
	public void onHistoryValueReceived(String deviceOid, String state) {
		Log.d(TAG, "onHistoryValueReceived ");

		if  (mRecyclerAdapter == null)
			return;

		if (! deviceOid.equals(mDeviceUrl))
			return;

		if (statesWaiting.contains(state))
			statesReceived.add(state);

		checkIfDone();
	}

	/**
	 * Starts setHistory only when the received count equals the requested count. With two state
	 * names requested, it runs after the second answer. The task is posted through mHandler, onto
	 * the looper of the thread that built the dialog.
	 */
	private void checkIfDone() {
		if (statesReceived.size() != statesWaiting.size())
			return;

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				new setHistory().execute(mDeviceUrl);
			}
		});
	}

	/**
	 * Layout manager and divider use the application context held in Tahoma.CONTEXT.
	 */
	private void initRecycler(){
		mRecycler = (RecyclerView) findViewById(R.id.rcl_history_sensor);
		mRecyclerAdapter = new SensorRecyclerAdapter();
		LinearLayoutManager manager = new LinearLayoutManager(Tahoma.CONTEXT);
		mRecycler.setLayoutManager(manager);
		mRecycler.addItemDecoration(new DividerItemDecoration(Tahoma.CONTEXT, DividerItemDecoration.VERTICAL));
		mRecycler.setItemAnimator(new DefaultItemAnimator());
		mRecycler.setAdapter(mRecyclerAdapter);
	}

	@Override
	public void onDeviceEvent(List<String> list) {
		if (list == null || list.size() ==0)
			return;

		if (! list.contains(mDeviceUrl))
			return;

		checkExecutionOnTest();
	}

	@Override
	public void onDeviceStateChanged(final String deviceOid, List<DeviceState> deviceStates) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (deviceOid.equals(mDeviceUrl)) {
					checkExecutionOnTest();
					requestForValues();
				}
			}
		});
	}

	@Override
	public void onDailyHistoryValueReceived(String deviceOid, String state) {

	}

	@Override
	public void onMonthlyHistoryValueReceived(String deviceOid, String state) {

	}

	@Override
	public void onRequestError(String requestUrl) {

	}

	@Override
	public void onDeviceCreated(String deviceOid) {

	}

	@Override
	public void onDeviceRemoved(String deviceOid) {

	}

	@Override
	public void onDeviceUpdated(String deviceOid) {

	}

	/**
	 * Renders each entry of mHistory as one text row, in list order.
	 */
	public class SensorRecyclerAdapter extends RecyclerView.Adapter<SensorRecyclerAdapter.MyViewHolder>{

		/**
		 * When true, each row also shows the sensor label; it is false unless addName is called.
		 */
		private boolean addName = false;

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.list_item_sensorlist_text,parent,false);
			return new MyViewHolder(view);
		}

		@Override
		public void onBindViewHolder(MyViewHolder holder, int position) {
			holder.build(position);
		}

		@Override
		public int getItemCount() {
			if (mHistory == null)
				return 0;
			return mHistory.size();
		}

		public void addName(boolean bool){
			this.addName = bool;
		}

		public class MyViewHolder extends RecyclerView.ViewHolder{

			private TextView text;

			public MyViewHolder(View view) {
				super(view);
				text = (TextView) view.findViewById(R.id.text_list);
			}

			/**
			 * Builds "date - [label - ] value" using the sensor's localized string. Alert and
			 * intrusion values are coloured red and all others grey; a null entry leaves the row
			 * as it was.
			 */
			private void build(int position){
				DeviceStateHistoryValue value = mHistory.get(position);
				ISensorWithStates sensor = (ISensorWithStates) mSensor;

				if (value != null) {
					String stringValue = sensor.getStringLocale(value);
					String item = DateUtils.getFormattedDateFull(value.getWhen()) + " - ";

					if (addName)
						item += mSensor.getLabel() + " - ";

					item += stringValue;
					text.setText(item);

					if (!StringUtils.isEmpty(stringValue) && (stringValue.equalsIgnoreCase(Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_alert)) || stringValue.equalsIgnoreCase(Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_intrusion)) || stringValue.equalsIgnoreCase(Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_alert)))) {
						text.setTextColor(Color.RED);
					} else {
						text.setTextColor(ColorUtils.getColorFromRes(R.color.grey));
					}
				}
			}
		}
	}
}
