/*
 * Shows one camera device's pictures in a Gallery and sends the take-picture action for it. After
 * inflation, initializeWithAction sets the device and steer mode. Offline, it shows bundled demo
 * drawables; otherwise refresh sends an action group built from getCommand and switches to the
 * loading state. Poll events for a photo upload, and failure events, call updatePictureList, which
 * asks CameraManager for a date range of pictures; onPicturesReceived then builds an ImageAdapter.
 * All view changes from callbacks are posted through mHandler, and mSteerType decides whether the
 * arrows or the 1/6/12 radio choice are shown.
 */
package com.lorvivik.tahoma.devices.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.GenericCamera;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.CameraManagerListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.FailureEventListener;
import com.drarefen.epos.manager.CameraManager;
import com.drarefen.epos.manager.DashboardManager;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.FailedCommand;
import com.drarefen.epos.models.Picture;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.utils.XMLEncoder;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;
import com.lorvivik.tahoma.interfaces.device.IGenericCameraListener;
import com.lorvivik.tahoma.manager.device.ImageCameraManager;
import com.lorvivik.tahoma.ui.external.circularprogressbar.CircularProgressBar;
import com.lorvivik.tahoma.ui.external.circularprogressbar.CircularProgressDrawable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Views are looked up in onFinishInflate, so the view must be inflated from a layout holding those
 * ids before initializeWithAction or any callback runs.
 */
public class GenericCameraView extends LinearLayout implements DeviceView,
		CameraManagerListener, EventListener,
		FailureEventListener, RadioGroup.OnCheckedChangeListener {

	public static final String TAG = GenericCameraView.class.getName();

	/**
	 * Upper bound passed as the count of every picture range request, and also the cap on
	 * ImageAdapter.getCount.
	 */
	public static final int MAX_PICTURE = 1000;

	/**
	 * Created on the thread that constructs the view and bound to its Looper; callbacks post
	 * through it so view changes run on that thread.
	 */
	private Handler mHandler = new Handler();

	private Device mDevice;

	private CircularProgressBar mProgress;

	private LinearLayout mArrowLayout;
	private LinearLayout mBottomLayout;
	private ImageView mArrowLeft;
	private ImageView mArrowRight;
	private TextView mIndex;

	private TextView mTextNoPictures;
	private Gallery mGallery;

	/**
	 * Gallery spacing dimension; the arrow buttons scroll by this plus one pixel so the Gallery
	 * moves past the gap to the next item.
	 */
	private float mSpacing;
	private RadioGroup mRadioGroup;
	private RadioButton mPhoto1;
	private RadioButton mPhoto6;
	private RadioButton mPhoto12;

	private Context mContext;
	private IGenericCameraListener mListener;

	public GenericCameraView(Context context) {
		super(context);
		init(context);
	}

	public GenericCameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GenericCameraView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void registerListener(IGenericCameraListener listener) {
		mListener = listener;
	}

	/**
	 * Public so the owner can report a sent request; the received and failure notifications are
	 * private and fired from the picture and failure callbacks.
	 */
	public void notifyReqestSent() {
		if (mListener != null) {
			mListener.onCameraRequestSent();
		}
	}

	private void notifyReceived() {
		if (mListener != null) {
			mListener.onCameraRequestReceived();
		}
	}

	private void notifyFailure() {
		if (mListener != null) {
			mListener.onCameraFailureEvent();
		}
	}

	/**
	 * Delete the selected picture on the camera.
	 */
	public void deleteCurrentVideo() {

		// Returns when no picture is selected or the agent is offline, since offline the gallery
		// holds demo resource names rather than Picture objects.
		if (mGallery.getSelectedItem() == null || EPOSAgent.isOffLine()) {
			// nothing to do
			return;
		}

		Picture picture = ((Picture) mGallery.getSelectedItem());

		CameraManager.getInstance()
				.removePictureFromCamera(mDevice.getDeviceId(),
						picture.getId(), mDevice.getDeviceUrl());

		if (mGallery.getAdapter() != null) {
			// The UI update is posted, not run inline, so it reads the manager's picture list
			// after the removal call above and touches views on the handler thread.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					List<Picture> picList = CameraManager.getInstance()
							.getPicturesForCamera(mDevice.getDeviceId());
					// If the deletion left no pictures, the empty state replaces the gallery;
					// otherwise the adapter redraws and the "n/m" counter is recomputed.
					if (picList == null || picList.size() == 0) {
						setUiNoPicture();
					} else {
						((BaseAdapter) mGallery.getAdapter())
								.notifyDataSetChanged();
						updateIndex();
					}
				}
			});
		}
	}

	@Override
	public ArrayList<Command> getCommand() {
		// The command depends on sequence, which is 1, 6 or 12 as set by the radio buttons or by
		// the action passed to initializeWithAction.
		return DeviceCommandUtils.getCommandForGenericCamera(sequence);
	}

	@Override
	public String getLabelActionGroup() {
		if (sequence == 1) {
			return getResources().getString(
					R.string.tahoma_view_camera_camera_js_takepicture);
		}
		String str = getResources().getString(
				R.string.tahoma_view_camera_camera_js_takepicturesequence);
		// For a sequence of 6, the "${count}" placeholder in the sequence string becomes "6".
		str = str.replace("${count}", "" + sequence);
		return str;
	}

	private void init(Context context) {
		mContext = context;
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		// These registrations are undone in onDetachedFromWindow; the CameraManager listener is
		// only added later, in updatePictureList.
		PollManager.getInstance().registerEventListener(this);
		DashboardManager.getInstance().registerFailureListener(this);

		mSpacing = getResources().getDimension(R.dimen.gallery_spacing);
	}

	private final static boolean TOUCH_SENSITIVE = true;
	/**
	 * Number of pictures to take, read by getCommand and getLabelActionGroup; starts at 1.
	 */
	int sequence = 1;

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removes this view from all three managers so no detached view keeps receiving events.
		CameraManager.getInstance().removeListeners(this);
		PollManager.getInstance().unregisterEventListener(this);
		DashboardManager.getInstance().unregisterFailureListener(this);
	}

	/**
	 * Reloads the picture list when this camera uploaded a photo.
	 * 
	 * @see EventListener#onEventReceived(EventPoll)
	 */
	@Override
	public void onEventReceived(EventPoll event) {
		Log.d(TAG, "onEventReceived");
		// Only photo-upload events whose device URL matches this camera trigger a reload; all
		// other poll events are ignored.
		if ("CameraUploadPhotoEvent".equals(event.getEventName())) {
			if (event.getDeviceUrl().equals(mDevice.getDeviceUrl())) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						updatePictureList();
					}
				});
			}
		}
	}

	/**
	 * Months subtracted from today for the start of the picture range outside calendar and
	 * scenario modes.
	 */
	private int TIME_INTEVAL_IN_MONTHS = 2;
	/**
	 * Stays at execution mode until initializeWithAction stores the caller's mode, so
	 * onFinishInflate always sees this default.
	 */
	SteerType mSteerType = SteerType.SteerTypeExecution;

	/**
	 * Shows an error and reloads the pictures when a command of this camera
	 * failed.
	 * 
	 * @see FailureEventListener#onFailureEventReceived(EventPoll)
	 */
	@Override
	public void onFailureEventReceived(EventPoll event) {
		Log.d(TAG, "onFailureEventReceived");
		// Forward to client registered listener
		notifyFailure();
		List<FailedCommand> commandList = event.getFailedCommands();
		if (commandList != null) {
			for (FailedCommand command : commandList) {
				// Stops at the first failed command for this camera, so one event opens at most
				// one dialog and one reload.
				if (mDevice.getDeviceUrl().equals(command.getDeviceUrl())) {
					Log.i(TAG, "failure while taking picture");
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									getContext());
							builder.setTitle("");
							builder.setMessage(R.string.core_errors_js_protocolerrors_network_couldnt_resolve_host);
							builder.setPositiveButton(
									getContext().getString(
											R.string.config_common_js_ok),
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int which) {
											return;
										}
									});
							builder.create().show();
							// After the dialog is shown, the picture list is reloaded so the
							// gallery reflects what the camera actually holds.
							updatePictureList();
						}
					});
					break;
				}
			}

		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mArrowLayout = (LinearLayout) findViewById(R.id.camera_arrow_layout);
		mBottomLayout = (LinearLayout) findViewById(R.id.camera_bottom_layout);
		mGallery = (Gallery) findViewById(R.id.gallery);
		mProgress = (CircularProgressBar) findViewById(R.id.progressBar_camera);
		mArrowLeft = (ImageView) findViewById(R.id.img_arrow_left);
		mArrowRight = (ImageView) findViewById(R.id.img_arrow_right);
		mIndex = (TextView) findViewById(R.id.txt_index);
		mTextNoPictures = (TextView) findViewById(R.id.txt_no_pictures);
		mRadioGroup = (RadioGroup) findViewById(R.id.cam_radio_group);
		mPhoto1 = (RadioButton) findViewById(R.id.cam_radio_single);
		mPhoto6 = (RadioButton) findViewById(R.id.cam_radio_six);
		mPhoto12 = (RadioButton) findViewById(R.id.cam_radio_twelve);

		// Indeterminate spinner shown by setUiLoading and hidden once pictures arrive.
		CircularProgressDrawable drawable = new CircularProgressDrawable.Builder(
				getContext()).colors(
				getResources().getIntArray(R.array.lorvivik_color_arrays))
				.sweepSpeed(1f).style(CircularProgressDrawable.Style.ROUNDED)
				.build();
		mProgress.setIndeterminateDrawable(drawable);

		// Despite its name, this flag is true when the mode is neither calendar day nor scenario.
		boolean isCalendarOrscenario = !(mSteerType == SteerType.SteerTypeCalendarDay || mSteerType == SteerType.SteerTypeScenario);
		// In calendar or scenario mode the arrows are hidden and the radio buttons choose the
		// sequence; in other modes the radio panel is hidden instead.
		if (!isCalendarOrscenario) {
			// Calendar or scenario
			mArrowLayout.setVisibility(View.GONE);
			mRadioGroup.setOnCheckedChangeListener(this);
		} else {
			// Not calendar or scenario
			mBottomLayout.setVisibility(View.GONE);
		}

		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				updateIndex();
				Log.d(TAG, "[onItemSelected] position:" + position);
				if (mGallery.getAdapter() != null) {
					// Left is disabled at position 0 and right at the last position; with 5 items,
					// selecting index 4 disables right.
					mArrowLeft.setEnabled(!(position < 1));
					mArrowRight
							.setEnabled(!(position >= mGallery.getAdapter()
									.getCount() - 1));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		mArrowRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves right only when the selection is before the last item: the scroll call
				// shifts the strip by one spacing and the key event advances the selection.
				if (mGallery.getCount() - 1 > mGallery
						.getSelectedItemPosition()) {
					mGallery.onScroll(null, null, mSpacing + 1, 0);
					mGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
				}
			}
		});

		mArrowLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The scroll is skipped at position 0, but the left key event is always sent, and
				// the Gallery treats it as a no-op at the start.
				if (mGallery.getSelectedItemPosition() != 0) {
					mGallery.onScroll(null, null, (mSpacing + 1) * -1, 0);
				}

				mGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
			}
		});

		// Looks up the same view as mIndex above again; the gallery is then given RelativeLayout
		// params filling its parent.
		mIndex = (TextView) findViewById(R.id.txt_index);
		mGallery.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onPicturesReceived(final String deviceUrl, final boolean wentOK) {
		Log.d(TAG, "onPicturesReceived");

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Replies for other cameras arrive through the same CameraManager listener and are
				// dropped here.
				if (!mDevice.getDeviceUrl().equals(deviceUrl)) {
					return;
				}
				// The device id is derived from the URL in the reply, and that id is the key
				// CameraManager uses for its picture lists.
				final String deviceId = Device.getDeviceIdFromUrl(deviceUrl);
				final List<Picture> list = CameraManager.getInstance()
						.getPicturesForCamera(deviceId);
				mProgress.setVisibility(View.INVISIBLE);
				// A failed request is shown as "no pictures" even when a list exists, and the
				// listener is notified in either case.
				if (list == null || list.size() == 0 || !wentOK) {
					setUiNoPicture();
					notifyReceived();
					return;
				}
				setUiNormal();
				notifyReceived();

				boolean isCalendarOrscenario = !(mSteerType == SteerType.SteerTypeCalendarDay || mSteerType == SteerType.SteerTypeScenario);
				if (!isCalendarOrscenario) {
					// In calendar or scenario mode only the first entry of the list as returned is
					// kept, before ImageAdapter sorts it.
					Picture newPic = list.get(0);
					list.clear();
					list.add(newPic);
				}

				final ImageAdapter adapter = new ImageAdapter(mContext, list);
				mGallery.setAdapter(adapter);
			}
		});
	}

	@Override
	public void registerDeviceViewListener(IDeviceViewListener listener) {

	}

	@Override
	public View initializeWithAction(Device dev, Action action, SteerType mode) {
		// Mode must be stored before the visibility choice below, since onFinishInflate ran with
		// the default mode.
		mSteerType = mode;
		Log.i(TAG, "setFragmentManager the cmaera");
		mDevice = dev;
		// Offline there is no action to send, so eight bundled drawable names are shown through
		// DemoResourceAdapter instead.
		if (EPOSAgent.isOffLine()) {
			mProgress.setVisibility(View.INVISIBLE);
			List<String> list = new ArrayList<String>();
			list.add("demo_camera_1");
			list.add("demo_camera_2");
			list.add("demo_camera_3");
			list.add("demo_camera_4");
			list.add("demo_camera_5");
			list.add("demo_camera_6");
			list.add("demo_camera_7");
			list.add("demo_camera_8");
			setUiNormal();
			mGallery.setAdapter(new DemoResourceAdapter(mContext, list));
		} else {
			refresh();
		}
		// With no action, the single-picture button is checked but sequence keeps its current
		// value; otherwise sequence comes from the action.
		if (action == null) {
			setButtonToValue(1);
		} else {
			sequence = GenericCamera.getSequenceForAction(action);
			setButtonToValue(sequence);
		}

		// Repeats the onFinishInflate layout choice with the real mode, also making the bottom
		// panel visible again in calendar or scenario mode.
		boolean isCalendarOrscenario = !(mSteerType == SteerType.SteerTypeCalendarDay || mSteerType == SteerType.SteerTypeScenario);
		if (!isCalendarOrscenario) {
			mBottomLayout.setVisibility(View.VISIBLE);
			mArrowLayout.setVisibility(View.GONE);
			mRadioGroup.setOnCheckedChangeListener(this);
		} else {
			mBottomLayout.setVisibility(View.GONE);
		}

		return this;
	}

	/**
	 * Starts the camera action and shows the loading state.
	 */
	public void refresh() {
		if (EPOSAgent.isOffLine()) {
			return;
		}
		// Looks up the device action for the current command; if there is none, nothing is sent
		// but the loading state is still shown.
		Action action = mDevice.getAction(getCommand());
		if (action != null) {
			ActionGroup.Builder groupBuilder = new ActionGroup.Builder();

			String label = getLabelActionGroup();
			String devLabe = mDevice.getLabel();
			// The group name is "device label - action label - AndroidPhone", XML-encoded; if the
			// action label is null only the device label is used.
			String str = (label == null ? devLabe : (devLabe + " - " + label));
			groupBuilder.name(XMLEncoder.encodeXML(str + " - AndroidPhone"));
			groupBuilder.addAction(action);
			ActionGroup actionGroup = groupBuilder.build();
			EPOSAgent.getEPOSRequestManagerFactory().getRequestManager()
					.startApply(actionGroup, false);
		}
		setUiLoading();
	}

	/**
	 * Loading state: only the spinner stays visible until onPicturesReceived picks the normal or
	 * empty state.
	 */
	private void setUiLoading() {
		mProgress.setVisibility(View.VISIBLE);
		mGallery.setVisibility(View.INVISIBLE);
		mTextNoPictures.setVisibility(View.INVISIBLE);
		mArrowLeft.setVisibility(View.INVISIBLE);
		mArrowRight.setVisibility(View.INVISIBLE);
		mIndex.setVisibility(View.INVISIBLE);
	}

	private void setUiNoPicture() {
		mTextNoPictures.setVisibility(View.VISIBLE);
		mIndex.setVisibility(View.INVISIBLE);
		mGallery.setVisibility(View.INVISIBLE);
		mArrowLeft.setVisibility(View.INVISIBLE);
		mArrowRight.setVisibility(View.INVISIBLE);
	}

	/**
	 * Re-enables both arrows; onItemSelected later disables the one at either end of the list.
	 */
	private void setUiNormal() {
		mTextNoPictures.setVisibility(View.INVISIBLE);
		mIndex.setVisibility(View.VISIBLE);
		mGallery.setVisibility(View.VISIBLE);
		mArrowLeft.setVisibility(View.VISIBLE);
		mArrowRight.setVisibility(View.VISIBLE);
		mArrowLeft.setEnabled(true);
		mArrowRight.setEnabled(true);
	}

	private void updateIndex() {
		// Integers are added before the string is joined, so selection index 0 of 8 items reads
		// "1/8".
		mIndex.setText(mGallery.getSelectedItemPosition() + 1 + "/"
				+ mGallery.getCount());
	}

	private void updatePictureList() {
		setUiLoading();
		// The listener is registered here, right before the request, so onPicturesReceived gets
		// the reply; the cached list for this camera is cleared first.
		CameraManager.getInstance().registerListeners(this);
		CameraManager.getInstance().removePictureListForCamera(
				mDevice.getDeviceId());
		Calendar now = Calendar.getInstance();
		Calendar start = Calendar.getInstance();
		boolean isCalendarOrscenario = !(mSteerType == SteerType.SteerTypeCalendarDay || mSteerType == SteerType.SteerTypeScenario);
		// Calendar is lenient, so a negative month rolls into the previous year: in January (month
		// 0) minus 2 gives November of last year.
		if (isCalendarOrscenario) {
			start.set(Calendar.MONTH, now.get(Calendar.MONTH)
					- TIME_INTEVAL_IN_MONTHS);
		} else {
			start.set(Calendar.MONTH, now.get(Calendar.MONTH) - 1);
		}
		if (isCalendarOrscenario) {
			CameraManager.getInstance().requestPicturesRange(
					mDevice.getDeviceUrl(), start.getTimeInMillis(),
					now.getTimeInMillis(), 0, MAX_PICTURE);
		} else {
			CameraManager.getInstance().requestPicturesRange(
					mDevice.getDeviceUrl(), start.getTimeInMillis(),
					now.getTimeInMillis(), 0, MAX_PICTURE);
		}
	}

	/**
	 * Only 1, 6 and 12 have buttons; any other value leaves the radio group unchanged.
	 */
	private void setButtonToValue(int progress) {
		switch (progress) {
		case 1:
			mPhoto1.setChecked(true);
			break;
		case 6:
			mPhoto6.setChecked(true);
			break;
		case 12:
			mPhoto12.setChecked(true);
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {
		case R.id.cam_radio_single:
			sequence = 1;
			break;
		case R.id.cam_radio_six:
			sequence = 6;
			break;
		case R.id.cam_radio_twelve:
			sequence = 12;
			break;
		}
		// The parent must be a TouchLinearLayout, otherwise this cast throws ClassCastException.
		DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
	}

	@Override
	public void onEventReceived(Event event) {
	}

	@Override
	public void onFetchError(EPRequest.Error error, int code, String message, EPError epError) {
	}

	@Override
	public void clear() {
	}

	/**
	 * ImageAdapter class to handle the scrolling.
	 */
	public class ImageAdapter extends BaseAdapter {

		private Context mContext;
		private List<Picture> mList;

		/**
		 * Timestamp format shown under each picture; the Picture timestamp is used as epoch
		 * milliseconds.
		 */
		private SimpleDateFormat dateFormater = new SimpleDateFormat(
				"yyyy-MM-dd_HH:mm:ss");

		/**
		 * Sorts the given list in place using Picture's natural ordering, so the caller's list
		 * object is reordered too.
		 */
		public ImageAdapter(Context c, List<Picture> list) {
			mContext = c;
			mList = list;
			Collections.sort(mList);
			Log.i(TAG, "list " + mList);
		}

		@Override
		public int getCount() {
			return mList == null ? 0 : (Math.min(MAX_PICTURE, mList.size()));
		}

		@Override
		public Object getItem(int position) {
			// Positions at or past the list size return null, and getView then leaves the row
			// unbound.
			return (mList == null || mList.size() <= position) ? null : mList
					.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {

			// Inflates a new row only when the Gallery has no view to recycle; a recycled view
			// keeps its previous image until the download call binds the new one.
			if (convertView == null) {
				LayoutInflater layoutInflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = layoutInflater.inflate(
						R.layout.item_camera_image, viewGroup, false);
			}
			ImageView picture = (ImageView) convertView
					.findViewById(R.id.jsw_img_camera);
			TextView horodatage = (TextView) convertView
					.findViewById(R.id.txt_hordatage);

			final Picture thumbnail = (Picture) getItem(position);
			if (thumbnail == null) {
				return convertView;
			}

			// The image is fetched by ImageCameraManager for this camera URL rather than decoded
			// here.
			ImageCameraManager.getInstance().download(thumbnail, picture,
					mDevice.getDeviceUrl());

			horodatage.setText(dateFormater
					.format(new Date(thumbnail.getTimeStamp())));
			return convertView;
		}

	}

	/**
	 * DemoResourceAdapter class to handle the scrolling in offline mode.
	 */
	public class DemoResourceAdapter extends BaseAdapter {

		private Context mContext;
		private List<String> mResourceIds;

		public DemoResourceAdapter(Context c, List<String> resourcesIdList) {
			mContext = c;
			mResourceIds = resourcesIdList;
			Log.i(TAG, "list " + mResourceIds);
		}

		/**
		 * Assumes a non-null name list; unlike ImageAdapter there is no null check or MAX_PICTURE
		 * cap.
		 */
		@Override
		public int getCount() {
			return mResourceIds.size();
		}

		@Override
		public Object getItem(int position) {
			return mResourceIds.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			ViewHolder viewHolder;
			View view;
			// ViewHolder pattern: child views are looked up once per inflated row and reused
			// through the view tag, and the timestamp label is hidden because demo images have no
			// date.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(mContext).inflate(
						R.layout.item_camera_image, viewGroup, false);
				viewHolder.imageView = (ImageView) view
						.findViewById(R.id.jsw_img_camera);
				viewHolder.horodatage = (TextView) view
						.findViewById(R.id.txt_hordatage);
				viewHolder.horodatage.setVisibility(View.INVISIBLE);
				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Resolves the stored name to a drawable id in the app package; an id of 0 skips
			// setImageResource, leaving the row's previous image.
			int resourceID = ImageCacheHelper.getResourceIdentifier(
					mResourceIds.get(position), "drawable",
					"com.lorvivik.tahoma");
			Log.e(TAG, "[getView] resourceID:" + resourceID);
			if (resourceID != 0) {
				viewHolder.imageView.setImageResource(resourceID);
			}
			return view;
		}

		public class ViewHolder {
			TextView horodatage;
			ImageView imageView;
		}
	}

}
