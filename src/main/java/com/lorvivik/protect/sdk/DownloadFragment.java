/*
 * Bottom sheet that requests a video export starting at a given time for a chosen duration. The
 * start time comes from the "time" argument in epoch milliseconds and defaults to now; it is shown
 * in the camera's timezone. The duration bar counts in whole minutes. A click hides the button,
 * shows a spinner and calls cameraVideoExportWs on an IO thread, with the result delivered to
 * DownloadApiCallback on the main thread. Destroying the view stops the API requests under this
 * fragment's tag.
 */
package com.lorvivik.protect.sdk;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DownloadFragment extends BottomSheetDialogFragment {
	/**
	 * Epoch milliseconds of the clip start.
	 */
	long startTime = 0;
	/**
	 * Initial bar position; position 0 means one minute.
	 */
	public static final int defaultOffset = 0;

	private Button downloadButton;

	SeekBar durationBar;
	TextView durationText;
	private ProgressBar progressBar;

	private SimpleDateFormat dateFormat;

	private void onDownloadClick(View view) {
		// The host activity is cast to LorvivikProtectCameraPlayerHost. Without a manager or
		// configuration the click is silently ignored.
		if (
				((LorvivikProtectCameraPlayerHost) getActivity()) == null ||
						((LorvivikProtectCameraPlayerHost) getActivity()).getManager() == null ||
						((LorvivikProtectCameraPlayerHost) getActivity()).getManager().getPlayerConfiguration() == null
		)
			return;

		CameraPlayerConfiguration configuration = ((LorvivikProtectCameraPlayerHost) getActivity()).getManager().getPlayerConfiguration();

		downloadButton.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);

		// Integer division truncates: 123456 ms becomes 123 s.
		long startTimeInSeconds = startTime / 1000 ;
		// Bar position p gives (p + 1) minutes in seconds: position 0 gives 60 and position 4
		// gives 300; the next line caps at 600, so position 12 (780) becomes 600.
		int durationOffset = (durationBar.getProgress()+1) * 60;

		durationOffset = Math.min(600, durationOffset);

		ApiRequestsVideo apiVideo = LorvivikProtect.getApi().video;
		apiVideo.cameraVideoExportWs(
				configuration.getCameraDevice().getSiteId(),
				configuration.getCameraDevice().getDeviceId(),
				startTimeInSeconds,
				durationOffset
		)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						new DownloadApiCallback(this,configuration)
				);
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		int visibility = View.VISIBLE;
		// Landscape hides the whole sheet content; every other orientation shows it.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			visibility = View.GONE;
		}

		if (getView() != null)
			getView().setVisibility(visibility);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		if (getArguments() != null) {
			// A missing key yields 0, handled just below.
			startTime = getArguments().getLong("time", 0);
		}

		// In a case where time passed is wrong
		if (startTime == 0) {
			startTime = System.currentTimeMillis();
		}

		View view = inflater.inflate(R.layout.myfox_sdk_fragment_download, container, false);

		TextView startTimeText = view.findViewById(R.id.txt_start_value);
		downloadButton = view.findViewById(R.id.btn_download);
		durationBar = view.findViewById(R.id.duration_bar);
		durationText = view.findViewById(R.id.txt_duration_value);
		progressBar = view.findViewById(R.id.progress);

		// Tints the spinner, the bar track and the thumb with the primary color.
		if(getContext()!=null)
			progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.primary), android.graphics.PorterDuff.Mode.SRC_IN);
		if(getContext()!=null)
			durationBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.primary), android.graphics.PorterDuff.Mode.SRC_IN);
		durationBar.getThumb().setColorFilter(ContextCompat.getColor(getContext(), R.color.primary), android.graphics.PorterDuff.Mode.SRC_IN);

		downloadButton.setOnClickListener(this::onDownloadClick);
		// The seek listener holds this fragment, and can reach the package-visible durationBar and
		// durationText.
		durationBar.setOnSeekBarChangeListener(new DownloadSeekListener(this));
		durationBar.setProgress(defaultOffset);

		// Without a host configuration the view is returned with the start time left unformatted.
		if (
				((LorvivikProtectCameraPlayerHost) getActivity()) == null ||
						((LorvivikProtectCameraPlayerHost) getActivity()).getManager() == null ||
						((LorvivikProtectCameraPlayerHost) getActivity()).getManager().getPlayerConfiguration() == null
		)
			return view;

		CameraPlayerConfiguration configuration =
				((LorvivikProtectCameraPlayerHost) getActivity()) != null ? ((LorvivikProtectCameraPlayerHost) getActivity()).getManager().getPlayerConfiguration() : null;

		// Built once per fragment, with a 24-hour or an AM/PM pattern following the device
		// setting, the configured locale and the camera's timezone.
		if (dateFormat == null) {
			if (DateFormat.is24HourFormat(getContext())) {
				dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", configuration.getLocale());
			} else {
				dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm:ss a", configuration.getLocale());
			}
			dateFormat.setTimeZone(configuration.getCameraDevice().getTimezone());
		}
		startTimeText.setText(dateFormat.format(new Date(startTime)));

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops API requests registered under this fragment's tag.
		LorvivikProtect.getApi().stopRequests("DownloadFragment");
	}
}
